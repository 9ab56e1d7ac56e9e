/*
 * Serves a REST resource under "/util" with four endpoints: setting a session security context,
 * batch authoring of requirement objects, and the start and end of a two-step document file
 * check-in. Authoring reads an XML or JSON list of operations, runs them in order inside one
 * transaction, and sends each to createObject, connectObject, modifyObject or deleteObjectFromDB.
 * Each helper returns a Hashtable whose "RMTError" entry has an empty code on success and whose
 * "objectReturned" entry describes the object; createObject also maps the client temp id to the
 * new object id. A temp id table shared across the loop lets later operations in the same request
 * refer to objects created by earlier ones, so operation order matters. The transaction is
 * committed only when no operation reported an error code, and helpers abort it themselves when
 * they fail.
 */
package com.lanvebex.enovia.webapps.requirements.rest.Util;

import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.ObjectFactory;
import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTAttributeType;
import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTAuthObjReturned;
import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTAuthObjectType;
import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTAuthOperationList;
import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTAuthOperationType;
import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTAuthResponse;
import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTAuthReturnType;
import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTCheckin;
import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTCheckinResponse;
import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTError;
import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTObjectBasics;
import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTObjectMapper;
import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTObjectParent;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.common.util.AttributeUtil;
import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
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
import com.calnera.apps.requirements.RequirementsUtil;
import com.calnera.apps.requirements.SpecificationStructure;
import com.calnera.apps.requirements.convertor.EConvertorSettings;
import com.calnera.apps.requirements.convertor.RMTConvertor;
import com.calnera.apps.requirements.ui.UITableRichText;
import com.calnera.fcs.mcs.CheckinEnd;
import com.calnera.fcs.mcs.CheckinStart;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectProxy;
import matrix.db.JPO;
import matrix.db.Policy;
import matrix.db.RelationshipType;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.apache.axis.encoding.Base64;
import org.apache.poi.util.IOUtils;

/**
 * Uses authenticate(request) from RestService to get a database context for each call, and keeps
 * no per-request state in fields, so all data passes through locals and returned Hashtables.
 */
@Path("/util")
public class RMTUtilResource extends RestService
{
	/**
	 * Method bodies route both this type and "application/ds-json" to the JSON parser, because
	 * they test the Content-Type with contains("json").
	 */
	private static final String JSON_MIME_TYPE = "application/json";

	/**
	 * Checks the requested security context against the contexts the authenticated user holds,
	 * then stores it in the HTTP session; a successful call returns 200 with no body.
	 */
	@Deprecated
	@GET
	@Path("/setContext")
	@Produces({ JSON_MIME_TYPE, "application/ds-json", MediaType.APPLICATION_XML })
	public Response setContext(@Context HttpServletRequest request, @QueryParam("sContext") String sContext)
	{
		matrix.db.Context ctx = null;
		try {
			ctx = authenticate(request);
			StringList contextList = PersonUtil.getSecurityContextsNames(ctx, ctx.getUser());
			String tmp_sContext = "";
			
			// The test finds "ctx::" anywhere in the value, while substring(5) removes the first
			// five characters, the length of that prefix; for example "ctx::Role.Org.Space"
			// becomes "Role.Org.Space" for the lookup.
			if(sContext.indexOf("ctx::") != -1){
				tmp_sContext = sContext.substring(5);
			}else{
				tmp_sContext = sContext;
			}

			// The comparison uses the name without the prefix, but the rejection message quotes
			// the value as sent.
			if (!contextList.contains(tmp_sContext)) {
				return Response.status(401).entity("Security Context '"+sContext+"' is not authorized for user '"+ctx.getUser()+"'").build();
			}
			// The session receives the value as sent, so a "ctx::" prefix is kept in what is
			// stored.
			PersonUtil.setSecurityContext(request.getSession(), sContext);

		} catch (Exception e) {
			// Every exception in this block ends here with 401, including a failed authenticate, a
			// failed context lookup, or an absent sContext query parameter, which throws on
			// indexOf.
			return Response.status(401).entity("Failed to authenticate the request").build();
		}
		return Response.ok().build();
	}

	/**
	 * Authenticates, checks the product license, parses the operation list from XML or JSON, then
	 * runs every operation in list order within one transaction and collects one result entry per
	 * operation that was started. The reply is 200 with the collected entries whether the
	 * transaction was committed or aborted; only parsing problems, unknown operations and
	 * unexpected exceptions give a 500 reply.
	 */
	@POST
	@Path("/authoring")
	@Consumes({ MediaType.APPLICATION_XML, "application/ds-json", JSON_MIME_TYPE })
	@Produces({ JSON_MIME_TYPE, "application/ds-json", MediaType.APPLICATION_XML })
	public Response AuthorObject(@Context HttpServletRequest request)
	{
		// Taken before authentication so the elapsed time printed at the end covers the whole
		// call, including license check and parsing.
		long startTime = System.currentTimeMillis();
		
		matrix.db.Context ctx = null;
		
		// Collects one RMTAuthReturnType per handled operation; the overall status ends as
		// "successful" only through the commit path after the loop, because each handled operation
		// sets it to "failed".
		RMTAuthResponse auth_response = new RMTAuthResponse();
		auth_response.setStatus("successfull");
		
		// 0 means no operation has reported an error yet; setting it to 1 ends both the per-object
		// loop and the operation loop, and decides between commit and abort at the end.
		int errorFlag = 0;

		Response response = null;
		
		try {
			// Authentication runs before the license check and the body read, so an
			// unauthenticated request gets 401 without its body being parsed.
			ctx = authenticate(request);
		} catch (Exception e) {
			auth_response.setStatus("Failed to authenticate the request");
			return Response.status(401).entity(auth_response).build();
		}
		
		// Require the TRM client license.
		try{
			// The license check uses the authenticated context, so it can only run after
			// authenticate succeeds; a failure returns 401 before any transaction starts.
			ComponentsUtil.checkLicenseReserved(ctx, "ENO_RMF_TP");
		} catch (Exception e) {
			auth_response.setStatus("Failed to authenticate the request : No License found for product TRM ");
			return Response.status(401).entity(auth_response).build();
		}
		
		try {

			String sXmlAuthObjOperation = "";
			RMTAuthOperationList rmtAuthObjList = new RMTAuthOperationList();

			// A request with no Content-Type header makes the contains calls below throw, which
			// lands in the generic catch at the end of the method.
			String contentType = request.getContentType();

			ServletInputStream input = request.getInputStream();

			// contains() also accepts values with parameters, such as "application/xml;
			// charset=UTF-8".
			if (contentType.contains(MediaType.APPLICATION_XML)) {
				// Let's unmarshal XML to RMTAuthOperationList object
				JAXBContext jaxbContext = JAXBContext.newInstance(RMTAuthOperationList.class);
				Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
				// The StAX reader is built with external entities and DTD support turned off, and
				// JAXB unmarshals from that reader instead of from the raw stream.
				XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
				xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
				xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
				XMLStreamReader xmlStreamReader = xmlInputFactory.createXMLStreamReader(input);
				rmtAuthObjList = (RMTAuthOperationList) jaxbUnmarshaller.unmarshal(xmlStreamReader);
			} else if (contentType.contains("json")){
				// The whole JSON object is read into memory before the stream is closed, then
				// RMTObjectMapper builds the same RMTAuthOperationList type the XML path produces.
				JsonReader jsonReader = Json.createReader(input);
			    JsonObject jsonObject = jsonReader.readObject();
			    jsonReader.close();
			    input.close();
			    rmtAuthObjList = RMTObjectMapper.createRMTAuthOperationList(jsonObject);
			}else{
				// No transaction has started yet, so this path returns a 500 reply without
				// aborting anything.
				auth_response.setStatus("Mime type '"+contentType+"' is not supported by this service. Please use  application/xml, application/json or application/ds-json");
				return Response.serverError().entity(auth_response).build();
			}

			// Operations run strictly in this list order, which matters because later operations
			// can resolve temp ids of objects created by earlier ones.
			List<RMTAuthOperationType> authObjList = rmtAuthObjList.getOperation();
			 
			// Maps a client temp id to the object id created for it; only non-empty ids are
			// stored, and insertNew, insertExisting and modify read it to resolve parents or
			// targets given by temp id.
			Hashtable tempIdObjIdTable = new Hashtable();
			
			// A single transaction spans every operation of the request, so a failure in any
			// operation rolls back the objects created by the earlier ones.
			ContextUtil.startTransaction(ctx, true);

			// The errorFlag test makes the loop stop at the first failing operation; operations
			// after it are not run and get no entry in the reply.
			for (int j = 0; j < authObjList.size() && errorFlag == 0; j++) {

				RMTAuthOperationType authObj = (RMTAuthOperationType) authObjList.get(j);
				sXmlAuthObjOperation = authObj.getMarkup();

				String operation = "";
				
				// Dispatch is by the exact markup string, case sensitive; any other value reaches
				// the default branch and throws.
				switch (sXmlAuthObjOperation) {

					// Creates each listed object with no connection to a parent; each object's
					// temp id is recorded so later operations can refer to it.
					case "createStandalone": {
						List<RMTAuthObjectType> objList = authObj.getObject();
						RMTAuthReturnType rt_operation = new RMTAuthReturnType();
						rt_operation.setMarkup(sXmlAuthObjOperation);
						rt_operation.setStatus("successful");
						List<RMTAuthObjReturned> rt_objectTypeList = new ArrayList<RMTAuthObjReturned>();

						for (int i = 0; i < objList.size(); i++) {
							// The error and entry built here are placeholders; both are replaced
							// by what createObject returns.
							ObjectFactory factory = new ObjectFactory();
							RMTError error = factory.createRMTError();
							RMTAuthObjReturned rt_objectType = factory.createRMTAuthObjReturned();
							Hashtable returnValues = new Hashtable();
							
							operation = sXmlAuthObjOperation;
							RMTAuthObjectType obj = objList.get(i);
							String tempId = obj.getTempId();
							// createObject validates and creates the object and sets its
							// attributes; on failure it has already aborted the transaction before
							// returning.
							returnValues = createObject(ctx, obj.getObjectBasics(), obj.getObjectAttribute(), tempId, operation);
							error = (RMTError) returnValues.get("RMTError");
							rt_objectType = (RMTAuthObjReturned) returnValues.get("objectReturned");
							// createObject stores the new object id under the temp id only on its
							// success path, so a failed creation yields null here and nothing is
							// recorded.
							String new_ObjectId = (String) returnValues.get(tempId);
							
							if(new_ObjectId != null){
								if( ! new_ObjectId.equals("") ){
									tempIdObjIdTable.put(tempId, new_ObjectId );
								}
							}

							// An error object with an empty code means success; any other code
							// counts as failure, including the "Warning" code createObject sets
							// for oversized content on Oracle, which therefore aborts the whole
							// request.
							if(error != null){
								if (!error.getCode().equals("")) {///if any error is found
									errorFlag = 1;
									rt_operation.setError(error);
									rt_operation.setStatus("failed");

									// Leaves the per-object loop; errorFlag 1 also ends the outer
									// operation loop on its next test.
									break;
								} else {
									errorFlag = 0;
									rt_objectTypeList.add(rt_objectType);
								}
							}else{
								errorFlag = 0;
								rt_objectTypeList.add(rt_objectType);
							}
						}

						// Object entries are attached only when every object of this operation
						// succeeded; a failed operation reports its error without any object
						// entries.
						if (errorFlag == 0)
							rt_operation.getObjects().addAll(rt_objectTypeList);

						auth_response.getOperation().add(rt_operation);
						// The commit path after the loop replaces this value with "successful"
						// when no error was flagged.
						auth_response.setStatus("failed");
					}
					break;
					
					// Same creation flow as createStandalone, but a configuration property can
					// forbid creating objects that come with no parent.
					case "createStandaloneExcel": {
						List<RMTAuthObjectType> objList = authObj.getObject();
						RMTAuthReturnType rt_operation = new RMTAuthReturnType();
						rt_operation.setMarkup(sXmlAuthObjOperation);
						rt_operation.setStatus("successful");
						List<RMTAuthObjReturned> rt_objectTypeList = new ArrayList<RMTAuthObjReturned>();

						for (int i = 0; i < objList.size(); i++) {
							ObjectFactory factory = new ObjectFactory();
							RMTError error = factory.createRMTError();
							RMTAuthObjReturned rt_objectType = factory.createRMTAuthObjReturned();
							Hashtable returnValues = new Hashtable();
							
							operation = sXmlAuthObjOperation;
							RMTAuthObjectType obj = objList.get(i);
							String tempId = obj.getTempId();

							RMTObjectParent parent = obj.getObjectParent();
							
							RMTObjectBasics objBasics = obj.getObjectBasics();
							List<RMTAttributeType> objAttrs = obj.getObjectAttribute();
							
							String lang = ctx.getSession().getLanguage();
							boolean restrictParentCreation = true;
							
							// Only the text "false", in any letter case, lifts the restriction; an
							// absent property or any other value keeps it on.
							String property_restrictParentCreation = FrameworkProperties.getProperty(ctx, "emxRequirements.ExcelCapture.RestrictNewParentCreation");
							
							if("false".equalsIgnoreCase(property_restrictParentCreation)){
								restrictParentCreation = false;
							}
							
							boolean createFlag = true;
							
							// With the restriction on and no parent given, nothing is created and
							// an error with code "Unknown" is prepared, which stops the operation
							// below.
							if( restrictParentCreation && parent == null ){
								
								createFlag = false;
								
								// Creating an object without a parent is not allowed: error out with code 'Unknown'.
								String sMessage = "RMTError:"+ EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", 
										ctx.getLocale(), "emxRequirements.ExcelCapture.RestrictNewParentCreation.error");
								
								error.setCode("Unknown");
								error.setMessage(sMessage);
								error.setDetailedMessage(sMessage);
								
								// The TNR is "type|name|revision" as sent, for example
								// "Requirement|REQ-1|A".
								rt_objectType.setTNR(objBasics.getType()+"|"+objBasics.getName()+"|"+objBasics.getRevision()+"");
								
							}
							
							// Skipped when the restriction applied, so the prepared error reaches
							// the check below unchanged.
							if(createFlag){
								returnValues = createObject(ctx, objBasics, objAttrs, tempId, operation);
								error = (RMTError) returnValues.get("RMTError");
								rt_objectType = (RMTAuthObjReturned) returnValues.get("objectReturned");
								String new_ObjectId = (String) returnValues.get(tempId);
								
								if(new_ObjectId != null){
									if( ! new_ObjectId.equals("") ){
										tempIdObjIdTable.put(tempId, new_ObjectId );
									}
								}
							}
							
							// Whichever check failed, the operation status takes the localized
							// restriction message, while the attached error object keeps its own
							// code and text.
							if(error != null){
								if (!error.getCode().equals("")){///if any error is found
		
									String sMessage = "RMTError:"+ EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", 
											ctx.getLocale(), "emxRequirements.ExcelCapture.RestrictNewParentCreation.error");
									
									errorFlag = 1;
									rt_operation.setError(error);
									rt_operation.setStatus(sMessage);
	
									break;
								} else {
									errorFlag = 0;
									rt_objectTypeList.add(rt_objectType);
								}
							}else{
								errorFlag = 0;
								rt_objectTypeList.add(rt_objectType);
							}
						}

						if (errorFlag == 0)
							rt_operation.getObjects().addAll(rt_objectTypeList);

						auth_response.getOperation().add(rt_operation);
						auth_response.setStatus("failed");
					}
					break;

					// Creates each object and then connects it to its parent in the same step; the
					// parent can be an existing id or the temp id of an object created earlier in
					// this request.
					case "insertNew": {
						List<RMTAuthObjectType> objList = authObj.getObject();
						RMTAuthReturnType rt_operation = new RMTAuthReturnType();
						rt_operation.setMarkup(sXmlAuthObjOperation);
						rt_operation.setStatus("successful");
						List<RMTAuthObjReturned> rt_objectTypeList = new ArrayList<RMTAuthObjReturned>();

						for (int i = 0; i < objList.size(); i++) {
							ObjectFactory factory = new ObjectFactory();
							RMTError error = factory.createRMTError();
							RMTAuthObjReturned rt_objectType = factory.createRMTAuthObjReturned();
							Hashtable returnValues = new Hashtable();
							
							operation = sXmlAuthObjOperation;
							RMTAuthObjectType obj = objList.get(i);
							
							RMTObjectParent parent = obj.getObjectParent();
							String tempId = obj.getTempId();
							
							RMTObjectBasics objBasics = obj.getObjectBasics();

							List<RMTAttributeType> objAttrs = obj.getObjectAttribute();
							String relationship = obj.getRelationship();

							// Creation comes before the connect, so the new id is known and
							// already recorded in the temp id table when connectObject needs it.
							returnValues = createObject(ctx, objBasics, objAttrs, tempId, operation);
							
							error = (RMTError) returnValues.get("RMTError");
							rt_objectType = (RMTAuthObjReturned) returnValues.get("objectReturned");
							String new_ObjectId = (String) returnValues.get(tempId);
							
							if(new_ObjectId != null){
								if(!new_ObjectId.equals("")){
									tempIdObjIdTable.put(tempId, new_ObjectId );
								}
							}

							// A creation failure breaks out before the connect is tried.
							if(error!= null){
								if (!error.getCode().equals("")) {
									errorFlag = 1;
									rt_operation.setError(error);
									rt_operation.setStatus("failed");
									break;
								}
							}
						
						// The id and physical id come from the creation result; the id is what
						// connectObject links, and the physical id is carried over because the
						// connect result does not set one.
						String objectId = rt_objectType.getObjectId();
						String physicalId = rt_objectType.getPhysicalid();
						
						// The relationship text may carry a tree order after a pipe, such as
						// "Specification Structure|3", which connectObject splits off.
						Hashtable ConnectReturnValues = connectObject(ctx, parent, objectId, relationship, tempIdObjIdTable, operation);
						error = (RMTError) ConnectReturnValues.get("RMTError");
						
						// Keep the physical id of the created object on the returned entry
							rt_objectType = (RMTAuthObjReturned) ConnectReturnValues.get("objectReturned");
							// The connect result replaces the creation result as the reply entry,
							// so the physical id is copied onto it here.
							rt_objectType.setPhysicalid(physicalId);
							
						// A connect failure stops the operation in the same way as a creation
						// failure.
						if (error != null && !error.getCode().equals("")) {
										errorFlag = 1;
										rt_operation.setError(error);
										rt_operation.setStatus("failed");
										break;
										}
									else {
									errorFlag = 0;
									rt_objectTypeList.add(rt_objectType);}
							}	
							// As in the other cases, entries are attached only if every object of
							// the operation passed both creation and connection.
							if (errorFlag == 0)
								rt_operation.getObjects().addAll(rt_objectTypeList);
							auth_response.getOperation().add(rt_operation);
							auth_response.setStatus("failed");
						}break;

					// Connects objects that already exist to a parent without creating anything.
					case "insertExisting":
						{
						List<RMTAuthObjectType> obj_list = authObj.getObject();
						RMTAuthReturnType rt_operation = new RMTAuthReturnType();
						rt_operation.setMarkup(sXmlAuthObjOperation);
						rt_operation.setStatus("successful");
						List<RMTAuthObjReturned> rt_objectTypeList = new ArrayList<RMTAuthObjReturned>();
						for (int i = 0; i < obj_list.size(); i++) {
							ObjectFactory factory = new ObjectFactory();
							RMTAuthObjReturned rt_objectType = factory.createRMTAuthObjReturned();
							RMTError error = factory.createRMTError();	
							Hashtable returnValues = new Hashtable();
							
							operation = sXmlAuthObjOperation;
							RMTAuthObjectType obj = obj_list.get(i);
							RMTObjectParent parent = obj.getObjectParent();
							RMTObjectBasics objBasics = obj.getObjectBasics();
							
							// An explicit id in the object basics takes priority over a temp id.
							String objectId = "";
							if(objBasics != null){
								objectId = objBasics.getId();							
							}
							
							// Without an id, use the object created earlier under this temp id.
							if(objectId == null || objectId.equals("")){
								// A temp id is resolved only through the table filled by earlier
								// create operations in this request.
								String ptid = obj.getTempId();
								if(ptid != null && !ptid.equals(""))
									objectId = (String) tempIdObjIdTable.get(ptid);
								else{
									error.setCode("Unknown");
									error.setMessage("Object Id is null !!");
									error.setDetailedMessage("No Temp Id either ...");
								}
							}
							
							String relationship = obj.getRelationship();
							// connectObject validates the object, the parent and the relationship
							// type before it connects anything.
							returnValues = connectObject(ctx, parent, objectId, relationship, tempIdObjIdTable, operation);
							error = (RMTError) returnValues.get("RMTError");
							rt_objectType = (RMTAuthObjReturned) returnValues.get("objectReturned");
							if(error != null){
								if (!error.getCode().equals("")) {
									errorFlag = 1;
									rt_operation.setError(error);
									rt_operation.setStatus("failed");
									break;
								} else {
									errorFlag = 0;
									rt_objectTypeList.add(rt_objectType);
								}
							}else{
								errorFlag = 0;
								rt_objectTypeList.add(rt_objectType);
							}
						}
						if (errorFlag == 0)
							rt_operation.getObjects().addAll(rt_objectTypeList);
						auth_response.getOperation().add(rt_operation);
						auth_response.setStatus("failed");
						break;
					}

					// Updates name, description and attributes of each listed object, resolving
					// temp ids through the shared table.
					case "modify":{
						List<RMTAuthObjectType> objList = authObj.getObject();
						RMTAuthReturnType rt_operation = new RMTAuthReturnType();
						rt_operation.setMarkup(sXmlAuthObjOperation);
						rt_operation.setStatus("successful");
						List<RMTAuthObjReturned> rt_objectTypeList = new ArrayList<RMTAuthObjReturned>();

						for (int i = 0; i < objList.size(); i++) {
							ObjectFactory factory = new ObjectFactory();
							RMTAuthObjReturned rt_objectType = factory.createRMTAuthObjReturned();
							RMTError error = factory.createRMTError();	
							Hashtable returnValues = new Hashtable();
							operation = sXmlAuthObjOperation;
							RMTAuthObjectType obj = objList.get(i);
							List<RMTAttributeType> objAttrs = obj.getObjectAttribute();

							// The temp id table is passed so an object created earlier in this
							// request can be modified by its temp id.
							returnValues = modifyObject(ctx, obj, objAttrs, operation, tempIdObjIdTable);
							error = (RMTError) returnValues.get("RMTError");
							rt_objectType = (RMTAuthObjReturned) returnValues.get("objectReturned");

							if(error != null){
								if (!error.getCode().equals("")) {
									errorFlag = 1;
									rt_operation.setError(error);
									rt_operation.setStatus("failed");
									break;
								} else {
									errorFlag = 0;
									rt_objectTypeList.add(rt_objectType);
								}
							}else{
								errorFlag = 0;
								rt_objectTypeList.add(rt_objectType);
							}
						}
						if (errorFlag == 0)
							rt_operation.getObjects().addAll(rt_objectTypeList);
						auth_response.getOperation().add(rt_operation);
						auth_response.setStatus("failed");
						break;
					}

					// Removes connections rather than objects: each entry's temp id field carries
					// "parentId:objectId", and deleteObjectFromDB disconnects the object from that
					// parent.
					case "deleteObjectFromDB":
						{
						List<RMTAuthObjectType> objList = authObj.getObject();
						RMTAuthReturnType rt_operation = new RMTAuthReturnType();
						rt_operation.setMarkup(sXmlAuthObjOperation);
						rt_operation.setStatus("successful");
						List<RMTAuthObjReturned> rt_objectTypeList = new ArrayList<RMTAuthObjReturned>();
						for (int i = 0; i < objList.size(); i++) {
							ObjectFactory factory = new ObjectFactory();
							RMTAuthObjReturned rt_objectType = factory.createRMTAuthObjReturned();
							RMTError error = factory.createRMTError();	
							Hashtable returnValues = new Hashtable();
							operation = sXmlAuthObjOperation;
							RMTAuthObjectType obj = objList.get(i);
							String deleteId = obj.getTempId();
							// A success returns an empty table, so error and entry both come back
							// null and the error-null branch adds a null entry.
							returnValues = deleteObjectFromDB(ctx, deleteId, operation);
							error = (RMTError) returnValues.get("RMTError");
							rt_objectType = (RMTAuthObjReturned) returnValues.get("objectReturned");
							if(error != null){
								if (!error.getCode().equals("")) {
									errorFlag = 1;
									rt_operation.setError(error);
									rt_operation.setStatus("success");
									break;
								} else {
									errorFlag = 0;
									rt_objectTypeList.add(rt_objectType);
								}
							}else{
								errorFlag = 0;
								rt_objectTypeList.add(rt_objectType);
							}
						}
						if (errorFlag == 0)
							rt_operation.getObjects().addAll(rt_objectTypeList);
						auth_response.getOperation().add(rt_operation);
						auth_response.setStatus("failed");
						break;
					}

					// Throwing here sends control to the generic catch, which aborts the
					// transaction and replies 500.
					default:
						auth_response.setStatus("failed");
						throw new IllegalArgumentException("Invalid operation :" + sXmlAuthObjOperation);
				}
			}
			
			// The transaction outcome depends only on the flag, so any operation failure discards
			// every change made by the whole request.
			if (errorFlag == 0){
				ContextUtil.commitTransaction(ctx);
				auth_response.setStatus("successful");
			} else {
				ContextUtil.abortTransaction(ctx);
			}
			// The reply is 200 for both commit and abort; clients must read the status and
			// per-operation entries to learn whether anything was saved.
			response = Response.ok().entity(auth_response).build();

		} catch (Exception e) {
			if (ctx != null)
				ContextUtil.abortTransaction(ctx);
			auth_response.setStatus("Failed : " + e.toString());
			response = Response.serverError().entity(auth_response).build();
			System.out.println(e.getMessage());
		}
		// Elapsed time in milliseconds is printed to standard output for every call, successful or
		// not.
		long endTime = System.currentTimeMillis() - startTime;
		System.out.println("Total elapsed time in execution of method AuthorObject() is :" + endTime + " ms");
		return response;
	}

	/**
	 * Splits deleteIds as "parentId:objectId", reads the object's Specification Structure
	 * connections with each related object's id and connection id, and disconnects the first
	 * connection whose related object is the parent. On success, and also when no such connection
	 * is found, it returns an empty table, which the caller treats as success.
	 */
	private Hashtable<String, Object> deleteObjectFromDB(matrix.db.Context ctx,
			String deleteIds, String operation) {

		// For "p1:c1" the parent id is "p1" and the object id is "c1".
		String[] deleteId = deleteIds.split(":");
		DomainObject specRel_obj = null;
		DomainObject obj_spec = null;
		MapList specMap = null;
		DomainRelationship domRel_spec = null;
		String objectId = "";
		String parentId = "";
		String sMessage = "";
		String sDetailedMessage = "";
		String sObjectName =  "";

		ObjectFactory factory = new ObjectFactory();
		RMTError error = factory.createRMTError();
		RMTAuthObjReturned rt_objectType = factory.createRMTAuthObjReturned();
		Hashtable returnValues = new Hashtable();
		try {
			// The relationship query runs only when both parts are present.
			if (deleteId.length > 1) {
				objectId = deleteId[1];
				specRel_obj = new DomainObject(objectId);
				parentId = deleteId[0];
				obj_spec = new DomainObject(parentId);
				StringList obj_selects = new StringList(1);
				obj_selects.add("id");
				StringList rel_selects = new StringList(1);
				rel_selects.add("id[connection]");
				// The relationship name is fixed here rather than read through RequirementsUtil.
				String sRelationPattern = "Specification Structure";
				specMap = specRel_obj.getRelatedObjects(ctx,
						sRelationPattern, // patternToRelationship
						"*", // patternToObject
						obj_selects, // objectSelects
						rel_selects, // relationshipSelects
						false, // to
						true, // from
						(short) 0, // recurse
						null, // objectWhereClause
						null,0);
			}

			// Connections are scanned in the order the query returns them, and the search stops at
			// the first match.
			for (int i = 0; i < specMap.size(); i++) {
				Map tmpMap = (Map) specMap.get(i);
				String tmpObjectId = (String) tmpMap.get("id");

				// Matches on the related object's id against the parent part of the input.
				if (tmpObjectId.equals(deleteId[0])) {
					// disconnect
					 String sRelId = (String) tmpMap.get("id[connection]");
					 domRel_spec = new DomainRelationship(sRelId);
					 specRel_obj.disconnect(ctx, domRel_spec);
					 // Returns right after the first disconnect, so at most one connection is
					 // removed per entry.
					 return returnValues;
					}
				}

		} catch (Exception Ex) {

			// The object name in the message is the parent part of the input, and the detailed
			// message names the object part as the parent.
			sObjectName =  deleteId[0];
			String sOperation = operation;
			
			sMessage = EnoviaResourceBundle
					.getProperty(ctx, "emxRequirementsStringResource",
							ctx.getLocale(),
					"emxRequirements.webservices.general.error");
			
			sMessage = FrameworkUtil.findAndReplace(sMessage, "$<operation>", sOperation);
			sMessage = FrameworkUtil.findAndReplace(sMessage, "$<object>", sObjectName);
			
			
			sDetailedMessage = EnoviaResourceBundle
					.getProperty(ctx, "emxRequirementsStringResource",
							ctx.getLocale(),
							"emxRequirements.webservices.parent.error");
			sDetailedMessage = FrameworkUtil.findAndReplace(sDetailedMessage, "$<parent>", deleteId[1]);
			
			// Errors from this method always carry the code "Unknown Error" with empty entry
			// fields, and the transaction is aborted before returning.
			String errorCode = "Unknown Error";
			rt_objectType.setTNR("");
			rt_objectType.setObjectId("");
			rt_objectType.setParentId("");
			rt_objectType.setRelId("");
			error.setCode(errorCode);
			error.setMessage(sMessage);
			error.setDetailedMessage(sDetailedMessage);
			if (ctx != null)
				ContextUtil.abortTransaction(ctx);
			
			returnValues.put("RMTError", error);
			returnValues.put("objectReturned", rt_objectType);
		}
		return returnValues;
	}

	/**
	 * Starts a file check-in on a document object: it creates or revises the version for the file
	 * name, asks the file service for an upload ticket, commits, and returns the object id, active
	 * version, action URL and export string. The receipt produced by the upload is then passed to
	 * /checkinEnd, which finishes the check-in.
	 */
	@POST
	@Path("/checkinStart")
	@Consumes({ MediaType.APPLICATION_XML, "application/ds-json", JSON_MIME_TYPE })
	@Produces({ JSON_MIME_TYPE, "application/ds-json", MediaType.APPLICATION_XML })
	public Response CheckinStartDocument(@Context HttpServletRequest request){

		Response response = null;
		matrix.db.Context ctx = null;
		RMTCheckinResponse checkinResponse = new RMTCheckinResponse();

		try {
			ctx = authenticate(request);
		} catch (Exception e) {
			checkinResponse.setStatus("Failed");
			RMTError error = new RMTError();
			error.setCode("401");
			error.setMessage("Failed to auhenticate the request");
			error.setDetailedMessage(e.toString());
			checkinResponse.setError(error);
			return Response.status(401).entity(checkinResponse).build();
		}
		
		// Require the TRM client license.
		try{
			ComponentsUtil.checkLicenseReserved(ctx, "ENO_RMF_TP");
		} catch (Exception e) {
			checkinResponse.setStatus("Failed to authenticate the request : No License found for product TRM ");
			return Response.status(401).entity(checkinResponse).build();
		}
		
		// Unlike AuthorObject, the transaction starts before the body is parsed, which is why the
		// unsupported type branch below aborts it.
		try {
			ContextUtil.startTransaction(ctx, true);
			RMTCheckin checkin = new RMTCheckin();
			String contentType = request.getContentType();

			ServletInputStream input = request.getInputStream();

			// Parsing follows the same XML and JSON rules as the authoring endpoint, into an
			// RMTCheckin holding id, document name and receipt.
			if (contentType.contains(MediaType.APPLICATION_XML)) {
				// Let's unmarshal XML to RMTCheckin object
				JAXBContext jaxbContext = JAXBContext.newInstance(RMTCheckin.class);
				Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
				XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
				xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
				xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
				XMLStreamReader xmlStreamReader = xmlInputFactory.createXMLStreamReader(input);
				checkin = (RMTCheckin) jaxbUnmarshaller.unmarshal(xmlStreamReader);
			} else if (contentType.contains("json")){
				JsonReader jsonReader = Json.createReader(input);
			    JsonObject jsonObject = jsonReader.readObject();
			    checkin = RMTObjectMapper.createRMTCheckin(jsonObject);
			}else{
				checkinResponse.setStatus("Failed");
				RMTError error = new RMTError();
				error.setCode("Unknown");
				error.setMessage("Mime type '"+contentType+"' is not supported by this service");
				error.setDetailedMessage("Please use  application/xml, application/json or application/ds-json");	
				checkinResponse.setError(error);
				ContextUtil.abortTransaction(ctx);
				return Response.serverError().entity(checkinResponse).build();
			}

			// The object id is used as given; a bad id fails in the calls below and ends in the
			// catch with a 500 reply.
			String objectId = checkin.getId();
			String fileName = checkin.getDocName();
			
			int currentPort = request.getServerPort();
			String serverName = request.getServerName();
			String protocol = request.getScheme();
			String context = request.getContextPath();
			String contextUrl = protocol+"://"+serverName+":"+ Integer.toString(currentPort)+context;

			HashMap paramMap = new HashMap();
			String actionURL = "";
			String exportString = "";
			 
			// The cast needs the object to be one that DomainObject.newInstance returns as a
			// CommonDocument; any other object throws ClassCastException, which reaches the catch.
			CommonDocument doc = (CommonDocument) DomainObject.newInstance(ctx,objectId);
			StringList fileNamesOfActiveVersion = new StringList();
			String currentActiveversion = "";

			// Get the file names of the active version
			StringList slTnrTypeSelect = new StringList();
			// Reads the file names of the active version, so an upload of an existing file name
			// revises that file's version instead of adding a new one.
			slTnrTypeSelect.add(CommonDocument.SELECT_FILE_NAMES_OF_ACTIVE_VERSION);
			
			Map docMap = doc.getInfo(ctx, slTnrTypeSelect);
			fileNamesOfActiveVersion = (StringList) docMap.get(CommonDocument.SELECT_FILE_NAMES_OF_ACTIVE_VERSION);

			// The null test covers a document whose active version list the select did not return,
			// which then gets a new version.
			if(fileNamesOfActiveVersion != null && fileNamesOfActiveVersion.contains(fileName))
				currentActiveversion = doc.reviseVersion(ctx, fileName, fileName, paramMap);
			else
				currentActiveversion = doc.createVersion(ctx, "", fileName, paramMap);
			
			
			// The object is opened before the check-in ticket is requested.
			BusinessObject object = new BusinessObject(objectId);
			object.open(ctx);

			ArrayList objectList = new ArrayList();
			// One proxy for the file in format "generic"; the list can hold several proxies, but
			// this endpoint always sends one.
			BusinessObjectProxy objectProxy = new BusinessObjectProxy(objectId, "generic", fileName, true, false);
			objectList.add(objectProxy);

			// The returned ticket wrapper supplies the action URL and export string sent back to
			// the client.
			TicketWrapper wrapper = CheckinStart.doIt(ctx, contextUrl, objectList);

			actionURL = wrapper.getActionURL();
			exportString = wrapper.getExportString();
		    
		    // Committed before the reply is built, so the new or revised version persists even if
		    // the upload never happens.
		    ContextUtil.commitTransaction(ctx);

			checkinResponse.setStatus("Successful");
			checkinResponse.setOid(objectId);
			checkinResponse.setActiveVersion(currentActiveversion);
			checkinResponse.setActionURL(actionURL);
			checkinResponse.setExportString(exportString);
			response = Response.ok().entity(checkinResponse).build();

		} catch (Exception e) {
			// Any failure, including a failed version change or ticket request, aborts the
			// transaction and replies 500 with the exception text.
			if (ctx != null)
				ContextUtil.abortTransaction(ctx);
			checkinResponse.setStatus("Failed");
			RMTError error = new RMTError();
			error.setCode("Unknown");
			error.setMessage(e.toString());
			error.setDetailedMessage(e.toString());
			checkinResponse.setError(error);
			response = Response.serverError().entity(checkinResponse).build();
		}

		return response;
	}
	
	/**
	 * Finishes a check-in from the receipt sent by the client, inside its own transaction, and
	 * replies with status only.
	 */
	@POST
	@Path("/checkinEnd")
	@Consumes({ MediaType.APPLICATION_XML, "application/ds-json", JSON_MIME_TYPE })
	@Produces({ JSON_MIME_TYPE, "application/ds-json", MediaType.APPLICATION_XML })
	public Response CheckinEndDocument(@Context HttpServletRequest request){

		Response response = null;
		matrix.db.Context ctx = null;
		RMTCheckinResponse checkinResponse = new RMTCheckinResponse();

		try {
			ctx = authenticate(request);
		} catch (Exception e) {
			checkinResponse.setStatus("Failed");
			RMTError error = new RMTError();
			error.setCode("401");
			error.setMessage("Failed to auhenticate the request");
			error.setDetailedMessage(e.toString());
			checkinResponse.setError(error);
			return Response.status(401).entity(checkinResponse).build();
		}
		
		// Require the TRM client license.
		try{
			ComponentsUtil.checkLicenseReserved(ctx, "ENO_RMF_TP");
		} catch (Exception e) {
			checkinResponse.setStatus("Failed to authenticate the request : No License found for product TRM ");
			return Response.status(401).entity(checkinResponse).build();
		}

		try {
			
			// The transaction starts before parsing, so both failure paths below abort it.
			ContextUtil.startTransaction(ctx, true);
			RMTCheckin checkin = new RMTCheckin();
			String contentType = request.getContentType();

			ServletInputStream input = request.getInputStream();

			if (contentType.contains(MediaType.APPLICATION_XML)) {
				// Let's unmarshal XML to RMTCheckin object
				JAXBContext jaxbContext = JAXBContext.newInstance(RMTCheckin.class);
				Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
				XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
				xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
				xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
				XMLStreamReader xmlStreamReader = xmlInputFactory.createXMLStreamReader(input);
				checkin = (RMTCheckin) jaxbUnmarshaller.unmarshal(xmlStreamReader);
			} else if (contentType.contains("json")){
				JsonReader jsonReader = Json.createReader(input);
			    JsonObject jsonObject = jsonReader.readObject();
			    checkin = RMTObjectMapper.createRMTCheckin(jsonObject);
			}else{
				checkinResponse.setStatus("Failed");
				RMTError error = new RMTError();
				error.setCode("Unknown");
				error.setMessage("Mime type '"+contentType+"' is not supported by this service");
				error.setDetailedMessage("Please use  application/xml, application/json or application/ds-json");	
				checkinResponse.setError(error);
				ContextUtil.abortTransaction(ctx);
				return Response.serverError().entity(checkinResponse).build();
			}

			// The receipt is passed on unchecked; CheckinEnd.doIt failing on it leads to the catch
			// and a 500 reply.
			String receipt = checkin.getReceipt();
			CheckinEnd.doIt(ctx, receipt);
			ContextUtil.commitTransaction(ctx);
			checkinResponse.setStatus("Successful");
			response = Response.ok().entity(checkinResponse).build();

		} catch (Exception e) {
			if (ctx != null)
				ContextUtil.abortTransaction(ctx);
			checkinResponse.setStatus("Failed");
			RMTError error = new RMTError();
			error.setCode("Unknown");
			error.setMessage(e.toString());
			error.setDetailedMessage(e.toString());
			checkinResponse.setError(error);
			response = Response.serverError().entity(checkinResponse).build();
		}

		return response;
	}

	/**
	 * Validates type, policy, vault and owner through MQL, fills in defaults, creates the object
	 * or autonames it, then sets description, owner, attributes and rich content. Each failure
	 * builds an RMTError, aborts the transaction and returns early; success returns the entry, an
	 * error with empty code (or "Warning"), and the new id under tempId.
	 */
	private Hashtable<String, Object> createObject(matrix.db.Context ctx, RMTObjectBasics objectBasics, List<RMTAttributeType> objectAttrs, String tempId, String operation) 
	{
		Hashtable<String, Object> returnValues = new Hashtable<String, Object>();
		ObjectFactory factory = new ObjectFactory();
		RMTError error = factory.createRMTError();
		RMTAuthObjReturned rt_objectType = factory.createRMTAuthObjReturned();
		
		String objectId;
		String sDetailedMessage = "";
		String sMessage = "";
		// The XSS helper strips tags from every attribute value except Display_Language before it
		// is checked or stored.
		XSSUtil xssUtil = XSSUtil.getInstance(ctx, null);

				String sType   = objectBasics.getType();
				String sName   = objectBasics.getName();
				String sRevision = objectBasics.getRevision();
				String sPolicy = objectBasics.getPolicy();
				String sVault = objectBasics.getVault();
				String sOwner = objectBasics.getOwner();
				String sDescription = objectBasics.getDescription();
	
			try {
				// The type is always checked; the policy, vault and owner checks below skip empty
				// values, which get defaults later.
				error = checkType(ctx, sType, operation, sName, sRevision);
				if(!error.getCode().equals("")){
					rt_objectType.setTNR(""+sType+"|"+sName+"|"+sRevision+"");
					if (ctx != null)
						ContextUtil.abortTransaction(ctx);
					returnValues.put("objectReturned", rt_objectType);
					returnValues.put("RMTError", error);
					return returnValues;
				}
				// Checks run in the order type, policy, vault, owner, and the first failure is the
				// only one reported.
				error = checkPolicy(ctx, sPolicy, operation, sType, sName, sRevision);
				if(!error.getCode().equals("")){
					rt_objectType.setTNR(""+sType+"|"+sName+"|"+sRevision+"");
					if (ctx != null)
						ContextUtil.abortTransaction(ctx);
					returnValues.put("objectReturned", rt_objectType);
					returnValues.put("RMTError", error);
					return returnValues;
				}
				error = checkVault(ctx, sVault, operation, sName, sType, sRevision);
				if(!error.getCode().equals("")){
					rt_objectType.setTNR(""+sType+"|"+sName+"|"+sRevision+"");
					if (ctx != null)
						ContextUtil.abortTransaction(ctx);
					returnValues.put("objectReturned", rt_objectType);
					returnValues.put("RMTError", error);
					return returnValues;
				}
				error = checkOwner(ctx, sOwner, operation, sType, sName, sRevision);
				if(!error.getCode().equals("")){
					rt_objectType.setTNR(""+sType+"|"+sName+"|"+sRevision+"");
					if (ctx != null)
						ContextUtil.abortTransaction(ctx);
					returnValues.put("objectReturned", rt_objectType);
					returnValues.put("RMTError", error);
					return returnValues;
				}
				
				// Vault, policy and revision also treat the text "null" as absent; the policy
				// default comes before the revision default because the revision is taken from the
				// policy.
				if(sVault == null || sVault.equals("") || sVault.equals("null"))
					sVault = ctx.getVault().getName();
				// The default policy depends on words in the type name, see getDefaultPolicy.
				if(sPolicy == null || sPolicy.equals("") || sPolicy.equals("null"))
					sPolicy = getDefaultPolicy(ctx, sType);
				// The default revision is the first value of the policy's sequence, see
				// getDefaultRevision.
				if(sRevision == null || sRevision.equals("") || sRevision.equals("null"))
					sRevision = getDefaultRevision(ctx, sPolicy);
				if(sOwner == null || sOwner.equals(""))
					sOwner = ctx.getUser();
				if(sName == null)
					sName = "";
			
				// Both creation paths leave this object pointing at the new object, which the
				// steps below use.
				DomainObject domObject = new DomainObject();
			
				try {
	
					// A missing or already used name gets an autonamed object
					if(sName.equals("") || new BusinessObject(sType, sName, sRevision, sVault).exists(ctx) )
					{
						// Autoname uses the symbolic names of the type and policy; the generated
						// name is then read back so the reply and messages show it, for example
						// when "REQ-1" already exists in that revision and vault.
						String sNamePattern = FrameworkUtil.getAliasForAdmin(ctx, "type", sType, true);
						String sPolicyPattern = FrameworkUtil.getAliasForAdmin(ctx, "policy", sPolicy, true);
						objectId = FrameworkUtil.autoName(ctx,
								sNamePattern,
								(String) null,
								sPolicyPattern,
								sVault,
								sRevision,
								false,false) ;
						// Only the autoname path sets the id by hand; createObject sets it on the
						// other path.
						domObject.setId(objectId);
						sName = domObject.getInfo(ctx, "name");
					}
					else
						domObject.createObject(ctx, sType, sName, sRevision, sPolicy, sVault);
				}catch(Exception Ex){
					// A creation failure is reported with the localized general message, with
					// operation and object name filled in, and the exception text as detail.
					String sObjectName = "'"+ sType +" "+ sName +" "+ sRevision +"'";
					String sOperation = operation;
					
					sMessage = EnoviaResourceBundle
							.getProperty(ctx, "emxRequirementsStringResource",
									ctx.getLocale(),
							"emxRequirements.webservices.general.error");
					
					sMessage = FrameworkUtil.findAndReplace(sMessage, "$<operation>", sOperation);
					sMessage = FrameworkUtil.findAndReplace(sMessage, "$<object>", sObjectName);
					
					sDetailedMessage = Ex.toString();
	
					// When the exception text contains both "Error" and a colon, the code is the
					// text between the first and second colons; for "MatrixException: Error 1500:
					// msg" the code is " Error 1500".
					String errorCode = "Unknown";
					if(sDetailedMessage.contains("Error") && (sDetailedMessage.contains(":")) )
		                errorCode = sDetailedMessage.split(":")[1] ;
					
					error.setCode(errorCode);
					error.setMessage(sMessage);
					error.setDetailedMessage(sDetailedMessage);
					if (ctx != null)
						ContextUtil.abortTransaction(ctx);
	
					rt_objectType.setTNR(""+sType+"|"+sName+"|"+sRevision+"");
					returnValues.put("objectReturned", rt_objectType);
					returnValues.put("RMTError", error);
	
					return returnValues;
				}
				
				// An empty description is still written; only an absent one leaves it as created.
				if(sDescription != null){
					domObject.setDescription(ctx, sDescription);
				}
				
				if(!sOwner.equals("")){
						domObject.setOwner(ctx, sOwner);
				}
	
				// Content Data, Content Text and Content Type are only collected in this loop;
				// they are processed together after it.
				if (objectAttrs != null) {
				
				String contentData = "";
				String contentText = "";
				String contentType = "";
				String sDisplay_Language = "";
				
				// Attributes are handled in list order, which matters for Display_Language below.
				for (int k = 0; k < objectAttrs.size(); k++) {
					RMTAttributeType objectAttr = (RMTAttributeType) objectAttrs.get(k);
					String attrName = objectAttr.getAttributeName();
					String attrValue = objectAttr.getAttributeValue();
					
					// Display_Language is not stored as an attribute; it sets the language used to
					// match translated range values of attributes listed after it.
					if(attrName.equals("Display_Language"))
						sDisplay_Language = attrValue;
					else{
						// Tag stripping happens before the existence and range checks, so those
						// checks see the stripped value.
						attrValue = xssUtil.strip_tags(ctx, attrValue, attrName, "false");

						// Both branches store the value whenever the name is exactly "Content
						// Type".
						if(attrValue.equals("OOXML") && attrName.equals("Content Type")){
							contentType  = attrValue;
						}else{
							if( attrName.equals("Content Type"))
								contentType = attrValue;
						}
								
	
						try {
							// The MQL print is used only as an existence test; an unknown
							// attribute name throws and is reported with the attribute name error.
							MqlUtil.mqlCommand(ctx, "print attribute $1 select $2 dump", new String[]{attrName, "name"});
						}catch (Exception Ex) {
							
							String sObjectName = "'"+ sType +" "+ sName +" "+ sRevision +"'";
							String sOperation = operation;
							
							sMessage = EnoviaResourceBundle
									.getProperty(ctx, "emxRequirementsStringResource",
											ctx.getLocale(),
									"emxRequirements.webservices.general.error");
							
							sMessage = FrameworkUtil.findAndReplace(sMessage, "$<operation>", sOperation);
							sMessage = FrameworkUtil.findAndReplace(sMessage, "$<object>", sObjectName);
							
							sDetailedMessage = EnoviaResourceBundle
									.getProperty(ctx, "emxRequirementsStringResource",
											ctx.getLocale(),
									"emxRequirements.webservices.attribute.name.error");
							sDetailedMessage = FrameworkUtil.findAndReplace(sDetailedMessage, "$<name>", attrName);
							
							
							String sExMessage = Ex.toString();
	
							// Here the code is taken from the second colon-separated part whenever
							// the text contains "Error".
							String errorCode = "Unknown";
							if(sExMessage.contains("Error"))
				                errorCode = sExMessage.split(":")[1] ;
							
							error.setCode(errorCode);
							error.setMessage(sMessage);
							error.setDetailedMessage(sDetailedMessage);
							if (ctx != null)
								ContextUtil.abortTransaction(ctx);
	
							rt_objectType.setTNR(""+sType+"|"+sName+"|"+sRevision+"");
							returnValues.put("objectReturned", rt_objectType);
							returnValues.put("RMTError", error);
	
							return returnValues;
						}
	
						// Names of the three content attributes are compared ignoring case, unlike
						// the exact test above.
						if(attrName.equalsIgnoreCase("Content Data"))
							contentData = attrValue;
						else if(attrName.equalsIgnoreCase("Content Text"))
							contentText = attrValue;
						else if(attrName.equalsIgnoreCase("Content Type"))
							contentType = attrValue;
						else{
								// Pairs with an empty name or value are skipped, so this call
								// cannot set an attribute to empty.
								if(!attrName.equals("") && !attrValue.equals("")){
										String sAttributeName = attrName;
										String sAttributeValue = attrValue;
										String attChoiceSymbol = "";
										// "Estimated Cost" is checked against the Currency range, e.g. "$ 100"
										if(attrName.equals("Estimated Cost")){
											// Estimated Cost is checked against the Currency
											// attribute's range; for "$ 100" the symbol "$ " and
											// the value "100" are split on the first space.
											sAttributeName = "Currency";
											String tempData[] = sAttributeValue.split(" ");
											if(tempData.length > 1)
											{
												attChoiceSymbol = tempData[0]+" ";
												sAttributeValue = tempData[1];
											}
										}
										
										// A null range list means no fixed range, so the value is
										// stored as given; a value already in the range is also
										// stored as given, with any currency symbol kept.
										StringList choiceList = mxAttr.getChoices(ctx, sAttributeName);
	
										// A value outside the range may still be a translation of
										// a range value when a display language was given.
										if(choiceList!=null && !choiceList.contains(sAttributeValue)){
											
											boolean match=false;
											// Without a display language, an out-of-range value is
											// rejected at once by the else branch below.
											if(!sDisplay_Language.equals("")){
												
												// Look for the value among the translated range values
												MapList ml = AttributeUtil.sortAttributeRanges(ctx, sAttributeName, choiceList, sDisplay_Language);
												// Each map pairs a stored range value ("choice")
												// with its translation in the display language; the
												// first translation equal to the value wins.
												Iterator itr = ml.iterator();
												while(itr.hasNext()){
													Map m = (Map) itr.next();
													String attValue = (String) m.get("choice");
													String attTransValue = (String) m.get("translation");
													
													// The stored value is the untranslated choice, with
													// the currency symbol put back in front; for example
													// a French "Haute" might be stored as "High".
													if(sAttributeValue.equals(attTransValue)){
														match=true;
														if(!attChoiceSymbol.equals("")){
															domObject.setAttributeValue(ctx, attrName, attChoiceSymbol + attValue);
														}
														else
														{
															domObject.setAttributeValue(ctx, attrName, attValue);
														}
														break;
													}
												}
												
												// No translation matched, so the value is rejected
												// with code "Error" and the general and detailed
												// messages joined by a newline.
												if(match == false){
													
													String sObjectName = "'"+ sType +" "+ sName +" "+ sRevision +"'";
													String sOperation = operation;
													
													sMessage = EnoviaResourceBundle
															.getProperty(ctx, "emxRequirementsStringResource",
																	ctx.getLocale(),
															"emxRequirements.webservices.general.error");
													
													sMessage = FrameworkUtil.findAndReplace(sMessage, "$<operation>", sOperation);
													sMessage = FrameworkUtil.findAndReplace(sMessage, "$<object>", sObjectName);
													
													
													sDetailedMessage = EnoviaResourceBundle
															.getProperty(ctx, "emxRequirementsStringResource",
																	ctx.getLocale(),
															"emxRequirements.webservices.attribute.value.error");
													sDetailedMessage = FrameworkUtil.findAndReplace(sDetailedMessage, "$<value>", attrValue);
													
													
													// These range errors carry the code "Error" and
													// leave the detailed message empty, having put both
													// texts in the message.
													String errorCode = "Error";
													error.setCode(errorCode);
													error.setMessage(sMessage + "\n" + sDetailedMessage);
													if (ctx != null)
														ContextUtil.abortTransaction(ctx);
													
													rt_objectType.setTNR(""+sType+"|"+sName+"|"+sRevision+"");
													returnValues.put("objectReturned", rt_objectType);
													returnValues.put("RMTError", error);
													return returnValues;
												}
											}
											else{
	
												
												// This rejection also fills the attribute name into
												// the detailed message.
												String sObjectName = "'"+ sType +" "+ sName +" "+ sRevision +"'";
												String sOperation = operation;
												
												sMessage = EnoviaResourceBundle
														.getProperty(ctx, "emxRequirementsStringResource",
																ctx.getLocale(),
														"emxRequirements.webservices.general.error");
												
												sMessage = FrameworkUtil.findAndReplace(sMessage, "$<operation>", sOperation);
												sMessage = FrameworkUtil.findAndReplace(sMessage, "$<object>", sObjectName);
												
												sDetailedMessage = EnoviaResourceBundle
														.getProperty(ctx, "emxRequirementsStringResource",
																ctx.getLocale(),
														"emxRequirements.webservices.attribute.value.error");
												sDetailedMessage = FrameworkUtil.findAndReplace(sDetailedMessage, "$<value>", attrValue);
												sDetailedMessage = FrameworkUtil.findAndReplace(sDetailedMessage, "$<name>", attrName);
												
												
												String errorCode = "Error";
												error.setCode(errorCode);
												error.setMessage(sMessage + "\n" + sDetailedMessage);
												if (ctx != null)
													ContextUtil.abortTransaction(ctx);
												
												rt_objectType.setTNR(""+sType+"|"+sName+"|"+sRevision+"");
												returnValues.put("objectReturned", rt_objectType);
												returnValues.put("RMTError", error);
	
												return returnValues;
											}
	
										}else
											domObject.setAttributeValue(ctx, attrName, attrValue);
								}
						
							}
						}
					}
					
					
					// With an empty or "rtf.gz.b64" type and some data, the data is read as Base64
					// of gzipped RTF.
					if (((contentType.equals("") || contentType.equals("rtf.gz.b64")) && !contentData.equals(""))) {
						String contentTypeToBeUsed = "";
						
						try {
							// The format property picks the storage form: "RTF" keeps the RTF,
							// anything else, including an absent property, converts to HTML.
							contentTypeToBeUsed = EnoviaResourceBundle
									.getProperty(ctx,
											"emxRequirements.Capture.ContentTypeFormat");
	
						} catch (Exception e) {
							contentTypeToBeUsed = "";
						}
	
						if (contentTypeToBeUsed == null)
							contentTypeToBeUsed = "";

						// Any decode, decompress or conversion failure in this block is taken to
						// mean the data was plain text.
						try{
							
							ByteArrayInputStream b = new ByteArrayInputStream(Base64.decode(contentData));
							
							GZIPInputStream bs = new GZIPInputStream(b);
							byte[] temp = IOUtils.toByteArray(bs);

							b.close();
							bs.close();
							
							// The RTF bytes are read with the platform default charset.
							String rtfData = new String(temp);
							
							// In RTF mode the Base64 text stays in Content Data unchanged and the
							// type is recorded as "rtf.gz.b64"; the decoded text is not stored.
							if(contentTypeToBeUsed.equals("RTF")){
								contentType = "rtf.gz.b64";
							}else{
								StringBuilder tempDataToCheck = new StringBuilder(rtfData);
								String sourceObjectId = domObject.getInfo(ctx, "id");
								
								// Conversion is given the new object's id as its source; its HTML
								// output replaces the data and the type becomes "html".
								contentData = RMTConvertor.Factory.create(ctx,  sourceObjectId, EConvertorSettings.RTF2HTML, tempDataToCheck).convert(EConvertorSettings.SubConvertorSet.ASPOSE);
								
								contentType = "html";
							}
							
						}catch(Exception e){
							// Not compressed RTF: keep the data as plain text
							 if(contentTypeToBeUsed.equals("RTF")){
								 // In RTF mode plain text goes to Content Text and Content Data is
								 // emptied.
								 contentText  = contentData;
								 contentData ="";
							 }else{
									// Otherwise the text is kept as Content Text and wrapped for
									// Content Data, so "Hello" is stored as "<html>Hello</html>"
									// with type "html".
									contentText = contentData;
									contentData = "<html>"+contentData+"</html>";
									contentType = "html";
								}
						}
					}else{
						// OOXML data must be Base64 of gzipped UTF-8 text; failures here are not
						// caught locally and end in the method's outer catch.
						if(contentType.equals("OOXML") && !contentData.equals("")){
								
								ByteArrayInputStream b = new ByteArrayInputStream(Base64.decode(contentData));
								
								GZIPInputStream bs = new GZIPInputStream(b);
								byte[] temp = IOUtils.toByteArray(bs);
								
								b.close();
								bs.close();
								
								// The decoded OOXML is read as UTF-8 before it is converted to
								// HTML.
								contentData = new String(temp, "UTF-8");
								
								StringBuilder tempDataToCheck = new StringBuilder(contentData);
								String sourceObjectId = domObject.getInfo(ctx, "id");
								
								// As with RTF, the HTML output replaces the data and the type
								// becomes "html".
								contentData = RMTConvertor.Factory.create(ctx,  sourceObjectId, EConvertorSettings.OOXML2HTML, tempDataToCheck).convert(EConvertorSettings.SubConvertorSet.ASPOSE);
								
								contentType = "html";
								
								// Content Text is decoded the same way when it is compressed;
								// otherwise the value sent is kept.
								try{
									b = new ByteArrayInputStream(Base64.decode(contentText));
									
									bs = new GZIPInputStream(b);
									temp = IOUtils.toByteArray(bs);
									
									b.close();
									bs.close();
									
									contentText = new String(temp, "UTF-8");
								}catch(Exception e){
									// Content Text is kept as sent when it is not compressed
								}
						}
					}
	
					// On an Oracle server, data longer than 1024 * 4096 = 4,194,304 characters is
					// not stored; a "Warning" error is set and the object keeps no content
					// attributes.
					if (UITableRichText.getDBServerName(ctx).toLowerCase().indexOf("oracle") >= 0
							&& contentData.length() > (1024 * 4096)) {
	
						String sWarningMessage = EnoviaResourceBundle.getProperty(
								ctx, "emxRequirementsStringResource", ctx.getLocale(),
								"emxRequirements.SCE.Message.DataSizeError");
						sWarningMessage.replace("{0:0.0}", "%.1f");
						sWarningMessage.replace("{1:0}", "%d");
						
						sWarningMessage = String.format(ctx.getLocale().toString(),
								sWarningMessage, contentData.length() * 1.0 / 1024,
								4096);
						sMessage = EnoviaResourceBundle.getProperty(
								ctx, "emxRequirementsStringResource", ctx.getLocale(),
								"emxRequirements.webservices.attribute.value.warning");
						
						sMessage = FrameworkUtil.findAndReplace(sMessage, "$<name>", "Content Data");
						
						// Callers treat any non-empty code as failure, so this warning also stops
						// the operation and aborts the transaction.
						String errorCode = "Warning";
						error.setCode(errorCode);
						error.setMessage(sMessage);
						error.setDetailedMessage(sWarningMessage);
	
	
					} else {
	
						// The property names a program and method as "program:method"; that
						// program gets the first chance to store the content.
						String contentText_ProgramInfo = EnoviaResourceBundle
								.getProperty(ctx,
										"emxRequirements.ExcelCapture.Content_Text.Program");
	
						String sJPO = "";
						String sMethod = "";
	
						// Property format is "program:method"
						String[] sContentText_ProgramInfo = contentText_ProgramInfo
								.split(":");
	
						// A property without exactly one colon leaves program and method empty.
						if (sContentText_ProgramInfo.length == 2) {
							sJPO = sContentText_ProgramInfo[0];
							sMethod = sContentText_ProgramInfo[1];
						}
	
						// The program receives the object id, the processed data and the text, in
						// that order.
						String[] inputs = { domObject.getInfo(ctx, "id"), contentData,
								contentText };
	
						// A true result means the program stored the content itself and nothing is
						// written here.
						boolean isContentTextSet = (boolean) JPO.invoke(ctx, sJPO, null,
								sMethod, inputs, Boolean.class);
	
						// Otherwise the three content attributes are written directly.
						if (!isContentTextSet) {
	
							// A "base64" type marks Base64 HTML, which is decoded with the default
							// charset and stored as type "html".
							if(contentType.equals("base64")){
								 contentType = "html";
								 contentData = new String(Base64.decode(contentData));
							 }
							
							 
							 domObject.setAttributeValue(ctx, "Content Data", contentData);
							 domObject.setAttributeValue(ctx, "Content Text", contentText);
							 // An empty type is not written, so the object keeps its current
							 // Content Type.
							 if(!contentType.equalsIgnoreCase("")){
								 domObject.setAttributeValue(ctx, "Content Type", contentType); 
							 }
	
						}
					}
				}
			
				
			    // The TNR shows the final name, which differs from the name sent when autonaming
			    // applied.
			    rt_objectType.setTNR(""+sType+"|"+sName+"|"+sRevision+"");
			    rt_objectType.setObjectId(domObject.getInfo(ctx, "id"));
			    
				// The physical id is returned to the client and also builds the navigation URI.
				String physicalIdOfRoot = domObject.getInfo(ctx, "physicalid");
				
				rt_objectType.setPhysicalid(physicalIdOfRoot);
			    rt_objectType.setParentId("");
			    // The URI is relative to the web application, for example
			    // "/common/emxNavigator.jsp?objectId=" followed by the physical id.
			    String curDocURI = "/common/emxNavigator.jsp?objectId=" + physicalIdOfRoot;
			    rt_objectType.setURI(curDocURI);
				returnValues.put("objectReturned", rt_objectType);
				returnValues.put("RMTError", error);
				// This put records the new id under the temp id; callers read it back to fill
				// their temp id table.
				returnValues.put(tempId, domObject.getInfo(ctx, "id"));

			} catch (Exception Ex) {
				// Catches failures from the steps after creation, such as attribute writes or
				// conversion, with the code "Unknown Error".
				String errorCode = "Unknown Error";
				sMessage = "failed - "+Ex.toString()+"";
				rt_objectType.setTNR(""+ sName +"|"+ sType +"|"+ sRevision +"");
				error.setCode(errorCode);
				error.setMessage(sMessage); 
				if (ctx != null)
					ContextUtil.abortTransaction(ctx);
				returnValues.put("objectReturned", rt_objectType);
				returnValues.put("RMTError", error);
			}
		return returnValues;
	}

	/**
	 * Links an existing object to a parent given by id or by temp id, after checking that both
	 * objects and the relationship type exist. It then sets the tree order attribute on the new
	 * connection and returns both TNRs with the connection id; every failure aborts the
	 * transaction before returning.
	 */
	private Hashtable<String, Object> connectObject(matrix.db.Context ctx,
			RMTObjectParent parent, String objectId, String relationship, Hashtable<String, String> ht, String operation) 
	{
		Hashtable<String, Object> returnValues = new Hashtable<String, Object>();
		// The tree order prefix comes from the part of the relationship text after a pipe.
		String prefix_order = "";
		String relation = relationship;
		// "relationship|order" carries the tree order prefix
		if(relation.contains("|")){
			// For "Specification Structure|3" the relationship is "Specification Structure" and
			// the tree order is later written as "3.0".
			prefix_order = relation.split("[|]")[1];
			relation = relation.split("[|]")[0];
		}
		ObjectFactory factory = new ObjectFactory();
		RMTError error = factory.createRMTError();
		RMTAuthObjReturned rt_objectType = factory.createRMTAuthObjReturned();
		
		DomainObject dom_obt = null;
		String rel_connectionId = "";
		String sDetailedMessage = "";
		String sMessage = "";
		
		// parent and relationship are dereferenced before the try block, so both must be non-null;
		// otherwise the exception propagates to the caller's generic catch.
		String parentId   = parent.getId();
		String tempId = parent.getTmpId();

			try {

				// The object is validated before the parent so an unknown object is reported
				// first.
				error = checkObjectId(ctx, objectId, operation);
				if(!error.getCode().equals("")){
					rt_objectType.setTNR("");
					rt_objectType.setObjectId(objectId);
					rt_objectType.setParentId(parentId);
					rt_objectType.setRelId("");
					if (ctx != null)
						ContextUtil.abortTransaction(ctx);
					returnValues.put("RMTError", error);
					returnValues.put("objectReturned", rt_objectType);
					return returnValues;
				}

				// A null or empty parent id means the parent is named by its temp id.
				if(parentId == null)
					parentId = "";
				if(parentId.equals(""))
				{	/// using temptable to fetch parent_id
					// Only parents created earlier in the same request can be found this way.
					parentId = (String) ht.get(tempId);
	
					if(parentId == null || parentId.equals("")) /// parent not found in temptable either
					{
						String sOperation = operation;
						
						sMessage = EnoviaResourceBundle
								.getProperty(ctx, "emxRequirementsStringResource",
										ctx.getLocale(),
								"emxRequirements.webservices.general.error");
						
						sMessage = FrameworkUtil.findAndReplace(sMessage, "$<operation>", sOperation);
						sMessage = FrameworkUtil.findAndReplace(sMessage, "$<object>", objectId);
						
						sDetailedMessage = EnoviaResourceBundle
								.getProperty(ctx, "emxRequirementsStringResource",
										ctx.getLocale(),
								"emxRequirements.webservices.parent.error");
						// The placeholder is filled with what the lookup returned, which can be
						// null or empty here.
						sDetailedMessage = FrameworkUtil.findAndReplace(sDetailedMessage, "$<parent>", parentId);
	
						String errorCode = "Unknown Error";
						rt_objectType.setTNR("");
						rt_objectType.setObjectId("");
						rt_objectType.setParentId("");
						rt_objectType.setRelId("");
						 
						error.setCode(errorCode);
						error.setMessage(sMessage);
						error.setDetailedMessage(sDetailedMessage);
						if (ctx != null)
							ContextUtil.abortTransaction(ctx);
	
						returnValues.put("RMTError", error);
						returnValues.put("objectReturned", rt_objectType);
						return returnValues;	
					}
				}else{
					// An explicit parent id gets the same existence check as the object.
					error = checkObjectId(ctx, parentId, operation);
					if(!error.getCode().equals("")){
						rt_objectType.setTNR("");
						rt_objectType.setObjectId(objectId);
						rt_objectType.setParentId(parentId);
						rt_objectType.setRelId("");
						if (ctx != null)
							ContextUtil.abortTransaction(ctx);
						returnValues.put("RMTError", error);
						returnValues.put("objectReturned", rt_objectType);
						return returnValues;
					}
				}
				// The relationship name is checked after the pipe suffix was removed.
				error = checkRelationshipType(ctx, relation, operation, objectId);
				if (!error.getCode().equals("")) {
					rt_objectType.setTNR("");
					rt_objectType.setObjectId(objectId);
					rt_objectType.setParentId(parentId);
					rt_objectType.setRelId("");
					if (ctx != null)
						ContextUtil.abortTransaction(ctx);
					returnValues.put("RMTError", error);
					returnValues.put("objectReturned", rt_objectType);
					return returnValues;
				}
	
				// The object is added under the parent with the relationship type named in the
				// request.
				dom_obt = new DomainObject(objectId);
			
				/// connect the object to its parent
				DomainRelationship relation_obt = dom_obt.addRelatedObject(ctx, new RelationshipType(relation),
						true, parentId);

				// After a Specification Structure connect, the parent's child sequence is
				// normalized so the new child has a valid place among its siblings.
				final String SPECIFICATION_STRUCTURE =  RequirementsUtil.getSpecStructureRelationship(ctx);

				if (SPECIFICATION_STRUCTURE.equals(relation_obt.getTypeName())) { 
					SpecificationStructure.normalizeSequenceOrder(ctx,DomainObject.newInstance(ctx,parentId));
				}
	
				StringList relSelects = new StringList();
			    relSelects.add("id[connection]");
			    Map relMap = relation_obt.getRelationshipData(ctx,relSelects);
			    // The connection id comes from the first value of the selectable returned for the
			    // new connection.
			    rel_connectionId = (String) ((StringList) relMap.get("id[connection]")).get(0);
	
				// Without a prefix the next value from TreeOrderUtil is used; with one the value
				// is the prefix plus ".0".
				if(prefix_order.equalsIgnoreCase("")){
					relation_obt.setAttributeValue(ctx,
					RequirementsUtil.getTreeOrderAttribute(ctx) , "" + TreeOrderUtil.getNextTreeOrderValue() );
				}else{
					relation_obt.setAttributeValue(ctx,
							RequirementsUtil.getTreeOrderAttribute(ctx) , "" + prefix_order + ".0" );
				}
				
				// Names, types and revisions are read from the database so the reply shows current
				// values, for example "Requirement|REQ-1|A" under "Chapter|CH-1|A".
				String floor_name =  dom_obt.getInfo(ctx, "name");
				String floor_type = dom_obt.getInfo(ctx, "type");
			    String floor_rev  = dom_obt.getInfo(ctx, "revision");
			    
			    DomainObject parent_dom_obt = new DomainObject(parentId);
			    String parent_name =  parent_dom_obt.getInfo(ctx, "name");
			    String parent_type = parent_dom_obt.getInfo(ctx, "type");
			    String parent_rev  = parent_dom_obt.getInfo(ctx, "revision");
	
				rt_objectType.setTNR(floor_type+"|"+floor_name+"|"+floor_rev+"");
			    rt_objectType.setParentTNR(parent_type+"|"+parent_name+"|"+parent_rev+"");
				rt_objectType.setObjectId(objectId);
				rt_objectType.setParentId(parentId);
				rt_objectType.setRelId(rel_connectionId);
	
				returnValues.put("objectReturned", rt_objectType);
				returnValues.put("RMTError", error);
				
			} catch (Exception Ex) {
	
				// Unexpected failures keep whatever ids were known, including a connection id if
				// the connect already happened.
				String errorCode = "Unknown";
				sMessage = "failed - "+Ex.toString()+"";
				
				rt_objectType.setTNR("");
				rt_objectType.setObjectId(objectId);
				rt_objectType.setParentId(parentId);
				rt_objectType.setRelId(rel_connectionId);
	
				error.setCode(errorCode);
				error.setMessage(sMessage);
	
				if (ctx != null)
					ContextUtil.abortTransaction(ctx);
	
				returnValues.put("RMTError", error);
				returnValues.put("objectReturned", rt_objectType);
			}
		return returnValues;
	}

	/**
	 * Updates an existing object found by id or temp id: name when non-empty, description when
	 * non-null, then attributes with a strict range check and the same content handling as
	 * createObject. It returns the entry with the final TNR and URI, or an error after aborting
	 * the transaction.
	 */
	private Hashtable<String, Object> modifyObject(matrix.db.Context ctx, RMTAuthObjectType obj, List<RMTAttributeType> objectAttrs, 
			String operation, Hashtable<String, String> ht)
	{
		Hashtable<String, Object> returnValues = new Hashtable<String, Object>();
		ObjectFactory factory = new ObjectFactory();
		RMTError error = factory.createRMTError();
		RMTAuthObjReturned rt_objectType = factory.createRMTAuthObjReturned();
		RMTObjectBasics objectBasics = obj.getObjectBasics();
		
		String objectId = "";
		String sDetailedMessage = "";
		String sMessage = "";
		
		XSSUtil xssUtil = XSSUtil.getInstance(ctx, null);
		
		// Object basics are optional for modify; without them only attributes change.
		if(objectBasics!=null){
			objectId = objectBasics.getId();							
		}
		
		// Without an id, the temp id table supplies the id of an object created earlier in this
		// request.
		if(objectId == null || objectId.equals("")){
			String tempId = obj.getTempId();
			if(tempId != null && !tempId.equals(""))
				objectId = (String) ht.get(tempId);
			else{
				error.setCode("Unknown");
				error.setMessage("Object Id is null !!");
				error.setDetailedMessage("No Temp Id either ...");
			}
		}
		try {
			// Every path reaches this existence check, so an unresolved id is reported as an
			// unknown object.
			error = checkObjectId(ctx, objectId, operation);
			if(!error.getCode().equals("")){
				rt_objectType.setObjectId(objectId);
				if (ctx != null)
					ContextUtil.abortTransaction(ctx);
				returnValues.put("RMTError", error);
				returnValues.put("objectReturned", rt_objectType);
				return returnValues;
			}
			DomainObject dom_obt = new DomainObject(objectId);
			
			String objectName = null;
			String objectDescription = null;
			if(objectBasics!=null){
				objectName = objectBasics.getName();
				objectDescription = objectBasics.getDescription();
			}
			if( objectName != null){	// A blank name leaves the existing name unchanged
				if( ! objectName.equals("")){
					dom_obt.setName(ctx, objectName);
				}
			}
			// A non-null description replaces the current one, even when empty.
			if(objectDescription != null){
				dom_obt.setDescription(ctx, objectDescription);
			}
			
			// Unlike createObject, there is no Display_Language or Estimated Cost handling here.
			if (objectAttrs != null) {
				
				String contentData = "";
				String contentText = "";
				String contentType = "";
				
				for (int k = 0; k < objectAttrs.size(); k++) 
				{
					RMTAttributeType objectAttr = (RMTAttributeType) objectAttrs.get(k);
					String sAttributeName = objectAttr.getAttributeName();
					String sAttributeValue = objectAttr.getAttributeValue();
					// Tag stripping applies to every attribute here, including content data.
					sAttributeValue = xssUtil.strip_tags(ctx, sAttributeValue, sAttributeName, "false");

					// Both branches store the value when the name is exactly "Content Type".
					if(sAttributeValue.equals("OOXML") && sAttributeName.equals("Content Type")){
						contentType  = sAttributeValue;
					}else{
						if( sAttributeName.equals("Content Type"))
							contentType = sAttributeValue;
					}
					
					try {
						// An unknown attribute name stops the whole modification with the
						// attribute name error.
						MqlUtil.mqlCommand(ctx, "print attribute $1 select $2 dump", new String[]{sAttributeName, "name"});
					}catch (Exception Ex) {

						sMessage = EnoviaResourceBundle
								.getProperty(ctx, "emxRequirementsStringResource",
										ctx.getLocale(),
								"emxRequirements.webservices.general.error");
						
						sMessage = FrameworkUtil.findAndReplace(sMessage, "$<operation>", operation);
						sMessage = FrameworkUtil.findAndReplace(sMessage, "$<object>", objectId);
						
						
						sDetailedMessage = EnoviaResourceBundle
								.getProperty(ctx, "emxRequirementsStringResource",
										ctx.getLocale(),
								"emxRequirements.webservices.attribute.name.error");
						sDetailedMessage = FrameworkUtil.findAndReplace(sDetailedMessage, "$<name>", sAttributeName);
						
						
						String sExMessage = Ex.toString();

						String errorCode = "Unknown";
						if(sExMessage.contains("Error"))
			                errorCode = sExMessage.split(":")[1] ;
						
						error.setCode(errorCode);
						error.setMessage(sMessage);
						error.setDetailedMessage(sDetailedMessage);
						if (ctx != null)
							ContextUtil.abortTransaction(ctx);

						rt_objectType.setTNR(""+objectId+"");
						returnValues.put("objectReturned", rt_objectType);
						returnValues.put("RMTError", error);

						return returnValues;
					}

					
					// Content attributes are collected for processing after the loop, as in
					// createObject.
					if(sAttributeName.equalsIgnoreCase("Content Data"))
						contentData = sAttributeValue;
					else if(sAttributeName.equalsIgnoreCase("Content Text"))
						contentText = sAttributeValue;
					else if(sAttributeName.equalsIgnoreCase("Content Type"))
						contentType = sAttributeValue;
					else{
						// Empty names or values are skipped, so attributes cannot be cleared
						// through modify.
						if(!sAttributeName.equals("") && !sAttributeValue.equals("")){
						
						// Range values must match exactly; translated values are not accepted
						// here.
						StringList choiceList = mxAttr.getChoices(ctx, sAttributeName);
				
						if (choiceList != null){
							if(choiceList.contains(sAttributeValue)) {
								dom_obt.setAttributeValue(ctx, sAttributeName, sAttributeValue);
							} else {
								
								
								sMessage = EnoviaResourceBundle
										.getProperty(ctx, "emxRequirementsStringResource",
												ctx.getLocale(),
										"emxRequirements.webservices.general.error");
								
								sMessage = FrameworkUtil.findAndReplace(sMessage, "$<operation>", operation);
								sMessage = FrameworkUtil.findAndReplace(sMessage, "$<object>", objectId);
								
								
								
								sDetailedMessage = EnoviaResourceBundle
										.getProperty(ctx, "emxRequirementsStringResource",
												ctx.getLocale(),
										"emxRequirements.webservices.attribute.value.error");
								sDetailedMessage = FrameworkUtil.findAndReplace(sDetailedMessage, "$<value>", sAttributeValue);
								
								// This rejection sets only the general message, without the
								// detailed value message.
								String errorCode = "Error";
								error.setCode(errorCode);
								error.setMessage(sMessage);
								if (ctx != null)
									ContextUtil.abortTransaction(ctx);

								rt_objectType.setTNR(""+objectId+"");
								returnValues.put("objectReturned", rt_objectType);
								returnValues.put("RMTError", error);
								return returnValues;
								}
						} else {
							// Attributes without a fixed range take the value as given.
							dom_obt.setAttributeValue(ctx, sAttributeName, sAttributeValue);
						}
						}

							}

					}
				// Same RTF decision as in createObject, reading the same format property.
				if ( (  (contentType.equals("") || contentType.equals("rtf.gz.b64")) && !contentData.equals(""))) {
					 
					 String contentTypeToBeUsed = "";
					 
					 try{
						contentTypeToBeUsed = EnoviaResourceBundle.getProperty(ctx, "emxRequirements.Capture.ContentTypeFormat");
					 }catch(Exception e){
						 contentTypeToBeUsed = "";
					 }
					 
					 if(contentTypeToBeUsed ==null)
						 contentTypeToBeUsed = "";

					// Any failure in decoding, decompressing or converting is taken to mean plain
					// text.
					try{

						ByteArrayInputStream b = new ByteArrayInputStream(Base64.decode(contentData));
						
						GZIPInputStream bs = new GZIPInputStream(b);
						byte[] temp = IOUtils.toByteArray(bs);

						b.close();
						bs.close();
						
						String rtfData = new String(temp);
						
						if(contentTypeToBeUsed.equals("RTF")){
							contentType = "rtf.gz.b64";
						}else{
							StringBuilder tempDataToCheck = new StringBuilder(rtfData);
							String sourceObjectId = dom_obt.getInfo(ctx, "id");
							
							contentData = RMTConvertor.Factory.create(ctx,  sourceObjectId, EConvertorSettings.RTF2HTML, tempDataToCheck).convert(EConvertorSettings.SubConvertorSet.ASPOSE);
							
							contentType = "html";
						}
						
					}catch(Exception e){
						// Not compressed RTF: keep the data as plain text
						if(contentTypeToBeUsed.equals("RTF")){
							// In RTF mode plain text goes to Content Text and Content Data is
							// emptied.
							contentText = contentData;
							contentData = "";
						}else{
							// Unlike creation, this fallback leaves Content Text as sent instead
							// of copying the plain text into it.
							contentData = "<html>"+contentData+"</html>";
							contentType = "html";
						}
					}
				}else{
					// OOXML must be Base64 of gzipped UTF-8; failures here end in the outer catch.
					if(contentType.equals("OOXML") && !contentData.equals("")){
							
							ByteArrayInputStream b = new ByteArrayInputStream(Base64.decode(contentData));
							
							GZIPInputStream bs = new GZIPInputStream(b);
							byte[] temp = IOUtils.toByteArray(bs);
							
							b.close();
							bs.close();
							
							contentData = new String(temp, "UTF-8");
							
							StringBuilder tempDataToCheck = new StringBuilder(contentData);
							String sourceObjectId = dom_obt.getInfo(ctx, "id");
							
							contentData = RMTConvertor.Factory.create(ctx,  sourceObjectId, EConvertorSettings.OOXML2HTML, tempDataToCheck).convert(EConvertorSettings.SubConvertorSet.ASPOSE);
							
							contentType = "html";
							
							// A compressed Content Text is decoded; otherwise the value sent is
							// kept.
							try{
								b = new ByteArrayInputStream(Base64.decode(contentText));
								
								bs = new GZIPInputStream(b);
								temp = IOUtils.toByteArray(bs);
								
								b.close();
								bs.close();
								
								contentText = new String(temp, "UTF-8");
							}catch(Exception e){
								// Content Text is kept as sent when it is not compressed
							}
					}
				}

				// The same 4,194,304 character limit applies on Oracle; the object keeps its
				// current content and a "Warning" code is returned.
				if (UITableRichText.getDBServerName(ctx).toLowerCase().indexOf("oracle") >= 0
						&& contentData.length() > (1024 * 4096)) {

					String sWarningMessage = EnoviaResourceBundle.getProperty(
							ctx, "emxRequirementsStringResource", ctx.getLocale(),
							"emxRequirements.SCE.Message.DataSizeError");
					sWarningMessage.replace("{0:0.0}", "%.1f");
					sWarningMessage.replace("{1:0}", "%d");
					
					sWarningMessage = String.format(ctx.getLocale().toString(),
							sWarningMessage, contentData.length() * 1.0 / 1024,
							4096);
					
					sMessage = EnoviaResourceBundle.getProperty(
							ctx, "emxRequirementsStringResource", ctx.getLocale(),
							"emxRequirements.webservices.attribute.value.warning");
					
					
					sMessage = FrameworkUtil.findAndReplace(sMessage, "$<name>", "Content Data");
					
					// Callers count the warning as a failure, so the modify operation fails and
					// the transaction is aborted.
					String errorCode = "Warning";
					error.setCode(errorCode);
					error.setMessage(sMessage);
					error.setDetailedMessage(sWarningMessage);

				} else {

					// The same "program:method" property decides who stores the content.
					String contentText_ProgramInfo = EnoviaResourceBundle
							.getProperty(ctx,
									"emxRequirements.ExcelCapture.Content_Text.Program");

					String sJPO = "";
					String sMethod = "";

					// Property format is "program:method"
					String[] sContentText_ProgramInfo = contentText_ProgramInfo
							.split(":");

					if (sContentText_ProgramInfo.length == 2) {
						sJPO = sContentText_ProgramInfo[0];
						sMethod = sContentText_ProgramInfo[1];
					}

					String[] inputs = { dom_obt.getInfo(ctx, "id"), contentData,
							contentText };

					// A false result means the content attributes are written directly below.
					boolean isContentTextSet = (boolean) JPO.invoke(ctx, sJPO, null,
							sMethod, inputs, Boolean.class);

					// A "base64" type is decoded into HTML, as in createObject.
					if (!isContentTextSet) {
						if(contentType.equals("base64")){
							 contentType = "html";
							 contentData = new String(Base64.decode(contentData));
						 }
						dom_obt.setAttributeValue(ctx, "Content Data", contentData);
						dom_obt.setAttributeValue(ctx, "Content Text", contentText);
						// An empty type leaves the stored Content Type unchanged.
						if(!contentType.equalsIgnoreCase("")){
							dom_obt.setAttributeValue(ctx, "Content Type", contentType);
						}

					}
				}
			}
			
		    // Read after all changes, so the TNR reflects a rename done above.
		    String name_OfObject = dom_obt.getInfo(ctx, "name");
			String type_OfObject = dom_obt.getInfo(ctx, "type");
			String rev_OfObject  = dom_obt.getInfo(ctx, "revision");
			
		    rt_objectType.setObjectId(objectId);
		    rt_objectType.setTNR(""+type_OfObject+"|"+name_OfObject+"|"+rev_OfObject+"");
		    // Unlike createObject, the URI is built from the object id, not the physical id.
		    String curDocURI = "/common/emxNavigator.jsp?objectId="+objectId;
		    rt_objectType.setURI(curDocURI);
			returnValues.put("objectReturned", rt_objectType);
			returnValues.put("RMTError", error);
			
		}catch (Exception Ex) {
			
			// Unexpected failures carry the code "Unknown" and the exception text.
			String errorCode = "Unknown";
			sMessage = "failed - "+Ex.toString()+"";
			  
			rt_objectType.setObjectId(objectId);

			error.setCode(errorCode);
			error.setMessage(sMessage);

			if (ctx != null)
				ContextUtil.abortTransaction(ctx);

			returnValues.put("RMTError", error);
			returnValues.put("objectReturned", rt_objectType);
		}
		return returnValues;
	}

	/**
	 * Picks a default policy from words contained in the type name, testing Chapter, Comment,
	 * Specification, Group and Requirement in that order, so the first match wins. A type name
	 * containing both "Requirement" and "Specification" gets the specification policy,
	 * "Requirement Group" gets the fixed policy "Requirement Group", and a type matching none of
	 * the words gets null.
	 */
	private String getDefaultPolicy(matrix.db.Context context, String sType){
		String sPolicy = null;
		if (sType.contains("Chapter"))
			sPolicy = RequirementsUtil.getChapterPolicy(context);
		else if (sType.contains("Comment"))
			sPolicy = RequirementsUtil.getCommentPolicy(context);
		else if (sType.contains("Specification"))
			sPolicy = RequirementsUtil.getRequirementSpecificationPolicy(context);
		else if (sType.contains("Group"))
			sPolicy = "Requirement Group";
		else if (sType.contains("Requirement"))
			sPolicy = RequirementsUtil.getRequirementPolicy(context);
		
		return sPolicy;
	}
	
	/**
	 * Returns the first revision of the policy's major sequence when it has one, otherwise the
	 * first of its minor sequence when it has a sequence, otherwise null; a MatrixException
	 * returns an empty string.
	 */
	private String getDefaultRevision(matrix.db.Context context, String sPolicy){
		String sRevision = null;
		Policy policy = new Policy(sPolicy);
		try{
			policy.open(context);
			if(policy.hasMajorSequence(context))
				sRevision = policy.getFirstInMajorSequence(context);
			else if (policy.hasSequence(context))
				sRevision = policy.getFirstInMinorSequence(context);
			policy.close(context);
		}catch(MatrixException mxE){
			return "";
		}
		return sRevision;
	}
	
	/**
	 * Checks that the type exists by printing its name through MQL; success returns an RMTError
	 * with empty code, message and detail. The type is checked even when empty, unlike the vault,
	 * owner and policy checks.
	 */
	private RMTError checkType(matrix.db.Context ctx, String type, String operation, String sName, String sRevision) {
		ObjectFactory factory = new ObjectFactory();
		RMTError error = factory.createRMTError();
		error.setCode("");
		error.setMessage("");
		error.setDetailedMessage("");
		String sMessage = "";
		String sDetailedMessage = "";
		String sObjectName = "";
		
		try {
			MqlUtil.mqlCommand(ctx, "print type $1 select $2 dump", new String[]{type, "name"});
		}catch (Exception Ex) {

			sObjectName = "'"+ type +" "+ sName +" "+ sRevision +"'";
			String sOperation = operation;
			
			sMessage = EnoviaResourceBundle
					.getProperty(ctx, "emxRequirementsStringResource",
							ctx.getLocale(),
					"emxRequirements.webservices.general.error");
			
			sMessage = FrameworkUtil.findAndReplace(sMessage, "$<operation>", sOperation);
			sMessage = FrameworkUtil.findAndReplace(sMessage, "$<object>", sObjectName);
			
			
			sDetailedMessage = EnoviaResourceBundle
					.getProperty(ctx, "emxRequirementsStringResource",
							ctx.getLocale(),
					"emxRequirements.webservices.type.error");
			sDetailedMessage = FrameworkUtil.findAndReplace(sDetailedMessage, "$<type>", type);
			
			
			String sExMessage = Ex.toString();
			
			// The code is the second colon-separated part of the exception text whenever that text
			// contains "Error", else "Unknown".
			String errorCode = "Unknown";
			if(sExMessage.contains("Error"))
                errorCode = sExMessage.split(":")[1] ;
			
			error.setCode(errorCode);
			error.setMessage(sMessage);
			error.setDetailedMessage(sDetailedMessage);
		}
		return error;
	}
	
	/**
	 * Checks that a given vault exists through MQL; null or empty vaults pass, because
	 * createObject later uses the context vault for them.
	 */
	private RMTError checkVault(matrix.db.Context ctx, String vault, String operation, String sName, String sType, String sRevision) {
		ObjectFactory factory = new ObjectFactory();
		RMTError error = factory.createRMTError();
		error.setCode("");
		error.setMessage("");
		error.setDetailedMessage("");
		String sMessage = "";
		String sDetailedMessage = "";
		String sObjectName = "";
		
		if(vault != null && (!vault.equals(""))){
			try {
				MqlUtil.mqlCommand(ctx, "print vault $1 select $2 dump", new String[]{vault, "name"});
			}catch (Exception Ex) {
	
				sObjectName = "'"+ sType +" "+ sName +" "+ sRevision +"'";
				String sOperation = operation;
				
				sMessage = EnoviaResourceBundle
						.getProperty(ctx, "emxRequirementsStringResource",
								ctx.getLocale(),
						"emxRequirements.webservices.general.error");
				
				sMessage = FrameworkUtil.findAndReplace(sMessage, "$<operation>", sOperation);
				sMessage = FrameworkUtil.findAndReplace(sMessage, "$<object>", sObjectName);
				
				
				sDetailedMessage = EnoviaResourceBundle
						.getProperty(ctx, "emxRequirementsStringResource",
								ctx.getLocale(),
						"emxRequirements.webservices.vault.error");
				sDetailedMessage = FrameworkUtil.findAndReplace(sDetailedMessage, "$<vault>", vault);
				
				
				String sExMessage = Ex.toString();
				
				String errorCode = "Unknown";
	            if(sExMessage.contains("Error"))
	                errorCode = sExMessage.split(":")[1] ;
				
				error.setCode(errorCode);
				error.setMessage(sMessage);
				error.setDetailedMessage(sDetailedMessage);
			}
		}
		return error;
	}
	
	/**
	 * Checks that a given owner exists as a person through MQL; null or empty owners pass and
	 * createObject then uses the context user.
	 */
	private RMTError checkOwner(matrix.db.Context ctx, String owner, String operation, String sType, String sName, String sRevision) {
		ObjectFactory factory = new ObjectFactory();
		RMTError error = factory.createRMTError();
		error.setCode("");
		error.setMessage("");
		error.setDetailedMessage("");
		String sMessage = "";
		String sDetailedMessage = "";
		String sObjectName = "";
		
		if(owner != null && (!owner.equals(""))){
			try {
				MqlUtil.mqlCommand(ctx, "print person $1 select $2 dump", new String[]{owner, "name"});
			}catch (Exception Ex) {
	
				sObjectName = "'"+ sType +" "+ sName +" "+ sRevision +"'";
				String sOperation = operation;
				
				sMessage = EnoviaResourceBundle
						.getProperty(ctx, "emxRequirementsStringResource",
								ctx.getLocale(),
						"emxRequirements.webservices.general.error");
				
				sMessage = FrameworkUtil.findAndReplace(sMessage, "$<operation>", sOperation);
				sMessage = FrameworkUtil.findAndReplace(sMessage, "$<object>", sObjectName);
				
				
				sDetailedMessage = EnoviaResourceBundle
						.getProperty(ctx, "emxRequirementsStringResource",
								ctx.getLocale(),
						"emxRequirements.webservices.person.errorr");
				sDetailedMessage = FrameworkUtil.findAndReplace(sDetailedMessage, "$<person>", owner);
				
				
				String sExMessage = Ex.toString();
				
				String errorCode = "Unknown";
	            if(sExMessage.contains("Error"))
	                errorCode = sExMessage.split(":")[1] ;
				
				error.setCode(errorCode);
				error.setMessage(sMessage);
				error.setDetailedMessage(sDetailedMessage);
			}
		}
		return error;
	}
	
	/**
	 * Checks that a given policy exists through MQL; null or empty policies pass and createObject
	 * then picks one from the type name.
	 */
	private RMTError checkPolicy(matrix.db.Context ctx, String policy, String operation, String sType, String sName, String sRevision) {
		ObjectFactory factory = new ObjectFactory();
		RMTError error = factory.createRMTError();
		error.setCode("");
		error.setMessage("");
		error.setDetailedMessage("");
		String sMessage = "";
		String sDetailedMessage = "";
		String sObjectName = "";
		
		if(policy != null && (!policy.equals(""))){
			try {
				MqlUtil.mqlCommand(ctx, "print policy $1 select $2 dump", new String[]{policy, "name"});
			}catch (Exception Ex) {
	
				sObjectName = "'"+ sType +" "+ sName +" "+ sRevision +"'";
				String sOperation = operation;
				
				sMessage = EnoviaResourceBundle
						.getProperty(ctx, "emxRequirementsStringResource",
								ctx.getLocale(),
						"emxRequirements.webservices.general.error");
				
				sMessage = FrameworkUtil.findAndReplace(sMessage, "$<operation>", sOperation);
				sMessage = FrameworkUtil.findAndReplace(sMessage, "$<object>", sObjectName);
				
				
				sDetailedMessage = EnoviaResourceBundle
						.getProperty(ctx, "emxRequirementsStringResource",
								ctx.getLocale(),
						"emxRequirements.webservices.policy.error");
				sDetailedMessage = FrameworkUtil.findAndReplace(sDetailedMessage, "$<policy>", policy);
				
				
				String sExMessage = Ex.toString();
				
				String errorCode = "Unknown";
	            if(sExMessage.contains("Error"))
	                errorCode = sExMessage.split(":")[1] ;
				
				error.setCode(errorCode);
				error.setMessage(sMessage);
				error.setDetailedMessage(sDetailedMessage);
			}
		}
		return error;
	}
	
	/**
	 * Checks that an object id resolves by printing the object's name through MQL; callers use it
	 * for targets and parents before linking or changing them. The id is placed in both the
	 * general and detailed messages on failure.
	 */
	private RMTError checkObjectId(matrix.db.Context ctx, String id, String operation) {
		ObjectFactory factory = new ObjectFactory();
		RMTError error = factory.createRMTError();
		error.setCode("");
		error.setMessage("");
		error.setDetailedMessage("");
		String sMessage = "";
		String sDetailedMessage = "";
		
		try {
			MqlUtil.mqlCommand(ctx, "print bus $1 select $2 dump", new String[]{id, "name"});
		}catch (Exception Ex) {

				String sOperation = operation;
				
				sMessage = EnoviaResourceBundle
						.getProperty(ctx, "emxRequirementsStringResource",
								ctx.getLocale(),
						"emxRequirements.webservices.general.error");
				
				sMessage = FrameworkUtil.findAndReplace(sMessage, "$<operation>", sOperation);
				sMessage = FrameworkUtil.findAndReplace(sMessage, "$<object>", id);
				
				
				sDetailedMessage = EnoviaResourceBundle
						.getProperty(ctx, "emxRequirementsStringResource",
								ctx.getLocale(),
						"emxRequirements.webservices.id.error");
				sDetailedMessage = FrameworkUtil.findAndReplace(sDetailedMessage, "$<id>", id);
				
				
				String sExMessage = Ex.toString();
				
				String errorCode = "Unknown";
	            if(sExMessage.contains("Error"))
	                errorCode = sExMessage.split(":")[1] ;
				
				error.setCode(errorCode);
				error.setMessage(sMessage);
				error.setDetailedMessage(sDetailedMessage);
		}
		return error;
	}
	
	/**
	 * Checks that a relationship type exists through MQL; the obj argument only fills the object
	 * placeholder of the message.
	 */
	private RMTError checkRelationshipType(matrix.db.Context ctx, String relationship, String operation, String obj) {
		ObjectFactory factory = new ObjectFactory();
		RMTError error = factory.createRMTError();
		error.setCode("");
		error.setMessage("");
		error.setDetailedMessage("");
		String sMessage = "";
		String sDetailedMessage = "";
		
		try {
			MqlUtil.mqlCommand(ctx, "print relationship $1 select $2 dump", new String[]{relationship, "name"});
		}catch (Exception Ex) {

			String sOperation = operation;
			
			sMessage = EnoviaResourceBundle
					.getProperty(ctx, "emxRequirementsStringResource",
							ctx.getLocale(),
					"emxRequirements.webservices.general.error");
			
			sMessage = FrameworkUtil.findAndReplace(sMessage, "$<operation>", sOperation);
			sMessage = FrameworkUtil.findAndReplace(sMessage, "$<object>", obj);
			
			
			sDetailedMessage = EnoviaResourceBundle
					.getProperty(ctx, "emxRequirementsStringResource",
							ctx.getLocale(),
					"emxRequirements.webservices.relationship.error");
			sDetailedMessage = FrameworkUtil.findAndReplace(sDetailedMessage, "$<rel>", relationship);
			
			
			String sExMessage = Ex.toString();
			
			String errorCode = "Unknown";
            if(sExMessage.contains("Error"))
                errorCode = sExMessage.split(":")[1] ;
			
			error.setCode(errorCode);
			error.setMessage(sMessage);
			error.setDetailedMessage(sDetailedMessage);
		}
		return error;
	}
}
