/*
 * A typed read view of a part, built over the basic and attribute maps of another IObjectInfo and
 * read through the BasicInfo lookups. Most getters return one attribute value by its
 * PartMgtConstants name. The boolean checks compare that value, the policy, the current state or
 * the policy classification with fixed strings. Flag attributes match Yes or true without regard
 * to case, while release phase and procurement intent must match exactly. getUnitValues gathers an
 * attribute that carries units, together with its four companion attributes, into one map.
 */
package com.lanvebex.enovia.partmanagement.modeler.dvo;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IObjectInfo;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPart;

import java.util.HashMap;
import java.util.Map;

public class Part extends BasicInfo implements IPart{

	public Part(IObjectInfo info){
		// Passes the source's maps straight to BasicInfo, so this part reads whatever maps the
		// source's getters hand back.
		super(info.getBasicMap(),info.getAttributeMap());
	}

	/**
	 * API to check if object is Spare Part
	 */
	@Override
	public boolean isSparePart() {
		// Spare part, end item and end-item override are Yes/No attributes; any value other than
		// Yes, in any case, and an absent value both give false.
		return "Yes".equalsIgnoreCase(getAttributeValue(PartMgtConstants.ATTRIBUTE_SPARE_PART));
	}

	/**
	 * API to get Part Classification value
	 */
	@Override
	public String getPartClassification() {
		return getAttributeValue(PartMgtConstants.ATTRIBUTE_PART_CLASSIFICATION);
	}

	/**
	 * API to get Effectivity Date value
	 */
	@Override
	public String getEffectivityDate() {
		return getAttributeValue(PartMgtConstants.ATTRIBUTE_EFFECTIVITY_DATE);
	}

	@Override
	public String getEstimatedCost() {
		return getAttributeValue(PartMgtConstants.ATTRIBUTE_ESTIMATED_COST);
	}

	@Override
	public String getLeadTime() {
		return getAttributeValue(PartMgtConstants.ATTRIBUTE_LEAD_TIME);
	}

	@Override
	public String getMaterialCategory() {
		return getAttributeValue(PartMgtConstants.ATTRIBUTE_MATERIAL_CATEGORY);
	}

	@Override
	public String getProductionMakeBuyCode() {
		return getAttributeValue(PartMgtConstants.ATTRIBUTE_PRODUCTION_MAKE_BUY_CODE);
	}

	@Override
	public String getServiceMakeBuyCode() {
		return getAttributeValue(PartMgtConstants.ATTRIBUTE_SERVICE_MAKE_BUY_CODE);
	}

	@Override
	public String getTargetCost() {
		return getAttributeValue(PartMgtConstants.ATTRIBUTE_TARGET_COST);
	}

	@Override
	public String getUnitOfMeasure() {
		return getAttributeValue(PartMgtConstants.ATTRIBUTE_UNIT_OF_MEASURE);
	}

	@Override
	public boolean isAllLevelMBOMGenerated() {
		return "true".equalsIgnoreCase(getAttributeValue(PartMgtConstants.ATTRIBUTE_ALL_LEVEL_MBOM_GENERATED));
	}

	@Override
	public String getDesignPurchase() {
		return getAttributeValue(PartMgtConstants.ATTRIBUTE_DESIGN_PURCHASE);
	}

	@Override
	public boolean isEndItem() {
		return "Yes".equalsIgnoreCase(getAttributeValue(PartMgtConstants.ATTRIBUTE_END_ITEM));
	}

	@Override
	public boolean isEndItemOverrideEnabled() {
		return "Yes".equalsIgnoreCase(getAttributeValue(PartMgtConstants.ATTRIBUTE_END_ITEM_OVERRIDE_ENABLED));
	}

	@Override
	public boolean isVPMVisible() {
		return "true".equalsIgnoreCase(getAttributeValue(PartMgtConstants.ATTRIBUTE_ISVPMVISIBLE));
	}

	@Override
	public String getLeadTimeDuration() {
		return getAttributeValue(PartMgtConstants.ATTRIBUTE_LEAD_TIME_DURATION);
	}

	@Override
	public String getUOMType() {
		return getAttributeValue(PartMgtConstants.ATTRIBUTE_UOM_TYPE);
	}

	@Override
	public String getReleasePhase() {
		return getAttributeValue(PartMgtConstants.ATTRIBUTE_RELEASE_PHASE);
	}

	@Override
	public boolean isReleasePhase_Development() {
		// The match is exact and case-sensitive, unlike the policy classification checks below.
		return "Development".equals(getReleasePhase());
	}

	@Override
	public boolean isReleasePhase_Production() {
		return "Production".equals(getReleasePhase());
	}

	@Override
	public String getWeight() {
		return getAttributeValue(PartMgtConstants.ATTRIBUTE_WEIGHT);
	}

	@Override
	public boolean isChangeControlled() {
		// Change control here depends only on whether the change-ID attribute key is present,
		// whatever its value; CloneIngress instead stores a ChangeControlled basic value.
		return getAttributeMap()!=null && getAttributeMap().containsKey(PartMgtConstants.ATTRIBUTE_CHANGE_ID);
	}

	@Override
	public boolean isVersion() {
		return "true".equalsIgnoreCase(getAttributeValue(PartMgtConstants.ATTRIBUTE_ISVersion));
	}

	@Override
	public boolean isConfiguredPart() {
		// Also true for any policy whose classification reads Unresolved, not only the
		// configured-part policy.
		return PartMgtConstants.POLICY_CONFIGURED_PART.equals(getPolicy()) || isPolicyClassification_Unresolved();
	}

	@Override
	public boolean isManufacturingPart() {
		return PartMgtConstants.POLICY_MANUFACTURING_PART.equals(getPolicy());
	}

	@Override
	public String getSpecificationTitle() {
		return getAttributeValue(PartMgtConstants.ATTRIBUTE_V_NAME);
	}

	@Override
	public boolean isInWork() {
		return PartMgtConstants.STATE_PART_INWORK.equals(getCurrent());	
	}

	@Override
	public boolean isFrozen() {
		return PartMgtConstants.STATE_PART_FROZEN.equals(getCurrent());	
	}

	@Override
	public boolean isApproved() {
		return PartMgtConstants.STATE_PART_APPROVED.equals(getCurrent());	
	}

	@Override
	public boolean isReleased() {
		return PartMgtConstants.STATE_PART_RELEASE.equals(getCurrent());	
	}

	@Override
	public boolean isObsolete() {
		return PartMgtConstants.STATE_PART_OBSOLETE.equals(getCurrent());	
	}

	@Override
	public boolean isPolicyClassification_Unresolved() {
		return "Unresolved".equalsIgnoreCase(getPolicyClassification());
	}

	@Override
	public boolean isPolicyClassification_Production() {
		return "Production".equalsIgnoreCase(getPolicyClassification());
	}

	@Override
	public boolean isPolicyClassification_Equivalent() {
		return "Equivalent".equalsIgnoreCase(getPolicyClassification());
	}

	@Override
	public boolean isProcurementIntent_Make() {
		// Design means make and Purchase means buy; any other value makes both checks false.
		return "Design".equals(getDesignPurchase());
	}

	@Override
	public boolean isProcurementIntent_Buy() {
		return "Purchase".equals(getDesignPurchase());
	}

	@Override
	public Map<String, String> getUnitValues(String unitValueAttrName) {

		// For an attribute named Weight, this reads Weight, Weight_inputvalue, Weight_inputunit,
		// Weight_dbvalue and Weight_dbunit. It returns them keyed as Weight, inputvalue,
		// inputunit, dbvalue and dbunit, in a new map on each call.
		Map<String, String> unitValues = new HashMap<String, String>();

		String dbValue = getAttributeValue(unitValueAttrName);
		String inputValue = getAttributeValue(unitValueAttrName + "_inputvalue");
		String inputUnit = getAttributeValue(unitValueAttrName + "_inputunit");
		String dbValueNeutral = getAttributeValue(unitValueAttrName + "_dbvalue");
		String dbUnitNeutral = getAttributeValue(unitValueAttrName + "_dbunit");

		unitValues.put(unitValueAttrName,dbValue);
		unitValues.put("inputvalue",inputValue);
		unitValues.put("inputunit",inputUnit);
		unitValues.put("dbvalue",dbValueNeutral);
		unitValues.put("dbunit",dbUnitNeutral);

		return unitValues;
	}

	@Override
	public boolean isKindOf_Part() {
		// True only when the type's kind equals the base part type constant.
		return PartMgtConstants.TYPE_PART.equals(getKindOf());
	}



}
