/*
 * Collects the input values for creating or updating a Part. Each setter turns a typed value into
 * a named attribute or basic through the inherited setAttribute, setBasics, setPolicy and setType,
 * and booleans become the exact string literal each attribute expects. The shortcut methods for
 * release phase, procurement intent, policy and type pass fixed values into those same setters, so
 * a later call overwrites an earlier one for the same key. Two id lists, for related parts and for
 * raw materials, are created on first access and only grow, because their setters append rather
 * than replace.
 */
package com.lanvebex.enovia.partmanagement.modeler.dvo;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress;

import matrix.util.List;
import matrix.util.StringList;

/**
 * Implementation for tolerated attributes of an ingress DVO
 */
public class PartIngress extends ObjectIngress implements IPartIngress {

	/** The related part object ids */
	private StringList relatedPartObjectIdList;

	/** The raw material object ids */
	private StringList rawMaterialObjectIdList;

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setAsSparePart(boolean)
	 */
	@Override
	public void setAsSparePart(boolean asSparePart) {
		// Spare Part takes the words "Yes"/"No", unlike VPM visibility and version, which take
		// "TRUE"/"FALSE", and the basics, which take "True"/"False". Keep the spelling each
		// attribute uses when adding or changing a boolean setter.
		setAttribute(PartMgtConstants.ATTRIBUTE_SPARE_PART, asSparePart ? "Yes" : "No");
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setEffectivityDate(java.lang.String)
	 */
	@Override
	public void setEffectivityDate(String effectivityDate) {
		setAttribute(PartMgtConstants.ATTRIBUTE_EFFECTIVITY_DATE, effectivityDate);

	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setEstimatedCost(java.lang.String)
	 */
	@Override
	public void setEstimatedCost(String estimatedCost) {
		setAttribute(PartMgtConstants.ATTRIBUTE_ESTIMATED_COST, estimatedCost);

	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setMaterialCategory(java.lang.String)
	 */
	@Override
	public void setMaterialCategory(String materialCategory) {
		setAttribute(PartMgtConstants.ATTRIBUTE_MATERIAL_CATEGORY, materialCategory);

	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setProductionMakeBuyCode(java.lang.String)
	 */
	@Override
	public void setProductionMakeBuyCode(String productionMakeBuyCode) {
		setAttribute(PartMgtConstants.ATTRIBUTE_PRODUCTION_MAKE_BUY_CODE, productionMakeBuyCode);

	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setServiceMakeBuyCode(java.lang.String)
	 */
	@Override
	public void setServiceMakeBuyCode(String serviceMakeBuyCode) {
		setAttribute(PartMgtConstants.ATTRIBUTE_SERVICE_MAKE_BUY_CODE, serviceMakeBuyCode);

	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setTargetCost(java.lang.String)
	 */
	@Override
	public void setTargetCost(String targetCost) {
		setAttribute(PartMgtConstants.ATTRIBUTE_TARGET_COST, targetCost);
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setUnitofMeasure(java.lang.String)
	 */
	@Override
	public void setUnitofMeasure(String unitofMeasure) {
		setAttribute(PartMgtConstants.ATTRIBUTE_UNIT_OF_MEASURE, unitofMeasure);
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setProcurementIntent(java.lang.String)
	 */
	@Override
	public void setProcurementIntent(String procurementIntent) {
		// Procurement intent is written to the design/purchase attribute.
		// setProcurementIntent_Make stores "Design" here and setProcurementIntent_Buy stores
		// "Purchase".
		setAttribute(PartMgtConstants.ATTRIBUTE_DESIGN_PURCHASE, procurementIntent);
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setAsEndItem(boolean)
	 */
	@Override
	public void setAsEndItem(boolean isEndItem) {
		// End Item uses the same "Yes"/"No" pair as Spare Part, so true is stored as "Yes".
		setAttribute(PartMgtConstants.ATTRIBUTE_END_ITEM, isEndItem ? "Yes" : "No");
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setAsVPMVisible(boolean)
	 */
	@Override
	public void setAsVPMVisible(boolean asVPMVisible) {
		// Upper-case "TRUE"/"FALSE" is used here, so passing true stores "TRUE", not "Yes" or
		// "True".
		setAttribute(PartMgtConstants.ATTRIBUTE_ISVPMVISIBLE, asVPMVisible ? "TRUE" : "FALSE");
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setLeadTimeDuration(java.lang.String)
	 */
	@Override
	public void setLeadTimeDuration(String leadTimeDuration) {
		setAttribute(PartMgtConstants.ATTRIBUTE_LEAD_TIME_DURATION, leadTimeDuration);
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setUOMType(java.lang.String)
	 */
	@Override
	public void setUOMType(String uomType) {
		setAttribute(PartMgtConstants.ATTRIBUTE_UOM_TYPE, uomType);

	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setWeight(java.lang.String)
	 */
	@Override
	public void setWeight(String weight) {
		setAttribute(PartMgtConstants.ATTRIBUTE_WEIGHT, weight);
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setChangeControlled(boolean)
	 */
	@Override
	public void setChangeControlled(boolean isChangeControlled) {
		// Change control is stored as a basic, not an attribute, under the key "ChangeControlled",
		// with mixed-case "True"/"False".
		setBasics("ChangeControlled", isChangeControlled ? "True" : "False");
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setReleasePhase(java.lang.String)
	 */
	@Override
	public void setReleasePhase(String releasePhase) {
		// Any string is accepted here. The shortcut methods below pass only "Development" or
		// "Production", the same literals that PartServiceInstanceInfo compares against.
		setAttribute(PartMgtConstants.ATTRIBUTE_RELEASE_PHASE, releasePhase);
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setSpecificationTitle(java.lang.String)
	 */
	@Override
	public void setSpecificationTitle(String specificationTitle) {
		// The specification title is stored in the V_NAME attribute, not in a title-named
		// attribute.
		setAttribute(PartMgtConstants.ATTRIBUTE_V_NAME, specificationTitle);
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setAsConfigured(boolean)
	 */
	@Override
	public void setAsConfigured(boolean isConfigured) {
		// Like change control, the configured flag is a basic, key "ConfiguredPart", with
		// "True"/"False".
		setBasics("ConfiguredPart", isConfigured ? "True" : "False");
	}

	@Override
	public void setAsVersion(boolean isVersion) {
		// The version flag uses the upper-case "TRUE"/"FALSE" pair, the same as VPM visibility.
		setAttribute(PartMgtConstants.ATTRIBUTE_ISVersion, isVersion ? "TRUE" : "FALSE");
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setReleasePhase_Development()
	 */
	@Override
	public void setReleasePhase_Development() {
		// The literal must match "Development" exactly, because
		// PartServiceInstanceInfo.isReleasePhase_Developement compares case-sensitively.
		setReleasePhase("Development");
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setReleasePhase_Production()
	 */
	@Override
	public void setReleasePhase_Production() {
		setReleasePhase("Production");
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setProcurementIntent_Make()
	 */
	@Override
	public void setProcurementIntent_Make() {
		// "Make" is expressed as "Design" in the stored attribute.
		setProcurementIntent("Design");
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setProcurementIntent_Buy()
	 */
	@Override
	public void setProcurementIntent_Buy() {
		// "Buy" is expressed as "Purchase" in the stored attribute.
		setProcurementIntent("Purchase");
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setPolicy_ECPart()
	 */
	@Override
	public void setPolicy_ECPart() {
		// Sets the policy through the inherited setPolicy. A later setPolicy call, such as the one
		// in DevelopmentPartService.updateRefinements, replaces this value.
		setPolicy(PartMgtConstants.POLICY_EC_PART);
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setPolicy_ConfiguredPart()
	 */
	@Override
	public void setPolicy_ConfiguredPart() {
		setPolicy(PartMgtConstants.POLICY_CONFIGURED_PART);
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setType_Part()
	 */
	@Override
	public void setType_Part() {
		setType(PartMgtConstants.TYPE_PART);
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setRawMaterialObjectIds(matrix.util.StringList)
	 */
	@Override
	public void setRawMaterialObjectIds(StringList rawMaterialObjectIds) {
		// Appends rather than replaces. Calling it with ["a"] and then with ["b"] leaves
		// ["a","b"]. The getter makes sure the target list exists before addAll runs.
		getRawMaterialObjectIds().addAll((List) rawMaterialObjectIds);
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#getRawMaterialObjectIds()
	 */
	@Override
	public StringList getRawMaterialObjectIds() {
		// Raw material ids are kept in their own list, separate from the related part ids.
		if(rawMaterialObjectIdList == null) {
			// The list is created on first access, so the getter never returns null. Callers get
			// the live field, and changes they make to it change this ingress.
			rawMaterialObjectIdList = new StringList();
		}
		return rawMaterialObjectIdList;
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#setRelatedPartObjectIdList(matrix.util.StringList)
	 */
	@Override
	public void setRelatedPartObjectIdList(StringList objectList) {
		// Appends to the related part id list, which is separate from the raw material ids.
		getRelatedPartObjectIdList().addAll((List) objectList);	
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress#getRelatedPartObjectIdList()
	 */
	@Override
	public StringList getRelatedPartObjectIdList() {
		// Same lazy creation as the raw material list. Nothing ever resets the field, so ids
		// collected here persist for the life of the object.
		if(relatedPartObjectIdList == null) {
			relatedPartObjectIdList = new StringList();
		}
		// Returns the stored list itself, which is the list that setRelatedPartObjectIdList
		// appends to.
		return relatedPartObjectIdList;
	}
}
