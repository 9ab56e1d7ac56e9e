/*
 * Reuses the base attribute keys and redeclares description, which hides the base field; here it
 * is required = true and has no patch flag.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dsreqChapterAttributeDictionary extends dsreqBaseERAttributeDictionary {

    @attributeEdit(true)
    @openAPIAttribute(exposition= PUBLIC , required = true, example = "My Object Description")
    public static String description  = "description";
}
