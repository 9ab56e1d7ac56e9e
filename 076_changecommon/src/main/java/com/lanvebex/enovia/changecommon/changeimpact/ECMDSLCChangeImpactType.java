/*
 * Lists the change impact kinds reported through IECMDSLCChangeImpact, plus an UNDEFINED value.
 */
package com.lanvebex.enovia.changecommon.changeimpact;

public enum ECMDSLCChangeImpactType {
	SIGMA_DELTA,
	PROPOSED,
	RESOLUTION,
	REALIZED,
	UNDEFINED
}
