/*
 * Binds the expand-all command header to an IIRBrowserCATlet. It names the shared command trace
 * channel and adds or removes itself as an EnovCATletEvent listener on the master catlet.
 * ExpandAllNodeHeaderBase calls these hooks from its constructor, setMasterCATlet and cleanup, and
 * derives the enabled state from the selection events that arrive.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;

public class ExpandAllNodeHeader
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
        // The cast needs the master to be an IIRBrowserCATlet. A master of another type, or a null
        // master, makes this step fail, and the catch below absorbs the failure.
        IIRBrowserCATlet iirCATlet = (IIRBrowserCATlet) getMasterCATlet();
        iirCATlet.addEnovCATletEventListener( this ) ;
      }
    catch( Exception e )
      {
        // A registration failure is only traced at level 0 and printed. The header then gets no
        // selection events and keeps whatever enabled state it last had.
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
        IIRBrowserCATlet iirCATlet = (IIRBrowserCATlet) getMasterCATlet();
        // Removal goes to the current master, which is why the base class calls this before
        // replacing it. A failure is swallowed the same way as in installation.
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
