/*
 * Lists the three editable IfcEarthworksCut attributes as qualified identifier strings, each
 * marked editable, public and optional. Unlike the door and duct dictionaries, the predefined type
 * documents enumeration names rather than numeric codes.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Dictionary enumerating the attributes for IfcEarthworksCut type
 */

public class dsifcIfcEarthworksCutAttributeDictionary extends ENOXERAttributeDictionary {

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String objectType = "IfcEarthworksCut.IfcEarthworksCut_ObjectType";

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String tag = "IfcEarthworksCut.IfcEarthworksCut_Tag";

    /**
     * The example lists fourteen names, from TRENCH to NOTDEFINED, with no numeric codes. A cut
     * described as BASE_EXCAVATION would be written with that name as a string.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "TRENCH, DREDGING, EXCAVATION, OVEREXCAVATION, TOPSOILREMOVAL, STEPEXCAVATION, PAVEMENTMILLING, CUT, BASE_EXCAVATION, CONFINEDOPENEXCAVATION, ANCHOREDOPENEXCAVATION, BRACEDOPENEXCAVATION, USERDEFINED, NOTDEFINED", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String predefinedType = "IfcEarthworksCut.IfcEarthworksCut_PredefinedType";
 
}
