/*
 * Runs an MQL command as a stream and hands its output to a caller-supplied MQLResultProcessor,
 * only on a local (RIP) context. Each runCommand variant packs the processor with JPO.packArgs,
 * allocates a command from the session, executes it with the push and sb flags, and turns any
 * reported error text into a MatrixException. A finally block always releases the packed reference
 * and frees the command, even after failure.
 */
package com.lanvebex.enovia.db;

import com.calnera.jdl.bosMQLCommand;
import com.calnera.jdl.bosMQLResultSt;

import java.util.List;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.JPOSupport;
import matrix.util.MatrixException;

public final class MQLResultStream {
	private MQLResultStream() { /* no instances */ }

	/** Run command argv */
	@SuppressWarnings("javadoc")
	public static void runCommand(Context ctx, MQLResultProcessor pc, boolean push, boolean sb, String fmt, List<String> argv) throws MatrixException {
		// Copies the list into an array and delegates to the varargs overload.
		runCommand(ctx, pc, push, sb, fmt, argv.toArray(new String[0]));
	}
	/** Run command argv */
	@SuppressWarnings("javadoc")
	public static void runCommand(Context ctx, MQLResultProcessor pc, boolean push, boolean sb, String fmt, String... argv) throws MatrixException {
		if (pc==null) throw new MatrixException("null processor");
		if (!ctx.isLocal()) throw new MatrixException("Only supported in RIP mode");

		// Declared outside the try blocks so the finally block can release whatever was created
		// before a failure.
		bosMQLCommand cmd = null;
		String[] r = null;
		try {
			try {
				r = JPO.packArgs(pc);
				boolean inJTP = false;
				// push: object by object, sb: sort by numerics
				bosMQLResultSt rs = ((cmd = ctx.getInterface().allocMQLCommand(ctx.getSession())).executeStreamCmdWithFormat(ctx.getSession(), r, push, sb, inJTP, fmt, argv));

				// Capacity is a rough guess of 50 characters per error; with no errors the buffer
				// starts empty.
				StringBuffer errbuf = new StringBuffer(50 * rs.errors.length);
				for (int i=0; i<rs.errors.length; i++) errbuf.append(rs.errors[i]);
				String errs = errbuf.toString();
				// Thrown inside the inner try, so the catch below wraps it again with toString().
				if (errs.length() != 0) throw new MatrixException(errs);
			} catch (Exception err2) {
				// Posts the client task update only while the context is still connected.
				if (ctx.isConnected()) ctx.postClientTasksUpdate();
				throw new MatrixException(err2.toString());
			}
		} finally {
			try {
				// Only runs when packing produced at least two entries.
				if (r != null && r.length > 1)
					JPOSupport.getReference(r[1], false);
				ctx.getInterface().freeMQLCommand(ctx.getSession(), cmd);
			} catch (Exception err3) { throw new MatrixException(err3.toString()); }
		}
	}

	/** Run command argv, using default sb and push settings
	 * @param pc result processor */
	@SuppressWarnings("javadoc")
	public static void runCommand(Context ctx, MQLResultProcessor pc, String fmt) throws MatrixException {
		// Delegates with both push and sb set to false.
		runCommand(ctx, pc, fmt, false, false);
	}

	/** Run command argv
	 * @param pc result processor */
	@SuppressWarnings("javadoc")
	public static void runCommand(Context ctx, MQLResultProcessor pc, String fmt, boolean push, boolean sb) throws MatrixException {
		if (pc==null) throw new MatrixException("null processor");
		if (!ctx.isLocal()) throw new MatrixException("Only supported in RIP mode");

		bosMQLCommand cmd = null;
		String[] r = null;
		try {
			try {
				r = JPO.packArgs(pc);
				// push: object by object, sb: sort by numerics
				bosMQLResultSt rs = ((cmd = ctx.getInterface().allocMQLCommand(ctx.getSession())).executeStreamCmd(ctx.getSession(), r, fmt, push, sb));

				StringBuffer errbuf = new StringBuffer(50 * rs.errors.length);
				for (int i=0; i<rs.errors.length; i++) errbuf.append(rs.errors[i]);
				String errs = errbuf.toString();
				if (errs.length() != 0) throw new MatrixException(errs);
			} catch (Exception err2) {
				if (ctx.isConnected()) ctx.postClientTasksUpdate();
				throw new MatrixException(err2.toString());
			}
		} finally {
			try {
				if (r != null && r.length > 1)
					JPOSupport.getReference(r[1], false);
				ctx.getInterface().freeMQLCommand(ctx.getSession(), cmd);
			} catch (Exception err3) { throw new MatrixException(err3.toString()); }
		}
	}

}
