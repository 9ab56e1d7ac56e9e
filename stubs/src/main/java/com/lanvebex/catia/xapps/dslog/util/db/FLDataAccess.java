/*
 * Stand-in for the PLM platform's logical-definition (dslog) services: creation of logical references and instances
 * of the corpus types (dslog:...). The stand-in knows no corpus type: it creates nothing (no id, no ids), and
 * declares no length limit for titles and names (0).
 */
package com.lanvebex.catia.xapps.dslog.util.db;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonObject;

import matrix.db.Context;

public final class FLDataAccess {

    private FLDataAccess() {
    }

    public static String createReferenceItem(Context context, String source, String type, JsonObject attributes) throws ENOXException {
        return null;
    }

    public static List<String> createReferenceItems(Context context, String rootId, String type, JsonObject[] attributes) throws ENOXException {
        return new ArrayList<>();
    }

    public static String createInstance(Context context, String type, String parentId, String referenceId, JsonObject attributes) throws ENOXException {
        return null;
    }

    public static int getRefTitleMaxLength(Context context) throws ENOXException {
        return 0;
    }

    public static int getInstanceTitleMaxLength(Context context) throws ENOXException {
        return 0;
    }
}
