/*
 * Multiple-implementation contract for a visual cue: implementers give its ID, label, family and
 * icon, return a boolean array for a JSON array of objects, and build a CueMessageInfo for a name.
 * The optional members default to an empty combined label, ignoring occurrence paths, and
 * returning false from initializeOccurrenceInfo.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.openness;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.openness.IdsflMultipleImplementation;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.OccPath;

import jakarta.json.JsonArray;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IdsflVisualCue extends IdsflMultipleImplementation {
	public String getCueID(Context context);
	public String getCueLabel(Context context);
	public default String getCombinedConvergeCueLabel(Context context) throws ENOXException {
		return "";
	}
	public String getCueFamily(Context context);
	public String getCueIcon(Context context);
	public boolean[] showVisualCue(Context context, JsonArray objects) throws ENOXException;
	public default void setOccPathInfo(Map<String, List<OccPath>> mReferenceToVisualAggOccPaths, Map<String, List<OccPath>> mReferenceToVisualConOccPaths) throws ENOXException {}
	public default boolean initializeOccurrenceInfo() throws ENOXException {
		return false;
		
	}
	public CueMessageInfo getCueMessageInfo(Context context,String name) throws ENOXException;
	
	/**
	 * Defaults to null, so callers must handle cues that have no export info.
	 */
	public default CueExportInfo getCueExportInfo(Context context,String name) throws ENOXException{
		return null;
	}
}
