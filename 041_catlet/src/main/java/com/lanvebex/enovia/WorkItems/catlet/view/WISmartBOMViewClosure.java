/*
 * Dialog tied to its owner whose preferred size is always 300 by 400 pixels, whatever its content
 * would ask for.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;

import java.awt.Dimension;
import java.awt.Frame;

final class WISmartBOMViewClosure extends CommandDialog
{
  private final WISmartBOMView owner;

  WISmartBOMViewClosure(WISmartBOMView ownerArg, Frame frame, String title) {
    super(frame, title);
    this.owner = ownerArg;
  }

  public Dimension getPreferredSize() {
    return new Dimension(300, 400);
  }
}
