package com.lanvebex.enovia.unifiedchange.changedata.changeimpact;

import com.lanvebex.enovia.changecommon.changeimpact.ECMChangeImpactType;
import com.lanvebex.enovia.changecommon.changeimpact.ECMDSLCChangeImpactType;

/**
 * Maps a change impact kind to its type value and to both ECM impact enumerations.
 */
public interface ChangeImpactType {

	/**
	 * Type value of this change impact type
	 * @return result value type
	 */
	public abstract String getTypeValue();

	
	/**
	 * Translate to ECMChangeImpactType
	 * @return the matching ECMChangeImpactType
	 */
	public abstract ECMChangeImpactType getECMImpactType();

	
	/**
	 * Translate to ECMDSLCChangeImpactType
	 * @return the matching ECMDSLCChangeImpactType
	 */
	public abstract ECMDSLCChangeImpactType getECMDSLCImpactType();
}
