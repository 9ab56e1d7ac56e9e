/* Stand-in for the PLM platform's data checker mapping lookup: no dictionary stands behind the store, so no type maps. */
package com.calnera.vplm.dataChecker;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;

public class DCMappingMngt {

    /** The dictionary type of an M1 (database) type name; null: the stand-in knows none. */
    public static IVPLMCoreDictionaryType mapM1Type(String m1Type) {
        return null;
    }
}
