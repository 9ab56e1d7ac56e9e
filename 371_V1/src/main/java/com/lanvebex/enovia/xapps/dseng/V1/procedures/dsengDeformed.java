/*
 * Exposes static entry points for the deformable and deformed extensions of an engineering item:
 * marking an item deformable, setting or removing its deformed data, and locating deformed items
 * from a request body. Each call constructs dsengDeformableImpl or dsengDeformedImpl with the
 * request Context and passes that Context again to the method, so no state is kept between calls.
 * Marking and locating go through dsengDeformableImpl, while setting and removing go through
 * dsengDeformedImpl. The locate query builds an HTTP Response whose status changes to 207 once its
 * result count reaches 1000.
 */
package com.lanvebex.enovia.xapps.dseng.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.dseng.V1.implementations.dsengDeformableImpl;
import com.lanvebex.enovia.xapps.dseng.V1.implementations.dsengDeformedImpl;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonObject;
import jakarta.ws.rs.core.Response;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class dsengDeformed {

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dseng:deformable")
    @openAPIProcedure(exposition = Visibility.PUBLIC,summary = "Adding Deformable Item.",
            description = "Adding Deformable Item.",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response ="dseng:EngItem", tag = "default")
    public static List<String> addDeformable(@context Context context,
                                              @rootID String rootId) throws Exception {
        // Only the root id is used; no request body is read, and the list from setDeformable is
        // returned unchanged.
        return new dsengDeformableImpl(context).setDeformable(context,rootId);
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dseng:deformed")
    @openAPIProcedure(exposition = Visibility.PUBLIC,
            summary = "Adding Deformed for Deformable Item.",
            description = "Adding Deformed for Deformable Item.",
            response = "dseng:EngItem",bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dseng.implementations.dsengOpenAPIImpl.setDeformed",
            tag = "default")
    public static List<String> setDeformed(@context Context context,
                                              @rootID String rootId,
                                              JsonObject jsonObject) throws Exception {
        // The JSON body is forwarded whole together with the root id; its expected shape is
        // decided by dsengDeformedImpl.setDeformed.
        return new dsengDeformedImpl(context).setDeformed(context,rootId,jsonObject);
    }

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dseng:deformed",operation = extension.ExtensionOperation.DELETE)
    @openAPIProcedure(exposition = Visibility.PUBLIC,summary = "Removes Deformed from Deformable",
            description = "Removes Deformed from Deformable",
            bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
            response = "dseng:EngItem", tag = "default")
    public static ENOXJsonObjectBuilder unsetDeformed(@context Context context,
                                                      @rootID String rootId) throws Exception {
        // unsetDeformed returns nothing, so success is shown by not throwing, and the reply is the
        // fixed "Success" builder.
        new dsengDeformedImpl(context).unsetDeformed(context, rootId);
        return ENOXMiscTools.getStandardResponseSuccess("Success");
    }

    @extension(extensionType = "dseng:deformed",operation = extension.ExtensionOperation.LOCATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(exposition = Visibility.PUBLIC,summary = "Fetches the dseng Deformed Items.",
            description = "Fetches the dseng Deformed Items.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dseng.implementations.dsengOpenAPIImpl.getDeformedItemsFromDeformability",
            response = "default")

    public static Response getDeformedItemsFromDeformability(@context Context context,
                                                 final JsonObject bodyData) throws Exception {
        // The map must hold an ENOXJsonObjectBuilder under "WhereUsedItems" and an Integer under
        // "WhereUsedItemsCount"; other types make the casts throw, and a missing count throws
        // NullPointerException when unboxed.
        Map<String, Object> mapRes = new dsengDeformableImpl(context).getAssociatedDeformedItems(context,bodyData);
        ENOXJsonObjectBuilder jsonOB = (ENOXJsonObjectBuilder) mapRes.get("WhereUsedItems");
        // Example: 999 results give status 200, and 1000 or more give 207, with the same JSON body
        // in both cases.
        int resultCount = (int) mapRes.get("WhereUsedItemsCount");
        // 207 Multi-Status when the result count reaches the limit
        return  Response.status(resultCount<1000?Response.Status.OK.getStatusCode():207).entity(jsonOB.getJSONObjectString()).build();
    }

}
