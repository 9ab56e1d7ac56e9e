/* Stand-in for an attribute of the PLM platform's core dictionary. */
package com.lanvebex.vplmcoredictionaryinterfaces;

import matrix.db.Context;

public interface IVPLMCoreDictionaryAttribute {

    boolean isMultiValuated(Context context);
}
