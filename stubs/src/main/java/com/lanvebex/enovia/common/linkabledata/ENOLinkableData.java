/*
 * Stand-in for the PLM platform's linkable data service: encodes references to objects (roots) for another
 * application and decodes them back, on the store's objects: a root is an object's type and identifier; a root decodes
 * where its identifier is an object of the store (it is here already: its id), else it fails as for data not found.
 */
package com.lanvebex.enovia.common.linkabledata;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import matrix.db.Context;
import matrix.db.Store;

public class ENOLinkableData {

    public static String decodeRoot(Context context, String source, String type, String identifier, String relativePath,
            String classesWhere, String publicResourceURI, boolean limitDirToRoot) throws ENOLinkableDataException {
        return decodeRoot(context, source, type, identifier, relativePath, limitDirToRoot);
    }

    public static String decodeRoot(Context context, String source, String type, String identifier, String relativePath,
            boolean limitDirToRoot) throws ENOLinkableDataException {
        if (Store.get().object(identifier) == null) {
            throw new ENOLinkableDataException("No linkable data for '" + identifier + "'", false);
        }
        return identifier;
    }

    /** The references that are objects of the store, each with its root (see encodeRoot). */
    public static Map<String, JsonObject> encodeRoots(Context context, List<?> references) throws ENOLinkableDataException {
        Map<String, JsonObject> roots = new LinkedHashMap<>();
        for (Object reference : references) {
            JsonObject root = encodeRoot(context, String.valueOf(reference));
            if (root != null) {
                roots.put(String.valueOf(reference), root);
            }
        }
        return roots;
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

    /**
     * The reference to one object (root) for another application: its type and identifier (physical id); no source nor
     * path (none is known to the stand-in). Null where the reference is no object of the store.
     */
    public static JsonObject encodeRoot(Context context, String reference) throws ENOLinkableDataException {
        Store.Obj obj = Store.get().object(reference);
        return obj == null ? null : Json.createObjectBuilder().add("type", obj.type).add("identifier", obj.physicalId).build();
    }
}
