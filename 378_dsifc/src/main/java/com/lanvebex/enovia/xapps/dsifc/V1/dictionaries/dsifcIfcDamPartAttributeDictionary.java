/*
 * Declares four editable attribute keys for a dam part entity as static strings
 * "IfcDamPart.IfcDamPart_<Name>". It combines the dam dictionary's fields (longName,
 * compositionType) with a predefinedType like the dam element one, but has no tag field. Three
 * keys are OpenAPI strings and predefinedType is INTEGER; all are public and optional.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Only annotated static key fields extend ENOXERAttributeDictionary here.
 */
public class dsifcIfcDamPartAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The Attribute of DAM_PART IfcDamPart
     */

    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String objectType = "IfcDamPart.IfcDamPart_ObjectType";
    /**
     * Long name key, sharing the "IfcDamPart." prefix.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String longName = "IfcDamPart.IfcDamPart_LongName";


    /**
     * Composition type key. Codes 1 to 3 stand for COMPLEX, ELEMENT and PARTIAL, the same list the
     * dam dictionary uses.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "1 (for COMPLEX), 2 (for ELEMENT), 3 (for PARTIAL)",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String compositionType= "IfcDamPart.IfcDamPart_CompositionType";

    /**
     * Predefined type key, typed INTEGER. Only 98 (USERDEFINED) and 99 (NOTDEFINED) appear in the
     * example.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "98 (for USERDEFINED), 99 (for NOTDEFINED)",
            dataType = ENOXCommonConstants.attributeOpenAPIType.INTEGER
    )
    public static String predefinedType= "IfcDamPart.IfcDamPart_PredefinedType";

}
