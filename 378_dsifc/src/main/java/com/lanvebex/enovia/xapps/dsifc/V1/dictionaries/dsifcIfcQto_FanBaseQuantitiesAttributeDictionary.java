/*
 * Exposes two annotated attribute keys of the fan quantity group, a STRING measurement method and
 * a NUMBER gross weight, as public static Strings prefixed by the group name and a dot.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcQto_FanBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * Optional, editable and exposed publicly with the STRING type.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING  )
    public static String methodOfMeasurement = "IfcQto_FanBaseQuantities.IfcQto_FanBaseQuantities_MethodOfMeasurement";

    /**
     * Optional NUMBER attribute with kilogram given as the example unit.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String grossWeight = "IfcQto_FanBaseQuantities.IfcQto_FanBaseQuantities_GrossWeight";

}
