/*
 * Holds the humidifier quantity group's attribute keys as public static Strings, each value
 * pairing the group name with an underscore-joined property name after a dot, plus annotation
 * values for editing and OpenAPI exposure.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcQto_HumidifierBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * Exposed as an optional, editable STRING attribute.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING  )
    public static String methodOfMeasurement = "IfcQto_HumidifierBaseQuantities.IfcQto_HumidifierBaseQuantities_MethodOfMeasurement";

    /**
     * Exposed as an optional NUMBER attribute in kilogram, per its example.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String grossWeight = "IfcQto_HumidifierBaseQuantities.IfcQto_HumidifierBaseQuantities_GrossWeight";

}
