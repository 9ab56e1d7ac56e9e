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
}
