/*
 * Command header that is enabled from construction.
 */
package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

public class EnableCmdHeader extends CmdHeader 
{
	public EnableCmdHeader()
	{
		setEnabled(true);
	}

}
