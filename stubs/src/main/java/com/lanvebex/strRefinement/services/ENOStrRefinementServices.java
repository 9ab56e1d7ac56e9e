/*
 * Stand-in for the PLM platform's structure refinement services. The refinement engine (public filter
 * specification to persistency and back, filter to expand query) cannot be had here: those calls fail, saying so.
 * The refinements of a root and the root of a refinement answer from the store (see ENOStrRefinementMgt).
 */
package com.lanvebex.strRefinement.services;

import jakarta.json.JsonObject;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.StringList;

public class ENOStrRefinementServices {

    private static ENOStrRefinementException noEngine() {
        return new ENOStrRefinementException("No structure refinement engine available");
    }

    public static JsonObject convertPublicSpecToFilterPersistency(Context context, JsonObject publicSpec)
            throws ENOStrRefinementException {
        throw noEngine();
    }

    public static JsonObject updateFilterPersistencyFromPublicSpec(Context context, String filterId, JsonObject publicSpec)
            throws ENOStrRefinementException {
        ENOStrRefinementMgt.refinement(null, filterId);
        throw noEngine();
    }

    public static JsonObject convertFilterPersistencyToPublicSpec(Context context, String filterId)
            throws ENOStrRefinementException {
        ENOStrRefinementMgt.refinement(null, filterId);
        throw noEngine();
    }

    /** Declared as on the platform, whose expand errors are of the services' own kinds too. */
    public static JsonObject getFilterForExpand(Context context, JsonObject container, JsonObject options)
            throws Exception {
        throw noEngine();
    }

    /** The physical id of the object the refinement filters. */
    public static String getFilteredObject(Context context, String filterId) throws ENOStrRefinementException {
        Store.Obj obj = ENOStrRefinementMgt.refinement(null, filterId);
        return obj.attributes.get(obj.type + ENOStrRefinementMgt.ROOT);
    }

    /** The physical ids of the refinements of this root. */
    public static StringList getFiltersFromRoot(Context context, String rootId) {
        StringList ids = new StringList();
        Store store = Store.get();
        Store.Obj root = rootId == null ? null : store.object(rootId);
        if (root == null) {
            return ids;
        }
        for (Store.Obj obj : store.find("*", "*", "*", "*", "*")) {
            if (root.physicalId.equals(obj.attributes.get(obj.type + ENOStrRefinementMgt.ROOT))) {
                ids.add(obj.physicalId);
            }
        }
        return ids;
    }
}
