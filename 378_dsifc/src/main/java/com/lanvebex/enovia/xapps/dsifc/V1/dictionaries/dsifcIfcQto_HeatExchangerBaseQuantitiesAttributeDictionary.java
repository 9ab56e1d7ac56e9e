/*
 * Registers the heat exchanger quantity group's two attributes as qualified key strings, each
 * annotated as editable and publicly exposed but not required, one as STRING and one as NUMBER.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcQto_HeatExchangerBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * STRING key ending in MethodOfMeasurement, prefixed by the group name and a dot.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING  )
    public static String methodOfMeasurement = "IfcQto_HeatExchangerBaseQuantities.IfcQto_HeatExchangerBaseQuantities_MethodOfMeasurement";

    /**
     * NUMBER key ending in GrossWeight; example text names kilogram as the unit.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String grossWeight = "IfcQto_HeatExchangerBaseQuantities.IfcQto_HeatExchangerBaseQuantities_GrossWeight";

}
