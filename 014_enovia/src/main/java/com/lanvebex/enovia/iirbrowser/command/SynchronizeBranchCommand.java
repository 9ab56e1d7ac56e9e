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
* SynchronizeBranchCommand :
* ----------
* IIRBrowser implementation
*
*
*
* //--------------------------------------------------------------------------+
* Prerequisites: 
* - Extends the Command class.
****
**/

public class SynchronizeBranchCommand extends Command {

	/**
	 * This trace channel name differs from the one used by the other commands in this package.
	 */
	protected Trace cmdTrace;	

	public SynchronizeBranchCommand(){
		super();
		// Traces from this command appear under "IIRB_Command", not under the COMMAND_TRACE
		// channel.
		cmdTrace = Trace.getInstance("IIRB_Command");
		cmdTrace.println( "SynchronizeBranchCommand::SynchronizeBranchCommand", 10 );
	}//END_OF_CONSTRUCTOR
	
	/**
 	* This method allows to save an instance variable localy (to the command) 
 	* a reference on the catlet which embeds it .
 	* All the catlets works only through interface. 
 	*/
    
	public void setMasterCATlet(ICATlet catlet){
		cmdTrace.println( "SynchronizeBranchCommand::setMasterCATlet( ICATlet catlet )", 10 );
		super.setMasterCATlet( catlet );
	}//END_OF_SETMASTERCATLET
	
	public void cleanup(){
	
	    cmdTrace.println("SynchronizeBranchCommand::cleanup()", 10);
	   
    }//END_OF_CLEANUP

	
	/**
 	* This method is intended to initialize the command.<br>
 	* The <c>setMaster</c> method should be executed before this initialize method<br>
 	* <c>initialize</c> should be executed before the start method<br>.
 	*/
	
	public void initialize(){
		cmdTrace.println( "SynchronizeBranchCommand::initialize", 10 );
	}//END_OF_INTIALIZE

	/**
 	* This method is intended to start the command.<p>
 	* The branch between the current node and its parent connexion is synchronized;
 	* on success the code colors are updated and the tree view is repainted.<br>
 	* A CommandEvent is fired at the end.
 	*/
	
	public void start(){
	
		cmdTrace.println("SynchronizeBranchCommand::start", 10);
		
        // get the catlet
        IIRBrowserCATlet theCatlet = (IIRBrowserCATlet)getMasterCATlet();
            
        // get the model
        IIRBrowserModel theModel = theCatlet.getIIRBrowserModel();
            
        // Retrieve the selected node
        EnovigatorNode currentNode = theModel.getCurrentNode();
            
		// getCurrentNode must not return null here, since getName is called on it without a check.
		cmdTrace.println("Current node => "+currentNode.getName(), 10); 
		
		// Only a non-connection node has a branch to synchronize; for a connection node, only the
		// event fires.
		if  ( !theModel.isConnection(currentNode) ) { 
		
			// The parent is cast to EnovigatorNode, so every parent must be an EnovigatorNode; a
			// root node yields null.
			EnovigatorNode connexion =(EnovigatorNode)((TreeNode)currentNode).getParent();			  
			boolean childAdded = false;
			if (connexion != null) {
			    // Colors and the view are refreshed only when synchronizeBranch returns true.
			    childAdded = theModel.synchronizeBranch(connexion,currentNode);
				if (childAdded ) { 
					theCatlet.changeCodeColor(connexion);	
			        theCatlet.changeCodeColor(currentNode);
			        IIRBrowserTreeView theView = theCatlet.getTreeView();
			        theView.invalidate();
				    theView.repaint();
				}//END_OF_IF
			}
			else
				System.out.println("*********connnexion null****");
		}//endif

	    // Fired on every path, including when there is no parent or nothing was added.
	    fireCommandEvent(new CommandEvent(this ,this ,1));



		
	}//END_OF_START
	
	public boolean isDeletable(){
	
		return false;
	
	}//END_OF_ISDELETABLE

	/**
	* This method is intended to stop the command.<p> 
	*	Only traces the call.
 	*/

	public void stop(){
	
		cmdTrace.println("SynchronizeBranchCommand::stop", 10);
	
	}//END_OF_STOP
	
	/**
 	* This method is intended to suspend the command.<p>
 	* Only traces the call.
 	*/
	
	public void suspend(){
	
		cmdTrace.println("SynchronizeBranchCommand::suspend", 10);
	
	}//END_OFSUSPEND
	
	 /**
 	* This method is intended to resume the command.<p>
 	* Only traces the call.
 	*/
	
	public void resume(){
	
		cmdTrace.println("SynchronizeBranchCommand::resume", 10);
	
	}//END_ONRESUME

}//END_OF_CLASS
