/*
 * Turns the rules tree's node selection into a selection of those nodes' descendants. apply reads
 * the selected EnovTreeNode objects from the rules CATlet, copies them into an array and passes
 * them to the main view's tree.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.base.swing.EnovJTree;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesController;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Vector;

import javax.swing.JTree;

/**
 * Selects the descendants of the currently selected tree nodes in the rules tree.
 */
public class SelectDescendantsCommand extends RulesCommand
{
    public boolean subInitialize()
    {
        return true;
    }

    public void apply(RulesController controller)
        throws ENOVGeneralException
    {
        RulesCATlet rulesCATlet = getRulesCATlet();
        Vector selection = rulesCATlet.getSelection(EnovTreeNode.class);
        // The selection Vector is copied into a typed array for selectDescendantsOf. An empty
        // selection gives a zero-length array, and then the command does nothing.
        EnovTreeNode[] nodes = new EnovTreeNode[selection.size()];
        selection.copyInto(nodes);
        if (nodes != null && nodes.length > 0)
        {
            
            JTree tree = rulesCATlet.getRulesMainView().getTree();
            // Only an EnovJTree offers selectDescendantsOf; any other JTree leaves the selection
            // unchanged.
            if (tree instanceof EnovJTree)
            {
                ((EnovJTree)tree).selectDescendantsOf(nodes);
            }
        }
    }
}
