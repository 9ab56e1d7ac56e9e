/*
 * Configures ExpandAllNodeBase with the shared trace channel and a getLevel value of 1. An
 * optional constructor attaches the master right away.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;

public class ExpandOneNode
  extends ExpandAllNodeBase
{

  public ExpandOneNode()
  {
    super();
  }

  public ExpandOneNode( IIRBrowserCATlet tlet )
  {
    // this() completes the whole base construction chain before the master catlet is attached.
    this();
    setMasterCATlet( tlet );
  }

  protected Trace createTraceInstance()
  {
    return( Trace.getInstance( "IIRBrowserCATlet.COMMAND_TRACE" ) );
  }

  protected int getLevel()
  {
    return(1);
  }
}
