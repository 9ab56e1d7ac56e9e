/*
 * Extends the object view with part-specific values, all returned as strings, such as
 * classification, costs, lead time, unit of measure, weight and release phase. It adds boolean
 * tests for kind, release phase, lifecycle state, policy classification and procurement intent.
 * getUnitValues returns a string map for a given unit-of-measure type.
 */
package com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo;

import java.util.Map;

/**
 * Holds information about the Part. It extends {@link IObjectInfo}.
 *
 */
public interface IPart extends IObjectInfo {

	public String getPartClassification();

	public String getEffectivityDate();

	public String getEstimatedCost();

	public String getLeadTime();

	public String getMaterialCategory();

	public String getProductionMakeBuyCode();

	public String getServiceMakeBuyCode();

	public String getTargetCost();

	public String getUnitOfMeasure();

	public String getDesignPurchase();

	public String getLeadTimeDuration();

	public String getUOMType();

	public String getReleasePhase();

	public String getWeight();

	public String getSpecificationTitle();
	
	/**
	 * Redeclared with the same signature as in IObjectInfo, so one implementation satisfies both
	 * interfaces.
	 */
	@Override
	public String getPolicyClassification();

	public boolean isKindOf_Part();
	
	public boolean isReleasePhase_Development();
	
	public boolean isReleasePhase_Production();
	
	/**
	 * Marked deprecated, so code compiling against it gets a deprecation warning.
	 */
	@Deprecated
	public boolean isChangeControlled();

	public boolean isAllLevelMBOMGenerated();

	public boolean isEndItem();
	
	public boolean isEndItemOverrideEnabled();
	
	public boolean isVPMVisible();

	public boolean isSparePart();
	
	public boolean isVersion();

	public boolean isConfiguredPart();
	
	public boolean isManufacturingPart();
	
	public boolean isInWork();
	
	public boolean isFrozen();

	public boolean isApproved();
	
	public boolean isReleased();
	
	public boolean isObsolete();

	public boolean isPolicyClassification_Unresolved();

	public boolean isPolicyClassification_Production();

	public boolean isPolicyClassification_Equivalent();
	
	public boolean isProcurementIntent_Make();

	public boolean isProcurementIntent_Buy();
	
	public Map<String, String> getUnitValues(String uomType);
}
