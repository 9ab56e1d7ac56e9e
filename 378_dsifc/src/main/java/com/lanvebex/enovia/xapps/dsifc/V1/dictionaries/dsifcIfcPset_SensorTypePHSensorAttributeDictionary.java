/*
 * Holds the single attribute key of the pH sensor property set, marked editable and publicly
 * exposed as an optional OpenAPI attribute.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SensorTypePHSensorAttributeDictionary extends ENOXERAttributeDictionary {
    /**
     * Its declared OpenAPI type is STRING, so the published schema describes a string value.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String setPointPH = "IfcPset_SensorTypePHSensor.IfcPset_SensorTypePHSensor_SetPointPH";;
}
