package com.lanvebex.enovia.changecommon.changeimpact;

/** 
 * Describes the type of change impact. 
 * @see IChangeImpact
 */
public enum ECMChangeImpactType {
	/** An intermediate change impact from a proposal to a resolution */
	SIGMA_DELTA,
	/** Proposed change impact (from impact analysis) */
	PROPOSED,
	/** Resolution of a change action or change request (from change action attachment or change request resolution links) */   
	RESOLUTION,
	/** Final result of a change order */
	REALIZED,
	/** Description of a raw change request */
	CHANGE_REQUEST,
	/** Proposed change impact for an impact analysis */
	IMPACT_ANALYSIS
}
