/*
 * Declares one index search with query, type, system and attribute filters, a filter set and
 * offset and limit paging, returning JSON.
 */
package com.lanvebex.enovia.xapps.dslib.interfaces;

import jakarta.json.JsonObject;

import java.util.Set;

import matrix.db.Context;

public interface IdslibIndex 
{	
	public JsonObject search(Context context, String query, String typefilter, String systemFilter, 
			String reqAttrs, Set<String> filterSets, int offset, int limit) throws Exception;	
		
}
