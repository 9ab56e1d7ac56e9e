/*
 * Declares the editable attributes of a performance specification for the OpenAPI layer. Each
 * field's value is the stored attribute name, and each field is public, patchable and editable.
 */
package com.lanvebex.enovia.xapps.dschar.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dscharAttributeDictionary extends ENOXAttributeDictionary {

    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "Performance Specification Description", patch = true)
    @attributeEdit(true)
    public static String description = "description";

    /**
     * Title is the only one of the three marked as required.
     */
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = true, example = "Title of the Performance Specification Description", patch = true)
    @attributeEdit(true)
    public static String title = "Title";

    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "Performance Specification Notes", patch = true)
    @attributeEdit(true)
    public static String notes = "Notes";
}
