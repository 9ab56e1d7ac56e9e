/*
 * Prints timestamped lines to the given file, falling back to standard output when the path is
 * empty or opening fails; printing is synchronized per logger.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ManagedCreateTenantLogger {
	PrintStream _out = null;
	String _id;

	public ManagedCreateTenantLogger(String id, String logFilePath) {
		_id = id;
		if (logFilePath.length() > 0)
			try {
				_out = new PrintStream(logFilePath);
			} catch (Exception e) {
			}
		if (_out == null)
			_out = System.out;
	}

	public void logMsg(String msg) {
		log("<" + getTimeString() + "> " + msg);
	}

	private synchronized void log(String msg) {
		_out.println(msg);
	}

	private static String getTimeString() {
		Date date = new Date(System.currentTimeMillis());
		// Built per call because SimpleDateFormat isn't thread-safe and logMsg formats outside the
		// lock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		return sdf.format(date);
	}

}
