/*
 * Swing tree node created with an empty string as its user object.
 */
package com.lanvebex.enovia.variant.base.object;

import javax.swing.tree.DefaultMutableTreeNode;

public class HolderNode extends DefaultMutableTreeNode {
    public HolderNode(){
        // DefaultMutableTreeNode's toString returns this user object, so the node's label is
        // blank.
        super("");
    }
}
