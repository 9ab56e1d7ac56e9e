/*
 * Command that locks the document node currently held by the IIRBrowserCATlet's model. start
 * fetches the model's current node, asks the model to lock it, and fires a CommandEvent. The
 * command reports itself as not deletable. Every other lifecycle method only writes a level-10
 * trace line. LockDocumentCommandHeader decides when this command can be run.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;

public class LockDocumentCommand
extends Command
{

    // ===========================================================================
    // Class attributes
    // ===========================================================================

    protected Trace cmdTrace = null;

    // ===========================================================================
    // Constructor
    // ===========================================================================

    public LockDocumentCommand()
    {
        super();
        // The trace is obtained in the constructor, so all later methods, including
        // setMasterCATlet, can log through it.
        cmdTrace = Trace.getInstance( "IIRBrowserCATlet.COMMAND_TRACE" );
        cmdTrace.println("LockDocumentCommand::LockDocumentCommand", 10);
    }

    // ===========================================================================
    // ICATlet impl
    // ===========================================================================

    public void setMasterCATlet( ICATlet catlet )
    {
        cmdTrace.println("LockDocumentCommand::setMasterCATlet( ICATlet catlet )", 10);
        super.setMasterCATlet( catlet );
    }

    public void cleanup()
    {
        // Cleanup here only traces and does not call the superclass cleanup.
        cmdTrace.println("LockDocumentCommand::cleanup()", 10);
    }

    // ===========================================================================
    // Command impl
    // ===========================================================================

    public void initialize()
    {
        cmdTrace.println("LockDocumentCommand::initialize", 10);
    }

    public void start()
    {
        cmdTrace.println("LockDocumentCommand::start", 10);
        // The master must be an IIRBrowserCATlet, because the model is reached only through it.
        IIRBrowserCATlet cat = (IIRBrowserCATlet) getMasterCATlet();
        IIRBrowserModel tvm = cat.getIIRBrowserModel();

        // The node comes from the model's current node, not from a selection event. It must be
        // non-null, because getName is called on it before locking.
        EnovigatorNode node = tvm.getCurrentNode();
        cmdTrace.println("Current node => "+node.getName(),10);
        tvm.lockDocument(node);
        // The event is fired after lockDocument returns, with this command as both source and
        // command and code 1.
        fireCommandEvent( new CommandEvent( this, this, 1 ) );
    }


    public boolean isDeletable()
    {
        // Returning false marks this command as not deletable.
        return( false );
    }


    public void stop()
    {
        cmdTrace.println("LockDocumentCommand::stop", 10);
    }

    public void suspend()
    {
        cmdTrace.println("LockDocumentCommand::suspend", 10);
    }

    public void resume()
    {
        cmdTrace.println("LockDocumentCommand::resume", 10);
    }

}
