/* Stand-in for the PLM platform's data dictionary: the classes of the types and the vaults declared for them. */
package com.lanvebex.iPLMDictionaryPublicItf;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryPublicItf {

    IPLMDictionaryPublicClassItf getClass(Context context, String type) throws MatrixException;

    String retrieveVaults(Context context, IPLMDictionaryPublicClassItf dictionaryClass, String usage, String organization,
            String project) throws MatrixException;

    /** Whether the type is the parent type or derives from it in the store's schema. */
    boolean isKindOfType(Context context, String type, String parentType) throws MatrixException;

    /** The dictionary's entry for a relationship. */
    IPLMDictionaryPublicRelationClassItf getRelationClass(Context context, String relationship) throws MatrixException;

    /** The same; the flag changes nothing here. */
    IPLMDictionaryPublicRelationClassItf getRelationClass(Context context, String relationship, boolean unused) throws MatrixException;

    /** The dictionary's entry for an interface; null where the schema has no such interface. */
    IPLMDictionaryPublicInterfaceItf getInterface(Context context, String name) throws MatrixException;
}
