/*
 * Holds the single attribute key of the light sensor property set, marked editable and publicly
 * exposed as an optional numeric OpenAPI attribute.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SensorTypeLightSensorAttributeDictionary extends ENOXERAttributeDictionary {
    /**
     * The example text gives candela per square metre as the unit, and the property name comes
     * after the underscore that follows the repeated set name.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in candela per square metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String setPointIlluminance = "IfcPset_SensorTypeLightSensor.IfcPset_SensorTypeLightSensor_SetPointIlluminance";;
}
