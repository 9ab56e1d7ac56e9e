/*
 * Authenticates through the applet's shared static logon object, using the static username,
 * password and encryption flag. If a client ID results, it applies the static role with a fixed
 * project. Otherwise it stops the applet with code 102.
 */
package com.lanvebex.enovia.standardparts.standalone;

/**
 * Performs the automatic authentication with the credentials stored on the applet,
 * then clears them.
 */
final class StandaloneAppletClosure2 extends Thread
{

	public void run()
	{
		try
		{
			applet.appletTrace.println("Before authentification");

			applet.appletTrace.println("User is "+StandaloneApplet.username+", password is ****, passwordEncrypted is "+StandaloneApplet.isEncryptedPassword);
			StandaloneApplet.logonCATlet.makeAuthentication(StandaloneApplet.username, StandaloneApplet.password, StandaloneApplet.isEncryptedPassword);
			if (StandaloneApplet.logonCATlet.getClientID() != null)
			{
				System.out.println("apply Role and Project : "+StandaloneApplet.userrole);
				StandaloneApplet.logonCATlet.applyRoleAndProject(StandaloneApplet.userrole,"projet1");
			}
			else
			{
				System.out.println("\nCan not make automatic authentication");
				applet.stopOnError(102);
			}
			
			// Credentials are cleared only when no exception escapes the steps above; a throw
			// jumps to the catch and leaves them set.
			StandaloneApplet.username = null;
			StandaloneApplet.password = null;
		}
		catch (Throwable throwable1)
		{
			throwable1.printStackTrace();
			System.out.println("Catch exception in ODTApplet");
			applet.stopOnError(101);
		}
	}

	StandaloneAppletClosure2(StandaloneApplet applet)
	{
		super();
		this.applet = applet;
	}
	
	private final StandaloneApplet applet;
}
