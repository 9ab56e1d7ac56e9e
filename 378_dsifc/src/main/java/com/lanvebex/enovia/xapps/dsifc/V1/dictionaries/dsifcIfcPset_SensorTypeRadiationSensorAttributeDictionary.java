/*
 * Holds the single attribute key of the radiation sensor property set, marked editable and
 * publicly exposed as an optional numeric OpenAPI attribute.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SensorTypeRadiationSensorAttributeDictionary extends ENOXERAttributeDictionary {
    /**
     * The example text gives watt as the unit, and the key repeats the set name before and after
     * the dot.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in watt", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String setPointRadiation = "IfcPset_SensorTypeRadiationSensor.IfcPset_SensorTypeRadiationSensor_SetPointRadiation";;
}
