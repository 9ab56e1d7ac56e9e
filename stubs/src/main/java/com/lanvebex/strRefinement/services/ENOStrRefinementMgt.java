/*
 * Stand-in for the PLM platform's structure refinement manager: it creates, updates and reads the refinement
 * objects (filters) of a root. They are business objects of the store; the stand-in keeps title, description,
 * filtered root and filter specification as attributes of the object, so what a caller writes a later read returns.
 */
package com.lanvebex.strRefinement.services;

import java.io.StringReader;

import matrix.db.Context;
import matrix.db.Store;

public class ENOStrRefinementMgt {

    static final String TITLE = ".Title";
    static final String DESCRIPTION = ".description";
    static final String ROOT = ".rootPhysicalId";
    static final String SPEC = ".filterSpec";
    static final String ROLE = ".userRole";

    /** The version of the specification format the platform writes. */
    public String getCurrentSpecVersion() {
        return "1";
    }

    /** The name a new refinement gets: the stand-in has no name generator, the default given. */
    public String getDefaultName(String type, Context context, String defaultName) {
        return defaultName;
    }

    public jakarta.json.JsonObject createStrRefinement(String type, Context context, String name, String description,
            jakarta.json.JsonArray filterSpecs, String rootId, String title, String role) throws ENOStrRefinementException {
        Store store = Store.get();
        Store.Obj root = rootId == null ? null : store.object(rootId);
        if (root == null) {
            throw new ENOStrRefinementException("Filtered object not found: " + rootId);
        }
        Store.Obj obj = store.create(type, name, "", "", context.getVault().getName(), context.getUser());
        write(obj, type, description, filterSpecs, title);
        obj.attributes.put(type + ROOT, root.physicalId);
        obj.attributes.put(type + ROLE, role == null ? "" : role);
        return jakarta.json.Json.createObjectBuilder().add("filterId", obj.physicalId).build();
    }

    public void updateStrRefinement(String type, Context context, String name, String description,
            jakarta.json.JsonArray filterSpecs, String title, String id) throws ENOStrRefinementException {
        Store.Obj obj = refinement(type, id);
        obj.name = name;
        write(obj, type, description, filterSpecs, title);
    }

    /**
     * The refinement with this id: its description under "ENOStrSpecDesc" (filterTitle, filterDescription,
     * rootPhysicalId, filterUIComponents), or null when there is none.
     */
    public jakarta.json.JsonObject getStrRefinementFromId(Context context, String id, int level) {
        Store.Obj obj = Store.get().object(id);
        if (obj == null || !obj.attributes.containsKey(obj.type + ROOT)) {
            return null;
        }
        String spec = obj.attributes.getOrDefault(obj.type + SPEC, "[]");
        jakarta.json.JsonObject desc = jakarta.json.Json.createObjectBuilder()
                .add("filterTitle", obj.attributes.getOrDefault(obj.type + TITLE, ""))
                .add("filterDescription", obj.attributes.getOrDefault(obj.type + DESCRIPTION, ""))
                .add("rootPhysicalId", obj.attributes.get(obj.type + ROOT))
                .add("filterUIComponents", jakarta.json.Json.createReader(new StringReader(spec)).readArray())
                .build();
        return jakarta.json.Json.createObjectBuilder().add("ENOStrSpecDesc", desc).build();
    }

    static Store.Obj refinement(String type, String id) throws ENOStrRefinementException {
        Store.Obj obj = id == null ? null : Store.get().object(id);
        if (obj == null || !obj.attributes.containsKey(obj.type + ROOT) || (type != null && !type.equals(obj.type))) {
            throw new ENOStrRefinementException("Filter not found: " + id);
        }
        return obj;
    }

    private static void write(Store.Obj obj, String type, String description, jakarta.json.JsonArray filterSpecs,
            String title) {
        obj.attributes.put(type + TITLE, title == null ? "" : title);
        obj.attributes.put(type + DESCRIPTION, description == null ? "" : description);
        obj.attributes.put(type + SPEC, filterSpecs == null ? "[]" : filterSpecs.toString());
        obj.modified = new java.util.Date();
    }
}
