/*
 * Declares the two authoring calls for advanced filters: create from a JSON object, or update a
 * named filter's properties from a JSON array.
 */
package com.lanvebex.enovia.xapps.dsadvfilter.interfaces;

import java.util.List;

import javax.json.JsonArray;
import javax.json.JsonObject;

import matrix.db.Context;

public interface IdsadvfilterAuthoring {
	List<String> createAdvancedFilter(Context context, JsonObject jsonInput)  throws Exception;
	List<String> updateAdvancedFilter(Context context, String filtername, JsonArray filterProperties)  throws Exception;
}
