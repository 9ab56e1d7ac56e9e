/* Stand-in for the tree node of the client platform's tree widgets: a node of an element, which may be selected. */
package com.lanvebex.vpm.xswing;

import javax.swing.tree.DefaultMutableTreeNode;

public class ArboMutableTreeNode extends DefaultMutableTreeNode {

    private static final long serialVersionUID = 1L;

    private boolean selected;

    public ArboMutableTreeNode(Object element) {
        super(element);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
