/*
 * Formats each log record as its message alone, followed by a newline.
 */
package com.lanvebex.enovia.dstdp.servlet;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

class MyFormatter extends Formatter {

	public String format(LogRecord record) {
		return record.getMessage() + "\n";
	}
}
