/*
 * Supplies CheckOutView with a CommandDialog whose preferred size is fixed instead of computed
 * from its content.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;

import java.awt.Dimension;
import java.awt.Frame;

final class CheckOutViewClosure3 extends CommandDialog
{
   private final CheckOutView owner;

   CheckOutViewClosure3(CheckOutView view, Frame frame, String title)
   {
      super(frame, title);
      this.owner = view;
   }

   /**
    * Width 300, height 400; layouts that honour preferred size open the dialog at exactly this.
    */
   public Dimension getPreferredSize() {
      return new Dimension(300, 400);
   }
}
