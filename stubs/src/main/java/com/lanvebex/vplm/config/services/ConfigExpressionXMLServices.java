/*
 * Stand-in for the PLM platform's expression XML services. The platform formats an XML expression
 * through its own style sheet, which cannot be had here: the expression comes back as it is. Nor is
 * its expression schema (XSD) here: no path to it (null).
 */
package com.lanvebex.vplm.config.services;

import matrix.db.Context;

public class ConfigExpressionXMLServices {

    public static String formatExpression(Context context, String xmlExpression) throws Exception {
        return xmlExpression;
    }

    /** The path of the expression schema (XSD). */
    public static String getXSDPath(Context context) throws Exception {
        return null;
    }
}
