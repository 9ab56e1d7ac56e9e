/*
 * Runs the first argument as an MQL command in the given context and ignores any other arguments.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import matrix.db.Context;
import matrix.db.MQLCommand;

public class Executor_mxJPO{
    public static void executeCommand( Context context, String... args) throws Exception {
    	MQLCommand.exec(context, args[0], new String[]{});
    	
	}
}
