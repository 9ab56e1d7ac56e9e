/*
 * Defines two attribute keys of the wind sensor property set, an enumeration-style sensor type and
 * a numeric speed set point. Both are marked editable and publicly exposed as optional OpenAPI
 * attributes.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SensorTypeWindSensorAttributeDictionary extends ENOXERAttributeDictionary {
    /**
     * Typed STRING, and its example text lists ten labels, from CUP through UNSET.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "CUP, WINDMILL, HOTWIRE, LASERDOPPLER, SONIC, PLATE, TUBE, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String windSensorType = "IfcPset_SensorTypeWindSensor.IfcPset_SensorTypeWindSensor_WindSensorType";;
    /**
     * Typed NUMBER, and its example text gives metre per second as the unit.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre per second", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String setPointSpeed = "IfcPset_SensorTypeWindSensor.IfcPset_SensorTypeWindSensor_SetPointSpeed";;
}
