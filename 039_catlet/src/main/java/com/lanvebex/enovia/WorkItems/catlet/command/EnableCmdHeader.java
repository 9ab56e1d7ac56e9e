/*
 * Command header that is enabled as soon as it is constructed.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

public class EnableCmdHeader extends CmdHeader
{
   public EnableCmdHeader()
   {
      setEnabled(true);
   } 
}
