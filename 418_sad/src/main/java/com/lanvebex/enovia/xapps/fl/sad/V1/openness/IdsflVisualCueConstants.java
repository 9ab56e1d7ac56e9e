/*
 * Holds the JSON key names used for visual cue entries and combined convergence settings, plus the
 * ordered set of cue severity levels.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.openness;

public class IdsflVisualCueConstants {
	
	public static final String CUES="cues";
	public static final String CUE_ICON="cueIcon";
	public static final String CUE_LABEL="cueLabel";
	public static final String CUE_SEVERITY="cueSeverity";
	public static final String CUE_ID="cueId";
	
	public static final String COMBINED_CONVERGENCE_INFO="combinedConvergenceInfo";
	public static final String IS_COMBINED_CONVERGENCE_ACTIVATED="isCombinedConvergenceActivated";
	public static final String COMBINED_CONVERGENCE_OPERATOR="combinedConvergenceOperator";
	public static final String COMBINED_CONVERGENCE_DEFINITION="combinedConvergenceDefinition";
	
	/**
	 * Six levels in declared order, COMBINED first and NONE last; ordinal() follows this order.
	 */
	public enum cueSeverity{
		COMBINED,
		CRITICAL,
		ERROR,
		WARNING,
		INFO,
		NONE
	}
	

}
