/*
 * Adds a "TreeOrder" key to the instance attribute dictionary for chapter usages, exposed as
 * PRIVATE, not required, and marked attributeEdit(false).
 */
package com.lanvebex.enovia.xapps.dsreq.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PRIVATE;
import com.lanvebex.enovia.xapps.dseno.V1.dictionaries.ENOXInstanceAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dsreqChapterUsageAttributeDictionary extends ENOXInstanceAttributeDictionary {

    @attributeEdit(false)
    @openAPIAttribute(exposition= PRIVATE,  required = false, example = "TreeOrder")
    public static String treeOrder  = "TreeOrder";
}
