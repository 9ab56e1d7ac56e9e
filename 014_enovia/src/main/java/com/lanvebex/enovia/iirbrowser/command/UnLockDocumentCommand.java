/*
 * Unlocks the document the browser model treats as current. All work happens in start, which takes
 * the model from the master CATlet, reads its current node and passes it to unLockDocument, then
 * fires a command event of type 1; the other lifecycle methods only write level-10 trace lines.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;

/**
 * Command that unlocks a document restored in the IRCollab
 */
public class UnLockDocumentCommand extends Command
{
    protected Trace cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");


    public UnLockDocumentCommand( )
    {
		super( );
		// Level-10 tracing marks each lifecycle step so the call order can be followed in the
		// trace.
		cmdTrace.println("UnLockDocumentCommand::UnLockDocumentCommand",10);
    }


    public void setMasterCATlet( ICATlet theMasterCATlet )
    {
		cmdTrace.println("UnLockDocumentCommand::setMasterCATlet( ICATlet catlet )",10);
		// Only adds tracing; the master is stored by the superclass.
		super.setMasterCATlet( theMasterCATlet );
    }


    public void cleanup( )
    {
		cmdTrace.println("UnLockDocumentCommand::cleanup()",10);
    }


    public void initialize( )
    {
		cmdTrace.println("UnLockDocumentCommand::initialize",10);
    }


    public void start( )
    {
		cmdTrace.println("UnLockDocumentCommand::start",10);
		// The cast requires the master CATlet to be an IIRBrowserCATlet.
		IIRBrowserModel anIIRBrowserModel = ( (IIRBrowserCATlet) getMasterCATlet( ) )
			.getIIRBrowserModel( );
		EnovigatorNode aNode = anIIRBrowserModel.getCurrentNode( );
		// getName() is called before the unlock, so the model must have a current node when start
		// runs.
		cmdTrace.println("Current node => "+aNode.getName(),10);
		anIIRBrowserModel.unLockDocument(aNode);
   		// Sent after unLockDocument returns, so listeners see the post-unlock state.
   		fireCommandEvent( new CommandEvent( this, this, 1 ) );
    }//start


    public boolean isDeletable( )
    {
		// Always false.
		return false;
    }


    public void stop( )
    {
		cmdTrace.println("UnLockDocumentCommand::stop",10);
    }


    public void suspend( )
    {
		cmdTrace.println("UnLockDocumentCommand::suspend",10);
    }


    public void resume( )
    {
		cmdTrace.println("UnLockDocumentCommand::resume",10);
    }

} //UnLockDocumentCommand
