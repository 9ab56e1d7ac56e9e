package com.lanvebex.enovia.xapps.flp.util.db.impllinks;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.OccPath;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.Pair;

/**
 * Occurrence link operations IN Input Related
 */
public class OccurrenceLinksInput {

	/**
	 * OccPaths to their distinct, non-empty instance ID paths
	 * 
	 * @param occPaths
	 * @return distinct instance ID paths
	 * @throws ENOXException
	 */
	public static List<List<String>> occpathsToInstanceIDs(List<OccPath> occPaths) throws ENOXException {
		// Drops null or empty paths and keeps the first copy of equal paths, using List.equals, in
		// input order.
		List<List<String>> result = new ArrayList<List<String>>(occPaths == null ? 0 : occPaths.size());

		if (occPaths == null || occPaths.isEmpty())
			return result;

		// This section is to avoid duplication needed
		for (OccPath occPath : occPaths) {
			List<String> path = occPath.path;
			if (ENOXMiscTools.isObjectNullOrEmpty(path))
				continue;
			if (!result.contains(path)) {
				result.add(path);
			}
		}
		return result;
	}

	/**
	 * Construct OccPath List from instance ID
	 * 
	 * @param occurrenceID
	 * @return
	 * @throws ENOXException
	 */
	public static List<OccPath> instanceIDToOccPathList(String occurrenceID) throws ENOXException {
		List<OccPath> occPaths = new ArrayList<>();
		occPaths.add(instanceIDToOccPath(occurrenceID));
		return occPaths;
	}

	public static List<Pair<OccPath, OccPath>> fromToOccPathPairs(String fromID, String toID) throws ENOXException {
		return Collections.singletonList(Pair.make(instanceIDToOccPath(fromID), instanceIDToOccPath(toID)));
	}

	/**
	 * Get ocurrence paths by occurrence ID
	 * 
	 * @param ctx
	 * @param jsonInput
	 * @param occurrencePathKey
	 * @return OccPathMap{key=occurrenceID,value=occurrencePaths}
	 * @throws ENOXException
	 */
	public static Map<String, List<OccPath>> getOccPathsByInstanceID(Context ctx, JsonObject jsonInput, String occurrencePathKey) throws ENOXException {
		// A null or empty JSON input gives an empty map. Every failure, including a missing key of
		// the wrong type, becomes a 500.
		try {
			Map<String, List<OccPath>> occPathMap = new HashMap<>();
			if (jsonInput == null || jsonInput.isEmpty())
				return occPathMap;
			return OccurrenceLinksInput.filterOccPathsByInstanceID(getOccPaths(ctx, jsonInput, occurrencePathKey));
		} catch (Exception e) {
			throw new ENOXException(500, e.getMessage(), e);
		}
	}

	public static List<OccPath> getOccPaths(Context ctx, JsonObject jsonInput, String occurrencePathKey) throws ENOXException {
		try {
			List<OccPath> occPaths = new ArrayList<>();
			JsonArray jsonOccPaths = jsonInput.getJsonArray(occurrencePathKey);
			if (jsonOccPaths == null || jsonOccPaths.isEmpty())
				return occPaths;

			for (int i = 0; i < jsonOccPaths.size(); i++) {
				JsonArray jsonOccPath = jsonOccPaths.getJsonArray(i);
				// Null or empty inner arrays are skipped; a non-string element makes getJsonString
				// throw, which is wrapped as a 500.
				if (jsonOccPath == null || jsonOccPath.isEmpty()) {
					continue;
				}
				List<String> occPath = new ArrayList<>();
				for (int j = 0; j < jsonOccPath.size(); j++) {
					occPath.add(jsonOccPath.getJsonString(j).getString());
				}
				occPaths.add(new OccPath(occPath));
			}
			return occPaths;
		} catch (Exception e) {
			throw new ENOXException(500, e.getMessage(), e);
		}
	}

	/**
	 * Group ocurrence paths by their last instance ID
	 * 
	 * @param occPaths
	 * @return OccPathMap{key=occurrenceID,value=occurrencePaths}
	 * @throws ENOXException
	 */
	private static Map<String, List<OccPath>> filterOccPathsByInstanceID(List<OccPath> occPaths) throws ENOXException {
		// Grouped by the last id of each path, e.g. paths [a,b,x] and [c,x] both end up under key
		// x; paths must be non-empty.
		Map<String, List<OccPath>> occPathMap = new HashMap<>();
		for (OccPath occPath : occPaths) {
			// Key: a part instance ID (RFLPLMInstance)
			List<String> path = occPath.path;
			String instanceID = path.get(path.size() - 1);

			// 1 instance can have multiple path = 1 occurrence id multiple path
			List<OccPath> occurrencePathsPerInstance = new ArrayList<>();
			if (occPathMap.containsKey(instanceID)) {
				occurrencePathsPerInstance = occPathMap.get(instanceID);
			}
			occurrencePathsPerInstance.add(occPath);
			occPathMap.put(instanceID, occurrencePathsPerInstance);
		}
		return occPathMap;
	}

	/**
	 * Instance to OccPath
	 * 
	 * @param occrInstID
	 * @return
	 */
	private static OccPath instanceIDToOccPath(String occrInstID) {
		return new OccPath(Arrays.asList(occrInstID));
	}
}
