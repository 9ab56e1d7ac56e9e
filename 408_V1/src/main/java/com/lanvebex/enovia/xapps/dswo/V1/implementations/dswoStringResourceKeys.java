/*
 * Gives each dswo message constant a dotted string resource key; getKey and toString both return
 * that key, so a constant can stand wherever the key text is needed, for example in string
 * concatenation.
 */
package com.lanvebex.enovia.xapps.dswo.V1.implementations;

public enum dswoStringResourceKeys {
	dswo_CreateItemCountExceeded("dswo.CreateItemCountExceeded"),
	dswo_ValueLengthExceedsAuthorized("dswo.ValueLengthExceedsAuthorized"),
	dswo_InvalidTypeForAttribute("dswo.InvalidTypeForAttribute"),
	dswo_InvalidAttrTypeInReqBody("dswo.InvalidAttrTypeInReqBody"),
	dswo_InvalidAttrTypeInJsonObj("dswo.InvalidAttrTypeInJsonObj"),
	dswo_InvalidAttrArrItemTypeInReqBody("dswo.InvalidAttrArrItemTypeInReqBody"),
	dswo_InvalidAttrArrItemTypeInJsonObj("dswo.InvalidAttrArrItemTypeInJsonObj"),
	dswo_MissingMandAttrInReqBody("dswo.MissingMandAttrInReqBody"),
	dswo_MissingMandAttrInJsonObj("dswo.MissingMandAttrInJsonObj"),
	dswo_InvalidAssetAssignmentSameGrpIdx("dswo.InvalidAssetAssignmentSameGrpIdx"),
	
	dswo_InvalidWOWOOPState("dswo.InvalidWOWOOPState"),
	dswo_CRUDAddReadWOWOOPFailed("dswo.CRUDAddReadWOWOOPFailed"),
	dswo_CRUDSaveReadWOWOOPFailed("dswo.CRUDSaveReadWOWOOPFailed"),
	dswo_CRUDAddReadAssetAssignmentFailed("dswo.CRUDAddReadAssetAssignmentFailed"),
	dswo_CRUDSaveReadAssetAssignmentFailed("dswo.CRUDSaveReadAssetAssignmentFailed"),
	dswo_CRUDAddUpdateScheduleFailed("dswo.CRUDAddUpdateScheduleFailed"),
	dswo_CRUDSaveUpdateScheduleFailed("dswo.CRUDSaveUpdateScheduleFailed"),
	dswo_MaxLimitSaveScheduleUpdates("dswo.MaxLimitSaveScheduleUpdates"),
	
	dswo_InvalidMagnitude("dswo.InvalidMagnitude"),
	dswo_InvalidEachMagnitudeValue("dswo.InvalidEachMagnitudeValue"),
	dswo_InvalidDateFormat("dswo.InvalidDateFormat"),
	dswo_InvalidCreateWOInput3DSpace("dswo.InvalidCreateWOInput3DSpace"),
	dswo_InvalidCreateWOInput3DMfgWO("dswo.InvalidCreateWOInput3DMfgWO"),
	dswo_MissingMfgItemScope("dswo.MissingMfgItemScope"),
	/**
	 * This key breaks the usual pattern of swapping the dswo_ prefix for dswo.: it reads
	 * dswo.JsonEmpty.Fail, with an extra dot, and the next constant maps to dswo.MissingItem,
	 * dropping InReqBody.
	 */
	dswo_JsonEmptyFail("dswo.JsonEmpty.Fail"),
	dswo_MissingItemInReqBody("dswo.MissingItem"),
	
	dswo_CreateWorkOrderFailed("dswo.CreateWorkOrderFailed"),
	dswo_SaveWorkOrderFailed("dswo.SaveWorkOrderFailed"),
	
	dswo_CRUDAttributeInvalid("dswo.CRUDAttributeInvalid"),
	
	dswo_CESTAMPDeprecated("dswo.CESTAMPDeprecated"),
	
	dswo_UpdateFailed("dswo.UpdateFailed"),
	dswo_PayloadExpandFailed("dswo.PayloadExpandFailed");
	
	/**
	 * Holds the dotted key passed to the constructor; the constant's own name stays available
	 * through name().
	 */
	String key;
	
	dswoStringResourceKeys(String key){
		this.key = key;
	}
	
    public String getKey() {
		return key;
	}

	/**
	 * Returns the key instead of the constant name, so "" + dswo_UpdateFailed yields
	 * dswo.UpdateFailed; valueOf still expects the constant name, not the key.
	 */
	@Override
	public String toString() {
		return key;
	}
}
