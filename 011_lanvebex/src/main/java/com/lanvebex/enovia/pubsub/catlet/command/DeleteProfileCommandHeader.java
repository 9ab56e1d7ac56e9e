/*
 * Command header that, once attached to a master CATlet, keeps it cast to JCATlet together with
 * its CATlet name; cleanup only defers to the base class.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;

/**
 * Command header of the delete profile command.
 *
 */
public class DeleteProfileCommandHeader extends CmdHeader
{
  private JCATlet myCATlet;
  private String myCATletName;
	private Trace pubSubTrace = Trace.getInstance("PubSubTrace");

  public DeleteProfileCommandHeader()
  {
  }

  public void setMasterCATlet(ICATlet parent)
  {
    super.setMasterCATlet(parent);
    // Throws ClassCastException if the parent is not a JCATlet.
    myCATlet = (JCATlet)parent;
    myCATletName = parent.getCATletName();

  }

  public void cleanup()
  {
    super.cleanup();
  }
}
