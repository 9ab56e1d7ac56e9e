package com.lanvebex.enovia.variant.base.object;

import com.lanvebex.enovia.variant.base.catlet.VarCATlet;

import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Starts the edit commands of a variant CATlet from the keyboard: the Delete key, and
 * Ctrl+C, Ctrl+X and Ctrl+V, start the CATlet's command of the header named "Delete",
 * "Copy", "Cut" and "Paste". Other keys are left to the component.
 */
public class KeyCmdStarter extends KeyAdapter {

  private final VarCATlet catlet;

  public KeyCmdStarter(VarCATlet catlet) {
    this.catlet = catlet;
  }

  /**
   * The name of the command header the key starts, or <code>null</code> for a key that
   * starts none.
   */
  public static String getCommandName(KeyEvent e) {
    // Other modifiers such as Shift or Alt are not checked, so Ctrl+Shift+C also gives Copy.
    boolean ctrl = (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0;
    switch (e.getKeyCode()) {
      case KeyEvent.VK_DELETE:
        // Ctrl+Delete starts nothing; only a plain Delete does.
        return ctrl ? null : "Delete";
      case KeyEvent.VK_C:
        return ctrl ? "Copy" : null;
      case KeyEvent.VK_X:
        return ctrl ? "Cut" : null;
      case KeyEvent.VK_V:
        return ctrl ? "Paste" : null;
      default:
        return null;
    }
  }

  public void keyPressed(KeyEvent e) {
    String name = getCommandName(e);
    if (name != null && catlet != null) {
      // The event is consumed before the command runs, so the component does not also handle the
      // key. When there is no CATlet, the key is left alone.
      e.consume();
      catlet.invokeCommand(name);
    }
  }
}
