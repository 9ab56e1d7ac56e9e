/*
 * Binds the single-node expand header to an IIRBrowserCATlet. It names the shared command trace
 * channel and adds or removes itself as an EnovCATletEvent listener on the master.
 * ExpandNodeHeaderBase calls these hooks when the master is set or the header is cleaned up.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;

public class ExpandNodeHeader
  extends ExpandNodeHeaderBase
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
        // A null master, or one that is not an IIRBrowserCATlet, makes registration fail here. The
        // catch reports it instead of throwing.
        IIRBrowserCATlet iirCATlet = (IIRBrowserCATlet) getMasterCATlet();
        iirCATlet.addEnovCATletEventListener( this ) ;
      }
    catch( Exception e )
      {
        // After a failed registration no NEW_SELECTION events reach this header, so it keeps its
        // current enabled state, which starts out disabled.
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
        // The listener is removed from whatever master is current. The base class relies on that
        // by calling this before it stores a new master.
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
