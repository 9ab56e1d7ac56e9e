/*
 * Holds the single attribute key of the sound sensor property set, marked editable and publicly
 * exposed as an optional numeric OpenAPI attribute.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SensorTypeSoundSensorAttributeDictionary extends ENOXERAttributeDictionary {
    /**
     * The example text gives pascal as the unit, the same unit text as the pressure sensor set
     * point.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in pascal", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String setPointSound = "IfcPset_SensorTypeSoundSensor.IfcPset_SensorTypeSoundSensor_SetPointSound";;
}
