/*
 * Command that toggles the master catlet's tree view. initialize caches the IIRBrowserTreeView
 * from the IIRBrowserCATlet, and start toggles it and fires a CommandEvent. The remaining
 * lifecycle methods do nothing.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserTreeView;

/**
 * This Command toggles the tree view.
 *
 */
public class NewObjectInBrowser
extends Command
{

    // ===========================================================================
    // Class attributes
    // ===========================================================================

    protected Trace    cmdTrace = Trace.getInstance( "IIRBrowserCATlet.COMMAND_TRACE" );
    protected IIRBrowserTreeView treeView = null;

    public void initialize()
    {
        IIRBrowserCATlet masterCATlet = (IIRBrowserCATlet) getMasterCATlet();
        // The view is cached once here. start uses this cached reference rather than asking the
        // master again.
        treeView = (IIRBrowserTreeView) masterCATlet.getTreeView();
    }

    public void start()
    {
        // start relies on initialize having run first. While treeView is still null, this call
        // throws before any event is fired.
        treeView.toggleTreeView();
        fireCommandEvent( new CommandEvent( this, this, 1 ) );
    }

    public void cleanup()
    {

    }

    public void stop()
    {

    }

    public void suspend()
    {

    }

    public void resume()
    {

    }
}
