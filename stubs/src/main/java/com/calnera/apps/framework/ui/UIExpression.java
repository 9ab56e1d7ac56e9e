/*
 * Stand-in for the PLM platform's UI expression helper: in "$<...>" expressions, the symbolic schema names
 * (type_Region, attribute_ISOCode, ...) are replaced by their names in the store's schema.
 */
package com.calnera.apps.framework.ui;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Context;

public class UIExpression {

    private static final Pattern EXPRESSION = Pattern.compile("\\$<(.*?)>");
    private static final Pattern SYMBOLIC_NAME = Pattern.compile(
            "\\b(type|policy|relationship|attribute|interface|role|person|vault|format|program|command|menu|group)_\\w+");

    /** The text with each "$<...>" expression replaced by its content, its symbolic names resolved. */
    public static String substituteValues(Context context, String text) throws FrameworkException {
        if (text == null) {
            return null;
        }
        Matcher expression = EXPRESSION.matcher(text);
        StringBuffer result = new StringBuffer();
        while (expression.find()) {
            Matcher name = SYMBOLIC_NAME.matcher(expression.group(1));
            StringBuffer resolved = new StringBuffer();
            while (name.find()) {
                name.appendReplacement(resolved, Matcher.quoteReplacement(PropertyUtil.getSchemaProperty(context, name.group())));
            }
            name.appendTail(resolved);
            expression.appendReplacement(result, Matcher.quoteReplacement(resolved.toString()));
        }
        expression.appendTail(result);
        return result.toString();
    }


    /** The text with every symbolic schema name in it (type_Part, attribute_Title, ...) replaced by its name in the store's schema. */
    public static String replaceSymbolicTokens(Context context, String text) {
        if (text == null) {
            return null;
        }
        Matcher name = SYMBOLIC_NAME.matcher(text);
        StringBuffer resolved = new StringBuffer();
        while (name.find()) {
            name.appendReplacement(resolved, Matcher.quoteReplacement(PropertyUtil.getSchemaProperty(context, name.group())));
        }
        name.appendTail(resolved);
        return resolved.toString();
    }

    /** The same for an expression about an object: the stand-in resolves the symbolic names only. */
    public static String substituteValues(Context context, String text, String objectId) throws FrameworkException {
        return substituteValues(context, text);
    }

    /** Whether the select reads the object's type (so its values are type names). */
    public static boolean isTypeExpression(Context context, String select) {
        return "type".equals(select) || "type.name".equals(select);
    }
}
