package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Class that controls the header of the create affect object
 * Command
 */
public class CreateAffectedObjectHeader
    extends
        TreeSelectionDependentHeader {

  /*
   *  Handle to trace file
   */
  private Trace ECOTrace = Trace.getInstance("ECOTrace");

  /*
   * Variable to hold the current ECO Tree
   * Node for which the context menu is to be 
   * constructed - Used by createCtxMenuRep
   */
  private ECOTreeNode enode = null;

  /**
   * Constructor
   */
  public CreateAffectedObjectHeader () {
  }

  /*
   * Description: Called when a node in an ECO tree is selected.
   *              Enables the cmd only if exactly one node is selected,
   *              the selected node is an ECO node, an affected object
   *              root, an affected object subtype root or a version root
   *              below an affected object root, and the owning ECO
   *              is not released.
   * @param evt
   */
  public void ecoTreeNodeSelected (ECOTreeSelectionEvent evt) {
    ECOTrace.println("++++++++++ CreateAffectedObjectHeader is called!!!  ++++++++++", 5);

    // enode keeps the originally selected node for createCtxMenuRep, even after node is moved up
    // the tree.
    ECOTreeNode node = evt.getSelectedNode();

    // Set the object level ECOTreeNode for later
    enode = node;

    // For debugging keep this 
    String nodeType = ((EnovigatorNode) node).getType();

    ECOTrace.println("The node type is " + nodeType, 5);

    // If it is NOT the ECO node, keep going up the tree until ECO
    // IS hit
    while (!((((EnovigatorNode) node).getType().equals("ENOVIA_ECO"))) && (((DefaultMutableTreeNode) node).getParent() != null)) {
      // Grab the parent of this node
      node = (ECOTreeNode) ((DefaultMutableTreeNode) node).getParent();
    }

    // Check for null selected objects
    ECOTreeNode[] selNodes = null;
    if (evt.getSource() instanceof ECOTreeSubModel)
      selNodes = ((ECOTreeSubModel) evt.getSource()).getSelectedNodes();

    // Only enable on the ECO node or one of the affected object
    // root values, and only while the ECO is not released
    boolean enable = !((!(((EnovigatorNode) evt.getSelectedNode()).getType().equals("ENOVIA_ECO")) && !(((EnovigatorNode) evt.getSelectedNode()).getType().equals("ECO_AFF_OBJ_ROOT")) && !(((EnovigatorNode) evt.getSelectedNode()).getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT")) && (!(((EnovigatorNode) evt.getSelectedNode()).getType().equals("ECO_VERSION_ROOT")) || !(((ECOTreeNode) ((DefaultMutableTreeNode) evt.getSelectedNode()).getParent()).getType().equals("ECO_AFF_OBJ_ROOT")))) || ((EnovigatorNode) node).getStringValue("C508_isReleased").equalsIgnoreCase("TRUE"));
    // Exactly one node must be selected in an ECOTreeSubModel.
    enable = (enable && selNodes != null && selNodes.length == 1);

    setValid(enable);
    setEnabled(enable);
  }

  /**
   * Description: Method overriden so that it creates the context menu for the create
   *              affected object command 
   *              For creating human read-able string to show on the context menu
   */
  public CmdRep createCtxMenuRep (Container container) {
    CmdRep rep = super.createCtxMenuRep(container);

    //use the ECO specific text if the node is an ECO object
    if (((EnovigatorNode) enode).getType().equals("ENOVIA_ECO") && rep != null) {

      rep.setText(EnoviaLanguage.ChangeManagementRB.getString("CtxAffObj"));
    }

    return rep;
  }

}
