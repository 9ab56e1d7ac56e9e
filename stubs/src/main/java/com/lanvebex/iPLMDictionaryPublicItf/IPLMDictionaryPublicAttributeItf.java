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
}
