/*
 * Wraps a call to the applet's launchProcess with a captured logon event in a named Thread, so the
 * launch can run off the caller's thread.
 */
package com.lanvebex.enovia.standardparts.standalone;

import com.lanvebex.catweb.base.event.LogonEvent;

final class StandaloneAppletClosure extends Thread
{

	public void run()
	{
		applet.launchProcess(logonEvent);
	}

	StandaloneAppletClosure(StandaloneApplet applet, String s, LogonEvent logonevent)
	{
		super(s);
		this.applet = applet;
		logonEvent = logonevent;
	}
	
	private final StandaloneApplet applet;
	private final LogonEvent logonEvent;
}
