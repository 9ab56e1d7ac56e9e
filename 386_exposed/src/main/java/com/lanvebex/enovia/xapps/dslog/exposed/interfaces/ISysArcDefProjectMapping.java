/*
 * Declares how callers look up project collaborative spaces and project names through a database
 * Context, with failures reported as ENOXException.
 */
package com.lanvebex.enovia.xapps.dslog.exposed.interfaces;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface ISysArcDefProjectMapping {

	/**
	 * Returns a map from each String key to a list of String values.
	 */
	public Map<String, List<String>> getProjectCollaborativeSpaces(Context context) throws ENOXException;

	/**
	 * Takes the flag and the list of ids to look up, and returns a String-to-String map.
	 */
	public Map<String, String> getProjectName(Context context, boolean bReadActualName, List<String> listProjectId) throws ENOXException;
}
