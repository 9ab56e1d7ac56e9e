/*
 * Declares three optional, editable attribute keys for the duct fitting occurrence property set,
 * each prefixed "IfcPset_DuctFittingOccurrence.". One is a NUMBER, one a BOOLEAN and one a STRING.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_DuctFittingOccurrenceAttributeDictionary  extends ENOXERAttributeDictionary {

    /**
     * Typed NUMBER, with "value in metre" as the unit hint shown in the exposed description.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre", dataType = attributeOpenAPIType.NUMBER)
    public static String interiorRoughnessCoefficient = "IfcPset_DuctFittingOccurrence.IfcPset_DuctFittingOccurrence_InteriorRoughnessCoefficient";
    /**
     * hasLiner is a BOOLEAN with no example. color is free text with an empty example.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = attributeOpenAPIType.BOOLEAN)
    public static String hasLiner = "IfcPset_DuctFittingOccurrence.IfcPset_DuctFittingOccurrence_HasLiner";
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = attributeOpenAPIType.STRING)
    public static String color = "IfcPset_DuctFittingOccurrence.IfcPset_DuctFittingOccurrence_Color";

}
