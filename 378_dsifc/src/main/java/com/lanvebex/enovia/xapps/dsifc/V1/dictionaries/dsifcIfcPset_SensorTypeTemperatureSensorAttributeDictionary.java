/*
 * Defines two attribute keys of the temperature sensor property set, an enumeration-style sensor
 * type and a numeric set point. Both are marked editable and publicly exposed as optional OpenAPI
 * attributes.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SensorTypeTemperatureSensorAttributeDictionary extends ENOXERAttributeDictionary {
    /**
     * Typed STRING, and its example text lists eight labels, from HIGHLIMIT through UNSET.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "HIGHLIMIT, LOWLIMIT, OUTSIDETEMPERATURE, OPERATINGTEMPERATURE, ROOMTEMPERATURE, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String temperatureSensorType = "IfcPset_SensorTypeTemperatureSensor.IfcPset_SensorTypeTemperatureSensor_TemperatureSensorType";;
    /**
     * Typed NUMBER, and its example text gives kelvin as the unit, so 293.15 stands for 20 degrees
     * Celsius.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String setPointTemperature = "IfcPset_SensorTypeTemperatureSensor.IfcPset_SensorTypeTemperatureSensor_SetPointTemperature";;
}
