/*
 * Stand-in for the PLM platform's CRUD provider of the structure-view services: a buffer of create, read,
 * update and delete entries (maps of lists) run against the store. A create makes an object of the entry's type (a
 * corpus meta type stands for its back-end type) or, with From_IDs and To_IDs, a connection of the store from the
 * one to the other, and keeps the new physical id for the entry's temporary id; a read gives, by id, the values of
 * the keys asked (the mask keys of the PLM entities, the ends of a connection, else an attribute of that name); an
 * update writes attributes; a delete removes the object or connection. The entries are checked first: one naming
 * an object or type the store does not know fails the whole buffer (status CRUD_FAILURE, its error code and why),
 * and nothing of it is written. The store writes at once: a save has nothing left to do.
 */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Store;

public class CommonCRUDProvider {

    /** The kind of objects the provider works on. */
    public enum CRUDVersion {
        CRUD_VERSION_TRANSLATION, CRUD_VERSION_MBOM, CRUD_VERSION_PROCESS, CRUD_VERSION_RESOURCE, CRUD_VERSION_RESOURCE_ONLY
    }

    public enum CommonCRUDStatusCode {
        CRUD_SUCCESS, CRUD_FAILURE
    }

    public static final String DB_3DSpace = "3DSpace";
    public static final String DB_Index = "Index";

    // keys of a CRUD entry, and the actions
    public static final String Action = "Action";
    public static final String Action_Create = "Create";
    public static final String Action_Read = "Read";
    public static final String Action_Update = "Update";
    public static final String Action_Delete = "Delete";
    public static final String Type = "Type";
    public static final String Id = "Id";
    // the ends of a connection (the callers that spell the keys out write From_IDs and TO_IDs)
    public static final String From_IDs = "From_IDs";
    public static final String To_IDs = "TO_IDs";
    // the key of the expand filter in an expand payload
    public static final String Expand_Filter_Key = "expandFilter";
    // the key of the specialized extensions of an entry
    public static final String Extensions = "Extensions";
    public static final String Select_Attrs = "Select_Attrs";
    // an option: the provider does not check the ids
    public static final String IgnoreIDCheck = "IgnoreIDCheck";
    // options: the format of the dates read, and whether values are formatted
    public static final String DateFormat = "DateFormat";
    public static final String AttributeFormatting = "AttributeFormatting";

    // the attributes of the PLM entities (objects) and instances (connections) behind the keys of the corpus masks (the one
    // key map of the CRUD services: the work order CRUD versions run through this provider, FLDataAccess writes by it)
    public static final Map<String, String> ENTITY_KEYS = Map.ofEntries(Map.entry("id", "physicalid"), Map.entry("type", "type"),
            Map.entry("name", "attribute[PLMEntity.PLM_ExternalID]"), Map.entry("title", "attribute[PLMEntity.V_Name]"),
            Map.entry("description", "attribute[PLMEntity.V_description]"), Map.entry("revision", "revision"), Map.entry("state", "current"),
            Map.entry("owner", "owner"), Map.entry("created", "originated"), Map.entry("modified", "modified"), Map.entry("cestamp", "cestamp"));
    public static final Map<String, String> INSTANCE_KEYS = Map.of("id", "physicalid", "type", "type", "name",
            "attribute[PLMInstance.PLM_ExternalID]", "title", "attribute[PLMInstance.V_Name]", "description",
            "attribute[PLMInstance.V_description]");
    // the keys of an entry that are not attributes
    private static final List<String> ENTRY_KEYS = List.of(Action, Type, Id, From_IDs, To_IDs, Select_Attrs, Extensions);

    private final Context context;
    private int lastId;
    private CommonCRUDStatusCode statusCode = CommonCRUDStatusCode.CRUD_SUCCESS;
    private String statusMessage = "";
    // the physical id created (or read) for each temporary id, and the values read by physical id
    private final Map<String, String> idsByTempId = new HashMap<>();
    private final Map<String, Map<String, Object>> attributesByPId = new LinkedHashMap<>();

    public CommonCRUDProvider(CRUDVersion version, String database, Context context) {
        this.context = context;
    }

    public CommonCRUDProvider(String database, Context context) {
        this.context = context;
    }

    public CommonCRUDProvider(String database, Context context, Map<String, Object> options) {
        this.context = context;
    }

    public CommonCRUDProvider(CRUDVersion version, String database, Context context, Map<String, Object> options) {
        this.context = context;
    }

    /** A temporary id for a new entry. */
    public String getNewId() {
        return "temp" + (++lastId);
    }

    /** Adds the value to the values of the key in the entry (a list given is taken as the values). */
    @SuppressWarnings("unchecked")
    public void addEntryToCRUDMap(Map<String, ?> entry, String key, Object value) {
        Map<String, Object> values = (Map<String, Object>) entry;
        Object old = values.get(key);
        List<Object> list = old instanceof List ? new ArrayList<>((List<Object>) old) : new ArrayList<>();
        if (value instanceof List)
            list.addAll((List<Object>) value);
        else
            list.add(value);
        values.put(key, list);
    }

    /** Checks the entries, then runs them on the store; an entry that fails the check fails them all, none run. */
    @SuppressWarnings("rawtypes")
    public void invokeAdd(List<? extends Map> entries) {
        Store store = Store.get();
        synchronized (store) {
            java.util.Set<String> created = new java.util.HashSet<>();
            for (Map entry : entries) {
                String failure = check(store, entry, created);
                if (failure != null) {
                    statusCode = CommonCRUDStatusCode.CRUD_FAILURE;
                    statusMessage = failure;
                    return;
                }
            }
            for (Map entry : entries)
                run(store, entry);
        }
    }

    /** The store wrote the entries when they were added. */
    public void invokeSave() {
    }

    public CommonCRUDStatusCode getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /** The physical id created (or read) for a temporary id; null for one the provider did not run. */
    public String getIdFromTempId(String tempId) {
        return idsByTempId.get(tempId);
    }

    /** The values read, by physical id. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public <M extends Map> Map<String, M> getMapOfAttributesByPId() {
        return (Map<String, M>) (Map) attributesByPId;
    }

    /** Why the entry cannot run (its error code and the object or type at fault), null when it can; created: the temporary ids of the creates before it. */
    @SuppressWarnings("rawtypes")
    private String check(Store store, Map entry, java.util.Set<String> created) {
        String action = first(entry, Action);
        if (Action_Create.equals(action)) {
            if (backEndType(first(entry, Type)) == null)
                return "TYPE_INVALID;" + first(entry, Type);
            for (String end : new String[] {From_IDs, To_IDs}) {
                if ((entry.containsKey(From_IDs) || entry.containsKey(To_IDs)) && resolve(store, first(entry, end)) == null
                        && !created.contains(first(entry, end)))
                    return "CREATE_FAILED;" + first(entry, end);
            }
            created.add(first(entry, Id));
        } else if (Action_Update.equals(action) || Action_Delete.equals(action)) {
            if (resolve(store, first(entry, Id)) == null)
                return (Action_Update.equals(action) ? "UPDATE_FAILED;" : "DELETE_FAILED;") + first(entry, Id);
        } else if (!Action_Read.equals(action)) {
            return "invalidArg;" + action;
        }
        return null;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void run(Store store, Map entry) {
        String action = first(entry, Action);
        String user = context == null ? "" : context.getUser();
        if (Action_Create.equals(action)) {
            String type = backEndType(first(entry, Type));
            String created;
            Map<String, String> attributes;
            List<String> interfaces;
            if (entry.containsKey(From_IDs) || entry.containsKey(To_IDs)) {
                Store.Rel rel = store.connect(type, resolve(store, first(entry, From_IDs)),
                        resolve(store, first(entry, To_IDs)), user);
                created = rel.physicalId;
                attributes = rel.attributes;
                interfaces = rel.interfaces;
            } else {
                List<String> policies = store.policies(type);
                Store.Obj obj = store.create(type, "", "", policies.isEmpty() ? "" : policies.get(0),
                        context == null ? "" : context.getVault().getName(), user);
                obj.name = obj.physicalId;
                created = obj.physicalId;
                attributes = obj.attributes;
                interfaces = obj.interfaces;
            }
            write(entry, attributes, interfaces, store.object(created) != null ? ENTITY_KEYS : INSTANCE_KEYS);
            if (first(entry, Id) != null)
                idsByTempId.put(first(entry, Id), created);
        } else if (Action_Update.equals(action)) {
            String id = resolve(store, first(entry, Id));
            Store.Obj obj = store.object(id);
            Store.Rel rel = obj == null ? store.rel(id) : null;
            write(entry, obj != null ? obj.attributes : rel.attributes, obj != null ? obj.interfaces : rel.interfaces,
                    obj != null ? ENTITY_KEYS : INSTANCE_KEYS);
            if (obj != null)
                obj.modified = new java.util.Date();
        } else if (Action_Delete.equals(action)) {
            String id = resolve(store, first(entry, Id));
            if (store.object(id) != null)
                store.delete(id);
            else
                store.disconnect(id, user);
        } else {
            read(store, entry);
        }
    }

    /** Reads the keys asked of the ids of the entry, or of the connections of its type from (to) its From_IDs (To_IDs). */
    @SuppressWarnings("rawtypes")
    private void read(Store store, Map entry) {
        List<String> ids = new ArrayList<>();
        String ends = entry.containsKey(From_IDs) ? From_IDs : entry.containsKey(To_IDs) ? To_IDs : null;
        if (ends != null) {
            String type = backEndType(first(entry, Type));
            for (Object end : values(entry, ends)) {
                String id = resolve(store, String.valueOf(end));
                for (Store.Rel rel : id == null ? new ArrayList<Store.Rel>() : store.rels(id, type, ends.equals(From_IDs)))
                    ids.add(rel.physicalId);
            }
            if (!ids.isEmpty() && first(entry, Id) != null)
                idsByTempId.put(first(entry, Id), ids.get(0));
        } else {
            for (Object id : values(entry, Id))
                ids.add(String.valueOf(id));
        }
        for (String id : ids) {
            Store.Obj obj = store.object(id);
            Store.Rel rel = obj == null ? store.rel(id) : null;
            if (obj == null && rel == null)
                continue;
            Map<String, Object> read = new LinkedHashMap<>();
            for (Object key : values(entry, Select_Attrs)) {
                Object value = value(store, obj, rel, String.valueOf(key));
                if (value != null)
                    read.put(String.valueOf(key), value);
            }
            attributesByPId.put(obj != null ? obj.physicalId : rel.physicalId, read);
        }
    }

    /** The value of a key of the object or connection: a mask key of the PLM entities, an end of the connection, else an attribute. */
    private static Object value(Store store, Store.Obj obj, Store.Rel rel, String key) {
        if (rel != null && (From_IDs.equals(key) || To_IDs.equals(key))) {
            String end = From_IDs.equals(key) ? rel.from : rel.to;
            Store.Obj endObj = store.object(end);
            Store.Rel endRel = endObj == null ? store.rel(end) : null;
            return endObj != null ? List.of(endObj.physicalId) : endRel != null ? List.of(endRel.physicalId) : null;
        }
        String selectable = (obj != null ? ENTITY_KEYS : INSTANCE_KEYS).get(key);
        if (selectable != null)
            return obj != null ? store.select(obj, selectable) : store.select(rel, selectable);
        return (obj != null ? obj.attributes : rel.attributes).get(key);
    }

    /** Writes the attributes of the entry (a map value gives its own attributes, as an extension's) and its extensions. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void write(Map entry, Map<String, String> attributes, List<String> interfaces, Map<String, String> keys) {
        for (Object extension : values(entry, Extensions)) {
            if (!interfaces.contains(String.valueOf(extension)))
                interfaces.add(String.valueOf(extension));
        }
        for (Object key : entry.keySet()) {
            if (ENTRY_KEYS.contains(key))
                continue;
            Object value = values(entry, String.valueOf(key)).isEmpty() ? null : values(entry, String.valueOf(key)).get(0);
            if (value instanceof Map) {
                ((Map<Object, Object>) value).forEach((name, each) -> attributes.put(String.valueOf(name), String.valueOf(each)));
                continue;
            }
            attributes.put(attributeName(keys, String.valueOf(key)), value == null ? "" : String.valueOf(value));
        }
    }

    /** The attribute a key writes: the one behind it in the key map (ENTITY_KEYS, INSTANCE_KEYS), else the key itself. */
    public static String attributeName(Map<String, String> keys, String key) {
        String selectable = keys.get(key);
        return selectable != null && selectable.startsWith("attribute[") ? selectable.substring(10, selectable.length() - 1) : key;
    }

    /** The store id of an object or connection named by its id, physical id or the temporary id of an entry run before. */
    private String resolve(Store store, String id) {
        if (id == null)
            return null;
        String created = idsByTempId.get(id);
        String known = created != null ? created : id;
        Store.Obj obj = store.object(known);
        Store.Rel rel = obj == null ? store.rel(known) : null;
        return obj != null ? obj.id : rel != null ? rel.id : null;
    }

    /** The back-end type of a type: a corpus meta type (corpus:Type) stands for its type card's; null where the card names none. */
    private String backEndType(String type) {
        if (type == null || type.indexOf(':') < 0)
            return type;
        try {
            return ENOCorpusRegistryManager.getRegistryManager().getBETypeFromMetaType(
                    ENOXContextManager.getContextManager().getXContext(context), type);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("rawtypes")
    private static String first(Map entry, String key) {
        List<?> values = values(entry, key);
        return values.isEmpty() || values.get(0) == null ? null : String.valueOf(values.get(0));
    }

    @SuppressWarnings("rawtypes")
    private static List<?> values(Map entry, String key) {
        Object value = entry.get(key);
        return value instanceof List ? (List<?>) value : value == null ? List.of() : List.of(value);
    }

    /** The attributes of the objects, by id, read from the store: the basics (type, name, revision, ...) and the attributes asked. */
    public static Map<String, Map<String, Object>> getProperties(Context context, String database, java.util.Collection<String> ids,
            List<String> attributes) {
        Map<String, Map<String, Object>> result = new HashMap<>();
        for (String id : ids) {
            matrix.db.Store.Obj obj = matrix.db.Store.get().object(id);
            if (obj == null)
                continue;
            Map<String, Object> values = new HashMap<>();
            for (String attribute : attributes) {
                String value = matrix.db.Store.get().select(obj, attribute);
                if (value == null)
                    value = obj.attributes.get(attribute);
                if (value != null)
                    values.put(attribute, value);
            }
            result.put(id, values);
        }
        return result;
    }
}
