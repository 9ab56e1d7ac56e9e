/*
 * Builds Jena RDF models and typed root resources for OSLC change-management responses.
 * createOslcModel returns an empty in-memory model with the rdf, rdfs, dcterms, oslc and oslc_cm
 * prefixes bound, so serialized output uses those short names. Each header method creates a
 * resource for a given URI inside a model the caller passes in, and adds at most a type and a
 * title. Several calls on one model therefore build one response document.
 */
package com.lanvebex.enovia.oslc.issue.model;

import com.lanvebex.enovia.oslc.issue.constants.OslcIssue;
import com.lanvebex.oslc.model.OslcCore;
import com.lanvebex.oslc.model.OslcModelUtils;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.DCTerms;
import org.apache.jena.vocabulary.RDF;
import org.apache.jena.vocabulary.RDFS;

public class OslcIssueModelUtils extends OslcModelUtils  {
	
	public static Model createOslcModel() {
	    Model oslcModel = ModelFactory.createDefaultModel();	    
	    oslcModel.setNsPrefix( "rdf", RDF.getURI() ); 
	    oslcModel.setNsPrefix( "rdfs", RDFS.getURI() );
	    oslcModel.setNsPrefix( "dcterms", DCTerms.getURI() );
	    oslcModel.setNsPrefix( "oslc", "http://open-services.net/ns/core#" );
	    oslcModel.setNsPrefix( "oslc_cm", "http://open-services.net/ns/cm#" );
	    return oslcModel;
	}
	
	
	/**
	 * Adds the issue type only when type equals "Issue" exactly, case included. Any other value
	 * leaves the resource untyped, and a null type throws NullPointerException.
	 */
	public static Resource createSChangeQueryRdfResourceHeader(Model changeModel, String queryBase, String type){
		Resource changeRdf = changeModel.createResource(queryBase);
		if(type.equals("Issue")) {
			changeRdf.addProperty(RDF.type, OslcIssue.issue);
		}
		return changeRdf;
		
	}
	
	public static Resource createQueryBaseRdfResourceHeader(Model changeModel, String queryBase, String queryBaseBaseUrl, String criteria){
		Resource changeRdf = changeModel.createResource(queryBase);
		changeRdf.addProperty(RDF.type, OslcIssue.responseInfo);
		return changeRdf;
		
	}
	
	/**
	 * The tenant string is stored as a plain dcterms:title literal on the service provider
	 * resource.
	 */
	public static Resource createServiceProviderCMRdfResourceHeader(Model changeModel, String serviceprovider, String tenant, String webcontext){
		Resource changeRdf = changeModel.createResource(serviceprovider);
		changeRdf.addProperty(RDF.type, OslcCore.serviceProvider);
		changeRdf.addProperty(DCTerms.title, tenant);
		return changeRdf;
		
	}
	
	public static Resource createQueryBaseCMRdfResourceHeader(Model changeModel, String queryBase, String serviceprovider, String criteria){
		Resource changeRdf = changeModel.createResource(queryBase);
		changeRdf.addProperty(RDF.type, OslcIssue.responseInfo);
		return changeRdf;
		
	}

	
	/**
	 * Adds no triples. Jena returns the resource for that URI so callers can attach properties to
	 * it.
	 */
	public static Resource createChangeRdfResourceHeader(Model changeModel, String changeObjectURI){
		Resource changeRdf = changeModel.createResource(changeObjectURI);
		return changeRdf;
		
	}
	
	

}
