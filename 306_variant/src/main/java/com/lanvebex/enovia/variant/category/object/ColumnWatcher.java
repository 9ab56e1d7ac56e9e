package com.lanvebex.enovia.variant.category.object;

/**
 * Told when a column model refuses a column move.
 */
public interface ColumnWatcher {

  /**
   * Takes no argument, so the watcher is not told which column it was.
   */
  void columnMoveCancelled();
}
