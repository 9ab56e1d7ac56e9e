/* Stand-in for the PLM platform's change-event stamp: the stamp of the context's transaction (see Context.getCEStamp). */
package com.calnera.plmql.cmd;

import matrix.db.Context;

public class CEStamp {

    private final String stamp;

    public CEStamp(Context context) {
        this.stamp = context.getCEStamp();
    }

    public String getStamp() {
        return stamp;
    }
}
