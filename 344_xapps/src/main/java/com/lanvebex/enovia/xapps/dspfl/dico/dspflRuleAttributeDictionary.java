/*
 * Adds layoutData, type and title to the inherited name and description, all three external and
 * required. Each field's name differs from the string it holds, for example type holds "Expression
 * Type" and title holds "Title", so callers must read the field rather than assume its name.
 */
package com.lanvebex.enovia.xapps.dspfl.dico;

import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dspflRuleAttributeDictionary extends dspflBaseERAttributeDictionary {

    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.external,
            required = true,
            example = "My Layout Data"
    )
    public static String layoutData = "Layout Data";

    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.external,
            required = true,
            example ="Expression"
    )
    public static String type = "Expression Type";

    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.external,
            required = true,
            example = "Expression Rule"
    )
    public static String title = "Title";
}
