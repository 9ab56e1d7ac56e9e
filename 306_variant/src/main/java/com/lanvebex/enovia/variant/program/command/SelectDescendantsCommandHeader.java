/*
 * Keeps the select-descendants command enabled only while at least one selected tree node is
 * expanded. The header adds itself as an expansion listener on the catlet's tree when the master
 * catlet is set, and removes itself in cleanup. Both selection changes and expand or collapse
 * events recompute the enabled state.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;

import java.util.Vector;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class SelectDescendantsCommandHeader extends MilestoneHeader implements TreeSelectionListener, TreeExpansionListener {
    
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        // getCATlet depends on the catlet set by the super call, so the listener is registered
        // only after it.
        getCATlet().getProgramView().getTree().addTreeExpansionListener(this);
    }
    
    public void cleanup() {
        // This undoes the registration made in setMasterCATlet, so the header gets no more
        // expansion events after cleanup.
        getCATlet().getProgramView().getTree().removeTreeExpansionListener(this);
        super.cleanup();
    }

	public void valueChanged(TreeSelectionEvent e)
    {
       	updateEnablement();
    }

    public void treeCollapsed(TreeExpansionEvent e) {
        Vector v = getCATlet().getSelection(EnovTreeNode.class);
        if (v!=null && v.size()==1) {
            // With one selected node, only an event on that node matters. Collapsing it disables
            // the command, and collapsing any other node leaves the state as it is.
            if (v.get(0).equals(e.getPath().getLastPathComponent())) {
                setEnabled(false);
            }
        } else {
            updateEnablement();
        }
    }

    public void treeExpanded(TreeExpansionEvent e) {
        Vector v = getCATlet().getSelection(EnovTreeNode.class);
        if (v!=null && v.size()==1) {
            // This mirrors treeCollapsed: expanding the single selected node enables the command
            // without a rescan.
            if (v.get(0).equals(e.getPath().getLastPathComponent())) {
                setEnabled(true);
            }
        } else {
            updateEnablement();
        }
    }

    /**
     * A null or empty selection leaves enable false. For example, if two nodes are selected and
     * only the second is expanded, the loop sets enable on i=1 and stops.
     */
    private void updateEnablement() {
        boolean enable = false;
        Vector v = getCATlet().getSelection(EnovTreeNode.class);
        if (v!=null) {
	        for(int i=0; i<v.size(); i++) {
	            EnovTreeNode node = (EnovTreeNode)v.get(i);
	            if (node.isExpanded()) {
	                enable = true;
	                break;
	            }
	        }
        }
        setEnabled(enable);
    }
}
