package com.lanvebex.enovia.standardparts.standalone;

import com.lanvebex.catweb.base.awt.MessagesManager;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.LogonCATlet;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.standalone.data.StandardPartsDataFile;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.enovia.standardparts.model.StandardPartsModel;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

/**
 * This class is the pattern of a standalone applet.<BR>
 * Once the logon is performed, initializeProcess and then launchProcess are called.<BR>
 */
public abstract class StandaloneApplet extends JApplet implements LogonListener {

	//Userprofile default - Required only if username & password have been set
   	protected static LogonCATlet logonCATlet = null;
   	/**
   	 * These fields are static because the static mainProcess must set them before init() and
   	 * start() read them.
   	 */
   	protected static String hostName = null;
	protected static Applet applet = null;

    protected static String username = null;
    protected static String password = null;
    protected static String userrole = null;
    protected static boolean isEncryptedPassword = true;
    private static Frame logonFrame = null ;
    private static Color colorBlue = new Color(5, 52, 125);

	/* Input files */
	protected String mappingFileName_;
	protected String dataFileName_;

	/* Mapping and Data File instances */
	protected StandardPartsDataMapping	dataMapping_;
	protected StandardPartsDataFile	    dataFile_;

	protected Trace appletTrace = VpmUtilities.getTimeTrace(true);


	protected StandardPartsModel model_;

	private long T1,T2;

	protected StandaloneStartingModel	startingModel_;


    public String[][] getParameterInfo(){
    	String[][] info = {
         	 {"hostname",      "string", "server host name"},
         	 {"debug",         "boolean", "mode debug"}
    	};

    	return info;
    }


    public final void init() {
        appletTrace.println("\n\n In init");

    	//Special handling for encrypted/non-encrypted password
    	try {
			// Only "no" or "false", in any case, turn encryption off. A missing or other value
			// keeps the password treated as encrypted.
			String isEncryptedPasswordStr = System.getProperty("isEncryptedPassword");
	    	appletTrace.println ("Is encrypted is "+isEncryptedPasswordStr);

			if (isEncryptedPasswordStr != null) {
				if ((isEncryptedPasswordStr.equalsIgnoreCase("no")) || (isEncryptedPasswordStr.equalsIgnoreCase("false"))) {
					//If read not encrypted, put the flag to false
					isEncryptedPassword = false;
					appletTrace.println("Using non-encrypted password");
				}
			}
		}
		catch(Exception e){
			//if got an exception, keep the isEncryptedPassword flag to true, so that password will be encrypted
		}


		// logonCATlet is static and shared. Only the first init builds the logon frame; later
		// calls reuse the existing CATlet.
		if (logonCATlet == null) {
			logonCATlet = new LogonCATlet() ;
			appletTrace.println ("Logon CATlet created");

			//Set the host to point the logonCATlet to get connected with the right
			logonCATlet.setServerHost(hostName);

			logonFrame = new Frame();
			logonFrame.setVisible(true);
			logonFrame.setVisible(false);
			logonFrame.addWindowListener ( new MyWindowListener ());
			logonFrame.setIconImage (CommonSupport.getEnoviaIcon());
			logonFrame.add(logonCATlet);
			logonFrame.setTitle("Logon");

			logonFrame.pack();

			int XX = 0;
			int YY = 0;
			XX = logonFrame.getSize().width;
			YY = logonFrame.getSize().height;

			int X = 0;
			int Y = 0;
			X = Toolkit.getDefaultToolkit().getScreenSize().width;
			Y = Toolkit.getDefaultToolkit().getScreenSize().height;

			// Centres the frame. Example: a 1920x1080 screen and a 400x300 frame give (760, 390).
			int x = (X - XX)/2;
			int y = (Y - YY)/2;

			logonFrame.setLocation(x, y);

			// The listener is registered before activation so that logonPerformed receives the
			// logon event.
			logonCATlet.addLogonListener(this);
			((CATlet)logonCATlet).doActivate();
			validate();
		}
		else {
			System.out.println ("Logon CATlet is already created: "+logonCATlet.isEnabled());
			// A disabled CATlet means another session holds it, so no logon is offered here.
			if (logonCATlet.isEnabled() == false) {
				showNoOtherSession();

				MessagesManager.getInstance().setParentFrame(CommonSupport.getMainFrame());

			}
			else {
				Container parent = logonCATlet.getParent() ;

				if (parent != null) {
					parent.remove(logonCATlet) ;
				}

				this.getContentPane().add(logonCATlet) ;
				this.validate() ;
			}
		}

	}

	protected final void showNoOtherSession() {
		CommonSupport.sendNonAckMessage(1,"showNoOtherSession");
	};

	/*
	 * In each subclass we shall put the code
	 * - for initializing variables specific to this subclass
	 * - for launching the process we want to run
	 *
	 * This method is called in its own thread once the logon is performed.
	 */
	abstract public void launchProcess(LogonEvent lgevt);

	/*
	 * If one needs to define some behavior before launchProcess method is called.
	 * To be redefined if necessary in subclasses
	 */
	public void initializeProcess(LogonEvent lgevt) {
		appletTrace.println ("Creating a model");

		// Reads startingModel_, which logonPerformed creates just before calling this method. It
		// must not be called earlier.
		model_ = new StandardPartsModel (lgevt.getClientID(),
				lgevt.getServerHost(),
				startingModel_.getMarkerServer(),
				false);
	}


    /**
     * Custom logon listener implementation
     */
    public void logonPerformed(final LogonEvent lgevt) {
		// launchProcess runs on its own "launch" thread, so the logon event returns at once.
		// Failures in initializeProcess or in starting the thread exit with code 106. Failures
		// inside launchProcess are not caught here.
		appletTrace.println ("Logon performed");

    	//We want to deactivate the logon CATlet and save as much resources as possible on the client.
    	((CATlet)logonCATlet).doDeactivate();
		if (logonFrame != null) {
			logonFrame.setVisible(false);
		}
        appletTrace.println ("Logon deactivated");


		startingModel_ = new StandaloneStartingModel(lgevt.getClientID(),
				lgevt.getServerHost());

		try {
		// Initiate the process
          	initializeProcess(lgevt);

		//	Launch the process
			new Thread("launch") {
					public void run() {
						launchProcess(lgevt);
					}
				}.start();
		}
		catch (Throwable ex) {
	          ex.printStackTrace() ;
	          System.out.println("Catch exception when executing StandaloneApplet:launchProcess");
              stopOnError(106);
		}

  	}


	/*
	 * start() is the last method called in the applet execution order. <BR>
	 * It logs on automatically when a user name and a password are given, otherwise shows the logon frame.
	 */
	public final void start() {

    	// check if we want to make the logon automatically
        if ((username != null) && (password != null) && (username.length() > 0) && (password.length() > 0)) {
			// Automatic logon runs only when both username and password are non-empty. It runs
			// later on the Swing event thread, and the Thread object is only used as a Runnable,
			// never started.
			appletTrace.println ("Trying automatic login");

        	Runnable doRun = new Thread() {
    			public void run() {
    		        try {
						appletTrace.println ("Before authentification");
						appletTrace.println ("User is "+username+", passwordEncrypted is "+isEncryptedPassword);

						logonCATlet.makeAuthentication(username, password, isEncryptedPassword);

						// handle the new Role
							if (((CATlet) logonCATlet).getClientID() != null) {
								System.out.println("apply Role and Project : "+userrole);
								logonCATlet.applyRoleAndProject(userrole, "projet1");
							} else {
								System.out.println ("\nCan not make automatic authentication");
								stopOnError(102);
							}

		          	    // Credentials are cleared after a successful attempt so they are not kept
		          	    // in static fields.
		          	    username = null;
		          	    password = null;

	    	        }
	    	        catch (Throwable e) {
	    	          e.printStackTrace();
	    	          System.out.println("Catch exception in ODTApplet");
	    	          // Any failure during automatic logon exits with code 101.
	    	          stopOnError(101);
	    	        }
    			 }
    		};

    		// Start the asynchronous process when the Swing events are sent
      	    SwingUtilities.invokeLater(doRun);
        }
        else {
			appletTrace.println ("performing manual logon");

			// Relies on logonFrame having been built by init(), which mainProcess always calls
			// before start().
			logonFrame.show();
			logonFrame.toFront();
        }
	}

    /**
     * Clean resources when the applet stops
     */
    public final void stop() {
		//Clean up resources.
		destroy();

		// Disconnects from the server before exiting. This method never returns, because it ends
		// with System.exit(0).
		if (startingModel_ != null) {
			startingModel_.stopAllServers();
		}

		System.exit(0);

    }

    /*
     * Clean resources manually if an exception occurs that makes the applet stops working.
     */
    protected final void stopOnError(int exitCode) {
		//Clean up resources.
		destroy();

		// Same cleanup as stop(), but the process exits with the given code so callers can tell
		// failures apart.
		if (startingModel_ != null) {
			startingModel_.stopAllServers();
		} else {
			System.out.println ("stopOnError: StandaloneStartingModel already null");
		}

		System.exit(exitCode);
    }



    /**
     * Applet/Application destructing method called before stop.<BR>
     * This method cleans the logonCAtlet and calls a set of garbage collectors to free memory and clean the event system.
     */
    public final void destroy() {

      	if (logonCATlet != null) {
       		if (logonCATlet.getParent() != null) {
       			logonCATlet.getParent().remove(logonCATlet);
       		}
           	logonCATlet.doCleanup();

       	}

        // Reset even when already null, so a later init() builds a fresh CATlet.
        logonCATlet = null;

        //Destroy all the references created to CATlets and Models.
        System.gc();

        //Cleans up all the created catlets from the general event system
		Hookup hookup = Hookup.getGlobalHookup();
		hookup.cleanAll();

    }






	 /**
	 * Reads the logon settings from the system properties, then initializes and starts the given applet.
	 */
	public static final void mainProcess(String[] args, Applet applet) {

		try {
			String currentApplication = "Standalone Application Java" ;

			System.out.println (currentApplication);
            CommonSupport.APPLICATION_MODE=true;

			//Get username,  password and role (mandatory)
			username = System.getProperty("username");
			password = System.getProperty("password");
			userrole = System.getProperty("RoleToApply");

			//Get the host name
			hostName = System.getProperty("hostName");

	 	  	StandaloneApplet.applet = applet;

			// init and start the applet directly after parsing the arguments
			StandaloneApplet.applet.init();
			StandaloneApplet.applet.start();

		}
		catch (Throwable ex) {
			System.exit(1);
		}
	}

    class MyWindowListener implements WindowListener {
		public void windowActivated ( WindowEvent e ){};

	    public void windowClosed    ( WindowEvent e ){};

	    /**
	     * Closing the logon window exits at once without disconnecting from the server.
	     */
	    public void windowClosing   ( WindowEvent e ){
	    	System.out.println("exiting...");
	    	System.exit(0);
	    };

	    public void windowDeactivated ( WindowEvent e ){};
	    public void windowDeiconified ( WindowEvent e ){};
	    public void windowIconified   ( WindowEvent e ){};

	    public void windowOpened      ( WindowEvent e ){};
	};


}
