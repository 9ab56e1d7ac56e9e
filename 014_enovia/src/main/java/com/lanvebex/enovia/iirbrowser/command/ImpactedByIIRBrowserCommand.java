/*
 * Runs the inherited start with the impactsOn flag set to false.
 */
package com.lanvebex.enovia.iirbrowser.command;

public class ImpactedByIIRBrowserCommand
extends OpenIIRBrowserCommand
{
	public void start()
	{
		super.impactsOn = false;
		super.start();
	}

}
