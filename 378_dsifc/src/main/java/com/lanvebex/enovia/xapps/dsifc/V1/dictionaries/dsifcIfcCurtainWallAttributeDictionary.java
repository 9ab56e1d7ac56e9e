/*
 * Declares three editable attribute keys for a curtain wall entity, each a static string
 * "IfcCurtainWall.IfcCurtainWall_<Name>". The fields share one annotation pattern: editable,
 * public, optional and string-typed for OpenAPI. The class has no methods; it only supplies these
 * keys and their annotation metadata.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Carries only the annotated key fields on top of ENOXERAttributeDictionary.
 */
public class dsifcIfcCurtainWallAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The Attribute of CURTAIN_WALL IfcCurtainWall
     */

    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String objectType = "IfcCurtainWall.IfcCurtainWall_ObjectType";

    /**
     * Tag key sharing the "IfcCurtainWall." prefix.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String tag= "IfcCurtainWall.IfcCurtainWall_Tag";

    /**
     * Predefined type key. The example offers just two codes, 1 for USERDEFINED and 2 for
     * NOTDEFINED, while the field stays string-typed.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "1 (for USERDEFINED), 2 (for NOTDEFINED)",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String predefinedType= "IfcCurtainWall.IfcCurtainWall_PredefinedType";

}
