/*
 * Serves REST endpoints under /util that act on the object database for an authenticated caller.
 * setContext switches the session's security context after checking that the user holds it.
 * AuthorObject reads an XML or JSON list of operations and hands each object to createObject,
 * connectObject or modifyObject, all inside one transaction that is committed only when no object
 * failed. Those helpers share a request-scoped table that maps client temp ids to real object ids,
 * so later operations can reach objects created earlier in the same request. Each helper returns a
 * Hashtable holding "RMTError" and "objectReturned", and a non-empty error code means failure. The
 * checkin endpoints first prepare a document version and an upload ticket, then complete the
 * checkin from a receipt.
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
import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTObjectParent;
import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.platform.ven.jackson.databind.ObjectMapper;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.TreeOrderUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.mxAttr;
import com.calnera.apps.requirements.RequirementsUtil;
import com.calnera.apps.requirements.SpecificationStructure;
import com.calnera.apps.requirements.ui.UITableRichText;
import com.calnera.fcs.mcs.CheckinEnd;
import com.calnera.fcs.mcs.CheckinStart;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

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

/**
 * Every endpoint starts by authenticating through the inherited authenticate method, and all of
 * them except setContext then require the license named in trm_lic. Both failures return 401
 * before any transaction is opened, so the database is never touched for a rejected caller.
 */
@Path("/util")
public class RMTUtilResource extends RestService{

        /**
         * Accepted next to XML and "application/ds-json". Request bodies are routed by whether the
         * Content-Type contains "application/xml" or "json", so both JSON types end up in the same
         * ObjectMapper path.
         */
        private static final String JSON_MIME_TYPE = "application/json";
        
        /**
         * Switches the session's security context. The requested name must be one of the contexts
         * listed for the authenticated user, or the call returns 401 with a message naming both
         * the context and the user. On success it returns an empty 200.
         */
        @GET
        @Path("/setContext")
    	@Produces({"application/ds-json", MediaType.APPLICATION_XML})
        public Response setContext(@Context HttpServletRequest req,@QueryParam("sContext")String sContext){
        	matrix.db.Context oContext = null;
        	try {
				oContext = authenticate(req);  
				// These are the names of the security contexts assigned to the current user, and
				// the requested context is matched against them as exact strings.
				final StringList secCtxNames = PersonUtil.getSecurityContextsNames(oContext,oContext.getUser());
				// If "ctx::" appears anywhere, the first five characters are dropped, which
				// assumes it is a prefix. For example "ctx::A.B.C" becomes "A.B.C", while "A.B.C"
				// is used unchanged. A null sContext throws here and ends in the catch below.
				final String context_nophyid = sContext.indexOf("ctx::")!=-1?sContext.substring(5):sContext;
				if (!secCtxNames.contains(context_nophyid)){
					String error = "Security Context '" + sContext +"' is not authorized for user '" + oContext.getUser() + "'" ;
					return Response.status(Response.Status.UNAUTHORIZED).entity(error).build();
				}
				// The session stores the original sContext, including any "ctx::" prefix. Only the
				// membership test above uses the stripped form.
				PersonUtil.setSecurityContext(req.getSession(),sContext);
				
			} catch (Exception e1) {
				String error= "Failed to authenticate the request" ;
				return Response.status(Response.Status.UNAUTHORIZED).entity(error).build();
			}
        	return Response.ok().build();
        
		}
        
        /**
         * Applies a batch of authoring operations in a single transaction. Operation failures
         * still return 200, with the error attached to the failing operation. Parse errors, an
         * unknown markup or unexpected exceptions return 500.
         */
        @POST
        @Path("/authoring")
        @Consumes({MediaType.APPLICATION_XML, "application/ds-json", JSON_MIME_TYPE})
        @Produces({"application/ds-json", MediaType.APPLICATION_XML})
        public Response AuthorObject(@Context HttpServletRequest req){
        	// Holds milliseconds from currentTimeMillis. It is used only for the elapsed-time line
        	// printed just before the method returns.
        	final long start_time_ns = System.currentTimeMillis();
            RMTAuthOperationList operationList ;
            RMTAuthResponse aResponse = new RMTAuthResponse();
            // Interim value only. Every handled operation sets the status to "failed", and only
            // the commit branch at the end sets "successful". An empty operation list therefore
            // commits and reports "successful".
            aResponse.setStatus("successfull");
        	// authentication
        	boolean errorExit = false;
        	matrix.db.Context oContext = null;
        	try {
				// If authenticate throws, the request ends with 401 and the status text, before
				// the license check and before any transaction.
				oContext = authenticate(req);
			} catch (Exception e) {
				String strError = "Failed to authenticate the request" ;
				aResponse.setStatus(strError);
				return Response.status(Response.Status.UNAUTHORIZED).entity(aResponse).build();
			}
        	
			// check Trm License availability
			try {
				final String trm_lic = "ENO_RMF_TP";
				// checkLicenseReserved throws when the license check fails. That becomes a 401,
				// and no transaction has been started at this point.
				ComponentsUtil.checkLicenseReserved(oContext,trm_lic);
			} catch (Exception e) {
				String strError = "Failed to authenticate the request : No License found for product " + "TRM" + " " ;
				aResponse.setStatus(strError);
				return Response.status(Response.Status.UNAUTHORIZED).entity(aResponse).build();
			}
        	// process request
        	Response result;
        	// Tells the outer catch whether there is a transaction to abort. Parse errors and the
        	// unsupported-type return happen before it is set.
        	boolean transactionStarted = false;
        	try {
                operationList = new RMTAuthOperationList();
                // getContentType can return null. The contains call below would then throw, and
                // the outer catch would answer 500 without aborting anything.
                String mimeType = req.getContentType();
                InputStream is = req.getInputStream();
                
                // contains rather than equals, so media-type parameters are tolerated:
                // "application/xml; charset=UTF-8" still takes the JAXB path.
                if (mimeType.contains(MediaType.APPLICATION_XML)) {
                    JAXBContext jc = JAXBContext.newInstance(RMTAuthOperationList.class);
                    Unmarshaller unmarshaller = jc.createUnmarshaller();
                    XMLInputFactory xif = XMLInputFactory.newFactory();
                    // The stream reader is set up to skip external entity resolution and DTD
                    // processing before JAXB unmarshals from it.
                    xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                    xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);  
                    XMLStreamReader xsr = xif.createXMLStreamReader(is);
                    operationList = (RMTAuthOperationList) unmarshaller.unmarshal(xsr);
                } else if (mimeType.contains("json")) {
                	 final ObjectMapper mapper = new ObjectMapper();
                	 operationList =  mapper.readValue(is, RMTAuthOperationList.class);
                }
                else {
        			// Rejected with 500 before any transaction begins, so there is nothing to
        			// abort.
        			aResponse.setStatus("Mime type '" + mimeType + "' is not supported by this service. Please use  application/xml, application/json or application/ds-json");
        			return Response.serverError().entity(aResponse).build();
        		}

        		// Operations run in list order. A temp id resolves only against objects created
        		// earlier in this request, so clients must list creations before the inserts or
        		// modifications that refer to them.
        		List<RMTAuthOperationType> operationTypes = operationList.getOperation();
        		
        		RMTObjectBasics basics ;
        		RMTObjectParent objectParent ;
				
			    // Shared temp-id table. insertNew and createStandalone add tempId → object id for
			    // each object created. insertExisting, modify and connectObject's parent lookup
			    // read from it. It lives only for this request, and as a Hashtable it rejects null
			    // keys.
			    Hashtable associatedIds = new Hashtable(); 
			    // All operations in one request share this single transaction. It is committed
			    // only at the end, when no operation failed, and aborted otherwise.
			    ContextUtil.startTransaction(oContext, true);
			    transactionStarted = true;
				// The errorExit test stops processing at the first failing operation. Operations
				// after it get no entry in the response.
				for (int i = 0; i < operationTypes.size() && errorExit == false ; i++) {
					
					// extract parameters
					RMTAuthOperationType aOperation = (RMTAuthOperationType) operationTypes.get(i);
					// The markup picks the case below and is also passed to the helpers, which put
					// it into their error messages.
					final String strOperation = aOperation.getMarkup();
					
					String tempid = "";
					RMTAuthReturnType aReturnType ;
					// Switching on a null markup throws NullPointerException, which the outer
					// catch handles like any other exception: abort and 500.
					switch (strOperation) {
					    
					
		                // insertNew creates each object with createObject and then links it to its
		                // parent with connectObject. An object is reported only when both steps
		                // succeed.
		                case "insertNew": {
		                	
		                	List<RMTAuthObjectType> objects = aOperation.getObject(); 
		                 	
		                	aReturnType = new RMTAuthReturnType();
		                	aReturnType.setMarkup(strOperation);
		                	aReturnType.setStatus("successful");
		                	
		                	List<RMTAuthObjReturned> alObjs = new ArrayList<RMTAuthObjReturned>();
		                	
		                	 // This loop does not test errorExit in its condition. The break
		                	 // statements below leave it on the first failure instead.
		                	 for (int j = 0; j < objects.size(); j++){
		                		 ObjectFactory objectFactory = new ObjectFactory();

		                		 RMTError CreateError = objectFactory.createRMTError();
		                		 RMTAuthObjReturned createdObject = objectFactory.createRMTAuthObjReturned();
		                		 Hashtable tableRet = new Hashtable();
		                		 RMTAuthObjectType objType = (RMTAuthObjectType) objects.get(j);
		                		 objectParent = objType.getObjectParent();
		                		 tempid = objType.getTempId(); 
				                 basics = objType.getObjectBasics();
				                 List<RMTAttributeType> listAttributes = objType.getObjectAttribute();
				                 String relationship = objType.getRelationship(); 
                                 // createObject returns a table with "RMTError" and
                                 // "objectReturned". On success it also holds an entry keyed by
                                 // the temp id whose value is the new object id.
                                 tableRet = createObject(oContext,basics,listAttributes,tempid,strOperation);
				                 	 
				                 CreateError = (RMTError)tableRet.get("RMTError");
				                 createdObject = (RMTAuthObjReturned)tableRet.get("objectReturned");
				                 // Hashtable.get throws on a null key, so an object sent without a
				                 // temp id ends the whole request in the outer catch at this
				                 // point.
				                 String strId = (String)tableRet.get(tempid);
				                 if (strId != null && !strId.equals("")){
				                 	// Only non-empty ids are recorded, under the client's temp id.
				                 	// Later operations use this entry to find the object.
				                 	associatedIds.put(tempid, strId);
				                 }
				                 // A null error or an empty code means success. createObject
				                 // returns code "Warning" when content data exceeds its size
				                 // limit, and that counts as a failure here.
				                 if (CreateError == null || CreateError .getCode().equals("")){
				                 	int err = 0;
				                 	Hashtable tableRetConnection = new Hashtable();
				                 	// connectObject receives the new id and finds the parent
				                 	// either from objectParent's id or from its temp id in
				                 	// associatedIds. Its result replaces both the error and the
				                 	// returned object.
				                 	tableRetConnection = connectObject(oContext,objectParent,createdObject.getObjectId(),relationship, associatedIds,strOperation);
				                 	CreateError = (RMTError) tableRetConnection.get("RMTError");
				                 	createdObject = (RMTAuthObjReturned) tableRetConnection.get("objectReturned");
				                 		    
				                 	if (CreateError != null && !CreateError.getCode().equals("")){
				                 				
				       		    		errorExit = true;
				       		    		aReturnType.setError(CreateError);
				       		    		aReturnType.setStatus("failed");
				       		    		// This break leaves the object loop, not the switch, so
				       		    		// the code after the loop still records the failed
				       		    		// operation in the response.
				       		    		break;
				                 				
				                 	} else {  errorExit = false ;
				                 			
				                 	alObjs.add(createdObject);
				                 	}
				                 			
				                 } else {
				   		    		errorExit = true;
				   		    		aReturnType.setError(CreateError);
				   		    		aReturnType.setStatus("failed");
				   		    		break;
				                 }
			    	             
		                     } // end forloop for Objects
		                	 
		                	 // Objects are attached to the operation result only when every object
		                	 // succeeded. A failed operation reports just its error.
		                	 if (errorExit == false){
		                		 aReturnType.getObjects().addAll(alObjs);
		                	 }
		                	 aResponse.getOperation().add(aReturnType);
		                	 // Set after every operation. Only the commit at the end turns the
		                	 // overall status into "successful".
		                	 aResponse.setStatus("failed");
		                     break;
		                	 
		                } // end InsertNew OPERATION CASE TAG
		                
		                // createStandalone creates objects without linking them to any parent. Its
		                // loop also stops as soon as errorExit is set.
		                case "createStandalone" : {
		                	List<RMTAuthObjectType> objects = aOperation.getObject(); 
		                 	
		                	aReturnType = new RMTAuthReturnType();
		                	aReturnType.setMarkup(strOperation);
		                	aReturnType.setStatus("successful");
		                	List<RMTAuthObjReturned> alObjs2 = new ArrayList<RMTAuthObjReturned>();
		                	 for (int j = 0; j < objects.size() && errorExit == false; j++){
		                		 
		                		 ObjectFactory objectFactory = new ObjectFactory();

		                		 RMTError CreateError = objectFactory.createRMTError();
		                		 RMTAuthObjReturned createdObject = objectFactory.createRMTAuthObjReturned();
		                		 Hashtable tableRet = new Hashtable();
		                		 String strTypeTemp = "";
		                		 String strNameTemp = "";
		                		 RMTAuthObjectType objType = (RMTAuthObjectType) objects.get(j);
		    					
				                 tempid = objType.getTempId(); 

				                 basics = objType.getObjectBasics();

				                 List<RMTAttributeType> listAttributes = objType.getObjectAttribute();

		                         tableRet = createObject(oContext,basics,listAttributes,tempid,strOperation);
				                 	 
				                 CreateError = (RMTError)tableRet.get("RMTError");
				                 createdObject = (RMTAuthObjReturned)tableRet.get("objectReturned");
				                 // Same temp-id bookkeeping as insertNew, so later operations can
				                 // connect or modify these objects by temp id.
				                 String strId = (String)tableRet.get(tempid);
				                 if (strId != null && !strId.equals("")){
				                 	associatedIds.put(tempid, strId);
				         		 }
				                 if (CreateError == null || CreateError.getCode().equals("")) {
				                 	errorExit = false ;
				                 	alObjs2.add(createdObject);
				                 			
				                 } else {
				   		    		errorExit = true;
				   		    		aReturnType.setError(CreateError);
				   		    		aReturnType.setStatus("failed");
				   		    		break;}

		                     } 
		                	 
		                	 if (errorExit == false){
		                		 aReturnType.getObjects().addAll(alObjs2);
		                	 }
		                	 
		                	 aResponse.getOperation().add(aReturnType);
		                	 aResponse.setStatus("failed");
		                     break;
		                	 
		                } 
		                // insertExisting links objects that already exist to a parent. Each object
		                // is named by its id or by a temp id from an earlier creation in this
		                // request.
		                case "insertExisting" : {
		                	List<RMTAuthObjectType> objects = aOperation.getObject(); 
		                	aReturnType = new RMTAuthReturnType();
		                	aReturnType.setMarkup(strOperation);
		                	aReturnType.setStatus("successful");
		                	// err records failure for this case only. errorExit is what stops the
		                	// outer loop and triggers the abort.
		                	int err = 0;
		                	List<RMTAuthObjReturned> alObjs3 = new ArrayList<RMTAuthObjReturned>();
		                	 for (int j = 0; j < objects.size(); j++){
		                		 ObjectFactory objectFactory = new ObjectFactory();
		                		 
		                		 RMTAuthObjReturned createdObject = objectFactory.createRMTAuthObjReturned();
		                		 RMTError CreateError = objectFactory.createRMTError();
		                		 Hashtable tableRetConnection = new Hashtable();
		                		 
		                		 RMTAuthObjectType objType = (RMTAuthObjectType) objects.get(j);
		                		 objectParent = objType.getObjectParent();
		                		 String objectId = "";  
		                		 basics = objType.getObjectBasics();
		                		 // When object basics are present, their id takes priority. A
		                		 // missing or empty id falls back to the temp id.
		                		 if(basics != null)
		                		 {
		                			 objectId = basics.getId();
		                			 
		                		 }
		                		 if(objectId == null || objectId.equals(""))
 	                			 {
		                			    tempid = objType.getTempId(); 
		                			    if(tempid != null && !tempid.equals(""))
		                			    {
		                			        // An unknown temp id yields null here, and
		                			        // connectObject receives that null as the object id.
		                			        objectId = (String) associatedIds.get(tempid);
		                			    	
		                			    } else {
		                			    	CreateError.setCode("Unknown");
	                				    	CreateError.setMessage("Object Id is null !!");
	                				    	CreateError.setDetailedMessage("No Temp Id either ...");
		                			    }
 	                			 }
		                		 // Each object carries its own relationship name, so different
		                		 // objects in one operation can be linked by different
		                		 // relationship types.
		                		 tableRetConnection = connectObject(oContext,objectParent,objectId,objType.getRelationship(),associatedIds,strOperation);
		                		 CreateError = (RMTError)tableRetConnection.get("RMTError");
				                 createdObject = (RMTAuthObjReturned)tableRetConnection.get("objectReturned");
				                 if (CreateError == null || CreateError.getCode().equals("")) {
				                 		err = 0; 
				                 		alObjs3.add(createdObject);
				                 	
				                 } else {
				                	    err = 1;
				   		    			errorExit = true;
				   		    			aReturnType.setError(CreateError);
				   		    			aReturnType.setStatus("failed");
				   		    			break;

				                 }

		                     }
		                	 
		                	 // Objects are reported only when the whole operation succeeded. On
		                	 // failure, links made before the failing object are undone by the
		                	 // abort.
		                	 if (err == 0){
		                		 aReturnType.getObjects().addAll(alObjs3);
		                	 } else {
		                		 err = 0 ;
		                	 }
		                	 aResponse.getOperation().add(aReturnType);
		                	 aResponse.setStatus("failed");
		                     break;

		                } 
		                
		                // modify updates each object through modifyObject, which resolves ids the
		                // same way as insertExisting: basics id first, then temp id.
		                case "modify": {
		                	List<RMTAuthObjectType> objects = aOperation.getObject(); 
		                	aReturnType = new RMTAuthReturnType();
		                	aReturnType.setMarkup(strOperation);
		                	aReturnType.setStatus("successful");
		                	
		                	List<RMTAuthObjReturned> alObjs4 = new ArrayList<RMTAuthObjReturned>();
		                	
		                	 for (int j = 0; j < objects.size(); j++){
		                		 
		                		 ObjectFactory objectFactory = new ObjectFactory();
		                		 RMTAuthObjReturned createdObject = objectFactory.createRMTAuthObjReturned();
		                		 RMTError CreateError = objectFactory.createRMTError();
		                		 Hashtable tableRetC = new Hashtable();
		                		 RMTAuthObjectType objType = (RMTAuthObjectType) objects.get(j);
		                		 // The shared temp-id table is passed in, so objects created
		                		 // earlier in this request can be modified before the commit.
		                		 tableRetC = modifyObject(oContext,objType,objType.getObjectAttribute(),strOperation,associatedIds);
		                		 CreateError = (RMTError)tableRetC.get("RMTError");
		                		 createdObject = (RMTAuthObjReturned)tableRetC.get("objectReturned");
				                 if (CreateError == null || CreateError.getCode().equals("")) {
				                		 errorExit = false;
				                		 alObjs4.add(createdObject);
				                 } else {
				   		    			errorExit = true;
				   		    			aReturnType.setError(CreateError);
				   		    			aReturnType.setStatus("failed");
				   		    			break;

				                 }

		                     }
		                	 
		                	 if (errorExit == false){
		                		 aReturnType.getObjects().addAll(alObjs4);
		                	 }
		                	 
		                	 aResponse.getOperation().add(aReturnType);
		                	 aResponse.setStatus("failed");
		                     break;
		                }
		                
		                // An unknown markup throws. The outer catch aborts the transaction and
		                // returns 500 with the exception text as status.
		                default: {
		                	aResponse.setStatus("failed");
                            throw
                                new IllegalArgumentException("Invalid operation :" +   strOperation );	
                        }
					} // end of the switch construct
				} // end from forloop 
					
				// The commit happens only when no operation failed; on failure the transaction is aborted.
				if (errorExit == false){
    		    	// Runs only when no operation failed, including when the list was empty, and
    		    	// only then is the status set to "successful".
    		    	ContextUtil.commitTransaction(oContext);
    		    	 aResponse.setStatus("successful");
    		    } else {
    		    	// After a failure the response is still 200. The client sees status "failed"
    		    	// and the error attached to the failing operation.
    		    	ContextUtil.abortTransaction(oContext);
    		    }
    		    
    		    result = Response.ok(aResponse).build();
        		} catch (Exception e){
        			// Aborts only if startTransaction was reached. Parse and content-type failures
        			// happen before it.
        			if (transactionStarted)
        				ContextUtil.abortTransaction(oContext);
        			// The status carries e.toString(), so the client receives the exception class
        			// and message.
        			aResponse.setStatus("Failed : " + e.toString());
        			result = Response.serverError().entity(aResponse).build(); 
        			System.out.println(e.getMessage());
        		}

        	// Elapsed milliseconds: a start of 1000 and an end of 1250 prints 250 ms. This is
        	// logged on every outcome that reaches this point, and the early 401 and 500 returns
        	// skip it.
        	long end_time_ns = System.currentTimeMillis();
        	long duration = end_time_ns - start_time_ns;
        	System.out.println( "Total elapsed time in execution of method AuthorObject() is :"+ duration + " ms");
        	return result;

        }    
        
        /**
         * Prepares a file upload for an existing document. It revises the version that already
         * holds a file of that name, or otherwise creates a new version. It then gets a ticket
         * from CheckinStart, whose action URL and export string go back to the caller, who
         * completes the upload with checkinEnd.
         */
        @POST
        @Path("/checkinStart")
        @Consumes({MediaType.APPLICATION_XML, "application/ds-json", JSON_MIME_TYPE})
        @Produces({"application/ds-json", MediaType.APPLICATION_XML})
        public Response CheckinStartDocument(@Context HttpServletRequest req){
            
        	// authentication
        	matrix.db.Context oContext = null;
            RMTCheckinResponse response = new RMTCheckinResponse();
        	try {
				oContext = authenticate(req);
			} catch (Exception e) {
				String strError = "Failed to auhenticate the request" ;
				response.setStatus("Failed");
				RMTError aError = new RMTError();
	        	// Authentication failures carry code "401" and the exception text as detail,
	        	// unlike AuthorObject, which reports only a status.
	        	aError.setCode("401");
	        	aError.setMessage(strError);
	        	aError.setDetailedMessage(e.toString());
	        	response.setError(aError);
				return Response.status(Response.Status.UNAUTHORIZED).entity(response).build();
			}
        	
			// check Trm License availability
			try {
				final String trm_lic = "ENO_RMF_TP";
				ComponentsUtil.checkLicenseReserved(oContext,trm_lic);
			} catch (Exception e) {
				String strError = "Failed to authenticate the request : No License found for product " + "TRM" + " " ;
				response.setStatus(strError);
				return Response.status(Response.Status.UNAUTHORIZED).entity(response).build();
			}
			
			try {
				// The transaction opens before the body is parsed, so the unsupported-type branch
				// below aborts it explicitly before returning.
				ContextUtil.startTransaction(oContext, true);
				RMTCheckin aCheckinRequest = new RMTCheckin();
			
				String mimeType = req.getContentType();
                InputStream is = req.getInputStream();
                if (mimeType.contains(MediaType.APPLICATION_XML)) {
                    JAXBContext jc = JAXBContext.newInstance(RMTCheckin.class);
                    Unmarshaller unmarshaller = jc.createUnmarshaller();
                    // disable external entities and DTDs
                    XMLInputFactory xif = XMLInputFactory.newFactory();
                    xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                    xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);  
                    XMLStreamReader xsr = xif.createXMLStreamReader(is);
                    aCheckinRequest = (RMTCheckin) unmarshaller.unmarshal(xsr);
                } else if (mimeType.contains("json")) {
                	 final ObjectMapper mapper = new ObjectMapper();
                	 aCheckinRequest =  mapper.readValue(is, RMTCheckin.class);
                }
                else {
                	RMTError aError = new RMTError();
                	aError.setCode("Unknown");
                	aError.setMessage("Mime type '" + mimeType + "' is not supported by this service");
                	aError.setDetailedMessage( "Please use  application/xml, application/json or application/ds-json");
        			response.setStatus("Failed");
        			response.setError(aError);
        			ContextUtil.abortTransaction(oContext);
        			return Response.serverError().entity(response).build();
        		}
                
                
                // The document object id and the file name, both taken from the request body. The
                // version and proxy calls below depend on them.
                final String strOid = aCheckinRequest.getId() ;
                final String strDocName = aCheckinRequest.getDocName();
               	int port = req.getServerPort(); 
               	String platformServername = req.getServerName();
               	String platformProtocol = req.getScheme();
               	String contextRoot = req.getContextPath();

               	StringBuilder systemURL = new StringBuilder();
               	systemURL.append(platformProtocol);
               	systemURL.append("://");
               	systemURL.append(platformServername);
               	systemURL.append(":");
               	systemURL.append(Integer.toString(port));
               	systemURL.append(contextRoot);
               	final String baseURL = systemURL.toString();
                // Empty attribute map passed to both version calls, so no attributes are set on
                // the version.
                HashMap attributes = new HashMap();
				// check if a file name match already between the files attached
				CommonDocument doc = (CommonDocument) DomainObject.newInstance(oContext,strOid);
				StringList sl = new StringList();
				sl.add(CommonDocument.SELECT_FILE_NAMES_OF_ACTIVE_VERSION);
				// Names of the files on the active version. A null result is treated the same as a
				// list without the name.
				StringList files_active_version = (StringList) doc.getInfo(oContext,sl).get(CommonDocument.SELECT_FILE_NAMES_OF_ACTIVE_VERSION);
				final String version ;
				// A matching file name revises that file's version. Otherwise a new version is
				// created. Either call returns the version string that is reported as the active
				// version.
				if (files_active_version != null && files_active_version.contains(strDocName)){
					version = doc.reviseVersion(oContext,strDocName,strDocName, attributes);
				} else {
					version = doc.createVersion(oContext,"",strDocName, attributes);
				}
                
        		BusinessObject bo =  new BusinessObject(strOid);
        		bo.open(oContext);
        		ArrayList<BusinessObjectProxy> busArr = new ArrayList<BusinessObjectProxy>();
        		// One proxy for the single file, built from the document id and the file name. The
        		// list form lets CheckinStart handle several files, but only one is sent.
        		BusinessObjectProxy boProxy = new BusinessObjectProxy(strOid,"generic",strDocName,true,false);
        		busArr.add(boProxy);
        		// The ticket's action URL and export string are what the caller needs to perform
        		// the upload against baseURL.
        		TicketWrapper ticketWrappper = CheckinStart.doIt(oContext,baseURL, busArr);
    			final String actionURL = ticketWrappper.getActionURL();
    			final String exportString = ticketWrappper.getExportString();
    			// Committed before returning, so the version work stays in place before the client
    			// ever calls checkinEnd.
    			ContextUtil.commitTransaction(oContext);

    			response.setStatus("Successful");
    			response.setOid(strOid);
    			response.setActiveVersion(version);
    			response.setActionURL(actionURL);
    			response.setExportString(exportString);
    			return Response.ok(response).build();

			} catch (Exception e) {
				// Any failure after the transaction starts, including body parse errors, aborts it
				// and undoes the version change.
				if (oContext != null)
					ContextUtil.abortTransaction(oContext);
				response.setStatus("Failed");
				final RMTError aError = new RMTError();
				aError.setCode("Unknown");
				aError.setMessage(e.toString());
				aError.setDetailedMessage(e.toString());
				response.setError(aError);
				return Response.serverError().entity(response).build();
				
			} 
			
		}
        
        
        /**
         * Completes a checkin started through checkinStart, using the receipt the client sends in
         * the request body. It uses the same authentication, license and body parsing as
         * checkinStart.
         */
        @POST
        @Path("/checkinEnd")
        @Consumes({MediaType.APPLICATION_XML, "application/ds-json", JSON_MIME_TYPE})
        @Produces({"application/ds-json", MediaType.APPLICATION_XML})
        public Response CheckinEndDocument(@Context HttpServletRequest req){
            
        	// authentication
        	matrix.db.Context oContext = null;
            RMTCheckinResponse response = new RMTCheckinResponse();
        	try {
				oContext = authenticate(req);
			} catch (Exception e) {
				String strError = "Failed to auhenticate the request" ;
				response.setStatus("Failed");
				RMTError aError = new RMTError();
	        	aError.setCode("401");
	        	aError.setMessage(strError);
	        	aError.setDetailedMessage(e.toString());
	        	response.setError(aError);
				return Response.status(Response.Status.UNAUTHORIZED).entity(response).build();
			}
        	
			// check Trm License availability
			try {
				final String trm_lic = "ENO_RMF_TP";
				ComponentsUtil.checkLicenseReserved(oContext,trm_lic);
			} catch (Exception e) {
				String strError = "Failed to authenticate the request : No License found for product " + "TRM" + " " ;
				response.setStatus(strError);
				return Response.status(Response.Status.UNAUTHORIZED).entity(response).build();
			}
			
			try {
				ContextUtil.startTransaction(oContext, true);
				RMTCheckin aCheckinRequest = new RMTCheckin();
			
				String mimeType = req.getContentType();
                InputStream is = req.getInputStream();
                if (mimeType.contains(MediaType.APPLICATION_XML)) {
                    JAXBContext jc = JAXBContext.newInstance(RMTCheckin.class);
                    Unmarshaller unmarshaller = jc.createUnmarshaller();
                    XMLInputFactory xif = XMLInputFactory.newFactory();
                    xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                    xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);  
                    XMLStreamReader xsr = xif.createXMLStreamReader(is);
                    aCheckinRequest = (RMTCheckin) unmarshaller.unmarshal(xsr);
                } else if (mimeType.contains("json")) {
                	 final ObjectMapper mapper = new ObjectMapper();
                	 aCheckinRequest =  mapper.readValue(is, RMTCheckin.class);
                }
                else {
                	RMTError aError = new RMTError();
                	aError.setCode("Unknown");
                	aError.setMessage("Mime type '" + mimeType + "' is not supported by this service");
                	aError.setDetailedMessage( "Please use  application/xml, application/json or application/ds-json");
        			response.setStatus("Failed");
        			response.setError(aError);
        			ContextUtil.abortTransaction(oContext);
        			return Response.serverError().entity(response).build();
        		}
                
                // Only the receipt is read from the request body. The other RMTCheckin fields are
                // ignored here.
                final String strReceipt = aCheckinRequest.getReceipt();
                // Runs inside this transaction. If it throws, the catch aborts the transaction and
                // returns 500 with the exception text.
                CheckinEnd.doIt(oContext,strReceipt);
    			ContextUtil.commitTransaction(oContext);
    			response.setStatus("Successful");
    			return Response.ok(response).build();

			} catch (Exception e) {
				if (oContext != null)
					ContextUtil.abortTransaction(oContext);
				response.setStatus("Failed");
				final RMTError aError = new RMTError();
				aError.setCode("Unknown");
				aError.setMessage(e.toString());
				aError.setDetailedMessage(e.toString());
				response.setError(aError);
				return Response.serverError().entity(response).build();
				
			} 
			
		}
        
        /**
         * Validates type, policy, vault and owner in that order, fills in defaults, then creates
         * or auto-names the object and writes its description, owner, attributes and content.
         * Error returns abort the transaction here, except the content size warning. On success
         * the table also maps tempid to the new object id.
         */
        private Hashtable<String, Object> createObject(matrix.db.Context context,RMTObjectBasics basics,List<RMTAttributeType> listAttributes,String tempid,String markup){

			ObjectFactory factory  = new ObjectFactory();
			RMTError returnedError = factory.createRMTError();
			RMTAuthObjReturned returnedObj = factory.createRMTAuthObjReturned();
			RMTAttributeType attribute;
			Hashtable tableReturn = new Hashtable();
			DomainObject domainObject;
			String strError = "";
			String strId = "";
            // Used to strip markup from each attribute value before it is validated or stored.
            XSSUtil xss = XSSUtil.getInstance(context, null);
			// basics is read outside the try block, so a missing object basics throws
			// NullPointerException straight to AuthorObject's outer catch.
			String type = basics.getType();
			String name = basics.getName();
			String revision = basics.getRevision();
			String policy = basics.getPolicy();
			String vault = basics.getVault();
			String owner = basics.getOwner();
			String description = basics.getDescription();
			try {

				// check and initialize the type parameter
				returnedError = checkType(context,type,markup,name,revision);
				if (!returnedError.getCode().equals("")){
					returnedObj.setTNR("" + type + "|" + name + "|" + revision + "");
			        	if (context != null)
	         	    		ContextUtil.abortTransaction(context);
	         	    	tableReturn.put("objectReturned", returnedObj);
	      			 	tableReturn.put("RMTError", returnedError);
	      			 	return tableReturn;
	      			 	
					
				} 
				
				// check and initialize the policy parameter
				returnedError = checkPolicy(context, policy, markup,type, name, revision );
				if (!returnedError.getCode().equals("")){
					returnedObj.setTNR("" + type + "|" + name + "|" + revision + "");
			        	if (context != null)
	         	    		ContextUtil.abortTransaction(context);
	         	    	tableReturn.put("objectReturned", returnedObj);
	      			 	tableReturn.put("RMTError", returnedError);
	      			 	return tableReturn;
	      			 	
					
				} 
				
				// check and initialize the vault parameter
				returnedError = checkVault(context, vault, markup, name, type, revision );
				if (!returnedError.getCode().equals("")){
					returnedObj.setTNR("" + type + "|" + name + "|" + revision + "");
		         	    if (context != null)
	         	    		ContextUtil.abortTransaction(context);
	         	    	tableReturn.put("objectReturned", returnedObj);
	      			 	tableReturn.put("RMTError", returnedError);
	      			 	return tableReturn;
	      			 	
				} 
				
				// check and initialize the owner parameter
				returnedError = checkOwner(context, owner, markup, type, name, revision);
				if (!returnedError.getCode().equals("")){
					returnedObj.setTNR("" + type + "|" + name + "|" + revision + "");
		         	    if (context != null)
	         	    		ContextUtil.abortTransaction(context);
	         	    	tableReturn.put("objectReturned", returnedObj);
	      			 	tableReturn.put("RMTError", returnedError);
	      			 	return tableReturn;
					
				} 
				
				// set default values for specific parameters when needed
				if (vault == null || vault.equals("") || vault.equals("null")){
					vault = context.getVault().getName();
				}
				if (policy == null || policy.equals("") || policy.equals("null")){
					// getDefaultPolicy returns null when the type name contains none of its
					// keywords.
					policy = getDefaultPolicy(context, type);
				}
				if (revision == null || revision.equals("") || revision.equals("null")){
					// The revision depends on the policy, so it must be defaulted after the
					// policy.
					revision = getDefaultRevision(context, policy);
				}

				// The owner defaults to the user running the request, so the owner write below
				// normally runs.
				if(owner == null || owner.equals("")) {
					owner = context.getUser() ;
				}
				// A null name is replaced by "", so the auto-name branch below takes over.
				if(name == null) {
					name = "" ;
				}
				// create the object			
				domainObject = new DomainObject();
				try {
					// When a name is supplied, an existing object with the same type, name,
					// revision and vault does not cause an error. A generated name is used instead
					// and read back, so the returned TNR can differ from the request.
					if(!name.equals("")) { 
						BusinessObject sObject = new BusinessObject(type,name,revision,vault);

						if(sObject.exists(context)){

							// autoName receives the symbolic names of the type and policy from
							// getAliasForAdmin and returns the id of the created object, which is
							// then bound to domainObject.
							strId = FrameworkUtil.autoName(
									context,
									FrameworkUtil.getAliasForAdmin(context,
											"type",
											type, true),
									"",
									FrameworkUtil.getAliasForAdmin(context,
											"policy",
											policy, true),
											vault,
											revision,
											true);
							domainObject.setId(strId);
							name = domainObject.getInfo(context, DomainObject.SELECT_NAME);

						} else {
							// Creates the object with the requested name. Later calls on
							// domainObject act on this new object.
							domainObject.createObject(context,type,  
									name,
									revision, policy,
									vault);   
						}

					} else {
						// Without a name the object is always auto-named, and the generated name
						// is read back for the TNR.
						strId = FrameworkUtil.autoName(
								context,
								FrameworkUtil.getAliasForAdmin(context,
										"type",
										type, true),
										"",
										FrameworkUtil.getAliasForAdmin(context,
												"policy",
												policy, true),
												vault,
												revision, true);
						domainObject.setId(strId);
						name = domainObject.getInfo(context, DomainObject.SELECT_NAME);
					}
				}catch(Exception e){
					// The message comes from a resource string whose $<operation> and $<object>
					// placeholders are replaced by the markup and by "'type name revision'".
					strError = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.general.error" ),"$<operation>", markup);
	           		strError = FrameworkUtil.findAndReplace(strError, "$<object>", "'" + type + " " + name + " " + revision + "'");
	           	    String strErrorDetailed = e.toString();
	           	    String strMatrixCode = e.toString();
	           	    // The code is derived from the exception text. When it contains "Error", the
	           	    // code is the second colon-separated piece, so "X: Error 5: bad" gives " Error
	           	    // 5". Otherwise a fixed text is used. The checks below follow the same rule.
	           	    if(strMatrixCode.contains("Error"))
	           	     	strMatrixCode = strMatrixCode.split(":")[1];
	           	    else
	           	     	strMatrixCode = "Unnown"; 
	           	    returnedError.setCode(strMatrixCode);
	           	    returnedError.setMessage(strError);
	           	    returnedError.setDetailedMessage(strErrorDetailed);
	           	    if (context != null)
	           	    		ContextUtil.abortTransaction(context);
	           	     returnedObj.setTNR("" + type + "|" + name + "|" + revision + "");	    
	           	     tableReturn.put("objectReturned", returnedObj);
	           	     tableReturn.put("RMTError", returnedError);
	           	     return tableReturn;
				}




				// A non-null description is written even when empty, so "" clears it. Null leaves
				// it untouched.
				if (description != null){
					domainObject.setDescription(context, description);
				}
				if (!owner.equals("")){
					domainObject.setOwner(context, owner);
				}
				// Content attributes are collected during the loop and written together
				// afterwards, because they go through the content program rather than a plain
				// attribute write.
				String contentData = "", 
						contentType = "",
						contentText ="";
				if (listAttributes != null){
					for (int k = 0; k < listAttributes.size(); k++) {

						attribute = (RMTAttributeType )listAttributes.get(k);

						String attributeName = attribute.getAttributeName();
						String attributeValue = attribute.getAttributeValue();
						// Tags are stripped before any check, so the range test below compares the
						// stripped text.
						attributeValue = xss.strip_tags(context, attributeValue, attributeName, "false");
						try {

							// The print only proves that the attribute exists, and its output is
							// not used. An unknown attribute aborts the transaction and returns an
							// error that names it.
							String mqlres = MqlUtil.mqlCommand(context, "print attribute $1 select $2 dump",
									new String[] { attributeName,"name" });
						}catch(Exception e){
							strError = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.general.error" ),"$<operation>", markup);
			           		strError = FrameworkUtil.findAndReplace(strError, "$<object>", "'" + type + " " + name + " " + revision + "'");
			           		String strErrorOperation = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.attribute.name.error" ),"$<name>", attributeName);
			           	    String strErrorDetailed = strErrorOperation ;
			           	    String strMatrixCode = e.toString();
			           	    if(strMatrixCode.contains("Error"))
			           	     	strMatrixCode = strMatrixCode.split(":")[1];
			           	    else
			           	     	strMatrixCode = "Unknown"; 
			           	    returnedError.setCode(strMatrixCode);
			           	    returnedError.setMessage(strError);
			           	    returnedError.setDetailedMessage(strErrorDetailed);
			           	    if (context != null)
			           	    		ContextUtil.abortTransaction(context);
			           	     returnedObj.setTNR("" + type + "|" + name + "|" + revision + "");	    
			           	     tableReturn.put("objectReturned", returnedObj);
			           	     tableReturn.put("RMTError", returnedError);
			           	     return tableReturn;


						}
						// Empty names or values are skipped after the existence check, so an empty
						// value never clears an attribute.
						if (attributeName.equals("") || attributeValue.equals("")) {
							continue;
						}
						// When the attribute has a range of choices, the value must match one of
						// them exactly. Otherwise the object is rejected with code "Error".
						StringList choices = mxAttr.getChoices(context,attributeName);

						if(choices != null){
							if (!choices.contains(attributeValue)){
								strError = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.general.error" ),"$<operation>", markup);
				           		strError = FrameworkUtil.findAndReplace(strError, "$<object>", "'" + type + " " + name + " " + revision + "'");
				           		FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.attribute.value.error" ),"$<value>", attributeValue);
				           	    String strMatrixCode = "Error";
				           	    returnedError.setCode(strMatrixCode);
				           	    returnedError.setMessage(strError);			           	    
				           	    if (context != null)
				           	    		ContextUtil.abortTransaction(context);
				           	     returnedObj.setTNR("" + type + "|" + name + "|" + revision + "");	    
				           	     tableReturn.put("objectReturned", returnedObj);
				           	     tableReturn.put("RMTError", returnedError);
				           	     return tableReturn;
								
							} else {
								domainObject.setAttributeValue(context,attributeName,attributeValue);
								continue;
							}
						}
						else if (attributeName.equalsIgnoreCase("Content Data"))
						{
							contentData = attributeValue;
							continue;
						}
						else if (attributeName.equalsIgnoreCase("Content Text"))
						{
							contentText = attributeValue;
							continue;
						}
						else if (attributeName.equalsIgnoreCase("Content Type"))
						{
							contentType = attributeValue;
							continue;
						}
						else
						{
							domainObject.setAttributeValue(context,attributeName,attributeValue);
						}

					}
					// isOracle is true when the lower-cased database server name contains
					// "oracle". The size limit applies only then.
					boolean isOracle = UITableRichText.getDBServerName(context).toLowerCase().indexOf("oracle") >= 0;
                    // The limit is 4 * 1024 * 1024 = 4,194,304 characters. Longer content data on
                    // that database is not written, and a "Warning" code is returned, which
                    // AuthorObject treats as a failure.
                    if (isOracle && contentData.length() > 4 * 1024 * 1024)
                    {
                        String message = EnoviaResourceBundle.getProperty(
                            context,
                            "emxRequirementsStringResource",
                            context.getLocale(),
                            "emxRequirements.SCE.Message.DataSizeError");

                        message.replace("{0:0.0}", "%.1f");
                        message.replace("{1:0}", "%d");
                        message = String.format(context.getLocale().toString(), message,
                            ((double) contentData.length()) * 1.0 / 1024.0,
                            4 * 1024);
                        // The warning message names the "Content Data" attribute, and the detailed
                        // message carries the size text built above.
                        String errorMessage_2 = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.attribute.value.warning" ),"$<name>", "Content Data");
                        returnedError.setCode("Warning");
                        returnedError.setMessage(errorMessage_2);
                        returnedError.setDetailedMessage(message);
                    }
                    else
                    {
                        // Retrieve the JPO name and method name
                        String txtProgram = EnoviaResourceBundle.getProperty(context,"emxRequirements.ExcelCapture.Content_Text.Program");
                        String[] tab = txtProgram.split(":");
                        String jpoName = "";
                        String method = "";
                        if (tab.length == 2)
                        {
                            jpoName = tab[0];
                            method = tab[1];
                        }
                        // Set the content text
                        boolean fileCreated = (boolean) JPO.invoke(
                                context,
                                jpoName,
                                null,
                                method,
                                new String[] 
                                        {
                                                domainObject.getInfo(context, DomainObject.SELECT_ID), 
                                                contentData, 
                                                contentText
                                        },
                                Boolean.class);

                        // The fallback writes data and text as attributes even when they are
                        // empty. Content Type is written only when one was given.
                        if (!fileCreated)
                        {
                            // Set the content data
                            domainObject.setAttributeValue(context,"Content Data",contentData);
                            // Set the content text
                            domainObject.setAttributeValue(context,"Content Text",contentText);
                            // Set the content type
                            if (!contentType.equalsIgnoreCase(""))
                                domainObject.setAttributeValue(context,"Content Type",contentType);
                        }
                    }
				}

				// Success result: the TNR, the new id, an empty parent id and a navigator URI
				// carrying the id.
				returnedObj.setTNR("" + type + "|" + name + "|" + revision + "");
				returnedObj.setObjectId(domainObject.getInfo(context, DomainObject.SELECT_ID));
				returnedObj.setParentId("");
				returnedObj.setURI("/common/emxNavigator.jsp?objectId="+domainObject.getInfo(context, DomainObject.SELECT_ID));
				tableReturn.put("objectReturned", returnedObj);
				tableReturn.put("RMTError", returnedError);
				// This entry, keyed by the client's temp id, is how AuthorObject learns the new
				// id. A null temp id makes put throw, which lands in the catch below.
				tableReturn.put(tempid, domainObject.getInfo(context, DomainObject.SELECT_ID));


			}catch (Exception  e){
				// Any other exception aborts the transaction and returns code "Unknown Error" with
				// the exception text as message.
				strError = "Unknown Error";           
				String message_1 = "failed - " + e.toString() + "";
				returnedObj.setTNR("" + name + "|" + type + "|" + revision + "");
				returnedError.setCode(strError);
	           	returnedError.setMessage(message_1);
	           	if (context != null)
	         	    ContextUtil.abortTransaction(context);
	           	tableReturn.put("objectReturned",returnedObj);
	           	tableReturn.put("RMTError",returnedError);	
			}
			
		return tableReturn;
		
	}      
        
        /**
         * Links an existing object to a parent. It checks the child id, resolves the parent from
         * an explicit id or a temp id, and checks the relationship type. It then connects the two,
         * sets the tree order and returns both TNRs with the new relationship id. Every error
         * return aborts the transaction first.
         */
        private Hashtable<String, Object> connectObject(matrix.db.Context context,RMTObjectParent objectParent,String objectId,String relType,Hashtable<String,String> ids,String markup) {
	
			ObjectFactory factory  = new ObjectFactory();
			RMTError returnedError = factory.createRMTError();
			RMTAuthObjReturned returnedObj = factory.createRMTAuthObjReturned();
			String      strError = "";
			
			Hashtable tableReturn = new Hashtable();
			
			// objectParent is read before the try, so an object without a parent element throws
			// NullPointerException to AuthorObject's outer catch.
			String parentId = objectParent.getId();
			String parentTmpId = objectParent.getTmpId();
			StringList selects = new StringList();
			String relId = "";
			

			try {
				// The child is checked first, so a bad child id is reported even when the parent
				// is also wrong.
				returnedError = checkObjectId(context, objectId, markup);
				if (!returnedError.getCode().equals("")) {
					if (context != null)
						ContextUtil.abortTransaction(context);
					returnedObj.setTNR("");
					returnedObj.setObjectId(objectId);
					returnedObj.setParentId(parentId);
					returnedObj.setRelId("");
					
					tableReturn.put("RMTError", returnedError);
					tableReturn.put("objectReturned", returnedObj);
					return tableReturn;
				}else {
					// A missing parent id is treated as empty and falls back to the parent temp id
					// in ids. Hashtable.get throws on a null temp id, and the catch below reports
					// that.
					if (parentId == null)
						parentId = "";
					if (parentId.equals("")) {
						 parentId = (String) ids.get(parentTmpId);
						 // No usable parent: the error code is "Unknown Error", and the returned
						 // object carries empty ids and TNR.
						 if (parentId ==  null || parentId.equals("")){
							 strError =     	FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.general.error" ),"$<operation>", markup);
			           		strError = FrameworkUtil.findAndReplace(strError, "$<object>", objectId);
			           		String strErrorOperation =     	FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.parent.error" ),"$<parent>", parentId);
			           	    String strErrorDetailed = strErrorOperation ;
			           	    String strMatrixCode = "Unknown Error";
			           	  
			            	 returnedObj.setTNR("");
		    					returnedObj.setObjectId("");
		    					returnedObj.setParentId("");
		    					returnedObj.setRelId("");
		    					returnedError.setCode(strMatrixCode);
		    		           returnedError.setMessage(strError);
		    		           returnedError.setDetailedMessage(strErrorDetailed);
		    		           if (context != null)
		    		         	    ContextUtil.abortTransaction(context);
		    		           tableReturn.put("RMTError", returnedError);
		    					tableReturn.put("objectReturned", returnedObj);
		    					return tableReturn;
							 
						 }
					}else {
						 // An explicit parent id must name an existing business object, checked
						 // the same way as the child.
						 returnedError = checkObjectId(context, parentId, markup);
						 if (!returnedError.getCode().equals("")) {
							 if (context != null)
								 ContextUtil.abortTransaction(context);
							    returnedObj.setTNR("");
								returnedObj.setObjectId(objectId);
								returnedObj.setParentId(parentId);
								returnedObj.setRelId("");
								
								tableReturn.put("RMTError", returnedError);
								tableReturn.put("objectReturned", returnedObj);
							return tableReturn;
						 }
					}
				}
				// The child id is passed only to fill the $<object> placeholder of the
				// relationship error message.
				returnedError = checkRelationshipType(context, relType, markup, objectId);
				if (!returnedError.getCode().equals("")) {
					if (context != null)
						ContextUtil.abortTransaction(context);
					returnedObj.setTNR("");
					returnedObj.setObjectId(objectId);
					returnedObj.setParentId(parentId);
					returnedObj.setRelId("");
					
					tableReturn.put("RMTError", returnedError);
					tableReturn.put("objectReturned", returnedObj);
				return tableReturn;
				}
				// attach to the parent
				DomainObject doChild = new DomainObject(objectId); 
				// Connects child and parent with relType and returns the new relationship, which
				// the steps below read and update.
				DomainRelationship relObj = doChild.addRelatedObject(context, new RelationshipType(relType), true, parentId);
					// normalize the sequence order when connected through the specification structure relationship
					if (RequirementsUtil.getSpecStructureRelationship(context).equals(relObj.getTypeName()))
		                SpecificationStructure.normalizeSequenceOrder(context, DomainObject.newInstance(context,parentId));
					
					// id[connection] returns a list. Its first entry is taken as the id of the new
					// relationship.
					selects.add("id[connection]");
					Map rel2 = relObj.getRelationshipData(context, selects); 
					StringList rel1 = (StringList) rel2.get("id[connection]");
					relId = (String) rel1.get(0);
	    	        // The relationship's tree order attribute is set to the value from
	    	        // TreeOrderUtil.getNextTreeOrderValue, written as text.
	    	        relObj.setAttributeValue(context, RequirementsUtil.getTreeOrderAttribute(context), TreeOrderUtil.getNextTreeOrderValue()+"");
				// name / tnr	
 	           	String name = doChild.getInfo(context, doChild.SELECT_NAME);
 	           	String type_Object = doChild.getInfo(context, doChild.SELECT_TYPE);
 	           	String revision_Object = doChild.getInfo(context, doChild.SELECT_REVISION);
 	           	DomainObject doParent = new DomainObject(parentId);
 	           	
 	           	String parentName = doParent.getInfo(context, doChild.SELECT_NAME);
 	           	String parentType = doParent.getInfo(context, doChild.SELECT_TYPE);
 	           	String parentRev = doParent.getInfo(context, doChild.SELECT_REVISION);
 	           	// Pipe-joined TNRs, for example "Requirement|R-1|A" for the child and
 	           	// "Chapter|C-1|A" for the parent.
 	           	returnedObj.setTNR(type_Object + "|" + name + "|" + revision_Object + "");
 	           	returnedObj.setParentTNR("" + parentType + "|" + parentName + "|" + parentRev + "");
 	           	returnedObj.setObjectId(objectId);
 	           	returnedObj.setParentId(parentId);
 	           	returnedObj.setRelId(relId);
 	           	tableReturn.put("objectReturned", returnedObj);
 	           	tableReturn.put("RMTError", returnedError);
      			 	
      			 return tableReturn;
		
 	          
			}catch (Exception e){
				// Any exception aborts the transaction and returns code "Unknown" with whatever
				// ids were known when it was thrown.
				strError = "Unknown";
	           	 String message_1 = "failed - " + e.toString() + "";
	           	 returnedObj.setTNR("");
					returnedObj.setObjectId(objectId);
					returnedObj.setParentId(parentId);
					returnedObj.setRelId(relId);
					returnedError.setCode(strError);
		           returnedError.setMessage(message_1);
		           if (context != null)
		         	    ContextUtil.abortTransaction(context);
		           tableReturn.put("RMTError", returnedError);
					tableReturn.put("objectReturned", returnedObj);			           
			           return tableReturn;  
	            	
            }
		}  
        
        
        /**
         * Updates an existing object found by id or temp id. It changes the name and description
         * from the basics, then the attributes and content under the same rules as createObject.
         * Error returns abort the transaction, except the content size warning.
         */
        private Hashtable<String, Object> modifyObject(matrix.db.Context context,RMTAuthObjectType type, List<RMTAttributeType> listAttributes,String markup,Hashtable<String,String> ids) {
        	
			ObjectFactory factory  = new ObjectFactory();
			RMTError returnedError = factory.createRMTError();
			RMTAuthObjReturned returnedObj = factory.createRMTAuthObjReturned();
        	RMTObjectBasics basics = type.getObjectBasics();
        	RMTAttributeType attribute;
			String strId = "", mqlres = "", attributeName = "", attributeValue = "";		
			Hashtable tableReturn = new Hashtable();
			DomainObject domainObject;
			String strError = "";
			String strMatrixCode = "";
	    	XSSUtil xss =  XSSUtil.getInstance(context, null);
	    	
	    	// Without object basics the id is empty, and only the temp id can identify the object.
	    	strId = (basics!= null)?basics.getId():"";
	    	
	    	if (strId == null || strId.equals("")) {
	    		 String tempid = type.getTempId();
	    		 if (tempid != null && !tempid.equals("")) {
	    			 // An unknown temp id leaves strId null, and that null is what the existence
	    			 // check below receives.
	    			 strId = (String) ids.get(tempid);
	    		 } else {
	    			 returnedError.setCode("Unknown");
		    		 returnedError.setMessage("Object Id is null !!");
		    		 returnedError.setDetailedMessage("No Temp Id either ...");
	    		 }
	    	}	    	
	    	
			try {
				
				// Existence check on the resolved id. A failure aborts the transaction and returns
				// the error with that id.
				returnedError = checkObjectId(context, strId, markup);
				if (!returnedError.getCode().equals("")){
					returnedObj.setObjectId(strId);
					if (context != null)
						ContextUtil.abortTransaction(context);
					tableReturn.put("RMTError", returnedError);
		       		tableReturn.put("objectReturned", returnedObj);
          			return  tableReturn ;
				}
				domainObject = new DomainObject(strId);
				String newName = null;
				String newDescription = null;
				if (basics != null) {
					newName = basics.getName();
					newDescription = basics.getDescription();
				}
				// The name changes only when a non-empty one is given. A non-null description is
				// written even when empty.
				if (newName != null && !newName.equals("")) {
					domainObject.setName(context, newName);
	 			}
				if (newDescription != null) {
					domainObject.setDescription(context, newDescription);
				}	
				// Collected and written after the loop, the same way as in createObject.
				String contentData = "", 
			           	contentType = "",
			           	contentText ="";	
				if (listAttributes != null) {
					
					for (int k = 0; k < listAttributes.size(); k++) {

						attribute = (RMTAttributeType )listAttributes.get(k);

						attributeName = attribute.getAttributeName();
						attributeValue = attribute.getAttributeValue();
						// Stripped before the existence and range checks, so the stored value is
						// the stripped text.
						attributeValue = xss.strip_tags(context, attributeValue, attributeName, "false");
						 try {

				               // The print only proves that the attribute exists. On failure the
				               // TNR field of the result holds the object id.
				               mqlres = MqlUtil.mqlCommand(context, "print attribute $1 select $2 dump",
				                       new String[] { attributeName,"name" });
				           }catch(Exception e){
				           		strError = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.general.error" ),"$<operation>", markup);
				           		strError = FrameworkUtil.findAndReplace(strError, "$<object>", strId);
				           		String strErrorOperation = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.attribute.name.error" ),"$<name>", attributeName);
				           	    String strErrorDetailed = strErrorOperation ;
				           	    String strMatrixCodeD = e.toString();
				           	    if(strMatrixCodeD.contains("Error"))
				           	        strMatrixCodeD = strMatrixCodeD.split(":")[1];
				           	    else
				           	        strMatrixCodeD = "Unknown";
				           	    returnedError.setCode(strMatrixCodeD);
				           	    returnedError.setMessage(strError);
				           	    returnedError.setDetailedMessage(strErrorDetailed);
				           	    if (context != null)
				           	    		ContextUtil.abortTransaction(context);
				           	    returnedObj.setTNR(strId);	    
				           	    tableReturn.put("objectReturned", returnedObj);
				           	    tableReturn.put("RMTError", returnedError);
				                return tableReturn;
				           }
						// An empty name or value is skipped after the existence check, so it
						// cannot clear an attribute.
						if (attributeName.equals("") || attributeValue.equals("")) {
							continue;
						}
						 StringList choices = mxAttr.getChoices(context,attributeName);
						 // Ranged attributes must match one of their choices exactly, or the
						 // object is rejected with code "Error".
						 if (choices != null){
						 if (!choices.contains(attributeValue)){
				           		strError = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.general.error" ),"$<operation>", markup);
				           		strError = FrameworkUtil.findAndReplace(strError, "$<object>", strId);
				           		FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.attribute.value.error" ),"$<value>", attributeValue);
				           	   strMatrixCode = "Error";
				           	    returnedError.setCode(strMatrixCode);
				           	    returnedError.setMessage(strError);			           	    
				           	    if (context != null)
				           	    		ContextUtil.abortTransaction(context);
				           	     returnedObj.setTNR(strId);	    
				           	     tableReturn.put("objectReturned", returnedObj);
				           	     tableReturn.put("RMTError", returnedError);
				           	     return tableReturn;
						 } else {
						     domainObject.setAttributeValue(context,attributeName,attributeValue);
						     continue;
						 }
						
						}
						else if (attributeName.equalsIgnoreCase("Content Data"))
			            {
			                contentData = attributeValue;
			                continue;
			            }
			            else if (attributeName.equalsIgnoreCase("Content Text"))
			            {
			                contentText = attributeValue;
			                continue;
			            }
			            else if (attributeName.equalsIgnoreCase("Content Type"))
			            {
			                contentType = attributeValue;
			                continue;
			            }
						else {
							domainObject.setAttributeValue(context,attributeName,attributeValue);
						}

					}
					// Same 4,194,304-character limit as in createObject. The warning leaves the
					// earlier attribute writes in place, but AuthorObject then aborts the
					// transaction.
					boolean isOracle = UITableRichText.getDBServerName(context).toLowerCase().indexOf("oracle") >= 0;
                    if (isOracle && contentData.length() > 4 * 1024 * 1024)
                    {
                        String message = EnoviaResourceBundle.getProperty(
                            context,
                            "emxRequirementsStringResource",
                            context.getLocale(),
                            "emxRequirements.SCE.Message.DataSizeError");

                        
                        message.replace("{0:0.0}", "%.1f");
                        message.replace("{1:0}", "%d");
                        message = String.format(context.getLocale().toString(), message,
                            ((double) contentData.length()) * 1.0 / 1024.0,
                            4 * 1024);
                        String errorMessage_2 = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.attribute.value.warning" ),"$<name>", "Content Data");
                        returnedError.setCode("Warning");
                        returnedError.setMessage(errorMessage_2);
                        returnedError.setDetailedMessage(message);
                    }
                    else
                    {
                        // Retrieve the JPO name and method name
                        String txtProgram = EnoviaResourceBundle.getProperty(context, "emxRequirements.ExcelCapture.Content_Text.Program");
                        String[] tab = txtProgram.split(":");
                        String jpoName = "";
                        String method = "";
                        if (tab.length == 2)
                        {
                            jpoName = tab[0];
                            method = tab[1];
                        }
                        // Set the content text
                        boolean fileCreated = (boolean) JPO.invoke(
                                context,
                                jpoName,
                                null,
                                method,
                                new String[] 
                                        {
                                                domainObject.getInfo(context, DomainObject.SELECT_ID), 
                                                contentData, 
                                                contentText
                                        },
                                Boolean.class);

                        if (!fileCreated)
                        {
                            // Set the content data
                            domainObject.setAttributeValue(context,"Content Data",contentData);
                            // Set the content text
                            domainObject.setAttributeValue(context, "Content Text", contentText);
                            // Set the content type
                            if (!contentType.equalsIgnoreCase(""))
                                domainObject.setAttributeValue(context,"Content Type",contentType);
                        }
                    }
				}
				
				// Read back after the changes, so a renamed object reports its new name in the
				// TNR.
				String name = domainObject.getInfo(context, DomainObject.SELECT_NAME);
	            String type_Object = domainObject.getInfo(context, DomainObject.SELECT_TYPE);
	            String revision_Object = domainObject.getInfo(context, DomainObject.SELECT_REVISION);
				returnedObj.setObjectId(strId);
				returnedObj.setTNR("" + type_Object + "|" + name + "|" + revision_Object + "");
				returnedObj.setURI("/common/emxNavigator.jsp?objectId="+strId);
				tableReturn.put("objectReturned", returnedObj);
				tableReturn.put("RMTError", returnedError);
				
				
				return tableReturn;
				
				
			}catch (Exception  e){
				// Any exception aborts the transaction and returns code "Unknown" with the
				// exception text.
				strError = "Unknown";           
				String message_1 = "failed - " + e.toString() + "";
				returnedObj.setObjectId(strId);
				returnedError.setCode(strError);
	           	returnedError.setMessage(message_1);
	           	if (context != null)
	         	    ContextUtil.abortTransaction(context);
	           	tableReturn.put("RMTError",returnedError);
	           	tableReturn.put("objectReturned",returnedObj);			           
	           	return tableReturn;
				
			}
        }
	
	//Get the Default policy for the type used in the creation operation
				private String getDefaultPolicy(matrix.db.Context context,String type)
				{
					// The keywords are tested in order, so "Requirement Specification" matches
					// "Specification" before "Requirement" and gets the specification policy. No
					// match returns null.
					String policy = null;

					if (type.contains("Chapter"))
					{
						policy = RequirementsUtil.getChapterPolicy(context);
					}
					else if (type.contains("Comment"))
					{
						policy = RequirementsUtil.getCommentPolicy(context);
					}
					else if (type.contains("Specification"))
					{
						policy = RequirementsUtil.getRequirementSpecificationPolicy(context);
					}
					else if (type.contains("Requirement"))
					{
						policy = RequirementsUtil.getRequirementPolicy(context);
					}
					return policy;
				}
				//get the first revision for the policy (major or minor sequence)
				private String getDefaultRevision(matrix.db.Context context, String policyStr)
				{
					
					// Null when the policy has neither a major nor a minor sequence. "" when
					// opening or reading the policy throws MatrixException.
					String revisionStr = null;
					
					Policy policy = new Policy(policyStr);
					
					try {
						policy.open(context);
						
						// A major sequence takes priority. The minor sequence is used only when
						// hasSequence reports one.
						if(policy.hasMajorSequence(context))
							revisionStr = policy.getFirstInMajorSequence(context);
						else if(policy.hasSequence(context))
							revisionStr = policy.getFirstInMinorSequence(context);
						
						policy.close(context);
					} catch (MatrixException e) {
						return "";
					}
					
					return revisionStr;
				}
				
				//Check the validity of the type
				private RMTError checkType(matrix.db.Context context,String type,String markup,String name,String revision) {
					// An error with empty code, message and detail means success. Callers test
					// only the code.
					RMTError returnedError = new ObjectFactory().createRMTError();
					returnedError.setCode("");
					returnedError.setMessage("");
					returnedError.setDetailedMessage("");
					String strError = "";
					String strMatrixCode = "";
					String mqlres = "";
					try {
						// The output is ignored. Only whether the command throws decides the
						// result.
						mqlres = MqlUtil.mqlCommand(context, "print type $1 select $2 dump",
								new String[] { type,"name" });
					}catch(Exception e){
						strError = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.general.error" ),"$<operation>", markup);
		           		strError = FrameworkUtil.findAndReplace(strError, "$<object>", "'" + type + " " + name + " " + revision + "'");
		           		String strErrorOperation =  FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.type.error" ),"$<type>", type);
		           	    String strErrorDetailed = strErrorOperation ;
		           	    strMatrixCode = e.toString();
		           	    if(strMatrixCode.contains("Error"))
		           	    	strMatrixCode = strMatrixCode.split(":")[1];
		           	    else
		           	    	strMatrixCode = "Unknown";
		           	    returnedError.setCode(strMatrixCode);
		           	    returnedError.setMessage(strError);
		           	    returnedError.setDetailedMessage(strErrorDetailed);
		           	    
		           	    return returnedError;
		           }



					return returnedError ;
					
				}
				//Check the validity of the Vault
				private RMTError checkVault(matrix.db.Context context,String vault,String markup,String name, String type,String revision) {
					RMTError returnedError = new ObjectFactory().createRMTError();
					returnedError.setCode("");
					returnedError.setMessage("");
					returnedError.setDetailedMessage("");
					String strError = "";
					String strMatrixCode = "";
					String mqlres = "";
					// A null or empty vault passes unchecked, and createObject then uses the
					// context vault.
					if(vault != null && !vault.equals("")) {
					try {
						mqlres = MqlUtil.mqlCommand(context, "print vault $1 select $2 dump",
								new String[] { vault,"name" });
					}catch(Exception e){
						strError = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.general.error" ),"$<operation>", markup);
		           		strError = FrameworkUtil.findAndReplace(strError, "$<object>", "'" + type + " " + name + " " + revision + "'");
		           		String strErrorOperation = 	FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.vault.error" ),"$<vault>", vault);
		           	    String strErrorDetailed = strErrorOperation ;
		           	    strMatrixCode = e.toString();
		           	    if(strMatrixCode.contains("Error"))
		           	    	strMatrixCode = strMatrixCode.split(":")[1];
		           	    else
		           	    	strMatrixCode = "Unknown";
		           	    returnedError.setCode(strMatrixCode);
		           	    returnedError.setMessage(strError);
		           	    returnedError.setDetailedMessage(strErrorDetailed);
		           	    
		           	    return returnedError;
		           }
					}
					
					return returnedError ;
	
				}
				//Check the validity of the Person
				private RMTError checkOwner(matrix.db.Context context,String owner,String markup,String type,String name, String revision) {
					RMTError returnedError = new ObjectFactory().createRMTError();
					returnedError.setCode("");
					returnedError.setMessage("");
					returnedError.setDetailedMessage("");
					String strError = "";
					String strMatrixCode = "";
					String mqlres = "";
					// A null or empty owner passes unchecked, and createObject then uses the
					// current user.
					if(owner != null && !owner.equals("")) {
						try {
							mqlres = MqlUtil.mqlCommand(context, "print person $1 select $2 dump",
									new String[] { owner,"name" });
						}catch(Exception e){
							strError =  FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.general.error" ),"$<operation>", markup);
			           		strError = FrameworkUtil.findAndReplace(strError, "$<object>", "'" + type + " " + name + " " + revision + "'");
			           		String strErrorOperation = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.person.errorr" ),"$<person>", owner);
			           	    String strErrorDetailed = strErrorOperation ;
			           	    strMatrixCode = e.toString();
			           	    if(strMatrixCode.contains("Error"))
			           	    	strMatrixCode = strMatrixCode.split(":")[1];
			           	    else
			           	    	strMatrixCode = "Unknown";
			           	    returnedError.setCode(strMatrixCode);
			           	    returnedError.setMessage(strError);
			           	    returnedError.setDetailedMessage(strErrorDetailed);
			           	    
			           	    return returnedError;
			           }
						
					}
					
					return returnedError ;
	
				}
				//Check the validity of the Policy
				private RMTError checkPolicy(matrix.db.Context context, String policy, String markup,String type,String name, String revision) {
					RMTError returnedError = new ObjectFactory().createRMTError();
					returnedError.setCode("");
					returnedError.setMessage("");
					returnedError.setDetailedMessage("");
					String strError = "";
					String strMatrixCode = "";
					String mqlres = "";
					// A null or empty policy passes unchecked, and createObject then picks one
					// from the type.
					if(policy != null && !policy.equals("")) {
					try {
						mqlres = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump",
								new String[] { policy,"name" });
					}catch(Exception e){
						strError =  FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.general.error" ),"$<operation>", markup);
		           		strError = FrameworkUtil.findAndReplace(strError, "$<object>", "'" + type + " " + name + " " + revision + "'");
		           		String strErrorOperation = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.policy.error" ),"$<policy>", policy);
		           	    String strErrorDetailed = strErrorOperation ;
		           	    strMatrixCode = e.toString();
		           	    if(strMatrixCode.contains("Error"))
		           	    	strMatrixCode = strMatrixCode.split(":")[1];
		           	    else
		           	    	strMatrixCode = "Unknown";
		           	    returnedError.setCode(strMatrixCode);
		           	    returnedError.setMessage(strError);
		           	    returnedError.setDetailedMessage(strErrorDetailed);

		           	    return returnedError;
		           }
					
				}
				
					return returnedError ;
	
				}
				/**
				 * Checks that a business object id exists. Unlike the vault, owner and policy
				 * checks, it has no skip for empty input, so the print always runs.
				 */
				private RMTError checkObjectId(matrix.db.Context context,String objectId, String markup) {
					RMTError returnedError = new ObjectFactory().createRMTError();
					returnedError.setCode("");
					returnedError.setMessage("");
					returnedError.setDetailedMessage("");
					String strError = "";
					String strMatrixCode = "";
					String mqlres = "";
					try {
						mqlres = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
								new String[] { objectId,"name" });
					}catch(Exception e){
						strError =  FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.general.error" ),"$<operation>", markup);
		           		strError = FrameworkUtil.findAndReplace(strError, "$<object>", objectId);
		           		String strErrorOperation = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.id.error" ),"$<id>", objectId);
		           	    String strErrorDetailed = strErrorOperation ;
		           	    strMatrixCode = e.toString();
		           	    if(strMatrixCode.contains("Error"))
		           	    	strMatrixCode = strMatrixCode.split(":")[1];
		           	    else
		           	    	strMatrixCode = "Unknown";
		           	    returnedError.setCode(strMatrixCode);
		           	    returnedError.setMessage(strError);
		           	    returnedError.setDetailedMessage(strErrorDetailed);

		           	    return returnedError;
		           }
					
					return returnedError ;
	
				}	
				/**
				 * name is used only for the $<object> placeholder of the message. connectObject
				 * passes the child id there.
				 */
				private RMTError checkRelationshipType(matrix.db.Context context,String rel,String markup,String name) {
					RMTError returnedError = new ObjectFactory().createRMTError();
					returnedError.setCode("");
					returnedError.setMessage("");
					returnedError.setDetailedMessage("");
					String strError = "";
					String strMatrixCode = "";
					String mqlres = "";
					try {
						mqlres = MqlUtil.mqlCommand(context, "print relationship $1 select $2 dump",
								new String[] { rel,"name" });
					}catch(Exception e){
						strError =  FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.general.error" ),"$<operation>", markup);
		           		strError = FrameworkUtil.findAndReplace(strError, "$<object>", name);
		           		String strErrorOperation = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(context,"emxRequirementsStringResource",context.getLocale(),"emxRequirements.webservices.relationship.error" ),"$<rel>", rel);
		           	    String strErrorDetailed = strErrorOperation ;
		           	    strMatrixCode = e.toString();
		           	    if(strMatrixCode.contains("Error"))
		           	    	strMatrixCode = strMatrixCode.split(":")[1];
		           	    else
		           	    	strMatrixCode = "Unknown";
		           	    returnedError.setCode(strMatrixCode);
		           	    returnedError.setMessage(strError);
		           	    returnedError.setDetailedMessage(strErrorDetailed);

		           	    return returnedError;
		           }
					
					return returnedError ;
	
				}		
	
	
}
