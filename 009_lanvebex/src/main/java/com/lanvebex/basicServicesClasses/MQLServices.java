package com.lanvebex.basicServicesClasses;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.ObjectWithSelect;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Reads admin objects (types, attributes...) with MQL print commands and answers them as JSON: one object
 * per admin object, each selectable printed a key, a selectable printed several times an array.
 */
public class MQLServices {

    /**
     * The word each kind of admin object is printed with in MQL.
     */
    public enum MQLAdminTypes {
        TYPE_TYPE("type"),
        TYPE_ATTRIBUTE("attribute");

        private final String _mqlName;

        MQLAdminTypes(String iMqlName) { _mqlName = iMqlName; }

        public String getMqlName() { return _mqlName; }
    }

    /** The selected values of each named admin object of the kind that exists, in the order of the names. */
    public static JsonArray getListOfObject(Context iContext, MQLAdminTypes iAdminType, Collection<String> iNames, Collection<String> iSelects) {
        JsonArrayBuilder rList = Json.createArrayBuilder();
        for (String name : iNames) {
            JsonObject holdObject = printAdminObject(iContext, iAdminType, name, iSelects);
            // Missing objects are dropped, so positions in the result need not match positions in
            // the names.
            if (holdObject != null) rList.add(holdObject);
        }
        return rList.build();
    }

    /** The asked properties of each named admin object of the kind that exists, by name. */
    public static Map<String, JsonObject> getPropertiesOfAdminType(Context iContext, MQLAdminTypes iAdminType, Collection<String> iNames, Collection<String> iProperties) {
        // Kept in the order of the names; a name given twice keeps its first place.
        Map<String, JsonObject> rMap = new LinkedHashMap<>();
        for (String name : iNames) {
            JsonObject holdObject = printAdminObject(iContext, iAdminType, name, iProperties);
            if (holdObject != null) rMap.put(name, holdObject);
        }
        return rMap;
    }

    /**
     * A where clause that holds when one of the selects matches one of the values:
     * "S matchlist 'V1,V2' ','" for each select, joined by "||".
     */
    public static StringBuilder createMatchListQuery(List<String> iSelects, List<String> iValues) {
        StringBuilder rQuery = new StringBuilder();
        for (String select : iSelects) {
            if (rQuery.length() > 0) rQuery.append(" || ");
            // Selects [type, name] and values [A, B] give "type matchlist 'A,B' ',' || name
            // matchlist 'A,B' ','"; no selects give an empty clause.
            rQuery.append(select).append(" matchlist '").append(String.join(",", iValues)).append("' ','");
        }
        return rQuery;
    }

    /**
     * The values of the selects of each object (bus) or connection (rel), by id in the order of the ids; a
     * select without value is left out, an id that does not exist gives an empty map.
     */
    public static Map<String, Map<String, StringList>> getMultipleObjectSelect2(Context iContext, List<String> iIds, List<String> iSelects, GenericServiceConstants.MetaType iMetaType) throws MatrixException {
        String[] ids = iIds.toArray(new String[0]);
        StringList selects = new StringList(iSelects);
        // The rows are taken to come one per id in the order of the ids; rows.get(i) is paired
        // with ids[i].
        List<? extends ObjectWithSelect> rows = iMetaType == GenericServiceConstants.MetaType.rel
                ? Relationship.getSelectRelationshipData(iContext, ids, selects)
                : BusinessObject.getSelectBusinessObjectData(iContext, ids, selects);
        Map<String, Map<String, StringList>> rMap = new LinkedHashMap<>();
        for (int i = 0; i < ids.length; i++) {
            Map<String, StringList> values = new LinkedHashMap<>();
            for (String select : iSelects) {
                StringList list = rows.get(i).getSelectDataList(select);
                // Empty lists are dropped, so a select without value and one never asked look
                // alike.
                if (list != null && !list.isEmpty()) values.put(select, list);
            }
            // An id given twice is kept once.
            rMap.put(ids[i], values);
        }
        return rMap;
    }

    /** Prints one admin object with the selectables; null when it does not exist. */
    private static JsonObject printAdminObject(Context iContext, MQLAdminTypes iAdminType, String iName, Collection<String> iSelects) {
        List<String> args = new ArrayList<>();
        // Name and selects go in as $n arguments, not into the command text: two selects give
        // "print type $1 select $2 $3".
        StringBuilder command = new StringBuilder("print ").append(iAdminType.getMqlName()).append(" $1 select");
        args.add(iName);
        for (String select : iSelects) {
            args.add(select);
            command.append(" $").append(args.size());
        }
        String output;
        try {
            output = MqlUtil.mqlCommand(iContext, command.toString(), args.toArray(new String[0]));
        } catch (FrameworkException e) {
            // the admin object does not exist
            return null;
        }
        if (output == null || output.isBlank()) return null;
        // the first line names the object, each other one is "select = value"
        Map<String, List<String>> values = new LinkedHashMap<>();
        String[] lines = output.split("\n");
        // Starts at 1 to skip the first line, which names the object.
        for (int i = 1; i < lines.length; i++) {
            // Lines without " = " are dropped, and so is one that starts with it; the first " = "
            // splits, so a value holding " = " stays whole.
            int equals = lines[i].indexOf(" = ");
            if (equals > 0) values.computeIfAbsent(lines[i].substring(0, equals).trim(), k -> new ArrayList<>()).add(lines[i].substring(equals + 3).trim());
        }
        JsonObjectBuilder rObject = Json.createObjectBuilder();
        values.forEach((key, list) -> {
            // One value gives a string, several an array, so a key can be a string for one object
            // and an array for another.
            if (list.size() == 1) rObject.add(key, list.get(0));
            else rObject.add(key, Json.createArrayBuilder(list));
        });
        return rObject.build();
    }
}
