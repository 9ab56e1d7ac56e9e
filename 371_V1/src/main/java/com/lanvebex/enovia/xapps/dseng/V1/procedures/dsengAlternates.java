/*
 * Exposes three static entry points for alternate links on an engineering item: adding alternates
 * from a JSON body, removing one alternate by its content id, and listing all alternates of a root
 * item. Each method builds a fresh dsengAlternateItemsImpl and passes it the request Context and
 * the root id, so nothing is shared between calls and no call order is needed. Add and list return
 * the strings the implementation produces, while remove returns a fixed success builder once the
 * implementation returns without throwing.
 */
package com.lanvebex.enovia.xapps.dseng.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.dseng.V1.implementations.dsengAlternateItemsImpl;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

/**
 * Declared final and holding no fields, so every method depends only on its arguments and on the
 * implementation object it creates.
 */
public final class dsengAlternates {

    //add alternate reference to a engineering item
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @content(contentType = "dseng:Alternate", rootType = "dseng:EngItem")
    @openAPIProcedure(exposition = Visibility.PUBLIC,summary = "Create Engineering Item Alternates.",
            description = "Create Engineering Item Alternates to an Engineering Item.",
            response = "dseng:Alternate",bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dseng.implementations.dsengOpenAPIImpl.addAlternates",
            tag = "default")
    public static List<String> addAlternates(@context Context context,
                                              @rootID  String rootId,
                                              JsonObject bodyData) throws Exception {
        // The body is not inspected here; its shape is decided by dsengAlternateItemsImpl.add, and
        // the list it returns becomes the response unchanged.
        return new dsengAlternateItemsImpl().add(context,rootId,bodyData);
    }

    //delete alternate reference to a engineering item
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @content(contentType = "dseng:Alternate", rootType = "dseng:EngItem", operation = content.ContentOperation.DELETE)
    @openAPIProcedure(exposition = Visibility.PUBLIC,
            summary = "Deletes an Alternate Reference object",
            description = "Deletes an Alternate Reference object",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "dseng:Alternate", tag = "default")
    public static ENOXJsonObjectBuilder removeAlternates(@context Context context,
                                                         @rootID  String rootId,
                                                         @contentID  String contentId) throws Exception {
        // remove returns nothing, so a failure can only surface as the thrown exception, and
        // reaching the next line means the removal call completed.
        new dsengAlternateItemsImpl().remove(context, rootId, contentId);
        // The reply is the same fixed "Success" builder whichever alternate was removed; contentId
        // is not echoed back.
        return ENOXMiscTools.getStandardResponseSuccess("Success");
    }

    //get alternate reference to a engineering item
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @content(contentType = "dseng:Alternate", rootType = "dseng:EngItem", operation = content.ContentOperation.FETCHALL )
    @openAPIProcedure(exposition = Visibility.PUBLIC,
            summary = "Gets All Alternate items connected to Primary Engieering item.",
            description = "Gets All Alternate items connected to Primary Engieering item.",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "dseng:Alternate", tag = "default")
    public static List<String> getAlternates(@context Context context,
                                               @rootID String rootId) throws Exception {
        // Only the root id is needed, and the id list from getAlternateReferencePhysicalIdList is
        // returned as is.
        return new dsengAlternateItemsImpl().getAlternateReferencePhysicalIdList(context, rootId);
    }
}
