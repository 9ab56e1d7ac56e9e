/*
 * Replaces the tree-view selection with every document-revision node under the currently selected
 * node of the IIRBrowserCATlet. start takes the first selected node, walks its subtree depth
 * first, keeps each EnovigatorNode whose XNode type is ENOVIA_VPMDocumentRevision, sets those
 * nodes as the new selection and then fires a CommandEvent. SelectDocumentsCommandHeader enables
 * the command only when exactly one non-connection node is selected, so start expects a non-empty
 * selection.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Select all linked documents of current node and set selection
 */
public class SelectDocumentsCommand extends Command
{
    @Override
	public void setMasterCATlet(ICATlet masterCATlet)
    {
        // The type is checked before super.setMasterCATlet, so a wrong master is rejected without
        // being stored; the cast in start relies on this.
        if (!(masterCATlet instanceof IIRBrowserCATlet))
        {
            throw new IllegalArgumentException("setMasterCATlet must take an IIRBrowserCATlet object");
        }

        super.setMasterCATlet(masterCATlet);
    }

    @Override
	public void cleanup()
    {
    }

    @Override
	public void initialize()
    {
    }

    /**
     * Start the command.
     */
    @Override
	public void start()
    {
        IIRBrowserCATlet cat = (IIRBrowserCATlet)getMasterCATlet();
        cat.getIIRBrowserModel();

        // Only the first selected node is used, and an empty selection would throw here.
        EnovigatorNode curNode = cat.getTreeView().getSelectedNodes()[0];


        List<EnovigatorNode> selected = new ArrayList<EnovigatorNode>();

        // Now scan for selection


        Enumeration em = curNode.depthFirstEnumeration();
        while (em.hasMoreElements())
        {
            Object obj = em.nextElement();

            // The identity check keeps the start node out of the result even when it is a document
            // revision itself; nodes without an XNode are skipped.
            if (obj instanceof EnovigatorNode && obj != curNode)
            {
                XNode xNode = ((EnovigatorNode)obj).getXNode();

                if (xNode != null && "ENOVIA_VPMDocumentRevision".equals(xNode.Type))
                {
                    selected.add((EnovigatorNode)obj);
                }
            }
        }

        // Set the found nodes as selected
        cat.getTreeView().setSelectedNodes(selected.toArray(new EnovigatorNode[selected.size()]));

        // Listeners are told only after the new selection is applied, which is an empty array when
        // no document revision was found.
        fireCommandEvent(new CommandEvent(this, this, 1));
    }

    /**
     * Stop the command.
     */
    @Override
	public void stop()
    {
    }

    @Override
	public void suspend()
    {
    }

    @Override
	public void resume()
    {
    }

    /**
     * Check whether the command can be deleted or not.
     */
    @Override
	public boolean isDeletable()
    {
        return false;
    }

}
