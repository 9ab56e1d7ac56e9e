/*
 * Stand-in for the PLM platform's core modeler session: the modeler's session on a Context. Opening and
 * closing it change nothing here; its work goes to the Context's store.
 */
package com.lanvebex.vplm.modeler;

import com.lanvebex.vplm.modeler.exception.PLMxModelerException;

import matrix.db.Context;

public class PLMCoreModelerSession {

    private final Context context;

    private PLMCoreModelerSession(Context context) {
        this.context = context;
    }

    public static PLMCoreModelerSession getPLMCoreModelerSessionFromContext(Context context) {
        return new PLMCoreModelerSession(context);
    }

    public Context getContext() {
        return context;
    }

    public void openSession() throws PLMxModelerException {
    }

    public void closeSession(boolean commit) throws PLMxModelerException {
    }
}
