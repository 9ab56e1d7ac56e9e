/*
 * Command header that is disabled from construction.
 */
package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

public class DisableCmdHeader extends CmdHeader 
{
	public DisableCmdHeader()
	{
		setEnabled(false);
	}

}
