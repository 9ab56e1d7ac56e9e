/*
 * Hands out the process navigation interface: each factory call builds a new provider, which owns
 * its own navigation implementation and passes expansion requests to it unchanged.
 */
package com.lanvebex.enovia.xapps.dsprcs.V1.implementations;

import com.lanvebex.enovia.xapps.dsprcs.interfaces.IProcessWebServiceNavItf;

import jakarta.json.JsonObject;

import matrix.db.Context;

public final class ProcessWebServiceProvider implements IProcessWebServiceNavItf {

    private dsprcsNavigationImpl navigation;
    /**
     * Private, so instances come only from the static factory.
     */
    private ProcessWebServiceProvider ()
    {
        navigation = new dsprcsNavigationImpl();
    }
    @Override
    public String expandMfgProcess_v1(Context context, String processId, JsonObject payload) throws Exception {

        return this.navigation.expandMfgProcess_v1(context, processId, payload);
    }
    public static IProcessWebServiceNavItf getProcessWebServiceNavigationItf() {
        return new ProcessWebServiceProvider();
    }
}
