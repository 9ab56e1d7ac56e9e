/*
 * Lists the three editable IfcDuctSilencer attributes as qualified identifier strings. Each is
 * marked editable, public and optional. All are string-typed, and the predefined type carries a
 * small documented code table.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Dictionary enumerating the attributes for IfcDuctSilencer type
 */

public class dsifcIfcDuctSilencerAttributeDictionary extends ENOXERAttributeDictionary {

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String objectType = "IfcDuctSilencer.IfcDuctSilencer_ObjectType";

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String tag = "IfcDuctSilencer.IfcDuctSilencer_Tag";

    /**
     * The documented codes start at 11 rather than 1. 11 selects FLATOVAL and 13 selects ROUND,
     * and USERDEFINED and NOTDEFINED take 14 and 15, not 98 and 99 as in the other duct
     * dictionaries.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "11 (for FLATOVAL), 12 (for RECTANGULAR), 13 (for ROUND), 14 (for USERDEFINED), 15 (for NOTDEFINED)", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String predefinedType = "IfcDuctSilencer.IfcDuctSilencer_PredefinedType";
}
