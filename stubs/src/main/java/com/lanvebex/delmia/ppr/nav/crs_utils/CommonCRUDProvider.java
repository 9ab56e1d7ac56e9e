/*
 * Stand-in for the PLM platform's CRUD provider of the structure-view services: a buffer of create, read,
 * update and delete entries (maps) run against a database (3DSpace or the index). No CRUD service stands
 * behind the stand-in: entries that write are refused (status CRUD_FAILURE); reads find nothing.
 */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class CommonCRUDProvider {

    /** The kind of objects the provider works on. */
    public enum CRUDVersion {
        CRUD_VERSION_TRANSLATION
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
    public static final String Select_Attrs = "Select_Attrs";
    // an option: the provider does not check the ids
    public static final String IgnoreIDCheck = "IgnoreIDCheck";

    private int lastId;
    private CommonCRUDStatusCode statusCode = CommonCRUDStatusCode.CRUD_SUCCESS;
    private String statusMessage = "";

    public CommonCRUDProvider(CRUDVersion version, String database, Context context) {
    }

    public CommonCRUDProvider(CRUDVersion version, String database, Context context, Map<String, Object> options) {
    }

    /** A temporary id for a new entry. */
    public String getNewId() {
        return "temp" + (++lastId);
    }

    public void addEntryToCRUDMap(Map<String, Object> entry, String key, Object value) {
        entry.put(key, value);
    }

    /** Takes the entries: one that is not a read is refused, as no CRUD service stands behind the stand-in. */
    public void invokeAdd(List<Map<String, Object>> entries) {
        for (Map<String, Object> entry : entries) {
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
    public Map<String, Map<String, Object>> getMapOfAttributesByPId() {
        return new HashMap<>();
    }
}
