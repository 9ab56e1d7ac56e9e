/*
 * Stand-in for the PLM platform's runner of server procedures (such as autoname). The procedures are the
 * platform's own and are not here: running one fails.
 */
package com.lanvebex.i3dx.mql;

import java.util.Map;

import matrix.db.Context;

public class MQLServices {

    public MQLServices(Context context) {
    }

    public ProcedureResult execute(ProcId procedure, Map parameters, short mode) throws Exception {
        throw new Exception("No server procedure '" + procedure + "' in the stand-in");
    }
}
