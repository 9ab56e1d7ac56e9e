/*
 * Maps each organizational resource id to the ordered set of ids met along its path, starting with
 * itself; processOutput fills it through addOrgResource and addPath.
 */
package com.lanvebex.enovia.xapps.dswo.V1.implementations;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class dswoGetOrgResHierarchyOutputPath {

	private Map<String, LinkedHashSet<String>> orgResourcePaths = new HashMap<String, LinkedHashSet<String>>();

	/**
	 * A repeated id keeps its existing set rather than being reset.
	 */
	public void addOrgResource(String id) {
		if (orgResourcePaths.containsKey(id) == false) {
			LinkedHashSet<String> tmpList = new LinkedHashSet<String>();
			tmpList.add(id);
			orgResourcePaths.put(id, tmpList);
		}
	}

	/**
	 * Every key in resItems must already be registered by addOrgResource, or get returns null and
	 * add throws NullPointerException.
	 */
	public void addPath(List<String> resItems, String id) {
		for (String key : resItems) {
			orgResourcePaths.get(key).add(id);
		}
	}

	public Map<String, LinkedHashSet<String>> getOrgResourcePaths() {
		return orgResourcePaths;
	}
}
