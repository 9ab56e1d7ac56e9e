/*
 * Base for command headers that react to selection changes in the request tree. setMasterCATlet
 * subscribes the header to the tree sub-model's selection events. Subclasses set the enabled state
 * in wiTreeNodeSelected, and cleanup unsubscribes.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEventListener;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;

public abstract class TreeSelectionDependentHeader extends CmdHeader
  implements ECRTreeSelectionEventListener
{
  public void setMasterCATlet(ICATlet catlet)
  {
    // super must run first, because getECRTreeSubModel finds the sub-model through the master
    // CATlet that super stores.
    super.setMasterCATlet(catlet);
    getECRTreeSubModel().addECRTreeSelectionEventListener(this);
  }

  public abstract void wiTreeNodeSelected(ECRTreeSelectionEvent event);

  public void cleanup()
  {
    getECRTreeSubModel().removeECRTreeSelectionEventListener(this);
  }

  protected final ECRTreeSubModel getECRTreeSubModel()
  {
    return (ECRTreeSubModel)((ECRCATlet)getMasterCATlet()).getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
  }
}
