/*
 * Declares the name and description attributes shared by the dspfl attribute dictionaries here,
 * each a public static String whose @openAPIAttribute marks it external and gives an example; name
 * is required and description is optional.
 */
package com.lanvebex.enovia.xapps.dspfl.dico;

import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.xapps.dictionaries.ENOXAttributeDictionary;

public class dspflBaseERAttributeDictionary extends ENOXAttributeDictionary {


    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.external,
            required = true,
            example = "My object name"
    )
    public static String name = "name";

    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.external,
            required = false,
            example = "My object description"
    )
    public static String description = "description";

}
