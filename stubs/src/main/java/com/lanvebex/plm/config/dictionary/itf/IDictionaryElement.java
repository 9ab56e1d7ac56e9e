/* Stand-in for the PLM platform's configuration dictionary element. */
package com.lanvebex.plm.config.dictionary.itf;

import matrix.db.Context;

public interface IDictionaryElement {

    /** Whether a configuration expression (a rule, an effectivity) uses the element. */
    boolean isUsedByExpression(Context context) throws Exception;
}
