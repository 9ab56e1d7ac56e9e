package com.lanvebex.enovia.e6wv3.foundation.util;

import com.lanvebex.enovia.e6wv3.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv3.foundation.data.ServiceParameters;

import java.util.Date;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The timing trace of a service request: a request with $debug=true, or one sent to the local host, logs
 * each step with the milliseconds since the request started; any other request traces nothing.
 */
public class FoundationUtil implements ServiceConstants {
	private static final XLogger _logger = XLoggerFactory.getXLogger(FoundationUtil.class);

	public static void debug(String message) {
		_logger.debug(message);
	}

	/**
	 * Returns the milliseconds since start and logs them after the message. For example, a start
	 * of 1000 read at 1250 logs "message 250" and returns 250.
	 */
	public static long debug(String message, long start) {
		// A start of 0 means debugging is off; nothing is logged and 0 is returned.
		if (start == 0) {
			return 0;
		}
		long time = System.currentTimeMillis() - start;
		debug(message + " " + time);
		return time;
	}

	/**
	 * Returns the start time when tracing is on and 0 otherwise. Pass the result to debug(message,
	 * start), so an untraced request logs nothing.
	 */
	public static long startDebug(ServiceParameters sp) {
		String httpBaseUrl = sp.getHttpServerUrl();
		boolean debug = false;
		// Without service args only the local host can turn tracing on. The debug argument matches
		// "true" in any case.
		if (sp.getServiceArgs() != null) {
			debug = "TRUE".equalsIgnoreCase(sp.getServiceArgs().get(ServiceConstants.$ARG_DEBUG));
		}
		long start = 0;
		// Timing is turned on automatically when the base URL points at a local host.
		if (debug || (httpBaseUrl != null && (httpBaseUrl.startsWith("http://localhost") || httpBaseUrl.startsWith("http://127.0.0.1")))) {
			start = System.currentTimeMillis();
			debug("Service debug session " + _version + new Date());
		}
		// Only the first start time is kept, so nested calls do not reset the overall timer.
		if (sp.getStartTime() == 0) {
			sp.setStartTime(start);
		}
		return start;
	}
}
