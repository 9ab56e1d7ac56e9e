/*
 * Declares three editable attribute keys for a dam entity as static strings
 * "IfcDam.IfcDam_<Name>". Its fields are objectType, longName and compositionType; it has no tag
 * or predefinedType field. Each field is marked editable, public, optional and string-typed for
 * OpenAPI.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Only static key fields are added to ENOXERAttributeDictionary.
 */
public class dsifcIfcDamAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The Attribute of DAM IfcDam
     */

    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String objectType = "IfcDam.IfcDam_ObjectType";
    /**
     * Long name key, with the same "IfcDam." prefix as objectType.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String longName = "IfcDam.IfcDam_LongName";


    /**
     * Composition type key. The example codes 1, 2 and 3 stand for COMPLEX, ELEMENT and PARTIAL.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "1 (for COMPLEX), 2 (for ELEMENT), 3 (for PARTIAL)",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String compositionType= "IfcDam.IfcDam_CompositionType";

}
