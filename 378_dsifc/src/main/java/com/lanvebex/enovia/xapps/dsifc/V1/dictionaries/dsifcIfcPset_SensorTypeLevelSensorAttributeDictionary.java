/*
 * Holds the single attribute key of the level sensor property set, marked editable and publicly
 * exposed as an optional numeric OpenAPI attribute.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SensorTypeLevelSensorAttributeDictionary extends ENOXERAttributeDictionary {
    /**
     * The example text gives metre as the unit, and the key prefix before the dot is
     * IfcPset_SensorTypeLevelSensor.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String setPointLevel = "IfcPset_SensorTypeLevelSensor.IfcPset_SensorTypeLevelSensor_SetPointLevel";;
}
