/* Stand-in for the platform's derived-output services (files derived from a representation by converters, held on file servers): no file server and no converter stand behind the in-memory store, so there are no derived outputs here. */
package com.lanvebex.donavservices;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

/** What a derived-output job needs to know of an object: its representations, family and part supply status. */
public class ENODOJobCompletionServices {

    public ENODOJobCompletionServices(Context context) {
    }

    /** Whether the object is a component of a part supplier: no part supply here. */
    public boolean isPartSupplyComponent(String id) {
        return false;
    }

    /** The representation of the object (id to type): none known here. */
    public Map<String, String> getRepresentation(String id) {
        return new HashMap<>();
    }

    /** Whether the object belongs to a product family: no families here. */
    public boolean IsPartOfFamily(String id) {
        return false;
    }

    public Map<String, String> GetModelIdentifier(String id) {
        return new HashMap<>();
    }

    public Map<String, String> GetFamilyIds(String modelId) {
        return new HashMap<>();
    }
}
