/* Stand-in for the PLM platform's unit-of-measure helper: attribute selects and unit names (the store holds no dimensions or unit translations). */
package com.calnera.apps.domain.util;

public class UOMUtil {

    /** The attribute name of a select such as attribute[Weight].value (Weight); the select itself where it names no attribute. */
    public static String getAttrNameFromSelect(String select) {
        int start = select.indexOf("attribute[");
        int end = start < 0 ? -1 : select.indexOf(']', start);
        return end < 0 ? select : select.substring(start + "attribute[".length(), end);
    }

    /** Whether the select reads one attribute's value and nothing further: attribute[X] or attribute[X].value. */
    public static boolean isSimpleAttributeExpression(String select) {
        return select.matches("attribute\\[[^\\]]+\\](\\.value)?");
    }

    /** Whether the select already reads a unit form of an attribute (its input value or a system value). */
    public static boolean isUOMAttributeExpression(String select) {
        return select.contains(".inputvalue") || select.contains(".systemvalue");
    }

    /** The name of the unit in the language: the stand-in holds no translations, so the name itself. */
    public static String convertToI18nUnitName(String unit, String language) {
        return unit;
    }

    /** Whether the select reads an attribute: attribute[X] with or without a suffix. */
    public static boolean isAttributeExpression(String select) {
        return select != null && select.matches("attribute\\[[^\\]]+\\].*");
    }

    /** Whether the attribute has a dimension (units of measure): the store keeps no dimensions, so none has. */
    public static boolean isAssociatedWithDimension(matrix.db.Context context, String attribute) {
        return false;
    }
}
