/*
 * Adds a required, external title to the inherited name and description for model versions; the
 * field holds "Marketing Name", not "title".
 */
package com.lanvebex.enovia.xapps.dspfl.dico;

import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dspflModelVersionAttributeDictionary extends dspflBaseERAttributeDictionary {

    /* attributes */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.external,
            required = true,
            example = "Product01"
    )
    public static String title = "Marketing Name";
}
