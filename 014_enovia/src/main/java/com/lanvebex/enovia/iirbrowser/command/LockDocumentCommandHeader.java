/*
 * Command header that enables the lock command only when the model says the selected node can be
 * locked. It starts disabled and registers as an EnovCATletEvent listener on the master
 * IIRBrowserCATlet. setMasterCATlet moves that registration from the old master to the new one,
 * and cleanup removes it. On each NEW_SELECTION event, a null node disables the header; otherwise
 * the model's activateLockMenu result sets the enabled state. Events of other types leave the
 * state unchanged.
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

public class LockDocumentCommandHeader
extends CmdHeader
implements EnovCATletEventListener
{

    // ===========================================================================
    // Class attributes
    // ===========================================================================

    protected Trace cmdTrace = null;

    // ===========================================================================
    // Constructor
    // ===========================================================================

    public LockDocumentCommandHeader()
    {
        super();
        cmdTrace = Trace.getInstance( "IIRBrowserCATlet.COMMAND_TRACE" );
        cmdTrace.println("LockDocumentCommandHeader::LockDocumentCommandHeader", 10);
        // The header stays disabled until the first NEW_SELECTION event with a lockable node
        // arrives.
        setEnabled( false );
    }

    // ===========================================================================
    // ICATlet impl
    // ===========================================================================

    public void setMasterCATlet( ICATlet catlet )
    {
        cmdTrace.println("LockDocumentCommandHeader::setMasterCATlet( ICATlet catlet )", 10);
        // Unregister from the current master before replacing it, so selections in the previous
        // catlet no longer change this header.
        if( getMasterCATlet() != null )
            uninstallListener();

        super.setMasterCATlet( catlet );

        // Registration runs after the new master is stored, because installListener reads it back
        // through getMasterCATlet.
        installListener();
    }

    public void cleanup()
    {
        cmdTrace.println("LockDocumentCommandHeader::cleanup()", 10);
        // The listener is removed only if a master is set, and before the superclass cleanup.
        if( getMasterCATlet() != null )
            uninstallListener();
        super.cleanup();
    }

    // ===========================================================================
    // Implementation methods
    // ===========================================================================

    protected void installListener()
    {
        cmdTrace.println("LockDocumentCommandHeader::installListener", 10);
        try
        {
            // The cast and the call fail when the master is null or not an IIRBrowserCATlet. The
            // failure is traced at level 0 and printed rather than thrown, and the header stays
            // unregistered.
            IIRBrowserCATlet iirCATlet = (IIRBrowserCATlet) getMasterCATlet();
            iirCATlet.addEnovCATletEventListener( (EnovCATletEventListener) this ) ;
        }
        catch( Exception e )
        {
            cmdTrace.println( "- failed to add self as EnovCATletEvent listener", 0 );
            e.printStackTrace();
        }
    }

    protected void uninstallListener()
    {
        cmdTrace.println("LockDocumentCommandHeader::uninstallListener", 10);
        try
        {
            // Removal targets whatever master is current, which is why setMasterCATlet calls this
            // before storing a new one.
            IIRBrowserCATlet iirCATlet = (IIRBrowserCATlet) getMasterCATlet();
            iirCATlet.removeEnovCATletEventListener( (EnovCATletEventListener) this ) ;
        }
        catch( Exception e )
        {
            cmdTrace.println( "- failed to remove self as EnovCATletEvent listener", 0);
            e.printStackTrace();
        }
    }

    // ===========================================================================
    // EnovCATletEventListener impl
    // ===========================================================================

    public void handleEnovCATletEvent( EnovCATletEvent event )
    {
        cmdTrace.println("LockDocumentCommandHeader::handleEnovCATletEvent", 10);
        // Only NEW_SELECTION is handled. Any other event type leaves the enabled state unchanged.
        if( EnovCATletEvent.NEW_SELECTION == event.getType() )
        {
            cmdTrace.println("LockDocumentCommandHeader::handleEnovCATletEvent", 10);
            EnovigatorNode node = (EnovigatorNode) event.getNewValue();
            // Here an empty selection disables the command, as in the expand headers, since the
            // command itself calls getName on the model's current node.
            if( node == null )
            {
                cmdTrace.println("The node is null");
                setEnabled( false );
                return;
            }
            // The model is looked up from the master at event time, so the check uses the model of
            // the catlet that is current when the event arrives.
            IIRBrowserCATlet cat = (IIRBrowserCATlet) getMasterCATlet();
            IIRBrowserModel tvm = cat.getIIRBrowserModel();

            // The enabled state is decided entirely by the model's activateLockMenu for this node.
            // Both outcomes write the node name to the trace.
            if( tvm.activateLockMenu(node) )
            {
                cmdTrace.println(node.getName()+" Document can be locked");
                setEnabled( true );
            }
            else
            {
                cmdTrace.println(node.getName()+" Document can not be locked");
                setEnabled( false );
            }

        }
    }

}
