/* Stand-in for the PLM platform's knowledge value factory: values to write into attributes (a boolean as TRUE or FALSE, as the kernel keeps it). */
package com.lanvebex.knowledge_itfs;

import matrix.db.Context;

public interface IKweValueFactory {

    IKweRichValue createString(Object context, String value);

    IKweValue createBoolean(Context context, Boolean value);
}
