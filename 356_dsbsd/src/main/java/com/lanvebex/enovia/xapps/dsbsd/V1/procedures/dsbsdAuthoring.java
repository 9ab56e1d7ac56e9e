package com.lanvebex.enovia.xapps.dsbsd.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsbsd.interfaces.dsbsdFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

/**
 * <summary>
 * Terminology Authoring class defines all the service end points for creation, deletion and updates 
 * in a terminology.
 * </summary>
 */
public class dsbsdAuthoring {
	
	/**
	 * Every endpoint in this class is a thin static entry point that obtains the implementation
	 * from dsbsdFactory with the caller's context and passes its arguments through unchanged; each
	 * write endpoint is marked with csrf.
	 */
	@root(rootType = "dsbsd:BrowsingStructure", operation = root.RootOperation.CREATE)
    @csrf
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary="Create Browsing Structure.",
			description="Creates Browsing Structure with given input attributes.",			
			bodyTemplate=openAPIProcedure.BodyTemplate.CREATE_ITEMS,
			response="dsbsd:BrowsingStructure")
	public static List<String> createTerminologies(@context Context context,JsonObject input) throws Exception {
		
		// The factory instance is fetched per call with the same context that is then passed on,
		// so the work runs under the caller's session.
		return dsbsdFactory.getAuthoringInstance(context).createTerminologies(context, input);
	}
	
	
	@root(rootType = "dsbsd:BrowsingNode", operation = root.RootOperation.CREATE)
    @csrf
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary="Create Browsing Node.",
			description="Creates Browsing Node with given input attributes.",			
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample="com.lanvebex.enovia.xapps.dsbsd.implementations.dsbsdOpenAPIImpl.getTermCreatePayload",
			response="dsbsd:BrowsingNode")
	public static List<String> createTerms(@context Context context,JsonObject input) throws Exception {
		
		return dsbsdFactory.getAuthoringInstance(context).createTerms(context, input);
	}

	/**
	 * The node ID arrives through rootID even though the parameter is named terminologyId; per the
	 * published description, sub nodes below it are deleted as well.
	 */
	@root(rootType = "dsbsd:BrowsingNode", operation = root.RootOperation.DELETE)
    @csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
	summary="Deletes Browsing Node.",
	description="Deletes specified Browsing Node and all the sub Browsing Nodes below it",
	bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
	response="default",
	tag="dsbsd:BrowsingNode")
	public static ENOXJsonObjectBuilder deleteTerm(@context Context context, @rootID String terminologyId) throws Exception {
		return dsbsdFactory.getAuthoringInstance(context).deleteTerm(context, terminologyId);
	}
	
	/**
	 * <br><b>Service EndPoint Name</b><br><hr>
	 * dsbsdAuthoring-deleteTerminology
	 * <br><br>
	 * <b>Short Description</b><br><hr>
	 * This service method deletes the given terminology when a valid terminologyId is passed.
	 * <br><br>
	 * <b>Description</b><br><hr>
	 * This service method deletes the given terminology along with its subterms from the DB when 
	 * a valid terminology ID is given.<br><br>
	 * @param context 
	 * Context object used for loging in to Matrix DB object.
	 * 
	 * @param terminologyId 
	 * Taken from the params of the service endpoint, 
	 * this denotes the Object ID of the terminology object. 
	 * 
	 * @return 
	 * Returns the JSON response of the deletion
	 * 
	 */
	@root(rootType = "dsbsd:BrowsingStructure", operation = root.RootOperation.DELETE)
    @csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
	summary="Deletes the Browsing Structure.",
	description="Deletes specified Browsing Structure and all the sub terms below it",
	bodyTemplate=openAPIProcedure.BodyTemplate.EMPTY,
	response="default",
	tag="dsbsd:BrowsingStructure")
	public static ENOXJsonObjectBuilder deleteTerminology(@context Context context,@rootID String terminologyId) throws Exception {
			
		// The published description states that all sub terms below the structure are removed
		// together with it.
		return dsbsdFactory.getAuthoringInstance(context).deleteTerminology(context, terminologyId);
		
	}
	
	
	/**
	 * Although declared on the authoring class, both locate endpoints hand off to the navigate
	 * instance, not the authoring instance.
	 */
	@root(rootType = "dsbsd:BrowsingStructure", operation = root.RootOperation.LOCATE)
    @csrf
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary="Fetches the Browsing Structure where the input items are classified.",
			description="Fetches the object reference of Browsing Structure for a given classified item",	
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample="com.lanvebex.enovia.xapps.dsbsd.implementations.dsbsdOpenAPIImpl.getTermsFromItemsPayload",
			response="com.lanvebex.enovia.xapps.dsbsd.implementations.dsbsdOpenAPIImpl.getTerminologiesFromItemsResponse")
	public static ENOXJsonObjectBuilder getTerminologiesFromClassifiedItems(@context Context context,JsonArray items) throws Exception {
		
		return dsbsdFactory.getNavigateInstance(context).getTerminologiesFromClassifiedItems(context, items);
		
	}
	
	
	@root(rootType = "dsbsd:BrowsingNode", operation = root.RootOperation.LOCATE)
    @csrf
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary="Fetches the Browsing Nodes where the input items are classified.",
			description="Fetches the object reference of Browsing Nodes for a given classified item",	
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample="com.lanvebex.enovia.xapps.dsbsd.implementations.dsbsdOpenAPIImpl.getTermsFromItemsPayload",
			response="com.lanvebex.enovia.xapps.dsbsd.implementations.dsbsdOpenAPIImpl.getTermsFromItemsResponse")
	public static ENOXJsonObjectBuilder getTermsFromClassifiedItems(@context Context context,JsonArray items) throws Exception {
		
		return dsbsdFactory.getNavigateInstance(context).getTermsFromClassifiedItems(context, items);
		
	}
	
	
	/**
	 * The published limit is 50 items per call; the shown code does not check it, so enforcement,
	 * if any, lies in the factory implementation.
	 */
	@cobot(rootType = "dsbsd:BrowsingStructure", operation = "dsbsd:detach")
    @csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary="Detaches the list of items in the given Browsing Structure.",
			description="Detaches multiple external items from a given Browsing Structure and returns the Browsing Structure or failure message in case of error. Maximum 50 items are allowed in a service call.",
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample="com.lanvebex.enovia.xapps.dsbsd.implementations.dsbsdOpenAPIImpl.getAttachDetachInstPayload",
			response="dsbsd:BrowsingStructure")
	public static String removeTerminologyClassifiedItem(@context Context context, JsonArray items,@rootID String terminologyID) throws Exception {
		
		// The argument order differs from the endpoint signature: the structure ID comes before
		// the item array.
		return dsbsdFactory.getAuthoringInstance(context).removeTerminologyItems(context, terminologyID, items);
	}
	
	/**
	 * Structure-level attach and detach use the getAttachDetachInstPayload example, while
	 * node-level ones use getAttachDetachPayload, so their bodies are documented differently.
	 */
	@cobot(rootType = "dsbsd:BrowsingNode", operation = "dsbsd:attach")
    @csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Attaches the list of items in the given Browsing Node.",
			description="Attaches multiple external items from a given Browsing Node and returns the Browsing Node or failure message in case of error. Maximum 50 items are allowed in a service call.",
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample="com.lanvebex.enovia.xapps.dsbsd.implementations.dsbsdOpenAPIImpl.getAttachDetachPayload",
			response="dsbsd:BrowsingNode")
	public static String addClassifiedItems(@context Context context, JsonArray items,@rootID String rootId) throws Exception {
		
		// The node ID from rootID is passed first, then the items to attach.
		return dsbsdFactory.getAuthoringInstance(context).addTermItems(context, rootId, items);
	}
	
	/**
	 * <br><b>Service EndPoint Name</b><br><hr>
	 * dsbsdAuthoring-removeClassifiedItem
	 * <br><br>
	 * <b>Short Description</b><br><hr>
	 * This service method removes a list of classified items from the given term
	 * <br><br>
	 * <b>Description</b><br><hr>
	 * This service method disconnects the classified items from the given term when given a valid 
	 * term ID.<br><br>
	 * 
	 * @param context 
	 * Context object used for loging in to Matrix DB object.
	 * 
	 * @param items
	 * A JSONArray object containing the attributes
	 * like type, title, id, description e.t.c of the 
	 * list of items in the User Interface to be removed.
	 * 
	 * @param rootId
	 * Taken from the params of the service endpoint, 
	 * this denotes the Object ID of the term object. 
	 * 
	 * @return 
	 * Returns a stringified JSONObject 
	 * containing the updated Terminology 
	 * or an exception object if an error 
	 * has occured
	 * 
	 */	
	@cobot(rootType = "dsbsd:BrowsingNode", operation = "dsbsd:detach")
    @csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PUBLIC,
			summary="Detaches the list of items in the given Browsing Node.",
			description="Detaches multiple external items from a given Browsing Node and returns the Browsing Node or failure message in case of error. Maximum 50 items are allowed in a service call.",
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample="com.lanvebex.enovia.xapps.dsbsd.implementations.dsbsdOpenAPIImpl.getAttachDetachPayload",
			response="dsbsd:BrowsingNode")
	public static String removeClassifiedItem(@context Context context, JsonArray items,@rootID String rootId) throws Exception {
		
		// The node ID from rootID is passed first, then the items to detach.
		return dsbsdFactory.getAuthoringInstance(context).removeTermItems(context, rootId, items);
	}

	/**
	 * <br><b>Service EndPoint Name</b><br><hr>
	 * dsbsdAuthoring-addTerminologyClassifiedItems
	 * <br><br>
	 * <b>Short Description</b><br><hr>
	 * This service method adds a list of classified items to the given terminology
	 * <br><br>
	 * <b>Description</b><br><hr>
	 * This service method adds a list of classified items when given a valid 
	 * terminology ID to the given terminology.<br><br>
	 * 
	 * @param context 
	 * Context object used for loging in to Matrix DB object.
	 * 
	 * @param items
	 * A JSONArray object containing the attributes
	 * like type, title, id, description e.t.c of the 
	 * list of items in the User Interface to be added.
	 * 
	 * @param terminologyID
	 * Taken from the params of the service endpoint, 
	 * this denotes the Object ID of the terminology object. 
	 * 
	 * @return 
	 * Returns a stringified JSONObject 
	 * containing the updated Terminology 
	 * or an exception object if an error 
	 * has occured
	 * 
	 */	
	
	@cobot(rootType = "dsbsd:BrowsingStructure", operation = "dsbsd:attach")
    @csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary="Attaches the list of items in the given Browsing Structure.",
			description="Attaches multiple external items from a given Browsing Structure and returns the Browsing Structure or failure message in case of error. Maximum 50 items are allowed in a service call.",
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample="com.lanvebex.enovia.xapps.dsbsd.implementations.dsbsdOpenAPIImpl.getAttachDetachInstPayload",
			response="dsbsd:BrowsingStructure")
	public static String addTerminologyClassifiedItems(@context Context context, JsonArray items,@rootID String terminologyID) throws Exception {
		
		// The structure ID is passed first, then the items to attach.
		return dsbsdFactory.getAuthoringInstance(context).addTerminologyItems(context, terminologyID, items);
	}

}
