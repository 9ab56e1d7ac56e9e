/*
 * Lists two editable attribute keys for the evaporator quantity group as public static Strings,
 * with OpenAPI annotations setting public exposure, optional presence and a data type for each.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcQto_EvaporatorBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * Key ending in MethodOfMeasurement, exposed with the STRING type.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING  )
    public static String methodOfMeasurement = "IfcQto_EvaporatorBaseQuantities.IfcQto_EvaporatorBaseQuantities_MethodOfMeasurement";

    /**
     * Key ending in GrossWeight, exposed as NUMBER with kilogram in the example text.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String grossWeight = "IfcQto_EvaporatorBaseQuantities.IfcQto_EvaporatorBaseQuantities_GrossWeight";

}
