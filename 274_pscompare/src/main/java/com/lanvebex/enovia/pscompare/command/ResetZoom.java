/*
 * Fits the inherited ResetZoomBase to PS Compare: it traces on PS_Compare_Command and takes its
 * tree from the master PSCompareCATlet's tree view.
 */
package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.command.ResetZoomBase;
import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;

public class ResetZoom
    extends ResetZoomBase
{

  protected Trace createTraceInstance()
  {
    return Trace.getInstance("PS_Compare_Command");
  }

  protected Object getTree()
  {
    try
    {
      PSCompareCATlet masterCATlet = (PSCompareCATlet) getMasterCATlet();
      return masterCATlet.getTreeView().getTree();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Reached after any failure above, such as a master CATlet of another type.
    return null;
  }

}
