/*
 * Handles POST /get/browsing requests, which carry a JSON array of operations, each picked by its
 * "markup" string. The entry method first checks the content type and the first operation. A
 * "TRMLicence:" markup only reports which of a list of security contexts can log in and hold the
 * product license. Any other request is authenticated, checked for that license, and then each
 * operation is dispatched in order to a private query method. Most query methods return a
 * Hashtable whose "opReturn" entry is appended to the shared "operation" array of one response
 * object. Two of them append their rows to that array directly. The authenticated context is shut
 * down once, in a finally block, after all operations have run.
 */
package com.lanvebex.enovia.webapps.requirements.rest.Util;

import com.lanvebex.enovia.webapps.richeditor.converter.ConversionUtil;
import com.lanvebex.enovia.webapps.richeditor.util.IRichEditUtil;
import com.lanvebex.enovia.webapps.richeditor.util.RichEditFactory;
import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.requirements.ReqSchemaUtil;
import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkProperties;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.mxType;
import com.calnera.apps.productline.ProductLineUtil;
import com.calnera.apps.requirements.RequirementsCommon;
import com.calnera.apps.requirements.RequirementsUtil;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;
import com.calnera.jsystem.ws.ErrorType;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonValue;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import matrix.db.BusinessType;
import matrix.db.ExpansionIterator;
import matrix.db.JPO;
import matrix.db.Policy;
import matrix.db.RelationshipWithSelect;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * REST resource answering browsing queries on requirements data.
 */
@Path("/get")
public class RMTGetResource extends RestService {

    private static final String JSON_MIME_TYPE = "application/json";
    private final int ROOT_INDEX = 0;

    /**
     * Single entry point. It replies 500 for a non-JSON content type, 401 when authentication or
     * the license check fails, and 200 with the accumulated response otherwise. An unknown markup
     * or a body without "operation" ends in a thrown exception instead of a JSON reply.
     */
    @POST
    @Path("/browsing")
    @Consumes(JSON_MIME_TYPE)
    @Produces(JSON_MIME_TYPE)
    public Response BrowseObject(@Context final HttpServletRequest request) throws MatrixException, Exception {
    	matrix.db.Context context = null;
        JsonObject jsonInput = null;
        // The response starts as {"status":"commited","operation":[]}, and every dispatched
        // operation adds to that array, so results appear in the order the operations were sent.
        JSONObject jsonOutput = new JSONObject();
        jsonOutput.put("status","commited");
        jsonOutput.put("operation",new JSONArray());
        String strMarkup;
        // The Accept-Language header is later copied onto the authenticated context, so localized
        // display names from the resource bundles follow the caller's language.
        String strlanguage = request.getHeader("Accept-Language");

        final String contentType = request.getContentType();

        final ServletInputStream inputStream = request.getInputStream();
        // The body has not been parsed yet, so a wrong content type is rejected before any JSON
        // reading is attempted.
        if (!contentType.contains("json")) {
            jsonOutput.put("status","Failed : Mime type '" + contentType + "' is not supported by this service");
            return Response.serverError().entity(jsonOutput.toString()).build();
        }
        // Reads the whole body as one JSON object; a body that is not an object makes this call
        // throw before any operation runs.
        jsonInput = Json.createReader(inputStream).readObject();

        // A JSON null value prints as "null", so this test treats both a missing key and an
        // explicit "operation": null as a missing list and falls into the final else.
        if (null != jsonInput.get("operation") && !(jsonInput.get("operation").toString().equalsIgnoreCase("null"))) {
        	JsonArray arrayOperation = jsonInput.getJsonArray("operation");
            try {
                try {
                	// Only the first operation is looked at here, to decide between the licence
                	// probe and normal authentication; the full list is walked again later.
                	JsonObject objOperation = (JsonObject) arrayOperation.iterator().next();
                	strMarkup = objOperation.getString("markup");
                	// The licence probe never authenticates the request itself and returns
                	// immediately, so any operations after it in the same body are ignored.
                	if (strMarkup.startsWith("TRMLicence"))
                	{
						// For a markup like
						// "TRMLicence:VPLMProjectLeader|VPLMProjectAdministrator" the split on ":"
						// gives two items, and item 1 is the pipe-separated list of roles to test.
						StringList lstSecurityContexts = FrameworkUtil.split(strMarkup, ":");
						String strTemp = lstSecurityContexts.get(1).toString();
						jsonOutput.put("status",getValidSecurityContext(request,strTemp));
                        return Response.status(HttpServletResponse.SC_OK).entity(jsonOutput.toString()).build();
                	}
                	else
                	{
                    	// The context must exist before the license check and the dispatch loop,
                    	// which both use it; from here on the finally block shuts it down.
                    	context = this.authenticate(request);
            			context.setLanguage(strlanguage);
                	}
                }  catch (Exception e) {
                	// Any exception from reading the first operation or from authentication is
                	// reported as 401. A first operation without a "markup" string lands here too.
                	jsonOutput.put("status","Failed to authenticate the request");
                    return Response.status(HttpServletResponse.SC_UNAUTHORIZED).entity(jsonOutput.toString()).build();
                }
                try {
                    // The license check runs once per request, not per operation; a missing
                    // license stops the request before any data is read.
                    ComponentsUtil.checkLicenseReserved(context, "ENO_RMF_TP");
                } catch (Exception e1) {
                	 jsonOutput.put("status","Failed to authenticate the request : No License found for product TRM ");
                    return Response.status(HttpServletResponse.SC_UNAUTHORIZED).entity(jsonOutput.toString()).build();
                }
                JSONArray objJsonArray;
                // Reused across operations; each case replaces it with the table returned by its
                // query method.
                Hashtable<?,?> returnValues = new Hashtable<>();

                // Operations run strictly in array order. The first exception from any of them
                // stops the loop, and the finally block still shuts down the context.
                Iterator<JsonValue> operationIterator = arrayOperation.iterator();
                while (operationIterator.hasNext()) {
                    JsonObject valueObject = (JsonObject) operationIterator.next();
                    strMarkup = valueObject.getString("markup");
                    switch (strMarkup) {
	                    // Unlike the other cases, this call and the next one write their rows
	                    // straight into jsonOutput, so each specification becomes its own element
	                    // of "operation" rather than one nested result.
	                    case "getRequirementSpecifications" :
	                    	getRequirementSpecifications(context, jsonOutput,"getOwnedRequirementSpecifications");
	                    	break;
                        // Rows are added only because the fixed argument "getOwnedRequirements"
                        // matches the branch inside getRequirements.
                        case "getRequirements" :
	                    	getRequirements(context, jsonOutput,"getOwnedRequirements");
	                    	break;
	                    case "getAllAttributes" :
	                    	// Only the first element of the operation's "object" array is read;
	                    	// any further elements are ignored.
	                    	JsonArray objDataArray_A = valueObject.getJsonArray("object");
	                        Iterator<JsonValue> objectIterator_A = objDataArray_A.iterator();
	                        JsonObject object_A = (JsonObject) objectIterator_A.next();
	                        returnValues = new Hashtable<>();
	                        returnValues = getAllAttributes(context, object_A.getString("objectId"));
	                        objJsonArray = jsonOutput.getJSONArray("operation");
	                        // Only the "opReturn" entry reaches the response; the "RMTError" entry
	                        // of the returned table is not copied into the JSON.
	                        objJsonArray.put(returnValues.get("opReturn"));
	                        jsonOutput.put("operation",objJsonArray);
	                    	break;
	                    case "getAllStructure" :
	                    	JsonArray objDataArray_S = valueObject.getJsonArray("object");
	                        Iterator<JsonValue> objectIterator_S = objDataArray_S.iterator();
	                        JsonObject object_S = (JsonObject) objectIterator_S.next();
	                        returnValues = new Hashtable<>();
	                        returnValues = getAllStructure(context, object_S.getString("objectId"));
	                        objJsonArray = jsonOutput.getJSONArray("operation");
	                        objJsonArray.put(returnValues.get("opReturn"));
	                        jsonOutput.put("operation",objJsonArray);
	                    	break;
	                    case "getContentAttribute" :
	                    	JsonArray objDataArray_C = valueObject.getJsonArray("object");
	                        Iterator<JsonValue> objectIterator_C = objDataArray_C.iterator();
	                        JsonObject object_C = (JsonObject) objectIterator_C.next();
	                        returnValues = new Hashtable<>();
	                        // Passes true for the preview flag. getContentAttribute always yields
	                        // a "content" value, falling back to a placeholder div when the rich
	                        // text stream cannot be read.
	                        returnValues = getContentAttribute(context, object_C.getString("objectId"),true);
	                        objJsonArray = jsonOutput.getJSONArray("operation");
	                        objJsonArray.put(returnValues.get("opReturn"));
	                        jsonOutput.put("operation",objJsonArray);
	                    	break;
	                    case "getRange" :
	                    	JsonArray objDataArray_R = valueObject.getJsonArray("object");
	                        Iterator<JsonValue> objectIterator_R = objDataArray_R.iterator();
	                        JsonObject object_R = (JsonObject) objectIterator_R.next();
	                        returnValues = new Hashtable<>();
	                        // The attribute name is passed as given; getRange also uses it to
	                        // build the resource keys for the display names.
	                        returnValues = getRange(context, object_R.getString("attributeName"));
	                        objJsonArray = jsonOutput.getJSONArray("operation");
	                        objJsonArray.put(returnValues.get("opReturn"));
	                        jsonOutput.put("operation",objJsonArray);
	                    	break;
	                    case "getExistingObject" :
	                    	JsonArray objDataArray_O = valueObject.getJsonArray("object");
	                        Iterator<JsonValue> objectIterator_O = objDataArray_O.iterator();
	                        JsonObject object_O = (JsonObject) objectIterator_O.next();
	                        returnValues = new Hashtable<>();
	                        // A result entry is produced only when exactly one latest revision
	                        // with this name and type exists.
	                        returnValues = getExistingObject(context, object_O.getString("objectName"), object_O.getString("objectType"));
	                        objJsonArray = jsonOutput.getJSONArray("operation");
	                        objJsonArray.put(returnValues.get("opReturn"));
	                        jsonOutput.put("operation",objJsonArray);
	                    	break;
		                    case "getExistingObjects" :
		                    	JsonArray objDataArray_OS = valueObject.getJsonArray("object");
		                        Iterator<JsonValue> objectIterator_OS = objDataArray_OS.iterator();
		                        JsonObject object_OS = (JsonObject) objectIterator_OS.next();
		                        returnValues = new Hashtable<>();
		                        // Lists every latest-revision object name of the type, with no
		                        // name filter and no size limit.
		                        returnValues = getExistingObjects(context, object_OS.getString("objectType"));
		                        objJsonArray = jsonOutput.getJSONArray("operation");
		                        objJsonArray.put(returnValues.get("opReturn"));
		                        jsonOutput.put("operation",objJsonArray);
		                    	break;
		                    case "getExistingObjectsWithName" :
		                    	JsonArray objDataArray_ON = valueObject.getJsonArray("object");
		                        Iterator<JsonValue> objectIterator_ON = objDataArray_ON.iterator();
		                        JsonObject object_ON = (JsonObject) objectIterator_ON.next();
		                        returnValues = new Hashtable<>();
		                        // Same as the previous case, but limited to names starting with
		                        // the given text and capped by the configured search limit.
		                        returnValues = getExistingObjectsWithName(context, object_ON.getString("objectName"), object_ON.getString("objectType"));
		                        objJsonArray = jsonOutput.getJSONArray("operation");
		                        objJsonArray.put(returnValues.get("opReturn"));
		                        jsonOutput.put("operation",objJsonArray);
		                    	break;
	                    case "getPolicies" :
	                    	JsonArray objDataArray_P = valueObject.getJsonArray("object");
	                        Iterator<JsonValue> objectIterator_P = objDataArray_P.iterator();
	                        JsonObject object_P = (JsonObject) objectIterator_P.next();
	                        returnValues = new Hashtable<>();
	                        // Each result entry is "policyName|displayName".
	                        returnValues = getPolicies(context, object_P.getString("objectType"));
	                        objJsonArray = jsonOutput.getJSONArray("operation");
	                        objJsonArray.put(returnValues.get("opReturn"));
	                        jsonOutput.put("operation",objJsonArray);
	                    	break;
	                    case "getContentTypeFormat" :
	                    	// A missing or failing property is turned into an empty string, so
	                    	// this operation always adds one result whose array holds a single
	                    	// string.
	                    	String strContentTypeFormat = "";
	                    	try {
	                    		strContentTypeFormat = EnoviaResourceBundle.getProperty(context,"emxRequirements.Capture.ContentTypeFormat");
							} catch (Exception e) {
								strContentTypeFormat = "";
							}
	                    	JSONObject output = new JSONObject();
	                    	JSONArray results =new JSONArray();
	                    	results.put(strContentTypeFormat);
	                    	output.put("results",results);
	                        objJsonArray = jsonOutput.getJSONArray("operation");
	                        objJsonArray.put(output);
	                        jsonOutput.put("operation",objJsonArray);
	                    	break;
	                    case "getAttributes" :
	                    	JsonArray objDataArray = valueObject.getJsonArray("object");
	                        Iterator<JsonValue> objectIterator = objDataArray.iterator();
	                        JsonObject object = (JsonObject) objectIterator.next();
	                        returnValues = new Hashtable<>();
	                        // The most involved query here. It merges basic fields, type
	                        // attributes, extension-interface attributes and custom attributes
	                        // from properties into one "results" list.
	                        returnValues = getAttributes(context, object.getString("objectType"));
	                        objJsonArray = jsonOutput.getJSONArray("operation");
	                        objJsonArray.put(returnValues.get("opReturn"));
	                        jsonOutput.put("operation",objJsonArray);
	                    	break;
	                    case "getSubTypes" :
	                    	JsonArray objDataArray_ST = valueObject.getJsonArray("object");
	                        Iterator<JsonValue> objectIterator_ST = objDataArray_ST.iterator();
	                        JsonObject object_ST = (JsonObject) objectIterator_ST.next();
	                        returnValues = new Hashtable<>();
	                        // Returns the type itself, then its derived types indented by depth,
	                        // then any configured custom types.
	                        returnValues = getSubTypes(context, object_ST.getString("objectType"));
	                        objJsonArray = jsonOutput.getJSONArray("operation");
	                        objJsonArray.put(returnValues.get("opReturn"));
	                        jsonOutput.put("operation",objJsonArray);
	                    	break;
	                    case "getMaskStatus" :
	                    	JsonArray objDataArray_MS = valueObject.getJsonArray("object");
	                        Iterator<JsonValue> objectIterator_MS = objDataArray_MS.iterator();
	                        JsonObject object_MS = (JsonObject) objectIterator_MS.next();
	                        returnValues = new Hashtable<>();
	                        // Returns "attribute|readWrite" pairs read from the mask properties of
	                        // the type or of its type family.
	                        returnValues = getMaskStatus(context, object_MS.getString("objectType"));
	                        objJsonArray = jsonOutput.getJSONArray("operation");
	                        objJsonArray.put(returnValues.get("opReturn"));
	                        jsonOutput.put("operation",objJsonArray);
	                    	break;
	                    case "getAvailableCaptureTypes" :
	                    	returnValues = new Hashtable<>();
	                        // Needs no input object; the list of types comes entirely from
	                        // configuration.
	                        returnValues = getAvailableCaptureTypes(context);
	                        objJsonArray = jsonOutput.getJSONArray("operation");
	                        objJsonArray.put(returnValues.get("opReturn"));
	                        jsonOutput.put("operation",objJsonArray);
	                    	break;
	                    case "getAvailableParentTypes" :
	                    	JsonArray objDataArray_PT = valueObject.getJsonArray("object");
	                        Iterator<JsonValue> objectIterator_PT = objDataArray_PT.iterator();
	                        JsonObject object_PT = (JsonObject) objectIterator_PT.next();
	                        returnValues = new Hashtable<>();
	                        // Walks up the type hierarchy until a type with configured parent
	                        // entries is found.
	                        returnValues = getAvailableParentTypes(context, object_PT.getString("objectType"));
	                        objJsonArray = jsonOutput.getJSONArray("operation");
	                        objJsonArray.put(returnValues.get("opReturn"));
	                        jsonOutput.put("operation",objJsonArray);
	                    	break;
	                    case "getStructAutomationPropertiesValue" :
	                    	returnValues = new Hashtable<>();
	                        // Returns the chapter-automation setting as a one-element results
	                        // array.
	                        returnValues = getStructAutomationPropertiesValue(context);
	                        objJsonArray = jsonOutput.getJSONArray("operation");
	                        objJsonArray.put(returnValues.get("opReturn"));
	                        jsonOutput.put("operation",objJsonArray);
	                    	break;
	                    default :
	                    	// Thrown inside the outer try. The finally block still shuts down the
	                    	// context, and the exception then leaves the method instead of giving
	                    	// a JSON error.
	                    	throw new IllegalArgumentException("Invalid operation :" + strMarkup);
                    }
                }
            } finally {
            	// A failure while shutting down is swallowed so it cannot replace the response or
            	// an exception already in flight.
            	try {
					if (context != null) {
					    context.shutdown();
					}
				} catch (MatrixException e) {
				}
            }
        } else {
            // Reached when "operation" is missing or null; no context was opened on this path.
            throw new Exception();
        }

        final String strOutputResponse = jsonOutput.toString();

        // The response carries the JSON text with status "commited" and HTTP 200, even if
        // individual query methods recorded errors in their own RMTError objects.
        return Response.ok(strOutputResponse).build();
    }

    /**
     * Reads the chapter automation setting of the Word setting panel.
     *
     * @param context
     * @throws MatrixException
     */
    private Hashtable<String, Object> getStructAutomationPropertiesValue(final matrix.db.Context context)
        throws MatrixException {

    	// On success the table holds an "opReturn" like {"results":["true"]} plus an empty error
    	// object. On a FrameworkException only "RMTError" is filled, so the dispatcher appends a
    	// null.
    	Hashtable<String, Object> returnValues = new Hashtable<>();

    	JSONObject objError = new JSONObject();
    	JSONObject responseData = new JSONObject();
        JSONArray results = new JSONArray();

        try {

        	// The property value is passed through unchanged as a string, whatever text the bundle
        	// holds.
        	String strPropertyValue = EnoviaResourceBundle.getProperty(context,"emxRequirements.WordSettingPanel.showChapterAutomation");
        	results.put(strPropertyValue);
        	responseData.put("results", results);
        	returnValues.put("opReturn", responseData);
            returnValues.put("RMTError", objError);

        }  catch (FrameworkException e){
        	// The exception's localized message is kept in "detailedMessage"; "message" only names
        	// the exception class.
        	objError.put("message", "FrameworkException");
            objError.put("detailedMessage", e.getLocalizedMessage());
            returnValues.put("RMTError", objError);
        }

        return returnValues;
    }

    /**
     * Returns those of the given security contexts, e.g. VPLMProjectLeader|VPLMProjectAdministrator,
     * that authenticate and hold the TRM license, separated by "|".
     *
     * @param request
     * @param strSecurityContexts
     */
    private String getValidSecurityContext(final HttpServletRequest request, String strSecurityContexts)
    {
    	// The same context variable is reused on every pass of the loop, and each role is
    	// authenticated on its own copy of the request.
    	matrix.db.Context context = null;
    	// The value of request parameter SecurityContext1 is put in front of each role name to
    	// form the full security context string.
    	String strCompanyNames = request.getParameter("SecurityContext1");
    	String strSecContexts = "";
    	// Example: "VPLMProjectLeader|VPLMProjectAdministrator" splits into two roles, and each is
    	// tried in turn.
    	StringList lstSecurityContexts = FrameworkUtil.split(strSecurityContexts, "|");
    	for (int i=0; i< lstSecurityContexts.size();i++)
    	{
    		Boolean bisError = false;
    		// A wrapped copy of the request lets a different "SecurityContext" parameter be set
    		// for each role without touching the original request.
    		AdaptableHttpRequest secondaryReq = new  AdaptableHttpRequest(request);
    		// The `+ ""` adds nothing; the context is just the SecurityContext1 value followed
    		// directly by the role name.
    		secondaryReq.addParameter("SecurityContext", strCompanyNames + ""  +lstSecurityContexts.get(i).toString());

    		 try {
    	            	// Any exception here marks this role as invalid, but the loop goes on to
    	            	// the license check and the next role.
    	            	context = this.authenticate(secondaryReq);
    	            	context.setLanguage(request.getHeader("Accept-Language"));
    	            }
    		 		catch (Exception e)
    		 		{
    		 			bisError =true;
    		 		}

    		 try
    		 {
                    // Only a MatrixException from the license check marks the role invalid; any
                    // other exception type leaves this method.
                    ComponentsUtil.checkLicenseReserved(context, "ENO_RMF_TP");
             }
    		catch (MatrixException e1)
    		{
            	bisError =true;
            }
    		// A role is appended only when both authentication and the license check passed for
    		// it.
    		if (!bisError)
    		strSecContexts  = strSecContexts + lstSecurityContexts.get(i).toString();
    		// A separator follows a passing role only when it is not the last one. If only the
    		// second of two roles passes, the result is "VPLMProjectAdministrator" with no leading
    		// pipe.
    		if ((i < lstSecurityContexts.size() -1) && (!bisError))
    		strSecContexts = strSecContexts + "|";
    	}
    	// The string is placed into the response "status" field by BrowseObject.
    	return strSecContexts;
    }

    /**
     * Builds the whole structure tree below the given object, nesting the children by level.
     *
     * @param context
     * @param strObjectId
     * @throws MatrixException
     */
    private Hashtable<String, Object> getAllStructure(final matrix.db.Context context, final String strObjectId)
        throws MatrixException,Exception {

    	// Builds a nested JSON tree from the flat, level-tagged list returned by the structure
    	// expansion. A stack holds the current path from the root to the last node added.
    	Hashtable<String, Object> returnValues = new Hashtable<>();
        Stack<JSONObject> stack = new Stack<>();
    	JSONObject objError = new JSONObject();

    	DomainObject dobParentObject = null;

    	try {
    		// If the id cannot be turned into an object, only the error is returned, so the
    		// dispatcher appends a null to the response.
    		dobParentObject = DomainObject.newInstance(context, strObjectId);
    	}  catch (FrameworkException e){
    		objError.put("message", "FrameworkException");
            objError.put("detailedMessage", e.getLocalizedMessage());
            returnValues.put("RMTError", objError);
            return returnValues;
    	}

        	// Tree order, description and owner are selected here, but the root node uses only
        	// some of these values.
        	StringList slSelectParent = new StringList("id");
        	slSelectParent.addElement("attribute["+ReqSchemaUtil.getTreeOrderAttribute(context)+ "]");
        	slSelectParent.addElement("type");
        	slSelectParent.addElement("name");
        	slSelectParent.addElement("revision");
        	slSelectParent.addElement("description");
        	slSelectParent.addElement("attribute["+ReqSchemaUtil.getTitleAttribute(context)+ "]");
        	slSelectParent.addElement("owner");
            Map<?, ?> parentMap = dobParentObject.getInfo(context, slSelectParent);

        	// The root always has rowId "0" and level "0"; every child rowId is built by appending
        	// ".n" to its parent's rowId.
        	JSONObject rootNode = new JSONObject();
        	rootNode.put("rowId", "0");
            rootNode.put("sequenceOrder","0");
            rootNode.put("objectId", (String)parentMap.get("id"));
            rootNode.put("name", (String)parentMap.get("name"));
            rootNode.put("revision",(String)parentMap.get("revision"));
            // Spaces are removed from the type name, so a type like "Requirement Specification" is
            // sent as "RequirementSpecification".
            rootNode.put("type", ((String)parentMap.get("type")).replace(" ", ""));
            rootNode.put("title",(String) parentMap.get("attribute["+ReqSchemaUtil.getTitleAttribute(context)+ "]"));
            rootNode.put("owner",(String) parentMap.get("owner"));
            rootNode.put("level","0");
            rootNode.put("content","");
            rootNode.put("classification","");
            rootNode.put("status","");
            rootNode.put("ecro","");
            rootNode.put("lock","");
            rootNode.put("link","");
            rootNode.put("difficulty","");
            rootNode.put("priority","");
            rootNode.put("estimatedCost","");
            JSONArray ChildrenArray = new JSONArray();
            rootNode.put("children",ChildrenArray);

        	// The root stays at the bottom of the stack, so stack.size() is always one more than
        	// the level of the node on top.
        	stack.push(rootNode);

        	// Arguments for the structure-expansion JPO call: expand all levels and include
        	// sub-requirements, test cases and parameters.
        	Map programMap = new HashMap();
        	programMap.put("objectId", strObjectId);
        	programMap.put("expandLevel", "All");
        	programMap.put("RMTCustomTypes", "SubRequirements,TestCases,Parameters");

        	MapList mlSpecialDetails = new MapList();

        	// The JPO returns a MapList of maps in expansion order, each with a "level" key; later
        	// code relies on that order to nest the children correctly.
        	mlSpecialDetails = (MapList) JPO.invoke(context, "emxSpecificationStructure", null,"expandTreeWithAllRequirements",JPO.packArgs(programMap),mlSpecialDetails.getClass());
        	Map<?, ?> mapObjectData = null;
 		    int iCount = 0;
 		    JSONObject currentChildNode = null;
 		   String[] id1 = new String[0];
	       for(; iCount < mlSpecialDetails.size() - 1; iCount++) {
 				mapObjectData = (Map<?, ?>) mlSpecialDetails.get(iCount);
 				currentChildNode = new JSONObject();
 			 	currentChildNode.put("sequenceOrder",(String) mapObjectData.get("attribute["+RequirementsUtil.getTreeOrderAttribute(context) + "]"));
 			 	currentChildNode.put("objectId",(String) mapObjectData.get("id"));
 			 	currentChildNode.put("level",(String) mapObjectData.get("level"));
 			 	currentChildNode.put("name",(String) mapObjectData.get("name"));
 			 	currentChildNode.put("revision",(String) mapObjectData.get("revision"));
 			 	currentChildNode.put("status",(String) mapObjectData.get("current"));
				currentChildNode.put("type",(String) mapObjectData.get("type"));
				currentChildNode.put("title",(String) mapObjectData.get("attribute["+ReqSchemaUtil.getTitleAttribute(context)+ "]"));
				currentChildNode.put("owner","");
				currentChildNode.put("content","");
	            currentChildNode.put("classification","");
	            currentChildNode.put("ecro","");
	            currentChildNode.put("lock","");
	            currentChildNode.put("link","");
	            currentChildNode.put("difficulty","");
	            currentChildNode.put("priority","");
	            currentChildNode.put("estimatedCost","");
				JSONArray ChildrenArrayInloop = new JSONArray();
 	            currentChildNode.put("children",ChildrenArrayInloop);

				// Compares the depth of the new node with the depth of the node on top of the
				// stack to decide whether it is a child, a sibling or a return to a shallower
				// level.
				int chileLevel = Integer.parseInt(currentChildNode.getString("level"));
 				int StackLevel = Integer.parseInt(stack.peek().getString("level"));
 				int ObjectCount = 0;
 				// Deeper node: it becomes the first child of the node on top. Example: top "0.1"
 				// at level 1 and a level-2 node gives rowId "0.1.0".
 				if (chileLevel > StackLevel) {
 					currentChildNode.put("rowId", stack.peek().getString("rowId") + "." + ObjectCount);
 					ObjectCount = ObjectCount + 1;
 					JSONArray objJsonArray2 = stack.peek().getJSONArray("children");
	        		objJsonArray2.put(currentChildNode);
	        		stack.peek().put("children", objJsonArray2);
	        		stack.push(currentChildNode);
 				}
 				else if (chileLevel == StackLevel) {
 					// Same level: the sibling's last rowId part is incremented, the sibling is
 					// popped, and the new node is attached to the parent. Example: sibling "0.0"
 					// gives "0.1".
 					String[] id = stack.peek().getString("rowId").split("\\.");
 					int stackId =  Integer.parseInt(id[id.length - 1]) + 1;
 					stack.pop();
 					currentChildNode.put("rowId", stack.peek().getString("rowId") + "." + stackId);
 					JSONArray objJsonArray2 = stack.peek().getJSONArray("children");
	        		objJsonArray2.put(currentChildNode);
	        		stack.peek().put("children", objJsonArray2);
	        		stack.push(currentChildNode);
 				}
 				else if (chileLevel < StackLevel) {

 					// pop back to the parent level, keeping the row id of the last sibling
 					while (stack.size() != chileLevel) {
 						// Each popped node's rowId is kept, so after the loop id1 holds the rowId
 						// of the last node at the child's level. Example: stack [0, 0.1, 0.1.0]
 						// and a level-1 child pop down to size 1, leaving id1 = [0,1].
 						id1 = stack.peek().getString("rowId").split("\\.");
 	 					stack.pop();
 					}
 					if (id1.length == 0)
 						id1[0] = "0";
 					// Continuing that example, the last part 1 is incremented to 2, so the new
 					// node under the root gets rowId "0.2".
 					int stackId =  Integer.parseInt(id1[id1.length - 1]) + 1;

 					currentChildNode.put("rowId", stack.peek().getString("rowId") + "." + stackId);
 					JSONArray objJsonArray2 = stack.peek().getJSONArray("children");
	        		objJsonArray2.put(currentChildNode);
	        		stack.peek().put("children", objJsonArray2);
	        		stack.push(currentChildNode);
 				}
 			}

            // Children were attached through the shared JSONArray objects, so the root holds the
            // whole tree by the time it is returned.
            returnValues.put("opReturn", rootNode);
	        returnValues.put("RMTError", objError);

        return returnValues;
    }

    /**
     * Reads the rich text content of the given object as HTML preview; a placeholder is
     * returned when the content cannot be read.
     *
     * @param context
     * @param strObjectId
     * @param strIsPreview
     * @throws MatrixException
     */
    private Hashtable<String, Object> getContentAttribute(final matrix.db.Context context, String strObjectId,boolean strIsPreview)
        throws MatrixException {

    	// Only "opReturn" is set, with no "RMTError" entry; every failure is folded into the
    	// placeholder content.
    	Hashtable<String, Object> returnValues = new Hashtable<>();
    	JSONObject objRichTextAttributeJson = new JSONObject();

        // The try-with-resources closes the content stream whether or not the conversion to a
        // string succeeds.
        try (InputStream isContent = RichEditFactory.getRichEditUtil().getContentStream(context, strObjectId,
        		IRichEditUtil.Format.HTML_PREVIEW)) {
        	String contentAttribute = ConversionUtil.streamToString(isContent);
        	objRichTextAttributeJson.put("content", contentAttribute);
        }
		catch (Exception e) {
			// Any exception, from opening the stream or from converting it, gives this placeholder
			// div in place of the content.
			String contentAttribute = "<div class='contentDataErrorPlaceHolder'> </div>";
			objRichTextAttributeJson.put("content", contentAttribute);
		}

        returnValues.put("opReturn", objRichTextAttributeJson);

        return returnValues;
    }

    /**
     * Walks the structure below the given object and prints the names of the related objects.
     *
     * @param context
     * @param strObjectId
     * @throws Exception
     */
    private Hashtable<String, Object> getSmartRootStructure(final matrix.db.Context context, final String strObjectId)
        throws Exception {

    	// Starts a transaction only when none is active, and commits only the transaction it
    	// started itself, so a caller's open transaction is left for the caller to end.
    	int doTXEnd = 0;

    	if (!ContextUtil.isTransactionActive(context)) {
    		doTXEnd = 1;
    	}

    	DomainObject dobParentObject = null;
    	dobParentObject = DomainObject.newInstance(context,strObjectId);

    	// A comma-separated relationship pattern and a type pattern built from the schema type
    	// names limit which related objects the expansion returns.
    	String strRelationship = "Specification Structure,null,Requirement Validation,ParameterAggregation,ParameterUsage,Sub Requirement";

    	String strObjectTypes = ReqSchemaUtil.getRequirementType(context)
                + "," + ReqSchemaUtil.getChapterType(context) + "," + ReqSchemaUtil.getCommentType(context) + "," +   ReqSchemaUtil.getUseCaseType(context)
                + "," + ReqSchemaUtil.getTestCaseType(context)+ "," +   ReqSchemaUtil.getParameterType(context);

        StringList slSelectable = new StringList(2);
        slSelectable.addElement("id");
        slSelectable.addElement("name");

        // The transaction is started without update rights before the expansion iterator is
        // opened.
        if(doTXEnd == 1)
        	ContextUtil.startTransaction(context, false);

        // Selects only id and name of the target objects; the numeric and flag arguments are
        // passed to the library's expansion iterator as they stand.
        ExpansionIterator ItrStruct = dobParentObject.getExpansionIterator(context, strRelationship, strObjectTypes, slSelectable, new StringList(), true, true,  (short)0,"", "", (short)0,true, false, (short)100,true);

        // Each related object's name is written to standard output; nothing is collected for the
        // caller.
        while(ItrStruct.hasNext()) {
  		  RelationshipWithSelect RelWithSelect= ItrStruct.next();
  		  System.out.println(RelWithSelect.getTargetSelectData("name"));
  		  }

        ItrStruct.close();

        // Commits only when this method opened the transaction, pairing with the earlier check.
        if (doTXEnd == 1)
			ContextUtil.commitTransaction(context);

        // Always returns null; callers get no result table from this method.
        return null;

    }

    /**
     * Reads the basic and requirement attributes of the given object.
     *
     * @param context
     * @param strObjectId
     * @throws MatrixException
     */
    private Hashtable<String, Object> getAllAttributes(final matrix.db.Context context, final String strObjectId)
        throws MatrixException {

    	// Gives the same node shape as the root of getAllStructure, with classification,
    	// difficulty, priority and estimated cost filled from the object. The other fields are
    	// sent as empty strings.
    	Hashtable<String, Object> returnValues = new Hashtable<>();
    	JSONObject objError = new JSONObject();

    	DomainObject dobParentObject = null;
    	dobParentObject = DomainObject.newInstance(context, strObjectId);

    	// Each "attribute[...]" selectable must be built the same way as the key used to read it
    	// from parentMap; a mismatch would yield a null field.
    	StringList slSelectParent = new StringList("id");
        slSelectParent.addElement("attribute["+ReqSchemaUtil.getTreeOrderAttribute(context)+ "]");
        slSelectParent.addElement("type");
        slSelectParent.addElement("name");
        slSelectParent.addElement("revision");
        slSelectParent.addElement("description");
       	slSelectParent.addElement("attribute["+ReqSchemaUtil.getTitleAttribute(context)+ "]");
       	slSelectParent.addElement("owner");
       	slSelectParent.addElement("attribute["+ReqSchemaUtil.getDifficultyAttribute(context)+ "]");
       	slSelectParent.addElement("attribute["+ReqSchemaUtil.getPriorityAttribute(context)+ "]");
       	slSelectParent.addElement("attribute["+ReqSchemaUtil.getEstimatedCostAttribute(context)+ "]");
       	slSelectParent.addElement("attribute["+ReqSchemaUtil.getRequirementClassificationAttribute(context)+ "]");

       	// An invalid id makes getInfo throw a MatrixException, which leaves this method and ends
       	// the whole request.
       	Map<?, ?> parentMap = dobParentObject.getInfo(context, slSelectParent);

       	JSONObject rootNode = new JSONObject();
       	rootNode.put("rowId", "0");
        rootNode.put("sequenceOrder","0");
        rootNode.put("objectId", (String)parentMap.get("id"));
        rootNode.put("name", (String)parentMap.get("name"));
        rootNode.put("revision",(String)parentMap.get("revision"));
        // Spaces are removed from the type, as in the other listing methods, so clients receive
        // names without spaces.
        rootNode.put("type", ((String)parentMap.get("type")).replace(" ", ""));
        rootNode.put("title",(String) parentMap.get("attribute["+ReqSchemaUtil.getTitleAttribute(context)+ "]"));
        rootNode.put("owner",(String) parentMap.get("owner"));
        rootNode.put("level","0");
        rootNode.put("content","");
        rootNode.put("classification",(String) parentMap.get("attribute["+ReqSchemaUtil.getRequirementClassificationAttribute(context)+ "]"));
        rootNode.put("status","");
        rootNode.put("ecro","");
        rootNode.put("lock","");
        rootNode.put("link","");
        rootNode.put("difficulty",(String) parentMap.get("attribute["+ReqSchemaUtil.getDifficultyAttribute(context)+ "]"));
        rootNode.put("priority",(String) parentMap.get("attribute["+ReqSchemaUtil.getPriorityAttribute(context)+ "]"));
        rootNode.put("estimatedCost",(String) parentMap.get("attribute["+ReqSchemaUtil.getEstimatedCostAttribute(context)+ "]"));

        // "RMTError" is always an empty object here, because no failure is caught in this method.
        returnValues.put("opReturn", rootNode);
        returnValues.put("RMTError", objError);

        return returnValues;
    }

    /**
     * This method is called to get the list of requirements specifications of current user
     *
     * @param context
     * @param jsonOutput
     * @param opr
     * @throws MatrixException
     */
    private Hashtable<String, Object> getRequirementSpecifications(final matrix.db.Context context, JSONObject jsonOutput, String opr)
       throws MatrixException,Exception {
    	// The selectable string for the title attribute is built once and used both in the select
    	// list and as the key when reading each result map.
    	String strTitlettrName = "attribute["+ReqSchemaUtil.getTitleAttribute(context)+ "]";
        String owner = "";
        // For the owned variant the search is limited to the current user; otherwise owner stays
        // "" and is passed unchanged to findObjects.
        if (opr.equals("getOwnedRequirementSpecifications")) {
            owner = context.getUser();
        }

        String type = ReqSchemaUtil.getRequirementSpecificationType(context);
        StringList selectAccessParams = new StringList("id");
        selectAccessParams.addElement("current.access[read]");
        // First query: finds the specification objects and their ids along with read access.
        MapList objectList = DomainObject.findObjects(context, type, null, null, owner, "*", null, true,selectAccessParams);

        // The ids are gathered into an array so that one bulk getInfo call can fetch all the
        // details.
        String[] objectId = new String[objectList.size()];

        for (int i = 0; i < objectList.size(); i++) {
            Map<?, ?> objMap = (Map<?, ?>) objectList.get(i);
            objectId[i] = (String) objMap.get("id");
        }

        StringList slSelectParent = new StringList("id");
        slSelectParent.addElement("current.access[read]");
        slSelectParent.addElement("type");
        slSelectParent.addElement("name");
        slSelectParent.addElement("owner");
        slSelectParent.addElement("revision");
        slSelectParent.addElement("description");
        slSelectParent.addElement("current");
        slSelectParent.addElement("modified");
        slSelectParent.addElement("policy");
        slSelectParent.addElement(strTitlettrName);

        // The bulk getInfo result is read by the same index as objectList below, so both lists are
        // expected in the same order.
        MapList objectSpecificationList = DomainObject.getInfo(context, objectId,slSelectParent);

        String versionPolicy = ReqSchemaUtil.getVersionPolicy(context);

        // The loop walks backwards so that removing entry i does not shift entries not yet
        // visited, which keeps index i valid for both lists.
        for (int i = objectSpecificationList.size() - 1; i >= 0; i--) {
            Map objDetailsMap = (Map) objectSpecificationList.get(i);

            // The read-access value comes from the first query's map at the same index and is
            // copied into the detail map.
            Map<?, ?> accessMap = (Map<?, ?>) objectList.get(i);
            // Objects under the version policy are removed from the output; every other object
            // keeps its details.
            if (versionPolicy.equals(objDetailsMap.get("policy"))) {
            	objectSpecificationList.remove(i);
            } else {
                objDetailsMap.put("current.access[read]",(String) accessMap.get("current.access[read]"));
            }
        }

        // Each remaining specification becomes its own element of the shared "operation" array;
        // the return value is always null.
        for ( int i = 0 ; i < objectSpecificationList.size() ; i++) {
        JSONObject JsonOutput = new JSONObject();
        Map<?,?> OutputMap = (Map<?, ?>)objectSpecificationList.get(i);
        JsonOutput.put("objectId",(String)OutputMap.get("id"));
        JsonOutput.put("name",(String)OutputMap.get("name"));
        JsonOutput.put("revision",(String)OutputMap.get("revision"));
        // Spaces are removed from the type name, e.g. "Requirement Specification" becomes
        // "RequirementSpecification".
        JsonOutput.put("type",((String)OutputMap.get("type")).replace(" ", ""));
        JsonOutput.put("title",(String)OutputMap.get(strTitlettrName));
        JsonOutput.put("owner",(String)OutputMap.get("owner"));
        JsonOutput.put("status",(String)OutputMap.get("current"));
        JsonOutput.put("modified",(String)OutputMap.get("modified"));
        JSONArray objJsonArray = jsonOutput.getJSONArray("operation");
        objJsonArray.put(JsonOutput);
        jsonOutput.put("operation", objJsonArray);
        }

        return null;
      }

    /**
     * This method is called to get the list of requirements of current user
     *
     * @param context
     * @param jsonOutput
     * @param opr
     * @throws MatrixException
     */
    private Hashtable<String, Object> getRequirements(final matrix.db.Context context, JSONObject jsonOutput, String opr)
      throws MatrixException,Exception {
    	// Writes into jsonOutput directly and returns null. With any opr other than
    	// "getOwnedRequirements" it adds nothing.
    	Object args;
        if (opr.equals("getOwnedRequirements")) {
             args = JPO.packArgs(new HashMap<>());
             // The JPO gets an empty packed argument map and returns maps with an "id" key for
             // each requirement.
             MapList objectList = (MapList) JPO.invoke(context, "emxRequirement", null, "getOwnedRequirements", (String[])args, MapList.class);

            for (int i = 0; i < objectList.size(); i++) {
                Map<?, ?> objectMap = (Map<?, ?>) objectList.get(i);
                JSONObject finalOutput = new JSONObject();
                // Each requirement is fetched with its own getInfo call, so the number of database
                // reads grows with the number of requirements.
                DomainObject requirement = DomainObject.newInstance(context, (String) objectMap.get("id"));

                StringList strSelects = new StringList("id");
         	    strSelects.addElement("type");
         	    strSelects.addElement("name");
         	    strSelects.addElement("revision");
         	    strSelects.addElement("description");
         	    strSelects.addElement("modified");
         	    strSelects.addElement("current");
         	strSelects.addElement("attribute["+ReqSchemaUtil.getTitleAttribute(context)+ "]");
         	strSelects.addElement("owner");

         	// An invalid id here throws and ends the whole request.
         	Map<?, ?> objectInfo = (requirement).getInfo(context,strSelects);

         	finalOutput.put("objectId", (String)objectInfo.get("id"));
         	finalOutput.put("name", (String)objectInfo.get("name"));
         	finalOutput.put("revision",(String)objectInfo.get("revision"));
         	finalOutput.put("type",((String)objectInfo.get("type")).replace(" ", ""));
         	finalOutput.put("title",(String)objectInfo.get("attribute["+ReqSchemaUtil.getTitleAttribute(context)+ "]"));
         	finalOutput.put("owner",(String)objectInfo.get("owner"));
         	finalOutput.put("status",(String)objectInfo.get("current"));
         	finalOutput.put("modified",(String)objectInfo.get("modified"));

            // Each requirement is appended as its own element of the "operation" array, after any
            // rows added by earlier operations.
            JSONArray objJsonArray = jsonOutput.getJSONArray("operation");
            objJsonArray.put(finalOutput);
            jsonOutput.put("operation", objJsonArray);
            }
        }
        return null;
    }

    /**
     * Lists the range values of the given attribute together with their display names.
     *
     * @param context
     * @param strAttributeName
     * @throws MatrixException
     */
    private Hashtable<String, Object> getRange(final matrix.db.Context context, final String strAttributeName)
        throws MatrixException {
    	// The results array is attached to responseData before the try, so even on a
    	// MatrixException the response holds "results", empty or partly filled.
    	Hashtable<String, Object> returnValues = new Hashtable<>();
    	JSONObject objError = new JSONObject();
    	JSONObject responseData = new JSONObject();
        JSONArray results = new JSONArray();
        // Every later append reads the array back from responseData, changes it and puts it back,
        // which keeps one shared array object.
        responseData.put("results", results);

        try {
	        // Range values are read in the order the framework returns them.
	        StringList ranges = FrameworkUtil.getRanges(context, strAttributeName);
	        String strRangeValue = null;
	        for (int i=0; i<ranges.size(); i++) {
	            strRangeValue = (String)ranges.get(i);
	            // Entry format is "value|displayName " with a trailing space. Example: attribute
	            // "Priority" and value "High" look up key "emxFramework.Range.Priority.High".
	            strRangeValue = strRangeValue + "|" +  EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Range." + strAttributeName.replace(" ", "_") + "." + strRangeValue.replace(" ", "_")) + " ";
	            JSONArray arr = (JSONArray) responseData.get("results");
	            arr.put(strRangeValue);
	            responseData.put("results",arr);
	         }
        } catch (MatrixException e){
        	// Only MatrixException is caught; other exceptions, such as from the resource bundle,
        	// leave the method and end the request.
        	objError.put("message", "MatrixException");
            objError.put("detailedMessage", e.getMessage());
        }

        // Both entries are always set, so the caller can rely on "opReturn" being present.
        returnValues.put("opReturn", responseData);
        returnValues.put("RMTError", objError);
        return returnValues;
    }

    /**
     * This method is called to get object id of existing object
     *
     * @param context
     * @param strObjectName
     * @param strObjectType
     * @throws MatrixException
     */
    private Hashtable<String, Object> getExistingObject(final matrix.db.Context context, final String strObjectName, final String strObjectType)
        throws MatrixException {
    	// On success the single result entry is "objectId|name"; with zero or several matches the
    	// results array stays empty.
    	Hashtable<String, Object> returnValues = new Hashtable<>();
    	JSONObject objError = new JSONObject();
    	JSONObject responseData = new JSONObject();
        JSONArray results = new JSONArray();
        responseData.put("results", results);

        try
        {
	        // Builds a where clause that keeps only the latest revision, using a major-revision
	        // selectable when the specification policy has a major sequence and "last" otherwise.
	        StringBuffer stringBuffer = new StringBuffer(50);
	        stringBuffer.append("(");
	        stringBuffer.append("revision");
	        stringBuffer.append(" == ");
	        // The policy checked is the requirement specification policy, whatever type is being
	        // searched.
	        stringBuffer.append(
	                (new Policy(RequirementsUtil.getRequirementSpecificationPolicy(context))).hasMajorSequence(context) ? "majorid.lastmajorid.bestsofar.majorrevision" : "last");
	        stringBuffer.append(")");

	        StringList selectables = new StringList(1);
	        selectables.addElement("id");
	        MapList requirementSpecificationList = null;
	        // Exact name match on the given type, with wildcards for revision, owner and vault.
	        requirementSpecificationList = DomainObject.findObjects(context, strObjectType, strObjectName, "*", "*", "*", stringBuffer.toString(), false, selectables);

	        // An answer is given only when the name is unique among latest revisions; otherwise
	        // the caller gets an empty list.
	        if ((requirementSpecificationList.size()) == 1) {
	            String strSpecId = (String) ((Map<?, ?>) requirementSpecificationList.get(0)).get("id");
	            JSONArray arr = (JSONArray) responseData.get("results");
                // The name sent back is the name the caller asked for, not a value read from the
                // database.
                arr.put(strSpecId+"|"+strObjectName);
                responseData.put("results",arr);
	        }

        } catch (MatrixException e){
        	objError.put("message", "MatrixException");
            objError.put("detailedMessage", e.getMessage());
        }

        returnValues.put("opReturn", responseData);
        returnValues.put("RMTError", objError);
        return returnValues;
    }

    /**
     * Lists the names of the latest objects of the given type whose name starts with the given text.
     *
     * @param context
     * @param strObjectName
     * @param strObjectType
     * @throws MatrixException
     */
    private Hashtable<String, Object> getExistingObjectsWithName(final matrix.db.Context context, final String strObjectName, final String strObjectType)
        throws MatrixException {
    	// Same latest-revision filter as getExistingObject, but it matches names by prefix and
    	// returns names only.
    	Hashtable<String, Object> returnValues = new Hashtable<>();
    	JSONObject objError = new JSONObject();
    	JSONObject responseData = new JSONObject();
        JSONArray results = new JSONArray();
        responseData.put("results", results);

        try
        {
	        StringBuffer stringBuffer = new StringBuffer(50);
	        stringBuffer.append("(");
	        stringBuffer.append("revision");
	        stringBuffer.append(" == ");
	        stringBuffer.append(
	                (new Policy(RequirementsUtil.getRequirementSpecificationPolicy(context))).hasMajorSequence(context) ? "majorid.lastmajorid.bestsofar.majorrevision" : "last");
	        stringBuffer.append(")");
	        String strImportSearchLimit;
	        // Default cap on the number of results when the property is missing, empty or not
	        // numeric.
	        int nImportSearchLimit = 50;

	        StringList selectables = new StringList(1);
	        selectables.addElement("name");

	        try {
	            // Any failure here, including a value that does not parse as an integer, is
	            // swallowed, and the limit stays 50.
	            strImportSearchLimit = FrameworkProperties.getProperty(context,"emxRequirements.ExcelCapture.SearchLimit");
	            if (strImportSearchLimit != null && strImportSearchLimit.trim().length() > 0) {
	                nImportSearchLimit = Integer.valueOf(strImportSearchLimit.trim());
	            }
	        } catch (Exception ex) {

	        }
	        MapList requirementSpecificationList = null;
	        // The trailing "*" makes the name a prefix pattern, so "REQ" matches "REQ-001". The
	        // type is trimmed and the limit is cast to short.
	        requirementSpecificationList = DomainObject.findObjects(context, strObjectType.trim(), strObjectName+"*", "*", "*", "*", stringBuffer.toString(), null, false, selectables,(short)nImportSearchLimit);

	        // Names are added in the order the search returns them.
	        for (int i=0; i < requirementSpecificationList.size();i++) {
	        	Map<?, ?> SpecId =  (Map<?, ?>) requirementSpecificationList.get(i);
	        	JSONArray arr = (JSONArray) responseData.get("results");
                arr.put((String) SpecId.get("name"));
                responseData.put("results",arr);
	        }

        } catch (MatrixException e){
        	objError.put("message", "MatrixException");
            objError.put("detailedMessage", e.getMessage());
        }

        returnValues.put("opReturn", responseData);
        returnValues.put("RMTError", objError);
        return returnValues;
    }

    /**
     * Lists the names of the latest objects of the given type.
     *
     * @param context
     * @param strObjectType
     * @throws MatrixException
     */
    private Hashtable<String, Object> getExistingObjects(final matrix.db.Context context, final String strObjectType)
        throws MatrixException {
    	// Returns the names of all latest revisions of the type in one results array; there is no
    	// limit, unlike the prefix search.
    	Hashtable<String, Object> returnValues = new Hashtable<>();
    	JSONObject objError = new JSONObject();
    	JSONObject responseData = new JSONObject();
        JSONArray results = new JSONArray();
        responseData.put("results", results);

        try
        {
	        StringBuffer stringBuffer = new StringBuffer(50);
	        stringBuffer.append("(");
	        stringBuffer.append("revision");
	        stringBuffer.append(" == ");
	        stringBuffer.append(
	                (new Policy(RequirementsUtil.getRequirementSpecificationPolicy(context))).hasMajorSequence(context) ? "majorid.lastmajorid.bestsofar.majorrevision" : "last");
	        stringBuffer.append(")");

	        StringList selectables = new StringList(1);
	        selectables.addElement("name");
	        MapList requirementSpecificationList = null;
	        // A "*" name pattern matches every name; only the revision filter narrows the result.
	        requirementSpecificationList = DomainObject.findObjects(context, strObjectType, "*", "*", "*", "*", stringBuffer.toString(), false, selectables);

	        for (int i=0; i < requirementSpecificationList.size();i++) {
	        	Map<?, ?> SpecId =  (Map<?, ?>) requirementSpecificationList.get(i);
	        	JSONArray arr = (JSONArray) responseData.get("results");
                arr.put((String) SpecId.get("name"));
                responseData.put("results",arr);
	        }

        } catch (MatrixException e){
        	objError.put("message", "MatrixException");
            objError.put("detailedMessage", e.getMessage());
        }

        returnValues.put("opReturn", responseData);
        returnValues.put("RMTError", objError);
        return returnValues;
    }

    /**
     * Lists the policies of the given type together with their display names.
     *
     * @param context
     * @param strObjectType
     * @throws MatrixException
     */
    private Hashtable<String, Object> getPolicies(final matrix.db.Context context, final String strObjectType)
        throws MatrixException {

    	// Each entry is "policyName|displayName"; a MatrixException leaves a partly filled list
    	// and an error object.
    	Hashtable<String, Object> returnValues = new Hashtable<>();
    	JSONObject objError = new JSONObject();
    	JSONObject responseData = new JSONObject();
        JSONArray results = new JSONArray();
        responseData.put("results", results);
        try {
	        // The false argument is passed to mxType.getPolicies as it stands; each returned map
	        // supplies a "name".
	        MapList policyList = mxType.getPolicies(context, strObjectType, false);

	        for (int i=0; i < policyList.size(); i++) {
	        	String strPolicyValue = (String)((Map<?,?>)policyList.get(i)).get("name");
	        	// The display key replaces spaces with underscores, so policy "Requirement
	        	// Version" looks up "emxFramework.Policy.Requirement_Version".
	        	strPolicyValue = strPolicyValue + "|" +  EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(),"emxFramework.Policy."+ strPolicyValue.replace(" ", "_"));
	        	JSONArray arr = (JSONArray) responseData.get("results");
                arr.put(strPolicyValue);
                responseData.put("results",arr);
	        }
        }
        catch (MatrixException e1){
        	objError.put("message", "MatrixException");
            objError.put("detailedMessage", e1.getMessage());
        }
        returnValues.put("opReturn", responseData);
        returnValues.put("RMTError", objError);
        return returnValues;
    }

    /**
     * Lists the attributes that can be captured for the given type, with display names,
     * ranges, extension attributes and configured custom attributes.
     *
     * @param context
     * @param strObjectType
     * @throws MatrixException
     */
    private Hashtable<String, Object> getAttributes(final matrix.db.Context context, final String strObjectType)
        throws MatrixException {

    	// Two separate try blocks fill one results list. If both fail, the second error overwrites
    	// the first in objError.
    	Hashtable<String, Object> returnValues = new Hashtable<>();
    	JSONObject objError = new JSONObject();
    	JSONObject responseData = new JSONObject();
        JSONArray results = new JSONArray();
        responseData.put("results", results);
        String strEXTTypeInterface = "";
        String strExtendedattributes ="";
        try
        {

        	// Maps the requested type to the name of its extension interface by case-insensitive
        	// comparison; any other type keeps an empty name and skips the extension step.
        	if (RequirementsUtil.getRequirementSpecificationType(context).equalsIgnoreCase(strObjectType)) {
        		strEXTTypeInterface = "XP_RequirementSpecification_Ext";
	    	}
        	else if (RequirementsUtil.getRequirementGroupType(context).equalsIgnoreCase(strObjectType)) {
        		strEXTTypeInterface = "XP_RequirementGroup_Ext";
	    	}
	        else if (RequirementsUtil.getRequirementType(context).equalsIgnoreCase(strObjectType)) {
	        	strEXTTypeInterface = "XP_Requirement_Ext";
	        }
	        else if (RequirementsUtil.getChapterType(context).equalsIgnoreCase(strObjectType)) {
	        	strEXTTypeInterface = "XP_Chapter_Ext";
	        }
	        else if (RequirementsUtil.getCommentType(context).equalsIgnoreCase(strObjectType)) {
	        	strEXTTypeInterface = "XP_Comment_Ext";
	        }
	        else if (RequirementsUtil.getUseCaseType(context).equalsIgnoreCase(strObjectType)) {
	        	strEXTTypeInterface = "XP_UseCase_Ext";
	        }
	        else if (RequirementsUtil.getTestCaseType(context).equalsIgnoreCase(strObjectType)) {
	        	strEXTTypeInterface = "XP_TestCase_Ext";
	        }

	        // Attributes named in this comma-separated property are left out of the list; each
	        // name is trimmed before comparison.
	        ArrayList<String> UnAllowedAttributes = new ArrayList<>();
        	String sUnAllowedAttributes = EnoviaResourceBundle.getProperty(context,"emxRequirements.ExcelCapture.UnallowedAttributes");
        	String a[] = sUnAllowedAttributes.split(",");
        	for(int i=0; i<a.length; i++) {
        		UnAllowedAttributes.add(a[i].trim());
        	}
        	ArrayList<String> allValues = new ArrayList<>();
        	// The type's own attributes are read after the three basic fields, so Name, Owner and
        	// Revision always come first.
        	MapList mattributeList = mxType.getAttributes(context, strObjectType);

        	// Basic fields use the fixed keys "Name", "Owner" and "Revision" with their localized
        	// labels, in the same "key|label" form as attributes.
        	String strAttributeValue  = "Name|" +  EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(),"emxFramework.Basic.Name");
        	allValues.add(strAttributeValue);
        	strAttributeValue = "Owner|" +  EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(),"emxFramework.Basic.Owner");
        	allValues.add(strAttributeValue);
        	strAttributeValue = "Revision|" +  EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(),"emxFramework.Basic.Revision");
        	allValues.add(strAttributeValue);

        	String strAttribute;
	        StringList ranges;
	        String strRangeValue;

	        for (int i=0; i<mattributeList.size(); i++) {
	            strAttribute = (String)((Map<?, ?>)mattributeList.get(i)).get("name");
	            // Matching is exact and case-sensitive against the trimmed names from the
	            // property.
	            if (!UnAllowedAttributes.contains(strAttribute)){
	            	// The range list can be null, which the next check allows for; every range
	            	// value found is appended to the entry.
	            	ranges  = RequirementsCommon.getAttributeRange(context,strAttribute);
	            	strRangeValue = strAttribute + "|" +  EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(),"emxFramework.Attribute."+ strAttribute.replace(" ", "_"));
	            	// Entry format is "attribute|label|range1|range2...". Example:
	            	// "Priority|Priority|High|Medium|Low".
	            	if (ranges != null)
	               	for (Iterator<?> iterator = ranges.iterator(); iterator.hasNext();) {
	      	            String strRangeName = (String) iterator.next();
	      	            strRangeValue = strRangeValue + "|" + strRangeName;
	      	            }
	            	allValues.add(strRangeValue);
	            }
	         }

	        // The extension step runs only for the seven recognized types.
	        if(!strEXTTypeInterface.equalsIgnoreCase("")) {
	        	String strEXTTypeInterfaceE = "";

	        	String args[] = new String[1];
			    args[0] = strEXTTypeInterface;
			    // Listing the interface returns its name only when it exists, so comparing that
			    // output with the name tells whether to query its attributes.
			    strEXTTypeInterfaceE = MqlUtil.mqlCommand(context,"list interface $1", args);
			    if(strEXTTypeInterface.equalsIgnoreCase(strEXTTypeInterfaceE)) {

			    args = new String[2];
			    args[0] = strEXTTypeInterface;
			    args[1] = "attribute";
			    // The dump output is a comma-separated list of attribute names, which is split
			    // below.
			    strExtendedattributes = MqlUtil.mqlCommand(context,"print interface $1 select $2 dump", args);
			    }
	        }

	        // Output is skipped when it is empty or the literal text "null".
	        if (!"null".equalsIgnoreCase(strExtendedattributes) && !strExtendedattributes.equalsIgnoreCase("") ) {
            	String b[] = strExtendedattributes.split(",");
            	for(int i=0; i<b.length; i++) {
            		// Extension entries use "interface.attribute|attribute". Example:
            		// "XP_Requirement_Ext.Risk|Risk", with the plain name serving as the label.
            		allValues.add(strEXTTypeInterface + "." + b[i] + "|" + b[i]);
            	}
            }

	        // All collected values are appended at once, so a failure before this point leaves
	        // results empty from this block.
	        JSONArray arr = (JSONArray) responseData.get("results");
	        for(int i=0;i< allValues.size();i++)
             arr.put((String)allValues.get(i));
            responseData.put("results",arr);

        } catch (Exception e1){
        	objError.put("message", "Exception");
            objError.put("detailedMessage", e1.getMessage());
        }

        // This block runs even if the first one failed, so custom attributes can appear without
        // the standard ones.
        try
        {
        	String strTypeAttributesPropery = "";
            // Spaces become underscores in every property key built from the type, e.g. "Test
            // Case" gives "emxRequirements.Test_Case.Attributes".
            String strTypeKey = strObjectType.replace(" ", "_");
        	String strPropertyKey = "emxRequirements."+strTypeKey+".Attributes";
        	try {
        		// A missing property gives an empty string instead of an error.
        		strTypeAttributesPropery = EnoviaResourceBundle.getProperty(context,strPropertyKey);
			} catch (FrameworkException e1) {
				strTypeAttributesPropery = "";
			}
            // Custom attributes in the property are separated by "|"; each one becomes its own
            // result entry.
            String[] Attributes = strTypeAttributesPropery.split("\\|");
            for (int i=0; i < Attributes.length;i++) {
            	String strAttributes = Attributes[i];
            	String strRanges = "";
            	// The range property is optional; any lookup failure leaves strRanges empty, and
            	// the entry then has no range part.
            	try {
            		strRanges = EnoviaResourceBundle.getProperty(context, "emxRequirements."+strTypeKey+"."+strAttributes.replace(" ", "_")+".Range");
            	}
            	catch (Exception exp) {

            	}
            	// Custom labels come from the requirements string resource, not the framework one
            	// used for standard attributes.
            	String strAttributeValueCustom = strAttributes + "|" +  EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(),"emxRequirements.Attribute."+ strAttributes.replace(" ", "_"));
            	if(!strRanges.isEmpty())
            		strAttributeValueCustom = strAttributeValueCustom + "|" + strRanges;
            	JSONArray arr = (JSONArray) responseData.get("results");
                arr.put(strAttributeValueCustom);
                responseData.put("results",arr);
            }

        } catch (Exception e){
        	objError.put("message", "MatrixException");
            objError.put("detailedMessage", e.getMessage());
        }

        returnValues.put("opReturn", responseData);
        returnValues.put("RMTError", objError);
        return returnValues;
    }

    /**
     * Lists the given type and its derived types, followed by the configured custom types.
     *
     * @param context
     * @param strObjectType
     * @throws MatrixException
     */
    private Hashtable<String, Object> getSubTypes(final matrix.db.Context context,final String strObjectType)
        throws MatrixException {
    	// The first entry is the type itself with its label, then the derived types, then the
    	// custom types from configuration.
    	Hashtable<String, Object> returnValues = new Hashtable<>();
    	JSONObject objError = new JSONObject();
    	JSONObject responseData = new JSONObject();
        JSONArray results = new JSONArray();
        responseData.put("results", results);
        try
        {
	        ArrayList<String> allValues = new ArrayList<>();
	        // The label key uses underscores in place of spaces, e.g. "Test Case" looks up
	        // "emxFramework.Type.Test_Case".
	        allValues.add(strObjectType + "|" +  EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Type."+ strObjectType.replace(" ", "_")));
	        // Starting with an empty indent makes first-level children indented by two spaces,
	        // grandchildren by four, and so on.
	        ArrayList<String> mtList = getChildTypes(context, strObjectType, "");
       	 	for (int i=0; i < mtList.size(); i++) {
       	 		allValues.add((String)mtList.get(i));
       	 	}
       	 	JSONArray arr = (JSONArray) responseData.get("results");
            for(int i=0; i< allValues.size();i++)
            arr.put((String)allValues.get(i));
            responseData.put("results",arr);

        }catch (Exception e1){
        	objError.put("message", "MatrixException");
            objError.put("detailedMessage", e1.getMessage());
        }

        try
        {
        	String strTypeCustomPropery = "";
        	// Unlike the other keys in this class, this one keeps spaces in the type name as they
        	// are.
        	String strPropertyKey = "emxRequirements."+strObjectType+".CustoTypes";
        	try {
        		strTypeCustomPropery = EnoviaResourceBundle.getProperty(context,strPropertyKey);
			} catch (FrameworkException e1) {
				strTypeCustomPropery = "";
			}
            // The custom value is split on "|" and each piece is appended as its own result, with
            // no label lookup.
            String[] cType = strTypeCustomPropery.split("\\|");
            JSONArray arr = (JSONArray) responseData.get("results");
            for (int i=0; i < cType.length;i++) {
            	arr.put(cType[i]);
            }
            responseData.put("results",arr);

        } catch (Exception e){
        	objError.put("message", "Exception");
            objError.put("detailedMessage", e.getMessage());
        }

        returnValues.put("opReturn", responseData);
        returnValues.put("RMTError", objError);
        return returnValues;
    }

	/**
     * Recursively lists the derived types of the given type, indenting the display name per level.
     *
     * @param context
     * @param strObjectType
     * @param indentValue
     */
    private ArrayList<String> getChildTypes(final matrix.db.Context context, String strObjectType, String indentValue)
    {
    	// Adds two spaces per call, so depth shows in the label. For A with child B and grandchild
    	// C: "B|  labelB", then "C|    labelC".
    	indentValue = indentValue+"  ";
    	ArrayList<String> returnlist = new ArrayList<>();

    	try
    	{
	        // Only direct children are read here; the deeper levels come from the recursive call
	        // below.
	        StringList mtList = ProductLineUtil.getChildrenTypesToFirstLevel(context, strObjectType);
	        for (int i=0; i < mtList.size(); i++) {
	        	String type = (String)mtList.get(i);
	        	// Each entry is "type|indent+label"; the type name itself stays unindented so
	        	// clients can use it as a key.
	        	returnlist.add(type +"|"+indentValue + EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",context.getLocale(),"emxFramework.Type."+type.replace(" ", "_")));
	        	 // Depth first: each child's whole subtree is added right after the child, so the
	        	 // list reads like an outline.
	        	 ArrayList<String> mtList1 = getChildTypes(context,type,indentValue);
	        		for (int j=0; j < mtList1.size(); j++) {
	        			returnlist.add(mtList1.get(j).toString());
	                   }
	        }
    	}
    	catch(Exception ex)
    	{

    	}
        // Any exception is swallowed, and whatever was collected before it is returned, so a
        // failure shortens the list without an error.
        return returnlist;
    }

   /**
    * This method is called to get Mask read write status of request object
    *
    * @param context
    * @param strObjectType
    * @throws MatrixException
    */
   private Hashtable<String, Object>  getMaskStatus(final matrix.db.Context context, final String strObjectType)
       throws ErrorType,MatrixException {
    	// Chooses property keys based on how many underscore-separated words the type name has.
    	// Results are "attribute|readWrite" for the family attributes, followed by the type's own
    	// attributes when it has several words.
    	Hashtable<String, Object> returnValues = new Hashtable<>();
    	JSONObject objError = new JSONObject();
    	JSONObject responseData = new JSONObject();
        JSONArray results = new JSONArray();
        responseData.put("results", results);
        String ColumnData[] = new String[1];
    	try
    	{

            // Spaces become underscores, so "Test Case" becomes "Test_Case" and counts as two
            // words.
            String strTypeKey = strObjectType.replace(" ", "_");
            String strTypeAttributesPropery = "";
            String strTypeFiedPropery = "";
            String strTypeKey1 = "";

            String[] Attributes ;

        	// A one-word type such as "Requirement" uses its own keys; a multi-word type is mapped
        	// to a family by the first word found among Requirement, Chapter and Comment.
        	String[] strTypeKeys = strTypeKey.split("_");
        	if(1 == strTypeKeys.length) {
         	   strTypeFiedPropery = "emxRequirements."+strTypeKey+".Attributes";
         	   strTypeKey1=strTypeKey;
            }
        	else if(1 < strTypeKeys.length) {
        		// Order matters: a name containing both "Requirement" and "Chapter" is treated as
        		// a Requirement.
        		if(strTypeKey.contains("Requirement")) {
        			strTypeFiedPropery = "emxRequirements.Requirement.Attributes";
        			strTypeKey1="Requirement";
        	   }
        		else if(strTypeKey.contains("Chapter")) {
        			strTypeFiedPropery = "emxRequirements.Chapter.Attributes";
        			strTypeKey1="Chapter";
        	   }
        		else if(strTypeKey.contains("Comment")) {
        			strTypeFiedPropery = "emxRequirements.Comment.Attributes";
        			strTypeKey1="Comment";
        	   }
            }

        	// A missing property throws and is caught at the end, leaving results empty apart from
        	// entries already added.
        	strTypeAttributesPropery = EnoviaResourceBundle.getProperty(context,strTypeFiedPropery);

        	ColumnData = new String[0];
        	Attributes = strTypeAttributesPropery.split("\\|");
             for (int i=0; i < Attributes.length;i++) {
             	String strAttributes = Attributes[i];
             	// The mask key is built from the family name, e.g.
             	// "emxRequirements.Mask.Requirement.Title.ReadWrite".
             	String readWriteStatusPropery = EnoviaResourceBundle.getProperty(context,"emxRequirements.Mask." + strTypeKey1 + "."+strAttributes+".ReadWrite");

             	JSONArray arr = (JSONArray) responseData.get("results");
                 arr.put(strAttributes + "|"+ readWriteStatusPropery);
                 responseData.put("results",arr);
             }

        	// Multi-word types also add their own attributes, using keys with the full underscored
        	// type name.
        	if(1 < strTypeKeys.length) {
                 // The type-specific attribute list is again separated by "|".
                 String strTypeAttributesPropery1 = EnoviaResourceBundle.getProperty(context, "emxRequirements."+ strTypeKey +".Attributes");
                 String[] Attributes1 = strTypeAttributesPropery1.split("\\|");

                 if(strTypeAttributesPropery1.length()>0) {
                     String[] concatAttributes = new String[(ColumnData.length + Attributes1.length)];
                     for(int i=0;i < ColumnData.length;i++) {
                     	concatAttributes[i] = ColumnData[i];
                     }
                     // ColumnData was reset to length 0, so j starts at 0 and concatAttributes
                     // holds only the type-specific entries.
                     for(int i=0,j=ColumnData.length;i < Attributes1.length;i++,j++) {
                     	String strReadWriteStatus = EnoviaResourceBundle.getProperty(context, "emxRequirements.Mask." + strTypeKey + "."+Attributes1[i]+".ReadWrite");
                     	concatAttributes[j]= Attributes1[i]+"|"+strReadWriteStatus;
                     }

                     String[] uniqueAttributes = new String[concatAttributes.length];

                     // The type-specific entries are appended after the family entries already in
                     // results.
                     for(int i=0;i < concatAttributes.length;i++) {
                     	JSONArray arr = (JSONArray) responseData.get("results");
                         arr.put(concatAttributes[i]);
                         responseData.put("results",arr);
                      }

                 }

            }
    	}
    	catch (Exception e){
    		objError.put("message", "Exception");
            objError.put("detailedMessage", e.getMessage());
    	}
        returnValues.put("opReturn", responseData);
        returnValues.put("RMTError", objError);
        return returnValues;
    }

   /**
    * This method is called to get all available capture types that user can capture
    *
    * @param context
    * @throws MatrixException
    */
    private Hashtable<String, Object>  getAvailableCaptureTypes(final matrix.db.Context context)
       throws ErrorType,MatrixException {
    	// The types come from one comma-separated property, and each listed type is followed by
    	// its indented derived types.
    	Hashtable<String, Object> returnValues = new Hashtable<>();
    	JSONObject objError = new JSONObject();
    	JSONObject responseData = new JSONObject();
        JSONArray results = new JSONArray();
        responseData.put("results", results);

    	try
    	{
            ArrayList<String> allValues = new ArrayList<>();

            // A missing property throws and is caught below, giving an empty result list and an
            // error object.
            String strTypes = EnoviaResourceBundle.getProperty(context,"emxRequirements.ExcelCapture.AvailableTypes");
            String a [] = strTypes.split(",");
            for(int i=0; i<a.length;i++) {
            	String type = a[i].trim();
            	// Type names are trimmed before use, so "Requirement, Chapter" works with a space
            	// after the comma.
            	allValues.add(type +"|"+  EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",context.getLocale(),"emxFramework.Type."+type.replace(" ", "_")));
            	// Reuses getChildTypes with an empty indent, so derived types appear indented
            	// beneath their base type.
            	ArrayList<String> mtList = getChildTypes(context,type,"");
            	for (int j=0; j < mtList.size(); j++) {
            		allValues.add(mtList.get(j).toString());
                }
            }
            // All values are appended in collection order once every type has been processed.
            for(int i=0;i < allValues.size() ; i++) {
         		JSONArray arr = (JSONArray) responseData.get("results");
                 arr.put((String)allValues.get(i));
                 responseData.put("results",arr);
            }
    	}
    	catch (Exception e){
    		objError.put("message", "Exception");
            objError.put("detailedMessage", e.getMessage());
    	}
        returnValues.put("opReturn", responseData);
        returnValues.put("RMTError", objError);
        return returnValues;
    }

   /**
    * This method is called to get possible parents of the requested type, walking up the
    * type hierarchy until a configured parent is found
    *
    * @param context
    * @param strobjectType
    * @throws MatrixException
    */
   private Hashtable<String, Object> getAvailableParentTypes(final matrix.db.Context context, final String strobjectType)
       throws ErrorType,MatrixException {
    	// Results hold exactly three slots: parent types, relationships and file-checkin flags.
    	// Each slot is pipe-joined across Parent1, Parent2 and so on. Example:
    	// ["Chapter|Requirement Specification", "RelA|RelB", "true|false"].
    	Hashtable<String, Object> returnValues = new Hashtable<>();
    	JSONObject objError = new JSONObject();
    	JSONObject responseData = new JSONObject();
    	JSONArray results = new JSONArray();
        responseData.put("results", results);

    	try
    	{
    		// The outer loop climbs from the requested type to its ancestors until a type with a
    		// Parent1 setting is found or there is no parent left.
    		Boolean loop2 = true;
    		String searchType = strobjectType;
    		while(loop2)
    		{
    			String strAvailableParentsTypeKey = "";
    			String strAvailableParentRelationshipKey  = "";
    			String strAvailableParentIsFileCheckinEnabled = "";

    			// Keys replace spaces with underscores, e.g.
    			// "emxRequirements.ExcelCapture.Test_Case.Parent1.Type".
    			String strTypeKey = "emxRequirements.ExcelCapture."+searchType.replace(' ','_')+".Parent1.Type";
    			String strRelationshipKey = "emxRequirements.ExcelCapture."+searchType.replace(' ','_')+".Parent1.Relationship";
    			String strIsFileCheckinKey = "emxRequirements.ExcelCapture."+searchType.replace(' ','_')+".Parent1.FileCheckinEnabled";
    			// Each Parent1 lookup is guarded on its own; a failing lookup leaves that value
    			// empty, which counts as not configured.
    			try {
    				strAvailableParentsTypeKey = EnoviaResourceBundle.getProperty(context, strTypeKey);
				} catch (Exception e) {
				}
    			try {
    				strAvailableParentRelationshipKey = EnoviaResourceBundle.getProperty(context, strRelationshipKey);
				} catch (Exception e) {
				}
    			try {
    				strAvailableParentIsFileCheckinEnabled = EnoviaResourceBundle.getProperty(context, strIsFileCheckinKey);
				} catch (Exception e) {
				}
    			// All three values must be non-empty and differ from their own key; a lookup that
    			// returns the key text itself is treated as an unset property.
    			if(!strAvailableParentsTypeKey.equals("") && !strAvailableParentRelationshipKey.equals("") && !strAvailableParentIsFileCheckinEnabled.equals("")
    					&& !strAvailableParentsTypeKey.equals(strTypeKey) && !strAvailableParentRelationshipKey.equals(strRelationshipKey) && !strAvailableParentIsFileCheckinEnabled.equals(strIsFileCheckinKey)) {
					JSONArray arr = (JSONArray) responseData.get("results");
					arr.put(strAvailableParentsTypeKey);
					arr.put(strAvailableParentRelationshipKey);
					arr.put(strAvailableParentIsFileCheckinEnabled);
					responseData.put("results", arr);
					loop2 = false;
            		// Further parents are read from Parent2 upward and stop at the first index
            		// where any of the three values is missing.
            		Boolean loop = true;
        			// Numbering is consecutive: a gap such as a missing Parent3 hides Parent4 and
        			// beyond.
        			int i = 2;
        			while(loop) {
    					strTypeKey = "emxRequirements.ExcelCapture."+searchType.replace(' ','_')+".Parent"+i+".Type";
    					strRelationshipKey = "emxRequirements.ExcelCapture."+searchType.replace(' ','_')+".Parent"+i+".Relationship";
    					strIsFileCheckinKey = "emxRequirements.ExcelCapture."+searchType.replace(' ','_')+".Parent"+i+".FileCheckinEnabled";
    					strAvailableParentsTypeKey = EnoviaResourceBundle.getProperty(context, strTypeKey);
    					strAvailableParentRelationshipKey = EnoviaResourceBundle.getProperty(context, strRelationshipKey);
    					strAvailableParentIsFileCheckinEnabled = EnoviaResourceBundle.getProperty(context, strIsFileCheckinKey);
    					if(!strAvailableParentsTypeKey.equals("") && !strAvailableParentRelationshipKey.equals("") && !strAvailableParentIsFileCheckinEnabled.equals("")
    							&& !strAvailableParentsTypeKey.equals(strTypeKey) && !strAvailableParentRelationshipKey.equals(strRelationshipKey) && !strAvailableParentIsFileCheckinEnabled.equals(strIsFileCheckinKey)) {
    						JSONArray arr1 = (JSONArray) responseData.get("results");
    						// Positions 0, 1 and 2 are extended in place, so the three slots keep
    						// matching positions across their pipe-separated parts.
    						arr1.put(0, arr1.get(0)+"|"+strAvailableParentsTypeKey);
    						arr1.put(1, arr1.get(1)+"|"+strAvailableParentRelationshipKey);
    						arr1.put(2, arr1.get(2)+"|"+strAvailableParentIsFileCheckinEnabled);
    						responseData.put("results", arr1);
    						i = i+1;
    					}
            			else{
        					loop = false;
        				}
        			}
    			}
    			else{
    				// Moves to the supertype and tries again, so a derived type inherits its
    				// ancestor's parent settings.
    				searchType = (new BusinessType(searchType,new Vault("eService Administration"))).getParent(context);
    				// An empty parent name means the top of the hierarchy was reached with nothing
    				// configured, and results stay empty.
    				if(searchType.equals(""))
    					loop2 = false;
    			}
    		}

    	}
    	catch (Exception e){
    		objError.put("message", "Exception");
            objError.put("detailedMessage", e.getMessage());
    	}
        returnValues.put("opReturn", responseData);
        returnValues.put("RMTError", objError);
        return returnValues;
    }
}
