package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Enables the transfer command for actions that are not completed
 */
public
class
TransferWIHeader
  extends TreeSelectionDependentHeader
{

  private Trace WITrace = Trace.getInstance("ActionTrace");

  // See javadoc from super
  public void wiTreeNodeSelected(WITreeSelectionEvent wiTreeSelectionEvent) {

  WITrace.println("++++++++++ TransferWIHeader is called!!!  ++++++++++",5);

  WITreeNode currentNode =  wiTreeSelectionEvent.getSelectedNode();
  String currentType = ((EnovigatorNode)currentNode).getType();

  WITrace.println("The node type is " + currentType,5);

  // Climbs from the selected node to the nearest ENOVIA_AFLAction ancestor, or to the root if
  // there is none. The completion flag is then read from that node.
  while(!((EnovigatorNode)currentNode).getType().equals("ENOVIA_AFLAction")){
  if (((DefaultMutableTreeNode)currentNode).getParent() == null) break;
    currentNode = (WITreeNode)((DefaultMutableTreeNode)currentNode).getParent();
  }
  //                 When an Instance of Action Type is Selected
  boolean enable = (((EnovigatorNode)wiTreeSelectionEvent.getSelectedNode()).getType().equals("ENOVIA_AFLAction") ||
  //                Or When an Instance of Type derived from Action is Selected
                    Utilities.isaKindofAffSubType(((EnovigatorNode)wiTreeSelectionEvent.getSelectedNode()).getType())) &&
                   !((EnovigatorNode)currentNode).getStringValue("C508_isCompleted").equals("TRUE");
  this.setEnabled(enable);
  this.setValid(enable);

  } // Method

}
