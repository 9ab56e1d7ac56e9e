package com.lanvebex.enovia.variant.base.catlet;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.DefaultFocusManager;

/**
 * Focus manager of the variant CATlets: while it is disabled, the focus traversal keys
 * (Tab, Shift+Tab) are left to the focused component instead of moving the focus.
 */
public class VarFocusManager extends DefaultFocusManager {

  /**
   * Enabled by default, so focus traversal works as usual until setEnabled(false) is called.
   */
  private boolean enabled = true;

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }

  /**
   * While disabled, no key event reaches the default manager, so Tab and Shift+Tab stay with the
   * focused component.
   */
  public void processKeyEvent(Component focusedComponent, KeyEvent e) {
    if (enabled) {
      super.processKeyEvent(focusedComponent, e);
    }
  }
}
