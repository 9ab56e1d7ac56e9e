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
}
