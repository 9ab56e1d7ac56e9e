/*
 * Adds a required, external title to the inherited name and description for variabilities; the
 * field holds "Display Name", not "title".
 */
package com.lanvebex.enovia.xapps.dspfl.dico;

import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dspflVariabilityAttributeDictionary extends dspflBaseERAttributeDictionary {
    /* attributes */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.external,
            required = true,
            example = "Color"
    )
    public static String title = "Display Name";
}
