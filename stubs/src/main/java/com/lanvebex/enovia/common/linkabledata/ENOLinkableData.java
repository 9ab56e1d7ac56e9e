/*
 * Stand-in for the PLM platform's linkable data service: encodes references to objects (roots) for another
 * application and decodes them back. The store keeps no linkable data: nothing is encoded, no root decodes.
 */
package com.lanvebex.enovia.common.linkabledata;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import jakarta.json.JsonObject;

import matrix.db.Context;

public class ENOLinkableData {

    public static String decodeRoot(Context context, String source, String type, String identifier, String relativePath,
            String classesWhere, String publicResourceURI, boolean limitDirToRoot) throws ENOLinkableDataException {
        throw new ENOLinkableDataException("No linkable data for '" + identifier + "'", false);
    }

    public static String decodeRoot(Context context, String source, String type, String identifier, String relativePath,
            boolean limitDirToRoot) throws ENOLinkableDataException {
        throw new ENOLinkableDataException("No linkable data for '" + identifier + "'", false);
    }

    public static Map<String, JsonObject> encodeRoots(Context context, List<?> references) throws ENOLinkableDataException {
        return Collections.emptyMap();
    }

    public static String getRelativePath(Object reference, String publicResource) {
        return null;
    }

    /** The source (service URL) of this server's data: none is known to the stand-in, so it throws. */
    public static String getSource(Context context) throws ENOLinkableDataException {
        throw new ENOLinkableDataException("No source is known to the stand-in", false);
    }

    /** The URI of the public resource that serves objects of the type: the store keeps no linkable data, none (null). */
    public static String getPublicResourceURI(Context context, String type) {
        return null;
    }

    /** The reference to one object (root) for another application: the store keeps no linkable data, none (null). */
    public static JsonObject encodeRoot(Context context, String reference) throws ENOLinkableDataException {
        return null;
    }
}
