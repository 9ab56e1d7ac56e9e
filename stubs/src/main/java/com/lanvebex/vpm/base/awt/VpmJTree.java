/* Stand-in for the client platform's tree of product nodes: Swing's tree over the model. */
package com.lanvebex.vpm.base.awt;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public class VpmJTree extends JTree {

    private static final long serialVersionUID = 1L;

    public VpmJTree(TreeModel model) {
        super(model);
    }
}
