/*
 * Lists three editable attribute keys for a covering entity as static strings of the form
 * "IfcCovering.IfcCovering_<Name>". The predefined type example pairs numeric codes with
 * enumeration names, yet the field is still described to OpenAPI as a string. The annotations mark
 * all three fields public, optional and editable.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Adds only annotated static key fields to ENOXERAttributeDictionary.
 */
public class dsifcIfcCoveringAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The Attribute of COVERING IfcCovering
     */

    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String objectType = "IfcCovering.IfcCovering_ObjectType";

    /**
     * Tag key with the shared "IfcCovering." prefix.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String tag= "IfcCovering.IfcCovering_Tag";


    /**
     * Predefined type key. The example maps the codes 1 to 13, so 12 stands for NOTDEFINED. COPING
     * comes last as 13, after USERDEFINED and NOTDEFINED.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "1 (for CEILING), 2 (for FLOORING), 3 (for CLADDING), 4 (for ROOFING), 5 (for MOLDING), 6 (for SKIRTINGBOARD), 7 (for INSULATION), 8 (for MEMBRANE), 9 (for SLEEVING), 10 (for WRAPPING), 11 (for USERDEFINED), 12 (for NOTDEFINED), 13 (for COPING)",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String predefinedType= "IfcCovering.IfcCovering_PredefinedType";

}
