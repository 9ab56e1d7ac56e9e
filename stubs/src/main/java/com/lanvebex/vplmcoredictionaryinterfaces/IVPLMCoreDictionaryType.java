/* Stand-in for a type of the PLM platform's core dictionary. */
package com.lanvebex.vplmcoredictionaryinterfaces;

import matrix.db.Context;

public interface IVPLMCoreDictionaryType {

    IVPLMCoreDictionaryAttribute getAttribute(Context context, String name);
}
