package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;
import com.lanvebex.enovia.pscompare.catlet.view.PSCompareTreeView;

/**
 * Command used to toggle between synchronised and unsynchronised views.
 */
public class ToggleTreeView extends Command {

	/** trace for this command */
	protected Trace cmdTrace = Trace.getInstance("PS_Compare_Command");
	
	/** the PSCompare tree view */
	protected PSCompareTreeView treeView;
	
	/**
	 * Constructor
	 */
	public ToggleTreeView() {
		super();			
	}	
	
	/**
	 * Finds the tree view
	 */
	public void initialize () {
		PSCompareCATlet catlet = (PSCompareCATlet)getMasterCATlet();
		// Run before start, since start dereferences treeView; a master that is not a
		// PSCompareCATlet fails here with a ClassCastException.
		treeView = catlet.getTreeView();
	}
	
	/**
	 * Toggles the synchronised tree view state.
	 */
	public void start() {
		treeView.toggleTreeView();
		// Notifies command listeners after every toggle, so both directions emit the same event.
		fireCommandEvent(new CommandEvent(this, this, 1));
	}
	
	/* cleanup() is not needed for this command */
	public void cleanup() {}
	
	/* stop() is not needed for this command */
	public void stop() {}
	
	/* suspend() is not needed for this command */
	public void suspend() {}
	
	/* resume() is not needed for this command */
	public void resume() {}
	
}
