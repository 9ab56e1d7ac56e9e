/*
 * Holds one qualified attribute name, the sensor mode of the IfcPset_DoorTypeTurnstile property
 * set, annotated as an editable, public, optional STRING.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Suppresses unused-member warnings, because the class never reads its single field.
 */
@SuppressWarnings("unused")
public class dsifcIfcPset_DoorTypeTurnstileAttributeDictionary extends ENOXERAttributeDictionary {

    // Simple types
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String sensorMode = "IfcPset_DoorTypeTurnstile.IfcPset_DoorTypeTurnstile_SensorMode";

}
