/*
 * Adds a required, external title, with example "PC01", to the inherited name and description for
 * product configurations; the field holds "Marketing Name".
 */
package com.lanvebex.enovia.xapps.dspfl.dico;

import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dspflProductConfigurationAttributeDictionary extends dspflBaseERAttributeDictionary {
    /* attributes */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.external,
            required = true,
            example = "PC01"
    )
    public static String title = "Marketing Name";
}
