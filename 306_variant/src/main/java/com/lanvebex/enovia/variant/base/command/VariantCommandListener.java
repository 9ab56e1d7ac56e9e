package com.lanvebex.enovia.variant.base.command;

import java.util.EventListener;

/**
 * Listener of the life cycle of the variant commands.
 */
public interface VariantCommandListener extends EventListener {

  /**
   * Each method receives the command whose life cycle changed.
   */
  void commandStarted(VariantCommand cmd);

  void commandStopped(VariantCommand cmd);

  void commandSuspended(VariantCommand cmd);

  void commandResumed(VariantCommand cmd);
}
