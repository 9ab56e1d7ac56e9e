package com.lanvebex.enovia.xapps.fl.sad.V1.openness;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.openness.IdsflMultipleImplementation;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.OccPath;

import java.util.List;
import java.util.Map;

import javax.json.JsonArray;

import matrix.db.Context;

/**
 * Openness interface for implementing visual cue services. Make sure to
 * implement one instance per visual cue.
 */
public interface IdsflVisualCue extends IdsflMultipleImplementation {

	/**
	 * @param context
	 * @return the unique identifier for that visual cue (for example
	 *         "flpOutdatedVisualCue")
	 */
	public String getCueID(Context context);

	/**
	 * @param context
	 * @return the label identifier for that visual cue (for example
	 *         "SAD_VC_MAIN_LABEL")
	 */
	public String getCueLabel(Context context);

	/**
	 * @param context
	 * @return specific converged visual cue message when the element is the
	 *         converge port
	 * @throws ENOXException
	 */
	public default String getCombinedConvergeCueLabel(Context context) throws ENOXException {
		// An empty string means no converge-specific label, so the cue shows no dedicated message
		// on a converge port unless an implementation overrides this.
		return "";
	}

	/**
	 * @param context
	 * @return the family identifier for that visual cue (for example
	 *         "SCOPE_VC_TRACEABILITY_BROKEN")
	 */
	public String getCueFamily(Context context);

	/**
	 * @param context
	 * @return the icon identifier for that visual cue (will be used as CSS class)
	 */
	public String getCueIcon(Context context);

	/**
	 * @param context
	 * @param objectIds identifiers of objects for which visual cue is needed
	 * @return for each object, false if visual cue is not needed, true otherwise
	 * @throws ENOXException
	 */
	public boolean[] showVisualCue(Context context, JsonArray objectIds) throws ENOXException;

	/** for cues that need additional information on occurrences */
	/**
	 * Passes information of the mapping between parts and their occurrence path
	 * related to given scope.
	 * 
	 * @param occPathsMap   Map of : key = part logical ref ID, value = list of
	 *                      occurrencePaths
	 * @param enoccPathsMap Map of : key = "physical product" ID, value = list of
	 *                      occurrencePaths
	 */
	public default void setOccPathInfo(Map<String, List<OccPath>> occPathsMap,
			Map<String, List<OccPath>> enoccPathsMap)
			throws ENOXException {
	}

	/**
	 * @return true if this cue is interested in getting occurrence info on the
	 *         objects that will need the visual cue
	 */
	public default boolean initializeOccurrenceInfo() throws ENOXException {
		// By default the cue does not need occurrence paths, so setOccPathInfo is of use only to
		// cues that override this to return true.
		return false;
	}

	/** for cues that require message information */
	/**
	 * @param context
	 * @param cueMessageQualifier a specific string set by implementation for details
	 *                            (like traceability direction...)
	 * @return object {couple (literalKey, fixed label)} that gets you a localized
	 *         message to display to explain what to do to resolve that issue.
	 * @throws ENOXException
	 */
	public CueMessageInfo getCueMessageInfo(Context context, String cueMessageQualifier) throws ENOXException;

	/** for cues that require export information */
	/**
	 * @param context
	 * @param type    for which type to export info
	 * @return object describing the information to export for that objectType.
	 * @throws ENOXException
	 */
	public default CueExportInfo getCueExportInfo(Context context, String type) throws ENOXException {
		// Returning null means this cue exports nothing for the given type, so callers must check
		// for null before using the result.
		return null;
	};

}
