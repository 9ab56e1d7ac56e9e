/*
 * Declares one desk property key, the worksurface area, as an editable, optional, public numeric
 * attribute whose example names square metres as the unit.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_FurnitureTypeDeskAttributeDictionary extends ENOXERAttributeDictionary{

    public dsifcIfcPset_FurnitureTypeDeskAttributeDictionary()
    {
        super();
    }

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in square metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String worksurfaceArea = "IfcPset_FurnitureTypeDesk.IfcPset_FurnitureTypeDesk_WorksurfaceArea";
}
