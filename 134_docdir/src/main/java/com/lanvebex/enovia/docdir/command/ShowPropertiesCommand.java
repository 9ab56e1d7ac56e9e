package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;

/**
 * The command class toggling the display of the properties view
 */

public class ShowPropertiesCommand extends Command
{
	 private DocumentCATlet catlet;
	 private DocumentNtbkView myDNBView;
	 private String mode=null;
	
	//Capturing the o/p messages using the ResourceBundle
     private static final String successmsg = EnoviaLanguage.DocumentDirectorRB.getString("ShowPropSuccess");
     private static final String failmsg = EnoviaLanguage.DocumentDirectorRB.getString("ShowPropFailed");
     private static final String successmsg2 = EnoviaLanguage.DocumentDirectorRB.getString("HidePropSuccess");
     private static final String failmsg2 = EnoviaLanguage.DocumentDirectorRB.getString("HidePropFailed");  
	/**
	 * Initialize the Show Properties Command Object
	 */
    public ShowPropertiesCommand()
    {
	//	instantiate a models
        models = new Model[1];
    }
	/**
	 * Initialize the Show Properties Command
	 */
    public void initialize()
	    {
		DocumentCATlet.trace.println(" Command init");
	
	//	store the DocumentModel into the Command Object
		models[0] = getMasterCATlet().getModel();
		catlet = (DocumentCATlet)getMasterCATlet();
		
		
		Class cls = null;
		try {	
    		// The subview is looked up by its class; if that fails, myDNBView stays null and start
    		// would fail when it reads the mode.
    		cls = Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");
			
    		myDNBView = (DocumentNtbkView) ((DocumentCATlet)getMasterCATlet()).getSubView(cls);
        } catch (Exception e) {
	    	EnovLogger.exception(this, e, "Exception while processing initialize");
        	e.printStackTrace();
        }
	
	    }  
    
    /**
	 * Start the Show Properties Command
	 */
    public void start()
	    {
	DocumentCATlet.trace.println("START");

	//set this as the Active command
	 ((DocumentCATlet)getMasterCATlet()).setActiveCommand(this);
	
     // The value before the toggle decides the message: true means the properties view was shown
     // and is now being hidden.
     boolean usrDsply = catlet.getUsrDsply();
     
     if(usrDsply)
         catlet.setUsrDisplay(false);		
     else
         catlet.setUsrDisplay(true);		
     

         // The mode is read after the display flag is flipped, so success means the view reached
         // the expected mode, blank after hiding and properties after showing.
         mode = myDNBView.getMode();	     
	if(usrDsply == true) 
	   {	
		if(mode.equals("blankNtbkView"))
    	    catlet.displayStatusBarMessage(successmsg2);			
    	else
            catlet.displayStatusBarMessage(failmsg2);		
	   } 
	
	else
	   {
		if(mode.equals("propertiesNtbkView"))
            catlet.displayStatusBarMessage(successmsg);			
        else
            catlet.displayStatusBarMessage(failmsg);		
	   }
            
	
//	Notify the listeners about the command
		fireCommandEvent(new CommandEvent(this, this, 1));
	    }

    
	/** 
	 * Cleanup the Object
	 */
    public void cleanup()
	    {
	    }
	    
	    public void stop ()
    	{
    	}
}
