/* Stand-in for the PLM platform's locate tool of the structure-view services. */
package com.lanvebex.delmia.ppr.nav.utils;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceHandler;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class LocateHelper {

    /** The attributes of the objects through the mask, by id: no CRUD service stands behind the stand-in, so none. */
    public static Map<String, Map<String, Object>> getAttributesForBulkObjectUsingMask(Context context, CommonCRUDProvider.CRUDVersion version,
            List<String> ids, String mask, String type, boolean withNls) {
        return new HashMap<>();
    }

    /** The instances where each object is used, read through the CRUD service with the mask, by id: none stands behind the stand-in, so none. */
    public static Map<String, List<JsonObject>> getWhereUsedResponse(Context context, CommonCRUDProvider.CRUDVersion version,
            List<String> ids, String mask, String instanceType, boolean formatDates) {
        return new HashMap<>();
    }

    /** The JSON objects as an array (none: an empty array). */
    public static ENOXJsonArrayBuilder getJsonArrayBuilderFromJsonObjectList(List<JsonObject> objects) {
        ENOXJsonArrayBuilder array = new ENOXJsonArrayBuilder();
        if (objects != null) {
            for (JsonObject object : objects)
                array.add(object);
        }
        return array;
    }

    /** The date attributes of a mask: the mask definitions are not read by the stand-in, so none. */
    public static List<String> getAttributesWithFormtUsingtMask(Context context, String mask) {
        return new ArrayList<>();
    }

    /** The values with the date attributes formatted: the stand-in formats none, so the values as they are. */
    public static Map<String, Object> getFormatedAttrbuteValues(Context context, Map<String, Object> values, List<String> dateAttributes,
            String id) {
        return values;
    }

    /** The attributes of the object through the mask, read through the CRUD service: none stands behind the stand-in, so none. */
    public static Map<String, Object> getObjectUsingMaskWithReference(Context context, String parentId, String id, String mask,
            String type, Object options, boolean formatDates) {
        return new HashMap<>();
    }

    /** The contents of each parent, read through the CRUD service: none stands behind the stand-in, so none. */
    public static Map<String, List<String>> getContentListFromListParentRef(Context context, List<String> parentIds, String parentType,
            String contentKey, CommonResourceHandler resourceHandler) {
        return new HashMap<>();
    }
}
