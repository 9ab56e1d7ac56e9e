/*
 * Holds the keys of three editable tank-occurrence attributes: one enumerated string and two
 * booleans. They use the same group-dot-group_suffix key layout and annotation pattern as the
 * neighbouring dictionaries.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_TankOccurrenceAttributeDictionary extends ENOXERAttributeDictionary
{
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "COMPLEX, ELEMENT, PARTIAL, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String tankComposition = "IfcPset_TankOccurrence.IfcPset_TankOccurrence_TankComposition";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
    public static String hasLadder = "IfcPset_TankOccurrence.IfcPset_TankOccurrence_HasLadder";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
    public static String hasVisualIndicator = "IfcPset_TankOccurrence.IfcPset_TankOccurrence_HasVisualIndicator";
}
