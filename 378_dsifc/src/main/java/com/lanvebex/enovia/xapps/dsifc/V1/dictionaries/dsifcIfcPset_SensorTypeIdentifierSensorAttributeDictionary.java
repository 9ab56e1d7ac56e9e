/*
 * Defines one property-set attribute key as a static string on an ENOXERAttributeDictionary
 * subclass, annotated as editable and publicly exposed as an optional OpenAPI string attribute.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SensorTypeIdentifierSensorAttributeDictionary extends ENOXERAttributeDictionary {
    /**
     * The key joins the set name, a dot, then the set name again, an underscore and the property
     * name.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String setPointIdentifier = "IfcPset_SensorTypeIdentifierSensor.IfcPset_SensorTypeIdentifierSensor_SetPointIdentifier";;
}
