/* Stand-in for the PLM platform's result of a server procedure: the results of its commands, in order. */
package com.lanvebex.i3dx.mql;

import java.util.ArrayList;

public class ProcedureResult extends ArrayList<MQLResult> {

    private static final long serialVersionUID = 1L;
}
