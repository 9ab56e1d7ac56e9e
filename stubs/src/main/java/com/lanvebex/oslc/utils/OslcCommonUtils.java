/*
 * Stand-in for the PLM platform's OSLC helpers: the application's URL is the server's (scheme, host and port
 * of the request: the applications are served from its root); the store keeps no collaborative spaces and no
 * OSLC resource links.
 */
package com.lanvebex.oslc.utils;

import com.calnera.apps.domain.util.MapList;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import matrix.db.Context;
import matrix.util.StringList;

public class OslcCommonUtils {

    public static String getNormalizedAppUrl(Context context, HttpServletRequest request, HttpServletResponse response) {
        return request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort();
    }

    /** The objects of the types in the collaborative space that meet the where clause: the store keeps no collaborative spaces. */
    public static MapList getCollabSpaceObjects(Context context, String typePattern, String collabSpacePid, String where,
            StringList selects) {
        return new MapList();
    }

    /** The OSLC resource URI of the object: the store links no OSLC resources (empty). */
    public static String getOSLCResourceURI(Context context, String objectId, HttpServletRequest request) {
        return "";
    }
}
