package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;

public class UpdateProfileCommandHeader extends CmdHeader {

  private JCATlet                myCATlet;
  private String                 myCATletName;
  private Trace                  pubSubTrace = Trace.getInstance("PubSubTrace");

  /**
   * Associates the master catlet with this command
   *
   * @param catletInterface ICATlet The master catlet
   */
  public void setMasterCATlet(ICATlet catletInterface) {
    super.setMasterCATlet(catletInterface);

    // Register the master catlet and its name
    myCATlet = (JCATlet) catletInterface;
    // The name is read after the base class has registered the catlet.
    myCATletName = catletInterface.getCATletName();
  }

  /**
   * Business shutdown method.
   */
  public void cleanup() {
    super.cleanup();
  }
}
