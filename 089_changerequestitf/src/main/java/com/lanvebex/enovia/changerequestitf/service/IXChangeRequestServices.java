/*
 * Declares the service contract for change requests and change analyses: creating a change
 * request, loading either kind from a business object, building queries, facets and clone
 * parameters, and finding change requests by affected item. Every method that takes a Context
 * declares a checked Exception. The query-parameter, facet and clone-parameter factories take no
 * Context.
 */
package com.lanvebex.enovia.changerequestitf.service;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeAnalysis;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeAnalysisCloneParameters;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeRequest;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeRequestCloneParameters;
import com.lanvebex.enovia.changerequestitf.query.IXChangeRequestFacet;
import com.lanvebex.enovia.changerequestitf.query.IXChangeRequestQuery;
import com.lanvebex.enovia.changerequestitf.query.IXChangeRequestQueryParameters;

import java.util.List;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;

public interface IXChangeRequestServices
{	
	/* Resource creation */
	IXChangeRequest createChangeRequest(Context context, String _physicalId, String _logicalId, String _singlePolicyName, String _revisionSequence, AttributeList _attributes) throws Exception;	
	
	/* Resource retrieval */
	IXChangeRequest   retrieveChangeRequestFromDatabase(Context context, BusinessObject bo) throws Exception;
	IXChangeAnalysis retrieveChangeAnalysisFromDatabase(Context context, BusinessObject bo) throws Exception;	

	/* Query */
	IXChangeRequestQueryParameters createChangeRequestQueryParameters();	
	/**
	 * Takes a parameters object, such as one from createChangeRequestQueryParameters, so the
	 * parameters are built before the query.
	 */
	IXChangeRequestQuery createChangeRequestQuery(Context context, IXChangeRequestQueryParameters params) throws Exception;
	IXChangeRequestFacet createChangeRequestFacet(String _facetAdminType, List<String> subTypes, String relationship_name, String direction);
	
	/**
	 * Like the factory below it, this needs no Context, so clone settings can be prepared before
	 * any database call.
	 */
	IXChangeRequestCloneParameters createChangeRequestCloneParameters();
	IXChangeAnalysisCloneParameters createChangeAnalysisCloneParameters();
    
    List<String> getForbiddenTypesForImpactedItems(Context context) throws Exception;
    
    /**
     * Returns change requests grouped per affected item, with each IResourceHandler key mapped to
     * a list of change requests.
     */
    Map<IResourceHandler, List<IXChangeRequest>> getChangeRequestsMapFromAffectedItemsIds(Context context, List<IResourceHandler> affectedItemHandlers, boolean isNewModelQry, boolean isAffectedItemSuggest) throws Exception;
}
