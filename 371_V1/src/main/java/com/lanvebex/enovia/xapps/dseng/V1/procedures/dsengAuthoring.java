/*
 * Groups the static entry points for authoring engineering items: creating items and instances,
 * detaching, replacing and positioning instances, deleting items, managing enterprise references,
 * switching alternate management and the expand and where-used queries. Most methods get an
 * authoring object from dsengFactory.getAuthoringInstance with the request Context and forward
 * their arguments unchanged, so the behaviour lives in that object. Expand and where-used instead
 * construct dsengEngItemExpandImpl and dsengEngItemLocateImpl directly and turn the returned
 * result map into an HTTP Response. That status becomes 207 once a count reaches a fixed limit,
 * and single-id variants reshape their path id into the list or array form that the bulk methods
 * take.
 */
package com.lanvebex.enovia.xapps.dseng.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.param;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.dseng.V1.implementations.dsengEngItemExpandImpl;
import com.lanvebex.enovia.xapps.dseng.V1.implementations.dsengEngItemLocateImpl;
import com.lanvebex.enovia.xapps.dseng.interfaces.dsengFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/**
 * Holds no fields and every method is static, so each call fetches or builds its collaborator
 * afresh and calls do not depend on each other.
 */
public class dsengAuthoring {

    /**
     * Calls createEngItemsOrdered and returns a List, whereas createEngItemsTemp below sends the
     * same input to createEngItems and gets a Set; the type string "dseng:EngItem" is fixed here
     * rather than read from the request.
     */
    @root(rootType = "dseng:EngItem")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @csrf
    @openAPIProcedure(exposition = Visibility.PUBLIC,
            summary = "Creates engineering items.",
            description = "Creates engineering items.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
            response = "dseng:EngItem", tag = "dseng:EngItem")
    public static List<String> createEngItems(Context context, JsonObject jsonInput) throws Exception {
        return dsengFactory.getAuthoringInstance(context).createEngItemsOrdered(context,jsonInput, "dseng:EngItem");
    }

    //add instance reference from content JsonObject
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @content(contentType = "dseng:EngInstance", rootType = "dseng:EngItem")
    @openAPIProcedure(exposition = Visibility.PUBLIC,
            summary = "Create Engineering Item Instance.",
            description = "Create Engineering Item Instance to an Engineering Item.",
            response = "dseng:EngInstance",bodyTemplate = openAPIProcedure.BodyTemplate.ADD_CONTENT_OBJECT, bodyExample = "com.lanvebex.enovia.xapps.dseng.implementations.dsengOpenAPIImpl.createInstances",
            tag = "default")
    public static List<String> createEngInstances(@context Context context,
                                         @rootID  String rootId,
                                         JsonObject bodyData) throws Exception {
        // rootId is passed as the item under which instances are created; compare
        // createEngInstancesTemp, which takes the parent from the body's "parentID" field instead.
        return dsengFactory.getAuthoringInstance(context).createEngInstancesOrdered(context,rootId,bodyData);
    }

    //delete instances infos. API AUTHORIZATION AOM_VPMReference, AOM_VPMInstance
    @cobot(operation = "dseng:detachEngInstances",
            authorizeOptions = {"AOM_VPMReference","AOM_VPMInstance"})
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = Visibility.PUBLIC,
            summary = "Detach engineering item instances",
            description = "Detach engineering item instances from an Engineering Item version.",
            response = "default",
            bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
            bodyExample = {"EngInst ID1","EngInst ID2","EngInst ID3","..."},tag = "dseng:EngInstance")
    public static ENOXJsonObjectBuilder detachEngInstances(@context Context context,
                                                            JsonArray requestData) throws Exception {
        // The array of instance ids is forwarded as received to deleteEngInstances, the same
        // authoring method used by detachEngInstance and deleteEngInstances below, so all three
        // share its handling of empty or repeated ids.
        return dsengFactory.getAuthoringInstance(context).deleteEngInstances(context,requestData);
    }

    //delete instance infos
    @content(rootType = "dseng:EngItem",contentType = "dseng:EngInstance",operation = content.ContentOperation.DELETE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = Visibility.PUBLIC,
            summary = "Detach engineering item instance",
            description = "Detach engineering item instance from an Engineering Item version.",
            response = "dseng:EngInstance",
            bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
            bodyExample = "EngInst ID1", tag = "default")
    public static ENOXJsonObjectBuilder detachEngInstance(@context Context context,
                                                           @rootID String rootId,
                                                           @contentID String contentId) throws Exception {
        // Wraps the single path id in a one-element JSON array, e.g. contentId "abc" becomes
        // ["abc"], so the bulk deleteEngInstances can serve a single instance.
        JsonArrayBuilder requestData = Json.createArrayBuilder();
        requestData.add(contentId);
        return dsengFactory.getAuthoringInstance(context).deleteEngInstances(context,requestData.build());
    }



    /**
     * Same input and fixed type string as createEngItems, but the result is a Set, so the returned
     * ids carry no ordering promise and duplicates collapse into one entry.
     */
    @cobot(operation = "dseng:createEngItems")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(exposition = Visibility.PRIVATE,
            summary = "Creates engineering items.",
            description = "Creates engineering items from an attribute list.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
            response = "dseng:EngItem", tag = "default")
    public static Set<String> createEngItemsTemp(Context context, JsonObject jsonInput) throws Exception {
        return dsengFactory.getAuthoringInstance(context).createEngItems(context,jsonInput, "dseng:EngItem");
    }

    @cobot(operation = "dseng:createEngInstances")
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = Visibility.PRIVATE,
            summary = "Create Engineering Item Instance.",
            description =  "Create Engineering Item Instance to an Engineering Item.",
            bodyTemplate = openAPIProcedure.BodyTemplate.ADD_CONTENT_OBJECT,
            response = "dseng:EngInstance", tag = "default")
    public static Set<String> createEngInstancesTemp(@context Context context,
                                         @rootID String rootId,
                                         JsonObject bodyData) throws Exception {
        // Reads the parent from the body's "parentID" key rather than from rootId;
        // JsonObject.getString throws if that key is absent or does not hold a string, so the body
        // must carry it.
        String parentId = bodyData.getString("parentID");
        return dsengFactory.getAuthoringInstance(context).createEngInstances(context,parentId,bodyData);
    }

    /**
     * Forwards the whole array to replaceEngInstances with no root or content id, unlike
     * replaceEngInstanceTemp below, which scopes the call by the ids from the path.
     */
    @cobot(operation = "dseng:replaceEngInstances")
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = Visibility.PRIVATE,
            summary = "Replace Engineering Item Instance.",
            description =  "Replace Engineering Item Instance to an Engineering Item.",
            bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
            response = "dseng:EngInstance", tag = "default")
    public static List<String> replaceEngInstancesTemp(@context Context context,
                                                     JsonArray bodyData) throws Exception {
        return dsengFactory.getAuthoringInstance(context).replaceEngInstances(context,bodyData);
    }

    @content(rootType = "dseng:EngItem",contentType = "dseng:EngInstance",operation = content.ContentOperation.REPLACE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = Visibility.PRIVATE,
            summary = "Replace Engineering Item Instance.",
            description =  "Replace Engineering Item Instance to an Engineering Item.",
            bodyTemplate = openAPIProcedure.BodyTemplate.ADD_CONTENT_OBJECT,
            response = "dseng:EngInstance", tag = "default")
    public static List<String>   replaceEngInstanceTemp(@context Context context,
                                          @rootID String rootId,
                                          @contentID String contentId,
                                          JsonObject bodyData) throws Exception {
        // Root id, content id and body are passed in that order, and the list the authoring object
        // returns is the response.
        return dsengFactory.getAuthoringInstance(context).replaceEngInstance(context,rootId,contentId,bodyData);
    }

    /**
     * The position array is forwarded unchanged, and the Set returned by setEngInstancesPosition
     * is the response.
     */
    @cobot(operation = "dseng:setEngInstancesPosition")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(exposition = Visibility.PRIVATE,
            summary = "Modifies engineering items.",
            description = "Modifies engineering items from an attribute list.",
            bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
            response = "dseng:EngInstance", tag = "default")
    public static Set<String> setEngInstancesPosition(Context context, JsonArray jsonInput) throws Exception {
        return dsengFactory.getAuthoringInstance(context).setEngInstancesPosition(context,jsonInput);
    }

    //delete entire references infos
    @cobot(operation = "dseng:deleteEngItems")
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = Visibility.PRIVATE,
            summary = "Deletes engineering items.",
            description = "xxx.",
            response = "default",
            bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
            bodyExample = {"EngItem ID1","EngItem ID2","EngItem ID3","..."},tag = "Delete")
    public static ENOXJsonObjectBuilder deleteEngItems(@context Context context,
                                                        JsonArray requestData) throws Exception {
        // Deletes whole items from an id array through deleteEngReferences; the single-item
        // deleteEngItem below calls a separate deleteEngItem method instead of wrapping its id in
        // an array.
        return dsengFactory.getAuthoringInstance(context).deleteEngReferences(context,requestData);
    }

    //delete instances infos
    @cobot(operation = "dseng:deleteEngInstances")
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = Visibility.PRIVATE,
            summary = "Deletes engineering item instance.",
            description = "xxx.",
            response = "default",
            bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
            bodyExample = {"EngInst ID1","EngInst ID2","EngInst ID3","..."},tag = "Delete")
    public static ENOXJsonObjectBuilder deleteEngInstances(@context Context context,
                                                            JsonArray requestData) throws Exception {
        // Calls the same deleteEngInstances as detachEngInstances and detachEngInstance; only the
        // annotations around the method differ.
        return dsengFactory.getAuthoringInstance(context).deleteEngInstances(context,requestData);
    }

    //enterprise Reference Services
    @param(name = "partNumber")
    @csrf
    @extension(extensionType = "dseng:EnterpriseReference")
    @openAPIProcedure(exposition = Visibility.PUBLIC,
            summary = "Adding Enterprise Reference to an Engineering Item",
            description = "Adding Enterprise Reference to an Engineering Item",
            response = "dseng:EnterpriseReference",bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS,bodyExample = "my Part Number2",
            tag = "dseng:EnterpriseReference")
    public static String  addEnterpriseReference(@context Context context,
                                                       @rootID  String rootId,String value) throws Exception {
        // The root id and the raw value string are forwarded together, and the string returned by
        // addEnterpriseReference is returned as is.
        return dsengFactory.getAuthoringInstance(context).addEnterpriseReference(context,rootId,value);
    }

    /**
     * Has no annotations on the method itself, unlike its neighbours, and returns nothing, so its
     * only effect is the authoring call; failures reach the caller as exceptions.
     */
    public static void  updateEnterpriseReference(@context Context context,
                                                @rootID  String rootId,String value) throws Exception {
        dsengFactory.getAuthoringInstance(context).updateEnterpriseReference(context,rootId,value);
    }

    @cobot(operation = "dseng:createEnterpriseReferences",authorizeOptions ={"AOP_EnterpriseExtension"})
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @csrf
    @openAPIProcedure(exposition = Visibility.PROTECTED,
            summary = "Adding Enterprise Reference to an Engineering Item objects",
            description = "Adding Enterprise Reference to an Engineering Item objects",
            bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
            bodyExample = {"EngItem ID1","EngItem ID2","EngItem ID3","..."},
            response = "dseng:EngItem", tag = "dseng:EnterpriseReference")
    public static Set<String>  createEnterpriseReferences(Context context,
                                                JsonArray jsonInput) throws Exception {
        // The body is an array of item ids, as the body example shows, and the Set of strings from
        // createEnterpriseReferences becomes the response.
        return dsengFactory.getAuthoringInstance(context).createEnterpriseReferences(context,jsonInput);
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @cobot(rootType = "dseng:EngItem", operation = "dseng:detachEnterpriseReference")
    @openAPIProcedure(exposition = Visibility.PROTECTED,
            summary = "Detach enterprise reference from engineering item objects.",
            description = "Detach enterprise reference from engineering item objects.",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default", tag = "dseng:EnterpriseReference")
    public static ENOXJsonObjectBuilder detachEnterpriseReference(@context Context context, @rootID String rootId) throws Exception {
        // Only the root id is passed, and the result builder from detachEnterpriseReference is
        // returned directly.
        return dsengFactory.getAuthoringInstance(context).detachEnterpriseReference(context, rootId);
    }

    @param(name = "AlternateManagementActivation")
    @cobot(operation = "dseng:activateAlternateManagement")
    public static ENOXJsonObjectBuilder activateAlternateManagement(@context Context context,
                                                            String value) throws Exception {
        // The parameter string is forwarded without parsing or checks here, so how its value is
        // read is left entirely to activateAlternateManagement.
        return dsengFactory.getAuthoringInstance(context).activateAlternateManagement(context,value);
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @root(rootType = "dseng:EngItem", operation = root.RootOperation.DELETE )
    @openAPIProcedure(exposition = Visibility.PUBLIC,
            summary = "Deletes an engineering item",
            description = "Deletes an engineering item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default", tag = "dseng:EngItem")
    public static ENOXJsonObjectBuilder deleteEngItem(@context Context context,
                                                            @rootID String itemId) throws Exception {
        // The id taken from the path is passed on as the single item to delete, and the builder
        // returned by deleteEngItem is the response.
        return dsengFactory.getAuthoringInstance(context).deleteEngItem(context,itemId);
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @root(rootType = "dseng:EngItem", operation = root.RootOperation.EXPAND )
    @openAPIProcedure(exposition = Visibility.PUBLIC,
            summary = "Expand an engineering item",
            description = "Expand an engineering item",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default", tag = "dseng:EngItem")
    public static Response expandEngItem(@context Context context, @rootID  String rootId, JsonObject paramData) throws Exception {
        // expandV2 takes a list of roots, so the single path id is wrapped in a one-element list.
        List<String> lstRoot=new ArrayList<>(1);
        lstRoot.add(rootId);
        Map<String, Object> mapRes = new dsengEngItemExpandImpl().expandV2(context,lstRoot, paramData);
        // The map must hold an ENOXJsonObjectBuilder under "ExpandResult" and an Integer under
        // "ReferenceCount"; another type makes the cast throw ClassCastException, and a missing
        // count throws NullPointerException when unboxed to int.
        ENOXJsonObjectBuilder jsonOB = (ENOXJsonObjectBuilder) mapRes.get("ExpandResult");
        // Example: a count of 9999 gives status 200, while 10000 or more gives 207; the JSON body
        // is the same string either way.
        int activeRefCount = (int) mapRes.get("ReferenceCount");
        // 207 Multi-Status when the reference count reaches the limit
        return  Response.status(activeRefCount<10000?Response.Status.OK.getStatusCode():207).entity(jsonOB.getJSONObjectString()).build();
    }

    @root(rootType = "dseng:EngItem", operation = root.RootOperation.LOCATE )
    @csrf
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(exposition = Visibility.PUBLIC,
            summary = "Fetches the dseng item where used.",
            description ="Fetches the dseng item where used." ,
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default")
    public static Response getWhereUsedItems(@context Context context, final JsonObject bodyData) throws Exception {
        // The locate implementation receives the Context both in its constructor and again in the
        // call.
        Map<String, Object> mapRes = new dsengEngItemLocateImpl(context).getWhereUsedItems(context,bodyData);
        // Same key and cast rules as in expandEngItem: "WhereUsedItems" must hold an
        // ENOXJsonObjectBuilder and "WhereUsedItemsCount" an Integer.
        ENOXJsonObjectBuilder jsonOB = (ENOXJsonObjectBuilder) mapRes.get("WhereUsedItems");
        int resultCount = (int) mapRes.get("WhereUsedItemsCount");
        // The limit here is 1000, not the 10000 used by expandEngItem: 999 results give 200, and
        // 1000 or more give 207.
        return  Response.status(resultCount<1000?Response.Status.OK.getStatusCode():207).entity(jsonOB.getJSONObjectString()).build();
    }

}
