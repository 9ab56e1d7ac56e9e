package com.lanvebex.enovia.platform.tenant.migration;

import com.lanvebex.enovia.platform.tenant.ReferenceTableMap;
import com.lanvebex.enovia.platform.tenant.Table;

/**
 * This thread will handle a single table
 *
 */
public class TableProcessThread implements Runnable {
  private ReferenceTableMap.TableHandler _th = null;
  private Table _t = null;
  
  /**
   * Processor thread will handle a single Table instance
   * @param _th Table handler
   * @param _t Table to handle
   */
  public TableProcessThread(ReferenceTableMap.TableHandler _th, Table _t) {
     this._th = _th;
     this._t = _t;
  }

@Override
public void run() {
try {
  _th.handleTable(_t);
  // Any non-exception object signals that one job succeeded.
  TableProcessor.threadMonitor.put(new Object());
} catch (Exception e) {
  // Issue on handling a table, throw this into main thread
  try {
    // put blocks while the 100-slot queue is full.
    TableProcessor.threadMonitor.put(e);
  } catch (Exception e1) {
    // Shut up, it doesn't make sense to receive an exception on an exception sender
  }
}
}
}
