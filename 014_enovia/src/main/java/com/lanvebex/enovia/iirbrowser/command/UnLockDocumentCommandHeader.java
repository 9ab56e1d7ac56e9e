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
 * header of a command that unlocks a  document restored in the IRCollab
 *
 * sample Command ID: UnLockDocumentCommandHeader
 */
public class UnLockDocumentCommandHeader extends CmdHeader implements EnovCATletEventListener 
{
    protected Trace cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");


    /**
     * Disabled until a new selection proves the node can be unlocked.
     */
    public UnLockDocumentCommandHeader( )
    {
		super( );
		cmdTrace.println("UnLockDocumentCommandHeader::UnLockDocumentCommandHeader",10);
		setEnabled( false );
    }


    /**
     * Removes the listener from the old CATlet before switching, so it is never registered on two
     * CATlets; the new master must be an IIRBrowserCATlet or installation only traces and prints
     * the failure.
     */
    public void setMasterCATlet( ICATlet theMasterCATlet )
    {
		cmdTrace.println("UnLockDocumentCommandHeader::setMasterCATlet( ICATlet catlet )",10);
		ICATlet oldParent = getMasterCATlet( );
		if ( oldParent != null )
	    uninstallListener( );
		super.setMasterCATlet( theMasterCATlet );
		installListener( );
    }


    public void cleanup( )
    {
		cmdTrace.println("UnLockDocumentCommandHeader::cleanup()",10);
		if ( getMasterCATlet( ) != null )
	    uninstallListener( );
		super.cleanup( );
    }


    /**
     * Failures, including a non-IIRBrowserCATlet master, are caught and traced so setting the
     * master never throws.
     */
    protected void installListener( )
    {
		cmdTrace.println("UnLockDocumentCommandHeader::installListener",10);
		try
		{
	    // Add the command as listener of the CATlet
	    ( (IIRBrowserCATlet) getMasterCATlet( ) ).addEnovCATletEventListener( this );
		}
		catch( Exception e )
		{
	    cmdTrace.println("- failed to add self as EnovCATletEvent listener",0);
	    e.printStackTrace( );
		}
    }


    protected void uninstallListener( )
    {
		cmdTrace.println("UnLockDocumentCommandHeader::uninstallListener",10);
		try
		{
	    // Remove the command as listener of the CATlet
	    ( (IIRBrowserCATlet) getMasterCATlet( ) ).removeEnovCATletEventListener( this );
		}
		catch( Exception e )
		{
	    cmdTrace.println("- failed to remove self as EnovCATletEvent listener",0);
	    e.printStackTrace( );
		}
    }


    /**
     * Other event types leave the enabled state unchanged.
     */
    public void handleEnovCATletEvent( EnovCATletEvent theEvent )
    {
		cmdTrace
	    .println("UnLockDocumentCommandHeader::handleEnovCATletEvent", 10);
		// Only new selections change the state of the command
		if ( EnovCATletEvent.NEW_SELECTION == theEvent.getType( ) )
		{
	    cmdTrace.println("UnLockDocumentCommandHeader::handleEnovCATletEvent",
						 10);
	    // Test if the selected node can be unlocked
	    EnovigatorNode aNode = (EnovigatorNode) theEvent.getNewValue( );
	    
	    // A null selection disables the command and returns before the model is consulted.
	    if ( aNode == null )
	    {
			cmdTrace.println("The node is null");
			setEnabled( false );
			return;
	    }
			
	    IIRBrowserModel anIIRBrowserModel = ( (IIRBrowserCATlet) getMasterCATlet( ) )
				.getIIRBrowserModel( );

	    // The model decides whether the node can be unlocked; its answer sets the enabled state
	    // directly.
	    if ( anIIRBrowserModel.activateUnLockMenu(aNode))
	    {
			cmdTrace.println(aNode.getName()+" Document can be Unlocked");
			setEnabled( true );
	    }
	    else
	    {
			cmdTrace.println(aNode.getName()+" Document can not be Unlocked");
			setEnabled( false );
		}
		}
    }

} // UnLockDocumentCommandHeader
