/*
 * Header for the one-level expand command. It registers with the master IIRBrowserCATlet as an
 * EnovCATletEvent listener and uses the shared command trace. ExpandAllNodeHeaderBase supplies the
 * enablement rules and calls these hooks on setMasterCATlet and cleanup.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;

public class ExpandOneNodeHeader
  extends ExpandAllNodeHeaderBase
{
  // ===========================================================================
  // Abstract methods implementation
  // ===========================================================================

  /**
   * Create a trace instance
   *
   */
  protected Trace createTraceInstance()
  {
    return( Trace.getInstance( "IIRBrowserCATlet.COMMAND_TRACE" ) );
  }

  /**
   * Install enovCATletEvent listener
   *
   */
  protected void installListener()
  {
    try
      {
        // Registration needs the master to be a non-null IIRBrowserCATlet. Otherwise the call
        // fails and the catch below handles it.
        IIRBrowserCATlet iirCATlet = (IIRBrowserCATlet) getMasterCATlet();
        iirCATlet.addEnovCATletEventListener( this ) ;
      }
    catch( Exception e )
      {
        // A failed registration is only traced at level 0 with a stack trace, leaving the header
        // without selection updates.
        cmdTrace.println( "ExpandNodeHeader::installListener", 0 );
        cmdTrace.println(
            "- failed to add self as EnovCATletEvent listener", 0 );
        e.printStackTrace();
      }
  }

  /**
   * Uninstall enovCATletEvent listener
   *
   */
  protected void uninstallListener()
  {
    try
      {
        // This removes the listener from the master that is current when the call is made, which
        // is why callers invoke it before a master is replaced.
        IIRBrowserCATlet iirCATlet = (IIRBrowserCATlet) getMasterCATlet();
        iirCATlet.removeEnovCATletEventListener(
            this ) ;
      }
    catch( Exception e )
      {
        cmdTrace.println( "ExpandNodeHeader::uninstallListener", 0 );
        cmdTrace.println(
            "- failed to remove self as EnovCATletEvent listener", 0);
        e.printStackTrace();
      }
  }

}
