/*
 * Holds the attribute keys of the IfcPset_CableSegmentTypeCableSegment property set as public
 * static strings. Each key is the set name, a dot, then the set name again joined by an underscore
 * to the attribute suffix. Every field carries the same two annotations: editing is switched on,
 * and the OpenAPI entry is optional and public. That entry is typed STRING, INTEGER, NUMBER or
 * BOOLEAN, with example text that names a unit where one applies. The class adds no methods of its
 * own to ENOXERAttributeDictionary, so readers take the keys straight from the fields.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Attribute Dictionary CableSegmentType
 */
public class dsifcIfcPset_CableSegmentTypeCableSegmentAttributeDictionary extends ENOXERAttributeDictionary {

	/**
	 * The key is built as "IfcPset_CableSegmentTypeCableSegment" + "." +
	 * "IfcPset_CableSegmentTypeCableSegment" + "_Standard". Renaming the Java field leaves the key
	 * unchanged, while editing the string changes the key that every reader of this field gets.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String standard = "IfcPset_CableSegmentTypeCableSegment.IfcPset_CableSegmentTypeCableSegment_Standard"; 

	/**
	 * This is the only INTEGER-typed entry in the class, so the core count is described as a whole
	 * number while the measurement fields use NUMBER.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.INTEGER)
	public static String numberOfCores = "IfcPset_CableSegmentTypeCableSegment.IfcPset_CableSegmentTypeCableSegment_NumberOfCores";

	/**
	 * NUMBER fields here put a unit in the example text rather than a sample value. This one
	 * states metre, as does screenDiameter further down.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String overallDiameter = "IfcPset_CableSegmentTypeCableSegment.IfcPset_CableSegmentTypeCableSegment_OverallDiameter";

	/**
	 * Volt is the only electrical unit named in this class.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "value in volt", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String ratedVoltage = "IfcPset_CableSegmentTypeCableSegment.IfcPset_CableSegmentTypeCableSegment_RatedVoltage";

	/**
	 * Kelvin is the stated unit for all three temperature fields in this class: rated, maximum
	 * operating and maximum short-circuit.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String ratedTemperature = "IfcPset_CableSegmentTypeCableSegment.IfcPset_CableSegmentTypeCableSegment_RatedTemperature";

	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String screenDiameter = "IfcPset_CableSegmentTypeCableSegment.IfcPset_CableSegmentTypeCableSegment_ScreenDiameter";
	
	/**
	 * BOOLEAN entries leave the example empty. The class has five of them: hasProtectiveEarth and
	 * the four flags after weight.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	public static String hasProtectiveEarth = "IfcPset_CableSegmentTypeCableSegment.IfcPset_CableSegmentTypeCableSegment_HasProtectiveEarth";

	/**
	 * This uses the same kelvin example as ratedTemperature. The key suffix repeats the field name
	 * with its first letter upper-cased.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String maximumOperatingTemperature = "IfcPset_CableSegmentTypeCableSegment.IfcPset_CableSegmentTypeCableSegment_MaximumOperatingTemperature"; 	

	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String maximumShortCircuitTemperature = "IfcPset_CableSegmentTypeCableSegment.IfcPset_CableSegmentTypeCableSegment_MaximumShortCircuitTemperature"; 

	/**
	 * This is a free-text STRING with an empty example, like standard, so no list of allowed
	 * values is offered.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String specialConstruction = "IfcPset_CableSegmentTypeCableSegment.IfcPset_CableSegmentTypeCableSegment_SpecialConstruction"; 

	/**
	 * Kilogram is given as the unit; the same field name in the CoreSegment dictionary states the
	 * same unit under a different key prefix.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String weight = "IfcPset_CableSegmentTypeCableSegment.IfcPset_CableSegmentTypeCableSegment_Weight";

	/**
	 * The _1 and _3 suffixes of the field names are copied verbatim into the keys, so these two
	 * flags map to distinct keys that differ only in that last character.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	public static String selfExtinguishing60332_1 = "IfcPset_CableSegmentTypeCableSegment.IfcPset_CableSegmentTypeCableSegment_SelfExtinguishing60332_1";

	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	public static String selfExtinguishing60332_3 = "IfcPset_CableSegmentTypeCableSegment.IfcPset_CableSegmentTypeCableSegment_SelfExtinguishing60332_3";

	/**
	 * This is a BOOLEAN with an empty example, like the other flags.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	public static String halogenProof = "IfcPset_CableSegmentTypeCableSegment.IfcPset_CableSegmentTypeCableSegment_HalogenProof";

	/**
	 * This is the last entry of the class. A new attribute would follow the same pattern: two
	 * annotations and a prefixed key string.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	public static String functionReliable = "IfcPset_CableSegmentTypeCableSegment.IfcPset_CableSegmentTypeCableSegment_FunctionReliable";



}
