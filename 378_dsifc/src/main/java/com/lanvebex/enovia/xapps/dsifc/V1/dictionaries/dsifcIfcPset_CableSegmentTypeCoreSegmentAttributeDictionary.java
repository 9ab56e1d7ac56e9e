/*
 * Holds the attribute keys of the IfcPset_CableSegmentTypeCoreSegment property set as public
 * static strings, built like the sibling cable segment dictionaries. Several field names repeat
 * those in dsifcIfcPset_CableSegmentTypeCableSegmentAttributeDictionary, such as overallDiameter,
 * weight and standard. The keys differ by prefix, however, so callers choose the property set by
 * the class they name. Every field is editable and is an optional public OpenAPI entry.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Attribute Dictionary CableSegmentType
 */
public class dsifcIfcPset_CableSegmentTypeCoreSegmentAttributeDictionary extends ENOXERAttributeDictionary {

	/**
	 * This has the same field name and metre unit as in the CableSegment dictionary. The key
	 * starts with IfcPset_CableSegmentTypeCoreSegment instead, so the two static fields never
	 * resolve to the same string.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String overallDiameter = "IfcPset_CableSegmentTypeCoreSegment.IfcPset_CableSegmentTypeCoreSegment_OverallDiameter";

	/**
	 * Volt is given as the unit, matching ratedVoltage in the CableSegment dictionary.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "value in volt", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String ratedVoltage = "IfcPset_CableSegmentTypeCoreSegment.IfcPset_CableSegmentTypeCoreSegment_RatedVoltage";

	/**
	 * This is the only temperature field in this class, and its stated unit is kelvin.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String ratedTemperature = "IfcPset_CableSegmentTypeCoreSegment.IfcPset_CableSegmentTypeCoreSegment_RatedTemperature";

	/**
	 * Metre is given as the unit, as for overallDiameter above.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String screenDiameter = "IfcPset_CableSegmentTypeCoreSegment.IfcPset_CableSegmentTypeCoreSegment_ScreenDiameter";

	/**
	 * This is a free-text STRING with an empty example, unlike sheathColors, which lists its
	 * codes.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String coreIdentifier = "IfcPset_CableSegmentTypeCoreSegment.IfcPset_CableSegmentTypeCoreSegment_CoreIdentifier";

	/**
	 * The example lists eighteen codes: fifteen colour names ending with GREENANDYELLOW, then
	 * OTHER, NOTKNOWN and UNSET. It is still typed as a single STRING despite the plural field
	 * name.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "BLACK, BLUE, BROWN, GOLD, GREEN, GREY, ORANGE, PINK, RED, SILVER, TURQUOISE, VIOLET, WHITE, YELLOW, GREENANDYELLOW, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String sheathColors = "IfcPset_CableSegmentTypeCoreSegment.IfcPset_CableSegmentTypeCoreSegment_SheathColors";

	/**
	 * Kilogram is the stated unit.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String weight = "IfcPset_CableSegmentTypeCoreSegment.IfcPset_CableSegmentTypeCoreSegment_Weight";

	/**
	 * Four BOOLEAN flags follow, each with an empty example. Their names match the last four
	 * fields of the CableSegment dictionary.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	public static String selfExtinguishing60332_1 = "IfcPset_CableSegmentTypeCoreSegment.IfcPset_CableSegmentTypeCoreSegment_SelfExtinguishing60332_1";

	/**
	 * The _3 suffix is carried into the key exactly as written in the field name.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	public static String selfExtinguishing60332_3 = "IfcPset_CableSegmentTypeCoreSegment.IfcPset_CableSegmentTypeCoreSegment_SelfExtinguishing60332_3";

	/**
	 * This BOOLEAN has an empty example.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	public static String halogenProof = "IfcPset_CableSegmentTypeCoreSegment.IfcPset_CableSegmentTypeCoreSegment_HalogenProof";

	/**
	 * This BOOLEAN has an empty example.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	public static String functionReliable = "IfcPset_CableSegmentTypeCoreSegment.IfcPset_CableSegmentTypeCoreSegment_FunctionReliable";

	/**
	 * This field is placed last here but first in the CableSegment dictionary; the order of
	 * declaration does not change the key string.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String standard = "IfcPset_CableSegmentTypeCoreSegment.IfcPset_CableSegmentTypeCoreSegment_Standard";

}
