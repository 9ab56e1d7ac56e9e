/*
 * Collects the tree nodes selected in the program catlet and asks the view's tree to extend the
 * selection to their descendants. subInitialize always returns true, so setup never blocks the
 * command.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.variant.base.swing.EnovJTree;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;

import java.util.Vector;

import javax.swing.JTree;

public class SelectDescendantsCommand extends ProgramCommand {

    public boolean subInitialize() {
        return true;
    }
    
    public void apply(ProgramObjectController controller) throws ProgramException {
        ProgramCATlet catlet = getProgramCATlet();
        Vector v = catlet.getSelection(EnovTreeNode.class);
        // The selection arrives as a raw Vector, so it is copied into the EnovTreeNode array that
        // selectDescendantsOf takes.
        EnovTreeNode[] nodes = new EnovTreeNode[v.size()];
        v.copyInto(nodes);
        // An empty selection gives a zero-length array, so the command does nothing.
        if (nodes!=null && nodes.length>0) {
            JTree tree = catlet.getProgramView().getTree();
            // Any other JTree type lacks selectDescendantsOf and is left unchanged.
            if (tree instanceof EnovJTree) {
                ((EnovJTree)tree).selectDescendantsOf(nodes);
            }
        }
    }

}
