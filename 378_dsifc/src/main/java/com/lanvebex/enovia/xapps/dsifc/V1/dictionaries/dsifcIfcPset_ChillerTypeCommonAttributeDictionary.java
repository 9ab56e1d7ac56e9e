/*
 * Holds the eleven attribute keys of the IfcPset_ChillerTypeCommon property set as public static
 * strings in the set.set_Attribute form. Each field is editable and described to OpenAPI as
 * optional and public. Two of the fields are STRINGs, and nine are NUMBERs whose example text
 * gives a unit or a range rather than a sample value.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Attribute Dictionary ChillerType
 */
public class dsifcIfcPset_ChillerTypeCommonAttributeDictionary extends ENOXERAttributeDictionary {

	/**
	 * This is a free-text STRING with an empty example.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String reference = "IfcPset_ChillerTypeCommon.IfcPset_ChillerTypeCommon_Reference";

	/**
	 * The example enumerates the same seven codes, NEW through UNSET, as the CableSegmentType
	 * common dictionary.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String status = "IfcPset_ChillerTypeCommon.IfcPset_ChillerTypeCommon_Status";

	/**
	 * Watt is the unit for capacity, heat rejection rate and power consumption alike.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "value in watt", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String nominalCapacity = "IfcPset_ChillerTypeCommon.IfcPset_ChillerTypeCommon_NominalCapacity";

	/**
	 * The example states a range of 0 to 1 as text only; nothing in this class checks the value
	 * against it.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String nominalEfficiency = "IfcPset_ChillerTypeCommon.IfcPset_ChillerTypeCommon_NominalEfficiency";

	/**
	 * Kelvin is given as the unit, as for the evaporating temperature that follows.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String nominalCondensingTemperature = "IfcPset_ChillerTypeCommon.IfcPset_ChillerTypeCommon_NominalCondensingTemperature";

	/**
	 * Kelvin is the stated unit.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String nominalEvaporatingTemperature = "IfcPset_ChillerTypeCommon.IfcPset_ChillerTypeCommon_NominalEvaporatingTemperature";

	/**
	 * Watt is the stated unit, matching nominalCapacity.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "value in watt", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String nominalHeatRejectionRate = "IfcPset_ChillerTypeCommon.IfcPset_ChillerTypeCommon_NominalHeatRejectionRate";

	/**
	 * Watt is the stated unit.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "value in watt", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String nominalPowerConsumption = "IfcPset_ChillerTypeCommon.IfcPset_ChillerTypeCommon_NominalPowerConsumption";

	/**
	 * This is typed NUMBER with kelvin in its example, the same as the coefficient-of-performance
	 * curve below.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String capacityCurve = "IfcPset_ChillerTypeCommon.IfcPset_ChillerTypeCommon_CapacityCurve";

	/**
	 * This is typed NUMBER with a kelvin example.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String coefficientOfPerformanceCurve = "IfcPset_ChillerTypeCommon.IfcPset_ChillerTypeCommon_CoefficientOfPerformanceCurve";

	/**
	 * This is the last entry; its example text gives the same 0 to 1 range as nominalEfficiency.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String fullLoadRatioCurve = "IfcPset_ChillerTypeCommon.IfcPset_ChillerTypeCommon_FullLoadRatioCurve";



}
