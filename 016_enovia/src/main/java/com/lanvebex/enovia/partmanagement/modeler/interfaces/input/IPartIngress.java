/*
 * Extends the generic object setters with part-specific inputs: cost, sourcing, unit of measure,
 * weight, lead time, release phase, policy and flags such as spare, end item, configured or change
 * controlled, plus the ids of raw materials and related parts. Several values come in two forms, a
 * general string or boolean setter and fixed-choice shortcuts such as setProcurementIntent_Make,
 * setReleasePhase_Production or setPolicy_ECPart. getService supplies a new PartIngress to fill.
 */
package com.lanvebex.enovia.partmanagement.modeler.interfaces.input;

import com.lanvebex.enovia.partmanagement.modeler.dvo.PartIngress;

import matrix.util.StringList;

/**
 * Public interface reflects the behavior for holding the information specific to Part.
 */
public interface IPartIngress extends IObjectIngress {

	public void setAsSparePart(boolean sparePart);
	public void setEffectivityDate(String effectivityDate);
	public void setEstimatedCost(String estimatedCost);
	public void setMaterialCategory(String materialCategory);
	public void setProductionMakeBuyCode(String productionMakeBuyCode);
	public void setServiceMakeBuyCode(String serviceMakeBuyCode);
	public void setTargetCost(String targetCost);
	public void setUnitofMeasure(String unitofMeasure);
	public void setProcurementIntent(String option);
	public void setProcurementIntent_Make();
	public void setProcurementIntent_Buy();
	public void setAsEndItem(boolean endItem);
	public void setAsVPMVisible(boolean vpmVisible);
	public void setLeadTimeDuration(String leadTimeDuration);
	public void setUOMType(String uomType);
	public void setWeight(String weight);
	public void setChangeControlled(boolean changeControlled);
	public void setReleasePhase_Development();
	public void setReleasePhase_Production();
	public void setReleasePhase(String releasePhase);
	public void setSpecificationTitle(String specificationTitle);
	public void setAsConfigured(boolean configuredPart);
	public void setAsVersion(boolean versionPart);
	public void setPolicy_ECPart();
	public void setPolicy_ConfiguredPart();
	public void setType_Part();

	/**
	 * These two id lists are the only getters this interface itself declares, so the same object
	 * carries them back out to whoever consumes it.
	 */
	public void setRawMaterialObjectIds(StringList rawMaterialObjectIdList);
	public StringList getRawMaterialObjectIds();
	public void setRelatedPartObjectIdList(StringList relatedPartObjectIdList);
	public StringList getRelatedPartObjectIdList();

	/**
	 * Returns a new PartIngress on every call.
	 */
	static IPartIngress getService() {
		return new PartIngress();
	}
	
}
