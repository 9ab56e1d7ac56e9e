/* Stand-in for the PLM platform's factory of configuration dictionary elements (features, options... as expressions see them). */
package com.lanvebex.plm.config.dictionary.itf;

import com.calnera.apps.domain.DomainObject;

import matrix.db.Context;

public class DictionaryElementFactory {

    /** The dictionary element of the object. The store holds no configuration expressions, so no expression uses it. */
    public static IDictionaryElement createDictionaryElement(Context context, DomainObject object) throws Exception {
        return ctx -> false;
    }
}
