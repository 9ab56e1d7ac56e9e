/*
 * Declares two specification attributes, description and Title, as static fields whose values are
 * the attribute names. Their annotations mark each one as editable and required, and expose it
 * only privately in the OpenAPI schema with a sample value.
 */
package com.lanvebex.enovia.xapps.dsspec.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dsspecAttributeDictionary extends ENOXAttributeDictionary {
        @attributeEdit(true)
        @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PRIVATE, required = true, example = "Some Naive Description")
        public static String description = "description";

        @attributeEdit(true)
        @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PRIVATE, required = true, example = "Title of the spec")
        public static String title = "Title";
}
