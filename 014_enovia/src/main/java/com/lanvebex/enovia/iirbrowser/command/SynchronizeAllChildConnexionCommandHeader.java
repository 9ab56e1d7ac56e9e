/*
 * Enables the command only when the new selection is not a connection, its wrapped node is
 * expanded, and the catlet mode is 0. The header starts disabled. setMasterCATlet registers it as
 * an EnovCATletEvent listener on the master catlet, and cleanup removes it. handleEnovCATletEvent
 * then recomputes the enabled state on each selection change.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

public class SynchronizeAllChildConnexionCommandHeader extends CmdHeader implements EnovCATletEventListener
{
	protected Trace cmdTrace;

	public SynchronizeAllChildConnexionCommandHeader() {
		super();
		cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
		cmdTrace.println("SynchronizeAllChildConnexionCommandHeader::SynchronizeAllChildConnexionCommandHeader", 10);
                // don't active the header as long as the command is not properly setup
                setEnabled(false);
	}

	public void setMasterCATlet( ICATlet catlet )
    {
		cmdTrace.println("SynchronizeAllChildConnexionCommandHeader::setMasterCATlet( ICATlet catlet )", 10);
 		// Detaching from the previous catlet before switching keeps the header from receiving
 		// selection events from two catlets.
 		if (getMasterCATlet() != null)
		{
			uninstallListener();
		}
		super.setMasterCATlet(catlet);
		installListener();
	}

	public void cleanup()
    {
        cmdTrace.println("SynchronizeAllChildConnexionCommandHeader::cleanup()", 10);
        if (getMasterCATlet() != null)
		{
		 	uninstallListener();
		}
                super.cleanup ();
	}
        
        protected void installListener() {
		cmdTrace.println("SynchronizeAllChildConnexionCommandHeader::installListener", 10);
		// If registration fails, for example because the cast throws on a catlet that is not an
		// IIRBrowserCATlet, the error is only traced and printed. The header then receives no
		// selection events and stays disabled.
		try
		{
			((IIRBrowserCATlet) getMasterCATlet()).addEnovCATletEventListener(this);
		}
		catch(Exception e)
		{
	 	 	cmdTrace.println("- failed to add self as EnovCATletEvent listener", 0);
 	 		e.printStackTrace ();
 		}
	}

	protected void uninstallListener() {
		cmdTrace.println("SynchronizeAllChildConnexionCommandHeader::uninstallListener", 10);
		try
		{
			((IIRBrowserCATlet) getMasterCATlet()).removeEnovCATletEventListener( this );
 	 	}
		catch(Exception e)
		{
 	 	 	cmdTrace.println("- failed to remove self as EnovCATletEvent listener", 0);
 	 		e.printStackTrace ();
 	 	}   
	}

	public void handleEnovCATletEvent(EnovCATletEvent ece)
	{
		// Other event types are ignored, so the enabled state changes only when the selection
		// changes.
		if (EnovCATletEvent.NEW_SELECTION == ece.getType())
		{
			cmdTrace.println("SynchronizeAllChildConnexionCommandHeader::handleEnovCATletEvent", 10);
			EnovigatorNode currentNode = (EnovigatorNode) ece.getNewValue();
                        if (currentNode == null)
			{
				// no node is selected
				setEnabled(false);
				return;
			}//end_if
			IIRBrowserCATlet theCatlet = (IIRBrowserCATlet) getMasterCATlet();
			IIRBrowserModel theModel = theCatlet.getIIRBrowserModel();
			// All three tests must pass to enable: the model reports the node is not a connection,
			// its node is EXPANDED, and the catlet mode is 0. Any single failure disables the
			// header.
			if  ( !theModel.isConnection(currentNode)
					&&
				((EnovigatorNode)currentNode).getNode().ExpandedStatus == expandedType.EXPANDED
					&&
					theCatlet.getMode() == 0)
			{
				cmdTrace.println(currentNode.getName() +" is a connexion", 10);
				setEnabled(true);
			}
			else
			{
				cmdTrace.println(currentNode.getName() +" is not a connexion", 10);
				setEnabled(false);
			}
		}
	}
}//END_OF_CLASS
