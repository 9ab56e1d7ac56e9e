/*
 * Declares two breakwater attribute names, both editable, public and optional for OpenAPI: a
 * STRING style and a NUMBER elevation in metres. Each value is IfcPset_BreakwaterCommon, a dot,
 * and then that set name joined by an underscore to the property.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_BreakwaterCommonAttributeDictionary extends ENOXERAttributeDictionary {
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = attributeOpenAPIType.STRING
    )
    public static String structuralStyle = "IfcPset_BreakwaterCommon.IfcPset_BreakwaterCommon_StructuralStyle";
    /**
     * Elevation is a bare number in metres, so an elevation of 4.5 m is sent as 4.5.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "value in metre",
            dataType = attributeOpenAPIType.NUMBER
    )
    public static String elevation = "IfcPset_BreakwaterCommon.IfcPset_BreakwaterCommon_Elevation";
}
