package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserTreeView;

import javax.swing.tree.TreeNode;

/** 
*
* //--------------------------------------------------------------------------+
*
*
* SynchronizeAllChildConnexionCommand :
* ----------
* IIRBrowser implementation
*
*
*
* //--------------------------------------------------------------------------+
* Prerequisites: 
* - Extends the Command class.
* 
*
* //--------------------------------------------------------------------------+
*/     

public class SynchronizeAllChildConnexionCommand extends Command {

	/**
	 * Uses the same trace channel as the other IIRBrowser commands.
	 */
	protected Trace cmdTrace;

	public SynchronizeAllChildConnexionCommand(){
		super();
		cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
		cmdTrace.println( "SynchronizeAllChildConnexionCommand::SynchronizeAllChildConnexionCommand", 10 );
	}//END_OF_CONSTRUCTOR
	
	/**
 	* This method allows to save an instance variable localy (to the command) 
 	* a reference on the catlet which embeds it .
 	* All the catlets works only through interface. 
 	*/
    
	public void setMasterCATlet(ICATlet catlet){
		cmdTrace.println( "SynchronizeAllChildConnexionCommand::setMasterCATlet( ICATlet catlet )", 10 );
		super.setMasterCATlet( catlet );
	}//END_OF_SETMASTERCATLET
	
	
	/**
 	* This method override {@link Command#cleanup}.
 	*/
	
	public void cleanup(){
	
	    cmdTrace.println("SynchronizeAllChildConnexionCommand::cleanup()", 10);
	   
    }//END_OF_CLEANUP  

	
	/**
 	* This method is intended to initialize the command.<br>
 	* The <c>setMaster</c> method should be executed before this initialize method<br>
 	* <c>initialize</c> should be executed before the start method<br>.
 	*/
	
	public void initialize(){
		cmdTrace.println( "SynchronizeAllChildConnexionCommand::initialize", 10 );
	}//END_OF_INITIALIZE
	
	/**
 	* This method is intended to start the command.<p>
 	* Each child connexion of the current node is synchronized and the code color
 	* of the synchronized nodes is updated, then the tree view is repainted.<br>
 	* A CommandEvent is fired at the end.
 	*/
	
	public void start(){
	
		cmdTrace.println("SynchronizeAllChildConnexionCommand::start", 10);
		IIRBrowserCATlet masterCATlet  = (IIRBrowserCATlet)getMasterCATlet();
		IIRBrowserModel theModel = masterCATlet.getIIRBrowserModel();
		EnovigatorNode currentNode = theModel.getCurrentNode();
		
	    // Becomes the result of the last child synchronized, so an early failure followed by a
	    // later success still counts as done.
	    boolean boolDone = true;
	    // A connection node is skipped, but its color is still updated and the view repainted
	    // below.
	    if ( !theModel.isConnection(currentNode) ) {					    		
	    
			// Always true at this point, since it was just initialized.
			if (boolDone ) {
				TreeNode theNode = (EnovigatorNode)currentNode;
				// getChildCount is read again on every pass, so the children must not change
				// during synchronizeConnexion.
				for (int i = 0;i < theNode.getChildCount();i++) {
				    EnovigatorNode item =(EnovigatorNode) theNode.getChildAt(i);
				    boolDone = theModel.synchronizeConnexion(item);
				    cmdTrace.println("Connexion "+item.getName() + 
									(boolDone?"Synchronized":"Not synchronized"),10);
				    // Only a child that synchronized gets its own color and its children's colors
				    // refreshed.
				    if (boolDone) {
					    masterCATlet.changeCodeColor(item);
					    for (int j = 0;j < item.getChildCount();j++) {
					        EnovigatorNode elem = (EnovigatorNode)item.getChildAt(j);
					        masterCATlet.changeCodeColor(elem);
					    }//END_OF_FOR
					}//END_OF_IF
				}//END_OF_FOR
			}//END_OF_IF
		}//END_OF_IF
		// A node without children keeps boolDone true, so the node is recolored anyway.
		if  (boolDone) {			    
		    masterCATlet.changeCodeColor(currentNode);
			// Retrieve the view
			IIRBrowserTreeView theView = masterCATlet.getTreeView();
	    	theView.invalidate();
			theView.repaint();
		}//END_OF_IF
		// Fired whether or not the synchronization succeeded.
		fireCommandEvent(new CommandEvent(this ,this ,1));

		
	}//END_OF_START
	
	/**
 	* This method override {@link Command#isDeletable}.
 	*/
	
	public boolean isDeletable(){
	
		return false;
	
	}//END_OF_ISDELETABLE
	
	/**
 	* This method is intended to stop the command.<p> 
	*	Only traces the call.
 	*/
	
	public void stop(){
		cmdTrace.println("SynchronizeAllChildConnexionCommand::stop", 10);
	}//END_OF_STOP
	
	/**
 	* This method is intended to suspend the command.<p>
 	* Only traces the call.
 	*/
	
	public void suspend(){
		cmdTrace.println("SynchronizeAllChildConnexionCommand::suspend", 10);
	}//END_OF_SUSPEND
	
	 /**
 	* This method is intended to resume the command.<p>
 	* Only traces the call.
 	*/
	
	public void resume(){
		cmdTrace.println("SynchronizeAllChildConnexionCommand::resume", 10);
	}//END_OF_RESUME
	
}//END_OF_CLASS
