/*
 * Declares two water boiler attribute names as constants, both NUMBER with a kelvin unit hint and
 * both editable, public and optional for OpenAPI. Each value is IfcPset_BoilerTypeWater, a dot,
 * and then that set name joined by an underscore to the property.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_BoilerTypeWaterAttributeDictionary extends ENOXERAttributeDictionary {
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "value in kelvin",
            dataType = attributeOpenAPIType.NUMBER
    )
    public static String nominalEfficiency = "IfcPset_BoilerTypeWater.IfcPset_BoilerTypeWater_NominalEfficiency";
    /**
     * Only the set prefix in its value tells this field apart from heatOutput in the steam
     * dictionary.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "value in kelvin",
            dataType = attributeOpenAPIType.NUMBER
    )
    public static String heatOutput = "IfcPset_BoilerTypeWater.IfcPset_BoilerTypeWater_HeatOutput";
}
