/*
 * Declares three editable attribute keys for a dam element entity as static strings
 * "IfcDamElement.IfcDamElement_<Name>". The objectType and tag keys are typed as OpenAPI strings.
 * The predefinedType key is declared INTEGER, matching its numeric example codes. All three are
 * public and optional.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Adds only annotated static key fields to ENOXERAttributeDictionary.
 */
public class dsifcIfcDamElementAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The Attribute of DAM_ELEMENT IfcDamElement
     */

    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String objectType = "IfcDamElement.IfcDamElement_ObjectType";
    /**
     * Tag key with the "IfcDamElement." prefix.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String tag= "IfcDamElement.IfcDamElement_Tag";;

    /**
     * Predefined type key. The example offers only 98 for USERDEFINED and 99 for NOTDEFINED, with
     * no codes below 98.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "98 (for USERDEFINED), 99 (for NOTDEFINED)",
            dataType = ENOXCommonConstants.attributeOpenAPIType.INTEGER
    )
    public static String predefinedType= "IfcDamElement.IfcDamElement_PredefinedType";

}
