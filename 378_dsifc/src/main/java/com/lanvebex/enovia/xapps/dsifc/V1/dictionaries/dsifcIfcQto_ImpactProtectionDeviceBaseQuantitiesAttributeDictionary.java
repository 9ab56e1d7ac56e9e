/*
 * Declares two annotated attribute keys for the impact protection device quantity group, a STRING
 * measurement method and a NUMBER weight, each formed as the group name, a dot, and the group name
 * joined to the property by an underscore.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcQto_ImpactProtectionDeviceBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * STRING-typed, editable and optional.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING  )
    public static String methodOfMeasurement = "IfcQto_ImpactProtectionDeviceBaseQuantities.IfcQto_ImpactProtectionDeviceBaseQuantities_MethodOfMeasurement";

    /**
     * Named weight with a key ending in _Weight, not grossWeight as in the other dictionaries in
     * this package; kilogram is the example unit.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String weight = "IfcQto_ImpactProtectionDeviceBaseQuantities.IfcQto_ImpactProtectionDeviceBaseQuantities_Weight";

}
