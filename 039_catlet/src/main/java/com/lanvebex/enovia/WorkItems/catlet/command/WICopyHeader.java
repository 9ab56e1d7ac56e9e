/*
 * Enables the copy command for the node selected in the work-item tree. The six WI_*_ROOT types
 * disable it and any other type enables it. The same flag sets both the enabled and the valid
 * state.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

public class WICopyHeader extends TreeSelectionDependentHeader {
    public void wiTreeNodeSelected(WITreeSelectionEvent evt) {
        EnovigatorNode node = (EnovigatorNode)evt.getSelectedNode();
        boolean enable = true;
        String type = node.getType();

        // the tree root and the branch root nodes cannot be copied
        if (type.equals("WI_TREE_ROOT")
            || type.equals("WI_AFF_OBJ_ROOT")
            || type.equals("WI_AFF_OBJ_SUBTYPE_ROOT")
            || type.equals("WI_ATTACH_ROOT")
            || type.equals("WI_LINK_ROOT")
            || type.equals("WI_ASSO_PROD_ROOT")) {
            enable = false;
        }

        setEnabled(enable);
        setValid(enable);
    }
}
