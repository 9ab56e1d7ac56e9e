/*
 * Shows or hides the browser's tree view. initialize caches the tree view from the master CATlet,
 * and start toggles it and then fires a command event of type 1, so initialize must run before
 * start.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserTreeView;

/**
 * Command to Show / Hide the tree view
 *
 */
public class ToggleTreeView extends Command
{
	
	protected Trace cmdTrace	= Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
	protected IIRBrowserTreeView	treeView;
	
	public ToggleTreeView()
	{
		super();
	}
	
	public void initialize()
	{
		// Assumes the master CATlet is an IIRBrowserCATlet; the cached view is reused by every
		// later start.
		treeView	= ( (IIRBrowserCATlet) getMasterCATlet() ).getTreeView();
	}
	
	
	public void start()
	{
		treeView.toggleTreeView();
		// Fired only after the toggle has been applied.
		fireCommandEvent( new CommandEvent( this, this, 1 ) );
	}
	
	
	public void stop(){}
	public void cleanup(){}
	
	public void suspend(){}
	public void resume(){}
	

} // End of ToggleTreeView
