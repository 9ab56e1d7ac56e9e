/*
 * Lets product root classes and product classes be dropped onto rule nodes of a rules tree,
 * attaching the dropped products to that rule. canDropOn and handleDrop run the same check on the
 * first transferred XNode. They judge its type by the Type of its last Node and require the target
 * tree node to be a Rule. handleDrop then validates and attaches through the rules model and
 * reports the outcome on the status bar.
 */
package com.lanvebex.enovia.variant.rules.object;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.command.RulesValidationException;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.base.dnd.AbstractTreeDropTargetListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.datatransfer.Transferable;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class RulesTreeDropTargetListener extends AbstractTreeDropTargetListener {
    protected RulesCATlet catlet;
    protected RulesModel model;

    public RulesTreeDropTargetListener(JTree tree, RulesCATlet catlet) {
        super(tree);
        this.catlet = catlet;
        // The model is fetched once here and used for every later attach.
        this.model = catlet.getRulesModel();
        super.setValidTypes( new String[] {"ENOVIA_VPMProductRootClass", "ENOVIA_VPMProductClass" } );
    }

    protected boolean canDropOn(Transferable[] transferables, TreePath path) {
        super.trace.println("RulesTreeDropTargetListener::canDropOn");

        // A drop outside any tree row arrives with a null path and is refused.
        if (path == null) {
            return false;
        }

        XNode[] xnodes = getXNodes(transferables);
        if (xnodes == null  ||  xnodes.length == 0) {
            super.trace.println("- zero xnodes!!  This is unexpected!");
            return false;
        }

        // only accept the first xnode droppped
        XNode xnode = xnodes[0];
        // Only the first XNode's type is checked, although doAttach later receives the whole
        // array.
        String dropType = xnode.Nodes[xnode.Nodes.length - 1].Type;
        super.trace.println("- data type: " + dropType);
        // only accept the following types - ENOVIA_VPMProductRootClass and ENOVIA_VPMProductClass
        boolean canDrop = false;
        Object currentNode = path.getLastPathComponent();
        if (currentNode != null) {
            super.trace.println("- current node: " + currentNode.getClass().getName());
        }
        if (("ENOVIA_VPMProductRootClass".equals(dropType)  ||  "ENOVIA_VPMProductClass".equals(dropType))
                && currentNode instanceof Rule) {
            canDrop = true;
        }
        return canDrop;
    }

    protected boolean handleDrop(Transferable[] transferables, TreePath path) {
        super.trace.println("RulesTreeDropTargetListener::handleDrop");

        if (path == null) {
            return false;
        }

        // get the destination node
        Object currentNode = path.getLastPathComponent();

        XNode[] xnodes = getXNodes(transferables);
        if (xnodes == null  ||  xnodes.length == 0) {
            return false;
        }

        // only accept the first xnode droppped
        XNode xnode = xnodes[0];
        String dropType = xnode.Nodes[xnode.Nodes.length - 1].Type;

        // only accept the following types - ENOVIA_VPMProductRootClass and ENOVIA_VPMProductClass
        if (("ENOVIA_VPMProductRootClass".equals(dropType)  ||  "ENOVIA_VPMProductClass".equals(dropType))
                && currentNode instanceof Rule) {
            doAttach((Rule)currentNode, xnodes);
        }

        // Returns false on every path, including after an attach attempt.
        return false;
    }

    private void doAttach(Rule dropNode, XNode[] nodes) {
        try {
            // Validation runs before attaching, so a RulesValidationException stops the attach and
            // shows only the cancel status.
            Rule[] drops = new Rule[] { dropNode };
            model.validateAttach(drops, nodes);
            model.attachProducts(drops, nodes);
            RulesCATlet.displayStatusBarMsg("AttachObjSuc"); //$NON-NLS-1$
        }
        catch (RulesValidationException e) {
            RulesCATlet.displayStatusBarMsg("validate.rules.statusbar.cancel.attach"); //$NON-NLS-1$
        }
        catch (ENOVGeneralException e) {
            // Other failures are sent to the user as a message, falling back to the exception text
            // when it has no message, and the failure status is shown.
            String s = e.getMessage();
            if (s == null) {
                s = e.toString();
            }
            CommonSupport.sendNonAckMessage(0, s);
            RulesCATlet.displayStatusBarMsg("AttachObjFail"); //$NON-NLS-1$
        }
    }
}
