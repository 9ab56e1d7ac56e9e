/*
 * Serves two POST endpoints for a CAPA Request dashboard. Each reads objectId from a JSON body,
 * authenticates the caller, expands that object with DomainObject.getRelatedObjects and returns
 * rows of selected values as JSON. Data sources are followed outward over DataSource and gain a
 * link plus a localized type and state. The CAPA is found inward over InputRequest, limited to the
 * CAPA Project type, and only its first match is returned. Both responses put a serialized array
 * into the string value of data, so clients parse that value again.
 */
package com.lanvebex.enovia.lsa.qic.services.impl;

import com.lanvebex.enovia.lsa.qic.QICUtil;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.i18nNow;

import java.io.IOException;
import java.io.StringReader;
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

import matrix.util.StringList;

/**
 * Root path for both endpoints; each method adds its own sub-path and accepts only POST with a
 * JSON body.
 */
@Path("/CAPARequestDashboardDataService")
public class CAPARequestDashboardDataService extends RestService {

    /**
     * Lists the objects the request reaches through DataSource connections, emitted in expansion
     * order with no removal of repeated ids.
     */
    @POST
    @Path("/getCAPARequestDataSource")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public Response getCAPARequestDataSource(@Context HttpServletRequest request, String strJsondata) {
        matrix.db.Context context = null;
        Response response = null;
        try {
            // If authenticate throws IOException, context stays null, the body is skipped and the
            // 401 built in the catch is returned.
            context = authenticate(request);
        } catch (IOException e5) {
            e5.printStackTrace();
            response = Response.status(Response.Status.UNAUTHORIZED).entity("\"Error\",\"success\":false\"").build();
        }

        if (context != null) {

            String oid = "";
            try {

            	String relTypeDataSource = PropertyUtil.getSchemaProperty(context, "relationship_DataSource");
    
            	 DomainObject objCAPA  = null;
    
                 // objectId must be a string field of a JSON object body; otherwise the reader
                 // throws and the 500 path is taken.
                 String objId = Json.createReader(new StringReader(strJsondata)).readObject().getString("objectId");
    			 objCAPA  = DomainObject.newInstance(context, objId);
    
                 StringList slObjSel = new StringList();
                slObjSel.add(DomainObject.SELECT_ID);
                slObjSel.add(DomainObject.SELECT_TYPE);
                slObjSel.add(DomainObject.SELECT_NAME);
                slObjSel.add(DomainObject.SELECT_REVISION);
                slObjSel.add(DomainObject.SELECT_CURRENT);
                slObjSel.add(DomainObject.SELECT_DESCRIPTION);
                slObjSel.add(DomainObject.SELECT_OWNER);
                slObjSel.add(DomainObject.SELECT_POLICY);
                
                JsonArray DataSources = Json.createArrayBuilder().build();
                
                  
                 // With getTo false and getFrom true, this follows DataSource connections from the
                 // request to its data sources of any type, using no relationship selects or where
                 // clauses.
                 MapList mapObjectList = objCAPA.getRelatedObjects(context,
                 		relTypeDataSource,
                         "*",
                         slObjSel,
                         new StringList(),
                         false,
                         true,
                         (short) 0,
                         "",
                         "",
                         0);
                
                if(mapObjectList.size() > 0){
                    
                    JsonArrayBuilder DataSourcesArray = Json.createArrayBuilder();
                    for (int j = 0; j < mapObjectList.size(); j++) {
                        Map e = (Map)mapObjectList.get(j);
                      
                        JsonObjectBuilder objectRow = Json.createObjectBuilder();
                        for (Object key : e.keySet()) {
                            Object keyValue = e.get(key);
                            
                            objectRow.add((String)key, keyValue.toString());
                            
                            // These fields are added on the id key and read name, type, policy and
                            // current from the same row, so those selects must stay in slObjSel.
                            if(key.equals(DomainObject.SELECT_ID)){

                                objectRow.add("objectLink", QICUtil.getObjectLink(context, keyValue.toString(), (String)e.get(DomainObject.SELECT_NAME)));
                                objectRow.add("i18Type", i18nNow.getTypeI18NString(e.get(DomainObject.SELECT_TYPE).toString(),context.getLocale().getLanguage()));
                                objectRow.add("i18Current", i18nNow.getStateI18NString(e.get(DomainObject.SELECT_POLICY).toString(), e.get(DomainObject.SELECT_CURRENT).toString(), context.getLocale().getLanguage()));
                            }
                        }
                        JsonObject objInformation = null;
                        JsonObject row = objectRow.build();
                        objInformation = Json.createObjectBuilder().build();
                        DataSourcesArray.add(row);
                    }
                    DataSources = DataSourcesArray.build();
                }
    
                // With no results, the DataSources array stays empty rather than being left out.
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
                // Any exception after authentication, including JSON parsing and the expansion,
                // gives a 500 with no body.
                response = Response.serverError().build();
            }
        }
        return response;

    }

    /**
     * Returns the CAPA Project that holds the request through InputRequest as a single-row CAPA
     * array, or an empty array when there is none.
     */
    @POST
    @Path("/getCAPARequestCAPA")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public Response getCAPARequestCAPA(@Context HttpServletRequest request, String strJsondata) {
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
            	String relInputRequest = PropertyUtil.getSchemaProperty(context, "relationship_InputRequest");
            	String typeCAPAProject = PropertyUtil.getSchemaProperty(context, "type_CAPAProject");
                 DomainObject objCAPA  = null;

                 String objId = Json.createReader(new StringReader(strJsondata)).readObject().getString("objectId");
    			 objCAPA  = DomainObject.newInstance(context, objId);
                 
                 StringList slObjSel = new StringList();
                 slObjSel.add(DomainObject.SELECT_ID);
                 slObjSel.add(DomainObject.SELECT_TYPE);
                 slObjSel.add(DomainObject.SELECT_NAME);
                 slObjSel.add(DomainObject.SELECT_REVISION);
                 slObjSel.add(DomainObject.SELECT_CURRENT);
                 slObjSel.add(DomainObject.SELECT_DESCRIPTION);
                 slObjSel.add(DomainObject.SELECT_OWNER);
                 JsonArray CAPA = Json.createArrayBuilder().build();
                 
                   
                  // With getTo true and getFrom false, this looks at objects on the from end of
                  // InputRequest connections to the request, restricted to the CAPA Project type.
                  MapList mapObjectList = objCAPA.getRelatedObjects(context,
                		  relInputRequest,
                  		  typeCAPAProject,
                          slObjSel,
                          new StringList(),
                          true,
                          false,
                          (short) 0,
                          "",
                          "",
                          0);
                 
                 // Only the first result is used, so CAPA holds at most one row. That row carries
                 // just the raw selects, with no link or localized fields, and policy is not
                 // selected.
                 if(mapObjectList.size() > 0){
                     
                     JsonArrayBuilder CAPAArray = Json.createArrayBuilder();
                     Map e = (Map)mapObjectList.get(0);
                   
                     JsonObjectBuilder objectRow = Json.createObjectBuilder();
                     for (Object key : e.keySet()) {
                         Object keyValue = e.get(key);
                         
                         objectRow.add((String)key, keyValue.toString());
                     }
                     JsonObject objInformation = null;
                     JsonObject row = objectRow.build();
                     objInformation = Json.createObjectBuilder().build();
                     CAPAArray.add(row);
                     CAPA = CAPAArray.build();
                 }
     
                 JsonObjectBuilder listObject = Json.createObjectBuilder();
                 listObject.add("CAPA", CAPA);
                 JsonObject obj = listObject.build();
     
                 JsonArray data = Json.createArrayBuilder().build();
                 JsonArrayBuilder o = Json.createArrayBuilder();
                 o.add(obj);
                 data = o.build();
                 String aa = data.toString();
                 // Same envelope as getCAPARequestDataSource, under the CAPA key.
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
