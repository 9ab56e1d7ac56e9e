package com.lanvebex.enovia.changecommon.changeimpact;

public interface IECMDSLCChangeImpact 
{
	/**
	 * Returns the impact type as the enum; UNDEFINED is the value left when none of the four known
	 * types applies.
	 */
	ECMDSLCChangeImpactType getECMDSLCImpactType();
	
	/**
	 * return the change impact type (SIGMA_DELTA, REALIZED, PROPOSED, RESOLUTION)
	 * @return Change impact type
	 */ 	
	String getECMDSLCImpactTypeAsString();
	
	/**
	 * returns the pid of the Change linked to this impact
	 * @return String of the pid of the change
	 */
	String getChangePid();
	
	/**
	 * returns the type of the Change linked to this impact
	 * @return String of the TNR of the change
	 */
	String getChangeType();
}
