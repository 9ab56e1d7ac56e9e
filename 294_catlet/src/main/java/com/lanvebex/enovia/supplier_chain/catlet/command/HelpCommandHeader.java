/*
 * Defines a command header that is enabled from construction and keeps no other state.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

public class HelpCommandHeader extends CmdHeader {
  // ------------------------------------------------------------
  public HelpCommandHeader() {
    setEnabled(true);
  }
}
