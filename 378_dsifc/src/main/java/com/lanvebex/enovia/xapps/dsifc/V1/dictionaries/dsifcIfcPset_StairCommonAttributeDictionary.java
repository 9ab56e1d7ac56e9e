/*
 * Supplies attribute keys for the IfcPset_StairCommon property set, one static string per
 * property, each formed as the set name, a dot, and the set name with an underscore and the
 * property appended. Every field has the edit flag true and an OpenAPI entry marked PUBLIC and not
 * required. Each entry's data type is STRING, NUMBER or BOOLEAN, and its example text gives a unit
 * or the allowed choices. The reference and status field names also appear in the other stair and
 * stack terminal dictionaries, so references to them must name the class.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_StairCommonAttributeDictionary  extends ENOXERAttributeDictionary {
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	static public String reference = "IfcPset_StairCommon.IfcPset_StairCommon_Reference";
	/**
	 * The same seven-value choice list as the other status keys, typed STRING.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	static public String status = "IfcPset_StairCommon.IfcPset_StairCommon_Status";
	/**
	 * Counts of risers and treads are typed NUMBER with no unit. The riser key uses the singular
	 * NumberOfRiser, so a lookup spelled NumberOfRisers would not match this string.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String numberOfRiser = "IfcPset_StairCommon.IfcPset_StairCommon_NumberOfRiser";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String numberOfTreads = "IfcPset_StairCommon.IfcPset_StairCommon_NumberOfTreads";
	/**
	 * Length keys carry a metre hint, so a riser of 175 mm is given as 0.175.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String riserHeight = "IfcPset_StairCommon.IfcPset_StairCommon_RiserHeight";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String treadLength = "IfcPset_StairCommon.IfcPset_StairCommon_TreadLength";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String nosingLength = "IfcPset_StairCommon.IfcPset_StairCommon_NosingLength";
	/**
	 * The walking line offset and the tread length at that offset are separate keys, and this
	 * class does not derive one from the other.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String walkingLineOffset = "IfcPset_StairCommon.IfcPset_StairCommon_WalkingLineOffset";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String treadLengthAtOffset = "IfcPset_StairCommon.IfcPset_StairCommon_TreadLengthAtOffset";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String treadLengthAtInnerSide = "IfcPset_StairCommon.IfcPset_StairCommon_TreadLengthAtInnerSide";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String waistThickness = "IfcPset_StairCommon.IfcPset_StairCommon_WaistThickness";
	/**
	 * This key ends in RequiredHeadroom, while the matching field in the flight dictionary is
	 * headroom with the suffix Headroom, so the two cannot be swapped by changing only the set
	 * prefix.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String requiredHeadroom = "IfcPset_StairCommon.IfcPset_StairCommon_RequiredHeadroom";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	static public String isExternal = "IfcPset_StairCommon.IfcPset_StairCommon_IsExternal";
	/**
	 * Fire rating is the only STRING key here besides reference and status. The keys from here to
	 * the end are BOOLEAN flags, except thermal transmittance.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	static public String fireRating = "IfcPset_StairCommon.IfcPset_StairCommon_FireRating";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	static public String fireExit = "IfcPset_StairCommon.IfcPset_StairCommon_FireExit";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	static public String handicapAccessible = "IfcPset_StairCommon.IfcPset_StairCommon_HandicapAccessible";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	static public String hasNonSkidSurface = "IfcPset_StairCommon.IfcPset_StairCommon_HasNonSkidSurface";
	/**
	 * Thermal transmittance is in watts per square metre-kelvin, so an element passing 1.5 W per
	 * square metre for each kelvin of temperature difference is stored as 1.5.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in watts per square metre-kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String thermalTransmittance = "IfcPset_StairCommon.IfcPset_StairCommon_ThermalTransmittance";
	/**
	 * This is the last key in the set. A new property is added by repeating the annotation pair
	 * above a field with the matching suffix.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	static public String loadBearing = "IfcPset_StairCommon.IfcPset_StairCommon_LoadBearing";
}
