/*
 * Prepares the notebook submodel to edit a new work-item link. doCommand takes the tree submodel's
 * current node, asks the catlet for the link types allowed for that node's owner, and stores them
 * with the owner's derived type as the level. It then displays a new ENOVIA_AFLAction node named
 * NEW_LINK.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.WITypeLinkStorageArray;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class CreateWILinksCommand extends WICommand
{

  private com.lanvebex.catweb.base.util.Trace WITrace = com.lanvebex.catweb.base.util.Trace.getInstance("ActionTrace"); 

  public CreateWILinksCommand()
  {
    super();
  }

  public void doCommand()
  {
    WITrace.println("++++++++++  CreateWILinksCommand:  doCommand  ++++++++++",5);
    WICATlet theCatlet = (WICATlet) getMasterCATlet();
    WITreeSubModel theTree = (WITreeSubModel) theCatlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");

    
    WITreeNode localNode = theTree.getCurrentNode(); 
    WINtbkSubModel theNtbk = (WINtbkSubModel) theCatlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel");
    WITypeLinkStorageArray typeList = null;
    String theLevel = null;
   
    // When the link root is current, its parent supplies both the link types and the level.
    // Otherwise the current node supplies them directly.
    if ((((EnovigatorNode)localNode).getType()).equals("WI_LINK_ROOT")) {
      typeList = theCatlet.fillWiLinkTypes((WITreeNode)((DefaultMutableTreeNode) localNode).getParent());
      theLevel = ((WITreeNode)((DefaultMutableTreeNode) localNode).getParent()).getDerivedType();
    }
    else {
      typeList = theCatlet.fillWiLinkTypes(localNode);
      theLevel = ((EnovigatorNode)localNode).getDerivedType();
    }
    // Set before setDisplayNode, so the link types are already in the notebook when the new node
    // is shown.
    theNtbk.setStorageArray(typeList,theLevel);

    WITreeNode node = new WITreeNode("ENOVIA_AFLAction");

    ((EnovigatorNode)node).setName("NEW_LINK");
    // The new link node starts with an empty derived type; the level passed above carries the
    // owner's type.
    node.setDerivedType("");

    WITrace.println("[CreateWILinksCommand:   Setting the displaynode on the NTBKSUBMODEL]");
    theNtbk.setDisplayNode(node);
  }

  public boolean isDeletable()
  {
    return false;
  }

}
