/*
 * Selects the part-instance nodes across the whole tree that the model places in the current
 * node's root context. start gets the current node and its root context from IIRBrowserModel,
 * gathers each VPMBOPartInstance node reachable from the tree root, passes their distinct XNodes
 * to getInstancesInContext, and keeps only the nodes whose XNode comes back. The surviving nodes
 * become the tree-view selection before a CommandEvent fires. With no root context, the selection
 * is set to an empty array.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Select all instances of current context and set selection
 */
public class SelectInstancesInCtxtCommand extends Command
{

    @Override
	public void setMasterCATlet(ICATlet masterCATlet)
    {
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
        IIRBrowserModel model = cat.getIIRBrowserModel();

        // The node comes from the model, not from the tree view's selection as in the other select
        // commands.
        EnovigatorNode curNode = model.getCurrentNode();

        XNode xCurRoot = model.getRootContext(curNode);

        // Get all VPMBOPartInstance nodes of the tree
        List<EnovigatorNode> allInstances = new LinkedList<EnovigatorNode>();

        // The list keeps every matching tree node, while the set holds each distinct XNode once
        // for the model query; two tree nodes sharing one XNode both stay in the list.
        Set<XNode> xInstances = new HashSet<XNode>();

        if (xCurRoot != null)
        {
            // pathNodes[0] is the root of the path, so the scan covers the whole tree rather than
            // only the subtree under curNode.
            TreeNode[] pathNodes = curNode.getPath();
            if (pathNodes != null && pathNodes.length > 0 && (pathNodes[0] instanceof DefaultMutableTreeNode))
            {
                Enumeration em = ((DefaultMutableTreeNode)pathNodes[0]).depthFirstEnumeration();
                while (em.hasMoreElements())
                {
                    Object obj = em.nextElement();
                    if (obj instanceof EnovigatorNode)
                    {
                        XNode xNode = ((EnovigatorNode)obj).getXNode();

                        if (xNode != null && "VPMBOPartInstance".equals(xNode.Type) )
                        {
                            allInstances.add((EnovigatorNode)obj);

                            xInstances.add(xNode);
                        }
                    }
                }
            }

            // Now call model to filter set
            XNode[] xContexts = model.getInstancesInContext(xCurRoot, xInstances.toArray(new XNode[xInstances.size()]));

            // recreate set
            xInstances.clear();
            // The set is reused as a lookup of the XNodes the model accepted. Example: nodes A, B
            // and C with XNodes a, b and a send {a, b}; if the model returns [a], A and C stay and
            // B is removed below.
            xInstances.addAll(Arrays.asList(xContexts));

            // Now loop on all nodes
            Iterator<EnovigatorNode> selectIter = allInstances.iterator();

            while (selectIter.hasNext())
            {
                EnovigatorNode next = selectIter.next();

                if (!xInstances.contains(next.getXNode()))
                {
                    // Removing through the iterator avoids a ConcurrentModificationException, and
                    // a LinkedList removes each entry in constant time.
                    selectIter.remove();
                }
            }
        }


        // Set the remaining nodes as selected
        cat.getTreeView().setSelectedNodes(allInstances.toArray(new EnovigatorNode[allInstances.size()]));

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
