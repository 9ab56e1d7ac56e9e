/*
 * Extends StatusMonitor with debug, info and warn message callbacks.
 */
package com.calnera.client.fcs;

public interface StatusMonitor2 extends StatusMonitor {

	public void debug(String msg);
	public void info(String msg);
	public void warn(String msg);
	
}
