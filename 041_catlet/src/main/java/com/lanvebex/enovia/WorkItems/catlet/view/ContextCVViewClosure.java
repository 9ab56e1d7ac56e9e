/*
 * Opens the owner's popup menu on a click that is a popup trigger or whose modifiers equal exactly
 * the button-3 mask, with nothing else held.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ContextCVViewClosure extends MouseAdapter {
   private final ContextCVView	owner;

   ContextCVViewClosure(ContextCVView ownerArg) {
      owner = ownerArg;
   }

   public void mouseClicked(MouseEvent e) {
      if ((e.isPopupTrigger()) || (e.getModifiers() == InputEvent.BUTTON3_MASK)) {
         owner.showPopupMenu(e);
      }
   }
}
