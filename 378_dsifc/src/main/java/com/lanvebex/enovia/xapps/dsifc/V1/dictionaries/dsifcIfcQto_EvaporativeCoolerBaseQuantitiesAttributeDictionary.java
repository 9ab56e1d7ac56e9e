/*
 * Supplies annotated key strings for two attributes of the evaporative cooler quantity group, one
 * text-typed and one numeric; each value is the group name, a dot, and the group name joined to
 * the property by an underscore.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcQto_EvaporativeCoolerBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * STRING-typed and optional, like both fields in this class.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING  )
    public static String methodOfMeasurement = "IfcQto_EvaporativeCoolerBaseQuantities.IfcQto_EvaporativeCoolerBaseQuantities_MethodOfMeasurement";

    /**
     * NUMBER-typed weight key; its OpenAPI example gives the unit as kilogram.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String grossWeight = "IfcQto_EvaporativeCoolerBaseQuantities.IfcQto_EvaporativeCoolerBaseQuantities_GrossWeight";

}
