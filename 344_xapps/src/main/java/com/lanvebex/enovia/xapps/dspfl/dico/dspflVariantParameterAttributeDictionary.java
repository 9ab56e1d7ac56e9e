/*
 * Adds five required variant parameter attributes to the inherited name and description: kind and
 * title are external, while dimension, minValue and maxValue are internal. kind, dimension,
 * minValue and maxValue each hold their own name, but title holds "Display Name".
 */
package com.lanvebex.enovia.xapps.dspfl.dico;

import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dspflVariantParameterAttributeDictionary extends dspflBaseERAttributeDictionary {
    /* attributes */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.external,
            required = true,
            example = "real"
    )
    public static String kind = "kind";

    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.internal,
            required = true,
            example = "LENGTH"
    )
    public static String dimension = "dimension";

    /**
     * The examples for minValue and maxValue are written as the text "1.0", because an annotation
     * example here is a string.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.internal,
            required = true,
            example = "1.0"
    )
    public static String minValue = "minValue";

    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.internal,
            required = true,
            example = "1.0"
    )
    public static String maxValue = "maxValue";

    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.external,
            required = true,
            example = "Cabin Width"
    )
    public static String title = "Display Name";




}
