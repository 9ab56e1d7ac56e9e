/*
 * Command header that is enabled from construction, whatever is selected.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

public class EnableCmdHeader extends CmdHeader {
	
	public EnableCmdHeader()
  {
    super();
    this.setEnabled(true);    
  }
}
