/*
 * Declares index access for dspfl objects: fetching several by ID, expanding one by level, and
 * searching a type with ordering and offset/count paging, each returning a JsonObject.
 */
package com.lanvebex.enovia.xapps.dspfl.interfaces;

import jakarta.json.JsonObject;

import java.util.List;
import java.util.Set;

import matrix.db.Context;

public interface IdspflIndex {
	
    public JsonObject fetch(Context ctx, List<String> ids) throws Exception;

    public JsonObject expand(Context ctx, String id, String level, String plugins, Set<String> types) throws Exception;

    public JsonObject search(Context context, String type, String query, String field, String order,Set<String> objsSelectables, int offset, int count) throws Exception;
}
