/*
 * Serves REST calls under /util: a security-context switch, a batch authoring call, and a two-step
 * document check-in. The authoring call reads a JSON array of operations and sends each one, by
 * its markup value, to private helpers that create, modify, connect, disconnect or collect
 * objects. It merges their Hashtable results into one JSON reply. A request-wide idTable maps
 * client temporary ids to new object ids, so later entries can refer to earlier ones. Helpers
 * validate names through MQL print commands and abort the transaction themselves on failure, and
 * the caller commits only after an operation with no error.
 */
package com.lanvebex.enovia.webapps.requirements.rest.Util;

import com.lanvebex.enovia.webapps.requirements.rest.rmtservice.RMTObjectMapper;
import com.lanvebex.enovia.webapps.richeditor.util.IRichEditUtil;
import com.lanvebex.enovia.webapps.richeditor.util.JsonUtil;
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
import com.calnera.apps.requirements.RequirementsUtil;
import com.calnera.apps.requirements.SpecificationStructure;
import com.calnera.apps.requirements.ui.UITableRichText;
import com.calnera.fcs.mcs.CheckinEnd;
import com.calnera.fcs.mcs.CheckinStart;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;
import jakarta.servlet.ServletInputStream;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectProxy;
import matrix.db.Policy;
import matrix.db.RelationshipType;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.apache.poi.util.IOUtils;

/**
 * This class implements some services related to Util
 */
@Path("/util")
public class RMTUtilResource extends RestService
{

   /**
    * This function sets the security context to the user session
    * 
    * @param request
    *            - HTTP request containing the session (Mandatory)
    * @param sContext
    *            - Security context name (Mandatory)
    * @return an empty OK response, or 401 if the security context is not authorized
    */
   @Deprecated
   @GET
   @Path("/setContext")
   @Produces(MediaType.APPLICATION_JSON)
   public Response setContext(@Context HttpServletRequest request, @QueryParam("sContext") String sContext)
   {

      // Holds the names of the security contexts the authenticated user may take, read from the
      // user's person data. The requested value must be one of them before anything is written to
      // the session.
      StringList autorizedSecContexts = null;
      matrix.db.Context ctx = null;
      try {
         // Any failure here or in the lookups below falls into the catch and yields the same 401
         // text, so the cause is not reported to the caller. That includes a null sContext when
         // the query parameter is missing.
         ctx = authenticate(request);

         // authenticated
         autorizedSecContexts = PersonUtil.getSecurityContextsNames(ctx, ctx.getUser());

         // Checks the authorization of the requested security context
         String tempSecurityContext = "";
         // When the value contains the marker "ctx::", its first five characters (the marker's
         // length) are dropped for the check. For example, "ctx::ABC" is tested as "ABC".
         if (sContext.indexOf("ctx::") != -1)
            tempSecurityContext = sContext.substring(5);
         else
            tempSecurityContext = sContext;

         // Membership is an exact, case-sensitive string match against the stored names. A
         // mismatch returns 401 with both the requested context and the user name in the body.
         if (!autorizedSecContexts.contains(tempSecurityContext)) {
            return Response.status(401).entity("Security Context \'" + sContext + "\' is not authorized for user \'" + ctx.getUser() + "\'").build();
         }
         // Set the security context in session
         PersonUtil.setSecurityContext(request.getSession(), sContext);

      } catch (Exception e) {
         // Authentication failures and lookup failures share this single 401 message.
         return Response.status(401).entity("Failed to authenticate the request").build();
      }
      // Success returns an empty 200 body. The session keeps sContext exactly as received, marker
      // included, because the stripped copy is used only for the membership test.
      return Response.ok().build();
   }

   /**
    * Runs the operations of the posted JSON body inside a transaction and returns the status of each operation.
    * The transaction is committed after each operation without error; processing stops at the first error
    * unless the operation is simulated.
    */
   @POST
   @Path("/authoring")
   @Consumes({ MediaType.APPLICATION_JSON })
   @Produces(MediaType.APPLICATION_JSON)
   public Response AuthorObject(@Context HttpServletRequest request,@QueryParam("skipHTMLGen") String skipHTMLGen) throws MatrixException
   {
      // The start time is used only to print the elapsed milliseconds to standard output before
      // the response is returned.
      long start = System.currentTimeMillis();
      Response rResponse = null;
      matrix.db.Context ctx = null;
      // The reply starts with an empty operation array and a status. Each processed operation
      // appends one entry to that array. The status is rewritten after every operation: first to
      // failed, then to successful if that operation committed.
      JsonObjectBuilder out = Json.createObjectBuilder();
      out.add("status", "successfull");
      out.add("operation", Json.createArrayBuilder().build());
      // Simulated operations report into this separate object instead. Every simulate-mode helper
      // call adds its array of messages to simulationBuilder, and when the current operation is
      // simulated the response body is outSimulation rather than out.
      JsonObjectBuilder outSimulation = Json.createObjectBuilder();
      JsonArrayBuilder simulationBuilder = Json.createArrayBuilder();
      // Error flag shared across all operations: 1 after an object failed in the last operation, 0
      // after one that completed. A value of 1 stops the loop at the next operation that is not
      // simulated.
      int error = 0;

      // Collects object ids from every ooxmlToHTMLmrkup operation in the request. They are handed
      // to one background job after the loop, not processed inside any operation.
      ArrayList<String> ooxmlList = new ArrayList<String>();
      try{
      try {
         // Authentication comes first, then the license check. Either failure returns 401 straight
         // away, before the body is read or any transaction opens, and the finally block still
         // shuts down a context that was obtained.
         ctx = authenticate(request);
      } catch (Exception e) {
         out.add("status", "Failed to authenticate the request");
         return Response.status(401).entity(out.build().toString()).build();
      }
      // Check Reserved TP
      try {
         // A reserved license for the named product is required for every authoring request. Any
         // exception from the check is reported as 401 with a status text naming the missing
         // license.
         ComponentsUtil.checkLicenseReserved(ctx, "ENO_RMF_TP");
      } catch (Exception ee) {
         out.add("status", "Failed to authenticate the request : No License found for product TRM ");
         return Response.status(401).entity(out.build().toString()).build();
      }

         String operation = "";
         String obName = "";
      try {
         ServletInputStream postBodyStream = request.getInputStream();
         // RichEditUtil supplies the reader over the raw request stream. A null reader, or a
         // missing or JSON-null operation member, throws a bare Exception. The outer catch turns
         // that into a 500 reply whose status reads "Failed : java.lang.Exception".
         JsonReader jsonReader = RichEditUtil.getJsonReader(postBodyStream);
         JsonObject jsonObj = null;

         if (jsonReader != null) {
            jsonObj = jsonReader.readObject();
            jsonReader.close();
            postBodyStream.close();
         } else {
            throw (new Exception());
         }

         // get operation array and check validity
         JsonValue opVal = jsonObj.get("operation");
         if (opVal == null || opVal.toString().equalsIgnoreCase("null")) {
            throw (new Exception());
         }

         // Each element of the operation array must be a JSON object with a markup string. Except
         // for unknown markups it also needs an object array. The simulate flag is optional and
         // defaults to false.
         JsonArray opArray = jsonObj.getJsonArray("operation");
         Iterator<JsonValue> opIt = opArray.iterator();
         JsonArray objArray = null;

         String tempId = null;

         // idTable lives for the whole request and is never cleared between operations. A tempId
         // created in one operation can therefore be used as a parent tmpId, an insertExisting
         // target or a modify target in any later one.
         Hashtable<String, String> idTable = new Hashtable<String, String>();

         // One transaction is opened up front. Helpers abort it on failure and the loop commits
         // after each successful operation, so the check inside the loop reopens one whenever the
         // previous operation left none active.
         ContextUtil.startTransaction(ctx, true);

         boolean simulate = false;
         Iterator<JsonValue> objIt;
         while (opIt.hasNext()) {

            // The cast throws ClassCastException if an element of the operation array is not an
            // object. The outer catch then answers 500, and operations committed before it stay
            // committed.
            JsonObject operationJobj = (JsonObject) opIt.next();

            // The simulate flag is read per operation, so one request can mix real and simulated
            // operations. getBoolean throws if the key is present but not a JSON boolean.
            simulate = operationJobj.containsKey("simulate")
                  ? operationJobj.getBoolean("simulate")
                  : false;

            // An error from an earlier real operation stops processing. Simulated operations after
            // it still run, because they only collect messages and roll back their own work.
            if (error == 1 && !simulate) {
               // Exit the loop if there is an error
               break;
            }

            // Reopens a transaction when the last commit or a helper's abort ended the previous
            // one, so each operation gets its own unit of work and can be committed or discarded
            // on its own.
            if (!ctx.isTransactionActive()) {
               ContextUtil.startTransaction(ctx, true);
            }
            objArray = null;
            // getString throws when markup is absent, which the outer catch reports as a 500. An
            // unknown value reaches the default case and is rejected the same way.
            String markup = operationJobj.getString("markup");
            String objOut = "";
            String objSkip = "";

            switch (markup)
            {
               // Creates unconnected objects one by one, with simulation always off. Each created
               // id is recorded in idTable under its tempId. The first object whose error code is
               // non-empty stops the remaining objects of this operation.
               case "createStandalone":
               {
                  // Create standAlone objects case
                  objArray = operationJobj.getJsonArray("object");
                  JsonObjectBuilder operationSubResult = Json.createObjectBuilder();
                  operationSubResult.add("markup", JsonUtil.getJsonVal(markup));
                  operationSubResult.add("status", "successful");
                  JsonArrayBuilder subOperationObjectResultList = Json.createArrayBuilder();

                  if (objArray != null) {
                     objIt = objArray.iterator();

                     while (objIt.hasNext()) {

                        JsonObject m = (JsonObject) objIt.next();
                        JsonObject errorJobj = Json.createObjectBuilder().build();
                        JsonObject responseJobj = Json.createObjectBuilder().build();
                        Hashtable result = new Hashtable();
                        obName = "";
                        operation = "";

                        // Each element of the object array supplies a tempId, a basics object
                        // (type, name, revision, policy, vault, owner, description) and an
                        // attribute name/value map, all read through RMTObjectMapper.
                        tempId = RMTObjectMapper.getTempId(m);
                        JsonObject basics = RMTObjectMapper.getObjectBasics(m); //basics of object
                        HashMap<String, String> attributes = RMTObjectMapper.getObjectAttribute(m); //attributes of object

                        // Call create object
                        result = createObject(ctx, basics, attributes,tempId,markup,request, "TRUE".equalsIgnoreCase(skipHTMLGen),false);
                        // createObject stores the check result under RMTError; on success its code
                        // is the empty string, so only a non-empty code counts as a failure here.
                        // The skipHTMLGen query parameter is passed as true only for a
                        // case-insensitive "TRUE", and is false when absent.
                        errorJobj = (JsonObject) JsonUtil.getJsonVal(result.get("RMTError"));
                        responseJobj = (JsonObject) result.get("objectReturned");
                        String objId = (String) result.get(tempId);

                        // Only a non-empty id is recorded. A failed creation leaves any earlier
                        // mapping for the same tempId untouched.
                        if (objId != null && !objId.equals("")) {
                           idTable.put(tempId, objId);
                        }

                        // On failure the operation entry gets the error object and status failed,
                        // and the loop ends, so later objects are not attempted. createObject has
                        // already aborted the transaction, so objects created earlier in this
                        // operation are rolled back as well.
                        if ( errorJobj != null && !errorJobj.getString("code").equals("")) {
                           error = 1;
                           operationSubResult.add("error", errorJobj);
                           operationSubResult.add("status", "failed");
                           break;
                        } else {
                           error = 0;
                        }
                        subOperationObjectResultList.add(responseJobj);
                     }
                  }

                  // The objects list is attached only when the whole operation succeeded. A failed
                  // operation reports just its markup, error and status.
                  if (error == 0) {
                     operationSubResult.add("objects", subOperationObjectResultList.build());
                  }

                  // Reads the accumulated operation array back out of out, copies it into a new
                  // builder, appends this operation's entry and writes it back under the same key.
                  // The status is set to failed here and replaced with successful only if the
                  // commit after the switch runs.
                  JsonArrayBuilder operations = JsonUtil.jsonArrBuilder(out.build().getJsonArray("operation"));
                  operations.add(operationSubResult.build());
                  out.add("operation", JsonUtil.getJsonVal(operations.build()));
                  out.add("status", "failed");
                  break;
               }
               // Variant for objects captured from a spreadsheet. It honours the simulate flag,
               // and by default refuses objects that carry no parent entry.
               case "createStandaloneExcel":
               {
                  // Create standAlone objects captured from Excel
                  objArray = operationJobj.getJsonArray("object");
                  JsonObjectBuilder operationSubResult = Json.createObjectBuilder();
                  operationSubResult.add("markup", JsonUtil.getJsonVal(markup));
                  operationSubResult.add("status", "successful");
                  JsonArrayBuilder subOperationObjectResultList = Json.createArrayBuilder();

                  if (objArray != null) {
                     objIt = objArray.iterator();

                     while (objIt.hasNext()) {

                        JsonObject m = (JsonObject) objIt.next();
                        JsonObject errorJobj = Json.createObjectBuilder().build();
                        JsonObject responseJobj = Json.createObjectBuilder().build();
                        Hashtable result = new Hashtable();
                        obName = "";
                        operation = "";

                        tempId = RMTObjectMapper.getTempId(m);
                        JsonObject parent = RMTObjectMapper.getObjectParent (m); //parent of object
                        JsonObject basics = RMTObjectMapper.getObjectBasics(m); //basics of object
                        HashMap<String, String> attributes = RMTObjectMapper.getObjectAttribute(m); //attributes of object

                        String sLanguage = ctx.getSession().getLanguage();
                        // The property is read once per object. Only a case-insensitive "false"
                        // lifts the parent rule, so an unset property keeps the rule in force.
                        String setting =FrameworkProperties.getProperty(ctx,"emxRequirements.ExcelCapture.RestrictNewParentCreation");

                        // Unless the property is "false", an object without parent is rejected
                        if(!"false".equalsIgnoreCase(setting) && parent ==null){
                           // The rejection builds an error with code Unknown and a localized
                           // message prefixed by "RMTError:". The returned object carries only the
                           // TNR string type|name|revision. No object is created here and this
                           // branch does not abort the transaction.
                           String excelError =EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.ExcelCapture.RestrictNewParentCreation.error");
                           excelError ="RMTError:"+excelError;
                           JsonObjectBuilder TCObj = Json.createObjectBuilder();
                           TCObj.add("code", "Unknown");
                           TCObj.add("message", excelError);
                           TCObj.add("detailedMessage", excelError);
                           errorJobj = TCObj.build();

                           JsonObjectBuilder errorobjectTNR = Json.createObjectBuilder();
                           String TNR = basics.getString("type") + "|" + basics.getString("name") + "|" + basics.getString("revision");
                           errorobjectTNR.add("TNR", TNR);
                           responseJobj = errorobjectTNR.build();

                        } else {
                           // Call create object
                           result = createObject(ctx, basics, attributes,tempId,markup,request, "TRUE".equalsIgnoreCase(skipHTMLGen),simulate);
                           // In simulation, createObject returns only simulateResponse, an array
                           // builder of messages. That array is built and appended to the
                           // request-wide simulation list, and nothing goes into idTable.
                           if(result.containsKey("simulateResponse")){
                              JsonArrayBuilder subOperationObjectResultJA = null;
                              subOperationObjectResultJA = (JsonArrayBuilder) result.get("simulateResponse");
                              simulationBuilder.add(subOperationObjectResultJA.build());
                           }
                           else
                           {
                              errorJobj = (JsonObject) JsonUtil.getJsonVal(result.get("RMTError"));
                              responseJobj = (JsonObject) result.get("objectReturned");
                              String objId = (String) result.get(tempId);

                              if (objId != null && !objId.equals("")) {
                                 idTable.put(tempId, objId);
                              }
                           }
                        }
                        // Outside simulation, a non-empty error code stops this operation. The
                        // entry's status is then set to the localized parent-rule text prefixed by
                        // "RMTError:", while the actual error object goes under error.
                        if(!simulate) {
                           if ( errorJobj != null && !errorJobj.getString("code").equals("")) {
                              String excelError =EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.ExcelCapture.RestrictNewParentCreation.error");
                              excelError ="RMTError:"+excelError;
                              error = 1;
                              operationSubResult.add("error", errorJobj);
                              operationSubResult.add("status",excelError );
                              break;
                           }
                           error = 0;
                           subOperationObjectResultList.add(responseJobj);
                        }
                     }
                  }

                  if (error == 0) {
                     operationSubResult.add("objects", subOperationObjectResultList.build());
                  }

                  JsonArrayBuilder operations = JsonUtil.jsonArrBuilder(out.build().getJsonArray("operation"));
                  operations.add(operationSubResult.build());
                  out.add("operation", JsonUtil.getJsonVal(operations.build()));
                  out.add("status", "failed");
                  break;
               }
               // Creates each object and connects it under its parent in one pass: create, set XP_
               // attributes via updateCustomAtrribute, record the tempId, then call connectObject
               // with the relationship taken from the object's JSON.
               case "insertNew":
               {
                  // Create connected objects case
                  objArray = operationJobj.getJsonArray("object");

                  JsonObjectBuilder operationSubResult = Json.createObjectBuilder();
                  operationSubResult.add("markup", JsonUtil.getJsonVal(markup));
                  operationSubResult.add("status", "successful");
                  JsonArrayBuilder insertObjectList = Json.createArrayBuilder();

                  if (objArray != null) {
                     objIt = objArray.iterator();

                     while (objIt.hasNext()) {
                        JsonObject m = (JsonObject) objIt.next();
                        JsonObject responseJobj = Json.createObjectBuilder().build();
                        JsonObject errorJobj = Json.createObjectBuilder().build();
                        Hashtable result = new Hashtable();
                        JsonObject parent = RMTObjectMapper.getObjectParent (m); //parent of object
                        tempId = RMTObjectMapper.getTempId(m);
                        JsonObject basics = RMTObjectMapper.getObjectBasics(m);
                        HashMap<String, String> attributes = RMTObjectMapper.getObjectAttribute(m);
                        String rel = RMTObjectMapper.getObjectRelationship(m);

                        // Call create object
                        result = createObject(ctx, basics, attributes,tempId,markup, request, "TRUE".equalsIgnoreCase(skipHTMLGen),simulate);

                        // A simulated insert only validates creation. No connection is attempted,
                        // because createObject has already rolled back the probe object.
                        if(result.containsKey("simulateResponse"))
                        {
                           JsonArrayBuilder subOperationObjectResultJA =
                                 (JsonArrayBuilder) result.get("simulateResponse");
                           simulationBuilder.add(subOperationObjectResultJA.build());
                        }
                        else
                        {
                           errorJobj = (JsonObject) result.get("RMTError");
                           responseJobj = (JsonObject) result.get("objectReturned");

                           // XP_ attributes are set only after the object exists, and only when
                           // creation reported an empty code. Outside simulation, every return
                           // path of createObject fills RMTError, which is why this read needs no
                           // null test.
                           if(errorJobj.getString("code").equals("")) {
                              //Handling special Attributes
                              result = updateCustomAtrribute(ctx, responseJobj.getString("objectid"), attributes,markup,basics,result,request);
                              errorJobj = (JsonObject) result.get("RMTError");
                           }

                           // result here is the table from updateCustomAtrribute. When no XP_
                           // error occurred it is the createObject table itself, so the new id is
                           // still found under tempId. After an XP_ failure the replacement table
                           // has no such key, and nothing is recorded.
                           String objId = (String) result.get(tempId);
                           if (objId != null && !objId.equals("")) {
                              idTable.put(tempId, objId);
                           }

                           if (errorJobj != null && !errorJobj.getString("code").equals("")) {
                              error = 1;
                              operationSubResult.add("error", errorJobj);
                              operationSubResult.add("status", "failed");
                              break;
                           } else {
                              error = 0;
                           }

                           int res = 0;
                           // objectid and physicalid both come from the createObject response. The
                           // object id is what gets connected; the physical id is copied onto the
                           // connection response, which does not report it otherwise.
                           String id = responseJobj.getString("objectid");
                           String pid = responseJobj.getString("physicalid");
                           // connectObject resolves the parent from its id or, failing that, its
                           // tmpId through idTable. A parent created earlier in the same request
                           // can therefore be referenced before the client knows its real id.
                           result = connectObject(ctx, parent, id, rel, idTable, markup);
                           errorJobj = (JsonObject) result.get("RMTError");
                           JsonObjectBuilder updateConnectJobjBuilder = JsonUtil.jsonObjBuilder((JsonObject) result.get("objectReturned"));
                           updateConnectJobjBuilder.add("physicalid",JsonUtil.getJsonVal(pid));
                           responseJobj = updateConnectJobjBuilder.build();
                           // A connection failure has already aborted the transaction inside
                           // connectObject, so the object just created is rolled back together
                           // with the rest of this operation.
                           if ( errorJobj != null && !errorJobj.getString("code").equals("")) {
                              error = 1;
                              operationSubResult.add("error", errorJobj);
                              operationSubResult.add("status", "failed");
                              break;
                           } else {
                              error = 0;
                           }
                           // Each successful entry carries the connection response: child and
                           // parent TNR strings, object and parent ids, relationship id, and the
                           // added physical id.
                           insertObjectList.add(responseJobj);
                        }
                     }
                  }

                  if (error == 0) {
                     operationSubResult.add("objects", insertObjectList.build());
                  }

                  JsonArrayBuilder operations = JsonUtil.jsonArrBuilder(out.build().getJsonArray("operation"));
                  operations.add(operationSubResult.build());
                  out.add("operation", JsonUtil.getJsonVal(operations.build()));
                  out.add("status", "failed");
                  break;
               }
               // Connects objects that already exist. The child is named by basics.id or, when
               // that is empty or absent, by looking its tempId up in idTable.
               case "insertExisting":
               {
                  //	Connects existing objects
                  objArray = operationJobj.getJsonArray("object");
                  JsonObjectBuilder operationSubResult = Json.createObjectBuilder();
                  operationSubResult.add("markup", JsonUtil.getJsonVal(markup));
                  operationSubResult.add("status", "successful");
                  JsonArrayBuilder insertObjectsList = Json.createArrayBuilder();

                  if (objArray != null) {
                     objIt = objArray.iterator();

                     while (objIt.hasNext()) {
                        JsonObject m = (JsonObject) objIt.next();
                        JsonObject responseJobj = Json.createObjectBuilder().build();
                        JsonObject errorJobj = Json.createObjectBuilder().build();
                        Hashtable result = new Hashtable();
                        JsonObject parent = RMTObjectMapper.getObjectParent (m); //parent of object
                        JsonObject basics = RMTObjectMapper.getObjectBasics(m);
                        JsonValue id = basics.get("id");
                        String objectId = "";
                        if (id != null && !id.toString().equalsIgnoreCase("null")) {
                           objectId = basics.getString("id");
                        }

                        if (objectId == null || objectId.equals("")) {
                           tempId = RMTObjectMapper.getTempId(m);
                           if (tempId != null && !tempId.equals("")) {
                              // idTable.get returns null for a tempId that no earlier create in
                              // this request recorded, and that null is passed on to connectObject
                              // as the child id.
                              objectId = idTable.get(tempId);
                           } else {
                              JsonObjectBuilder errorobject = Json.createObjectBuilder();
                              errorobject.add("code", "Unknown");
                              errorobject.add("message", "Object Id is null !!");
                              errorobject.add("detailedMessage", "No Temp Id either ...");
                              errorJobj = errorobject.build();
                           }
                        }

                        // The relationship string may carry a tree order after a vertical bar;
                        // connectObject splits it off before validating the name.
                        result = connectObject(ctx, parent, objectId, RMTObjectMapper.getObjectRelationship(m), idTable, markup);
                        errorJobj = (JsonObject) result.get("RMTError");
                        responseJobj = (JsonObject) result.get("objectReturned");

                        if (errorJobj != null && !errorJobj.getString("code").equals("")) {
                           error = 1;
                           operationSubResult.add("error", errorJobj);
                           operationSubResult.add("status", "failed");
                           break;
                        } else {
                           error = 0;
                        }
                        insertObjectsList.add(responseJobj);
                     }
                  }

                  if (error == 0) {
                     operationSubResult.add("objects", insertObjectsList.build());
                  }

                  JsonArrayBuilder operations = JsonUtil.jsonArrBuilder(out.build().getJsonArray("operation"));
                  operations.add(operationSubResult.build());
                  out.add("operation", JsonUtil.getJsonVal(operations.build()));
                  out.add("status", "failed");
                  break;
               }
               // Updates existing objects through modifyObject, then sets their XP_ attributes
               // through updateCustomAtrribute. The same stop-on-first-error rule applies as in
               // the other cases, and simulation is honoured.
               case "modify": {
                  objArray = operationJobj.getJsonArray("object");
                  JsonObjectBuilder operationSubResult = Json.createObjectBuilder();
                  operationSubResult.add("markup", JsonUtil.getJsonVal(markup));
                  operationSubResult.add("status", "successful");
                  JsonArrayBuilder modifyObjectsList = Json.createArrayBuilder();

                  if (objArray != null) {
                     objIt = objArray.iterator();

                     while (objIt.hasNext()) {
                        JsonObject m = (JsonObject) objIt.next();
                        JsonObject responseJobj = Json.createObjectBuilder().build();
                        JsonObject errorJobj = Json.createObjectBuilder().build();
                        Hashtable result = new Hashtable();
                        HashMap<String, String> attributes = RMTObjectMapper.getObjectAttribute(m);
                        JsonObject basics = RMTObjectMapper.getObjectBasics(m);

                        // idTable is passed so that an object without a real id can be found by a
                        // tempId created earlier in the request.
                        result = modifyObject(ctx, m, attributes,markup,idTable,request,simulate);
                        if(result.containsKey("simulateResponse")){
                           JsonArrayBuilder subOperationObjectResultJA = null;
                           subOperationObjectResultJA = (JsonArrayBuilder) result.get("simulateResponse");
                           simulationBuilder.add(subOperationObjectResultJA.build());
                        }
                        else
                        {
                           errorJobj = (JsonObject) JsonUtil.getJsonVal(result.get("RMTError"));
                           responseJobj = (JsonObject) result.get("objectReturned");

                           if(errorJobj.getString("code").equals(""))
                           {
                              // Handling special Attribute
                              result = updateCustomAtrribute(ctx , responseJobj.getString("objectid"), attributes,markup,basics,result,request);
                              errorJobj = (JsonObject) JsonUtil.getJsonVal(result.get("RMTError"));
                           }

                           if ( errorJobj != null && !errorJobj.getString("code").equals("")) {
                              error = 1;
                              operationSubResult.add("error", errorJobj);
                              operationSubResult.add("status", "failed");
                              break;
                           } else {
                              error = 0;
                           }
                           modifyObjectsList.add(responseJobj);
                        }
                     }
                  }

                  if (error == 0) {
                     operationSubResult.add("objects", modifyObjectsList.build());
                  }

                  JsonArrayBuilder operations = JsonUtil.jsonArrBuilder(out.build().getJsonArray("operation"));
                  operations.add(operationSubResult.build());
                  out.add("operation", JsonUtil.getJsonVal(operations.build()));
                  out.add("status", "failed");
                  break;
               }
               // Here each object's tempId field holds a childId:parentId pair rather than a
               // temporary id. deleteObjectFromDB removes the connection between the two objects.
               case "deleteObjectFromDB": {
                  //For delete specific case
                  objArray = operationJobj.getJsonArray("object");
                  JsonObjectBuilder operationSubResult = Json.createObjectBuilder();
                  operationSubResult.add("markup", JsonUtil.getJsonVal(markup));
                  operationSubResult.add("status", "successful");
                  JsonArrayBuilder deleteObjectsList = Json.createArrayBuilder();

                  if (objArray != null) {
                     objIt = objArray.iterator();

                     while (objIt.hasNext()) {
                        JsonObject m = (JsonObject) objIt.next();
                        JsonObject responseJobj = Json.createObjectBuilder().build();
                        JsonObject errorJobj = Json.createObjectBuilder().build();
                        Hashtable result = new Hashtable();

                        // Call delete object
                        result = deleteObjectFromDB(ctx, RMTObjectMapper.getTempId(m),markup);
                        errorJobj = (JsonObject) JsonUtil.getJsonVal(result.get("RMTError"));
                        responseJobj = (JsonObject) JsonUtil.getJsonVal(result.get("objectReturned"));

                        if ( errorJobj != null && !errorJobj.getString("code").equals("")) {
                           error = 1;
                           operationSubResult.add("error", errorJobj);
                           operationSubResult.add("status", "success");
                           break;
                        } else {
                           error = 0;
                        }
                        deleteObjectsList.add(responseJobj);
                     }
                  }

                  if (error == 0) {
                     operationSubResult.add("objects", deleteObjectsList.build());
                  }

                  JsonArrayBuilder operations = JsonUtil.jsonArrBuilder(out.build().getJsonArray("operation"));
                  operations.add(operationSubResult.build());
                  out.add("operation", JsonUtil.getJsonVal(operations.build()));
                  out.add("status", "failed");
                  break;
               }
               // Only gathers object ids. Nothing is converted inside the transaction; the ids are
               // handled after the loop by a background job.
               case "ooxmlToHTMLmrkup":
               {
                  objArray = operationJobj.getJsonArray("object");
                  String preferredEditor = "";
                  if (objArray != null) {
                     objIt = objArray.iterator();
                     while (objIt.hasNext()) {
                        JsonObject m = (JsonObject) objIt.next();
                        JsonObject basics = RMTObjectMapper.getObjectBasics(m);
                        // basics.id must be a string here. getString throws on a missing id, which
                        // ends the whole request in the outer catch.
                        String objectId = basics.getString("id");
                        ooxmlList.add(objectId);
                     }
                  }

                  break;
               }
               // Marks the status failed and throws. The outer handler replaces the status with
               // the exception text and returns 500, while operations committed before this one
               // stay committed.
               default:
               {
                  // Invalid operation
                  out.add("status", "failed");
                  throw new IllegalArgumentException("Invalid operation :" + markup);
               }

            }
            //Commit Transaction only if there is no error
            if (error == 0) {
               // Commits per operation, and only when error is 0. Earlier successful operations
               // are kept even when a later one fails.
               ContextUtil.commitTransaction(ctx);
               out.add("status", "successful");
            }

            // The response is rebuilt after every operation, so the one returned reflects the last
            // operation's mode: the accumulated simulation messages if it was simulated, otherwise
            // the accumulated out object.
            if(simulate)
            {
               outSimulation.add("simulationResponse",simulationBuilder);
               rResponse = Response.ok(outSimulation.build().toString(),"application/json").build();
            }
            else
            {
               rResponse = Response.ok(out.build().toString(),"application/json").build();
            }
         }
         // Runs once after all operations, and only if no exception escaped the loop. The job is
         // submitted only when the user's preferred editor is not HTML.
         if(!ooxmlList.isEmpty())
         {
            String locatiolObjIds[] = new String[ooxmlList.size()];
            locatiolObjIds = ooxmlList.toArray(locatiolObjIds);
            String pref = RichEditUtil.getPreferredEditor(ctx);
            if(! "HTML".equalsIgnoreCase(pref)) {
               // The job receives a program name, a method name and the collected ids as
               // arguments. It is set to delete itself on completion and is submitted under the
               // request's context.
               Job job = new Job("emxRMTCommon","ooxmlToHTML",locatiolObjIds);

               job.setActionOnCompletion("Delete");
               job.createAndSubmit(ctx);
            }
         }
      } catch(Exception e) {
         // Any exception that escapes the operation loop produces a 500 whose status holds the
         // exception text. That includes the IllegalArgumentException for an unknown markup. The
         // message is also printed to standard output.
         out.add("status", "Failed : " + e.toString());
         rResponse = Response.serverError().entity(out.build().toString()).build();
         System.out.println(e.getMessage());
      }
      long end = System.currentTimeMillis();
      long total = end - start;
      System.out.println("Total elapsed time in execution of method AuthorObject() is :" +total +" ms");
      return rResponse;
      }
      finally {
         // Runs on every return path, including the early 401 replies, and shuts down the context.
         // A MatrixException from shutdown is discarded so it cannot replace the response.
         try {
            if(null != ctx){
               ctx.shutdown();
            }
         } catch (MatrixException e) {
            // ignored
         }
      }
   }

   /**
    * Splits pair on colons: the first part is the child id and the second the parent id. It
    * expands the parent's Specification Structure relationships and disconnects the first one that
    * leads to the child; the child object itself is not deleted. For example, "A:B" expands B and
    * removes the link to A if found. On success the returned table is empty; only the failure path
    * fills RMTError and objectReturned.
    */
   private Hashtable<String, Object > deleteObjectFromDB(matrix.db.Context ctx, String pair,String markup) throws MatrixException
   {
      String[] idPair = pair.split(":");
      DomainObject parent = null;
      DomainObject child = null;
      MapList expandList = null;
      MapList postExpandList = null;
      String errorCode = "";
      String errorMessage = "";
      String htmlErrorMessage = "";
      String errorDetailMessage = "";
      JsonObjectBuilder errorobject = Json.createObjectBuilder();
      JsonObjectBuilder response = Json.createObjectBuilder();
      Hashtable<String, Object> resultTable = new Hashtable<String, Object>();
      try {
         if(idPair.length > 1) {
            parent = new DomainObject(idPair[1]);
            child = new DomainObject(idPair[0]);
            StringList objectSelects = new StringList(1);
            objectSelects.add(DomainObject.SELECT_ID);
            StringList relSelects = new StringList(1);
            relSelects.add("id[connection]");
            // The object selects return each related object's id and the relationship selects its
            // connection id, so a matching row directly gives the relationship to disconnect.
            expandList = parent.getRelatedObjects(ctx,
                  "Specification Structure",
                  "*",
                  objectSelects,
                  relSelects,
                  false,
                  true,
                  (short)0,
                  null,
                  null,
                  0);
         }
         // The break stops after the first match, so only one connection is removed even if the
         // child is linked to the parent more than once. If nothing matches, nothing changes.
         for(int i=0;i<expandList.size();i++) {
            Map exp = (Map)expandList.get(i);
            if(((String)exp.get(DomainObject.SELECT_ID)).equals(idPair[0])) {
               parent.disconnect(ctx, new DomainRelationship((String)exp.get("id[connection]")));
               break;
            }
         }

      } catch(Exception e) {
         // Any failure builds a localized error naming the operation and the child id, with the
         // parent id in the detail. It then aborts the whole transaction, so earlier work in the
         // same operation is rolled back.
         String objectInfo = idPair[0];
         errorMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
               ".general.error");
         errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<operation>", markup);
         errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<object>", objectInfo);
         errorDetailMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
               ".parent.error");
         errorDetailMessage = FrameworkUtil.findAndReplace(errorDetailMessage, "$<parent>", idPair[1]);
         errorCode = "Unknown Error";
         response.add("TNR","");
         response.add("objectid","");
         response.add("parentid","");
         response.add("relid","");
         errorobject.add("code", errorCode);
         errorobject.add("message", errorMessage);
         errorobject.add("detailedMessage", errorDetailMessage);
         if(null != ctx){
            ContextUtil.abortTransaction(ctx);
         }
         resultTable.put("RMTError", errorobject.build());
         resultTable.put("objectReturned", response.build());
         return resultTable;
      }
      return resultTable;
   }


   @Path("/checkinStart")
   @POST
   @Consumes({ MediaType.APPLICATION_JSON })
   @Produces(MediaType.APPLICATION_JSON)
   @SuppressWarnings("rawtypes")
   public Response CheckinStartDocument(@Context HttpServletRequest request) throws MatrixException {
      // First half of a file check-in. It prepares a version on the document named by id for the
      // file named by docName, and asks the file service for a ticket. The reply carries the
      // document id, the version id, the action URL and the export string, and the transaction is
      // committed before replying. A later checkinEnd call completes the check-in with a receipt.
      JsonObjectBuilder out = null;
      String activeVersion = null;

      Response response = null;
      out = Json.createObjectBuilder();
      matrix.db.Context ctx = null;

      try {
        try {
          // An authentication failure returns 401 with a JSON error whose code is "401" and whose
          // detail is the exception text.
          ctx = authenticate(request);
        } catch (Exception e) {
          out.add("status", "Failed");
          JsonObjectBuilder err = Json.createObjectBuilder();
          err.add("code", "401");
          err.add("message", "Failed to auhenticate the request");
          err.add("detailedMessage", e.toString());
          out.add("error", err.build());
          return Response.status(401).entity(out.build().toString()).build();
        }

      try {
         // The same reserved license is required as for authoring; its absence returns 401 before
         // any transaction starts.
         ComponentsUtil.checkLicenseReserved(ctx, "ENO_RMF_TP");
      } catch (Exception ee) {
         out.add("status", "Failed to authenticate the request : No License found for product TRM ");
         return Response.status(401).entity(out.build().toString()).build();
      }

        try {
           // Every exception thrown after this point lands in the catch at the end. That catch
           // aborts the transaction and replies 500 with the exception text.
           ContextUtil.startTransaction(ctx, true);

          JsonReader jsonReader = null;
          JsonObject jsonObj = null;
          ServletInputStream postBodyStream = null;

          String contentType = request.getContentType();
          postBodyStream = request.getInputStream();
          // Only a Content-Type containing "json" is accepted; anything else gets a 500 with code
          // Unknown. A request with no Content-Type header makes getContentType return null, and
          // the resulting exception is handled by the catch.
          if (!contentType.contains("json")) { // application/json
            out.add("status", "Failed");
            JsonObjectBuilder err = Json.createObjectBuilder();
            err.add("code", "Unknown");
            err.add("message", "Mime type \'" + contentType + "\' is not supported by this service");
            err.add("detailedMessage", "Please use  application/xml, application/json or application/ds-json");
            out.add("error", err.build());
            response = Response.serverError().entity(out.build().toString()).build();
            return response;
          }

          jsonReader = RichEditUtil.getJsonReader(postBodyStream);
          if (jsonReader != null) {
            jsonObj = jsonReader.readObject();
          } else {
            throw (new Exception());
          }

          // id and docName default to the empty string when absent or JSON null. getString still
          // throws if either is present but not a string.
          String oid = "";
          JsonValue o = jsonObj.get("id");
          if (o != null && !o.toString().equalsIgnoreCase("null")) {
            oid = jsonObj.getString("id");
          }

          String fileName = "";
          o = jsonObj.get("docName");
          if (o != null && !o.toString().equalsIgnoreCase("null")) {
             fileName = jsonObj.getString("docName");
          }

            int portNumber = request.getServerPort();
            String serverName = request.getServerName();
            String schemeName = request.getScheme();
            String contextPath = request.getContextPath();
            String rootURL = schemeName + "://" + serverName + ":" + Integer.toString(portNumber) + contextPath;

            String actionURL = "";

            Map args = new HashMap();

            //Create new version and set active version
            CommonDocument cd = (CommonDocument)DomainObject.newInstance(ctx, oid);
            StringList slSelect = new StringList();
            slSelect.add(CommonDocument.SELECT_FILE_NAMES_OF_ACTIVE_VERSION);
            // The file names of the active version decide the path. If docName is already among
            // them, that file gets a new revision; otherwise a new version is created for it.
            // Either call returns the value reported as activeVersion.
            Map mVersionFiles = cd.getInfo(ctx, slSelect);
            StringList filesList = (StringList)mVersionFiles.get(CommonDocument.SELECT_FILE_NAMES_OF_ACTIVE_VERSION);
            if(filesList != null && filesList.contains(fileName)) {
               activeVersion = cd.reviseVersion(ctx, fileName, fileName, args);
            } else {
               activeVersion = cd.createVersion(ctx, "", fileName, args);
            }
            // Opens the document as a business object before the ticket is requested.
            BusinessObject bo = new BusinessObject(oid);
            bo.open(ctx);

            // Launch the CheckinStart call
            ArrayList<BusinessObjectProxy> bopList = new ArrayList<BusinessObjectProxy>();
            // The proxy list holds a single entry: this document, format generic, and the
            // requested file name.
            bopList.add(new BusinessObjectProxy(oid, "generic", fileName, true, false));

            // The ticket wrapper supplies the action URL and an export string. Both are returned
            // unchanged in the reply.
            TicketWrapper tw = CheckinStart.doIt(ctx, rootURL, bopList);
            actionURL = tw.getActionURL();
            String checkoutInfo = tw.getExportString();

            ContextUtil.commitTransaction(ctx);

            out.add("status", "Successful");
            out.add("oid", oid);
            out.add("activeVersion", activeVersion);
            out.add("actionURL", actionURL);
            out.add("exportString", checkoutInfo);
            response = Response.ok(out.build().toString()).build();

        } catch (Exception e) {
          // The transaction is aborted only when a context exists. The failure body repeats the
          // exception text as both message and detailedMessage.
          if (null != ctx) {
           ContextUtil.abortTransaction(ctx);
          }
          out.add("status", "Failed");
          JsonObjectBuilder err = Json.createObjectBuilder();
          err.add("code", "Unknown");
          err.add("message", e.toString());
          err.add("detailedMessage", e.toString());
          out.add("error", err.build());
          response = Response.serverError().entity(out.build()).build();
        }

        return response;
      } finally {
         try {
            if(null != ctx){
               ctx.shutdown();
            }
         } catch (MatrixException e) {
            // ignored
         }
      }
   }



   @Path("/checkinEnd")
   @POST
   @Consumes({ MediaType.APPLICATION_JSON })
   @Produces(MediaType.APPLICATION_JSON)
   @SuppressWarnings("rawtypes")
   public Response CheckinEndDocument(@Context HttpServletRequest request) throws MatrixException {
      // Second half of the check-in. It passes the receipt from the request body to CheckinEnd
      // inside a transaction and commits. A missing or JSON-null receipt is sent as the empty
      // string rather than rejected. The authentication, license and content-type checks follow
      // the same rules as checkinStart.
      JsonObjectBuilder out = null;

      Response response = null;
      out = Json.createObjectBuilder();
      matrix.db.Context ctx = null;
      try {
        try {
          ctx = authenticate(request);
        } catch (Exception e) {
          out.add("status", "Failed");
          JsonObjectBuilder err = Json.createObjectBuilder();
          err.add("code", "401");
          err.add("message", "Failed to auhenticate the request");
          err.add("detailedMessage", e.toString());
          out.add("error", err.build());
          return Response.status(401).entity(out.build().toString()).build();
        }

      try {
         ComponentsUtil.checkLicenseReserved(ctx, "ENO_RMF_TP");
      } catch (Exception ee) {
         out.add("status", "Failed to authenticate the request : No License found for product TRM ");
         return Response.status(401).entity(out.build().toString()).build();
      }

        try {
           ContextUtil.startTransaction(ctx, true);

          String receipt = "";
          JsonReader jsonReader = null;
          JsonObject jsonObj = null;
          ServletInputStream postBodyStream = null;

          String contentType = request.getContentType();
          postBodyStream = request.getInputStream();
          if (!contentType.contains("json")) { // application/json
            out.add("status", "Failed");
            JsonObjectBuilder err = Json.createObjectBuilder();
            err.add("code", "Unknown");
            err.add("message", "Mime type \'" + contentType + "\' is not supported by this service");
            err.add("detailedMessage", "Please use  application/xml, application/json or application/ds-json");
            out.add("error", err.build());
            response = Response.serverError().entity(out.build().toString()).build();
            return response;
          }

          jsonReader = RichEditUtil.getJsonReader(postBodyStream);
          if (jsonReader != null) {
            jsonObj = jsonReader.readObject();
          } else {
            throw (new Exception());
          }

          JsonValue o = jsonObj.get("receipt");
          if (o != null && !o.toString().equalsIgnoreCase("null")) {
            receipt = jsonObj.getString("receipt");
          }

          // Checkin END
          CheckinEnd.doIt(ctx, receipt);
          // Commits only after CheckinEnd returns. If it throws, the catch aborts and replies 500
          // with the exception text as both message and detailedMessage.
          ContextUtil.commitTransaction(ctx);
          out.add("status", "Successful");
          response = Response.ok(out.build().toString()).build();

        } catch (Exception e) {
          if (null != ctx) {
           ContextUtil.abortTransaction(ctx);
          }
          out.add("status", "Failed");
          JsonObjectBuilder err = Json.createObjectBuilder();
          err.add("code", "Unknown");
          err.add("message", e.toString());
          err.add("detailedMessage", e.toString());
          out.add("error", err.build());
          response = Response.serverError().entity(out.build().toString()).build();
        }

        // The finally block below shuts the context down on every path, including the early 401
        // returns.
        return response;
      } finally {
         try {
            if(null != ctx){
               ctx.shutdown();
            }
         } catch (MatrixException e) {
            // ignored
         }
      }
   }

   /*
    * createObject
    * Specialized function to create Object in DB
    * Input Parameters: JsonObject containing object basics and map of attribute name/value pairs.
    * Display_Language is used to map translated attribute range values to their DB values.
    * Return: Hashtable containing created object properties and Error object, or the simulation response
    */
   private Hashtable<String, Object> createObject(matrix.db.Context ctx, JsonObject bmo, HashMap<String, String> attributes, String tempId,String markup,HttpServletRequest request,boolean skipHTMLRep,boolean simulate) throws MatrixException{
      // resultTable carries the outcome under fixed keys. A real run stores objectReturned and
      // RMTError, plus tempId mapped to the new object id on success; a simulation stores only
      // simulateResponse.
      Hashtable<String, Object> resultTable = new Hashtable<String, Object>();
      JsonObjectBuilder errorobject = Json.createObjectBuilder();
      JsonObjectBuilder response = Json.createObjectBuilder();
      String errorCode = "";
      String errorMessage = "";
      String htmlErrorMessage = "";
      // Set once checkType fails during simulation. Afterwards a creation failure adds no second
      // Type-labelled message, so a bad type is reported once.
      boolean error = false;

      // One XSSUtil instance per call, used to strip tags from every attribute value except the
      // two content attributes.
      XSSUtil myXSSUtil = XSSUtil.getInstance(ctx,request);
      // Each basic field is read as a string only when present and not JSON null; otherwise it
      // stays empty. Empty vault, policy, revision and owner values are replaced by defaults after
      // the checks.
      String type = "";
      JsonValue JVtype = bmo.get("type");
      if (JVtype != null && !JVtype.toString().equalsIgnoreCase("null")) {
         type = bmo.getString("type");
      }

      String objName = "";
      JsonValue JVname = bmo.get("name");
      if (JVname != null && !JVname.toString().equalsIgnoreCase("null")) {
         objName = bmo.getString("name");
      }
      String revision = "";
      JsonValue JVrevision = bmo.get("revision");
      if (JVrevision != null && !JVrevision.toString().equalsIgnoreCase("null")) {
         revision = bmo.getString("revision");
      }
      String policy = "";
      JsonValue JVpolicy = bmo.get("policy");
      if (JVpolicy != null && !JVpolicy.toString().equalsIgnoreCase("null")) {
         policy = bmo.getString("policy");
      }
      String vault = "";
      JsonValue JVvault = bmo.get("vault");
      if (JVvault != null && !JVvault.toString().equalsIgnoreCase("null")) {
         vault = bmo.getString("vault");
      }
      String owner = "";
      JsonValue JVowner = bmo.get("owner");
      if (JVowner != null && !JVowner.toString().equalsIgnoreCase("null")) {
         owner = bmo.getString("owner");
      }
      String description = "";
      JsonValue JVdiscription = bmo.get("description");
      if (JVdiscription != null && !JVdiscription.toString().equalsIgnoreCase("null")) {
         description = bmo.getString("description");
      }
      String title = "";
      JsonArrayBuilder getSimulateResponse = Json.createArrayBuilder();
      try {
         // Call check functions to identify possible errors before performing operation to rollback wrong import.
         JsonObject errorobj = checkType(ctx,type,markup,objName,revision);
         // Each check returns a JSON object whose code is empty on success. In a real run the
         // first failing check aborts the transaction and returns at once with a TNR of
         // type|name|revision|. In simulation the detail text is collected with the localized
         // field label and checking goes on, so one simulated object can report several problems.
         if(!errorobj.getString("code").equals("")) {
            response.add("TNR", type + "|" + objName + "|" + revision + "|");
            if(null != ctx && !simulate) {
               ContextUtil.abortTransaction(ctx);
            }
            if(!simulate) {
               resultTable.put("objectReturned",response.build());
               resultTable.put("RMTError",errorobj);
               return resultTable;
            }
            error = true;
            JsonObjectBuilder simulateResponse = Json.createObjectBuilder();
            simulateResponse.add("errorMessage",errorobj.getString("detailedMessage"));
            simulateResponse.add("attrName",
                  EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(),
                        "emxFramework.Basic.Type"));
            getSimulateResponse.add(simulateResponse.build());
         }
         // Policy, vault and owner are checked only when given. An empty value passes here and is
         // filled with its default afterwards.
         errorobj = checkPolicy(ctx, policy, markup, type, objName, revision);
         if(!errorobj.getString("code").equals("")) {
            response.add("TNR", type + "|" + objName + "|" + revision + "|");
            if(null != ctx && !simulate) {
               ContextUtil.abortTransaction(ctx);
            }
            if(!simulate) {
               resultTable.put("objectReturned",response.build());
               resultTable.put("RMTError",errorobj);
               return resultTable;
            }
            JsonObjectBuilder simulateResponse = Json.createObjectBuilder();
            simulateResponse.add("errorMessage",errorobj.getString("detailedMessage"));
            simulateResponse.add("attrName",
                  EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(),
                        "emxFramework.Basic.Policy"));
            getSimulateResponse.add(simulateResponse.build());

         }
         errorobj = checkVault(ctx,vault,markup,objName,type,revision);
         if(!errorobj.getString("code").equals("")) {
            response.add("TNR", type + "|" + objName + "|" + revision + "|");
            if(null != ctx && !simulate) {
               ContextUtil.abortTransaction(ctx);
            }
            if(simulate)
            {
               JsonObjectBuilder simulateResponse = Json.createObjectBuilder();
               simulateResponse.add("errorMessage",errorobj.getString("detailedMessage"));
               simulateResponse.add("attrName",
                     EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(),
                           "emxFramework.Basic.Vault"));
               getSimulateResponse.add(simulateResponse.build());
            }
            else
            {
               resultTable.put("objectReturned",response.build());
               resultTable.put("RMTError",errorobj);
               return resultTable;
            }
         }
         errorobj = checkOwner(ctx,owner,markup,type,objName,revision);
         if(!errorobj.getString("code").equals("")) {
            response.add("TNR", type + "|" + objName + "|" + revision + "|");
            if(null != ctx && !simulate) {
               ContextUtil.abortTransaction(ctx);
            }
            if(simulate)
            {
               JsonObjectBuilder simulateResponse = Json.createObjectBuilder();
               simulateResponse.add("errorMessage",errorobj.getString("detailedMessage"));
               simulateResponse.add("attrName",
                     EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(),
                           "emxFramework.Basic.Owner"));
               getSimulateResponse.add(simulateResponse.build());
            }
            else
            {
               resultTable.put("objectReturned",response.build());
               resultTable.put("RMTError",errorobj);
               return resultTable;
            }
         }

         // Defaults: vault from the context, policy from the type kind, revision from the policy sequence

         if( (vault==null) || (vault.equals("")) || (vault.equals("null")) ) {
            // The defaults are: the context's vault; a policy chosen from the type's kind by
            // getDefaultPolicy; the first revision in that policy's sequence; and the current user
            // as owner. The literal text "null" counts as missing for vault, policy and revision.
            vault = ctx.getVault().getName();
         }

         if( (policy==null) || (policy.equals("")) || (policy.equals("null")) ) {
            policy = getDefaultPolicy(ctx, type);
         }

         // The revision default depends on the policy chosen just above, so the policy must be
         // resolved first.
         if( (revision==null) || (revision.equals("")) || (revision.equals("null")) ) {
            revision = getDefaultRevision(ctx, policy);
         }

         // Only an empty owner is defaulted, because owner was already read as empty when absent.
         if(owner==null || owner.equals(""))
            owner = ctx.getUser();

         if(objName == null) {
            objName = "";
         }
         // The DomainObject has no id until one of the create calls below succeeds. Every later
         // setter and getter works on that new object.
         DomainObject obj = new DomainObject();

         try{
            if(simulate){
               // A simulated object gets a random numeric name between 10 and just under 100001,
               // written as a decimal string such as "12345.678", so the probe creation does not
               // reuse the requested name. It is rolled back at the end of the method.
               objName = Double.toString((Math.random() * 99991) + 10);
               obj.createObject(ctx, type, objName, revision, policy, vault);
            }else{
               // In a real run, an empty name or a type-name-revision that already exists in the
               // vault switches to autonaming. The generated name is then read back so the reply's
               // TNR shows it. Otherwise the requested name is used as is.
               if(objName.equals("") || new BusinessObject(type, objName, revision, vault).exists(ctx)) {
                  obj.setId(UnifiedAutonamingServices.createObjectWithAutoName(ctx, type, policy, revision, vault));
                  objName = obj.getInfo(ctx, DomainObject.SELECT_NAME);
               } else {
                  obj.createObject(ctx, type, objName, revision, policy, vault);
               }
            }
         }catch(Exception e){
            errorMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
                  ".general.error");
            String objectInfo = "\'"+type+" "+objName+" "+revision+"\'";
            errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<operation>", markup);
            errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<object>", objectInfo);
            htmlErrorMessage = e.toString();
            String objError = e.toString();
            // The code is taken from the second colon-separated part of the exception text, but
            // only when that text contains both "Error" and a colon. For "A: Error 1: B" the code
            // is " Error 1". Any other text gets the fallback code.
            if(objError.contains("Error") && objError.contains(":")) {
               errorCode = objError.split(":")[1];
            } else {
               errorCode = "Unnown";
            }
            errorobject.add("code", errorCode);
            errorobject.add("message", errorMessage);
            errorobject.add("detailedMessage", htmlErrorMessage);
            errorobj = errorobject.build();
            if(null != ctx && !simulate){
               ContextUtil.abortTransaction(ctx);
            }

            response.add("TNR", type +"|" +objName + "|" +revision+"|");

            // In simulation, a creation failure is recorded under the Type label unless a type
            // error was already recorded, and the method continues. In a real run it aborts and
            // returns the error.
            if(simulate && !error)
            {
               JsonObjectBuilder simulateResponse = Json.createObjectBuilder();
               simulateResponse.add("errorMessage",htmlErrorMessage);
               simulateResponse.add("attrName",
                     EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(),
                           "emxFramework.Basic.Type"));
               getSimulateResponse.add(simulateResponse.build());
            }
            else if(!simulate)
            {
               resultTable.put("objectReturned",response.build());
               resultTable.put("RMTError",errorobj);
               return resultTable;
            }
         }
         // Rich content is gathered from three attributes while the loop runs and written once
         // after it, because the save call needs data, HTML and content type together.
         boolean hasRMTcontent = false;
         String rmtDATA = "";
         String rmtHTML = "";
         String rmtContentType = "";
         String locale = "";

         // description is initialised to the empty string, so this test always passes and an
         // absent description stores an empty description.
         if(description != null){
            obj.setDescription(ctx,description);
         }
         // owner is never empty at this point, having been defaulted to the context user above.
         if(!owner.equals("")) {
            obj.setOwner(ctx,owner);
         }
         if(attributes != null) {
            Set<String> attrList = attributes.keySet();
            Iterator<String> it = attrList.iterator();
            while(it.hasNext()) {
               String attrName = (String) it.next();
               String attrVal = (String)attributes.get(attrName);
               // Attributes whose names start with XP_ are skipped here. The insertNew path sets
               // them afterwards through updateCustomAtrribute once the object exists; the
               // standalone create paths do not.
               if(!attrName.startsWith("XP_")) {
                  // Display_Language is not an attribute. Its value becomes the locale used to map
                  // translated range values, and the name and value are blanked so no later branch
                  // stores it. Its effect applies only to attributes visited after it, and HashMap
                  // gives no defined order.
                  if(attrName.equals("Display_Language")) {
                     locale = attrVal;
                     attrName = "";
                     attrVal ="";
                  } else {

                     // Content Data and Content Text keep their markup; every other value goes
                     // through strip_tags first.
                     if(!(attrName.equals("Content Data") || attrName.equals("Content Text"))){
                        attrVal  = myXSSUtil.strip_tags(ctx, attrVal, attrName, "false");
                     }

                     try {
                        // The MQL print serves only as an existence test. It throws for an unknown
                        // attribute name; in a real run that aborts and returns an error naming
                        // the attribute, and in simulation it records a message and the loop
                        // continues.
                        MqlUtil.mqlCommand(ctx,"print attribute $1 select $2 dump", new String[]{attrName,"name"});
                     } catch(Exception e) {
                        String objectInfo = "\'"+type+" "+objName+" "+revision+"\'";
                        errorMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
                              ".general.error");
                        errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<operation>", markup);
                        errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<object>", objectInfo);
                        String errorDetailMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
                              ".attribute.name.error");
                        errorDetailMessage = FrameworkUtil.findAndReplace(errorDetailMessage,"$<name>",attrName);
                        String objError = e.toString();
                        // Unlike the creation failure above, this extraction tests only for
                        // "Error" before taking the second colon-separated part.
                        if(objError.contains("Error")) {
                           errorCode = objError.split(":")[1];
                        } else {
                           errorCode = "Unknown";
                        }
                        errorobject.add("code",errorCode);
                        errorobject.add("message",errorMessage);
                        errorobject.add("detailedMessage",errorDetailMessage);
                        errorobj = errorobject.build();

                        if(null != ctx && !simulate){
                           ContextUtil.abortTransaction(ctx);
                        }

                        response.add("TNR", type +"|" +objName + "|" +revision+"|");
                        if(!simulate) {
                           resultTable.put("objectReturned",response.build());
                           resultTable.put("RMTError",errorobj);
                           return resultTable;
                        }
                        else
                        {
                           JsonObjectBuilder simulateResponse = Json.createObjectBuilder();
                           simulateResponse.add("errorMessage",errorDetailMessage);
                           simulateResponse.add("attrName",attrName);
                           getSimulateResponse.add(simulateResponse.build());
                        }
                     }

                     // The three content attributes are held back rather than set directly. Any
                     // one of them marks the object as having rich content to save after the loop.
                     if( attrName.equalsIgnoreCase("Content Data") ) {
                        rmtDATA = attrVal;
                        hasRMTcontent = true;
                     } else if( attrName.equalsIgnoreCase("Content Text") ) {
                        rmtHTML = attrVal;
                        hasRMTcontent = true;
                     } else if( attrName.equalsIgnoreCase("Content Type") ) {
                        rmtContentType = attrVal;
                        hasRMTcontent = true;
                     } else if(!attrName.equals("") && !attrVal.equals("")) {
                        StringList rangesList = null;
                        String formatedAttribName = "";
                        String cuurencyPrefix = "";
                        String pricePart = attrVal;
                        // Estimated Cost is matched against the choices of the Currency attribute.
                        // A value like "EUR 12" is split at spaces into the prefix "EUR " and the
                        // part "12" that is matched. The prefix is put back in front of the stored
                        // choice.
                        if(attrName.equals("Estimated Cost")){
                           formatedAttribName = "Currency";
                           String [] currencyVal = attrVal.split(" ");
                           if(currencyVal.length>1){
                              cuurencyPrefix = currencyVal[0]+ " ";
                              pricePart = currencyVal[1];
                           }
                        }else{
                           formatedAttribName = attrName;
                        }
                        // A null or empty choice list means the attribute is free-form, and its
                        // value is set directly in the last branch.
                        rangesList = mxAttr.getChoices(ctx, formatedAttribName);

                        // For attributes with a choice list, a value already in the list is stored
                        // as is. Otherwise, with a locale, the translated labels for that locale
                        // are compared case-insensitively and the matching database choice is
                        // stored. With no match, or no locale, the value is rejected.
                        if(rangesList!=null && !rangesList.isEmpty()){
                           // Attribute has choices
                           if(!rangesList.contains(pricePart) ){
                              // The field is not English value
                              if(!locale.equals("")){
                                 // sort the range values and compare with the translation
                                 Iterator<?> rangeIt = AttributeUtil.sortAttributeRanges(ctx, formatedAttribName, rangesList, locale).iterator();
                                 // rangeFound records whether any translated label matched; only a
                                 // match stops the scan early.
                                 boolean rangeFound = false;
                                 while(rangeIt.hasNext()){
                                    Map range = (Map) rangeIt.next();
                                    String dbVal = (String) range.get("choice");
                                    String rangeNLS = (String) range.get("translation");

                                    // For example, with a choice "High" whose translation in the
                                    // given locale is "Haute", the value "haute" stores "High".
                                    if(pricePart.equalsIgnoreCase(rangeNLS)){
                                       // Field Value Matches with the translation
                                       rangeFound = true;
                                       if(!cuurencyPrefix.equals("")){
                                          obj.setAttributeValue(ctx, attrName, cuurencyPrefix+dbVal);
                                       }else{
                                          obj.setAttributeValue(ctx, attrName, dbVal);
                                       }
                                       break;
                                    }
                                 }

                                 // An unmatched translation is an error: a real run aborts and
                                 // returns it, while a simulation records the message under the
                                 // formatted attribute name and the loop continues.
                                 if(!rangeFound){

                                    rangeFound = false;
                                    String objectInfo = "\'"+type+" "+objName+" "+revision+"\'";
                                    errorMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
                                          ".general.error");
                                    errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<operation>", markup);
                                    errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<object>", objectInfo);
                                    String valueErrorMessage = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource",
                                          ctx.getLocale(), "emxRequirements.webservices" +
                                                ".attribute.value.error"),"$<value>",attrVal);
                                    valueErrorMessage = FrameworkUtil.findAndReplace(valueErrorMessage,"$<name>",attrName);

                                    errorobject.add("code","Error");
                                    errorobject.add("message",errorMessage + "\n" + valueErrorMessage);
                                    errorobj = errorobject.build();

                                    if(null != ctx && !simulate){
                                       ContextUtil.abortTransaction(ctx);
                                    }

                                    response.add("TMR", type +"|" +objName + "|" +revision+"|");
                                    if(!simulate) {
                                       resultTable.put("objectReturned",response.build());
                                       resultTable.put("RMTError",errorobj);
                                       return resultTable;
                                    }
                                    else
                                    {
                                       JsonObjectBuilder simulateResponse = Json.createObjectBuilder();
                                       simulateResponse.add("errorMessage",valueErrorMessage);
                                       simulateResponse.add("attrName",formatedAttribName);
                                       getSimulateResponse.add(simulateResponse.build());
                                    }
                                 }
                              }else{
                                 // locale is not defined in XML. Thrown error.
                                 String objectInfo = "\'"+type+" "+objName+" "+revision+"|";
                                 // Without a locale there is nothing to translate against, so a
                                 // value outside the choice list is rejected with the same value
                                 // error as an unmatched translation.
                                 errorMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
                                       ".general.error");
                                 errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<operation>", markup);
                                 errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<object>", objectInfo);
                                 String valueErrorMessage = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource",
                                       ctx.getLocale(),
                                       "emxRequirements.webservices.attribute.value.error"),
                                       "$<value>",attrVal);
                                 valueErrorMessage = FrameworkUtil.findAndReplace(valueErrorMessage, "$<name>",attrName);

                                 errorobject.add("code", "Error");
                                 errorobject.add("message", errorMessage + "\n" + valueErrorMessage);
                                 errorobj = errorobject.build();

                                 if (null != ctx && !simulate) {
                                    ContextUtil.abortTransaction(ctx);
                                 }

                                 response.add("TNR", type + "|" + objName + "|" + revision + "|");
                                 if (simulate) {
                                    JsonObjectBuilder simulateResponse = Json.createObjectBuilder();
                                    simulateResponse.add("errorMessage", valueErrorMessage);
                                    simulateResponse.add("attrName", formatedAttribName);
                                    getSimulateResponse.add(simulateResponse.build());
                                 } else {
                                    resultTable.put("objectReturned", response.build());
                                    resultTable.put("RMTError", errorobj);
                                    return resultTable;
                                 }
                              }
                           } else {
                              // English value coming from XML. Perform as usual
                              if(!simulate) {
                                 // In a real run a setter failure propagates to the outer catch.
                                 // In simulation each setter failure is recorded with its message
                                 // and the loop continues.
                                 obj.setAttributeValue(ctx, attrName, attrVal);
                              } else {
                                 try {
                                    obj.setAttributeValue(ctx, attrName, attrVal);
                                 } catch(Exception se) {
                                    JsonObjectBuilder simulateResponse = Json.createObjectBuilder();
                                    simulateResponse.add("errorMessage", se.getLocalizedMessage());
                                    simulateResponse.add("attrName", attrName);
                                    getSimulateResponse.add(simulateResponse.build());
                                 }
                              }
                           }
                        } else {
                           // We are here as attribute does not have any choice values.
                           if(!simulate) {
                              // Free-form attributes follow the same split: a real run lets a
                              // failed set escalate, a simulation records it and moves on.
                              obj.setAttributeValue(ctx, attrName, attrVal);
                           } else {
                              try {
                                 obj.setAttributeValue(ctx, attrName, attrVal);
                              } catch(Exception se) {
                                 JsonObjectBuilder simulateResponse = Json.createObjectBuilder();
                                 simulateResponse.add("errorMessage",se.getLocalizedMessage());
                                 simulateResponse.add("attrName",attrName);
                                 getSimulateResponse.add(simulateResponse.build());
                              }
                           }
                        }
                     }
                  }
               }
            }

            // The content type decides how data and HTML are read. No type means the data is HTML
            // and also serves as the HTML text. base64 means the data is MIME base64 to decode,
            // with no HTML text. OOXML means the HTML text arrives base64-encoded and gzipped.
            if(hasRMTcontent) {
               if( rmtContentType.equals("")) {
                  rmtContentType = "html";
                  rmtHTML = rmtDATA;
               } else if( rmtContentType.equals("base64") ) {
                  rmtContentType = "html";
                  rmtHTML = null;
                  // new String here decodes the bytes with the platform default charset.
                  rmtDATA = new String(Base64.getMimeDecoder().decode(rmtDATA));
               }

               String jdbcdbname = UITableRichText.getDBServerName(ctx);
               // isOracle is a case-insensitive substring test on the database server name
               // reported by UITableRichText.
               boolean isOracle = jdbcdbname.toLowerCase().indexOf("oracle") >= 0 ? true : false;
               // Maximum content size stored on Oracle
               int ORACLE_MAX = 4194304;

               // OOXML is tested before the size limit, so OOXML content is saved whatever its
               // length.
               if ( rmtContentType.equals("OOXML") ) {

                  // The steps are base64 decode, gunzip, then read as UTF-8, because for OOXML
                  // content the HTML text is a gzip stream wrapped in MIME base64.
                  ByteArrayInputStream bais = new ByteArrayInputStream(Base64.getMimeDecoder().decode(rmtHTML));
                  GZIPInputStream is = new GZIPInputStream(bais);
                  byte[] btArr = IOUtils.toByteArray(is);
                  bais.close();
                  is.close();

                  // Surrogate halves become spaces, then CR LF and lone CR become LF, in that
                  // order. For example, "a\r\nb\rc" becomes "a\nb\nc".
                  String htmlData = (removeSurrogates(new String(btArr,"UTF-8"))).replaceAll("\r\n", "\n").replaceAll("\r", "\n");

                  int portNumber = request.getServerPort();
                  String serverName = request.getServerName();
                  String schemeName = request.getScheme();
                  String contextPath = request.getContextPath();
                  // The server root URL is placed in the context's custom data under
                  // PLC_ServerRootURL before saving. The save receives the still-encoded data as
                  // FLATOPC_GZ_BASE64, the decoded HTML and the skipHTMLGen flag.
                  ctx.setCustomData("PLC_ServerRootURL", schemeName +"://" +serverName+":"+Integer.toString(portNumber)+ contextPath);
                  RichEditFactory.getRichEditUtil().saveContent(ctx, obj.getObjectId(), IRichEditUtil.Format.FLATOPC_GZ_BASE64, rmtDATA,
                        htmlData,skipHTMLRep);
               } else if(isOracle && (rmtDATA.length() > ORACLE_MAX)) {
                  // Content longer than ORACLE_MAX (4194304 characters, which is 4096 times 1024)
                  // is not saved; a warning object with code Warning replaces errorobj. Because
                  // that code is not empty, the caller treats it as a failure. This path does not
                  // abort the transaction.
                  String errMsgFormat = EnoviaResourceBundle.getProperty(ctx,"emxRequirementsStringResource",ctx.getLocale(),"emxRequirements"
                        + ".SCE.Message.DataSizeError");
                  // The resource text uses {0:0.0} and {1:0} placeholders, which are turned into
                  // %.1f and %d for String.format. For 5,000,000 characters the size argument is
                  // 4882.8 and the limit 4096, formatted in the context's locale.
                  errMsgFormat = errMsgFormat.replace("{0:0.0}", "%.1f");
                  errMsgFormat = errMsgFormat.replace("{1:0}", "%d");
                  errMsgFormat = String.format(ctx.getLocale(), errMsgFormat,(rmtDATA.length() * 1.0) / 1024, 4096);
                  String warningMessage = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource",
                        ctx.getLocale(),
                        "emxRequirements.webservices.attribute.value.warning"),"$<name>","Content Data");

                  JsonObjectBuilder wmsg = Json.createObjectBuilder();
                  wmsg.add("code", "Warning");
                  wmsg.add("message",warningMessage);
                  wmsg.add("detailedMessage",errMsgFormat);
                  errorobj = wmsg.build();
               } else {
                  // All other content is saved as HTML with the data and HTML text set by the
                  // branches above.
                  RichEditFactory.getRichEditUtil().saveContent(ctx, obj.getObjectId(), IRichEditUtil.Format.HTML, rmtDATA, rmtHTML);
               }
            }
         }
         String colns[] = new String[]{"Title"};
         // Title is read back after all attributes are set, so a Title sent in the request counts
         // and is never overwritten.
         title = obj.getAttributeValue(ctx,colns[0]);
         // An empty Title is filled from the name given in the request. When that name is empty or
         // absent, it is filled from the type followed by the last hyphen-separated part of the
         // final object name; type "Requirement" and name "REQ-0042" give "Requirement0042".
         if(title.equals("") || title == null) {
            String defaultTitle = "";
            JsonValue IPname = bmo.get("name");
            if (IPname != null && !IPname.toString().equalsIgnoreCase("null")) {
               title = bmo.getString("name");
               if(title.equals("") || title == null) {

                  // Splitting on a hyphen always yields at least one part, so a name without a
                  // hyphen is used whole.
                  String[] revsplist = objName.split("\\-");
                  String tmpname = "";
                  if (revsplist.length > 0) {
                     if(revsplist.length > 0)
                        tmpname += revsplist[revsplist.length -1];

                  }
                  defaultTitle = type+tmpname;
                  title = defaultTitle;
                  obj.setAttributeValue(ctx, "Title", defaultTitle);

               } else {
                  obj.setAttributeValue(ctx, "Title", title);
               }
            } else {
               String[] revsplist = objName.split("\\-");
               String tmpname = "";
               if (revsplist.length > 0) {
                  tmpname += revsplist[revsplist.length -1];
               }
               defaultTitle = type+tmpname;
               title = defaultTitle;
               obj.setAttributeValue(ctx, "Title", defaultTitle);

            }
         }

         // The reply includes the TNR with the title appended, the object and physical ids, an
         // empty parentid and a navigator URI built from the physical id.
         response.add("TNR", type +"|" +objName + "|" +revision +"|" + title);
         response.add("objectid", obj.getInfo(ctx, DomainObject.SELECT_ID));
         response.add("physicalid", obj.getInfo(ctx, "physicalid"));
         response.add("parentid", "");
         response.add("URI","/common/emxNavigator.jsp?objectId="+obj.getInfo(ctx, "physicalid"));
         // Results are recorded only in a real run. tempId must not be null because Hashtable
         // rejects null keys; a null would send this call to the catch below.
         if(!simulate)
         {
            resultTable.put("objectReturned",response.build());
            resultTable.put("RMTError",errorobj);
            resultTable.put(tempId, obj.getInfo(ctx, DomainObject.SELECT_ID));
         }
      } catch(Exception e) {
         // An unexpected exception in a real run aborts the transaction and reports code Unknown
         // Error with the exception text. In simulation it becomes one Type-labelled message
         // unless a type error was already recorded.
         errorCode = "Unknown Error";
         errorMessage = "failed - " + e.toString();
         try {
            response.add("TNR", objName + "|" + type + "|" + revision+"|" + title);
         } catch(Exception eo) {
            //ignored
         }

         errorobject.add("code", errorCode);
         errorobject.add("message", errorMessage);
         JsonObject errorobj = errorobject.build();

         if(null != ctx && !simulate) {
            ContextUtil.abortTransaction(ctx);
         }

         if(simulate && !error)
         {
            JsonObjectBuilder simulateResponse = Json.createObjectBuilder();
            simulateResponse.add("errorMessage",e.getLocalizedMessage());
            simulateResponse.add("attrName",
                  EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(),
                        "emxFramework.Basic.Type"));
            getSimulateResponse.add(simulateResponse.build());
         }
         else if(!simulate)
         {
            resultTable.put("objectReturned",response.build());
            resultTable.put("RMTError",errorobj);
         }
      }
      // A simulated call always ends by aborting, which rolls back the probe object and any
      // attributes set on it. It returns only the collected messages, so the caller records no id.
      if(simulate) {
         if (null != ctx) {
            ContextUtil.abortTransaction(ctx);
         }
         resultTable.put("simulateResponse", getSimulateResponse);
      }
      return resultTable;
   }

   /**
    * Replaces every UTF-16 surrogate half with a space and keeps other chars, so the length in
    * chars is unchanged. A character outside the Basic Multilingual Plane, such as U+1F600,
    * becomes two spaces.
    */
   private String removeSurrogates(String in) {
      StringBuilder b = new StringBuilder();
      for (int i=0; i<in.length(); ++i) {
         char c = in.charAt(i);
         if ((Character.isHighSurrogate(c)) || (Character.isLowSurrogate(c))) {
            b.append(' ');
         } else {
            b.append( c );
         }
      }
      return b.toString();
   }


   /**
    * Sets only the attributes whose names start with XP_, after stripping tags, on the object with
    * the given id. On success it returns the caller's result table unchanged, so the caller's
    * response and tempId mapping survive. On any exception it aborts the transaction and returns a
    * new table holding only the error and a TNR.
    */
   private Hashtable<String, Object> updateCustomAtrribute(matrix.db.Context ctx, String id, HashMap<String, String> attributes,String markup,JsonObject bmo, Hashtable<String, Object> result,HttpServletRequest request) throws MatrixException{
      Hashtable<String, Object> resultTable = new Hashtable<String, Object>();
      JsonObjectBuilder errorobject = Json.createObjectBuilder();
      JsonObjectBuilder response = Json.createObjectBuilder();
      String errorCode = "";
      String errorMessage = "";
      String htmlErrorMessage = "";
      XSSUtil myXSSUtil = XSSUtil.getInstance(ctx,request);
      // Type, name and revision from the request are read only to label the TNR in the error
      // reply.
      String type = "";
      JsonValue JVtype = bmo.get("type");
      if (JVtype != null && !JVtype.toString().equalsIgnoreCase("null")) {
         type = bmo.getString("type");
      }

      String objName = "";
      JsonValue JVname = bmo.get("name");
      if (JVname != null && !JVname.toString().equalsIgnoreCase("null")) {
         objName = bmo.getString("name");
      }
      String revision = "";
      JsonValue JVrevision = bmo.get("revision");
      if (JVrevision != null && !JVrevision.toString().equalsIgnoreCase("null")) {
         revision = bmo.getString("revision");
      }
      String title = "";
      try {
         if(attributes != null) {
            int i = 0;
            Set<String> attrList;
            String attrName = "";
            String attrVal = "";

            attrList = attributes.keySet();
            Iterator<String> it = attrList.iterator();
            DomainObject obj = new DomainObject(id);
            while(it.hasNext()) {
               attrName = (String) it.next();
               attrVal = (String)attributes.get(attrName);
               if(attrName.startsWith("XP_")) {
                  attrVal  = myXSSUtil.strip_tags(ctx, attrVal, attrName, "false");
                  StringList objectSelects = new StringList();
                  objectSelects.add(attrName);
                  // An XP_ attribute is written only when getAttributes returns exactly one entry
                  // for that name and both name and value are non-empty. Empty values are silently
                  // skipped.
                  if(obj.getAttributes(ctx, objectSelects).size() == 1 &&  !attrName.equals("") && !attrVal.equals("")){
                     obj.setAttributeValue(ctx, attrName, attrVal);
                  }
               }
            }
            String colns[] = new String[]{"Title"};
            title = obj.getAttributeValue(ctx,colns[0]);
         }
      } catch(Exception e) {
         errorCode = "Unknown Error";
         errorMessage = "failed - " + e.toString();
         try {
            response.add("TNR", objName + "|" + type + "|" + revision+"|" + title);
         } catch(Exception eo) {
            //ignored
         }
         errorobject.add("code", errorCode);
         errorobject.add("message", errorMessage);
         if(null != ctx){
            ContextUtil.abortTransaction(ctx);
         }
         resultTable.put("objectReturned",response.build());
         resultTable.put("RMTError",errorobject.build());
         result = resultTable;
      }
      return result;
   }


   /*
    * connectObject
    * Specialized function to connect an object to its parent in DB
    * Input Parameters: JsonObject describing the parent, child object id, relationship name with optional "|treeOrder"
    * Return: Hashtable containing the Error object and the connection properties
    */
   private Hashtable<String, Object> connectObject(matrix.db.Context ctx, JsonObject parent, String id, String rel, Hashtable<String, String> idTable,String markup) throws MatrixException{
      // Splits the optional tree order off the relationship name: "Specification Structure|5"
      // gives the relationship "Specification Structure" and the tree order "5". The split uses a
      // character class because a bare vertical bar is a regex alternation.
      Hashtable<String, Object> resultTable = new Hashtable<String, Object>();
      String treeOrder = "";
      String relationship = rel;
      if(relationship.contains("|")){
         treeOrder = relationship.split("[|]")[1];
         relationship = relationship.split("[|]")[0];
      }

      JsonObjectBuilder errorobject = Json.createObjectBuilder();
      JsonObjectBuilder response = Json.createObjectBuilder();
      String errorCode = "";
      String errorMessage = "";
      String errorDetailMessage = "";
      String objName = "";
      String physicalId ="";
      String pid = "";
      String relid = "";
      // The parent is taken from its id or, when that is empty, from its tmpId through idTable.
      // Both read as empty when absent or JSON null.
      JsonValue JVtype = parent.get("id");
      if (JVtype != null && !JVtype.toString().equalsIgnoreCase("null")) {
         physicalId = parent.getString("id");
      }
      JVtype = parent.get("tmpId");
      if (JVtype != null && !JVtype.toString().equalsIgnoreCase("null")) {
         pid = parent.getString("tmpId");
      }

      try {
         // The checks run in order: child id, parent id, relationship type. Each failure aborts
         // the transaction and returns with the ids known so far, and no connection is made.
         JsonObject errorobj = checkObjectId(ctx,id,markup);
         if(!errorobj.getString("code").equals("")) {
            response.add("TNR", "");
            response.add("objectid",id);
            response.add("parentid", physicalId);
            response.add("relid","");

            if(null != ctx){
               ContextUtil.abortTransaction(ctx);
            }

            resultTable.put("RMTError",errorobj);
            resultTable.put("objectReturned",response.build());
            return resultTable;
         }

         // physicalId starts as the empty string and is reassigned only from getString, so this
         // null test does not change it at this point.
         if(physicalId == null) {
            physicalId = "";
         }

         if(physicalId.equals("")) {
            // An empty id with a tmpId not yet in idTable fails with the parent error. That
            // happens, for example, when the parent is created by a later object or operation in
            // the request.
            physicalId = idTable.get(pid);
            if(physicalId == null || physicalId.equals("")) {
               errorMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
                     ".general.error");
               String objectInfo = id;
               errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<operation>", markup);
               errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<object>", objectInfo);
               errorDetailMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
                     ".parent.error");
               errorDetailMessage = FrameworkUtil.findAndReplace(errorDetailMessage, "$<parent>", physicalId);
               errorCode = "Unknown Error";
               response.add("TNR", "");
               response.add("objectid","");
               response.add("parentid","");
               response.add("relid","");
               errorobject.add("code", errorCode);
               errorobject.add("message", errorMessage);
               errorobject.add("detailedMessage", errorDetailMessage);
               errorobj = errorobject.build();
               if(null != ctx){
                  ContextUtil.abortTransaction(ctx);
               }
               resultTable.put("RMTError",errorobj);
               resultTable.put("objectReturned",response.build());
               return resultTable;
            }
         } else{
            errorobj = checkObjectId(ctx,physicalId,markup);
            if(!errorobj.getString("code").equals("")) {
               response.add("TNR", "");
               response.add("objectid",id);
               response.add("parentid", physicalId);
               response.add("relid","");
               if(null != ctx){
                  ContextUtil.abortTransaction(ctx);
               }
               resultTable.put("RMTError",errorobj);
               resultTable.put("objectReturned",response.build());
               return resultTable;
            }
         }
         errorobj = checkRelationshipType(ctx, relationship, markup,id);
         if(!errorobj.getString("code").equals("")) {

            response.add("TNR", "");
            response.add("objectid",id);
            response.add("parentid", physicalId);
            response.add("relid","");
            if(null != ctx){
               ContextUtil.abortTransaction(ctx);
            }
            resultTable.put("RMTError",errorobj);
            resultTable.put("objectReturned",response.build());
            return resultTable;
         }

         // The parent is opened by the resolved id, whether it came directly from the request or
         // from idTable.
         DomainObject objParent = new DomainObject(physicalId);
         String parRootType =  objParent.getInfo(ctx,DomainObject.SELECT_TYPE);
         parRootType = RequirementsUtil.getRootType(ctx,parRootType);
         // Under a parent whose root type is Requirement, the relationship is always replaced by
         // Sub Requirement, whatever the request asked for. The type check above still validated
         // the requested name.
         if(parRootType != null && parRootType.equals("Requirement")){
            relationship = "Sub Requirement";
         }
         DomainRelationship newRel = null;
         DomainObject objChild = new DomainObject(id);
         // addRelatedObject creates the relationship between child and parent. When it is the
         // specification structure relationship, the parent's sequence order is normalized
         // afterwards.
         newRel = objChild.addRelatedObject(ctx, new RelationshipType(relationship), true, physicalId);
         if(ReqSchemaUtil.getSpecStructureRelationship(ctx).equals(newRel.getTypeName())){
            SpecificationStructure.normalizeSequenceOrder(ctx, DomainObject.newInstance(ctx,physicalId));
         }
         StringList lSelect = new StringList();
         lSelect.add("id[connection]");
         Map resMap = newRel.getRelationshipData(ctx, lSelect);
         // The connection id is read back from the new relationship as the first entry of its
         // select result and returned as relid.
         relid = (String)((StringList)resMap.get("id[connection]")).get(0);

         // No tree order in the request gives the next value from TreeOrderUtil. A given order
         // gets ".0" appended, so "3" is stored as "3.0".
         if(treeOrder.equalsIgnoreCase("")) {
            newRel.setAttributeValue(ctx, ReqSchemaUtil.getTreeOrderAttribute(ctx), ""+TreeOrderUtil.getNextTreeOrderValue());
         } else{
            newRel.setAttributeValue(ctx, ReqSchemaUtil.getTreeOrderAttribute(ctx), treeOrder+".0");
         }
         // The child's name, type, revision, policy and Title are read after the connection so the
         // reply reflects the stored object.
         String name1 = objChild.getInfo(ctx, DomainObject.SELECT_NAME);
         String type1 = objChild.getInfo(ctx, DomainObject.SELECT_TYPE);
         String rev1 = objChild.getInfo(ctx, DomainObject.SELECT_REVISION);
         String policy1 = objChild.getInfo(ctx, DomainObject.SELECT_POLICY);
         String title1 = objChild.getAttributeValue(ctx, "Title");

         String name2 = objParent.getInfo(ctx, DomainObject.SELECT_NAME);
         String type2 = objParent.getInfo(ctx, DomainObject.SELECT_TYPE);
         String rev2 = objParent.getInfo(ctx, DomainObject.SELECT_REVISION);
         String title2 = objParent.getInfo(ctx, "title");

         // The child TNR has title and policy appended, and the parent is reported separately as
         // ParentTNR. errorobj here is the empty-code result of the relationship check, so callers
         // see success.
         response.add("TNR", type1 +"|" +name1 + "|" +rev1+"|"+ title1+"|"+policy1);
         response.add("ParentTNR",type2 +"|" +name2  + "|" +rev2+"|"+title2);
         response.add("objectid",id);
         response.add("parentid", physicalId);
         response.add("relid",relid);
         resultTable.put("objectReturned",response.build());
         resultTable.put("RMTError",errorobj);
      } catch(Exception e) {
         // Any exception aborts the transaction and returns code Unknown with the exception text,
         // keeping whatever relid was read before the failure.
         errorCode = "Unknown";
         errorMessage = "failed - " + e.toString();
         response.add("TNR", "");
         response.add("objectid",id);
         response.add("parentid", physicalId);
         response.add("relid",relid);

         errorobject.add("code", errorCode);
         errorobject.add("message", errorMessage);
         JsonObject errorobj = errorobject.build();
         if(null != ctx){
            ContextUtil.abortTransaction(ctx);
         }
         resultTable.put("RMTError",errorobj);
         resultTable.put("objectReturned",response.build());
      }
      return resultTable;
   }

   /*
    * modifyObject
    * Specialized function to modify Object in DB
    * Input Parameters: JsonObject containing object properties and map of attribute name/value pairs.
    * Display_Language is used to map translated attribute range values to their DB values.
    * Return: Hashtable containing modified object properties and Error object, or the simulation response
    */
   private Hashtable<String, Object> modifyObject(matrix.db.Context ctx, JsonObject m, HashMap<String, String> attributes,String markup,Hashtable<String, String> idTable,HttpServletRequest request,boolean simulate) throws MatrixException{

      // Loads basics, resolves the object id, checks type and id, then renames the object, sets
      // its description and attributes, stores rich content and returns the refreshed TNR. In
      // simulation the rename and description are skipped, attribute and content writes still run,
      // and everything is rolled back at the end.
      Hashtable<String, Object> resultTable = new Hashtable<String, Object>();
      JsonObject basics = null;
      try {
         basics = RMTObjectMapper.getObjectBasics(m);
      } catch (Exception e) {
         //ignored
      }

      JsonArrayBuilder getSimulateResponse = Json.createArrayBuilder();
      JsonObjectBuilder response = Json.createObjectBuilder();
      JsonObjectBuilder errorobject = Json.createObjectBuilder();
      String errorCode = "";
      String errorMessage = "";
      String htmlErrorMessage = "";
      String errorDetailMessage = "";
      boolean error =false;
      String type = "";
      JsonValue JVtype = basics.get("type");
      if (JVtype != null && !JVtype.toString().equalsIgnoreCase("null")) {
         type = basics.getString("type");
      }

      String objName = "";
      JsonValue JVname = basics.get("name");
      if (JVname != null && !JVname.toString().equalsIgnoreCase("null")) {
         objName = basics.getString("name");
      }
      String revision = "";
      JsonValue JVrevision = basics.get("revision");
      if (JVrevision != null && !JVrevision.toString().equalsIgnoreCase("null")) {
         revision = basics.getString("revision");
      }
      String policy = "";
      JsonValue JVpolicy = basics.get("policy");
      if (JVpolicy != null && !JVpolicy.toString().equalsIgnoreCase("null")) {
         policy = basics.getString("policy");
      }
      String objectId = "";
      XSSUtil myXSSUtil = XSSUtil.getInstance(ctx,request);
      JsonValue id = basics.get("id");
      if (id != null && !id.toString().equalsIgnoreCase("null")) {
         objectId = basics.getString("id");
      }

      // Without an id, the object is looked up by its tempId in idTable, so an object created
      // earlier in the same request can be modified. With neither, objectId stays empty and
      // reaches checkObjectId below.
      if (objectId == null || objectId.equals("")) {
         String tempId = "";
         try {
            tempId = RMTObjectMapper.getTempId(basics);
         } catch (Exception e) {
            //ignored
         }
         if (tempId != null && !tempId.equals("")) {
            objectId = idTable.get(tempId);
         } else {
            JsonObjectBuilder idErrorObject = Json.createObjectBuilder();
            idErrorObject.add("code", "Unknown");
            idErrorObject.add("message", "Object Id is null !!");
            idErrorObject.add("detailedMessage", "No Temp Id either ...");
            idErrorObject.build();
         }
      }

      try {
         // The type from the request is only validated here; the object keeps its own type. A
         // failure in a real run aborts and returns before anything changes.
         JsonObject errorobj = checkType(ctx,type,markup,objName,revision);

         if(!errorobj.getString("code").equals("")) {
            response.add("TNR", type + "|" + objName + "|" + revision + "|");
            if(null != ctx && !simulate) {
               ContextUtil.abortTransaction(ctx);
            }
            if(!simulate) {
               resultTable.put("objectReturned",response.build());
               resultTable.put("RMTError",errorobj);
               return resultTable;
            }
            else {
               error = true;
               JsonObjectBuilder simulateResponse = Json.createObjectBuilder();
               simulateResponse.add("errorMessage",errorobj.getString("detailedMessage"));
               simulateResponse.add("attrName",
                     EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(),
                           "emxFramework.Basic.Type"));
               getSimulateResponse.add(simulateResponse.build());
            }
         }

         // An id that does not resolve aborts and returns in a real run. In simulation it is
         // recorded under the label PID unless a type error was already recorded, and processing
         // continues with that id.
         errorobj = checkObjectId(ctx,objectId,markup);
         if(!errorobj.getString("code").equals("")) {
            response.add("objectid",objectId);
            if(null != ctx && !simulate) {
               ContextUtil.abortTransaction(ctx);
            }
            if(simulate && !error) {
               JsonObjectBuilder simulateResponse = Json.createObjectBuilder();
               simulateResponse.add("errorMessage",errorobj.getString("detailedMessage"));
               simulateResponse.add("attrName","PID");
               getSimulateResponse.add(simulateResponse.build());
            }
            else if(!simulate){
               resultTable.put("RMTError",errorobj);
               resultTable.put("objectReturned",response.build());
               return resultTable;
            }
         }

         DomainObject obj = new DomainObject(objectId);
         String description = null;
         String newObjName = null;
         JsonValue JVdescription = basics.get("description");
         if (JVdescription != null && !JVdescription.toString().equalsIgnoreCase("null")) {
            description = basics.getString("description");
         }
         JsonValue JVnewObjName = basics.get("name");
         if (JVnewObjName != null && !JVnewObjName.toString().equalsIgnoreCase("null")) {
            newObjName = basics.getString("name");
         }

         // Rename the object when a new name is given
         if( (newObjName!=null) && (!newObjName.equals("")) ){
            // The name key is the rename request: a non-empty name renames the object in a real
            // run, while a missing, null or empty name leaves it alone. Type and revision stay
            // unchanged.
            if(!simulate) {
               obj.setName(ctx,newObjName);
            }
         }

         // description stays null when absent, so unlike createObject an absent description leaves
         // the current one in place.
         if(description != null){
            if(!simulate) {
               obj.setDescription(ctx,description);
            }
         }

         if(attributes != null) {
            Set<String> attrList = attributes.keySet();
            Iterator<String> it = attrList.iterator();
            String attrName = "";
            String attrVal = "";
            boolean hasRMTcontent = false;
            String rmtDATA = "";
            String rmtHTML = "";
            String rmtContentType = "";
            String locale = "";

            while(it.hasNext()) {
               attrName = (String) it.next();
               attrVal = (String)attributes.get(attrName);
               // XP_ attributes are left to updateCustomAtrribute, which the modify case calls
               // after this method returns.
               if(attrName.startsWith("XP_")) continue;
               if(attrName.equals("Display_Language")) {
                  locale = attrVal;
                  attrName = "";
                  attrVal ="";
               }else {
                  if(!(attrName.equals("Content Data") || attrName.equals("Content Text"))){
                     attrVal  = myXSSUtil.strip_tags(ctx, attrVal, attrName, "false");
                  }
                  if(attrVal.equals("OOXML") && attrName.equals("Content Type")){
                     rmtContentType = attrVal;
                  } else if( attrName.equals("Content Type") ) {
                     rmtContentType = attrVal;
                  }

                  try {
                     MqlUtil.mqlCommand(ctx,"print attribute $1 select $2 dump", new String[]{attrName,"name"});
                  } catch(Exception e) {
                     errorMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
                           ".general.error");
                     String objectInfo = objectId;
                     errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<operation>", markup);
                     errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<object>", objectInfo);
                     errorDetailMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
                           ".attribute.name.error");
                     errorDetailMessage = FrameworkUtil.findAndReplace(errorDetailMessage,"$<name>",attrName);
                     String objError = e.toString();
                     if(objError.contains("Error")) {
                        errorCode = objError.split(":")[1];
                     } else {
                        errorCode = "Unknown";
                     }
                     errorobject.add("code",errorCode);
                     errorobject.add("message",errorMessage);
                     errorobject.add("detailedMessage",errorDetailMessage);
                     errorobj = errorobject.build();

                     if(null != ctx && !simulate){
                        ContextUtil.abortTransaction(ctx);
                     }
                     if(!simulate) {
                        response.add("TNR", objectId);
                        resultTable.put("objectReturned",response.build());
                        resultTable.put("RMTError",errorobj);
                        return resultTable;
                     }
                     else {
                        JsonObjectBuilder simulateResponse = Json.createObjectBuilder();
                        simulateResponse.add("errorMessage",errorDetailMessage);
                        simulateResponse.add("attrName",attrName);
                        getSimulateResponse.add(simulateResponse.build());
                     }
                  }
                  if( attrName.equalsIgnoreCase("Content Data") ) {
                     rmtDATA = attrVal;
                     hasRMTcontent = true;
                  } else if( attrName.equalsIgnoreCase("Content Text") ) {
                     rmtHTML = attrVal;
                     hasRMTcontent = true;
                  } else if( attrName.equalsIgnoreCase("Content Type") ) {
                     rmtContentType = attrVal;
                     hasRMTcontent = true;
                  }
                  else if(!attrName.equals("") && !attrVal.equals("")) {
                     StringList rangesList = null;
                     String formatedAttribName = "";
                     String cuurencyPrefix = "";
                     String pricePart = attrVal;
                     if(attrName.equals("Estimated Cost")){
                        formatedAttribName = "Currency";
                        String [] currencyVal = attrVal.split(" ");
                        if(currencyVal.length>1){
                           cuurencyPrefix = currencyVal[0]+" ";
                           pricePart = currencyVal[1];
                        }
                     }else{
                        formatedAttribName = attrName;
                     }
                     rangesList = mxAttr.getChoices(ctx, attrName);
                     // Range handling matches createObject: a listed value is stored directly, a
                     // translated value is mapped through the locale's translations, and a missing
                     // locale or an unmatched translation is rejected. Here the error object
                     // carries only the general message; the value detail goes only into
                     // simulation entries.
                     if(rangesList!=null && !rangesList.isEmpty()){
                        // Attribute has choices
                        if(!rangesList.contains(attrVal) ){
                           // The field is not English value
                           if(!locale.equals("")){
                              // sort the range values and compare with the translation
                              Iterator<?> rangeIt = AttributeUtil.sortAttributeRanges(ctx,formatedAttribName, rangesList, locale).iterator();
                              boolean rangeFound = false;
                              while (rangeIt.hasNext()) {
                                 Map range = (Map) rangeIt.next();
                                 String dbVal = (String) range.get("choice");
                                 String rangeNLS = (String) range.get("translation");
                                 if (pricePart.equalsIgnoreCase(rangeNLS)) {
                                    // Field Value Matches with the translation
                                    rangeFound = true;
                                    if (!cuurencyPrefix.equals("")) {
                                       obj.setAttributeValue(ctx, attrName, cuurencyPrefix + dbVal);
                                    } else {
                                       obj.setAttributeValue(ctx, attrName, dbVal);
                                    }
                                    break;
                                 }
                              }

                              if(!rangeFound){
                                 errorMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
                                       ".general.error");
                                 String objectInfo = objectId;
                                 errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<operation>", markup);
                                 errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<object>", objectInfo);
                                 errorDetailMessage = FrameworkUtil.findAndReplace( EnoviaResourceBundle.getProperty(ctx,
                                       "emxRequirementsStringResource",ctx.getLocale(),
                                       "emxRequirements.webservices.attribute.value.error"),
                                       "$<value>",attrVal);
                                 errorDetailMessage = FrameworkUtil.findAndReplace(errorDetailMessage, "$<name>",attrName);

                                 errorobject.add("code","Error");
                                 errorobject.add("message",errorMessage);
                                 errorobj = errorobject.build();

                                 if(null != ctx && !simulate){
                                    ContextUtil.abortTransaction(ctx);
                                 }
                                 if(simulate)
                                 {
                                    JsonObjectBuilder simulateResponse = Json.createObjectBuilder();
                                    simulateResponse.add("errorMessage",errorDetailMessage);
                                    simulateResponse.add("attrName",attrName);
                                    getSimulateResponse.add(simulateResponse.build());
                                 }
                                 else
                                 {
                                    response.add("TNR", objectId);
                                    resultTable.put("objectReturned",response.build());
                                    resultTable.put("RMTError",errorobj);
                                    return resultTable;
                                 }
                              }
                           }else{
                              // locale is not defined in XML. Thrown error.
                              errorMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
                                    ".general.error");
                              String objectInfo = objectId;
                              errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<operation>", markup);
                              errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<object>", objectInfo);
                              errorDetailMessage = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(ctx,
                                    "emxRequirementsStringResource",
                                    ctx.getLocale(),
                                    "emxRequirements.webservices.attribute.value.error"),"$<value>",attrVal);
                              errorDetailMessage = FrameworkUtil.findAndReplace(errorDetailMessage,"$<name>",attrName);

                              errorobject.add("code","Error");
                              errorobject.add("message",errorMessage);
                              errorobj = errorobject.build();
                              if(null != ctx && !simulate){
                                 ContextUtil.abortTransaction(ctx);
                              }
                              if(simulate)
                              {
                                 JsonObjectBuilder simulateResponse = Json.createObjectBuilder();
                                 simulateResponse.add("errorMessage",errorDetailMessage);
                                 simulateResponse.add("attrName",attrName);
                                 getSimulateResponse.add(simulateResponse.build());
                              }
                              else
                              {
                                 response.add("TNR", objectId);
                                 resultTable.put("objectReturned",response.build());
                                 resultTable.put("RMTError",errorobj);
                                 return resultTable;
                              }
                           }
                        }else {
                           // English value coming from XML. Perform as usual
                           if(!simulate) {
                              obj.setAttributeValue(ctx, attrName, attrVal);
                           }else{
                              try {
                                 obj.setAttributeValue(ctx, attrName, attrVal);
                              }catch(Exception se) {
                                 JsonObjectBuilder simulateResponse = Json.createObjectBuilder();
                                 simulateResponse.add("errorMessage",se.getLocalizedMessage());
                                 simulateResponse.add("attrName",attrName);
                                 getSimulateResponse.add(simulateResponse.build());
                              }
                           }
                        }
                     }else{ // We are here as attribute does not have any choice values.
                        if(!simulate) {
                           obj.setAttributeValue(ctx, attrName, attrVal);
                        }else{
                           try {
                              obj.setAttributeValue(ctx, attrName, attrVal);
                           }catch(Exception se) {
                              JsonObjectBuilder simulateResponse = Json.createObjectBuilder();
                              simulateResponse.add("errorMessage",se.getLocalizedMessage());
                              simulateResponse.add("attrName",attrName);
                              getSimulateResponse.add(simulateResponse.build());
                           }
                        }
                     }
                  }
               }
            }

            // Handling of empty and base64 content types follows createObject, but here the size
            // limit is checked first. Oversized OOXML content is therefore refused too, with a
            // Warning code the caller treats as failure.
            if(hasRMTcontent) {
               if( rmtContentType.equals("") ) {
                  rmtContentType = "html";
                  rmtHTML = rmtDATA;
               } else if( rmtContentType.equals("base64") ) {
                  rmtContentType = "html";
                  rmtHTML = null;
                  rmtDATA = new String(Base64.getMimeDecoder().decode(rmtDATA));
               }

               String jdbcdbname = UITableRichText.getDBServerName(ctx);
               boolean isOracle = jdbcdbname.toLowerCase().indexOf("oracle") >= 0 ? true : false;
               // Maximum content size stored on Oracle
               int ORACLE_MAX = 4194304;

               // The warning path skips saving entirely and does not abort the transaction; the
               // attributes set above stay in it.
               if(isOracle && (rmtDATA.length() > ORACLE_MAX)) {
                  String errMsgFormat = EnoviaResourceBundle.getProperty(ctx,"emxRequirementsStringResource",ctx.getLocale(),"emxRequirements"
                        + ".SCE.Message.DataSizeError");
                  errMsgFormat = errMsgFormat.replace("{0:0.0}", "%.1f");
                  errMsgFormat = errMsgFormat.replace("{1:0}", "%d");
                  errMsgFormat = String.format(ctx.getLocale(), errMsgFormat,(rmtDATA.length() * 1.0) / 1024, 4096);
                  String warningMessage = FrameworkUtil.findAndReplace(EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource",
                        ctx.getLocale(),
                        "emxRequirements.webservices.attribute.value.warning"),"$<name>","Content Data");

                  JsonObjectBuilder wmsg = Json.createObjectBuilder();
                  wmsg.add("code", "Warning");
                  wmsg.add("message",warningMessage);
                  wmsg.add("detailedMessage",errMsgFormat);
                  errorobj = wmsg.build();
               } else {
                  // In this case OOXML carries both parts encoded. Content Data is
                  // gzip-then-base64 document data decoded to a UTF-8 string. Content Text uses
                  // the same encoding for HTML, which also gets surrogates replaced and line
                  // endings normalized. Both are saved as DOCX, with null as the middle argument.
                  if( rmtContentType.equals("OOXML") ) {

                     ByteArrayInputStream bais = new ByteArrayInputStream(Base64.getMimeDecoder().decode(rmtDATA));
                     GZIPInputStream is = new GZIPInputStream(bais);
                     byte[] byteArray = IOUtils.toByteArray(is);
                     bais.close();
                     is.close();
                     String docxData  = new String(byteArray,"UTF-8");

                     bais = new ByteArrayInputStream(Base64.getMimeDecoder().decode(rmtHTML));
                     is = new GZIPInputStream(bais);
                     byteArray = IOUtils.toByteArray(is);
                     bais.close();
                     is.close();

                     String htmlData = (removeSurrogates(new String(byteArray,"UTF-8"))).replaceAll("\r\n", "\n").replaceAll("\r", "\n");

                     int portNumber = request.getServerPort();
                     String serverName = request.getServerName();
                     String schemeName = request.getScheme();
                     String contextPath = request.getContextPath();
                     // As in createObject, the server root URL is placed in the context's custom
                     // data before the save call.
                     ctx.setCustomData("PLC_ServerRootURL", schemeName +"://" +serverName+":"+Integer.toString(portNumber)+ contextPath);
                     RichEditFactory.getRichEditUtil().saveContent(ctx, obj.getObjectId(), IRichEditUtil.Format.DOCX, docxData,null,htmlData);
                  }else {
                     RichEditFactory.getRichEditUtil().saveContent(ctx, obj.getObjectId(), IRichEditUtil.Format.HTML, rmtDATA, rmtHTML);
                  }
               }
            }

         }
         // The reply is built from the object as stored after the changes, so a rename shows the
         // new name. The URI uses the object id, whereas createObject uses the physical id.
         String name1 = obj.getInfo(ctx, DomainObject.SELECT_NAME);
         String type1 = obj.getInfo(ctx, DomainObject.SELECT_TYPE);
         String rev1 = obj.getInfo(ctx, DomainObject.SELECT_REVISION);
         String title1 = obj.getAttributeValue(ctx, "Title");
         String policy1 = obj.getInfo(ctx, DomainObject.SELECT_POLICY);
         // objectid echoes the resolved id, which may have come from idTable rather than from the
         // request.
         response.add("objectid", objectId);
         response.add("TNR", type1 +"|" +name1 + "|" +rev1+"|"+ title1+"|"+policy1);
         response.add("URI","/common/emxNavigator.jsp?objectId="+objectId);

         resultTable.put("objectReturned",response.build());
         resultTable.put("RMTError",errorobj);

      } catch(Exception e) {
         // Any unexpected exception in a real run aborts and returns code Unknown with the
         // exception text. In simulation it is recorded under the Type label unless a type error
         // was already recorded.
         errorCode = "Unknown";
         errorMessage = "failed - " + e.toString();
         response.add("objectid", objectId);

         errorobject.add("code", errorCode);
         errorobject.add("message", errorMessage);
         JsonObject errorobj = errorobject.build();
         if(null != ctx && !simulate){
            ContextUtil.abortTransaction(ctx);
         }
         if(!simulate) {
            resultTable.put("RMTError",errorobj);
            resultTable.put("objectReturned",response.build());
            return resultTable;
         }

         else if(simulate && !error) {
            JsonObjectBuilder simulateResponse = Json.createObjectBuilder();
            simulateResponse.add("errorMessage",e.getLocalizedMessage());
            simulateResponse.add("attrName",
                  EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(),
                        "emxFramework.Basic.Type"));
            getSimulateResponse.add(simulateResponse.build());
         }
      }

      // A simulated modify always ends with an abort, undoing the attribute and content writes,
      // and returns only the collected messages.
      if(simulate) {
         if (null != ctx) {
            ContextUtil.abortTransaction(ctx);
         }
         resultTable.put("simulateResponse", getSimulateResponse);
      }
      return resultTable;
   }

   /**
    * Chooses a policy from the type's kindof text, testing substrings in a fixed order: Chapter,
    * Comment, Specification, Group, Requirement. Order matters because these are substring tests:
    * a text containing both Group and Requirement gets the Requirement Group policy. The result is
    * null when the query fails or nothing matches.
    */
   private String getDefaultPolicy(matrix.db.Context ctx,String type) {
      String policy = null;
      String kindOf = "";
      try {
         // A failed query leaves kindOf empty, so none of the substring tests match.
         kindOf = MqlUtil.mqlCommand(ctx,"print type $1 select $2 dump",new String[]{type,"kindof"});
      } catch (Exception e) {
         //ignored
      }
      if(kindOf.contains("Chapter")) {
         policy = ReqSchemaUtil.getChapterPolicy(ctx);
      } else if(kindOf.contains("Comment")) {
         policy = ReqSchemaUtil.getCommentPolicy(ctx);
      } else if(kindOf.contains("Specification")) {
         policy = ReqSchemaUtil.getRequirementSpecificationPolicy(ctx);
      } else if(kindOf.contains("Group")) {
         policy = "Requirement Group";
      } else if(kindOf.contains("Requirement")) {
         policy = ReqSchemaUtil.getRequirementPolicy(ctx);
      }
      return policy;
   }

   /**
    * Returns the first revision of the policy's major sequence when it has one, else the first of
    * its minor sequence when it has a sequence, else null. A MatrixException while reading the
    * policy gives the empty string instead.
    */
   private String getDefaultRevision(matrix.db.Context ctx,String policy) {
      String revision = null;
      // The policy must be opened before its sequences can be queried, and it is closed after the
      // revision is read.
      Policy pol = new Policy(policy);
      try {
         pol.open(ctx);
         if (pol.hasMajorSequence(ctx)) {
            revision = pol.getFirstInMajorSequence(ctx);
         } else if(pol.hasSequence(ctx)) {
            revision = pol.getFirstInMinorSequence(ctx);
         }
         pol.close(ctx);
      } catch (MatrixException e) {
         revision = "";
      }
      return revision;
   }


   /***************************************************************************
    * VALIDATION ROUTINES
    ***************************************************************************/

   private JsonObject checkType(matrix.db.Context ctx,String type,String markup,String objName,String revision) throws MatrixException {
      // Every check method shares this shape: a JSON object preset with an empty code, message and
      // detailed message, overwritten when an MQL print command throws. Callers test only whether
      // code is empty. On failure the code is the second colon-separated part of the exception
      // text when it contains Error, else Unknown.
      JsonObjectBuilder errorobject = Json.createObjectBuilder();
      errorobject.add("code","");
      errorobject.add("message","");
      errorobject.add("detailedMessage","");
      String errorMessage = "";
      String errorDetailMessage = "";
      String errorCode = "";
      try {
         // The type is always queried, even when empty, so an empty or unknown type fails here
         // with the localized type error.
         MqlUtil.mqlCommand(ctx, "print type $1 select $2 dump", new String[]{type,"name"});
      } catch(Exception e) {
         String objectInfo ="\'"+type+" "+objName+" "+revision+"\'";
         errorMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
               ".general.error");
         errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<operation>", markup);
         errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<object>", objectInfo);
         errorDetailMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
               ".type.error");
         errorDetailMessage = FrameworkUtil.findAndReplace(errorDetailMessage, "$<type>", type);
         String objError = e.toString();
         if(objError.contains("Error")) {
            errorCode = objError.split(":")[1];
         } else {
            errorCode = "Unknown";
         }
         errorobject.add("code", errorCode);
         errorobject.add("message", errorMessage);
         errorobject.add("detailedMessage", errorDetailMessage);
         return errorobject.build();
      }
      return errorobject.build();
   }

   /**
    * Skipped when vault is null or empty; that case passes and the caller applies its default.
    * Otherwise the named vault must print without error.
    */
   private JsonObject checkVault(matrix.db.Context ctx,String vault,String markup,String objName,String type,String revision) throws MatrixException {
      JsonObjectBuilder errorobject = Json.createObjectBuilder();
      errorobject.add("code","");
      errorobject.add("message","");
      errorobject.add("detailedMessage","");
      String errorMessage = "";
      String errorDetailMessage = "";
      String errorCode = "";
      if(vault != null && !vault.equals("")){
         try {
            MqlUtil.mqlCommand(ctx, "print vault $1 select $2 dump", new String[]{vault,"name"});
         } catch(Exception e) {
            String objectInfo ="\'"+type+" "+objName+" "+revision+"\'";
            errorMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
                  ".general.error");
            errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<operation>", markup);
            errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<object>", objectInfo);
            errorDetailMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
                  ".vault.error");
            errorDetailMessage = FrameworkUtil.findAndReplace(errorDetailMessage, "$<vault>", vault);
            String objError = e.toString();
            if(objError.contains("Error")) {
               errorCode = objError.split(":")[1];
            } else {
               errorCode = "Unknown";
            }

            errorobject.add("code", errorCode);
            errorobject.add("message", errorMessage);
            errorobject.add("detailedMessage", errorDetailMessage);
            return errorobject.build();
         }
      }
      return errorobject.build();
   }

   /**
    * Skipped for an empty owner, which the caller later sets to the context user. Otherwise the
    * name must print as a person.
    */
   private JsonObject checkOwner(matrix.db.Context ctx,String owner,String markup,String type,String objName,String revision) throws MatrixException {
      JsonObjectBuilder errorobject = Json.createObjectBuilder();
      errorobject.add("code","");
      errorobject.add("message","");
      errorobject.add("detailedMessage","");
      String errorMessage = "";
      String errorDetailMessage = "";
      String errorCode = "";
      if(owner != null && !owner.equals("")) {
         try {
            MqlUtil.mqlCommand(ctx, "print person $1 select $2 dump", new String[]{owner,"name"});
         } catch(Exception e) {
            String objectInfo = "\'"+type+" "+objName+" "+revision+"\'";
            errorMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
                  ".general.error");
            errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<operation>", markup);
            errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<object>", objectInfo);
            errorDetailMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
                  ".person.errorr");
            errorDetailMessage = FrameworkUtil.findAndReplace(errorDetailMessage, "$<person>", owner);
            String objError = e.toString();
            if(objError.contains("Error")) {
               errorCode = objError.split(":")[1];
            } else {
               errorCode = "Unknown";
            }

            errorobject.add("code", errorCode);
            errorobject.add("message", errorMessage);
            errorobject.add("detailedMessage", errorDetailMessage);
            return errorobject.build();
         }
      }
      return errorobject.build();
   }

   /**
    * Skipped for an empty policy, which the caller later derives from the type. Otherwise the
    * named policy must print without error.
    */
   private JsonObject checkPolicy(matrix.db.Context ctx,String policy,String markup,String type,String objName,String revision) throws MatrixException {
      JsonObjectBuilder errorobject = Json.createObjectBuilder();
      errorobject.add("code","");
      errorobject.add("mesage","");
      errorobject.add("detailedMessage","");
      String errorMessage = "";
      String errorDetailMessage = "";
      String errorCode = "";
      if(policy != null && !policy.equals("")) {
         try {
            MqlUtil.mqlCommand(ctx, "print policy $1 select $2 dump", new String[]{policy,"name"});
         } catch(Exception e) {
            String objectInfo = "\'"+type+" "+objName+" "+revision+"\'";
            errorMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
                  ".general.error");
            errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<operation>", markup);
            errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<object>", objectInfo);
            errorDetailMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
                  ".policy.error");
            errorDetailMessage = FrameworkUtil.findAndReplace(errorDetailMessage, "$<policy>", policy);
            String objError = e.toString();
            if(objError.contains("Error")) {
               errorCode = objError.split(":")[1];
            } else {
               errorCode = "Unknown";
            }

            errorobject.add("code", errorCode);
            errorobject.add("message", errorMessage);
            errorobject.add("detailedMessage", errorDetailMessage);
            return errorobject.build();
         }
      }
      return errorobject.build();
   }

   /**
    * Always queries the given id with print bus, so any id that fails that print, including an
    * empty one, is reported with the id in both the message and the detail.
    */
   private JsonObject checkObjectId(matrix.db.Context ctx,String objectId,String markup) throws MatrixException {
      JsonObjectBuilder errorobject = Json.createObjectBuilder();
      errorobject.add("code", "");
      errorobject.add("mesage", "");
      errorobject.add("detailedMessage", "");
      String errorMessage = "";
      String errorDetailMessage = "";
      String errorCode = "";
      try {
         MqlUtil.mqlCommand(ctx, "print bus $1 select $2 dump", new String[]{objectId,"name"});
      } catch(Exception e) {
         errorMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
               ".general.error");
         errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<operation>", markup);
         errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<object>", objectId);
         errorDetailMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
               ".id.error");
         errorDetailMessage = FrameworkUtil.findAndReplace(errorDetailMessage, "$<id>", objectId);
         String objError = e.toString();
         if(objError.contains("Error")) {
            errorCode = e.toString().split(":")[1];
         } else {
            errorCode = "Unknown";
         }
         errorobject.add("code", errorCode);
         errorobject.add("message", errorMessage);
         errorobject.add("detailedMessage", errorDetailMessage);
         return errorobject.build();
      }
      return errorobject.build();
   }

   /**
    * Validates a relationship type name, not a connection; the object id only fills the message.
    * On failure the extracted code is placed in message as well as in code.
    */
   private JsonObject checkRelationshipType(matrix.db.Context ctx,String rel,String markup,String objectId) throws MatrixException {
      JsonObjectBuilder errorobject = Json.createObjectBuilder();
      errorobject.add("code", "");
      errorobject.add("message", "");
      errorobject.add("detailedMessage", "");
      String errorMessage = "";
      String errorDetailMessage = "";
      String errorCode = "";
      try {
         MqlUtil.mqlCommand(ctx, "print relationship $1 select $2 dump", new String[]{rel,"name"});
      } catch(Exception e) {
         errorMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
               ".general.error");
         errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<operation>", markup);
         errorMessage = FrameworkUtil.findAndReplace(errorMessage, "$<object>", objectId);
         errorDetailMessage = EnoviaResourceBundle.getProperty(ctx, "emxRequirementsStringResource", ctx.getLocale(), "emxRequirements.webservices" +
               ".relationship.error");
         errorDetailMessage = FrameworkUtil.findAndReplace(errorDetailMessage, "$<rel>", rel);
         if(e.toString().contains("Error")) {
            errorCode = e.toString().split(":")[1];
         } else {
            errorCode = "Unknown";
         }
         errorobject.add("code", errorCode);
         errorobject.add("message", errorCode);
         errorobject.add("detailedMessage", errorDetailMessage);
         return errorobject.build();
      }
      return errorobject.build();
   }

}
