/* Stand-in for the PLM platform's dictionary attribute: an attribute of a class or an interface, by its full name (OWNER.NAME). */
package com.lanvebex.iPLMDictionaryPublicItf;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryPublicAttributeItf extends com.lanvebex.knowledge_itfs.IKweTypeItf {

    /** The attribute's primitive type (String, Integer, Double, Boolean...). */
    String getPrimitive(Context context) throws MatrixException;

    /** The attribute's name with its owner's: OWNER.NAME. */
    String getFullName(Context context) throws MatrixException;

    /** The attribute's name as the kernel keeps it on objects: its full name. */
    String getName();

    /** The store's attributes hold one value each. */
    default boolean isMultiValuated(Context context) throws MatrixException {
        return false;
    }

    /** The store's schema keeps no ranges: no list, so any value is allowed. */
    default java.util.List<String> getAuthorizedValues(Context context) throws MatrixException {
        return null;
    }

    /** Whether the attribute is declared on its owner itself rather than inherited; the store declares each on its owner. */
    default boolean isLocalAttribute(Context context) throws MatrixException {
        return true;
    }

    /** The attribute's protection level (IPLMDictionaryAccessUtil.IPLMDictionaryProtection rank): free. */
    default int getProtection(Context context) throws MatrixException {
        return 0;
    }

    /** The owner part of the full name OWNER.NAME; null for a name without an owner. */
    default String getOwner(Context context) throws MatrixException {
        String full = getFullName(context);
        int dot = full == null ? -1 : full.lastIndexOf('.');
        return dot < 0 ? null : full.substring(0, dot);
    }

    /** A property of the attribute's definition; the store keeps none. */
    default String getPropertyValue(Context context, String property) throws MatrixException {
        return null;
    }

    /** The properties of the attribute's definition; the store keeps none. */
    default java.util.Map<String, String> getProperties(Context context) throws MatrixException {
        return java.util.Collections.emptyMap();
    }

    /** The attribute's name in the language: the stand-in holds no translations, so its short name. */
    default String getNLSValue(Context context, String language) throws MatrixException {
        String name = getName();
        return name == null ? null : name.substring(name.lastIndexOf('.') + 1);
    }

    /** A range value's label in the language: the stand-in holds no translations, so the value itself. */
    default String getNLSValueForRange(Context context, String value, String language) throws MatrixException {
        return value;
    }

    /** Whether the attribute has authorized values. */
    default boolean hasRangeDefined(Context context) throws MatrixException {
        java.util.List<String> values = getAuthorizedValues(context);
        return values != null && !values.isEmpty();
    }

    /** The maximum length of a value; 0 (no limit), as the store declares none. */
    default int getMaxLength(Context context) throws MatrixException {
        return 0;
    }

    /** The default value; the store declares none. */
    default String getDefaultValue(Context context) throws MatrixException {
        return null;
    }

    /** Whether values are entered on several lines; the store declares none so. */
    default boolean isMultiline(Context context) throws MatrixException {
        return false;
    }

    /** The attribute's dimension (unit magnitude); the store holds no dimensions. */
    default String getDimension(Context context) throws MatrixException {
        return null;
    }

    /** The preferred unit of the attribute's dimension; the store holds no dimensions. */
    default String getPreferredUnit(Context context) throws MatrixException {
        return null;
    }

    /** The access the user interface gives the attribute; the store declares none. */
    default String getUIAccess(Context context) throws MatrixException {
        return null;
    }

    /** Whether the attribute is one of the kernel's basics (name, owner...); the dictionary's attributes are none. */
    default boolean isBasicAttribute() {
        return false;
    }
}
