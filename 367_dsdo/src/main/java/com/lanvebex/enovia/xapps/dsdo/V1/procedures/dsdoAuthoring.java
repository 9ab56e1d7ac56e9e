/*
 * Publishes the web procedures for derived outputs, their files, derived output rules, derived
 * output jobs and checkin tickets. Each public static method is tied to a resource type and
 * operation by a @root, @content or @corpus annotation and is documented through
 * @openAPIProcedure. Every method calls dsdoFactory.getAuthoringInstance(context) on each call and
 * forwards the context and request data to that instance, returning its result as is. The class
 * keeps no state apart from two constant parameter names, so calls can come in any order. Only
 * getAllDerivedOutputRules does its own work before delegating, by reading optional query
 * parameters.
 */
package com.lanvebex.enovia.xapps.dsdo.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.corpus;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsdo.interfaces.dsdoFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;

public class dsdoAuthoring {

    /**
     * Query parameter keys read by getAllDerivedOutputRules; changing either string changes the
     * URL parameter that clients must send.
     */
    static final String category = "category";
    static final String ruleType = "ruleType";

    /**
     * LOCATE on dsdo:DerivedOutputs passes the JSON body unchanged and returns the list of strings
     * the implementation builds.
     */
    @root(rootType = "dsdo:DerivedOutputs", operation = root.RootOperation.LOCATE)
    @defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Get information of all derived outputs.", 
			description = "Get information of all derived outputs.",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsdo.implementations.dsdoOpenAPIImpl.getAllDerivedOutputsInfoInput",
			response = "dsdo:DerivedOutputs",
			tag = "default")
    public static List<String> getAllDerivedOutputsInfo(@context Context context, JsonObject jsonObj) throws ENOXException {
        return dsdoFactory.getAuthoringInstance(context).getAllDerivedOutputsInfo(context, jsonObj);
    }

    @root(rootType = "dsdo:DerivedOutputs", operation = root.RootOperation.CREATE)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Add new derived output.", 
			description = "Add new derived output.",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsdo.implementations.dsdoOpenAPIImpl.addDerivedOutputInput",
			response = "dsdo:DerivedOutputs",
			tag = "default")
    public static String addDerivedOutput(@context Context context, JsonObject jsonObj) throws ENOXException {
        return dsdoFactory.getAuthoringInstance(context).addDerivedOutput(context, jsonObj);
    }

    /**
     * The content annotation binds the root id to jobID and the content id to outputID, so both
     * ids come from the resource path and only the remaining payload arrives as jsonObj.
     */
    @content(contentType = "dsdo:DerivedOutputFiles", rootType = "dsdo:DerivedOutputs", operation = content.ContentOperation.SYNC)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Update derived output entity.", 
			description = "Update an existing derived output entity on given Representation.",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsdo.implementations.dsdoOpenAPIImpl.syncDerivedOutputInput",
			response = "dsdo:DerivedOutputs",
			tag = "default")
    public static String syncDerivedOutput(@context Context context, @rootID String jobID, @contentID String outputID, JsonObject jsonObj) throws ENOXException {
        return dsdoFactory.getAuthoringInstance(context).syncDerivedOutput(context, jobID, outputID, jsonObj);
    }

    /**
     * DELETE on dsdo:DerivedOutputFiles passes both path ids and a JSON array to the
     * implementation and returns its JSON builder.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @content(contentType = "dsdo:DerivedOutputFiles", rootType = "dsdo:DerivedOutputs", operation = content.ContentOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Remove derived output files.", 
			description = "Remove derived output files created through public web services.",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "dsdo:DerivedOutputs",
			tag = "default")
    public static ENOXJsonObjectBuilder removeDerivedOutput(@context Context context, @rootID String jobID, @contentID String outputID, JsonArray jsonArr) throws ENOXException {
        return dsdoFactory.getAuthoringInstance(context).removeDerivedOutput(context, jobID, outputID, jsonArr);
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
	@content(contentType = "dsdo:DerivedOutputFiles", rootType = "dsdo:DerivedOutputs", operation = content.ContentOperation.DOWNLOADTICKET)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Download derived output files.", 
			description = "Download derived output files.",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "com.lanvebex.enovia.xapps.dsdo.implementations.dsdoOpenAPIImpl.downloadTicket",
			tag = "default")
	public static ENOXJsonObjectBuilder downloadDerivedOutput(@context Context context, @rootID String jobID, @contentID String outputID) throws ENOXException {
        return dsdoFactory.getAuthoringInstance(context).downloadDerivedOutput(context, jobID, outputID);
    }

    /**
     * CHECKINTICKET is a corpus operation, so it is bound to no root id; the JSON body alone
     * describes what the ticket is for.
     */
    @corpus(operation = corpus.CorpusOperation.CHECKINTICKET)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Get checkin ticket for FCS upload.", 
			description = "Get an checkin ticket to upload files to FCS in order to add or modify a Derived Output Entity",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsdo.implementations.dsdoOpenAPIImpl.getCheckInTicketInput",
			response = "dsdo:DerivedOutputs",
			tag = "default")
    public static ENOXJsonObjectBuilder getCheckInTicket(@context Context context, JsonObject jsonObj, @servletRequest HttpServletRequest request) throws ENOXException {
        return dsdoFactory.getAuthoringInstance(context).getCheckInTicket(context, jsonObj);
    }

    /**
     * FETCHALL on dsdo:DerivedOutputRules reads its filters from the query string rather than from
     * a body, because its body template is EMPTY.
     */
    @root(rootType = "dsdo:DerivedOutputRules",
			operation = root.RootOperation.FETCHALL)
    @defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Get information of all derived output rules.", 
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			description = "Get information of all derived output rules.",
			response = "dsdo:DerivedOutputRules",
			tag = "default")
    public static List<String> getAllDerivedOutputRules(@context Context context, @servletRequest HttpServletRequest request) throws ENOXException {
        // The parameter map holds an array for each name, so repeated parameters are possible.
        Map<String, String[]> params = request.getParameterMap();
        // Both filters start as empty strings, so the implementation receives "" for any parameter
        // the request omits, never null.
        String categoryValue = "";
        String ruleTypeValue = "";
        // The checks cover a null map and each missing key before indexing into the value array.
        if (Objects.nonNull(params)) {
            if (Objects.nonNull(params.get(category))) {
                // Only the first value is used, so for ?category=A&category=B the filter is "A".
                categoryValue = params.get(category)[0];
            }
            if (Objects.nonNull(params.get(ruleType))) {
                ruleTypeValue = params.get(ruleType)[0];
            }
        }
        // For a request with only ?ruleType=X, this call passes "" as the category and "X" as the
        // rule type.
        return dsdoFactory.getAuthoringInstance(context).getAllDerivedOutputRules(context, categoryValue, ruleTypeValue);
    }

    /**
     * FETCH takes the rule id from the path as the root id and still returns a list of strings,
     * the same shape as the fetch-all call.
     */
    @root(rootType = "dsdo:DerivedOutputRules", operation = root.RootOperation.FETCH)
    @defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Get information of single rule based on rule id.", 
			description = "Get information of single rule based on rule id.",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "dsdo:DerivedOutputRules",
			tag = "default")
    public static List<String> getDerivedOutputRule(@context Context context, @rootID String ruleId) throws ENOXException {
        return dsdoFactory.getAuthoringInstance(context).getDerivedOutputRule(context, ruleId);
    }

    /**
     * CREATE on dsdo:DerivedOutputJobs returns a JSON builder, unlike the output CREATE procedure,
     * which returns a String.
     */
    @root(rootType = "dsdo:DerivedOutputJobs", operation = root.RootOperation.CREATE)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Create new Derived Output Jobs associated with RuleIDs.", 
			description = "Create new Derived Output Jobs associated with RuleIDs.",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsdo.implementations.dsdoOpenAPIImpl.createDOJobInput",
			response = "dsdo:DerivedOutputJobs",
			tag = "default")
    public static ENOXJsonObjectBuilder createDerivedOutputJobs(@context Context context, JsonObject jsonObj) throws ENOXException {
        return dsdoFactory.getAuthoringInstance(context).createDerivedOutputJobs(context, jsonObj);
    }

    /**
     * BULKFETCH uses the same body example as getAllDerivedOutputsInfo but is exposed as PRIVATE
     * and returns a JSON builder instead of a list of strings.
     */
    @root(rootType = "dsdo:DerivedOutputs", operation = root.RootOperation.BULKFETCH)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE,
			summary = "Get information of all derived outputs.",
			description = "Get information of all derived outputs.",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsdo.implementations.dsdoOpenAPIImpl.getAllDerivedOutputsInfoInput",
			response = "dsdo:DerivedOutputs",
			tag = "default")
    public static ENOXJsonObjectBuilder fetchAllDerivedOutputsInfo(@context Context context, JsonObject jsonObj) throws ENOXException {
        return dsdoFactory.getAuthoringInstance(context).fetchAllDerivedOutputsInfo(context, jsonObj);
    }
}
