/* Stand-in for the PLM platform's xCAD exchange services (ENOX): a session on the model, with the errors its operations met. */
package com.lanvebex.enox.common.services.itf.def;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IENOXContext {

    /** Binds the session to the kernel context, with its custom data. */
    @SuppressWarnings("rawtypes")
    void init(Context context, Map data) throws Exception;

    void open(boolean writable) throws Exception;

    void close() throws Exception;

    boolean hasErrors();

    /** The errors, each a map (message, functional action, ids related...). */
    @SuppressWarnings("rawtypes")
    List<Map> getErrors();
}
