package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;

/**
 * Command that asks the catlet to create a new version of the ECO currently selected in the tree
 * submodel.
 */
public class CreateECOVerCommand extends ChangeMgmtCommand 
{

  //-----------------------------------------------------------------------------
  /**
   * doCommand().  Fires a "createEcoVer" event for the current tree node
   * to the listening catlet.
   */
  //-----------------------------------------------------------------------------
  public void doCommand() 
  {
    ECOCATlet catlet = (ECOCATlet)getMasterCATlet();
    ECOTreeSubModel model = (ECOTreeSubModel) catlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
    // The node comes from the submodel's current node, not from the event; CreateECOVerHeader
    // enables this command only for a single selected released ECO.
    ECOTreeNode selectedNode = model.getCurrentNode();
    fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, selectedNode, "createEcoVer"));
  }
  
    
  //-----------------------------------------------------------------------------
  /**
   * isDeletable().  called by CATWeb to see if we want to be garbage-collected.
   *
   * @returns false
   */
  //-----------------------------------------------------------------------------
public boolean isDeletable()
{
  // Returning false keeps this command alive so it can be reused.
  return false;
} // end isDeletable()
  
} // end declaration of CreateECOVerCommand class
