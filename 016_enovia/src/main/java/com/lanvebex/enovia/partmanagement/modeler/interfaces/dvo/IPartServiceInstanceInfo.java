package com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo;

import com.lanvebex.enovia.partmanagement.modeler.dvo.PartServiceInstanceInfo;

/**
 * Public interface holds the information of the part object that will be 
 * used inside the service instance.
 */
public interface IPartServiceInstanceInfo {

	public void setObjectId(String objectId);
	public String getObjectId();

	public void setReleasePhase(String releasePhase);
	public String getReleasePhase();

	public void setPolicy(String policy);
	public String getPolicy();

	public boolean isConfiguredPart();
	public boolean isMEPPart();
	/**
	 * The spelling "Developement" differs from IPart.isReleasePhase_Development; implementers must
	 * match this exact name.
	 */
	public boolean isReleasePhase_Developement();
	public boolean isReleasePhase_Production();
	
	/**
	 * Each call returns a fresh PartServiceInstanceInfo, so the setters change only that caller's
	 * copy.
	 */
	static IPartServiceInstanceInfo getService() {
		return new PartServiceInstanceInfo();
	}

}
