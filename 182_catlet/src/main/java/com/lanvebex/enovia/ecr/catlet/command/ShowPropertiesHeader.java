/*
 * Enables and validates the header only when the selected node's type is ENOVIA_ECR, after dumping
 * that node; every other type disables the header.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

public class ShowPropertiesHeader extends TreeSelectionDependentHeader
{
    public ShowPropertiesHeader ()
    {
    }

    public void wiTreeNodeSelected (ECRTreeSelectionEvent e)
    {
        // Determine if the Selected Node is Valid
        boolean b = ((EnovigatorNode) e.getSelectedNode()).getType ().equals ("ENOVIA_ECR");
        e.getSelectedNode().dump();
        setEnabled(b);
        setValid(b);
    }
}
