/*
 * Holds three chair properties as static attribute keys under IfcPset_FurnitureTypeChair. All are
 * numeric, editable and optional, and each example names metres as the unit.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_FurnitureTypeChairAttributeDictionary extends ENOXERAttributeDictionary{

    public dsifcIfcPset_FurnitureTypeChairAttributeDictionary()
    {
        super();
    }

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String seatingHeight = "IfcPset_FurnitureTypeChair.IfcPset_FurnitureTypeChair_SeatingHeight";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String highestSeatingHeight = "IfcPset_FurnitureTypeChair.IfcPset_FurnitureTypeChair_HighestSeatingHeight";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String lowestSeatingHeight = "IfcPset_FurnitureTypeChair.IfcPset_FurnitureTypeChair_LowestSeatingHeight";
}
