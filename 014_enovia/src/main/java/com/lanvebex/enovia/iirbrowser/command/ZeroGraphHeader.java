/*
 * Binds the zero-graph header to the IIR browser: it uses the shared command trace channel and
 * listens for view events on the tree view's sub-model. The base class calls uninstallListener and
 * installListener around each master change and in cleanup.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;

public class ZeroGraphHeader extends ZeroGraphHeaderBase
{
    protected Trace createTraceInstance( )
    {
		return Trace.getInstance( "IIRBrowserCATlet.COMMAND_TRACE" );
    }


    /**
     * Requires the master to be an IIRBrowserCATlet with a tree view; otherwise the failure is
     * traced at level 0 and printed, and the header receives no view events.
     */
    protected void installListener( )
    {
		try {
			// Add the command as listener of the model
			( (IIRBrowserCATlet) getMasterCATlet( ) ).getTreeView( ).getTreeSubModel( )
					.addEnovViewEventListener( this );
		}
		catch (Exception e) {
			super.cmdTrace.println("ZeroGraphHeader::installListener",0);
			super.cmdTrace.println("- failed to add self as EnovViewEvent listener",0);
			e.printStackTrace( );
		}
    }


    /**
     * Must reach the same sub-model used by installListener; if the tree view has since changed,
     * the removal goes to a different model.
     */
    protected void uninstallListener( )
    {
		try
		{
	    // Remove the command as listener of the model
	    ( (IIRBrowserCATlet) getMasterCATlet( ) ).getTreeView( ).getTreeSubModel( )
		    .removeEnovViewEventListener( this );
		}
		catch( Exception e )
		{
	    super.cmdTrace.println("ZeroGraphHeader::uninstallListener",0);
	    super.cmdTrace.println("- failed to remove self as EnovViewEvent listener",0);
	    e.printStackTrace( );
		}
    }

} // end of ZeroGraphHeader
