/*
 * Lists the three editable IfcDuctFitting attributes as qualified identifier strings. Each is
 * annotated as editable, public, optional and string-typed. No numeric measurements appear here,
 * only an object type, a tag and a coded predefined type.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Dictionary enumerating the attributes for IfcDuctFitting type
 */

public class dsifcIfcDuctFittingAttributeDictionary extends ENOXERAttributeDictionary {

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String objectType = "IfcDuctFitting.IfcDuctFitting_ObjectType";

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String tag = "IfcDuctFitting.IfcDuctFitting_Tag";

    /**
     * The example documents codes 1 to 7 for named fitting kinds, such as 5 for JUNCTION.
     * USERDEFINED and NOTDEFINED jump to 98 and 99, so the documented codes are not a contiguous
     * range.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "1 (for BEND), 2 (for CONNECTOR), 3 (for ENTRY), 4 (for EXIT), 5 (for JUNCTION), 6 (for OBSTRUCTION), 7 (for TRANSITION), 98 (for USERDEFINED), 99 (for NOTDEFINED)", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String predefinedType = "IfcDuctFitting.IfcDuctFitting_PredefinedType";

}
