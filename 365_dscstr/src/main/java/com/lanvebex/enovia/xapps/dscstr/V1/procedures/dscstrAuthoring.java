/*
 * Exposes create, replace and delete operations on construction items and their instances as
 * annotated static procedures. The annotations declare each procedure's root or content type, its
 * operation, CSRF checking, parameter template and OpenAPI exposition. Each method holds no state
 * of its own. It asks dscstrFactory for an authoring implementation bound to the caller's context,
 * forwards its arguments, and returns that implementation's result unchanged. No method depends on
 * any other being called first, so all real behaviour, validation and failure handling lives in
 * the implementation the factory returns.
 */
package com.lanvebex.enovia.xapps.dscstr.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dscstr.interfaces.dscstrFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

/**
 * Procedure class for authoring construction items and their instances.
 */
public class dscstrAuthoring {


    /**
     * It creates Construction Items
     * This one uses the default Param template
     */
    @root(rootType = "dscstr:CstrItem")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Creates construction items.",
            description = "Creates construction items.", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dscstr.implementations.dscstrOpenAPIImpl.getPostItemBodyExample",
            response = "dscstr:CstrItem",
            tag = "dscstr:CstrItem")
    public static List<String> createCstrItems(Context context, JsonObject payload) throws Exception {
            // The type string passed here is the same "dscstr:CstrItem" declared in the @root
            // annotation. Keep the two in step if the root type ever changes. The whole payload is
            // handed over as is, and any exception from the implementation propagates to the
            // caller.
            return dscstrFactory.getAuthoringInstance(context).createCstrItemsOrdered( context, payload, "dscstr:CstrItem");
    }

    /**
     * It creates Construction Item Instances to an Construction item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @content(contentType = "dscstr:CstrInstance", rootType = "dscstr:CstrItem")
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Create construction Item Instance.",
            description = "Create construction Item Instance to an construction Item.", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dscstr.implementations.dscstrOpenAPIImpl.getPostInstanceBodyExample",
            response = "dscstr:CstrInstance",
            tag = "default")
    public static List<String> createCstrInstances(@context Context context, @rootID String objectId, JsonObject payload) throws Exception {
            // The instances are created under the item whose id is bound from the route by
            // @rootID. The payload is forwarded untouched, so its shape must match the custom body
            // example named in the annotation.
            return dscstrFactory.getAuthoringInstance(context).createCstrInstancesOrdered(context, objectId, payload);
    }


    /**
     * It deletes a construction item on passing id of the item
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @root(rootType = "dscstr:CstrItem", operation = root.RootOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes a construction item",
            description = "Deletes a construction item", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dscstr:CstrItem")
    public static ENOXJsonObjectBuilder deleteCstrItem(@context Context context, @rootID String objectId) throws Exception {
            // Only the item id is passed. The returned builder comes straight from the
            // implementation, with no response shaping done here.
            return dscstrFactory.getAuthoringInstance(context).deleteCstrItem(context, objectId);
    }



    /*
    * It replaces a Construction Item Instance of a Construction Item
    */
    @content(rootType = "dscstr:CstrItem", contentType = "dscstr:CstrInstance", operation = content.ContentOperation.REPLACE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Replace Construction Item Instance.",
            description = "Replace Construction Item Instance to an Engineering Item.",
            bodyTemplate = openAPIProcedure.BodyTemplate.ADD_CONTENT_OBJECT,
            response = "dscstr:CstrItem",
            tag = "default")
    public static List<String> replaceEngInstanceTemp(@context Context context,
                                               @rootID String objectId, @contentID String contentId,
                                               JsonObject payload) throws Exception {
            // Both ids are forwarded: the root item from @rootID and the instance being replaced
            // from @contentID. This procedure is the only one in the class marked with PRIVATE
            // exposition, while the others are PUBLIC.
            return dscstrFactory.getAuthoringInstance(context).replaceCstrInstance(context, objectId, contentId, payload);
    }



    /**
     * It deletes a construction Item Instance on passing id of the instance
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @content(contentType = "dscstr:CstrInstance", rootType = "dscstr:CstrItem", operation = content.ContentOperation.DELETE)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Deletes a construction instance",
            description = "Deletes a construction instance", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "default",
            tag = "dscstr:CstrItem")
    public static ENOXJsonObjectBuilder deleteCstrInstance(@context Context context, @contentID String contentId) throws Exception {
        // Only the instance id from @contentID reaches the implementation. The owning item's id is
        // not passed, even though the @content annotation names the root type.
        return dscstrFactory.getAuthoringInstance(context).deleteCstrInstance(context, contentId);
    }
}
