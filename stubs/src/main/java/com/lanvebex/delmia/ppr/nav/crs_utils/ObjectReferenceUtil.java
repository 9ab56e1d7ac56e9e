/*
 * Stand-in for the PLM platform's object reference tools of the structure-view services: the reference (source,
 * type, identifier, relative path) of an object for another application. The store keeps no linkable data
 * (as DELPPRLinkableData), so a reference holds nothing.
 */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

public class ObjectReferenceUtil {

    public static ENOXJsonObjectBuilder getReferencedObject(Context context, String id) {
        return new ENOXJsonObjectBuilder();
    }

    public static ENOXJsonObjectBuilder getReferencedObjectMetatypePublicURI(Context context, int version, String id) {
        return new ENOXJsonObjectBuilder();
    }

    public static Map<String, Object> getReferencedObjectPropertiesEx(Context context, String id) {
        return new HashMap<>();
    }

    public static Map<String, Object> getReferencedObjectProperties(Context context, String id) {
        return new HashMap<>();
    }

    /** The public URL of the dictionary service: no such service here, so none. */
    public static String getDicoServicePublicURL(Context context) {
        return "";
    }

    public static Map<String, Object> getReferencedObjectProperties(Context context, String attribute, String id, String objectId) {
        return new HashMap<>();
    }

    public static Map<String, Object> getReferencedObjectPropertiesEx_NonCRS(Context context, String parentId, String id, String type) {
        return new HashMap<>();
    }
}
