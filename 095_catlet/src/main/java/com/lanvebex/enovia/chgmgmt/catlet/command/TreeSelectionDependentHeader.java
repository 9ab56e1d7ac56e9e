/*
 * Base class for command headers that react to the change tree's selection. Setting the master
 * CATlet registers the header with the tree submodel, and cleanup removes it again. Subclasses
 * supply ecoTreeNodeSelected.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEventListener;

public abstract class TreeSelectionDependentHeader extends CmdHeader implements ECOTreeSelectionEventListener
{
  public void setMasterCATlet(ICATlet cat)
  {
    // The super call must come first, because getECOTreeSubModel reads the master CATlet it
    // stores.
    super.setMasterCATlet(cat);
    getECOTreeSubModel().addECOTreeSelectionEventListener((ECOTreeSelectionEventListener)this);
  }
  

	
  public void cleanup()
  {
    ECOTreeSubModel tsm = getECOTreeSubModel();
    tsm.removeECOTreeSelectionEventListener(this);
  }

  /**
   * Looks the tree submodel up by class name on a master that must be an ECOCATlet.
   */
  protected final ECOTreeSubModel getECOTreeSubModel()
  {
    return (ECOTreeSubModel)((ECOCATlet)getMasterCATlet()).getSubModel(ECOTreeSubModel.class.getName());
  }
  
  public abstract void ecoTreeNodeSelected(ECOTreeSelectionEvent evt);
}
