/*
 * Holds the object id, release phase and policy of an existing Part, set through plain setters.
 * Yes/no predicates are derived from these values by comparing them with policy constants and
 * phase literals. Each comparison calls equals on the constant or literal, so an unset or null
 * policy or phase gives false rather than an exception.
 */
package com.lanvebex.enovia.partmanagement.modeler.dvo;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPartServiceInstanceInfo;

/**
 * Information of a Part Service Instance
 * This class makes it possible to perform Part Services
 */
public class PartServiceInstanceInfo implements IPartServiceInstanceInfo {

	/** The Part object Id */
	private String objectId;
	
	/** The Part release phase */
	private String releasePhase;
	
	/** The Part policy */
	private String policy;
	
	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPartServiceInstanceInfo#setObjectId(java.lang.String)
	 */
	@Override
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPartServiceInstanceInfo#getObjectId()
	 */
	@Override
	public String getObjectId() {
		return objectId;
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPartServiceInstanceInfo#setReleasePhase(java.lang.String)
	 */
	@Override
	public void setReleasePhase(String releasePhase) {
		this.releasePhase = releasePhase;
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPartServiceInstanceInfo#getReleasePhase()
	 */
	@Override
	public String getReleasePhase() {
		return releasePhase;
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPartServiceInstanceInfo#setPolicy(java.lang.String)
	 */
	@Override
	public void setPolicy(String policy) {
		this.policy = policy;
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPartServiceInstanceInfo#getPolicy()
	 */
	@Override
	public String getPolicy() {
		return policy;
	}

	@Override
	public boolean isConfiguredPart() {
		// True only when the policy equals the configured-part constant exactly. A null policy
		// gives false.
		return PartMgtConstants.POLICY_CONFIGURED_PART.equals(getPolicy());
	}

	@Override
	public boolean isMEPPart() {
		// Works the same way as isConfiguredPart, but checks the manufacturer-equivalent policy
		// constant.
		return PartMgtConstants.POLICY_MANUFACTURER_EQUIVALENT.equals(getPolicy());
	}

	@Override
	public boolean isReleasePhase_Developement() {
		// Compares case-sensitively, so "development" gives false. The literal matches what
		// PartIngress.setReleasePhase_Development stores.
		return "Development".equals(getReleasePhase());
	}

	@Override
	public boolean isReleasePhase_Production() {
		// True only for the exact literal "Production", the value
		// DevelopmentPartService.pushToProduction puts in the new instance info.
		return "Production".equals(getReleasePhase());
	}
}
