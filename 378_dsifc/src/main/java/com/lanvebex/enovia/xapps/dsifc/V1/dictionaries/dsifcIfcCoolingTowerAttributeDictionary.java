/*
 * Declares three editable attribute keys for a cooling tower entity as static strings of the form
 * "IfcCoolingTower.IfcCoolingTower_<Name>". Each field's annotations mark it editable and describe
 * it to the OpenAPI layer as public, optional and string-typed. The class adds no methods, so any
 * behaviour comes from ENOXERAttributeDictionary and from code that reads these fields and their
 * annotations.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * The class body holds only static key fields; everything else is inherited from
 * ENOXERAttributeDictionary.
 */
public class dsifcIfcCoolingTowerAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The Attribute of COOLINGTOWER IfcCoolingTower
     */

    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String objectType = "IfcCoolingTower.IfcCoolingTower_ObjectType";

    /**
     * Tag key, built with the same "IfcCoolingTower." prefix as objectType.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String tag= "IfcCoolingTower.IfcCoolingTower_Tag";


    /**
     * Predefined type key. The example gives five enumeration names as plain words, from
     * NATURALDRAFT to NOTDEFINED, with no numeric codes, and the field is typed as an OpenAPI
     * string.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "NATURALDRAFT, MECHANICALINDUCEDDRAFT, MECHANICALFORCEDDRAFT, USERDEFINED, NOTDEFINED",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String predefinedType= "IfcCoolingTower.IfcCoolingTower_PredefinedType";

}
