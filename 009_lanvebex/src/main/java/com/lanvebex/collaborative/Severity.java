package com.lanvebex.collaborative;

/**
 * How serious a notification of the collaborative services is; an ERROR stops the transfer of the object
 * it is on.
 */
public enum Severity {
	/**
	 * The default of every notification and of one read without "severity".
	 */
	ERROR,
	WARNING,
	INFO
}
