/*
 * Stand-in for the PLM platform's CRUD provider of the structure-view services: a buffer of create, read,
 * update and delete entries (maps) run against a database (3DSpace or the index). No CRUD service stands
 * behind the stand-in: entries that write are refused (status CRUD_FAILURE); reads find nothing.
 */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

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
    public static final String From_IDs = "From_IDs";
    public static final String To_IDs = "To_IDs";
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

    private int lastId;
    private CommonCRUDStatusCode statusCode = CommonCRUDStatusCode.CRUD_SUCCESS;
    private String statusMessage = "";

    public CommonCRUDProvider(CRUDVersion version, String database, Context context) {
    }

    public CommonCRUDProvider(String database, Context context) {
    }

    public CommonCRUDProvider(String database, Context context, Map<String, Object> options) {
    }

    public CommonCRUDProvider(CRUDVersion version, String database, Context context, Map<String, Object> options) {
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

    /** Takes the entries: one that is not a read is refused, as no CRUD service stands behind the stand-in. */
    @SuppressWarnings("rawtypes")
    public void invokeAdd(List<? extends Map> entries) {
        for (Map entry : entries) {
            Object action = entry.get(Action);
            boolean read = Action_Read.equals(action) || (action instanceof List && ((List<?>) action).contains(Action_Read));
            if (!read) {
                statusCode = CommonCRUDStatusCode.CRUD_FAILURE;
                statusMessage = "No CRUD service is known to the stand-in";
            }
        }
    }

    public void invokeSave() {
    }

    public CommonCRUDStatusCode getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /** The id saved for a temporary id: nothing is saved. */
    public String getIdFromTempId(String tempId) {
        return null;
    }

    /** The attributes read, by id: none. */
    @SuppressWarnings("rawtypes")
    public <M extends Map> Map<String, M> getMapOfAttributesByPId() {
        return new HashMap<>();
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
