/*
 * Defines three attribute keys of the smoke sensor property set: an area, a concentration set
 * point and an alarm flag. Each is marked editable and publicly exposed as an optional OpenAPI
 * attribute.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SensorTypeSmokeSensorAttributeDictionary extends ENOXERAttributeDictionary {
    /**
     * Typed NUMBER, and its example text gives square metre as the unit.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in square metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String coverageArea = "IfcPset_SensorTypeSmokeSensor.IfcPset_SensorTypeSmokeSensor_CoverageArea";;
    /**
     * This shares its Java name with the ion concentration dictionary's field, but the key prefix
     * differs and here the example describes a value between 0 and 1.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String setPointConcentration = "IfcPset_SensorTypeSmokeSensor.IfcPset_SensorTypeSmokeSensor_SetPointConcentration";;
    /**
     * Typed BOOLEAN, and it is the only boolean key in this class.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
    public static String hasBuiltInAlarm = "IfcPset_SensorTypeSmokeSensor.IfcPset_SensorTypeSmokeSensor_HasBuiltInAlarm";;
}
