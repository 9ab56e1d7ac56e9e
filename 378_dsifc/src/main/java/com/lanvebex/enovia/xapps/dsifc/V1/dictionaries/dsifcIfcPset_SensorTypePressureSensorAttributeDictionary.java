/*
 * Defines two attribute keys of the pressure sensor property set, a numeric set point and a
 * boolean flag. Each is marked editable and publicly exposed as an optional OpenAPI attribute.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SensorTypePressureSensorAttributeDictionary extends ENOXERAttributeDictionary {
    /**
     * Typed NUMBER, and its example text gives pascal as the unit.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in pascal", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String setPointPressure = "IfcPset_SensorTypePressureSensor.IfcPset_SensorTypePressureSensor_SetPointPressure";;
    /**
     * Typed BOOLEAN, and it is the only boolean key in this class.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
    public static String isSwitch = "IfcPset_SensorTypePressureSensor.IfcPset_SensorTypePressureSensor_IsSwitch";;
}
