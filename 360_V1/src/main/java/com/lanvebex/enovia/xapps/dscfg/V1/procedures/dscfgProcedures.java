package com.lanvebex.enovia.xapps.dscfg.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.extension.ExtensionOperation;
import com.lanvebex.enovia.xapps.annotations.param;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.dscfg.interfaces.dscfgFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure.BodyTemplate;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.ws.rs.core.Response;

import matrix.db.Context;

/**
 * These are the REST procedures for the dscfg extensions. Each method only picks the authoring
 * implementation for the given context and passes its arguments through unchanged. The annotations
 * carry the routing, parameter binding, CSRF and OpenAPI exposure. Only the two variant setters
 * add logic of their own, by aborting the transaction on a reported error.
 */
public class dscfgProcedures {	
	
	/**
	* Add Configured Extension to an item
	*
	* @param context the eMatrix <code>Context</code> object for using OOTB db APIs
	* @param inputData POST Json format message body
	* @param target the eMatrix Target Object for adding the extension
	* @return the result of the authoring service
	* @throws Exception this operation failed for several reasons to check
	*
	*/
	@extension(extensionType="dscfg:Configured")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	@openAPIProcedure(exposition=Visibility.PUBLIC,summary="Adding Configured extension to an Item",description = "Adding Configured extension to an Item",bodyTemplate = BodyTemplate.EMPTY,
			bodyExample = "",response="default",tag="default")
	public ENOXJsonObjectBuilder procConfigurable(Context context, JsonObject inputData, String target) throws Exception {
		// The Configured extension is added to the target item. The authoring instance is resolved
		// per call from the context, so no state is kept in this class between requests.
		return dscfgFactory.getAuthoringInstance(context).procConfigurable(context,inputData,target);
	}
	
	
	 /**
	    * Service to add Filterable Extension to an Item
	    * @param context the eMatrix <code>Context</code> object for using OOTB db APIs
	    * @param inputData POST Json format message body
	    * @param target targeted item
	    * @return the result of the authoring service
	    * @throws Exception this operation failed for several reasons to check
	    */
	@extension(extensionType="dscfg:Filterable")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	@openAPIProcedure(exposition=Visibility.PUBLIC,summary="Adding Filtered extension to an Item",description = "Adding Filtered extension to an Item",bodyTemplate = BodyTemplate.EMPTY,bodyExample = "",response="default",tag="default")
	public ENOXJsonObjectBuilder procFilterable(Context context, JsonObject inputData, String target) throws Exception {
		// The Filterable extension is added to the target item. Input validation and errors are
		// left entirely to the authoring implementation.
		return dscfgFactory.getAuthoringInstance(context).procFilterable(context,inputData,target);
	}
	/**
	 * Service to get the effectivity expressions of a list of relationships.
	 *
	 * @param context the eMatrix <code>Context</code> object for using OOTB db APIs
	 * @param inputData restful message body containing the input request
	 * @return the effectivity expressions in TXT or XML format
	 * @throws Exception this operation failed for several reasons to check
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@cobot(operation="dscfg:getEffectivityContent")
	@openAPIProcedure(exposition=Visibility.PUBLIC,summary="Service to get the effectivity expression for a list of relationships.",
	description = "Service to get the effectivity expression for a list of relationships."
			+ " &lt;br&gt;&lt;br&gt;"
			+ "It allows to retrieve the effectivity expression for : &lt;br&gt;" 
			+ "- Current Evolution Expression only &lt;br&gt;"  
			+ "- Projected Evolution Expression only &lt;br&gt;"
			+ "- Variant Expression only &lt;br&gt;" 
			+ "- both Current Evolution and Projected Evolution &lt;br&gt;" 
			+ "- Current Evolution, Projected Evolution and Variant Expression &lt;br&gt;"
			+ "&lt;br&gt;" 
			+ "The web service will return the effectivity expressions in TXT or XML format. "
			+"&lt;br&gt;"
			+ "If at least one of relationship's effectivity is corrupt or not readable then in that case get effectivity service will failed for all the input relationship's."
			+"&lt;br&gt;"
			+ "Warning : Engineering De-Activation domain effectivity is not supported by this web service.",
	bodyTemplate = BodyTemplate.CUSTOM,bodyExample = "com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.getEffectivityContentInputExample",
		    response="com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.getEffectivityContentOutputExample",
	tag="dscfg:Filterable")
	public static ENOXJsonObjectBuilder getEffectivityContent(@context Context context, JsonObject inputData)  throws Exception {
		// This is a read-only call, so it has no @csrf annotation, unlike the setters below. Per
		// its published description, one unreadable effectivity makes the whole request fail.
		return dscfgFactory.getAuthoringInstance(context).getEffectivityContent(context, inputData);
	}
	
	/**
	 * Service to set evolution effectivities.
	 *
	 * @param context the eMatrix <code>Context</code> object for using OOTB db APIs
	 * @param dataPID restful message body containing the input list of relationships to set effectivity
	 * <ul>
	 * <li>pid (input) - relationship pid</li>
	 * <li>effectivityExpression (input)- effectivity expression</li>
	 * </ul>
	 * @throws Exception this operation failed for several reasons to check
	 * @return the result of the authoring service
	 */
	@param(name="expressionList")
	@cobot(operation="dscfg:setEvolution")
	@csrf
	@openAPIProcedure(exposition=Visibility.PUBLIC,summary="Service to set the effectivities evolution expression (XML) for a list of relationships.",
    description = "Service to set the effectivities evolution expression (XML) for a list of relationships. WARNING: Coherency between Evolution and Variant Expression are under users responsibility. "
    		+ "&lt;br&gt; "
    		+ "The request will be rejected if the total number of relationships exceeds 10. The number of relationships limit is only applicable for Cloud environment. This limit is not applicable for onPremise environment."
    		+ " &lt;br&gt; "
    		+ "The web service will return the http 200 status code for success and all manageable failure cases. errorCode and errorMessage attributes will be present in the response payload if the set evolution effectivity failed for that relationship. errorMessage attribute in the response payload indicates the reason for set evolution effectivity failure. If the exception occurs then the web service will completely failed with 400 http status code."
    		+ " &lt;br&gt;&lt;br&gt;"
    		+ "Please find below the list of possible error codes and error messages: &lt;br&gt; 101 : Error while setting effectivity. &lt;br&gt;" 
    		+ "102 : The parent reference of the given instance does not have a Configuration Context. &lt;br&gt;" 
    		+ "106 : The input instance is controlled by a Change. Evolution effectivity cannot be edited. &lt;br&gt;" 
    		+ "117 : The input effectivity expression or data used in the expression is not correct. &lt;br&gt;" 
    		+ "118 : Instance's identifier in the input is not valid or correct. &lt;br&gt;" 
    		+ "119 : Effectivity cannot be set due to dictionary data. &lt;br&gt;" 
    		+ "120 : The criteria is not enabled on the parent reference. &lt;br&gt;" 
    		+ "121 : The root reference is a 3DPart which is not configurable. &lt;br&gt;" 
    		+ "122 : The root reference is XCAD controlled which is not configurable. &lt;br&gt;" 
    		+ "123 : Model provided in the input expression is not part of Configuration Context. &lt;br&gt;" 
    		+ "124 : Model provided in the input expression is not accessible or does not exist. &lt;br&gt;" 
    		+ "125 : Input expression not well-formatted (No model found). &lt;br&gt;" 
    		+ "126 : The criteria used in the input expression is not enabled on parent reference. &lt;br&gt;" 
    		+ "127 : Error occured during the save of the new effectivities. &lt;br&gt;" 
    		+ "128 : Error occured during the update of Configuration Revision effectivities. &lt;br&gt;" 
    		+ "129 : Effectivities cannot be set because changing at least one of them would impact frozen evolution range. &lt;br&gt;" 
    		+ "130 : The parent reference is not configurable. &lt;br&gt;" 
    		+ "199 : Failure detected during operation. &lt;br&gt;",
	bodyTemplate = BodyTemplate.CUSTOM,bodyExample = "com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.setEvolutionInputExample",
		    response="com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.setEvolutionOutputExample",
	tag="dscfg:Filterable")
	public static ENOXJsonObjectBuilder setEvolutionEffectivities(@context Context context, JsonArray dataPID) throws Exception {
		// The array is passed as is. Any limit on the number of relationships is enforced by the
		// authoring implementation, not here, and per-relationship failures come back inside the
		// result rather than as exceptions.
		return dscfgFactory.getAuthoringInstance(context).setEvolutionEffectivities(context,dataPID);
	}
	
	/**
     * Service to set variant effectivities.
     * The transaction is aborted when the result contains an error.
     *
     * @param context the eMatrix <code>Context</code> object for using OOTB db APIs
     * @param dataPID restful message body containing the input list of relationships to set effectivity
     * <ul>
     * <li>pid (input) - relationship pid</li>
     * <li>effectivityExpression (input)- effectivity expression</li>
     * </ul>
     * @throws Exception this operation failed for several reasons to check
     * @return an OK response holding the result of the authoring service
     */
	@param(name="expressionList")
	@cobot(operation="dscfg:setVariant")
	@csrf
	@openAPIProcedure(exposition=Visibility.PUBLIC,summary="Service to set the effectivities variant expression (XML) for a list of relationships.",
	description = "Service to set the effectivities variant expression (XML) for a list of relationships. If setVariant service is executed under Work Under (Change Action) then it may lead to a new evolution of existing relationship. &lt;br&gt; "
	+ "WARNING: Coherency between Evolution and Variant Expression are under users responsibility. &lt;br&gt; "
	+ "The request will be rejected if the total number of relationships exceeds 1. The number of relationships limit is only applicable for Cloud environment. This limit is not applicable for onPremise environment. &lt;br&gt; "
	+ "The web service will return the http 200 status code for success and all manageable failure cases. errorCode and errorMessage attributes will be present in the response payload if the set variant effectivity failed for that relationship. errorMessage attribute in the response payload indicates the reason for set variant effectivity failure. If the exception occurs then the web service will completely failed with 400 http status code."
	+"&lt;br&gt;&lt;br&gt;"
	+ "Please find below the list of possible error codes and error messages: &lt;br&gt; 101 : Error while setting effectivity. &lt;br&gt;" 
	+ "102 : The parent reference of the given instance does not have a Configuration Context. &lt;br&gt;" 
	+ "117 : The input effectivity expression or data used in the expression is not correct. &lt;br&gt;" 
	+ "118 : Instance's identifier in the input is not valid or correct. &lt;br&gt;" 
	+ "119 : Effectivity cannot be set due to dictionary data. &lt;br&gt;" 
	+ "120 : The criteria is not enabled on the parent reference. &lt;br&gt;" 
	+ "121 : The root reference is a 3DPart which is not configurable. &lt;br&gt;" 
	+ "122 : The root reference is XCAD controlled which is not configurable. &lt;br&gt;" 
	+ "123 : Model provided in the input expression is not part of Configuration Context. &lt;br&gt;" 
	+ "124 : Model provided in the input expression is not accessible or does not exist. &lt;br&gt;" 
	+ "125 : Input expression not well-formatted (No model found). &lt;br&gt;" 
	+ "126 : The criteria used in the input expression is not enabled on parent reference. &lt;br&gt;" 
	+ "127 : Error occured during the save of the new effectivities. &lt;br&gt;" 
	+ "128 : Error occured during the update of Configuration Revision effectivities. &lt;br&gt;" 
	+ "129 : Effectivities cannot be set because changing at least one of them would impact frozen evolution range. &lt;br&gt;" 
	+ "130 : The parent reference is not configurable. &lt;br&gt;" 
	+ "199 : Failure detected during operation. &lt;br&gt;",
	    bodyTemplate = BodyTemplate.CUSTOM,bodyExample = "com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.setVariantInputExample",
	    response="com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.setVariantOutputExample",
	    tag="dscfg:Filterable")
	public static Response setVariantEffectivities(@context Context context, JsonArray dataPID) throws Exception {
		// The extended context is fetched before the authoring call, so it is already at hand to
		// abort the transaction if the result reports an error.
		ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(context);
		
		// The builder returned by the authoring service is turned into a JsonObject here, so its
		// keys can be tested before the response is built. The same object is then serialized as
		// the response body.
		JsonObject errors = ENOXMiscTools.getJsonObject(dscfgFactory.getAuthoringInstance(context).setVariantEffectivities(context, dataPID));
		// The status is never changed after this line, so the caller always gets 200 OK, even when
		// the payload reports an error and the transaction was aborted. A client must read the
		// payload, not the status, to detect failure. Only an exception thrown by the authoring
		// call escapes this method and gets a different outcome.
		Response.Status status = Response.Status.OK;
		// The list variant looks for a top-level "error" key. The single-relationship variant
		// looks for "errorCode" instead, so each check must match the shape its own authoring call
		// returns. If the result carries no "error" key, the changes already made stay in the
		// transaction, even when individual entries report per-relationship failures.
		if(errors.containsKey("error")) {
			// The transaction is aborted only when one is active. Calling abort with no active
			// transaction is skipped, so this method does not depend on whether the framework
			// opened one. The abort discards every change made by the call, so partial success
			// across the list is never committed once an error is reported.
			if(xContext.isTransactionActive()) xContext.abortTransaction();
		}
		// The body is the authoring result serialized as text, returned as is whether or not the
		// transaction was aborted.
		return Response.status(status).entity(errors.toString()).build();
	}
	
	
	/**
     * Service to unset evolution effectivities.
     *
     * @param context the eMatrix <code>Context</code> object for using OOTB db APIs
     * @param dataPID restful message body containing the input list of relationships to unset effectivity
     * <ul>
     * <li>pid (input) - relationship pid</li>
     * </ul>
     * @throws Exception this operation failed for several reasons to check
     * @return the result of the authoring service
     */
	@param(name="pidList")
	@cobot(operation="dscfg:unsetEvolution")
	@csrf
	@openAPIProcedure(exposition=Visibility.PUBLIC,summary="Service to unset the evolution effectivities for a list of relationships.",
	description = "Service to unset the evolution effectivities for a list of relationships. The request will be rejected if the total number of relationships exceeds 10.",
	    bodyTemplate = BodyTemplate.CUSTOM,bodyExample = "com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.unsetEffectivityInputExample",
	    response="com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.unsetEvolutionOutputExample",
	    tag="dscfg:Filterable")
	public static ENOXJsonObjectBuilder unsetEvolutionEffectivities(@context Context context, JsonArray dataPID) throws Exception {
		// The pid list goes straight to the authoring service, which applies any relationship
		// count limit. The result is returned without inspection, so no transaction abort happens
		// here on a reported error.
		return dscfgFactory.getAuthoringInstance(context).unsetEvolutionEffectivities(context,dataPID);
	}
	
	/**
     * Service to unset variant effectivities.
     *
     * @param context the eMatrix <code>Context</code> object for using OOTB db APIs
     * @param dataPID restful message body containing the input list of relationships to unset effectivity
     * <ul>
     * <li>pid (input) - relationship pid</li>
     * </ul>
     * @throws Exception this operation failed for several reasons to check
     * @return the result of the authoring service
     */
	@param(name="pidList")
	@cobot(operation="dscfg:unsetVariant")
	@csrf
	@openAPIProcedure(exposition=Visibility.PUBLIC,summary="Service to unset the variant effectivities for a list of relationships.",
	description = "Service to unset the variant effectivities for a list of relationships. If unsetVariant service is executed under Work Under (Change Action) then it may lead to a new evolution of existing relationship. The request will be rejected if the total number of relationships exceeds 10.",
	bodyTemplate = BodyTemplate.CUSTOM,bodyExample = "com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.unsetEffectivityInputExample",
	response="com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.unsetVariantOutputExample",
	tag="dscfg:Filterable")
	public static ENOXJsonObjectBuilder unsetVariantEffectivities(@context Context context, JsonArray dataPID) throws Exception {
		// Unlike setting a variant, unsetting one is returned without checking for errors, so any
		// rollback is left to the authoring service or the framework.
		return dscfgFactory.getAuthoringInstance(context).unsetVariantEffectivities(context,dataPID);
	}

	// ITEMS Level : CONFIGURATION CONTEXT 
	/**
     * Service to attach list of Configuration Context to a single reference.
     *
     * @param context the eMatrix <code>Context</code> object for using OOTB db APIs
     * @param rootID Target reference objectid
     * @param dataPID restful message body containing the list of configuration context to attach
     * <ul>
     * <li>pid (input) - configuration context pid</li>
     * </ul>
     * @throws Exception this operation failed for several reasons to check
     * @return the result of the authoring service
     */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@extension(extensionType="dscfg:Configured", operation= ExtensionOperation.ATTACH)
	@csrf
	@openAPIProcedure(exposition=Visibility.PUBLIC,summary="Service to attach a list of configuration context to a single reference.",
	description = "Service to attach a list of configuration context to a single reference.",
	bodyTemplate = BodyTemplate.CUSTOM,
	bodyExample = "com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.attachDetachInputExample",
	response="com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.attach_detach_OutputExample",
	tag="dscfg:Configured")
	public static ENOXJsonObjectBuilder attachConfigurationContext(@context Context context, @rootID String rootID, JsonArray dataPID) throws Exception {
		// rootID names the reference that receives the configuration contexts, and dataPID lists
		// the context pids. An empty list is handed on unchanged.
		return dscfgFactory.getAuthoringInstance(context).attachConfigurationContext(context,rootID,dataPID);
	}
	
	/**
     * Service to detach list of Configuration Context from a single reference.
     *
     * @param context the eMatrix <code>Context</code> object for using OOTB db APIs
     * @param rootID Target reference objectid
     * @param dataPID restful message body containing the list of configuration context to detach
     * <ul>
     * <li>pid (input) - configuration context pid</li>
     * </ul>
     * @throws Exception this operation failed for several reasons to check
     * @return the result of the authoring service
     */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@extension(extensionType="dscfg:Configured", operation= ExtensionOperation.DETACH)
	@csrf
	@openAPIProcedure(exposition=Visibility.PUBLIC,summary="Service to detach a list of configuration context from a single reference.",
	description = "Service to detach a list of configuration context from a single reference.",
	bodyTemplate = BodyTemplate.CUSTOM,
	bodyExample = "com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.attachDetachInputExample",
	response="com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.attach_detach_OutputExample",
	tag="dscfg:Configured")
	public static ENOXJsonObjectBuilder detachConfigurationContext(@context Context context, @rootID String rootID, JsonArray dataPID) throws Exception {
		// This mirrors the attach operation, with the same body shape, and removes the listed
		// configuration contexts from the reference given by rootID.
		return dscfgFactory.getAuthoringInstance(context).detachConfigurationContext(context,rootID,dataPID);
	}

	
	// ALL RELATIONSHIP OF ANY COMPONENT 

	/**
     * Service to extend the Effectivity
     *
     * @param context the eMatrix <code>Context</code> object for using OOTB db APIs
     * @param dataPID restful message body containing the input list of relationships to extend effectivity
     * <ul>
     * <li>pid (input) - relationship pid</li>
     * </ul>
     * @throws Exception this operation failed for several reasons to check
     * @return the result of the authoring service
     */

	@param(name="pidList")
	@cobot(operation="dscfg:extendEffectivities")
	@csrf
	@openAPIProcedure(exposition=Visibility.PUBLIC,summary="Service to extend the existing effectivities on a list of relationships.",
	description = "Service to extend the existing effectivities on a list of relationships. The request will be rejected if the total number of relationships exceeds 10.",
	bodyTemplate = BodyTemplate.CUSTOM,
	bodyExample = "com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.extendEffectivitiesInputExample",
	response="com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.extendEffectivitiesOutputExample",
	tag="dscfg:Filterable")

	public static ENOXJsonObjectBuilder extendEffectivities(@context Context context, JsonArray dataPID) throws Exception {
		// The relationships whose existing effectivities are extended go to the authoring service
		// unchanged, and the result is returned without inspection.
		return dscfgFactory.getAuthoringInstance(context).extendEffectivities(context,dataPID);
	}
	
	// RELATIONSHIP level
	
	/**
     * Service to set evolution effectivity
     *
     * @param context the eMatrix <code>Context</code> object for using OOTB db APIs
     * @param scPID the relationship content id
     * @param dataExpression restful message body containing the effectivity expression
     * @throws Exception this operation failed for several reasons to check
     * @return the result of the authoring service
	 * Description list of possible error codes and error messages
	 * 102 The parent reference of the given instance does not have a Configuration Context
	 * 106 The input instance is controlled by a Change. Evolution effectivity cannot be edited.
	 * 117 The input effectivity expression or data used in the expression is not correct.
	 * 118 Instance's identifier in the input is not valid or correct.
	 * 119 Effectivity cannot be set due to dictionary data.
	 * 120 The criteria is not enabled on the parent reference.
	 * 121 The root reference is a 3DPart which is not configurable.
	 * 122 The root reference is XCAD controlled which is not configurable.
	 * 123 Model provided in the input expression is not part of Configuration Context.
	 * 124 Model provided in the input expression is not accessible or does not exist.
	 * 125 Input expression not well-formatted (No model found).
	 * 126 The criteria used in the input expression is not enabled on parent reference.
	 * 127 Error occured during the save of the new effectivities.
	 * 128 Error occured during the update of Configuration Revision effectivities.
	 * 129 Effectivities cannot be set because changing at least one of them would impact frozen evolution range.
	 * 130 The parent reference is not configurable.
	 * 199 Failure detected during operation.
     */
	
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@extension(extensionType="dscfg:Filterable",operation= ExtensionOperation.SET,subOperation="evolution")
	@csrf
	@openAPIProcedure(exposition=Visibility.PUBLIC,summary="Service to set the effectivity evolution expression (XML) on a single relationship."
	,description = "Service to set the effectivity evolution expression (XML) on a single relationship. WARNING: Coherency between Evolution and Variant Expression are under users responsibility."
			+"&lt;br&gt;&lt;br&gt;"
			+ "Please find below the list of possible error codes and error messages: &lt;br&gt; 102 : The parent reference of the given instance does not have a Configuration Context. &lt;br&gt;" 
		    + "106 : The input instance is controlled by a Change. Evolution effectivity cannot be edited. &lt;br&gt;" 
		    + "117 : The input effectivity expression or data used in the expression is not correct. &lt;br&gt;" 
		    + "118 : Instance's identifier in the input is not valid or correct. &lt;br&gt;" 
		    + "119 : Effectivity cannot be set due to dictionary data. &lt;br&gt;" 
		    + "120 : The criteria is not enabled on the parent reference. &lt;br&gt;" 
		    + "121 : The root reference is a 3DPart which is not configurable. &lt;br&gt;" 
		    + "122 : The root reference is XCAD controlled which is not configurable. &lt;br&gt;" 
		    + "123 : Model provided in the input expression is not part of Configuration Context. &lt;br&gt;" 
		    + "124 : Model provided in the input expression is not accessible or does not exist. &lt;br&gt;" 
		    + "125 : Input expression not well-formatted (No model found). &lt;br&gt;" 
		    + "126 : The criteria used in the input expression is not enabled on parent reference. &lt;br&gt;" 
		    + "127 : Error occured during the save of the new effectivities. &lt;br&gt;" 
		    + "128 : Error occured during the update of Configuration Revision effectivities. &lt;br&gt;" 
		    + "129 : Effectivities cannot be set because changing at least one of them would impact frozen evolution range. &lt;br&gt;" 
		    + "130 : The parent reference is not configurable. &lt;br&gt;" 
		    + "199 : Failure detected during operation. &lt;br&gt;",
    		bodyTemplate = BodyTemplate.CUSTOM,
    		bodyExample = "com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.setEvolutionEffUnitaryInputExample",
    		response="com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.setEvolutionEffUnitaryOutputExample",
    		tag="dscfg:Filterable")
	public static ENOXJsonObjectBuilder setEvolutionEffectivity(@context Context context, @contentID String scPID, JsonObject dataExpression) throws Exception {
		// scPID comes from the content id in the path, and dataExpression holds the expression
		// body. Error codes are reported in the returned JSON, not through the status code.
		return dscfgFactory.getAuthoringInstance(context).setEvolutionEffectivity(context,scPID,dataExpression);
	}

	/**
     * Service to set variant effectivity.
     * The transaction is aborted when the result contains an error code.
     *
     * @param context the eMatrix <code>Context</code> object for using OOTB db APIs
     * @param scPID the relationship content id
     * @param dataExpression restful message body containing the effectivity expression
     * @throws Exception this operation failed for several reasons to check
     * @return an OK response holding the result of the authoring service
     * Description 
     * 102 The parent reference of the given instance does not have a Configuration Context.
	 * 117 The input effectivity expression or data used in the expression is not correct.
	 * 118 Instance's identifier in the input is not valid or correct.
	 * 119 Effectivity cannot be set due to dictionary data.
	 * 120 The criteria is not enabled on the parent reference.
	 * 121 The root reference is a 3DPart which is not configurable.
	 * 122 The root reference is XCAD controlled which is not configurable.
	 * 123 Model provided in the input expression is not part of Configuration Context.
	 * 124 Model provided in the input expression is not accessible or does not exist.
	 * 125 Input expression not well-formatted (No model found).
	 * 126 The criteria used in the input expression is not enabled on parent reference.
	 * 127 Error occured during the save of the new effectivities.
	 * 128 Error occured during the update of Configuration Revision effectivities.
	 * 129 Effectivities cannot be set because changing at least one of them would impact frozen evolution range.
	 * 130 The parent reference is not configurable.
	 * 199 Failure detected during operation.
     */
	
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dscfg:Filterable",operation= ExtensionOperation.SET,subOperation="variant")
    @csrf
    @openAPIProcedure(exposition=Visibility.PUBLIC,summary="Service to set the effectivity variant expression (XML) on a single relationship."
    		,description = "Service to set the effectivity variant expression (XML) on a single relationship. If setVariant service is executed under Work Under (Change Action) then it may lead to a new evolution of existing relationship. WARNING: Coherency between Evolution and Variant Expression are under users responsibility."
    							+"&lt;br&gt;&lt;br&gt;"
    			            	+ "Please find below the list of possible error codes and error messages: &lt;br&gt; 102 : The parent reference of the given instance does not have a Configuration Context. &lt;br&gt;" 
    			            	+ "117 : The input effectivity expression or data used in the expression is not correct. &lt;br&gt;" 
    			            	+ "118 : Instance's identifier in the input is not valid or correct. &lt;br&gt;" 
    			            	+ "119 : Effectivity cannot be set due to dictionary data. &lt;br&gt;" 
    			            	+ "120 : The criteria is not enabled on the parent reference. &lt;br&gt;" 
    			            	+ "121 : The root reference is a 3DPart which is not configurable. &lt;br&gt;" 
    			            	+ "122 : The root reference is XCAD controlled which is not configurable. &lt;br&gt;" 
    			            	+ "123 : Model provided in the input expression is not part of Configuration Context. &lt;br&gt;" 
    			            	+ "124 : Model provided in the input expression is not accessible or does not exist. &lt;br&gt;" 
    			            	+ "125 : Input expression not well-formatted (No model found). &lt;br&gt;" 
    			            	+ "126 : The criteria used in the input expression is not enabled on parent reference. &lt;br&gt;" 
    			            	+ "127 : Error occured during the save of the new effectivities. &lt;br&gt;" 
    			            	+ "128 : Error occured during the update of Configuration Revision effectivities. &lt;br&gt;" 
    			            	+ "129 : Effectivities cannot be set because changing at least one of them would impact frozen evolution range. &lt;br&gt;" 
    			            	+ "130 : The parent reference is not configurable. &lt;br&gt;" 
    			            	+ "199 : Failure detected during operation. &lt;br&gt;",
					bodyTemplate = BodyTemplate.CUSTOM,
					bodyExample = "com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.setVariantEffUnitaryInputExample",
					response="com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.setVariantEffUnitaryOutputExample",
					tag="dscfg:Filterable")
    public static Response setVariantEffectivity(@context Context context, @contentID String scPID, JsonObject dataExpression) throws Exception {
    	// The extended context is obtained first, so the transaction state can be checked and
    	// aborted after the authoring result is inspected.
    	ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(context);
		// The authoring result is converted into a JsonObject, so its keys can be inspected for
		// "errorCode" and then sent back unchanged as the body.
		JsonObject errors = ENOXMiscTools.getJsonObject(dscfgFactory.getAuthoringInstance(context).setVariantEffectivity(context,scPID,dataExpression));
		// As in the list variant, the status stays OK on both paths. An error is visible only in
		// the returned JSON body, and a thrown exception is the only path that yields a non-200
		// response.
		Response.Status status = Response.Status.OK;
		// The single-relationship variant looks for a top-level "errorCode" key, not the "error"
		// key used by the list variant. Any result without "errorCode" is treated as success, and
		// the transaction is left to the framework.
		if(errors.containsKey("errorCode")) {
			// The guard on isTransactionActive keeps abort from running when no transaction is
			// open. When it does run, it drops the variant change made for this relationship.
			if(xContext.isTransactionActive()) xContext.abortTransaction();
		}
		// The body is the authoring result as text, returned unchanged on both the success path
		// and the abort path.
		return Response.status(status).entity(errors.toString()).build();
    }
     
    /**
     * Service to unset evolution effectivity
     *
     * @param context the eMatrix <code>Context</code> object for using OOTB db APIs
     * @param scPID the relationship content id
     * @throws Exception this operation failed for several reasons to check
     * @return the result of the authoring service
	 */
	
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dscfg:Filterable",operation= ExtensionOperation.UNSET,subOperation="evolution")
	@csrf
	@openAPIProcedure(exposition=Visibility.PUBLIC,summary="Service to unset the evolution effectivity from a single relationship.",
	description = "Service to unset the evolution effectivity from a single relationship.",
	bodyTemplate = BodyTemplate.EMPTY,response="com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.unsetEvolutionEffUnitaryOutputExample",
	tag="dscfg:Filterable")
    public static ENOXJsonObjectBuilder unsetEvolutionEffectivity(@context Context context, @contentID String scPID) throws Exception {
		// There is no request body here. Only the relationship content id from the path identifies
		// what to clear.
		return dscfgFactory.getAuthoringInstance(context).unsetEvolutionEffectivity(context,scPID);
	}
	
    /**
     * Service to unset variant effectivity
     *
     * @param context the eMatrix <code>Context</code> object for using OOTB db APIs
     * @param scPID the relationship content id
	 * @throws Exception this operation failed for several reasons to check
     * @return the result of the authoring service
     */
	
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dscfg:Filterable",operation= ExtensionOperation.UNSET,subOperation="variant")
    @csrf
	@openAPIProcedure(exposition=Visibility.PUBLIC,summary="Service to unset the variant effectivity from a single relationship.",
	description = "Service to unset the variant effectivity from a single relationship. If unsetVariant service is executed under Work Under (Change Action) then it may lead to a new evolution of existing relationship.",
	bodyTemplate = BodyTemplate.EMPTY,response="com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.unsetVariantEffUnitaryOutputExample",
	tag="dscfg:Filterable")
    public static ENOXJsonObjectBuilder unsetVariantEffectivity(@context Context context, @contentID String scPID) throws Exception {
		// There is no body and no error inspection. Any error code is returned to the caller
		// inside the result.
		return dscfgFactory.getAuthoringInstance(context).unsetVariantEffectivity(context,scPID);
	}
    

	/**
	 * Service to evolve an existing instance
	 *
	 * @param context the eMatrix <code>Context</code> object for using OOTB db APIs
	 * @param dataPID restful message body containing the list of instances to evolve
	 * @throws Exception this operation failed for several reasons to check
	 * @return the result of the authoring service
	 */
	@param(name="pidList")
	@cobot(operation="dscfg:evolveInstance")
	@csrf
	@openAPIProcedure(exposition=Visibility.PRIVATE,summary="Service to evolve an existing instance.",
	description = "Service to evolve an existing instance. This service must be used in context of Work Under Evolution (DS-Configuration-Authoring-Context)."
			+ " &lt;br&gt;&lt;br&gt;"
			+ "- Please find below the list of possible error messages :"
			+ " &lt;br&gt; "
			+ "- Evolve instance operation is not possible on relationship without Work Under. "
			+ "&lt;br&gt;"
			+ "- Work Under Evolution definition fully cover instance's Evolution effectivity. Evolve Instance is forbidden. "
			+ "&lt;br&gt;"
			+ "- There is no intersection between at least one instance's Evolution effectivity Work Under Evolution definition. "
			+ "&lt;br&gt;"
			+ "- Structure is not configured, Evolve instance is forbidden. "
			+ "&lt;br&gt;"
			+ "- Not all necessary models are attached on the parent reference. "
			+ "&lt;br&gt;"
			+ "- Failure detected during exposed services usage. "
			+ "&lt;br&gt;"
			+ "- Authoring Context physical id in input is invalid. "
			+ "&lt;br&gt;" 
			+ "&lt;br&gt;"
			+ "If the evolve operation failed for at least one instance in input then the web service will completely failed and it will failed for all the instances in input.",
	    bodyTemplate = BodyTemplate.CUSTOM,bodyExample = "com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.evolveInstanceInputExample",
	    response="com.lanvebex.enovia.xapps.dscfg.implementations.dscfgOpenAPIImpl.evolveInstanceOutputExample",
	    tag="dscfg:Filterable")
	public static ENOXJsonObjectBuilder evolveInstance(@context Context context, JsonArray dataPID) throws Exception {
		// This one is exposed as PRIVATE. Per its description, it must run under a Work Under
		// Evolution context, and one failing instance fails the whole request.
		return dscfgFactory.getAuthoringInstance(context).evolveInstance(context,dataPID);
	}
	
	
}
