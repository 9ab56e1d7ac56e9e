/*
 * Enables and validates the cancel command only when the newly selected tree node is of type
 * ENOVIA_AFLAction and its C508_isCompleted value is not "TRUE"; subtypes of the action type are
 * not accepted, and the check runs again on each selection change.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

/**
 * Enable WI cancel command for AFLAction nodes that are not completed
 */
public
class
WICancelHeader
  extends TreeSelectionDependentHeader
{
  public
  void
  wiTreeNodeSelected(WITreeSelectionEvent wiTreeSelectionEvent)
  {
    EnovigatorNode enovigatorNode =
      (EnovigatorNode) wiTreeSelectionEvent.getSelectedNode();

    boolean enableCancel =  (enovigatorNode.getType().equals("ENOVIA_AFLAction") &&
                        !enovigatorNode.getStringValue("C508_isCompleted").equals("TRUE"));

    setEnabled(enableCancel);
    setValid(enableCancel);
  }
} // Class
