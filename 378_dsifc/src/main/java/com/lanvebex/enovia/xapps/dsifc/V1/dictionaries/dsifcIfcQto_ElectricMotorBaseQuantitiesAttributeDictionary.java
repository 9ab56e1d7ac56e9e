/*
 * Declares the attribute keys of one quantity group as public static Strings, each formed as group
 * name, dot, group name, underscore, property name, and annotates each as editable, publicly
 * exposed and optional.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcQto_ElectricMotorBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * Exposed with the STRING data type, unlike the weight entry below.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING  )
    public static String methodOfMeasurement = "IfcQto_ElectricMotorBaseQuantities.IfcQto_ElectricMotorBaseQuantities_MethodOfMeasurement";

    /**
     * Exposed as a NUMBER whose example text names kilogram as the unit.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String grossWeight = "IfcQto_ElectricMotorBaseQuantities.IfcQto_ElectricMotorBaseQuantities_GrossWeight";

}
