package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * The command class toggling between iterations and format files
 * under a selected document revision
 */

public class ShowIterationsCommand extends Command
{
	 /**
	  * Set in initialize; start depends on it, so initialize must run first.
	  */
	 private DocumentCATlet catlet;
	 //this field is used to know if we have a Rev selected or not. If TRUE, call is to get iteration list
	 //else, call would be to get format files list
	 private boolean isIter=false;
	
	//	Capturing the o/p messages using the ResourceBundle
	 private static final String successmsg = EnoviaLanguage.DocumentDirectorRB.getString("ShowIterSuccess");
	 private static final String failmsg = EnoviaLanguage.DocumentDirectorRB.getString("ShowIterFailed");
	
	/**
	 * Initialize the Show Iterations Command Object
	 */
    public ShowIterationsCommand()
    {
	//	instantiate a models
        models = new Model[1];
    }
	/**
	 * Initialize the Show Iterations Command
	 */
    public void initialize() 
	    {
			DocumentCATlet.trace.println(" Command init");
	
		//	store the DocumentModel into the Command Object
			models[0] = getMasterCATlet().getModel();
			catlet = (DocumentCATlet)getMasterCATlet();
	    }  
    
    /**
	 * Start the Show Iterations Command
	 */
    public void start() 
	    {
        	DocumentCATlet.trace.println("START");
        	((DocumentCATlet)getMasterCATlet()).setActiveCommand(this);
		
        	// The message stays at failure when the selected node is not a document revision,
        	// because no server call is made.
        	boolean status = false; 
        	DocumentNode currNode = null;
      	
        	// getAggregateList to retrieve formatfile List.
	        XNode[] xnodes = new XNode[1];
	        xnodes[0] = catlet.getCurrentXNode();
	        
	        // Only the first current node is inspected; this assumes at least one node is selected
	        // and that it is an EnovigatorNode.
	        if(((EnovigatorNode)catlet.getCurrentNodes()[0]).getNode().Type.equals("ENOVIA_VPMDocumentRevision")){
		        currNode = catlet.getCurrentNodes()[0];
		        // This toggles the display: if iterations are shown, switch to format files, and
		        // the reverse. The display type and expanded node are set before the server call,
		        // so the reload uses the new mode.
		        if(currNode.getChildDisplayNodeType().equals("displaytypenodeiteration"))
		        	{
		        		currNode.setChildDisplayNodeType("displaytypenodeformatfile");
		        		catlet.setExpandedNode(currNode);
		        		status = catlet.getDocumentModel().makeServerCall(xnodes, "getAggregateList", "Iteration_Plus_Links");
		        	}
		        else
		        	{
		        		currNode.setChildDisplayNodeType("displaytypenodeiteration");
		        		catlet.setExpandedNode(currNode);
		        		// Returning to iterations asks for revision aggregates, and isIter records
		        		// that the iteration list was requested.
		        		status = catlet.getDocumentModel().makeServerCall(xnodes, "getAggregateList", "Revision_Plus_Links");
		        		isIter=true;
		        	}
	        }
       
	if( status == true)
		catlet.displayStatusBarMessage(successmsg);			
	else
	        catlet.displayStatusBarMessage(failmsg);		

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
