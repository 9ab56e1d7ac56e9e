package com.lanvebex.enovia.variant.base.command;

import java.util.Vector;

/**
 * Keeps a list of command listeners and tells each of them, in the order they were
 * added, of a command's life cycle. A listener is added once.
 */
public class VariantCommandSupport implements VariantCommandListener {

  private final Vector listeners = new Vector();

  public synchronized void addCommandListener(VariantCommandListener l) {
    // Null listeners and listeners already in the list are ignored, so each listener is told once
    // per event.
    if (l != null && !listeners.contains(l)) {
      listeners.addElement(l);
    }
  }

  public synchronized void removeCommandListener(VariantCommandListener l) {
    listeners.removeElement(l);
  }

  /**
   * A copy of the list, so that a listener may add or remove listeners while it is told.
   */
  private synchronized VariantCommandListener[] getListeners() {
    VariantCommandListener[] list = new VariantCommandListener[listeners.size()];
    listeners.copyInto(list);
    return list;
  }

  /**
   * Not synchronized. Listeners are called outside the lock, on a copy taken by getListeners, so a
   * listener that adds or removes listeners only affects later events.
   */
  public void commandStarted(VariantCommand cmd) {
    VariantCommandListener[] list = getListeners();
    for (int i = 0; i < list.length; i++) {
      list[i].commandStarted(cmd);
    }
  }

  public void commandStopped(VariantCommand cmd) {
    VariantCommandListener[] list = getListeners();
    for (int i = 0; i < list.length; i++) {
      list[i].commandStopped(cmd);
    }
  }

  public void commandSuspended(VariantCommand cmd) {
    VariantCommandListener[] list = getListeners();
    for (int i = 0; i < list.length; i++) {
      list[i].commandSuspended(cmd);
    }
  }

  public void commandResumed(VariantCommand cmd) {
    VariantCommandListener[] list = getListeners();
    for (int i = 0; i < list.length; i++) {
      list[i].commandResumed(cmd);
    }
  }
}
