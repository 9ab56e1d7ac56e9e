/*
 * Menu header for the zero-graph command that enables or disables itself from view events.
 * setMasterCATlet moves the listener from the old master to the new one, cleanup removes it, and
 * handleEnovViewEvent sets the enabled state from the new tree widget carried by the event.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEventListener;
import com.lanvebex.enovia.widgets.tree.VPMTree;

public abstract class ZeroGraphHeaderBase extends CmdHeader implements EnovViewEventListener
{
    protected abstract Trace createTraceInstance( );
    protected abstract void installListener( );
    protected abstract void uninstallListener( );
    protected Trace cmdTrace;


    public ZeroGraphHeaderBase( )
    {
		super( );
		// Enabled from the start, before any tree-change event arrives.
		setEnabled( true );
		cmdTrace = createTraceInstance( );
    }


    public void setMasterCATlet( ICATlet theMasterCATlet )
    {
	    // Removing the listener before the master changes lets uninstallListener still reach the
	    // old master's model.
	    if ( getMasterCATlet( ) != null )
			uninstallListener( );
		super.setMasterCATlet( theMasterCATlet );
		// Called even when the new master is null; the subclass must handle that.
		installListener( );
    }


    public void cleanup( )
    {
		if ( getMasterCATlet( ) != null )
	    uninstallListener( );
		super.cleanup( );
    }


    public void handleEnovViewEvent( EnovViewEvent event )
    {
		// 111: the tree widget has changed
		if ( 111 == event.getType( ) ) {
			cmdTrace.println("ZeroGraphHeaderBase::handleEnovCATletEvent -- TREE WIDGET CHANGED",
					3);
			Object aNewRoot = event.getNewValue( );
			// A null value or a non-VPMTree disables the header; events of any other type leave
			// the state unchanged.
			if (aNewRoot instanceof VPMTree)
				setEnabled( true );
			else
				setEnabled( false );
		}
    }

} // end of ZeroGraphHeaderBase
