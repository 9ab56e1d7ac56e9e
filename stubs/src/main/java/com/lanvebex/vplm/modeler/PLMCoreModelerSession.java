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

    /**
     * The modeler's core access: the store knows an object by one id, which stands as its PLM identifier too;
     * it keeps no modeler entities, so their properties come as an empty result set.
     */
    public com.lanvebex.vplm.interfaces.access.IPLMxCoreAccess getVPLMAccess() {
        return new com.lanvebex.vplm.interfaces.access.IPLMxCoreAccess() {
            public String[] convertM1IDinPLMID(String[] physicalIds) {
                return physicalIds.clone();
            }

            public com.lanvebex.vplm.data.PLMxJResultSet getProperties(String plmId) {
                return new com.lanvebex.vplm.data.PLMxJResultSet();
            }
        };
    }


    /** The platform's modeler of that class name: none is here. */
    public Object getModeler(String modelerClassName) throws PLMxModelerException {
        throw new PLMxModelerException("No modeler '" + modelerClassName + "' in the stand-in");
    }

    /** Ends the modeler's work of the session; its work is already in the Context's store. */
    public void commitSession(boolean closeSession) throws PLMxModelerException {
    }

    /** Makes the session's work visible to later calls; it already is, in the Context's store. */
    public void flushSession() throws PLMxModelerException {
    }
}
