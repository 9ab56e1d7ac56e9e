package com.lanvebex.enovia.db;

import com.calnera.jdl.bosMQLCommand;
import com.calnera.jdl.bosMQLResultSt;

import java.util.List;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;

/**
 * Helper class to run MQL commands and process returned values as soon as they are available without waiting for the whole result set.  
 */
public final class MQLResultStream {

    /* private constructor */
    private MQLResultStream(){}

    /**
     * Run a specified command and pass its output to the given processor as it arrives.
     * 
     * Useful when retrieving folder content, expand business object or run query business object...
     * 
     * <b>WARNING:</b> only works if context created in RIP mode 
     *     
     * @param context the user context
     * @param processor an object of a class implementing the interface com.lanvebex.enovia.db.MQLResultProcessor
     *        its processChunk() function will be called once per command's output, moving forward.
     * @param flagAlert true to receive alerts in TCL variable (c.f. TCL command ALERT)
     * @param flagNotice true to receive notice in TCL variable (c.f. TCL command NOTICE)
     * @param command the command to run
     * @param extraArgs an extra list of arguments passed along with the command
     * 
     * @throws MatrixException is the call failed, or if connection not established in RIP mode 
     */
    public static void runCommand( Context context, final MQLResultProcessor processor, final boolean flagAlert, final boolean flagNotice, final String command, final List<String> extraArgs ) throws MatrixException {
	// Converts the list so the array overload does the work; a null extraArgs list fails here with
	// a NullPointerException, not a MatrixException.
	runCommand(context, processor, flagAlert, flagNotice, command, extraArgs.toArray(new String[]{}));
    }

    /**
     * Same as runCommand(Context context, MQLResultProcessor processor, boolean flagAlert, boolean flagNotice, String command, List extraArgs) with the extra arguments given as an array.
     * @see #runCommand(Context, MQLResultProcessor, boolean, boolean, String, List)
     */
    public static void runCommand( Context context, final MQLResultProcessor processor, final boolean flagAlert, final boolean flagNotice, final String command, final String ... extraArgs ) throws MatrixException {

	// Checked before any session work, so a missing processor never allocates a command that would
	// then need freeing.
	if( processor == null )
	    throw new MatrixException("null processor");

	// Streaming is only allowed on a local context; a remote one fails fast with this message.
	if( ! context.isLocal() )
	    throw new MatrixException("Only supported in RIP mode");

	bosMQLCommand mql_command = null;
	try {
	    try {
		// The processor is packed into strings so it can travel with the command and be rebuilt by
		// the callback side.
		final String[] packedProcessor = JPO.packArgs(processor);
		final bosMQLResultSt mql_result;
		mql_command = context.getInterface( ).allocMQLCommand( context.getSession( ) );
		// The fifth argument is always false here; the command and its extra arguments are passed
		// through as given.
		mql_result = mql_command.executeStreamCmdWithFormat( context.getSession( ), 
								     packedProcessor,
								     flagAlert,
								     flagNotice,
								     false,
								     command, 
								     extraArgs );

		// The capacity is only a size hint of 50 characters per error; an empty error array gives
		// capacity 0 and no throw.
		final StringBuffer errorBuffer = new StringBuffer(50*mql_result.errors.length);
		for (int i=0; i<mql_result.errors.length; i++) errorBuffer.append(mql_result.errors[i]);
		// Errors are joined with no separator, so two messages "a" and "b" become "ab".
		if (errorBuffer.toString().length() != 0)
		    throw new MatrixException(errorBuffer.toString());

	    } catch (Exception ex) {
		// Any failure, including the error-list throw just above, lands here and is rewrapped, so
		// callers only see the message text, not the original exception type.
		if (context.isConnected())
		    context.postClientTasksUpdate();
		throw new MatrixException(ex.toString());
	    }
	}finally {
	    try {
		// Runs even when allocation failed, so mql_command may still be null at this point.
		context.getInterface( ).freeMQLCommand( context.getSession( ), mql_command );
	    } catch (Exception ex) {
		// An exception thrown here replaces any MatrixException already on its way out of the try
		// block.
		throw new MatrixException(ex.toString());
	    }
	}
    }


    /**
     * Same as runCommand( Context context, MQLResultProcessor processor, String command, boolean flagAlert, boolean flagNotice ) with alerts and notices set to false.
     * @see #runCommand(Context, MQLResultProcessor, String, boolean, boolean)
     */
    public static void runCommand( Context context, final MQLResultProcessor processor, final String command ) throws MatrixException                   {
	// Alerts and notices are both turned off for this shorter form.
	runCommand( context, processor, command, false, false );
    }

    /**
     * Run a specified command and pass its output to the given processor as it arrives.
     * 
     * Useful when retrieving folder content, expand business object or run query business object...
     * 
     * <b>WARNING:</b> only works if context created in RIP mode 
     *     
     * @param context the user context
     * @param processor an object of a class implementing the interface com.lanvebex.enovia.db.MQLResultProcessor
     *        its processChunk() function will be called once per command's output, moving forward.
     * @param command the command to run
     * @param flagAlert true to receive alerts in TCL variable (c.f. TCL command ALERT)
     * @param flagNotice true to receive notice in TCL variable (c.f. TCL command NOTICE)
     * 
     * @throws MatrixException is the call failed, or if connection not established in RIP mode 
     */
    public static void runCommand( Context context, final MQLResultProcessor processor, final String command, final boolean flagAlert, final boolean flagNotice ) throws MatrixException                   {



	if( processor == null )
	    throw new MatrixException("null processor");

	if( ! context.isLocal() )
	    throw new MatrixException("Only supported in RIP mode");

	bosMQLCommand mql_command = null;
	try {
	    try {
		final String[] packedProcessor = JPO.packArgs(processor);
		final bosMQLResultSt mql_result;
		mql_command = context.getInterface( ).allocMQLCommand( context.getSession( ) );
		// Unlike the overload above, this path takes no extra arguments and passes the flags after
		// the command.
		mql_result = mql_command.executeStreamCmd( context.getSession( ), 
							   packedProcessor,
							   command, 
							   flagAlert,
							   flagNotice );

		final StringBuffer errorBuffer = new StringBuffer(50*mql_result.errors.length);
		for (int i=0; i<mql_result.errors.length; i++) errorBuffer.append(mql_result.errors[i]);
		if (errorBuffer.toString().length() != 0)
		    throw new MatrixException(errorBuffer.toString());

	    } catch (Exception ex) {
		if (context.isConnected())
		    context.postClientTasksUpdate();
		throw new MatrixException(ex.toString());
	    }
	}finally {
	    try {
		context.getInterface( ).freeMQLCommand( context.getSession( ), mql_command );
	    } catch (Exception ex) {
		throw new MatrixException(ex.toString());
	    }
	}
    }
}
