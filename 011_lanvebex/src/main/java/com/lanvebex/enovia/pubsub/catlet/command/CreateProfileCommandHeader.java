/*
 * Command header that also keeps its master CATlet cast to JCATlet, together with that CATlet's
 * name; passing an ICATlet of any other class makes setMasterCATlet throw ClassCastException after
 * the superclass call.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;

public class CreateProfileCommandHeader extends CmdHeader
{
  private JCATlet myCATlet;
  private String myCATletName;
  private Trace pubSubTrace = Trace.getInstance("PubSubTrace");

  public void setMasterCATlet(ICATlet iCATlet)
  {
    super.setMasterCATlet(iCATlet);
    myCATlet = (JCATlet)iCATlet;
    myCATletName = iCATlet.getCATletName();
  }


  public void cleanup()
  {
    super.cleanup();
  }
}
