/*
 * Runs the inherited start with the impactsOn flag set to true.
 */
package com.lanvebex.enovia.iirbrowser.command;

public class ImpactsOnIIRBrowserCommand
extends OpenIIRBrowserCommand
{
	public void start()
	{
		super.impactsOn = true;
		super.start();
	}

}
