/*
 * Provides static string keys for the IfcPset_StairFlightCommon property set in the same
 * set-dot-set_property form, with the same edit flag, PUBLIC exposition and not-required setting
 * on every field. Most field names repeat those of the stair dictionary but use the flight set as
 * prefix. This class holds only STRING and NUMBER keys and has no BOOLEAN flags.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_StairFlightCommonAttributeDictionary  extends ENOXERAttributeDictionary {
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	static public String reference = "IfcPset_StairFlightCommon.IfcPset_StairFlightCommon_Reference";
	/**
	 * The same seven-value choice list as the other status keys, typed STRING.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	static public String status = "IfcPset_StairFlightCommon.IfcPset_StairFlightCommon_Status";
	/**
	 * NumberOfRiser stays singular here too, matching the spelling in the stair dictionary.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String numberOfRiser = "IfcPset_StairFlightCommon.IfcPset_StairFlightCommon_NumberOfRiser";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String numberOfTreads = "IfcPset_StairFlightCommon.IfcPset_StairFlightCommon_NumberOfTreads";
	/**
	 * Metre hint: a riser of 180 mm goes in as 0.18.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String riserHeight = "IfcPset_StairFlightCommon.IfcPset_StairFlightCommon_RiserHeight";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String treadLength = "IfcPset_StairFlightCommon.IfcPset_StairFlightCommon_TreadLength";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String nosingLength = "IfcPset_StairFlightCommon.IfcPset_StairFlightCommon_NosingLength";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String walkingLineOffset = "IfcPset_StairFlightCommon.IfcPset_StairFlightCommon_WalkingLineOffset";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String treadLengthAtOffset = "IfcPset_StairFlightCommon.IfcPset_StairFlightCommon_TreadLengthAtOffset";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String treadLengthAtInnerSide = "IfcPset_StairFlightCommon.IfcPset_StairFlightCommon_TreadLengthAtInnerSide";
	/**
	 * Headroom has no Required prefix here, unlike the requiredHeadroom key of the stair
	 * dictionary, so code that maps between the two sets must handle this pair by name.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String headroom = "IfcPset_StairFlightCommon.IfcPset_StairFlightCommon_Headroom";
	/**
	 * Waist thickness is the last key and, like the other lengths, is a NUMBER in metres.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String waistThickness = "IfcPset_StairFlightCommon.IfcPset_StairFlightCommon_WaistThickness";
}
