/*
 * Gives the fire suppression terminal quantity group two public static String keys, each built
 * from the group name, a dot, the group name again, an underscore and the property, and each
 * annotated as editable, public and optional.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcQto_FireSuppressionTerminalBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * Uses the STRING OpenAPI type, while the other key here uses NUMBER.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING  )
    public static String methodOfMeasurement = "IfcQto_FireSuppressionTerminalBaseQuantities.IfcQto_FireSuppressionTerminalBaseQuantities_MethodOfMeasurement";

    /**
     * Gross weight, in kilogram per the example text.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String grossWeight = "IfcQto_FireSuppressionTerminalBaseQuantities.IfcQto_FireSuppressionTerminalBaseQuantities_GrossWeight";

}
