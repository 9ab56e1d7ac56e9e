/*
 * Lists the three editable IfcEarthworksFill attributes as qualified identifier strings with the
 * shared editable, public and optional annotations. Its predefined type is documented by name,
 * following the earthworks cut dictionary rather than the coded door and duct tables.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Dictionary enumerating the attributes for IfcEarthworksFill type
 */

public class dsifcIfcEarthworksFillAttributeDictionary extends ENOXERAttributeDictionary {

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String objectType = "IfcEarthworksFill.IfcEarthworksFill_ObjectType";

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String tag = "IfcEarthworksFill.IfcEarthworksFill_Tag";

    /**
     * Nine names are documented, including USERDEFINED and NOTDEFINED. For example, a retaining
     * layer behind a wall would be recorded as BACKFILL.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "BACKFILL, COUNTERWEIGHT, SUBGRADE, EMBANKMENT, TRANSITIONSECTION, SUBGRADEBED, SLOPEFILL, USERDEFINED, NOTDEFINED", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String predefinedType = "IfcEarthworksFill.IfcEarthworksFill_PredefinedType";

}
