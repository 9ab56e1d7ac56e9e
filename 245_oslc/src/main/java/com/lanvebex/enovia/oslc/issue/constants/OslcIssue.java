/*
 * Defines the RDF vocabulary for OSLC change-management issues as shared constants: prefix and
 * namespace strings, plus Apache Jena Property objects built by joining a namespace to a local
 * name. Every Property comes from the one shared model, which is created once when the interface
 * is initialised. Callers read these fields to emit or match predicates, so the Java field names
 * and the URIs they hold do not always match.
 */
package com.lanvebex.enovia.oslc.issue.constants;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Property;

/**
 * All fields are implicitly public, static and final, so any class that implements this interface
 * can read them without qualification.
 */
public interface OslcIssue {
	
	// model creation to define the RDF nodes
	static final Model model						= ModelFactory.createDefaultModel();
	
	static final String TYPE_ISSUE					= "Issue";
	
	/**
	 * The oslc_cm prefix goes with namespace below, and most Property fields are built from that
	 * namespace.
	 */
	static final String prefix 						= "oslc_cm";
	static final String namespace 					= "http://open-services.net/ns/cm#";
	
	/**
	 * prefixRDF goes with namespaceDescription, which despite its name is the RDF syntax
	 * namespace.
	 */
	static final String prefixRDF 					= "rdf";
	static final String namespaceDescription 		= "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
	
	/**
	 * The jfs and jd prefix/namespace pairs supply the OAuth and discovery properties further
	 * down.
	 */
	static final String jfs							= "jfs";
	static final String jfsNamespace				= "http://jazz.net/xmlns/prod/jazz/jfs/1.0/";
	static final String jd							= "jd";
	static final String jdNamespace					= "http://jazz.net/xmlns/prod/jazz/discovery/1.0/";

	//Defect
	static final Property domain					= model.createProperty(namespace + "domain");
	/**
	 * issue resolves to the same URI as defect near the end, oslc_cm:defect, so the two fields are
	 * interchangeable.
	 */
	static final Property issue						= model.createProperty(namespace + "defect");
	/**
	 * The field name and the URI differ: this resolves to oslc_cm:ServiceProviderCatalog.
	 */
	static final Property ServiceCatalogProvider	= model.createProperty(namespace + "ServiceProviderCatalog");
	static final Property serviceProvider			= model.createProperty(namespace + "serviceProvider");
	static final Property service					= model.createProperty(namespace + "service"); 
	static final Property ServiceProviders			= model.createProperty(namespace + "cmServiceProviders");
	
	static final Property changeRequest				= model.createProperty(namespace + "ChangeRequest");
	// defect - Requirements relationship
	static final Property affectsRequirement				= model.createProperty(namespace + "affectsRequirement");
	static final Property relatedChangeRequest				= model.createProperty(namespace + "relatedChangeRequest");
	static final Property requirementsChangeRequest				= model.createProperty(namespace + "requirementsChangeRequest");
	/**
	 * This uses the RDF namespace, so it differs from the oslc_cm Description field below; only
	 * letter case tells the two Java names apart.
	 */
	static final Property description				= model.createProperty(namespaceDescription + "Description");
	
	//Defect - Change relationship
	static final Property change				= model.createProperty(namespace + "Change");
	static final Property implementedBy			= model.createProperty(namespace + "implementedBy");
	static final Property validatedBy			= model.createProperty(namespace + "validatedBy");
	static final Property uses					= model.createProperty(namespace + "uses");
	
	// OAuth and discovery
	static final Property oauthRequestTokenUrl		= model.createProperty(jfsNamespace + "oauthRequestTokenUrl");
	/**
	 * These local names are hyphenated rather than camelCase and must be kept exactly as written,
	 * because the URI is simply namespace plus this text.
	 */
	static final Property oauthUserAuthorizationUrl	= model.createProperty(jfsNamespace + "oauth-authorize");
	static final Property oauthAccessTokenUrl		= model.createProperty(jfsNamespace + "oauth-access-token");
	
	static final Property oauthRequestConsumerKeyUrl =model.createProperty(jfsNamespace + "oauth-consumer-key");

	
	static final Property oauthRealmName			= model.createProperty(jfsNamespace + "oauthRealmName");
	static final Property oauthDomain				= model.createProperty(jfsNamespace + "oauthDomain");
	static final Property oslcCatalogs				= model.createProperty(jfsNamespace + "oslcCatalogs");
	/**
	 * registration is the only property taken from the jd namespace.
	 */
	static final Property registration				= model.createProperty(jdNamespace + "registration");
	/**
	 * home, prefixBase and prefix sit among the discovery properties but are built from the
	 * oslc_cm namespace.
	 */
	static final Property home						= model.createProperty(namespace + "home");
	static final Property rmPrefixBase				= model.createProperty(namespace + "prefixBase");
	static final Property rmPrefix					= model.createProperty(namespace + "prefix");
	
	static final String prefix_rdfs 				= "rdfs";
	static final String namespace_rdfs 				= "http://www.w3.org/2000/01/rdf-schema#";
	/**
	 * member is the only Property built from the RDFS namespace.
	 */
	static final Property member					= model.createProperty(namespace_rdfs + "member");
	
	static final Property responseInfo				= model.createProperty(namespace + "ResponseInfo");
	static final Property Description				= model.createProperty(namespace + "Description");
	
	static final Property selectionDialog			= model.createProperty(namespace + "selectionDialog");
	static final Property creationDialog			= model.createProperty(namespace + "creationDialog");
	/**
	 * Dialog and dialog differ only in case, so they are separate fields with distinct URIs;
	 * resourceShape and ResourceShape work the same way.
	 */
	static final Property Dialog					= model.createProperty(namespace + "Dialog");
	static final Property dialog					= model.createProperty(namespace + "dialog");

	// TypeShapes
	static final Property resourceType				= model.createProperty(namespace + "resourceType");
	static final Property resourceShape				= model.createProperty(namespace + "resourceShape");
	static final Property ResourceShape				= model.createProperty(namespace + "ResourceShape");
	
	static final Property queryBase					= model.createProperty(namespace + "queryBase");
	static final Property icon						= model.createProperty(namespace + "icon");
	// Name of a defect
	static final Property label						= model.createProperty(namespace + "label");
	static final Property totalCount				= model.createProperty(namespace + "totalCount");
	
	static final Property hintHeight				= model.createProperty(namespace + "hintHeight");
	static final Property initialHeight				= model.createProperty(namespace + "initialHeight");
	static final Property hintWidth					= model.createProperty(namespace + "hintWidth");
	
	static final Property usage					= model.createProperty(namespace + "usage");
	/**
	 * This resolves to the same URI as issue above, and it matches RDF_TYPE_ISSUE_URL in
	 * OslcIssueConstants.
	 */
	static final Property defect					= model.createProperty(namespace + "defect");
	

}
