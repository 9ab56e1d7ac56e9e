/*
 * Keeps the select-descendants command enabled only while at least one selected tree node is
 * expanded. Once the master CATlet is set, the header listens for expansion events on the rules
 * tree, and cleanup stops that listening. When exactly one node is selected, expansion events take
 * a quick path that checks only the node whose state changed. Any other selection is rescanned in
 * full by updateEnablement.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;

import java.util.Vector;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;

/**
 * Header of the select-descendants command; enabled while a selected tree node is expanded.
 */
public class SelectDescendantsCommandHeader extends RuleHeader
    implements TreeSelectionListener, TreeExpansionListener
{
    public void setMasterCATlet(ICATlet catlet)
    {
        super.setMasterCATlet(catlet);
        getRulesCATlet().getRulesMainView().getTree().addTreeExpansionListener(this);
    }

    public void cleanup()
    {
        // Unregisters the listener added in setMasterCATlet, so the tree no longer calls back into
        // this header after cleanup.
        getRulesCATlet().getRulesMainView().getTree().removeTreeExpansionListener(this);
        super.cleanup();
    }

    protected void updateEnablement()
    {
        // Starts disabled, so a null or empty selection, or one with no expanded node, leaves the
        // command off.
        boolean state = false;

        Vector selection = getRulesCATlet().getSelection(EnovTreeNode.class);
        if (selection != null)
        {
            for (int i = 0; i < selection.size(); i++)
            {
                // Each element is cast to EnovTreeNode because the selection was requested for
                // that class; the first expanded node ends the scan.
                EnovTreeNode node = (EnovTreeNode)selection.get(i);
                if (node.isExpanded())
                {
                    state = true;
                    break;
                }
            }
        }
        setEnabled(state);
    }

    public void treeCollapsed(TreeExpansionEvent e)
    {
        Vector selection = getRulesCATlet().getSelection(EnovTreeNode.class);
        // With a single selected node, only the collapsed path's last component matters. If it is
        // that node, the command is disabled; otherwise the current state is kept.
        if (selection != null && selection.size() == 1)
        {
            Object collapsed = e.getPath().getLastPathComponent();
            if (selection.get(0).equals(collapsed))
            {
                setEnabled(false);
            }
        }
        else
        {
            // A null or multi-node selection is rescanned in full, since another selected node may
            // still be expanded.
            updateEnablement();
        }
    }
    
    public void treeExpanded(TreeExpansionEvent e)
    {
        Vector selection = getRulesCATlet().getSelection(EnovTreeNode.class);
        if (selection != null && selection.size() == 1)
        {
            Object expanded = e.getPath().getLastPathComponent();
            // The single-node shortcut mirrors treeCollapsed: expanding the selected node enables
            // the command.
            if (selection.get(0).equals(expanded))
            {
                setEnabled(true);
            }
        }
        else
        {
            updateEnablement();
        }
    }
}
