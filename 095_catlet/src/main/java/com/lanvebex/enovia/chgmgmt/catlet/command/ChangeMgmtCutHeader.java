package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Header for the Cut command in the Change Mgt Catlet
 * 
 * 
 */
public class ChangeMgmtCutHeader extends TreeSelectionDependentHeader {

    private Trace ECOTrace = Trace.getInstance("ECOTrace");

    /** 
     * Monitors the action of the users on the model 
     * and decides whether it is possible to cut the nodes or not.
     */

    public void ecoTreeNodeSelected(ECOTreeSelectionEvent ecotse) {
        ECOTrace.println("++++++++++ ChangeMgmtCutHeader is called!!!  ++++++++++", 5);
        boolean enableTreeControls = false;
        ECOTreeNode selNode = ecotse.getSelectedNode();

        // A null selection leaves Cut disabled.
        if (selNode != null) {

            // A node is cuttable only if its type allows it, no ancestor ECO is released, and it
            // is not below a version root.
            if (ValidTreeNode(selNode) == true) {
                enableTreeControls = true;
                if (OnReleasedECO(selNode) == true) {
                    enableTreeControls = false;
                } else if (UnderVersionRoot(selNode) == true) {
                    enableTreeControls = false;
                }
            } else {
                enableTreeControls = false;
            }
        }
        setEnabled(enableTreeControls);
        setValid(enableTreeControls);
    }

    /**
     * check active nodes for CUT button status
     */
    public boolean ValidTreeNode(ECOTreeNode currentNode) {
        // This is a whitelist: attachments, actions, affected objects and products, related ECOs
        // and effectivities. Every other type returns false.
        if (((EnovigatorNode) currentNode).getType().equals("ENOVIA_AFLAttachement")
            || ((EnovigatorNode) currentNode).getType().equals("ENOVIA_AFLAction")
            || ((EnovigatorNode) currentNode).getType().equals("ENOVIA_CMAFFECTED_OBJECT")
            || ((EnovigatorNode) currentNode).getType().equals("ENOVIA_CMAFF_PROD")
            || currentNode.isRelatedECOType()
            || ((EnovigatorNode) currentNode).getType().equals("ENOVIA_CMEFFECTIVITY")) {
            // nothing to do here
        } else {
            return false;
        }
        return true;
    }

    /**
     *check if parent ECO is released
     */
    public boolean OnReleasedECO(ECOTreeNode currentNode) {
        // The walk goes up from the node itself, so an ECO node checks its own release flag. If no
        // ECO ancestor is found before the root, the result is false.
        while (!((EnovigatorNode) currentNode).getType().equals("ENOVIA_ECO") && (((DefaultMutableTreeNode) currentNode).getParent() != null)) {
            currentNode = (ECOTreeNode) ((DefaultMutableTreeNode) currentNode).getParent();
        }
        // if there was an ECO node found, check for Release status
        if (((EnovigatorNode) currentNode).getType().equals("ENOVIA_ECO")) {
            // Only the string "TRUE", in any letter case, counts as released.
            if (((EnovigatorNode) currentNode).getStringValue("C508_isReleased").equalsIgnoreCase("TRUE")) {
                // show info -> parent is released
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    public boolean UnderVersionRoot(ECOTreeNode currentNode) {
        // only the ancestors are checked, a version root node itself is not under a version root
        do {
            // The starting node is tested too, so a version root returns false. Reaching the tree
            // root without meeting a version root also returns false.
            if (((EnovigatorNode) currentNode).getType().equals("ECO_VERSION_ROOT") || (((DefaultMutableTreeNode) currentNode).getParent() == null)) {
                return false;
            }
            currentNode = (ECOTreeNode) ((DefaultMutableTreeNode) currentNode).getParent();
        } while (!((EnovigatorNode) currentNode).getType().equals("ECO_VERSION_ROOT"));
        return true;
    }
}

// EOF
