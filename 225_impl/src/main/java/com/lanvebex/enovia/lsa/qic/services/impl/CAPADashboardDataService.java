/*
 * Serves two POST endpoints for a CAPA dashboard. Each reads objectId from a JSON body,
 * authenticates the caller, expands that object's connections and returns the related objects as
 * JSON rows. Each row copies every selected value as a string, and on its id entry it adds a link,
 * a localized type and a localized state. The data-source endpoint also sets aside related CAPA
 * Requests so it can list, for each data source, which of them share it. The impacted-items
 * endpoint can call a configured program for each item to add a change id. Both wrap the result as
 * a "data" field whose value is a serialized JSON array, so the client must parse that string
 * again.
 */
package com.lanvebex.enovia.lsa.qic.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.qic.QICUtil;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.i18nNow;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import matrix.db.JPO;
import matrix.util.StringList;

@Path("/CAPADashboardDataService")
public class CAPADashboardDataService extends RestService {

    /**
     * Returns the related objects of the given CAPA that are not CAPA Requests, one row per
     * distinct id. Each row's caparequest field holds links to the CAPA Requests, also reached
     * from this CAPA, that point at it as a data source.
     */
    @POST
    @Path("/getCAPADataSources")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public Response getCAPADataSources(@Context HttpServletRequest request, String strJsondata) {
        matrix.db.Context context = null;
        Response response = null;
        try {
            // If authenticate throws IOException, context stays null, the body below is skipped
            // and the 401 response built in the catch is returned.
            context = authenticate(request);
        } catch (IOException e5) {
            e5.printStackTrace();
            response = Response.status(Response.Status.UNAUTHORIZED).entity("\"Error\",\"success\":false\"").build();
        }

        if (context != null) {

            String oid = "";
            try {

                String relTypeDataSource = PropertyUtil.getSchemaProperty(context, "relationship_DataSource");
                String relTypeInputRequest = PropertyUtil.getSchemaProperty(context, "relationship_InputRequest");
                String typeCAPARequest = PropertyUtil.getSchemaProperty(context, "type_CAPARequest");
                // The value of this selectable is compared to TRUE below to tell CAPA Requests
                // apart from the other related objects.
                String selKindOfCAPARequest = QICUtil.getKindOfSelectable(context, typeCAPARequest);

                // For each related object, this selects the ids at the from end of its DataSource
                // connections, meaning the objects that use it as a data source; there can be
                // several, so the value is handled as a list below.
                String selOtherCAPARequest = "to["+relTypeDataSource+"].from.id";
                DomainObject objCAPA = null;

                // The body must be a JSON object with a string objectId; a missing key or
                // malformed body throws and ends in the 500 response.
                String objId = Json.createReader(new StringReader(strJsondata)).readObject().getString("objectId");
                objCAPA = DomainObject.newInstance(context, objId);

                // The relationship pattern is comma-separated so that one expansion covers both
                // relationship types.
                StringBuilder strRel = new StringBuilder();
                strRel.append(relTypeDataSource);
                strRel.append(",");
                strRel.append(relTypeInputRequest);

                StringList slObjSel = new StringList();
                slObjSel.add(DomainObject.SELECT_ID);
                slObjSel.add(DomainObject.SELECT_TYPE);
                slObjSel.add(DomainObject.SELECT_NAME);
                slObjSel.add(DomainObject.SELECT_REVISION);
                slObjSel.add(DomainObject.SELECT_CURRENT);
                slObjSel.add(DomainObject.SELECT_DESCRIPTION);
                slObjSel.add(DomainObject.SELECT_OWNER);
                slObjSel.add(DomainObject.SELECT_POLICY);
                slObjSel.add(selKindOfCAPARequest);
                slObjSel.add(selOtherCAPARequest);
                JsonArray DataSources = Json.createArrayBuilder().build();


                // Expands the CAPA across both relationships for any type ("*"), selecting the
                // object fields above and the connection id, with no where clauses.
                List<Map<String,String>> mapObjectList = QueryUtil.getRelatedObjects(context, objCAPA,
                        strRel.toString(),
                        "*",
                        slObjSel, Helper.stringList("id[connection]"),
                        false,
                        true,
                        (short) 0,
                        null,
                        null);
                Map<String,String> mapOtherCAPARequests = new HashMap<>();
                List<Map<String,String>> mapObjectsResult = new ArrayList<>();
                ArrayList objectsId = new ArrayList();
                // An object can come back more than once, so ids already kept are skipped and the
                // first row for an id wins.
                if (!Helper.isNullOrEmpty(mapObjectList)) {

                    // CAPA Requests are kept aside so they can be linked from the data sources they share
                    for (Map<String,String> mapObj : mapObjectList) {

                        String id = mapObj.get(DomainObject.SELECT_ID);

                        // CAPA Request rows go only into the id-to-name map and never become
                        // output rows.
                        if ("TRUE".equalsIgnoreCase(mapObj.get(selKindOfCAPARequest))) {

                            mapOtherCAPARequests.put(mapObj.get(DomainObject.SELECT_ID),mapObj.get(DomainObject.SELECT_NAME));
                            continue;
                        }
                        if(!objectsId.contains(id)){
                            objectsId.add(id);
                            mapObjectsResult.add(mapObj);
                        }
                        
                    }

                }
                // With no remaining rows, DataSources stays the empty array built above, so the
                // response still carries the DataSources key.
                if(mapObjectsResult.size() > 0){

                JsonArrayBuilder DataSourcesArray = Json.createArrayBuilder();
                for (int j = 0; j < mapObjectsResult.size(); j++) {
                    Map<String,String> e = mapObjectsResult.get(j);

                    JsonObjectBuilder objectRow = Json.createObjectBuilder();
                    for (String key : e.keySet()) {
                        Object keyValue = e.get(key);

                        objectRow.add(key, keyValue.toString());

                        // The display fields are added when the id key is reached and read type,
                        // policy, current and name from the same row, so those selects must stay
                        // in slObjSel.
                        if (key.equals(DomainObject.SELECT_ID)) {

                            objectRow.add("objectLink", QICUtil.getObjectLink(context, keyValue.toString(), e.get(DomainObject.SELECT_NAME)));
                            objectRow.add("i18Type", i18nNow.getTypeI18NString(e.get(DomainObject.SELECT_TYPE).toString(), context.getLocale().getLanguage()));
                            objectRow.add("i18Current", i18nNow.getStateI18NString(e.get(DomainObject.SELECT_POLICY).toString(), e.get(DomainObject.SELECT_CURRENT).toString(), context.getLocale().getLanguage()));
                        }
                        else if(selOtherCAPARequest.equals(key)) {

                            // Only ids present in mapOtherCAPARequests are linked. If a data
                            // source lists R1 and R9 but only R1 was reached from this CAPA,
                            // caparequest becomes the R1 link followed by <br/>.
                            List caparequestID = QICUtil.getCastedMapValue(e, key);
                            StringBuilder object_link = new StringBuilder();

                            for(Object ca_id:caparequestID)
                            {
                                if(mapOtherCAPARequests.containsKey(ca_id)){
                                    object_link.append(QICUtil.getObjectLink(context, (String) ca_id, mapOtherCAPARequests.get(ca_id)));
                                    object_link.append("<br/>");
                                }
                            }
                            objectRow.add("caparequest", object_link.toString());
                        }
                    }
                    JsonObject objInformation = null;
                    JsonObject row = objectRow.build();
                    objInformation = Json.createObjectBuilder().build();
                    DataSourcesArray.add(row);
                }
                DataSources = DataSourcesArray.build();
            }

                // The envelope is a one-element array holding the DataSources object, serialized
                // to text and stored as the string value of data.
                JsonObjectBuilder listObject = Json.createObjectBuilder();
                listObject.add("DataSources", DataSources);
                JsonObject obj = listObject.build();

                JsonArray data = Json.createArrayBuilder().build();
                JsonArrayBuilder o = Json.createArrayBuilder();
                o.add(obj);
                data = o.build();
                String aa = data.toString();
                JsonObject jsonObject = Json.createObjectBuilder().add("data", aa.toString()).build();
                response = Response.ok(jsonObject.toString()).build();

            } catch (Exception e) {

                e.printStackTrace();
                // Any failure after authentication, including schema lookups and JSON parsing,
                // yields a 500 with no body.
                response = Response.serverError().build();
            }
        }
        return response;
    }


    /**
     * Returns the objects related to the given CAPA through RelatedItems, with the same row shape
     * as above plus an optional change value produced by a configured program.
     */
    @POST
    @Path("/getCAPAImpactedItems")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public Response getCAPAImpactedItems(@Context HttpServletRequest request, String strJsondata) {
        matrix.db.Context context = null;
        Response response = null;
        try {
            context = authenticate(request);
        } catch (IOException e5) {
            e5.printStackTrace();
            response = Response.status(Response.Status.UNAUTHORIZED).entity("\"Error\",\"success\":false\"").build();
        }

        if (context != null) {

            String oid = "";
            try {

        		String relTypeRelatedItems = PropertyUtil.getSchemaProperty(context, "relationship_RelatedItems");
                                String objId = Json.createReader(new StringReader(strJsondata)).readObject().getString("objectId");
                 DomainObject objCAPA  = DomainObject.newInstance(context, objId);

                StringList slObjSel = new StringList();
                slObjSel.add(DomainObject.SELECT_ID);
                slObjSel.add(DomainObject.SELECT_TYPE);
                slObjSel.add(DomainObject.SELECT_NAME);
                slObjSel.add(DomainObject.SELECT_REVISION);
                slObjSel.add(DomainObject.SELECT_CURRENT);
                slObjSel.add(DomainObject.SELECT_DESCRIPTION);
                slObjSel.add(DomainObject.SELECT_OWNER);
                slObjSel.add(DomainObject.SELECT_POLICY);

                JsonArray ImpactedItems = Json.createArrayBuilder().build();


                // Rows are used as returned, with no id deduplication.
                List<Map<String,String>> mapObjectList = QueryUtil.getRelatedObjects(context, objCAPA,
                        relTypeRelatedItems,
                        "*",
                        slObjSel, Helper.stringList("id[connection]"),
                        false,
                        true,
                        (short) 0,
                        null,
                        null);
                
                if(mapObjectList.size() > 0){

                JsonArrayBuilder ImpactedItemsArray = Json.createArrayBuilder();
                for (int j = 0; j < mapObjectList.size(); j++) {
                    Map<String,String> e = mapObjectList.get(j);

                    JsonObjectBuilder objectRow = Json.createObjectBuilder();
                    for (String key : e.keySet()) {
                        Object keyValue = e.get(key);

                        objectRow.add(key, keyValue.toString());

                        if (key.equals(DomainObject.SELECT_ID)) {

                            objectRow.add("objectLink", QICUtil.getObjectLink(context, keyValue.toString(), e.get(DomainObject.SELECT_NAME)));
                            objectRow.add("i18Type", i18nNow.getTypeI18NString(e.get(DomainObject.SELECT_TYPE).toString(), context.getLocale().getLanguage()));
                            objectRow.add("i18Current", i18nNow.getStateI18NString(e.get(DomainObject.SELECT_POLICY).toString(), e.get(DomainObject.SELECT_CURRENT).toString(), context.getLocale().getLanguage()));
                            
                            // Configured as "<program>:<method>"
                            String strProgram = Helper.getProperty(context, "QIC.CAPA.ImpactedItems.RelatedChange.Program");

                            // The property is read once per row, and when it is blank no change
                            // key is added. The value must contain a colon because part 1 is taken
                            // as the method name; without one, get(1) throws and the request ends
                            // in a 500.
                            if (!Helper.isNullOrEmpty(strProgram)) {

                                StringList slProgramDetails = FrameworkUtil.split(strProgram, ":");
                                Map<String,String> methodArgs = new HashMap<>();
                                // The program receives a packed map whose objectList holds one
                                // entry carrying this item's id, and its result is cast to String.
                                methodArgs.put("id", keyValue.toString());

                                MapList objectList = new MapList();
                                objectList.add(methodArgs);

                                Map<String,MapList> programMap = new HashMap<String,MapList>();
                                programMap.put("objectList", objectList);

                                String[] strsMethodArgs = JPO.packArgs(programMap);
                                String strChnageId = (String) JPO.invoke(context, slProgramDetails.get(0),
                                        null,
                                        slProgramDetails.get(1),
                                        strsMethodArgs,
                                        String.class);
                                // JSON-P rejects a null String value, so a null result from the
                                // program makes this add throw and fails the whole request.
                                objectRow.add("change", strChnageId);

                            }

                        }
                    }
                    JsonObject objInformation = null;
                    JsonObject row = objectRow.build();
                    objInformation = Json.createObjectBuilder().build();
                    ImpactedItemsArray.add(row);
                }
                ImpactedItems = ImpactedItemsArray.build();
            }

                JsonObjectBuilder listObject = Json.createObjectBuilder();
                listObject.add("ImpactedItems", ImpactedItems);
                JsonObject obj = listObject.build();

                JsonArray data = Json.createArrayBuilder().build();
                JsonArrayBuilder o = Json.createArrayBuilder();
                o.add(obj);
                data = o.build();
                String aa = data.toString();
                // Same envelope as the data-source endpoint, under the ImpactedItems key.
                JsonObject jsonObject = Json.createObjectBuilder().add("data", aa.toString()).build();
                response = Response.ok(jsonObject.toString()).build();

            } catch (Exception e) {

                e.printStackTrace();
                response = Response.serverError().build();
            }
        }
        return response;
    }

}
