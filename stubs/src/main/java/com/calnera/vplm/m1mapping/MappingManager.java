/* Stand-in for the PLM platform's dictionary-to-database mapping manager: without a dictionary no type has a mapping. */
package com.calnera.vplm.m1mapping;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;

import matrix.db.BusinessType;
import matrix.db.Context;

public class MappingManager {

    private MappingManager() {
    }

    /** The manager of the dictionary; none where there is no dictionary. */
    public static MappingManager getMappingManager(IVPLMCoreDictionary dictionary) {
        return dictionary == null ? null : new MappingManager();
    }

    public Mapping getEntityMapping(Context context, BusinessType type) {
        return null;
    }

    public Mapping getEntityMapping(Context context, IVPLMCoreDictionaryType type) {
        return null;
    }
}
