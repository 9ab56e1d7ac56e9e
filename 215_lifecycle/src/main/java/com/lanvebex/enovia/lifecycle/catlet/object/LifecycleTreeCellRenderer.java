package com.lanvebex.enovia.lifecycle.catlet.object;

import com.lanvebex.enovia.enovigator.object.EnovTreeCellRenderer;

import java.awt.Component;

import javax.swing.JTree;

/**
 * Renders the lifecycle tree as the Enovigator tree, a lifecycle node that is no longer valid
 * (cut, not yet pasted) greyed out.
 */
public class LifecycleTreeCellRenderer extends EnovTreeCellRenderer {

    private static final long serialVersionUID = 1L;

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
            int row, boolean hasFocus) {
        // The base renderer is configured first; only the enabled flag is set after it.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // Nodes of any other type are always shown enabled.
        setEnabled(!(value instanceof LifecycleNode) || ((LifecycleNode) value).isValid());
        return this;
    }
}
