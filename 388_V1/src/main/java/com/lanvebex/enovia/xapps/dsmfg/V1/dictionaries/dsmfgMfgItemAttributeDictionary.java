/*
 * Declares two editable manufacturing item attributes on top of the inherited reference attribute
 * dictionary. Each static field holds the attribute's display name, and its annotations mark it as
 * editable and describe it for OpenAPI with an example and a data type.
 */
package com.lanvebex.enovia.xapps.dsmfg.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dseno.V1.dictionaries.ENOXReferenceAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dsmfgMfgItemAttributeDictionary extends ENOXReferenceAttributeDictionary {

    @openAPIAttribute(exposition= ENOXCommonConstants.Visibility.PROTECTED, example="Attr Value 1..", dataType= ENOXCommonConstants.attributeOpenAPIType.STRING)
    @attributeEdit(true)
    public static String attribute1="Attribute 1";

    /**
     * Described as INTEGER for OpenAPI, while the field itself holds the String display name like
     * the one above.
     */
    @openAPIAttribute(exposition= ENOXCommonConstants.Visibility.PROTECTED, example="Attr Value 2..", dataType= ENOXCommonConstants.attributeOpenAPIType.INTEGER)
    @attributeEdit(true)
    public static String attribute2="Attribute 2";
}
