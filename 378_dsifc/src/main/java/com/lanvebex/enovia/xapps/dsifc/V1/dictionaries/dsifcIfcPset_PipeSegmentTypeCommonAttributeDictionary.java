/*
 * Lists the six attribute keys of the common pipe segment type property set as public static
 * strings. Each carries attributeEdit(true) and a public, optional openAPIAttribute. Types are
 * STRING for text and status and NUMBER for measured values, whose example text names the unit.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Contributes only the static fields below; everything else comes from its base class.
 */
public class dsifcIfcPset_PipeSegmentTypeCommonAttributeDictionary extends ENOXERAttributeDictionary
{
	/**
	 * Free-text STRING with no example.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    static public String reference ="IfcPset_PipeSegmentTypeCommon.IfcPset_PipeSegmentTypeCommon_Reference";

	/**
	 * Uses the same seven status tokens, NEW through UNSET, as the other common property sets
	 * here.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    static public String status ="IfcPset_PipeSegmentTypeCommon.IfcPset_PipeSegmentTypeCommon_Status";

	/**
	 * Working pressure and pressure range are NUMBER in pascals, so 16 bar is 1600000.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in pascal", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String workingPressure ="IfcPset_PipeSegmentTypeCommon.IfcPset_PipeSegmentTypeCommon_WorkingPressure";

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in pascal", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String pressureRange ="IfcPset_PipeSegmentTypeCommon.IfcPset_PipeSegmentTypeCommon_PressureRange";

	/**
	 * Temperature range is in kelvin, so 0 °C is 273.15.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String temperatureRange ="IfcPset_PipeSegmentTypeCommon.IfcPset_PipeSegmentTypeCommon_TemperatureRange";

	/**
	 * Nominal diameter is a NUMBER in metres, so a 100 mm pipe is 0.1.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String nominalDiameter ="IfcPset_PipeSegmentTypeCommon.IfcPset_PipeSegmentTypeCommon_NominalDiameter";
}
