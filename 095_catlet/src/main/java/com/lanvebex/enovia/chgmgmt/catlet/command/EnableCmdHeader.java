package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

/**
 * Command header that is enabled from creation.
 *
 */
public class EnableCmdHeader extends CmdHeader {

	/**
	 * Unlike the graph headers, this one does not wait for a selection before it can be used.
	 */
	public EnableCmdHeader() {
                setEnabled(true);
	}

}
