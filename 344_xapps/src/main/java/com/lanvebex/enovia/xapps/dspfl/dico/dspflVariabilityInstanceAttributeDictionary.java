/*
 * Adds a required, external constraint, with example "Chosen", to the inherited name and
 * description; the field holds "Configuration Selection Criteria".
 */
package com.lanvebex.enovia.xapps.dspfl.dico;

import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dspflVariabilityInstanceAttributeDictionary extends dspflBaseERAttributeDictionary {

    /* attributes */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.external,
            required = true,
            example = "Chosen"
    )
    public static String constraint = "Configuration Selection Criteria";


}
