/* Stand-in for the PLM platform's dictionary lookups: the in-memory store has no dictionary, so no name resolves (null). */
package com.calnera.plmql.cmd.unicorn.dictionary;

import matrix.db.Context;
import matrix.util.MatrixException;

public class IPLMDicoServices {

    public static IPLMDictionaryEntityAdapter PLMType2DicoType(Context context, String plmType) throws MatrixException {
        return null;
    }

    public static IPLMDictionaryEntityAdapter M1Type2DicoType(Context context, String m1Type, boolean relationship,
            int depth) throws MatrixException {
        return null;
    }


    /** Whether the type is a kind of the dictionary type: no name resolves in the store's dictionary, so it is not. */
    public static boolean isAKindOf(Context context, String type, String dictionaryType) throws MatrixException {
        return false;
    }
}
