/*
 * Serves REST calls under /util for requirement objects: switching the session's security context,
 * a batch authoring call that creates, modifies, connects and disconnects business objects, and a
 * two-step file check-in (start, then end with a receipt). Each call authenticates the request
 * into a matrix Context; the authoring and check-in calls also require a TRM license reservation,
 * work inside a transaction and shut the context down in a finally block. Authoring helpers return
 * a Hashtable holding an "RMTError" JSON object, whose empty "code" means success, and an
 * "objectReturned" object. A map from client temporary ids to new object ids lets later operations
 * in one request refer to objects created earlier.
 */
package com.lanvebex.enovia.webapps.requirements.rest.Util;

import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTObjectMapper;
import com.lanvebex.enovia.webapps.richeditor.util.IRichEditUtil;
import com.lanvebex.enovia.webapps.richeditor.util.RichEditFactory;
import com.lanvebex.enovia.webapps.richeditor.util.RichEditUtil;
import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.requirements.ReqSchemaUtil;
import com.lanvebex.requirements.UnifiedAutonamingServices;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.common.util.AttributeUtil;
import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.Job;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkProperties;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.TreeOrderUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.mxAttr;
import com.calnera.apps.requirements.SpecificationStructure;
import com.calnera.apps.requirements.ui.UITableRichText;
import com.calnera.fcs.mcs.CheckinEnd;
import com.calnera.fcs.mcs.CheckinStart;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonValue;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectProxy;
import matrix.db.Policy;
import matrix.db.RelationshipType;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.apache.axis.encoding.Base64;
import org.apache.poi.util.IOUtils;

/**
 * UtilResource Class
 *
 * Manages the general REST services
 */
@Path("/util")
public class RMTUtilResource extends RestService {


	/**
	 * Stores a requested security context on the HTTP session, but only when the authenticated
	 * user holds it. Any exception answers 401 with the authentication message. This includes a
	 * failed login and a missing sContext parameter, which arrives as null and fails on indexOf.
	 */
	@Deprecated
	@GET
	@Path("/setContext")
	@Produces("application/json")
	public Response setContext(@Context HttpServletRequest request,@QueryParam("sContext") String sContext) {
		String message = null;
		matrix.db.Context ctx = null;
		try {
			ctx = authenticate (request);
			// Names are looked up for the user the request authenticated as, not for any user
			// named in the request.
			StringList securityContextList = PersonUtil.getSecurityContextsNames(ctx, ctx.getUser());


			// If "ctx::" appears anywhere in the text, the first five characters are dropped for
			// the comparison only. For example "ctx::Role.Org.Proj" is checked as "Role.Org.Proj",
			// while the session below still receives the full original string.
			if(securityContextList.contains(sContext.indexOf("ctx::") != -1 ? sContext.substring(5) : sContext)){
				PersonUtil.setSecurityContext(request.getSession(), sContext);
			}else{
				// A context the user does not hold is also answered with 401, and the message
				// names both the context and the user.
				message = "Security Context '"+sContext+"' is not authorized for user '"+ctx.getUser()+"'";
				return Response.status(401).entity(message).build();
			}
		} catch (Exception e) {
			message = "Failed to authenticate the request";
			// return 401 reply
			return Response.status(401).entity(message).build();
		}

		return Response.ok().build();
	}



	/**
	 * Handles the authoring operations sent in the request body:
	 * - modify
	 * - createStandalone
	 * - createStandaloneExcel
	 * - insertNew
	 * - insertExisting
	 * - deleteObjectFromDB
	 * - ooxmlToHTMLmrkup
	 *
	 * @param request
	 * @return
	 * @throws MatrixException
	 */

    @POST
    @Consumes("application/json")
    @Produces("application/json")
	@Path("/authoring")
	public Response AuthorObject(@Context HttpServletRequest request, @QueryParam("skipHTMLGen") String skipHTMLGen) throws MatrixException{

    	// Timing starts before authentication, so the elapsed time printed at the end covers
    	// parsing, every operation and the job submission.
    	long startTime=System.currentTimeMillis();
    	Response response=null;
    	// requestStatus is the single JSON reply: a "status" string plus an "operation" array.
    	// That array gets one entry per processed modify, create, insert or delete operation;
    	// ooxmlToHTMLmrkup adds none.
    	JSONObject requestStatus = new JSONObject();
    	requestStatus.put("status", "successfull");
    	JSONArray operationArray= new JSONArray();
    	requestStatus.put("operation", operationArray);

    	// Maps client temporary ids to object ids created during this request. createStandalone,
    	// createStandaloneExcel and insertNew fill it, while modifyObject, connectObject's parent
    	// lookup and insertExisting read it. A temporary id can therefore only refer to an object
    	// created earlier in the same request body.
    	Hashtable<String, String> ids = new Hashtable<String, String>();
    	// Set when an object of the current operation fails. It stops the inner object loop, stops
    	// the outer operation loop and makes the current operation's transaction abort instead of
    	// commit.
    	boolean isError=false;
    	// Null until authenticate succeeds; the outer finally shuts it down, and that finally also
    	// runs on the early 401 returns.
    	matrix.db.Context ctx = null;
		try  {
			try {
				ctx = authenticate (request);

			} catch (Exception e) {

				// return 401 reply
				requestStatus.put("status", "Failed to authenticate the request");
				return Response.status(401).entity(requestStatus.toString()).build();
			}

			try {

				// A missing TRM license reservation is answered with 401 like an authentication
				// failure, before the request body is read.
				ComponentsUtil.checkLicenseReserved(ctx, "ENO_RMF_TP");

			} catch (Exception e) {
				requestStatus.put("status", "Failed to authenticate the request : No License found for product TRM ");
				// return 401 reply
				return Response.status(401).entity(requestStatus.toString()).build();
			}
			try {
				// The body is parsed once as one JSON object, and both the reader and the stream
				// are closed before any database work starts.
				ServletInputStream inStream = request.getInputStream();
				JsonReader jsonReader = Json.createReader(inStream);
				JsonObject jObj=jsonReader.readObject();
				jsonReader.close();
				inStream.close();
				JsonValue operations=jObj.get("operation");

				// A missing "operation" key or an explicit JSON null becomes a bare exception,
				// which the outer catch reports as 500 with the exception text in "status".
				if(operations == null || operations.toString().equalsIgnoreCase("null"))
					throw new Exception();

				JsonArray operationJsonArray=jObj.getJsonArray("operation");

				Iterator<JsonValue> i = operationJsonArray.iterator();

				// A transaction is opened before the loop and reopened at the top of each later
				// iteration, because each operation's commit or abort below ends the previous one.
				ContextUtil.startTransaction(ctx, true);
				// Holds the object ids collected by ooxmlToHTMLmrkup; the conversion job is
				// submitted only after all operations have run.
				List<String> ooxmlIDList=new ArrayList<String>();
				// Operations run in array order. After the first failing operation the loop ends,
				// so later operations are neither processed nor reported.
				while(i.hasNext() && !isError){
					if(!ctx.isTransactionActive())
						ContextUtil.startTransaction(ctx, true);
					JsonObject jobj=(JsonObject)i.next();
					// getString throws when "markup" is missing or is not a string; the outer
					// catch then aborts the open transaction and answers 500.
					String markup=jobj.getString("markup");
					switch (markup) {
						case "modify":
						{
							// For modify, each object is first updated by modifyObject. Its XP_
							// attributes are then written by updateCustomAtrribute, which only
							// runs when modifyObject returned an empty error code.
							JsonArray objectArray=jobj.getJsonArray("object");
							JSONObject operation= new JSONObject();
							operation.put("markup", markup);
							operation.put("status", "successful");

							JSONArray objects=new JSONArray();
							if(null != objectArray){
								Iterator<JsonValue> iObj = objectArray.iterator();
								while(iObj.hasNext()){
									JsonObject jsonObj=(JsonObject)iObj.next();

									JSONObject objectReturnedJSON=new JSONObject();
									Hashtable objectReturnedTable= new Hashtable();
									HashMap<String,String> objectAttributes = RMTObjectMapper.getObjectAttribute(jsonObj);
									JsonObject objectBasics = RMTObjectMapper.getObjectBasics(jsonObj);
									objectReturnedTable =modifyObject(ctx, jsonObj, objectAttributes, markup , ids, request);
									objectReturnedJSON=(JSONObject)objectReturnedTable.get("RMTError");
									JSONObject objectReturnedCompleteJSON=(JSONObject)objectReturnedTable.get("objectReturned");

									if(objectReturnedJSON.getString("code").equals("")){
										objectReturnedTable =updateCustomAtrribute(ctx, objectReturnedCompleteJSON.getString("objectid"), objectAttributes, markup, objectBasics, objectReturnedTable, request);
										objectReturnedJSON=(JSONObject)objectReturnedTable.get("RMTError");
									}
									// A non-empty code from either helper fails this operation.
									// The error goes onto the operation entry, and its "objects"
									// list is left out of the reply.
									if( objectReturnedJSON != null && !objectReturnedJSON.getString("code").equals("")) {
										isError=true;
										operation.put("error",objectReturnedJSON  );
										operation.put("status", "failed");
										// break only leaves the inner object loop; the isError
										// flag is what stops the outer operation loop.
										break;
									}else{

										isError=false;
										objects.put(objectReturnedCompleteJSON);
									}
								}
							}
							if(!isError)
								operation.put("objects",objects  );
							JSONArray operationArr=(JSONArray)requestStatus.get("operation");
							operationArr.put(operation);
							requestStatus.put("operation", operationArr);
							// Every case marks the whole request "failed" at this point. The
							// status goes back to "successful" only after this operation's
							// transaction commits, so the final status tells whether the last
							// processed operation committed.
							requestStatus.put("status", "failed");
							break;

						}

						// createStandalone creates each object without a parent. XP_ attributes
						// are not written in this case, because createObject skips keys that start
						// with XP_ and updateCustomAtrribute is not called.
						case "createStandalone":
						{

							JsonArray objectArray=jobj.getJsonArray("object");
							JSONObject operation= new JSONObject();
							operation.put("markup", markup);
							operation.put("status", "successful");

							JSONArray objects=new JSONArray();
							if(null != objectArray){
								Iterator<JsonValue> iObj = objectArray.iterator();
								while(iObj.hasNext()){
									JsonObject jsonObj=(JsonObject)iObj.next();

									JSONObject objectReturnedJSON=new JSONObject();
									Hashtable objectReturnedTable= new Hashtable();

										String tmpId=RMTObjectMapper.getTempId(jsonObj);
										// skipHTMLGen is true only when the query parameter equals
										// "TRUE" ignoring case; any other value, or no value,
										// means false. It reaches the rich-text save for OOXML
										// content in createObject.
										objectReturnedTable =createObject(ctx, RMTObjectMapper.getObjectBasics(jsonObj), RMTObjectMapper.getObjectAttribute(jsonObj), tmpId , markup, request, "TRUE".equalsIgnoreCase(skipHTMLGen));
										objectReturnedJSON=(JSONObject)objectReturnedTable.get("RMTError");
										JSONObject objectReturnedCompleteJSON=(JSONObject)objectReturnedTable.get("objectReturned");
										// createObject stores the new id under the temporary-id
										// key only on success, so a failed object leaves ids
										// unchanged.
										String idForName=(String)objectReturnedTable.get(tmpId);
										if(idForName != null && !idForName.equals(""))
											ids.put(tmpId, idForName);
									if( objectReturnedJSON != null && !objectReturnedJSON.getString("code").equals("")) {
										isError=true;
										operation.put("error",objectReturnedJSON  );
										operation.put("status", "failed");
										break;
									}else{
										isError=false;
										objects.put(objectReturnedCompleteJSON);
									}
								}
							}
							if(!isError)
								operation.put("objects",objects  );
							JSONArray operationArr=(JSONArray)requestStatus.get("operation");
							operationArr.put(operation);
							requestStatus.put("operation", operationArr);
							requestStatus.put("status", "failed");
							break;
						}
						// createStandaloneExcel works like createStandalone with one extra rule.
						// Unless the RestrictNewParentCreation property is "false" ignoring case,
						// objects sent without a parent are refused without touching the database.
						// Any other value, including none, restricts.
						case "createStandaloneExcel":
						{
							JsonArray objectArray=jobj.getJsonArray("object");
							JSONObject operation= new JSONObject();
							operation.put("markup", markup);
							operation.put("status", "successful");

							JSONArray objects=new JSONArray();
							if(null != objectArray){
								Iterator<JsonValue> iObj = objectArray.iterator();
								while(iObj.hasNext()){
									JsonObject jsonObj=(JsonObject)iObj.next();

									JSONObject objectReturnedJSON=new JSONObject();
									JSONObject objectReturnedCompleteJSON=new JSONObject();
									String tmpId=RMTObjectMapper.getTempId(jsonObj);
									JsonObject objectParent = RMTObjectMapper.getObjectParent(jsonObj);

									// JSon Object to mrk up
									JsonObject objectBasics = RMTObjectMapper.getObjectBasics(jsonObj);

									HashMap<String,String> objectAttributes = RMTObjectMapper.getObjectAttribute(jsonObj);
									String language = ctx.getSession().getLanguage();
									String sRestrictNewParentCreation = FrameworkProperties.getProperty(ctx, "emxRequirements.ExcelCapture.RestrictNewParentCreation");

									// The refusal is built locally with code "Unknown", so the
									// common error check below handles it like any createObject
									// failure.
									if(!"false".equalsIgnoreCase(sRestrictNewParentCreation) && objectParent == null){
										String strErrorMsgKey = "emxRequirements.ExcelCapture.RestrictNewParentCreation.error";
										strErrorMsgKey = "RMTError:"+EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), strErrorMsgKey);
										// Add the error message to JSObject
										objectReturnedJSON.put("code", "Unknown");
										objectReturnedJSON.put("message", strErrorMsgKey);
										objectReturnedJSON.put("detailedMessage", strErrorMsgKey);
										// Add object type, name and revision to the JSONObject
										objectReturnedCompleteJSON.put("TNR", ""+objectBasics.getString("type")+"|"+objectBasics.getString("name")+"|"+objectBasics.getString("revision")+"");

									}else{
										Hashtable objectReturnedTable =createObject(ctx, objectBasics, objectAttributes, tmpId , markup, request, "TRUE".equalsIgnoreCase(skipHTMLGen));
										objectReturnedJSON=(JSONObject)objectReturnedTable.get("RMTError");
										objectReturnedCompleteJSON=(JSONObject)objectReturnedTable.get("objectReturned");
										String idForName=(String)objectReturnedTable.get(tmpId);
										if(idForName != null && !idForName.equals(""))
											ids.put(tmpId, idForName);
									}

									// In this case the operation status carries the localized
									// parent-restriction message for every failure, including
									// failures that come from createObject.
									if( objectReturnedJSON != null && !objectReturnedJSON.getString("code").equals("")) {
										String strErrorMsgKey = "emxRequirements.ExcelCapture.RestrictNewParentCreation.error";
										strErrorMsgKey = "RMTError:"+EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), strErrorMsgKey);
										isError=true;
										operation.put("error",objectReturnedJSON  );
										operation.put("status", strErrorMsgKey);
										break;
									}else{
										isError=false;
										objects.put(objectReturnedCompleteJSON);
									}
								}
							}
							if(!isError)
								operation.put("objects",objects  );
							JSONArray operationArr=(JSONArray)requestStatus.get("operation");
							operationArr.put(operation);
							requestStatus.put("operation", operationArr);
							requestStatus.put("status", "failed");
							break;

						}
						// insertNew creates the object, writes its XP_ attributes, records its
						// temporary id and then connects it under the parent named in the object.
						// Creation and connection share one transaction, so a failed connection
						// also undoes the creation.
						case "insertNew":
						{

							JsonArray objectArray=jobj.getJsonArray("object");
							JSONObject operation= new JSONObject();
							operation.put("markup", markup);
							operation.put("status", "successful");

							JSONArray objects=new JSONArray();
							if(null != objectArray){
								Iterator<JsonValue> iObj = objectArray.iterator();
								while(iObj.hasNext()){
									JsonObject jsonObj=(JsonObject)iObj.next();

									JSONObject objectReturnedJSON=new JSONObject();
									Hashtable objectReturnedTable= new Hashtable();
									JsonObject objectParent = RMTObjectMapper.getObjectParent(jsonObj);
									String tmpId=RMTObjectMapper.getTempId(jsonObj);
									JsonObject objectBasics = RMTObjectMapper.getObjectBasics(jsonObj);
									HashMap<String,String> objectAttributes = RMTObjectMapper.getObjectAttribute(jsonObj);
									// The relationship text may carry a tree order after "|";
									// connectObject splits it off.
									String objectRelationship = RMTObjectMapper.getObjectRelationship(jsonObj);

									objectReturnedTable =createObject(ctx, objectBasics, objectAttributes, tmpId , markup, request, "TRUE".equalsIgnoreCase(skipHTMLGen));
									objectReturnedJSON=(JSONObject)objectReturnedTable.get("RMTError");
									JSONObject objectReturnedCompleteJSON=(JSONObject)objectReturnedTable.get("objectReturned");
									if(objectReturnedJSON.getString("code").equals("")) {
										objectReturnedTable =updateCustomAtrribute(ctx, objectReturnedCompleteJSON.getString("objectid"), objectAttributes, markup, objectBasics, objectReturnedTable, request);
										objectReturnedJSON=(JSONObject)objectReturnedTable.get("RMTError");
									}

									// The temporary id is recorded before the connection is tried,
									// so a later object in the same operation can name this one as
									// its parent.
									String idForName=(String)objectReturnedTable.get(tmpId);
									if(idForName != null && !idForName.equals(""))
										ids.put(tmpId, idForName);
									if( objectReturnedJSON != null && !objectReturnedJSON.getString("code").equals("")) {
										isError=true;
										operation.put("error",objectReturnedJSON  );
										operation.put("status", "failed");
										break;
									}else{

										String objectIDCreated = objectReturnedCompleteJSON.getString("objectid");
										String objectPIDCreated = objectReturnedCompleteJSON.getString("physicalid");
										// connectObject resolves the parent by its id, or else
										// through ids by its temporary id.
										objectReturnedTable = connectObject(ctx, objectParent, objectIDCreated, objectRelationship, ids, markup);
										JSONObject jsonConnectReturned = (JSONObject)objectReturnedTable.get("RMTError");
										JSONObject returnedObject = (JSONObject)objectReturnedTable.get("objectReturned");
										// connectObject does not return the physical id, so add it to the response
										returnedObject.put("physicalid", objectPIDCreated);
										if( jsonConnectReturned != null && !jsonConnectReturned.getString("code").equals("")) {
											isError=true;
											operation.put("error",jsonConnectReturned  );
											operation.put("status", "failed");
											break;
										} else {
											isError=false;
											objects.put(returnedObject);
										}
									}
								}
							}
							if(!isError)
								operation.put("objects",objects  );
							JSONArray operationArr=(JSONArray)requestStatus.get("operation");
							operationArr.put(operation);
							requestStatus.put("operation", operationArr);
							requestStatus.put("status", "failed");
							break;

						}
						// insertExisting creates nothing. It connects an object that already
						// exists under the given parent, found either by its id or by a temporary
						// id created earlier in this request.
						case "insertExisting":
						{
							JsonArray objectArray=jobj.getJsonArray("object");
							JSONObject operation= new JSONObject();
							operation.put("markup", markup);
							operation.put("status", "successful");

							JSONArray objects=new JSONArray();
							if(null != objectArray){
								Iterator<JsonValue> iObj = objectArray.iterator();
								while(iObj.hasNext()){
									JsonObject jsonObj=(JsonObject)iObj.next();

									JSONObject objectReturnedJSON=new JSONObject();
									Hashtable objectReturnedTable= new Hashtable();
									JsonObject objectParent = RMTObjectMapper.getObjectParent(jsonObj);
									JsonObject objectBasics = RMTObjectMapper.getObjectBasics(jsonObj);
									JsonValue id = objectBasics.get("id");
									String objectIDCreated;
									// An explicit JSON null id counts as absent, the same
									// convention this class uses for every optional field.
									if(id != null && !id.toString().equalsIgnoreCase("null"))
										objectIDCreated = objectBasics.getString("id");
									else
										objectIDCreated = "";

									// Without an id, the temporary id is looked up in ids, and a
									// temporary id that is not in the map gives null.
									if(objectIDCreated == null || objectIDCreated.equals("")) {
										String tmpId = RMTObjectMapper.getTempId(jsonObj);
										if(tmpId != null && tmpId.equals("")== false)
											objectIDCreated = (String) ids.get(tmpId);
										else{
											objectReturnedJSON.put("code","Unknown");
											objectReturnedJSON.put("message","Object Id is null !!");
											objectReturnedJSON.put("detailedMessage","No Temp Id either ...");
										}
									}

									objectReturnedTable = connectObject(ctx, objectParent, objectIDCreated, RMTObjectMapper.getObjectRelationship(jsonObj), ids, markup);
									JSONObject jsonConnectReturned = (JSONObject)objectReturnedTable.get("RMTError");
									JSONObject returnedObject = (JSONObject)objectReturnedTable.get("objectReturned");
									if( jsonConnectReturned != null && !jsonConnectReturned.getString("code").equals("")) {
										isError=true;
										operation.put("error",jsonConnectReturned  );
										operation.put("status", "failed");
										break;
									} else {
										isError=false;
										objects.put(returnedObject);
									}
								}
							}
							if(!isError)
								operation.put("objects",objects  );
							JSONArray operationArr=(JSONArray)requestStatus.get("operation");
							operationArr.put(operation);
							requestStatus.put("operation", operationArr);
							requestStatus.put("status", "failed");
							break;
						}
					// deleteObjectFromDB is given the object's temporary-id field as
					// "childId:parentId". It only removes the Specification Structure connection
					// between them; neither object is deleted.
					case "deleteObjectFromDB":
					{
						JsonArray objectArray=jobj.getJsonArray("object");
						JSONObject operation= new JSONObject();
						operation.put("markup", markup);
						operation.put("status", "successful");

						JSONArray objects=new JSONArray();
						if(null != objectArray){
							Iterator<JsonValue> iObj = objectArray.iterator();
							while(iObj.hasNext()){
								JsonObject jsonObj=(JsonObject)iObj.next();

								JSONObject objectReturnedJSON=new JSONObject();
								Hashtable objectReturnedTable= new Hashtable();
								String tmpId=RMTObjectMapper.getTempId(jsonObj);
								objectReturnedTable =deleteObjectFromDB(ctx, tmpId, markup);
								objectReturnedJSON=(JSONObject)objectReturnedTable.get("RMTError");
								JSONObject objectReturnedCompleteJSON=(JSONObject)objectReturnedTable.get("objectReturned");

								// A successful disconnect returns an empty table, so
								// objectReturnedJSON is null here and the object counts as a
								// success.
								if( objectReturnedJSON != null && !objectReturnedJSON.getString("code").equals("")) {
									isError=true;
									operation.put("error",objectReturnedJSON  );
									operation.put("status", "success");
									break;
								}else{

									isError=false;
									objects.put(objectReturnedCompleteJSON);
								}
							}
						}
						if(!isError)
							operation.put("objects",objects  );
						JSONArray operationArr=(JSONArray)requestStatus.get("operation");
						operationArr.put(operation);
						requestStatus.put("operation", operationArr);
						requestStatus.put("status", "failed");
						break;
					}

					// ooxmlToHTMLmrkup does no database work here. It queues each object's basic
					// "id" for the background conversion job submitted after the loop, and it adds
					// no entry to the reply.
					case "ooxmlToHTMLmrkup":
					{
						JsonArray objectArray = jobj.getJsonArray("object");
						String str = "";
						if(null != objectArray){
							Iterator<JsonValue> iter = (Iterator<JsonValue>) objectArray.iterator();
							while(iter.hasNext()){
								JsonObject jsonObj=(JsonObject)iter.next();
								JsonObject jBasics = RMTObjectMapper.getObjectBasics(jsonObj);
								String objectID = jBasics.getString("id");
								str = objectID;
								ooxmlIDList.add(objectID);
							}
						}
						break;

					}

					// An unknown markup throws, and the outer catch aborts the open transaction
					// and answers 500. Operations committed before it stay committed.
					default:
					{
						requestStatus.put("status", "failed");
						throw new IllegalArgumentException("Invalid operation :" + markup);
					}
				}
				// Commit or abort happens once per operation inside the loop. A successful
				// operation therefore stays committed even when a later one fails.
				if(!isError){
					ContextUtil.commitTransaction(ctx);
					requestStatus.put("status", "successful");
				} else {
					ContextUtil.abortTransaction(ctx);
				}
					// The response is rebuilt after each operation from the same requestStatus
					// object, so the last build reflects everything processed.
					response = Response.ok(requestStatus.toString(),"application/json").build();
				}
            	// The job is created only when ids were queued and the user's preferred editor is
            	// not HTML. It gets the "emxRMTCommon" and "ooxmlToHTML" names and the queued ids,
            	// and it is set to delete itself on completion.
            	if(!ooxmlIDList.isEmpty() && !"HTML".equalsIgnoreCase(RichEditUtil.getPreferredEditor(ctx))){
            		String[] sObjectIds = (String[]) ooxmlIDList.toArray(new String[ooxmlIDList.size()]);
            		Job job = new Job("emxRMTCommon", "ooxmlToHTML", sObjectIds);
            		job.setActionOnCompletion("Delete");
            		job.createAndSubmit(ctx);
            	}
			} catch (Exception e) {
				// Any exception after authentication ends here, including malformed JSON, an
				// unknown markup or a failed job submission. The current transaction is aborted
				// and the reply is 500 with the exception text in status; operations committed
				// earlier are not rolled back.
				if(ctx!=null)
					ContextUtil.abortTransaction(ctx);
				requestStatus.put("status", "Failed : "+e.toString());
			     response=Response.serverError().entity(requestStatus.toString()).build();
			     System.out.println(e.getMessage());
			}

			long finalTime=System.currentTimeMillis();
			long totalTime = finalTime-startTime;
			System.out.println("Total elapsed time in execution of method AuthorObject() is :"+totalTime + " ms");
			return response;
			} finally {
				try{
					if(ctx != null)
						ctx.shutdown();
				}catch(MatrixException e){}
		}

	}

	private Hashtable<String, Object> deleteObjectFromDB(matrix.db.Context context, String tnr, String operation)  throws MatrixException {
		String[] tnrTab=tnr.split(":");
		DomainObject parent=null;
		DomainObject child=null;
		MapList parentMapList=null;
		JSONObject jsonErrorObj = new JSONObject();
		JSONObject jsonObjReturned = new JSONObject();
		Hashtable<String, Object> returnTable=new Hashtable<String, Object>();
		try {

			if(tnrTab.length>1)
			{
				parent=new DomainObject(tnrTab[1]);
				child=new DomainObject(tnrTab[0]);

				// Only the related object id and the connection id are selected, and the
				// connection id is what disconnect needs.
				StringList busSelects=new StringList(1);
				busSelects.add("id");

				StringList relSelects=new StringList(1);
				relSelects.add("id[connection]");

				parentMapList=parent.getRelatedObjects(context,
						"Specification Structure",
						"*",
						busSelects,
						relSelects,
						false,
						true,
						(short)0,
						null,
						null,
						0);


			}
			// The break makes sure at most one connection is removed, even when the child is
			// related to the parent more than once.
			for(int i=0;i<parentMapList.size();i++)
			{
				Map parentMap=(Map)parentMapList.get(i);
				String childId=(String)parentMap.get("id");
				if(childId.equals(tnrTab[0]))
				{
					parent.disconnect(context,new DomainRelationship((String)parentMap.get("id[connection]")));
					break;
				}
			}

		} catch (Exception e) {
			// Errors name the child id as the object and put the parent id in the detailed
			// message. The transaction is already aborted here, and the caller aborts again when
			// it sees the non-empty code.
			String type=tnrTab[0];
			String strErrorMsgKey = "emxRequirements.webservices.general.error";
		      String strDetailedMsgKey = "emxRequirements.webservices.parent.error";
		      // The generic template's "$<operation>" and "$<object>" placeholders are filled by
		      // findAndReplace, and the parent template's "$<parent>" receives the parent id.
		      String finalErrorMsg = FrameworkUtil.findAndReplace( FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), strErrorMsgKey), "$<operation>", operation), "$<object>", type );
		      String finalDetailedMsg = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), strDetailedMsgKey), "$<parent>", tnrTab[1] );
			String strMessage="Unknown Error";

			jsonObjReturned.put("TNR", "");
			jsonObjReturned.put("objectid", "");
			jsonObjReturned.put("parentid", "");
			jsonObjReturned.put("relid", "");

			jsonErrorObj.put("code", strMessage);
			jsonErrorObj.put("message", finalErrorMsg);
			jsonErrorObj.put("detailedMessage", finalDetailedMsg);

			// abort the Transaction
			if(context!=null)
				ContextUtil.abortTransaction(context);

			returnTable.put("RMTError",jsonErrorObj);
			returnTable.put("objectReturned",jsonObjReturned);
			return returnTable;
		}

		return returnTable;
	}

	/**
	 * First step of a file check-in, for a body such as {"id": document object id, "docName": file
	 * name}. It creates or revises a version for that file on the document and returns a check-in
	 * ticket's action URL and export string. checkinEnd later finishes the check-in with a
	 * receipt.
	 */
	@POST
    @Consumes("application/json")
    @Produces("application/json")
	@Path("/checkinStart")
	public Response CheckinStartDocument(@Context HttpServletRequest request) throws MatrixException {

		JSONObject resultJSONObj = new JSONObject();

		matrix.db.Context ctx = null;
		try {
			try {

				ctx = authenticate (request);

			} catch (Exception e) {

				resultJSONObj.put("status", "Failed");
				JSONObject errorJSONObj = new JSONObject();
				errorJSONObj.put("code","401");
				errorJSONObj.put("message","Failed to auhenticate the request");
				errorJSONObj.put("detailedMessage",e.toString());
				resultJSONObj.put("error", errorJSONObj);
				// return 401 reply
				return Response.status(401).entity(resultJSONObj.toString()).build();
			}

			try {

				ComponentsUtil.checkLicenseReserved(ctx, "ENO_RMF_TP");

			} catch (Exception e) {

	        	resultJSONObj.put("status", "Failed to authenticate the request : No License found for product TRM ");
				// return 401 reply
				return Response.status(401).entity(resultJSONObj.toString()).build();
			}

			Response response = null;
			try
			{
				// The transaction starts before the content type is looked at, which is why the
				// unsupported-type branch has to abort it.
				ContextUtil.startTransaction(ctx,true);
				ServletInputStream inStream = request.getInputStream();
				String typ=request.getContentType();

				// Any content type containing "json" is accepted. A request with no content type
				// fails on the null value and ends in the generic 500 branch.
				if(typ.contains("json"))
				{
					JsonReader rdr = Json.createReader(inStream);
					JsonObject jobj =rdr.readObject();

					String id ="";
					JsonValue jid = jobj.get("id");
					if(jid!=null&&jid.toString().equalsIgnoreCase("null")==false){
						id=jobj.getString("id");
					}


					String docName="";
					JsonValue jdocName = jobj.get("docName");
					if(jdocName!=null&&jdocName.toString().equalsIgnoreCase("null")==false){
						docName=jobj.getString("docName");
					}


					int serverPort = request.getServerPort();

					String serverName = request.getServerName();
					String scheme = request.getScheme();
					String urlContext = request.getContextPath();

					String serverRootURL = scheme+"://"+serverName+":"+Integer.toString(serverPort)+urlContext;

					HashMap reviseInfoMap = new HashMap();
					CommonDocument doc = (CommonDocument)DomainObject.newInstance(ctx, id);
					StringList proList = new StringList();
					proList.add(CommonDocument.SELECT_FILE_NAMES_OF_ACTIVE_VERSION);
					Map docValues = doc.getInfo(ctx, proList);

					String newActiveVersion;
					// If the active version already has a file with this name, that file is
					// revised with reviseVersion; otherwise a new file version is created. Either
					// way the returned id goes back to the client as activeVersion.
					StringList fileNames = (StringList) docValues.get(CommonDocument.SELECT_FILE_NAMES_OF_ACTIVE_VERSION);
					if(fileNames!= null && fileNames.contains(docName)){
						newActiveVersion = doc.reviseVersion(ctx, docName, docName, reviseInfoMap);
					}
					else
						newActiveVersion = doc.createVersion(ctx, "", docName, reviseInfoMap);
					// The document is opened as a BusinessObject before CheckinStart builds the
					// ticket, and the ticket covers just this one file in format "generic".
					BusinessObject bo = new BusinessObject(id);
					bo.open(ctx);
					ArrayList<BusinessObjectProxy> files = new ArrayList<BusinessObjectProxy>();
					files.add(new BusinessObjectProxy(id, "generic", docName, true, false));

					TicketWrapper docTicket = CheckinStart.doIt(ctx, serverRootURL, files);

					String actionURL = docTicket.getActionURL();
					String exportString = docTicket.getExportString();

					// Commit comes only after the ticket is obtained, so a failure in CheckinStart
					// also undoes the new version.
					ContextUtil.commitTransaction(ctx);

					resultJSONObj.put("status", "Successful");
					resultJSONObj.put("oid", id);
					resultJSONObj.put("activeVersion", newActiveVersion);
					resultJSONObj.put("actionURL", actionURL);
					resultJSONObj.put("exportString", exportString);

					response=Response.ok(resultJSONObj.toString()).build();
				}
				else
				{
					resultJSONObj.put("status", "Failed");
					JSONObject errorJSONObj = new JSONObject();
					errorJSONObj.put("code","Unknown");
					errorJSONObj.put("message","Mime type '"+typ+"' is not supported by this service");
					errorJSONObj.put("detailedMessage","Please use  application/xml, application/json or application/ds-json");
					resultJSONObj.put("error", errorJSONObj);
					ContextUtil.abortTransaction(ctx);
					return Response.serverError().entity(resultJSONObj.toString()).build();
				}
			}
			catch (Exception e){

				if(ctx!=null){
					ContextUtil.abortTransaction(ctx);
				}

				resultJSONObj.put("status", "Failed");
				JSONObject errorJSONObj = new JSONObject();
				errorJSONObj.put("code","Unknown");
				errorJSONObj.put("message",e.toString());
				errorJSONObj.put("detailedMessage",e.toString());
				resultJSONObj.put("error", errorJSONObj);
				response=Response.serverError().entity(resultJSONObj).build();
			}

			return response;
		} finally {
			try{
				if(ctx!=null)
					ctx.shutdown();
			}catch (MatrixException e){
				// nothing to do here

			}
		}
	}

	/**
	 * Second step of a check-in. It passes the body's "receipt" to CheckinEnd inside a transaction
	 * and then commits. A missing or JSON-null receipt is passed on as an empty string.
	 * Authentication, license and content-type handling are the same as in checkinStart.
	 */
	@POST
    @Consumes("application/json")
    @Produces("application/json")
	@Path("/checkinEnd")
	public Response CheckinEndDocument(@Context HttpServletRequest request) throws MatrixException {

		  JSONObject resultJSONObj = new JSONObject();

		matrix.db.Context ctx = null;
		try {
			try {

				ctx = authenticate (request);

			} catch (Exception e) {

				resultJSONObj.put("status", "Failed");
				JSONObject errorJSONObj = new JSONObject();
				errorJSONObj.put("code","401");
				errorJSONObj.put("message","Failed to auhenticate the request");
				errorJSONObj.put("detailedMessage",e.toString());
				resultJSONObj.put("error", errorJSONObj);
				// return 401 reply
				return Response.status(401).entity(resultJSONObj.toString()).build();
			}

			try {

				ComponentsUtil.checkLicenseReserved(ctx, "ENO_RMF_TP");

			} catch (Exception e) {

	        	resultJSONObj.put("status", "Failed to authenticate the request : No License found for product TRM ");
				// return 401 reply
				return Response.status(401).entity(resultJSONObj.toString()).build();
			}

			Response response=null;
			try
			{
				ContextUtil.startTransaction(ctx,true);
				ServletInputStream inStream = request.getInputStream();

				String typ=request.getContentType();
				if(typ.contains("json"))
				{
					JsonReader rdr = Json.createReader(inStream);
					JsonObject jobj =rdr.readObject();

					String receipt ="";
					JsonValue jreceipt = jobj.get("receipt");
					if(jreceipt!=null&&jreceipt.toString().equalsIgnoreCase("null")==false){
						receipt=jobj.getString("receipt");
					}

					// An exception from CheckinEnd skips the commit and is answered with 500 after
					// the catch aborts the transaction.
					CheckinEnd.doIt(ctx, receipt);

					ContextUtil.commitTransaction(ctx);
					resultJSONObj.put("status", "Successful");
					response=Response.ok(resultJSONObj.toString()).build();

				}
				else
				{
					resultJSONObj.put("status", "Failed");
					JSONObject errorJSONObj = new JSONObject();
					errorJSONObj.put("code","Unknown");
					errorJSONObj.put("message","Mime type '"+typ+"' is not supported by this service");
					errorJSONObj.put("detailedMessage","Please use  application/xml, application/json or application/ds-json");
					resultJSONObj.put("error", errorJSONObj);
					ContextUtil.abortTransaction(ctx);
					return Response.serverError().entity(resultJSONObj.toString()).build();
				}

			}
			catch (Exception e){

				if(ctx!=null){
					ContextUtil.abortTransaction(ctx);
				}

				resultJSONObj.put("status", "Failed");
				JSONObject errorJSONObj = new JSONObject();
				errorJSONObj.put("code","Unknown");
				errorJSONObj.put("message",e.toString());
				errorJSONObj.put("detailedMessage",e.toString());
				resultJSONObj.put("error", errorJSONObj);
				response=Response.serverError().entity(resultJSONObj.toString()).build();

			}

			return response;
		} finally {
			try{
				if(ctx != null)
					ctx.shutdown();
			}catch(MatrixException e){}
		}
	}


	/**
	 * Creates one business object from its basics and its attribute map, then writes rich-text
	 * content and a title. Type, policy, vault and owner are validated in that order, and the
	 * first failure aborts the transaction and returns its error. Success returns an empty-code
	 * RMTError, the object's details under objectReturned, and the new id under the key tmpId.
	 */
	private Hashtable<String, Object> createObject(matrix.db.Context context, JsonObject jsonObj, HashMap<String,String> objectAttributes, String tmpId , String operation, HttpServletRequest req, boolean skipHTMLGen)  throws MatrixException {
		JSONObject jsonErrorObj = new JSONObject();
		JSONObject jsonObjReturned = new JSONObject();
		Hashtable<String, Object> returnTable=new Hashtable<String, Object>();

		// Xss filtering
		XSSUtil xutil = XSSUtil.getInstance(context,req);

		// Each optional field is read the same way: absent or JSON null becomes "", so the
		// defaults below can test for an empty string. A non-string value makes getString throw
		// outside the try, and that exception reaches AuthorObject's catch.
		JsonValue jtype = jsonObj.get("type");
		String type="";
		if(jtype!=null&&jtype.toString().equalsIgnoreCase("null")==false){
			type=jsonObj.getString("type");
		}

		JsonValue jname = jsonObj.get("name");
		String name="";
		if(jname!=null&&jname.toString().equalsIgnoreCase("null")==false){
			name=jsonObj.getString("name");
		}

		JsonValue jrev = jsonObj.get("revision");
		String revision="";
		if(jrev!=null&&jrev.toString().equalsIgnoreCase("null")==false){
			revision=jsonObj.getString("revision");
		}

		JsonValue jpol = jsonObj.get("policy");
		String policy="";
		if(jpol!=null&&jpol.toString().equalsIgnoreCase("null")==false){
			policy=jsonObj.getString("policy");
		}


		JsonValue jvault = jsonObj.get("vault");
		String vault="";
		if(jvault!=null&&jvault.toString().equalsIgnoreCase("null")==false){
			vault=jsonObj.getString("vault");
		}

		JsonValue jowner = jsonObj.get("owner");
		String owner="";
		if(jowner!=null&&jowner.toString().equalsIgnoreCase("null")==false){
			owner=jsonObj.getString("owner");
		}


		JsonValue jdescription = jsonObj.get("description");
		String description="";
		if(jdescription!=null&&jdescription.toString().equalsIgnoreCase("null")==false){
			description=jsonObj.getString("description");
		}



		String title="";
        try {

              //Checking whether mentioned Type in input JSON is valid or not
              jsonErrorObj=checkType(context,type , operation,name,revision );
              // checkType runs even for an empty type. The other checks accept empty values and
              // leave them to the defaults below.
              if(!jsonErrorObj.getString("code").equals(""))
              {
          		jsonObjReturned.put("TNR", ""+type+"|"+name+"|"+revision+"|");
                  // abort the Transaction
          		if(context!=null)
          			ContextUtil.abortTransaction(context);


          		returnTable.put("objectReturned",jsonObjReturned);
          		returnTable.put("RMTError",jsonErrorObj);
          		return  returnTable;
              }
              //Checking whether mentioned Policy in input JSON is valid or not
              jsonErrorObj=checkPolicy(context, policy, operation, type, name, revision );
              if(!jsonErrorObj.getString("code").equals("")) {

          		jsonObjReturned.put("TNR", ""+type+"|"+name+"|"+revision+"|");
                  // abort the Transaction
          		if(context!=null)
          			ContextUtil.abortTransaction(context);


          		returnTable.put("objectReturned",jsonObjReturned);
          		returnTable.put("RMTError",jsonErrorObj);
          		return  returnTable;

              }
              //Checking whether mentioned Vault in input JSON is valid or not
              jsonErrorObj=checkVault(context, vault, operation, name, type, revision );
              if(!jsonErrorObj.getString("code").equals(""))
              {

          		jsonObjReturned.put("TNR", ""+type+"|"+name+"|"+revision+"|");
                  // abort the Transaction
          		if(context!=null)
          			ContextUtil.abortTransaction(context);


          		returnTable.put("objectReturned",jsonObjReturned);
          		returnTable.put("RMTError",jsonErrorObj);
          		return  returnTable;

              }
              //Checking whether mentioned Owner in input JSON is valid or not
              jsonErrorObj=checkOwner(context, owner, operation, type, name, revision );
              if(!jsonErrorObj.getString("code").equals(""))
              {
          		jsonObjReturned.put("TNR", ""+type+"|"+name+"|"+revision+"|");
                  // abort the Transaction
          		if(context!=null)
          			ContextUtil.abortTransaction(context);


          		returnTable.put("objectReturned",jsonObjReturned);
          		returnTable.put("RMTError",jsonErrorObj);
          		return  returnTable;
              }

              //Setting default values if attributes are null in input JSON
              if(vault==null||vault.equals("")||vault.equals("null"))
              {
            	  // Defaults are applied after validation, so a default value is not itself
            	  // checked. The vault comes from the context, the policy from the type name, the
            	  // revision from that policy and the owner from the current user.
            	  vault=context.getVault().getName();
              }

              if(policy==null||policy.equals("")||policy.equals("null"))
              {

            	  policy = getDefaultPolicy(context, type);

              }

              if(revision==null||revision.equals("")||revision.equals("null"))
              {

            	  // The revision depends on the policy chosen just above, so a default policy also
            	  // decides the default revision.
            	  revision = getDefaultRevision(context, policy);

              }

              if(owner==null||owner.equals(""))
              {
            	  owner=context.getUser();

              }

              if(name == null)
            	  name = "";


             DomainObject obj=new DomainObject();


             try {
                 // Without a free name, the object is created with an automatic name
                 if(!name .equals("") && !new BusinessObject(type,name,revision,vault).exists(context))
					obj.createObject(context, type, name, revision, policy, vault);
				else {
					// Autonaming also covers a requested name whose type, name, revision and vault
					// already exist. The generated name is read back so that the reply and the
					// title use it.
					String objectId = UnifiedAutonamingServices.createObjectWithAutoName(context, type, policy, revision, vault);

					obj.setId(objectId);
					name = obj.getInfo(context,"name" );
				}

             }  catch (Exception e)
             {

                 String strErrorMsgKey = "emxRequirements.webservices.general.error";
	             String objectName = "'"+type+" "+name+" "+revision+"'";
                 String finalDetailedMsg = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), strErrorMsgKey), "$<operation>", operation);
	             finalDetailedMsg = FrameworkUtil.findAndReplace(finalDetailedMsg, "$<object>", objectName );


             String tempStr = e.toString();
             String code = "Unnown";
	             // When the exception text mentions "Error" and has a colon, the code is the
	             // second colon-separated piece. For "Ex: Error 12: bad name" the code is " Error
	             // 12", leading space included; otherwise the preset code is kept.
	             if(tempStr.contains("Error") && tempStr.contains(":"))
	               code = tempStr.split(":")[1] ;
	             String detailedMessage = tempStr;
	             // Create the JSOn Error Obj and set the fields
	              jsonErrorObj.put("code", code);
	              jsonErrorObj.put("message", finalDetailedMsg);
	              jsonErrorObj.put("detailedMessage", detailedMessage);
	         		jsonObjReturned.put("TNR", ""+type+"|"+name+"|"+revision+"|");
	                 // abort the Transaction
	        		if(context!=null)
	        			ContextUtil.abortTransaction(context);

	        		returnTable.put("objectReturned",jsonObjReturned);
              		returnTable.put("RMTError",jsonErrorObj);
               		return  returnTable;
             }


           //Setting value for description and Owner
           if(description!=null)
           {
        	   // description is never null at this point because it defaults to "", so an absent
        	   // description writes an empty one.
        	   obj.setDescription(context, description);
           }

           // After defaulting, owner is empty only if the context's user name is empty.
           if(owner.equals("")==false)
           {
        	   obj.setOwner(context, owner);
           }
            // Attributes are handled in the map's iteration order. Keys starting with XP_ are left
            // for updateCustomAtrribute, and "Display_Language" only sets the language used to
            // match translated range values. The three Content keys are gathered for the rich-text
            // save below instead of being stored as plain attributes.
            if(objectAttributes!=null)
            {
            	String finalMessage="";
            	boolean bFormatExists = false;
            	String sFormat = "";
            	String sDisplayLanguage = "";
            	String sContentData = "";
            	for (Iterator iterator = objectAttributes.keySet().iterator(); iterator
						.hasNext();) {
					String attributeMrkup = (String) iterator.next();
					String attributeVal = objectAttributes.get(attributeMrkup);
					// Content Data and Content Text keep their markup because they carry the rich
					// text; every other value goes through strip_tags first.
					if(!attributeMrkup.startsWith("XP_")) {
						if(attributeMrkup.equals("Display_Language")){
							sDisplayLanguage = attributeVal;
							continue;
						}else if(attributeMrkup.equals("Content Data") || attributeMrkup.equals("Content Text")){
						}else
							 attributeVal=xutil.strip_tags(context, attributeVal,attributeMrkup,"false");

						try{
							// The MQL print succeeds only for a defined attribute, so an unknown
							// name stops creation with an attribute-name error. The Content keys
							// are checked the same way.
							MqlUtil.mqlCommand(context, "print attribute $1 select $2 dump", new String[]{attributeMrkup,"name"});
						}catch(Exception e){
							String strErrorMsgKey = "emxRequirements.webservices.general.error";
							String finalDetailedMsg = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), strErrorMsgKey), "$<operation>", operation);
							 String finalErrorMsg = "'"+type+" "+name+" "+revision+"'";
							 finalDetailedMsg = FrameworkUtil.findAndReplace(finalDetailedMsg, "$<object>", finalErrorMsg );
							 finalErrorMsg = EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), "emxRequirements.webservices.attribute.name.error");

							 finalErrorMsg = FrameworkUtil.findAndReplace(finalErrorMsg, "$<name>", attributeMrkup );
							 String exceptionMessage = e.toString();
							 String strMessage;
							 if(exceptionMessage.contains("Error"))
								   strMessage = exceptionMessage.split(":")[1] ;
							 else
								 strMessage = "Unknown";
							 // Create the JSOn Error Obj and set the fields
				              jsonErrorObj.put("code", strMessage);
				              jsonErrorObj.put("message", finalDetailedMsg);
				              jsonErrorObj.put("detailedMessage", finalErrorMsg);

				              if(context!=null)
				    			ContextUtil.abortTransaction(context);

				    			jsonObjReturned.put("TNR", ""+type+"|"+name+"|"+revision+"|");
				    	        returnTable.put("objectReturned",jsonObjReturned);
				  	    		returnTable.put("RMTError",jsonErrorObj);
				  	    		return  returnTable;
						}
						if(attributeMrkup.equalsIgnoreCase("Content Data")){
							bFormatExists = true;
							sContentData = attributeVal;
						}else if(attributeMrkup.equalsIgnoreCase("Content Text")){
							bFormatExists = true;
							finalMessage = attributeVal;
						}else if(attributeMrkup.equalsIgnoreCase("Content Type")){
							bFormatExists = true;
							sFormat = attributeVal;
						}else if(!attributeMrkup.equals("") && !attributeVal.equals("") ){
							String sAttribute = "", sValue = "";
							String strValuePrefix = "";
							// Estimated Cost values are given as "<prefix> <currency>"
							if(attributeMrkup.equals("Estimated Cost")){
								sAttribute = "Currency";
								// For "1000 USD" the prefix is "1000 " and "USD" is the value
								// checked against the Currency attribute's ranges. A value with no
								// space is checked whole and gets no prefix.
								String tempValSplit[] = attributeVal.split(" ");
								if(tempValSplit.length > 1) {
									strValuePrefix = tempValSplit[0] + " ";
									sValue = tempValSplit[1];
								}else
									sValue = attributeVal ;
							}else {
								sAttribute = attributeMrkup;
								sValue = attributeVal;
							}
							// When getChoices returns null the value is stored as given. Otherwise
							// the value must match one of the listed choices, and a match stores
							// the original text including any prefix.
							StringList slRanges = mxAttr.getChoices(context, sAttribute);
							if(slRanges!=null) {
								  if(slRanges.contains(sValue))
								  	obj.setAttributeValue(context, attributeMrkup,attributeVal);
								else {
									// Without a display language, a value that is not a choice is
									// an error. With one, the value is compared with each range's
									// translation in that language, and the matching internal
									// choice is stored with the Estimated Cost prefix put back in
									// front.
									if(sDisplayLanguage.equals("") == false) {
										// Look for a range whose translation matches the given value
										boolean bRangeMatched = false;
							        	for (Iterator iterator2 = AttributeUtil.sortAttributeRanges(context, sAttribute, slRanges, sDisplayLanguage).iterator(); iterator2.hasNext();) {
											Map oIterator = (Map) iterator2.next();
											String strValue =(String)oIterator.get("choice");
											String strTranslation =(String)oIterator.get("translation");
											if(sValue.equals(strTranslation)){
												bRangeMatched = true;
												if(!strValuePrefix.equals(""))
													obj.setAttributeValue(context, attributeMrkup,strValuePrefix + strValue);
												else
													obj.setAttributeValue(context, attributeMrkup,strValue);
												break;
											}
										}
										if(!bRangeMatched){
											String strMssageKey = "emxRequirements.webservices.general.error";
											String finalDetailedMsg = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), strMssageKey), "$<operation>", operation);
											finalDetailedMsg = FrameworkUtil.findAndReplace(finalDetailedMsg, "$<object>", "'"+type+" "+name+" "+revision+"'" );
											String valueErrorMsg =  EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), "emxRequirements.webservices.attribute.value.error");
											valueErrorMsg = FrameworkUtil.findAndReplace(valueErrorMsg, "$<value>", attributeVal );
							              jsonErrorObj.put("code", "Error");
							              jsonErrorObj.put("message", finalDetailedMsg + "\n" + valueErrorMsg);
							              if(context!=null)
							    			ContextUtil.abortTransaction(context);
							    			jsonObjReturned.put("TMR", ""+type+"|"+name+"|"+revision+"|");
							    	        returnTable.put("objectReturned",jsonObjReturned);
							  	    		returnTable.put("RMTError",jsonErrorObj);
							  	    		return  returnTable;
										}
							        }else {
							        	String strMssageKey = "emxRequirements.webservices.general.error";
							        	String finalDetailedMsg = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), strMssageKey), "$<operation>", operation);
										String ObjectName = "'"+type+" "+name+" "+revision+"|";
										finalDetailedMsg = FrameworkUtil.findAndReplace(finalDetailedMsg, "$<object>", ObjectName );
										String valueErrorMsg = EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), "emxRequirements.webservices.attribute.value.error");
										valueErrorMsg = FrameworkUtil.findAndReplace(valueErrorMsg, "$<value>", attributeVal );
										valueErrorMsg = FrameworkUtil.findAndReplace(valueErrorMsg, "$<name>", attributeMrkup );
							              jsonErrorObj.put("code", "Error");
							              jsonErrorObj.put("message", finalDetailedMsg + "\n" + valueErrorMsg);
							              if(context!=null)
							    			ContextUtil.abortTransaction(context);
							    			jsonObjReturned.put("TNR", ""+type+"|"+name+"|"+revision+"|");
							    	        returnTable.put("objectReturned",jsonObjReturned);
							  	    		returnTable.put("RMTError",jsonErrorObj);
							  	    		return  returnTable;
							        }
								}
							}
							else
								obj.setAttributeValue(context, attributeMrkup,attributeVal);
						}
					}
				}
				// With no Content Type, Content Data is saved as HTML with itself as the text.
				// "base64" decodes Content Data and saves it as HTML with no text, and "OOXML"
				// expects Content Text as base64 of gzipped UTF-8. Any other type saves Content
				// Data and Content Text as HTML unchanged.
				if(bFormatExists){
					if( sFormat.equals("")) {
						sFormat = "html";
						finalMessage = sContentData;
					}else if(sFormat.equals("base64")){
						sFormat = "html";
						finalMessage = null;
						sContentData = new String(Base64.decode(sContentData));
					}

					 /*Code to verify for Oracle database*/
					 boolean bOracleDB = false;
					 // The database is recognised by its server name. Only Oracle gets the size
					 // limit, and in this method the OOXML branch is tested before the size check.
					 bOracleDB = UITableRichText.getDBServerName(context).toLowerCase().indexOf("oracle") >= 0 ? true : false;

					 // 4 * 1024 * 1024 = 4,194,304 characters, so on Oracle a Content Data of
					 // 5,000,000 characters is refused.
					 int iContentDataMaxLength = 4 * 1024 * 1024;
					 if(sFormat.equals("OOXML")) {
				 			// Content Text is decoded from base64, unzipped and read as UTF-8. CR
				 			// LF and lone CR become LF, and surrogate characters become spaces. It
				 			// is then saved together with Content Data, which is passed on without
				 			// decoding.
				 			ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(finalMessage));
			   				GZIPInputStream gzipInputStream = new GZIPInputStream(bais);
			   				byte[] tempbuf = IOUtils.toByteArray(gzipInputStream);
			   				bais.close();
			   				gzipInputStream.close();
			   				finalMessage = removeSurrogates(new String(tempbuf, "UTF-8").replaceAll("\r\n","\n").replaceAll("\r","\n"));

				 			String serverName = req.getServerName();
				 			int serverPort = req.getServerPort();
				 			String scheme = req.getScheme();
				 			String urlContext = req.getContextPath();
				 			String serverRootURL = scheme+"://"+serverName+":"+Integer.toString(serverPort)+urlContext;
				 			//Set the server URL in context
				 			context.setCustomData("PLC_ServerRootURL",serverRootURL);
					 	RichEditFactory.getRichEditUtil().saveContent(context, obj.getObjectId(), IRichEditUtil.Format.FLATOPC_GZ_BASE64, sContentData, finalMessage, skipHTMLGen);
					 }else if(bOracleDB && sContentData.length() > iContentDataMaxLength){
						 String strDetailedMsg = EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource", context.getLocale(), "emxRequirements.SCE.Message.DataSizeError");
	             			strDetailedMsg.replace("{0:0.0}", "%.1f");
	             			strDetailedMsg.replace("{1:0}", "%d");
	             			strDetailedMsg = String.format(context.getLocale().toString(), strDetailedMsg, sContentData.length() * 1.0/1024, iContentDataMaxLength/1024);
							String strMessageKey = "emxRequirements.webservices.attribute.value.warning";
		             			String strMessage = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), strMessageKey), "$<name>", "Content Data");
		             			// The size limit is reported as code "Warning" and nothing is
		             			// saved. The caller treats any non-empty code as a failure, so the
		             			// whole operation is aborted.
		             			jsonErrorObj.put("code", "Warning");
		             			jsonErrorObj.put("message", strMessage );
		             			jsonErrorObj.put("detailedMessage", strDetailedMsg);
					 }
					 else
					RichEditFactory.getRichEditUtil().saveContent(context, obj.getObjectId(), IRichEditUtil.Format.HTML, sContentData, finalMessage);
				}
            }

            	// The title may already have been written from the attribute map; only an empty
            	// title triggers the fallback below.
            	title=obj.getAttributeValue(context, "Title");

            	// Without a title, use the given name or else the type with the last part of the name
            	if(title.equals("")||title==null)
            	{
            		JsonValue jTitle = jsonObj.get("name");
            		if(jTitle!=null&&jTitle.toString().equalsIgnoreCase("null")==false){
            			title=jsonObj.getString("name");
            			if(title.equals("")||title==null){
            				// Here the JSON name was empty, so name holds the generated autoname.
            				// For example, type "Requirement" and name "REQ-0000123" give
            				// "Requirement0000123", and a name without "-" is used whole.
            				String [] names=name.split("-");
            				String nameSubStr="";
            				if(names!=null&&names.length>0)
            				{
            					nameSubStr+=names[names.length -1];
            				}

            				title=type+""+nameSubStr;
                    		obj.setAttributeValue(context, "Title", title);
            			}else{
            		   		obj.setAttributeValue(context, "Title", title);
            			}
            		}else{
        				// The same fallback applies when the JSON had no usable name at all.
        				String [] names=name.split("-");
        				String nameSubStr="";
        				if(names!=null&&names.length>0)
        				{
        					nameSubStr+=names[names.length -1];
        				}

        				title=type+""+nameSubStr;
                		obj.setAttributeValue(context, "Title", title);
            		}
            	}


            	// TNR is "type|name|revision|title" and uses the final name, which may be the
            	// autoname.
            	jsonObjReturned.put("TNR", ""+type+"|"+name+"|"+revision+"|"+title);
            	jsonObjReturned.put("objectid", obj.getInfo(context,"id"));
            	jsonObjReturned.put("physicalid", obj.getInfo(context,"physicalid"));
		        jsonObjReturned.put("parentid","");
		        // The navigator URI points at the physical id, not the object id.
		        jsonObjReturned.put("URI", "/common/emxNavigator.jsp?objectId="+obj.getInfo(context,"physicalid"));

		        returnTable.put("objectReturned",jsonObjReturned);
		        returnTable.put("RMTError",jsonErrorObj);

		        // The new id is also stored under the temporary-id key, which is how AuthorObject
		        // fills its ids map.
		        returnTable.put(tmpId, obj.getInfo(context,"id") );

        }catch (Exception e){

        	// Any other exception, for example a failed decode of rich content, is reported with
        	// code "Unknown Error" and the exception text as the message.
        	String strMessage="Unknown Error";
        	String detailedMessage="failed - "+e.toString();
        	try{
        		jsonObjReturned.put("TNR", ""+name+"|"+type+"|"+revision+"|"+title);
        	}catch(Exception ex){}

			jsonErrorObj.put("code", strMessage);
			jsonErrorObj.put("message", detailedMessage);
			// abort the Transaction
			if(context!=null)
				ContextUtil.abortTransaction(context);


			returnTable.put("objectReturned",jsonObjReturned);
			returnTable.put("RMTError",jsonErrorObj);
        }
		return returnTable;
	}

	/**
	 * Replaces each UTF-16 surrogate char with one space, so the length is unchanged and a
	 * character outside the Basic Multilingual Plane becomes two spaces. For example, "a",
	 * U+1F600, "b" (four chars) becomes "a", two spaces, "b".
	 */
	private String removeSurrogates(String text) {
		StringBuilder output = new StringBuilder();
		for (int i= 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (!Character.isHighSurrogate(ch) && !Character.isLowSurrogate(ch)) {
				output.append(ch);
			}else{
				output.append(' ');
			}
		}
		return output.toString();
	}

	/**
	 * Second pass over the attributes, for keys that start with XP_; it runs after createObject or
	 * modifyObject has succeeded for objectId. jsonObj is the basics object, used only to name the
	 * object in an error. Each value is tag-stripped and written only when the object reports
	 * exactly one attribute of that name.
	 */
	private Hashtable<String, Object> updateCustomAtrribute(matrix.db.Context context, String objectId, HashMap<String,String> objectAttributes, String operation, JsonObject jsonObj, Hashtable<String, Object> returnTable, HttpServletRequest req )  throws MatrixException{
		Hashtable<String, Object> finalReturnTable=new Hashtable<String, Object>();
		JSONObject jsonErrorObj = new JSONObject();
		JSONObject jsonObjReturned = new JSONObject();

		// Xss filtering
		XSSUtil xutil = XSSUtil.getInstance(context,req) ;


		JsonValue jtype = jsonObj.get("type");
		String type="";
		if(jtype!=null&&jtype.toString().equalsIgnoreCase("null")==false){
			type=jsonObj.getString("type");
		}

		JsonValue jname = jsonObj.get("name");
		String name="";
		if(jname!=null&&jname.toString().equalsIgnoreCase("null")==false){
			name=jsonObj.getString("name");
		}

		JsonValue jrev = jsonObj.get("revision");
		String revision="";
		if(jrev!=null&&jrev.toString().equalsIgnoreCase("null")==false){
			revision=jsonObj.getString("revision");
		}

		String title="";
		try{

			// Update the XP_ attributes
			if(objectAttributes!=null)
			{
				Iterator attr=objectAttributes.keySet().iterator();
				DomainObject obj1=new DomainObject(objectId);

				while(attr.hasNext())
				{
					String attributeMrkup=(String)attr.next();
					String attributeVal=(String)objectAttributes.get(attributeMrkup);
					if(attributeMrkup.startsWith("XP_")) {
						 attributeVal=xutil.strip_tags(context, attributeVal,attributeMrkup,"false");

						 StringList slAttributes = new StringList();
						 slAttributes.add(attributeMrkup);

						// Check does the Attribute exists .
						 if( obj1.getAttributes(context, slAttributes).size() == 1) {
							 // Valid Attribute
							 if(attributeMrkup.equals(""))
								 continue;
							 // Empty values are skipped, so they cannot clear an existing XP_
							 // attribute.
							 if(attributeVal.equals(""))
								 continue;
							obj1.setAttributeValue(context,attributeMrkup,attributeVal);
						}
					}
				}

				title=obj1.getAttributeValue(context, "Title");

			}

		} catch(Exception e) {
			String strMessage = "Unknown Error";
			String detailedMessage="failed - "+e.toString()+"";
			try {
				jsonObjReturned.put("TNR", ""+name+"|"+type+"|"+revision+"|"+title);
			} catch(Exception ex){}

			jsonErrorObj.put("code", strMessage);
			jsonErrorObj.put("message", detailedMessage);
			// abort the Transaction
			if(context!=null)
				ContextUtil.abortTransaction(context);

			finalReturnTable.put("objectReturned",jsonObjReturned);
			finalReturnTable.put("RMTError",jsonErrorObj);
			return finalReturnTable;
		}

		// On success the caller's table is returned unchanged, keeping the objectReturned and
		// tmpId entries built by the first pass.
		finalReturnTable = returnTable;
		return finalReturnTable;
	}


	/**
	 * Connects an existing child under a parent taken from the parent JSON's "id", or else from
	 * ids through its "tmpId". Checks run in order: the child exists, the parent resolves or
	 * exists, and the relationship type is defined. Each failed check aborts the transaction;
	 * success returns the child and parent TNRs with the new relationship id.
	 */
	private Hashtable<String, Object> connectObject(matrix.db.Context context, JsonObject jsonParentObj, String objectId, String relSpec, Hashtable<String, String> ids, String operation )  throws MatrixException{

		Hashtable<String, Object> returnTable=new Hashtable<String, Object>();
		// The relationship may be given as "<relationship>|<tree order>"
		String relName=relSpec;
		String treeOrder="";
		// For "Specification Structure|3", relName becomes "Specification Structure" and treeOrder
		// "3"; any text after a second "|" is ignored.
		if(relName.contains("|"))
		{
			String[] relations=relName.split("[|]");
			treeOrder=relations[1];
			relName=relations[0];
		}


		JSONObject jsonErrorObj = new JSONObject();
		JSONObject jsonObjReturned = new JSONObject();
		String strMessage,detailedMessage,msg="";

		String parentId="";
		String tmpId ="";
		JsonValue jparentid = jsonParentObj.get("id");
		if(jparentid!=null&&jparentid.toString().equalsIgnoreCase("null")==false){
			parentId=jsonParentObj.getString("id");
		}


		JsonValue jtmpId = jsonParentObj.get("tmpId");
		if(jtmpId!=null&&jtmpId.toString().equalsIgnoreCase("null")==false){
			tmpId=jsonParentObj.getString("tmpId");
		}

		String relID = "";
		try{


			// Check for the existence of the object with OID ---> objectId
					jsonErrorObj = checkObjectId(context, objectId, operation);
					if(!jsonErrorObj.getString("code").equals(""))
					{
						jsonObjReturned.put("TNR", "");
						jsonObjReturned.put("objectid", objectId);
						jsonObjReturned.put("parentid", parentId);
						jsonObjReturned.put("relid", "");
			            if(context!=null)
							ContextUtil.abortTransaction(context);

							returnTable.put("RMTError",jsonErrorObj);
							returnTable.put("objectReturned",jsonObjReturned);
							return returnTable;
					}

			// Checking if parent is present

				if(parentId == null)
					parentId = "";
				// A parent found through a temporary id is not checked again, since ids only holds
				// objects created in this request; only a direct id goes through checkObjectId.
				if(parentId.equals("")){
					// Try to get the ObjectID using TRM ID.
					parentId = ids.get(tmpId);
					if(parentId == null || parentId.equals("")){
						String strMssageKey = "emxRequirements.webservices.general.error";
				        String finalDetailedMsg = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), strMssageKey), "$<operation>", operation);
						String ObjectName = objectId;
						finalDetailedMsg = FrameworkUtil.findAndReplace(finalDetailedMsg, "$<object>", ObjectName );
						String strMessageKey = "emxRequirements.webservices.parent.error";
						String finalErrorMsg = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), strMessageKey), "$<parent>", parentId);
						String code = "Unknown Error" ;
		              	msg = finalDetailedMsg;
		              	detailedMessage = finalErrorMsg;
		              jsonObjReturned.put("TNR", "");
		              jsonObjReturned.put("objectid", "");
		              jsonObjReturned.put("parentid","");
		              jsonObjReturned.put("relid","");
		              jsonErrorObj.put("code", code);
		              jsonErrorObj.put("message", msg);
		              jsonErrorObj.put("detailedMessage", detailedMessage);

			            if(context!=null)
							ContextUtil.abortTransaction(context);

							returnTable.put("RMTError",jsonErrorObj);
							returnTable.put("objectReturned",jsonObjReturned);

							return returnTable;

					}
				}
				else{
					jsonErrorObj = checkObjectId(context, parentId, operation);
					if(!jsonErrorObj.getString("code").equals(""))
					{
						jsonObjReturned.put("TNR", "");
						jsonObjReturned.put("objectid", objectId);
						jsonObjReturned.put("parentid", parentId);
						jsonObjReturned.put("relid", "");
			            if(context!=null)
							ContextUtil.abortTransaction(context);

							returnTable.put("RMTError",jsonErrorObj);
							returnTable.put("objectReturned",jsonObjReturned);

							return returnTable;
					}
				}
			// Check the relationship type
					jsonErrorObj = checkRelationshipType(context, relName, operation, objectId);
					if(!jsonErrorObj.getString("code").equals(""))
					{
						jsonObjReturned.put("TNR", "");
						jsonObjReturned.put("objectid", objectId);
						jsonObjReturned.put("parentid", parentId);
						jsonObjReturned.put("relid", "");

			            if(context!=null)
							ContextUtil.abortTransaction(context);

							returnTable.put("RMTError",jsonErrorObj);
							returnTable.put("objectReturned",jsonObjReturned);

							return returnTable;
					}

				DomainObject child=new DomainObject(objectId);
				DomainRelationship newRel = child.addRelatedObject(context,new RelationshipType(relName), true, parentId);

				   // After a Specification Structure connection, the parent's sequence order is
				   // normalized to take in the new child.
				   String specRel = ReqSchemaUtil.getSpecStructureRelationship(context);
				   if (specRel.equals(newRel.getTypeName())) {
				        DomainObject parent = DomainObject.newInstance(context, parentId);
				        SpecificationStructure.normalizeSequenceOrder(context, parent);
				   }
				   StringList selects = new StringList();
				   selects.add("id[connection]");
				   Map relInfo = newRel.getRelationshipData(context, selects);

				   // id[connection] comes back as a StringList, and its first entry is the new
				   // relationship's id.
				   relID = (String)((StringList)relInfo.get("id[connection]")).get(0);

				// Without an explicit order, the next value from TreeOrderUtil is used; an
				// explicit "3" is written as "3.0".
				if(treeOrder.equalsIgnoreCase(""))
						newRel.setAttributeValue(context, ReqSchemaUtil.getTreeOrderAttribute(context), ""+TreeOrderUtil.getNextTreeOrderValue());
				else{
					newRel.setAttributeValue(context, ReqSchemaUtil.getTreeOrderAttribute(context), treeOrder+".0");
				}

				String childName=child.getInfo(context, DomainObject.SELECT_NAME);
				String childType=child.getInfo(context, DomainObject.SELECT_TYPE);
				String childRevision=child.getInfo(context, DomainObject.SELECT_REVISION);
				String childTitle=child.getAttributeValue(context, "Title");

				DomainObject parent=new DomainObject(parentId);
				String parentName = parent.getInfo(context, DomainObject.SELECT_NAME);
				String parentType = parent.getInfo(context, DomainObject.SELECT_TYPE);
				String parentRevision = parent.getInfo(context, DomainObject.SELECT_REVISION);
				String parentTitle = parent.getInfo(context, "title");
				jsonObjReturned.put("TNR", ""+childType+"|"+childName+"|"+childRevision+"|" +childTitle);
				jsonObjReturned.put("ParentTNR", ""+parentType+"|"+parentName+"|"+parentRevision+"|" +parentTitle);
		        jsonObjReturned.put("objectid", objectId);
				jsonObjReturned.put("parentid", parentId);
				jsonObjReturned.put("relid", relID);

				returnTable.put("objectReturned",jsonObjReturned);
				returnTable.put("RMTError",jsonErrorObj);


		} catch(Exception e) {
			strMessage = "Unknown";
			detailedMessage = "failed - "+e.toString()+"";
			jsonObjReturned.put("TNR", "");
			jsonObjReturned.put("objectid", objectId);
			jsonObjReturned.put("parentid", parentId);
			jsonObjReturned.put("relid", relID);


			jsonErrorObj.put("code", strMessage);
			jsonErrorObj.put("message", detailedMessage);
			// abort the Transaction
			if(context!=null)
				ContextUtil.abortTransaction(context);

			returnTable.put("RMTError",jsonErrorObj);
			returnTable.put("objectReturned",jsonObjReturned);
		}

		return returnTable;
	}

	/**
	 * Updates an existing object, found by the basics' "id" or by a temporary id created earlier
	 * in this request. It renames the object when a name is given, sets the description when
	 * present, writes non-XP_ attributes with range checks and saves rich-text content. Each
	 * failure aborts the transaction; success returns the current TNR and a navigator URI.
	 */
	private Hashtable<String, Object> modifyObject(matrix.db.Context context, JsonObject jsonObj, HashMap<String,String> objectAttributes, String operation, Hashtable<String, String> tmpIds , HttpServletRequest req )  throws MatrixException{

		Hashtable<String, Object> returnTable=new Hashtable<String, Object>();

		JSONObject jsonErrorObj = new JSONObject();
		JSONObject jsonObjReturned = new JSONObject();

		// Xss filtering
		XSSUtil xutil = XSSUtil.getInstance(context,req);
		JsonObject jBasics = null;
		// A failure to read the basics is swallowed. jBasics then stays null, and the get below
		// throws outside the try, so the exception reaches AuthorObject's catch.
		try{
			jBasics = RMTObjectMapper.getObjectBasics(jsonObj);

		}catch(Exception exe){
			//Nothing To Do
		}


		String objectId="";
		JsonValue jid = jBasics.get("id");
		if(jid!=null&&jid.toString().equalsIgnoreCase("null")==false){
			objectId=jBasics.getString("id");
		}

		 // A temporary id is resolved through the map AuthorObject fills during creation, and a
		 // temporary id not in the map gives a null objectId.
		 if(objectId == null || objectId.equals("")){
			 	String tmpID = "";
			 	try{
			 		tmpID = RMTObjectMapper.getTempId(jBasics);
			 	}catch(Exception exe){}

			 		if(tmpID != null && tmpID.equals("")== false)
				 		objectId = (String) tmpIds.get(tmpID);
					else{
						jsonErrorObj.put("code","Unknown");
						jsonErrorObj.put("message","Object Id is null !!");
						jsonErrorObj.put("detailedMessage","No Temp Id either ...");
					}
		 }

		String title="";
		try{
			// Check for the existence of the object

						jsonErrorObj = checkObjectId(context, objectId, operation);
						if(!jsonErrorObj.getString("code").equals(""))
						{
								jsonObjReturned.put("objectid", objectId);
					            if(context!=null)
									ContextUtil.abortTransaction(context);

									returnTable.put("RMTError",jsonErrorObj);
									returnTable.put("objectReturned",jsonObjReturned);

									return returnTable;
						}else{
						DomainObject obj=new DomainObject(objectId);
						String name=null;
						String discription=null;
						JsonValue jdiscription = jBasics.get("description");
						if(jdiscription!=null&&jdiscription.toString().equalsIgnoreCase("null")==false){
							discription=jBasics.getString("description");
						}
						JsonValue jname = jBasics.get("name");
						if(jname!=null&&jname.toString().equalsIgnoreCase("null")==false){
							name=jBasics.getString("name");
						}
						// An empty name keeps the current name. A missing or JSON-null description
						// keeps the description, while an empty string clears it.
						if(name!=null && !name.equals(""))
						{
							obj.setName(context, name);
						}
						if(discription!=null )
								obj.setDescription(context,discription);


						if(objectAttributes!=null)
						{
							boolean bFormatExists = false;
							String finalMessage="";
							String format="";
							String contentdata = "";
							Iterator attr=objectAttributes.keySet().iterator();

							while(attr.hasNext())
							{
								String attributeMrkup=(String)attr.next();
								String attributeVal=(String)objectAttributes.get(attributeMrkup);
								// Unlike createObject, this loop has no Display_Language or
								// Estimated Cost handling, so a range value must match an internal
								// choice exactly.
								if(!attributeMrkup.startsWith("XP_")) {
									if(attributeMrkup.equals("Content Data") || attributeMrkup.equals("Content Text")){
									}else{
										attributeVal=xutil.strip_tags(context, attributeVal,attributeMrkup,"false");
									}
									if(attributeVal.equals("OOXML") && attributeMrkup.equals("Content Type")){
										format= attributeVal;
									}else if(attributeMrkup.equals("Content Type")){
										format = attributeVal;
									}

									try{
										// An unknown attribute name stops the update with an
										// attribute-name error, and attributes already written in
										// this transaction are rolled back by the abort.
										MqlUtil.mqlCommand(context, "print attribute $1 select $2 dump", new String[]{attributeMrkup,"name"});
									}catch(Exception e){

										String strMessageKey = "emxRequirements.webservices.general.error";
										String finalDetailedMsg = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), strMessageKey), "$<operation>", operation);
										finalDetailedMsg = FrameworkUtil.findAndReplace(finalDetailedMsg, "$<object>", objectId );
										String strErrorMsgKey = "emxRequirements.webservices.attribute.name.error";
										strErrorMsgKey = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), strErrorMsgKey), "$<name>", attributeMrkup);
										String detailedMessage = e.toString();
										String strMessage;
									 if(detailedMessage.contains("Error"))
										   strMessage = detailedMessage.split(":")[1] ;
									 else
										 strMessage = "Unknown";
								 // Create the JSOn Error Obj and set the fields
					              jsonErrorObj.put("code", strMessage);
					              jsonErrorObj.put("message", finalDetailedMsg);
					              jsonErrorObj.put("detailedMessage", strErrorMsgKey);

					            if(context!=null)
									ContextUtil.abortTransaction(context);

									jsonObjReturned.put("TNR", ""+objectId+"");
									returnTable.put("objectReturned",jsonObjReturned);
									returnTable.put("RMTError",jsonErrorObj);
						              return returnTable;
									}
									if(attributeMrkup.equalsIgnoreCase("Content Data")){
										bFormatExists = true;
										contentdata = attributeVal;
									}else if(attributeMrkup.equalsIgnoreCase("Content Text")){
										bFormatExists = true;
										finalMessage = attributeVal;
									}else if(attributeMrkup.equalsIgnoreCase("Content Type")){
										bFormatExists = true;
										format = attributeVal;
									}else if(!attributeMrkup.equals("") && !attributeVal.equals("") ){
										StringList slRanges = mxAttr.getChoices(context, attributeMrkup);
										if(slRanges!=null) {
											if(slRanges.contains(attributeVal))
												obj.setAttributeValue(context, attributeMrkup,attributeVal);
											else {
												String strMssageKey = "emxRequirements.webservices.general.error";
									        	String finalDetailedMsg = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), strMssageKey), "$<operation>", operation);
												String ObjectName = objectId;
												finalDetailedMsg = FrameworkUtil.findAndReplace(finalDetailedMsg, "$<object>", ObjectName );
												FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), "emxRequirements.webservices.attribute.value.error"), "$<value>", attributeVal );
									              jsonErrorObj.put("code", "Error");
									              jsonErrorObj.put("message", finalDetailedMsg);


									              if(context!=null)
									    			ContextUtil.abortTransaction(context);
									    			jsonObjReturned.put("TNR", ""+objectId+"");
									    			returnTable.put("objectReturned",jsonObjReturned);
									    			returnTable.put("RMTError",jsonErrorObj);
									  	    		return  returnTable;
											}
										}
										else
											obj.setAttributeValue(context, attributeMrkup,attributeVal);
									}

								}
							}
							// Content is saved as in createObject, with three differences. The
							// Oracle size check comes first and also applies to OOXML. OOXML is
							// saved as DOCX, and both Content Data and Content Text are decoded.
							if(bFormatExists){
								if(format.equals("")) {
									format = "html";
									finalMessage = contentdata;
								}else if(format.equals("base64")){
									format = "html";
									finalMessage = null;
									contentdata = new String(Base64.decode(contentdata));
								}

								/*Code to verify for Oracle database*/
								 boolean bOracleDB = false;
								 bOracleDB = UITableRichText.getDBServerName(context).toLowerCase().indexOf("oracle") >= 0 ? true : false;

								 int iContentDataMaxLength = 4 * 1024 * 1024;
								 // On Oracle, content over 4,194,304 characters is not saved and a
								 // "Warning" code is returned, which the caller treats as a
								 // failure.
								 if(bOracleDB && contentdata.length() > iContentDataMaxLength){
									 String strDetailedMsg = EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource", context.getLocale(), "emxRequirements.SCE.Message.DataSizeError");
				             			strDetailedMsg.replace("{0:0.0}", "%.1f");
				             			strDetailedMsg.replace("{1:0}", "%d");
				             			strDetailedMsg = String.format(context.getLocale().toString(), strDetailedMsg, contentdata.length() * 1.0/1024, iContentDataMaxLength/1024);
				             			String strMessageKey = "emxRequirements.webservices.attribute.value.warning";
					             			String strMessage = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), strMessageKey), "$<name>", "Content Data");
					             			jsonErrorObj.put("code", "Warning");
					             			jsonErrorObj.put("message", strMessage );
					             			jsonErrorObj.put("detailedMessage", strDetailedMsg);
								 }
								 else if(format.equals("OOXML")) {
							 			// Content Data decodes to the document itself. Content
							 			// Text is decoded the same way, then stripped of CR and
							 			// surrogates and passed as the last argument of the DOCX
							 			// save.
							 			ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(contentdata));
						   				GZIPInputStream gzipInputStream = new GZIPInputStream(bais);
						   				byte[] tempbuf = IOUtils.toByteArray(gzipInputStream);
						   				bais.close();
						   				gzipInputStream.close();
						   				String doc = new String(tempbuf, "UTF-8");

						   				bais = new ByteArrayInputStream(Base64.decode(finalMessage));
						   				gzipInputStream = new GZIPInputStream(bais);
						   				tempbuf = IOUtils.toByteArray(gzipInputStream);
						   				bais.close();
						   				gzipInputStream.close();

						   				String strTempMessage = removeSurrogates(new String(tempbuf, "UTF-8").replaceAll("\r\n","\n").replaceAll("\r","\n"));

							 			String serverName = req.getServerName();
							 			int serverPort = req.getServerPort();
							 			String scheme = req.getScheme();
							 			String urlContext = req.getContextPath();
							 			String serverRootURL = scheme+"://"+serverName+":"+Integer.toString(serverPort)+urlContext;

							 			//Set the server URL in context
							 			context.setCustomData("PLC_ServerRootURL",serverRootURL);
								 	RichEditFactory.getRichEditUtil().saveContent(context, obj.getObjectId(), IRichEditUtil.Format.DOCX, doc, null, strTempMessage);
								 }else{
									RichEditFactory.getRichEditUtil().saveContent(context, obj.getObjectId(), IRichEditUtil.Format.HTML, contentdata, finalMessage);
								 }


							}
						}

				// Name, type, revision and title are read back after the updates, so the reply
				// shows any rename.
				name=obj.getInfo(context, DomainObject.SELECT_NAME);
				String type=obj.getInfo(context, DomainObject.SELECT_TYPE);
				String revision=obj.getInfo(context, DomainObject.SELECT_REVISION);
				title=obj.getAttributeValue(context, "Title");
				jsonObjReturned.put("objectid", objectId);
				jsonObjReturned.put("TNR", ""+type+"|"+name+"|"+revision+"|" +title);
				// Unlike createObject, the URI uses the object id rather than the physical id.
				jsonObjReturned.put("URI", "/common/emxNavigator.jsp?objectId="+objectId);

				returnTable.put("objectReturned",jsonObjReturned);
				returnTable.put("RMTError",jsonErrorObj);

						}

		} catch(Exception e) {
			// Any other exception is reported with code "Unknown" and the exception text, after
			// the transaction is aborted.
			String strMessage = "Unknown";
			String detailedMessage="failed - "+e.toString()+"";
		    jsonObjReturned.put("objectid", objectId);
		    jsonErrorObj.put("code", strMessage);
		    jsonErrorObj.put("message", detailedMessage);
			if(context!=null)
				ContextUtil.abortTransaction(context);
			returnTable.put("RMTError",jsonErrorObj);
			returnTable.put("objectReturned",jsonObjReturned);
		}

		return returnTable;
	}

	/**
	 * Picks a policy from substrings of the type name, testing Chapter, Comment, Specification,
	 * Group and Requirement in that order. "Requirement Group" gets "Requirement Group" through
	 * the Group test, and "Requirement Specification" gets the specification policy before
	 * Requirement is tested. A type matching none gives null.
	 */
	private String getDefaultPolicy(matrix.db.Context context, String type){

		String defaultPolicyObj=null;
		if(type.contains("Chapter")){
			defaultPolicyObj = ReqSchemaUtil.getChapterPolicy(context);
		}else if(type.contains("Comment")){
			defaultPolicyObj = ReqSchemaUtil.getCommentPolicy(context);
		}else if(type.contains("Specification")){
			defaultPolicyObj = ReqSchemaUtil.getRequirementSpecificationPolicy(context);
		}else if(type.contains("Group")){
			defaultPolicyObj = "Requirement Group";
		}else if(type.contains("Requirement")){
			defaultPolicyObj = ReqSchemaUtil.getRequirementPolicy(context);
		}
		return defaultPolicyObj;
	}
	/**
	 * Opens the policy and returns the first value of its major sequence, or of its minor sequence
	 * when there is no major one. A policy with neither sequence gives null, and any
	 * MatrixException gives an empty string.
	 */
	private String getDefaultRevision(matrix.db.Context context, String policyString){
		String defaultRevision=null;
		Policy policyObj=new Policy(policyString);
		try {
			policyObj.open(context);
			if( policyObj.hasMajorSequence(context))
				defaultRevision = policyObj.getFirstInMajorSequence(context);
			else if ( policyObj.hasSequence(context))
				defaultRevision = policyObj.getFirstInMinorSequence(context);

			policyObj.close(context);
		} catch (MatrixException e) {
			return "";
		}
		return defaultRevision;

	}

    /**
     * The check helpers share one contract. The returned JSON's "code" is empty when the MQL print
     * of the named object succeeds. Otherwise it holds a code taken from the exception text, plus
     * localized messages naming the operation and the object. Callers test only "code".
     */
    private JSONObject checkType(matrix.db.Context context, String type, String operation,
    		String name, String revision ) throws MatrixException {
       JSONObject jsonErrorObj = new JSONObject();
	     jsonErrorObj.put("code", "");
	     jsonErrorObj.put("message", "");
	     jsonErrorObj.put("detailedMessage", "");

       try{
             MqlUtil.mqlCommand(context, "print type $1 select $2 dump", new String[]{type, "name"});
            return jsonErrorObj;

       }
       catch(Exception ex)
       {

    	   String strMssageKey = "emxRequirements.webservices.general.error";
           String finalDetailedMsg = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), strMssageKey), "$<operation>", operation);
           String  ObjectName = "'"+type+" "+name+" "+revision+"'";
           finalDetailedMsg = FrameworkUtil.findAndReplace(finalDetailedMsg, "$<object>", ObjectName );
           String strMessage = EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), "emxRequirements.webservices.type.error");
           String detailedMessage = FrameworkUtil.findAndReplace(strMessage, "$<type>", type );

         // The code is taken as in createObject, but without requiring a colon in the text.
         String tempStr=ex.toString();
         String code ;
	             if(tempStr.contains("Error"))
	               code = tempStr.split(":")[1] ;
	             else
	            	 code = "Unknown";
	         // Create the JSOn Error Obj and set the fields
	         jsonErrorObj.put("code", code);
	         jsonErrorObj.put("message", finalDetailedMsg);
	         jsonErrorObj.put("detailedMessage", detailedMessage);

           return jsonErrorObj;
       }
    }

    /**
     * A null or empty vault passes without a query, leaving createObject to use the context's
     * vault.
     */
    private JSONObject checkVault(matrix.db.Context context, String vault, String  operation , String name, String type, String revision ) throws MatrixException {

       JSONObject jsonErrorObj = new JSONObject();
	     jsonErrorObj.put("code", "");
	     jsonErrorObj.put("message", "");
	     jsonErrorObj.put("detailedMessage", "");

       if(vault!=null&&vault.equals("")==false ){

          try {
             MqlUtil.mqlCommand(context, "print vault $1 select $2 dump", new String[]{vault, "name"});
             return jsonErrorObj;

          }
          catch(Exception ex)
          {
        	   String strMssageKey = "emxRequirements.webservices.general.error";
               String finalDetailedMsg = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), strMssageKey), "$<operation>", operation);
               String  ObjectName = "'"+type+" "+name+" "+revision+"'";
               finalDetailedMsg = FrameworkUtil.findAndReplace(finalDetailedMsg, "$<object>", ObjectName );
               String strMessage = EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), "emxRequirements.webservices.vault.error");
               String detailedMessage = FrameworkUtil.findAndReplace(strMessage, "$<vault>", vault );

            String tempStr=ex.toString();
            String code ;
	             if(tempStr.contains("Error"))
	               code = tempStr.split(":")[1] ;
	             else
	            	 code = "Unknown";
	         // Create the JSOn Error Obj and set the fields
	         jsonErrorObj.put("code", code);
	         jsonErrorObj.put("message", finalDetailedMsg);
	         jsonErrorObj.put("detailedMessage", detailedMessage);
	             return jsonErrorObj;
          }
       }

       else {
      return jsonErrorObj;
       }
    }

    /**
     * An empty owner passes; any other owner must print as a person.
     */
    private JSONObject checkOwner(matrix.db.Context context, String owner, String operation, String type, String name, String revision ) throws MatrixException {

      JSONObject jsonErrorObj = new JSONObject();
	     jsonErrorObj.put("code", "");
	     jsonErrorObj.put("message", "");
	     jsonErrorObj.put("detailedMessage", "");

       if(owner!=null&&owner.equals("")==false ){

          try {
             MqlUtil.mqlCommand(context, "print person $1 select $2 dump", new String[]{owner, "name"});
            return jsonErrorObj;

          }
          catch(Exception ex)
          {
        	   String strMssageKey = "emxRequirements.webservices.general.error";
               String finalDetailedMsg = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), strMssageKey), "$<operation>", operation);
               String  ObjectName = "'"+type+" "+name+" "+revision+"'";
               finalDetailedMsg = FrameworkUtil.findAndReplace(finalDetailedMsg, "$<object>", ObjectName );
               String  strMessage = EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), "emxRequirements.webservices.person.errorr");
               String detailedMessage = FrameworkUtil.findAndReplace(strMessage, "$<person>", owner );

            String tempStr=ex.toString();
            String code ;
	             if(tempStr.contains("Error"))
	               code = tempStr.split(":")[1] ;
	             else
	            	 code = "Unknown";
	         // Create the JSOn Error Obj and set the fields
	         jsonErrorObj.put("code", code);
	         jsonErrorObj.put("message", finalDetailedMsg);
	         jsonErrorObj.put("detailedMessage", detailedMessage);

	             return jsonErrorObj;
          }
       }

       else {
      return jsonErrorObj;
       }
    }
    /**
     * An empty policy passes; createObject then picks one from the type name.
     */
    private JSONObject checkPolicy(matrix.db.Context context, String policy, String operation ,String type, String name, String revision) throws MatrixException {

       JSONObject jsonErrorObj = new JSONObject();
	     jsonErrorObj.put("code", "");
	     jsonErrorObj.put("mesage", "");
	     jsonErrorObj.put("detailedMessage", "");

       if(policy!=null&&policy.equals("")==false ){

          try {
             MqlUtil.mqlCommand(context, "print policy $1 select $2 dump", new String[]{policy, "name"});
            return jsonErrorObj;
          }
          catch(Exception ex)
          {
        	  String strMssageKey = "emxRequirements.webservices.general.error";
              String finalDetailedMsg = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), strMssageKey), "$<operation>", operation);
              String  ObjectName = "'"+type+" "+name+" "+revision+"'";
              finalDetailedMsg = FrameworkUtil.findAndReplace(finalDetailedMsg, "$<object>", ObjectName );
              String strMessage = EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), "emxRequirements.webservices.policy.error");
              String detailedMessage = FrameworkUtil.findAndReplace(strMessage, "$<policy>", policy );
            String tempStr=ex.toString();
            String code ;
	             if(tempStr.contains("Error"))
	               code = tempStr.split(":")[1] ;
	             else
	            	 code = "Unknown";
	         // Create the JSOn Error Obj and set the fields
	         jsonErrorObj.put("code", code);
	         jsonErrorObj.put("message", finalDetailedMsg);
	         jsonErrorObj.put("detailedMessage", detailedMessage);
	             return jsonErrorObj;
          }
       }

       else {
      return jsonErrorObj;
       }
    }

    /**
     * Checks that a business object id prints. Unlike the admin checks, it runs for every value,
     * including an empty id.
     */
    private JSONObject checkObjectId(matrix.db.Context context, String objectId, String operation) throws MatrixException {

       JSONObject jsonErrorObj = new JSONObject();
       jsonErrorObj.put("code", "");
       jsonErrorObj.put("mesage", "");
       jsonErrorObj.put("detailedMessage", "");
          try {
              MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
                          new String[] { objectId, "name" });
	              return jsonErrorObj;

          }
          catch(Exception ex)
          {
              String  strMssageKey = "emxRequirements.webservices.general.error";
              String finalDetailedMsg = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), strMssageKey), "$<operation>", operation);
              String  ObjectName = objectId;
              finalDetailedMsg = FrameworkUtil.findAndReplace(finalDetailedMsg, "$<object>", ObjectName );
              String strMessage = EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), "emxRequirements.webservices.id.error");
              String detailedMessage = FrameworkUtil.findAndReplace(strMessage, "$<id>", objectId );


              String tempStr=ex.toString();
              String code ;
  	             if(tempStr.contains("Error"))
  	               code = tempStr.split(":")[1] ;
  	             else
  	            	 code = "Unknown";

              // Create the JSOn Error Obj and set the fields
              jsonErrorObj.put("code", code);
              jsonErrorObj.put("message", finalDetailedMsg);
              jsonErrorObj.put("detailedMessage", detailedMessage);

               return jsonErrorObj;
          }

    }

    /**
     * Checks the relationship name left after any tree order has been split off, so only the name
     * part has to be a defined relationship type.
     */
    private JSONObject checkRelationshipType(matrix.db.Context context, String rel, String operation, String objectId) throws MatrixException {

       JSONObject jsonErrorObj = new JSONObject();
       jsonErrorObj.put("code", "");
       jsonErrorObj.put("message", "");
       jsonErrorObj.put("detailedMessage", "");
       try{
          MqlUtil.mqlCommand(context, "print relationship $1 select $2 dump", new String[]{rel, "name"});
	              return jsonErrorObj;
       }
       catch(Exception ex)
       {
          String strMssageKey = "emxRequirements.webservices.general.error";
          String finalDetailedMsg = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), strMssageKey), "$<operation>", operation);
          String  ObjectName = objectId;
          finalDetailedMsg = FrameworkUtil.findAndReplace(finalDetailedMsg, "$<object>", ObjectName );
          String strMessage = EnoviaResourceBundle.getProperty(context, "emxRequirementsStringResource", context.getLocale(), "emxRequirements.webservices.relationship.error");
          String detailedMessage = FrameworkUtil.findAndReplace(strMessage, "$<rel>", rel );

        	String tempStr=ex.toString();
            String code ;
	             if(tempStr.contains("Error"))
	               code = tempStr.split(":")[1] ;
	             else
	            	 code = "Unknown";
	         // Create the JSOn Error Obj and set the fields
	         jsonErrorObj.put("code", code);
	         jsonErrorObj.put("message", code);
	         jsonErrorObj.put("detailedMessage", detailedMessage);

	          return jsonErrorObj;
       }

    }


}
