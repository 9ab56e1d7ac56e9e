/* Stand-in for the PLM platform's knowledge value factory: values to write into attributes (a boolean as TRUE or FALSE, as the kernel keeps it). */
package com.lanvebex.knowledge_itfs;

import matrix.db.Context;

public interface IKweValueFactory {

    IKweRichValue createString(Object context, String value);

    IKweValue createBoolean(Context context, Boolean value);

    /** The same, in the knowledge engine's context (a Context, or none). */
    default IKweValue createBoolean(Object context, Boolean value) {
        return createBoolean(context instanceof Context ? (Context) context : null, value);
    }

    IKweValue createDate(Object context, java.util.Date value);

    IKweValue createInteger(Object context, int value);

    IKweValue createReal(Object context, double value);

    /** An instance of the type with the values given by name. */
    IKweInstance createInstanceFromType(Object context, IKweType type, java.util.Map<String, Object> values);

    /** A value that holds the instance. */
    IKweValue createValueFromInstance(Object context, IKweInstance instance);
}
