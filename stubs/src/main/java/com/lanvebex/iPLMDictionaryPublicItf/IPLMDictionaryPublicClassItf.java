/* Stand-in for the PLM platform's dictionary class: the dictionary's entry for one type. */
package com.lanvebex.iPLMDictionaryPublicItf;

public interface IPLMDictionaryPublicClassItf extends IPLMDictionaryPublicEntityItf {

    @Override
    String getName();

    /** The class's attribute of that name (its own or one it inherits); null where it has none. */
    IPLMDictionaryPublicAttributeItf getAttribute(matrix.db.Context context, String name) throws matrix.util.MatrixException;

    /** The class's attributes, with those it inherits where asked. */
    @Override
    java.util.List<IPLMDictionaryPublicAttributeItf> getAttributes(matrix.db.Context context, boolean inherited)
            throws matrix.util.MatrixException;

    /** The class's name in the session's language: the stand-in holds no translations, so its name. */
    default String getNLSValue(matrix.db.Context context) throws matrix.util.MatrixException {
        return getName();
    }
}
