/*
 * Declares the creation, update and deletion of base configurations under a parent, and a
 * conversion from a state string to a solver state.
 */
package com.lanvebex.enovia.xapps.dspfl.interfaces;

import jakarta.json.JsonArray;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IdspflBaseConfiguration {

	public String createBaseConfiguration(Context context, String bcParentId, Map dictionary, JsonArray cachedProducts) throws Exception;

	public boolean updateBaseConfiguration(Context context, String bcParentId, List<String> relName, List<Map<String, String>> names_Values, JsonArray cachedProducts) throws Exception;

	/**
	 * Deletion takes an array of parent IDs along with the single base configuration ID.
	 */
	public void deleteBaseConfiguration(Context context, String bcId, String[] bcParentsId) throws Exception;
	
	public String convertBCStateToSolverState(String solverState) throws Exception;

}
