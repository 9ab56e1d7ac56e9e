/*
 * Holds the two attribute keys of the electric time control quantity group as public static
 * Strings; each key repeats the group name before and after the dot, and the annotations mark both
 * editable, public and not required.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcQto_ElectricTimeControlBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * Key for the measurement method, the only STRING-typed attribute in this class.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING  )
    public static String methodOfMeasurement = "IfcQto_ElectricTimeControlBaseQuantities.IfcQto_ElectricTimeControlBaseQuantities_MethodOfMeasurement";

    /**
     * Gross weight key, a NUMBER attribute whose example names kilogram as its unit.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String grossWeight = "IfcQto_ElectricTimeControlBaseQuantities.IfcQto_ElectricTimeControlBaseQuantities_GrossWeight";

}
