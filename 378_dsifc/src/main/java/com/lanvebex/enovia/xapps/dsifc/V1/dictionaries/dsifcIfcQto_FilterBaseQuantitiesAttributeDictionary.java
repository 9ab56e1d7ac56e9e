/*
 * Maps the filter quantity group's two attributes to qualified key strings, where the part after
 * the dot repeats the group name followed by an underscore and the property name.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcQto_FilterBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * Measurement method key, annotated as an editable public STRING.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING  )
    public static String methodOfMeasurement = "IfcQto_FilterBaseQuantities.IfcQto_FilterBaseQuantities_MethodOfMeasurement";

    /**
     * Gross weight key, annotated as a NUMBER with kilogram in its example.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String grossWeight = "IfcQto_FilterBaseQuantities.IfcQto_FilterBaseQuantities_GrossWeight";

}
