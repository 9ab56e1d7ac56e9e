/* Stand-in for the platform search's request to the action extensions: the user's context and the result objects. */
package com.lanvebex.search_navigate.delegation.utils;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class ActionsHelper {

    private final Context context;
    private final List<ObjectInfo> objects = new ArrayList<>();

    public ActionsHelper(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<ObjectInfo> getObjects() {
        return objects;
    }

    /** The ids of the result objects, in order. */
    public String[] getObjectIDs() {
        return objects.stream().map(ObjectInfo::getObjectId).toArray(String[]::new);
    }

    /** The actions of the result object of that id; null where the result holds no such object. */
    public ActionsPerObject getActionObject(String objectId) {
        for (ObjectInfo object : objects) {
            if (objectId != null && objectId.equals(object.getObjectId())) {
                return object.getActionObject();
            }
        }
        return null;
    }

    private jakarta.json.JsonObject requestData = jakarta.json.JsonValue.EMPTY_JSON_OBJECT;

    /** The data of the search request (its applicative info...); empty where none was given. */
    public jakarta.json.JsonObject getRequestDataJson() {
        return requestData;
    }
}
