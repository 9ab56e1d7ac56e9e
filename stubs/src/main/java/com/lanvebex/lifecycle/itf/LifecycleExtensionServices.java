/*
 * Stand-in for the PLM platform's lifecycle extension services: the completion of a command's objects by the
 * lifecycle extensions that applications register, and their pre-, before- and post-processing. No extension is
 * registered here: the completion adds no object and refuses none, and each processing step succeeds ({"result":"success"}).
 */
package com.lanvebex.lifecycle.itf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import com.calnera.json.JSONObject;

import matrix.db.Context;

public class LifecycleExtensionServices {

    private static final LifecycleExtensionServices INSTANCE = new LifecycleExtensionServices();

    public static LifecycleExtensionServices getInstance() {
        return INSTANCE;
    }

    /** The completion table of the command's objects: an entry for each id, marked as one of the request. */
    public Hashtable<String, CompletionData> packInitialCompletionTable(List<String> ids, Map<String, Object> options,
            boolean withRelated, CompletionObject completion) {
        Hashtable<String, CompletionData> table = new Hashtable<>();
        for (String id : ids) {
            CompletionData data = new CompletionData();
            data.setInitial(true);
            table.put(id, data);
        }
        return table;
    }

    /** Adds an entry for each object that the table does not hold yet. */
    public void addObjectsToCompletionTable(ArrayList<String> ids, HashMap<String, String[]> info, CompletionObject completion) {
        if (completion.getCompletionTable() == null) {
            completion.setCompletionTable(new Hashtable<>());
        }
        for (String id : ids) {
            completion.getCompletionTable().putIfAbsent(id, new CompletionData());
        }
    }

    /** The ids of the objects that the completion added to the request's. */
    public ArrayList<String> unpackAddedObjectsCompletionTable(Hashtable<String, CompletionData> table, CompletionObject completion) {
        ArrayList<String> added = new ArrayList<>();
        table.forEach((id, data) -> {
            if (!data.isInitial()) {
                added.add(id);
            }
        });
        return added;
    }

    /** The ids of the objects the command may run on. */
    public ArrayList<String> unpackValidCompletionTable(Hashtable<String, CompletionData> table, CompletionObject completion) {
        ArrayList<String> valid = new ArrayList<>();
        table.forEach((id, data) -> {
            if (data.getValidForCommand()) {
                valid.add(id);
            }
        });
        return valid;
    }

    /** The ids of the objects the command may not run on. */
    public ArrayList<String> unpackNotValidCompletionTable(Hashtable<String, CompletionData> table, CompletionObject completion) {
        ArrayList<String> notValid = new ArrayList<>();
        table.forEach((id, data) -> {
            if (!data.getValidForCommand()) {
                notValid.add(id);
            }
        });
        return notValid;
    }

    /** The extensions' pre-processing of the command: none registered, so it succeeds. */
    public JSONObject callPreprocessing(Context context, String command, boolean withRelated, CompletionObject completion) {
        return success();
    }

    /** The extensions' processing before the command runs: none registered, so it succeeds. */
    public JSONObject callBeforeprocessing(Context context, String command, boolean withRelated, CompletionObject completion) {
        return success();
    }

    /** The extensions' processing after the command ran: none registered, so it succeeds. */
    public JSONObject callPostprocessing(Context context, String command, boolean withRelated, CompletionObject completion) {
        return success();
    }

    private static JSONObject success() {
        return new JSONObject(Map.of("result", "success"));
    }
}
