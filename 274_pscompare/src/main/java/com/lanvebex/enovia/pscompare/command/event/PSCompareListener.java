package com.lanvebex.enovia.pscompare.command.event;

import java.util.EventListener;

/**
 * Listener of the compare command's results (the PSCompare CATlet).
 */
public interface PSCompareListener extends EventListener
{
  /**
   * Called with the event of a finished comparison; getData gives the root node of the result.
   */
  public void PSCompareActionPerformed(PSCompareEvent evt);
}
