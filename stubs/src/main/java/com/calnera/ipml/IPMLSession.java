/* Stand-in for the PLM platform's modeler-layer session over a context, writing to a data set writer. */
package com.calnera.ipml;

import com.calnera.plmql.cmd.stream.PLMDataSetWriter;

import matrix.db.Context;

public class IPMLSession {

    private final Context context;

    public IPMLSession(Context context, PLMDataSetWriter writer) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
