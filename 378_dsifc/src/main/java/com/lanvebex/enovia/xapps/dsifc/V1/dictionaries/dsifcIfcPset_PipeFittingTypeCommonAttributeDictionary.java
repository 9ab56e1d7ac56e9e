/*
 * Lists the five attribute keys of the common pipe fitting type property set as public static
 * strings. Each has attributeEdit(true) and a public, optional openAPIAttribute whose data type
 * and example describe the expected value.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Adds no behaviour of its own; only the static fields below set it apart from its base class.
 */
public class dsifcIfcPset_PipeFittingTypeCommonAttributeDictionary extends ENOXERAttributeDictionary
{
	/**
	 * Free-text STRING; the empty example suggests no format.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    static public String reference ="IfcPset_PipeFittingTypeCommon.IfcPset_PipeFittingTypeCommon_Reference";

	/**
	 * Status is typed STRING, but its example text lists seven tokens, NEW through UNSET, as the
	 * expected values.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    static public String status ="IfcPset_PipeFittingTypeCommon.IfcPset_PipeFittingTypeCommon_Status";

	/**
	 * Both pressure fields are NUMBER in pascals, so 10 bar is entered as 1000000.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in pascal", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String pressureClass ="IfcPset_PipeFittingTypeCommon.IfcPset_PipeFittingTypeCommon_PressureClass";

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in pascal", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String pressureRange ="IfcPset_PipeFittingTypeCommon.IfcPset_PipeFittingTypeCommon_PressureRange";

	/**
	 * Temperature is in kelvin, so 20 °C is entered as 293.15.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String temperatureRange ="IfcPset_PipeFittingTypeCommon.IfcPset_PipeFittingTypeCommon_TemperatureRange";
}
