package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The DistributeObjectHeader class checks the validity of the node.
 */
public class DistributeObjectHeader extends TreeSelectionDependentHeader
{

   private Trace ECOTrace  = Trace.getInstance("ECOTrace");

   /**
   * Process the ECOTreeNodeSelected event and set the desired valid and enabled properties
   * @param ECOTreeSelectionEvent - EnovigatorNode - contains the data
   * @return void
   */

  public void ecoTreeNodeSelected(ECOTreeSelectionEvent e)
  {
    ECOTrace.println("++++++++++ DistributeObjectHeader is called!!!  ++++++++++", 5);

    boolean valid = false;

    //Check if the node selected is an ECO that is not released
    ECOTreeNode actualNode = e.getSelectedNode();
    String nodeType = ((EnovigatorNode)actualNode).getType();

    ECOTrace.println("The node type is "+ nodeType, 5);

    // Walks up to the nearest ENOVIA_ECO ancestor, or to the root if there is none.
    while (!((EnovigatorNode)actualNode).getType().equals("ENOVIA_ECO")
          && ((DefaultMutableTreeNode)actualNode).getParent() != null) {

          actualNode = (ECOTreeNode)((DefaultMutableTreeNode)actualNode).getParent();
    }
    // Valid only if the selected node itself is an ECO and its release flag is not "TRUE",
    // ignoring case. The walk above therefore stops at once on the selected node. getStringValue
    // returning null would throw here.
    valid = ((EnovigatorNode)e.getSelectedNode()).getType().equals("ENOVIA_ECO") && !(((EnovigatorNode)actualNode).getStringValue("C508_isReleased").equalsIgnoreCase("TRUE"));

    //If so, this header should be enabled
    setValid(valid);
    setEnabled(valid);
  }
}
