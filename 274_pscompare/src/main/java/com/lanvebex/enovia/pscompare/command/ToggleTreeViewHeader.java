package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;

/**
 * Command Header used to toggle between synchronised and unsynchronised views.
 */
public class ToggleTreeViewHeader extends CmdHeader {
	
	/** trace for this command */
	protected Trace cmdTrace = Trace.getInstance("PS_Compare_Command");
	
	/**
	 * Constructor
	 */
	public ToggleTreeViewHeader() {
		super();
		// Enabled from construction; nothing here ever disables it.
		setEnabled(true);
	}	
	
	
}
