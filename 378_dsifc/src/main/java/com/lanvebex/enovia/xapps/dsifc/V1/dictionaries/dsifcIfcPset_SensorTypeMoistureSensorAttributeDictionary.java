/*
 * Holds the single attribute key of the moisture sensor property set, marked editable and publicly
 * exposed as an optional numeric OpenAPI attribute.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SensorTypeMoistureSensorAttributeDictionary extends ENOXERAttributeDictionary {
    /**
     * The example text describes a value between 0 and 1 rather than a unit, so 0.25 is a valid
     * example value.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String setPointMoisture = "IfcPset_SensorTypeMoistureSensor.IfcPset_SensorTypeMoistureSensor_SetPointMoisture";;
}
