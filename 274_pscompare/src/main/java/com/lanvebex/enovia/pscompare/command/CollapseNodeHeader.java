/*
 * Lets this header follow the master PSCompareCATlet's EnovCATlet events, through add and remove
 * hooks inherited from CollapseNodeHeaderBase, and traces on PS_Compare_Command.
 */
package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.command.CollapseNodeHeaderBase;
import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;

public class CollapseNodeHeader
    extends CollapseNodeHeaderBase
{

  protected Trace createTraceInstance()
  {
    return Trace.getInstance("PS_Compare_Command");
  }

  protected void installListener()
  {
    try
    {
      // The cast throws when the master CATlet is not a PSCompareCATlet; the catch only traces and
      // prints, so the header then goes on without events.
      PSCompareCATlet catlet = (PSCompareCATlet) getMasterCATlet();
      catlet.addEnovCATletEventListener(this);
    }
    catch (Exception e)
    {
      super.cmdTrace.println("CollapseNodeHeader::installListener", 0);
      super.cmdTrace.println("- failed to add self as EnovCATletEvent listener", 0);
      e.printStackTrace();
    }
  }

  protected void uninstallListener()
  {
    try
    {
      PSCompareCATlet catlet = (PSCompareCATlet) getMasterCATlet();
      catlet.removeEnovCATletEventListener(this);
    }
    catch (Exception e)
    {
      super.cmdTrace.println("CollapseNodeHeader::uninstallListener", 0);
      super.cmdTrace.println("- failed to remove self as EnovCATletEvent listener", 0);
      e.printStackTrace();
    }
  }

}
