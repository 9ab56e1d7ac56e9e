/*
 * Holds the single attribute key of the radioactivity sensor property set, marked editable and
 * publicly exposed as an optional numeric OpenAPI attribute.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SensorTypeRadioactivitySensorAttributeDictionary extends ENOXERAttributeDictionary {
    /**
     * The example text gives becquerel as the unit. Because the field is static and not final,
     * assigning to it changes the key for every reader.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in becquerel", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String setPointRadioactivity = "IfcPset_SensorTypeRadioactivitySensor.IfcPset_SensorTypeRadioactivitySensor_SetPointRadioactivity";;
}
