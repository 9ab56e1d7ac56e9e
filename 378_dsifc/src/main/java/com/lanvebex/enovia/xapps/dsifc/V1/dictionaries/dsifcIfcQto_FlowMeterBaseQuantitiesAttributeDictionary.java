/*
 * Declares the flow meter quantity group's measurement method and gross weight attribute keys as
 * public static Strings, with annotations fixing their exposure, optional status and OpenAPI data
 * type.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcQto_FlowMeterBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The STRING-typed key, whose value ends in MethodOfMeasurement.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING  )
    public static String methodOfMeasurement = "IfcQto_FlowMeterBaseQuantities.IfcQto_FlowMeterBaseQuantities_MethodOfMeasurement";

    /**
     * The NUMBER-typed key; the example names kilogram as its unit.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String grossWeight = "IfcQto_FlowMeterBaseQuantities.IfcQto_FlowMeterBaseQuantities_GrossWeight";

}
