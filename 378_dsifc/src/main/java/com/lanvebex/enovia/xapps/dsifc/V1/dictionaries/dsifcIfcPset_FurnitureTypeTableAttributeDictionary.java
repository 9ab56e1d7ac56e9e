/*
 * Declares two table property keys under IfcPset_FurnitureTypeTable, both editable and optional in
 * the public OpenAPI schema.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_FurnitureTypeTableAttributeDictionary extends ENOXERAttributeDictionary{

    public dsifcIfcPset_FurnitureTypeTableAttributeDictionary()
    {
        super();
    }

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in square metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String worksurfaceArea = "IfcPset_FurnitureTypeTable.IfcPset_FurnitureTypeTable_WorksurfaceArea";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.INTEGER)
    public static String numberOfChairs = "IfcPset_FurnitureTypeTable.IfcPset_FurnitureTypeTable_NumberOfChairs";
}
