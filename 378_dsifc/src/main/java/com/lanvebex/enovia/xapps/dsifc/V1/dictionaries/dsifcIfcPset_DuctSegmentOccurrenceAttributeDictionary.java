/*
 * Declares the duct segment occurrence property set keys, each prefixed
 * "IfcPset_DuctSegmentOccurrence.". It mirrors the three fields of the duct fitting occurrence
 * dictionary in name, type and hint.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_DuctSegmentOccurrenceAttributeDictionary  extends ENOXERAttributeDictionary {

    /**
     * The field names match the fitting occurrence class, but each key string carries the segment
     * prefix. Qualifying by class chooses which key is used.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre", dataType = attributeOpenAPIType.NUMBER)
    public static String interiorRoughnessCoefficient = "IfcPset_DuctSegmentOccurrence.IfcPset_DuctSegmentOccurrence_InteriorRoughnessCoefficient";
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = attributeOpenAPIType.BOOLEAN)
    public static String hasLiner = "IfcPset_DuctSegmentOccurrence.IfcPset_DuctSegmentOccurrence_HasLiner";
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = attributeOpenAPIType.STRING)
    public static String color = "IfcPset_DuctSegmentOccurrence.IfcPset_DuctSegmentOccurrence_Color";

}
