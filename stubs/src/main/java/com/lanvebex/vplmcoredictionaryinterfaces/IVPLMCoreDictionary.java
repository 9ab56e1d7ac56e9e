/* Stand-in for the PLM platform's core dictionary (the modelling types and attributes). */
package com.lanvebex.vplmcoredictionaryinterfaces;

import matrix.db.Context;

public interface IVPLMCoreDictionary {

    IVPLMCoreDictionaryType getType(Context context, String name);
}
