package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;

/** 
*
* //--------------------------------------------------------------------------+
*
* SendToLocalCommandHeader :
* ----------------
* Command header to send file  to local
*/     
public class SendToLocalCommandHeader extends CmdHeader implements EnovCATletEventListener { 
	
	/**
	 * Uses the same trace channel as SendToLocalCommand.
	 */
	protected Trace cmdTrace;
	
	public SendToLocalCommandHeader(){
		
		super();
		
		cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
		// Disabled until a NEW_SELECTION event shows that the selection is a document.
		cmdTrace.println( "SendToLocalCommandHeader::SendToLocalCommandHeader", 10 );
		
		// don't active the header as long as the command is not properly setup
		setEnabled(false);
	
	}//END_OF_CONSTRUCTOR	
	
	/**
 	* This method allows to save an instance variable localy (to the command) 
 	* a reference on the catlet which embeds it .
 	* All the catlets works only through interface.<br>
 	* An EnovCATletListener is added to the catlet.
 	*/
    
    public void setMasterCATlet(ICATlet catlet) {
	    cmdTrace.println( "SendToLocalCommandHeader::setMasterCATlet( ICATlet catlet )", 10 );
 		// Detaches from the previous catlet first, so a reassignment leaves no stale registration.
 		if(getMasterCATlet() != null){
			uninstallListener();
		}//END_OF_IF
		super.setMasterCATlet(catlet);
		// Registers after super.setMasterCATlet so that getMasterCATlet already returns the new
		// catlet.
		installListener();
	}//END_OF_SETMASTERCATLET
	
	/**
 	* This method override {@link CmdHeader#cleanup cleanup}.<br>
 	* Additionnaly, the EnovCATletListener previously added in 
 	* {@link #setMasterCATlet setMasterCATlet} is removed. 
 	*/
	
	public void cleanup(){
 
        cmdTrace.println("SendToLocalCommandHeader::cleanup()", 10);
        if(getMasterCATlet() != null){
		 	uninstallListener();	
		}//END_OF_IF
		super.cleanup();
	}//END_OF_CLEANUP
	
	/**
 	* This method adds self as EnovCATletEventListener to the master catlet.
 	*/

	protected void installListener(){
		cmdTrace.println( "SendToLocalCommandHeader::installListener", 10 );
		// A failed cast or add is only logged; the header then stays disabled because it never
		// receives events.
		try{
			((IIRBrowserCATlet)getMasterCATlet()).addEnovCATletEventListener(this);
		}catch(Exception e){
	 	 	cmdTrace.println( "- failed to add self as EnovCATletEvent listener", 0 );
 	 		e.printStackTrace ();
 		}//END_OF_TRYCATCH
	}//END_OF_INSTALLLISTENER
	
	/**
 	* This method removes self as EnovCATletEventListener from the master catlet.
 	*/
	
	protected void uninstallListener(){
		cmdTrace.println( "SendToLocalCommandHeader::uninstallListener", 10 );
		try{
			((IIRBrowserCATlet)getMasterCATlet()).removeEnovCATletEventListener(this);
 	 	}catch(Exception e){
 	 	 	cmdTrace.println( "- failed to remove self as EnovCATletEvent listener", 0 );
 	 		e.printStackTrace ();
 	 	}//END_OF_TRYCATCH
	}//END_OF_UNINSTALLLISTENER
	
	/**
 	* This method overrides EnovCATletListener{@link com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener#handleEnovCATletEvent handleEnovCATletEvent}
 	* to update the header active state, according to the command context of use (see {@link com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent EnovCATletEvent#NEW_SELCTION}).
 	*/
	
	public void handleEnovCATletEvent(EnovCATletEvent ece){
	
		cmdTrace.println("SendToLocalCommandHeader::handleEnovCATletEvent", 10);
		
		// Only NEW_SELECTION changes the enabled state; other event types are ignored.
		if(EnovCATletEvent.NEW_SELECTION == ece.getType()){
			
		    cmdTrace.println("SendToLocalCommandHeader::handleEnovCATletEvent", 10);
			
			EnovigatorNode currentNode = (EnovigatorNode)ece.getNewValue();
		
            // Check that the object is a Document
			if (currentNode != null){
		    		
					IIRBrowserModel theModel = ((IIRBrowserCATlet)getMasterCATlet()).getIIRBrowserModel();
					
					// Any non-null result from isDocument counts as a document.
					if (theModel.isDocument(currentNode)!=null){
						
						cmdTrace.println(currentNode.getName()+" is a Document");
						
						setEnabled(true);
					
					} else {
					
						cmdTrace.println(currentNode.getName()+" is not a Document");
						
						setEnabled(false);
				
					}// END_OF_IF
			
			
			}else{	
				cmdTrace.println("The node is null");
				setEnabled(false);
			}// END_OF_IF
			
					
		}//END_OF_IF
	
	}//END_OF_HANDLEENOVCATLETEVENT

} //END_OF_CLASS
