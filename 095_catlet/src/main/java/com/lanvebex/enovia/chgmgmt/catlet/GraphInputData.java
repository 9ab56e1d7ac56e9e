/*
 * Builds the nodes and connections of a graph from one selected tree node and its child tree
 * nodes. createNodes turns the selected node into a root at a fixed position, then turns each
 * child into a node that GraphUtilities places and that is connected from the root. Every node is
 * kept twice: once in a table keyed by UUID, which blocks duplicates, and once in a vector, which
 * keeps insertion order for access by index. Adding and removing update both collections, and
 * removeNode also frees the node's position in the shared GraphUtilities instance.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.enovia.chgmgmt.catlet.util.GraphUtilities;
import com.lanvebex.enovia.WorkItems.catlet.GraphNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class GraphInputData implements
	com.lanvebex.enovia.WorkItems.catlet.InputData
{

	private Hashtable images;

	/**
	 * Maps each node's UUID to its node and must hold the same nodes as nodesV.
	 */
	private Hashtable nodesH;

	/**
	 * Holds the nodes in insertion order; getNode and getNumNodes read from it.
	 */
	private Vector nodesV;

	private boolean initDone;

	private ECOGraphNode startnode;

	private GraphUtilities util;

	/**
	 * Fixed coordinates for the root node, used by createStartNode.
	 */
	private int ststartnodex;

	private int ststartnodey;

	public GraphInputData()
	{
		images = new Hashtable();
		nodesH = new Hashtable();
		nodesV = new Vector();
		initDone = false;
		startnode = null;
		util = new GraphUtilities();
		ststartnodex = 295;
		ststartnodey = 250;
	}

	/**
	 * If the root cannot be built, nothing is added. A child is skipped if it has the root's UUID
	 * or its UUID is already stored, so repeated calls do not duplicate nodes.
	 */
	public void createNodes(ECOTreeNode ecotreenode, ECOTreeNode aecotreenode[])
	{
		int i = aecotreenode.length;
		startnode = createStartNode(ecotreenode);
		if(startnode == null)
			return;
		// Swaps in any stored node whose Ref matches the new root's UUID, so a root already in the
		// graph is reused.
		startnode = getLinkNodeForECO(startnode);
		if(startnode != null && !nodesH.containsKey(startnode.getUUID()))
		{
			nodesH.put(startnode.getUUID(),startnode);
			nodesV.addElement(startnode);
		}
		for(int j = 0; j < i; j++)
		{
			ECOGraphNode ecographnode = createNode(aecotreenode[j]);
			// createNode returns null on failure, so the parent is set only on a created node.
			if(ecographnode != null)
				ecographnode.setParentNode(ecotreenode);
			if(ecographnode != null && ecographnode != null && 
				!ecographnode.getUUID().equals(startnode.getUUID()) && 
				!nodesH.containsKey(ecographnode.getUUID()))
			{
				nodesH.put(ecographnode.getUUID(), ecographnode);
				nodesV.addElement(ecographnode);
				// Reads the root back from the table so that connections attach to the stored
				// instance, even when a node with the same UUID was stored before this call.
				startnode = (ECOGraphNode)nodesH.get(startnode.getUUID());
				createConnection(startnode, ecographnode);
			}
		}

	}

	/**
	 * Any exception thrown inside the try is printed and gives null. The casts before the try are
	 * not caught.
	 */
	private ECOGraphNode createNode(ECOTreeNode ecotreenode)
	{
		Node node = null;
		String s = null;
		DefaultMutableTreeNode defaultmutabletreenode = (DefaultMutableTreeNode)ecotreenode;
		node = (Node)defaultmutabletreenode.getUserObject();
		try
		{
			ECOGraphNode ecographnode = new ECOGraphNode(node);
			ecographnode.setName(node.Name);
			ecographnode.setType(node.Type);
			ecographnode.setDerivedType(node.DerivedType);
			ecographnode.setLinkType(node.DerivedType);
			// For a DerivedType of "Part", the lookup key is "PartGraphImgName".
			String s1 = (new StringBuffer()).append(node.DerivedType).append("GraphImgName").toString();
			try
			{
				s = ChangeMgmtConstants.getString(s1);
			}
			catch(Exception exception1)
			{
				System.out.println("Unable to find the gif image. Using default");
			}
			// If the type-specific key gives no image name, the default key is tried. If both
			// fail, the image name stays null.
			if(s == null)
				try
				{
					s = ChangeMgmtConstants.getString("defaultGraphImgName");
				}
				catch(Exception exception)
				{
					System.out.println("Unable to find the gif image");
				}
			ecographnode.setImageName(s);
			ecographnode.setParent(((com.lanvebex.enovia.enovigator.object.EnovigatorNode)ecotreenode).getValue("Parent Action"));
			ecographnode.setChild(((com.lanvebex.enovia.enovigator.object.EnovigatorNode)ecotreenode).getValue("Child Action"));
			util.setPosition(ecographnode);
			return ecographnode;
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		return null;
	}

        /**
         * The root takes the same base values as createNode, but its link type is the node's value
         * for its own DerivedType, and it gets the root image and the root flag.
         */
        private ECOGraphNode createStartNode(ECOTreeNode ecotreenode)
	{
		Node node = null;
		String s = null;
		DefaultMutableTreeNode defaultmutabletreenode = (DefaultMutableTreeNode)ecotreenode;
		node = (Node)defaultmutabletreenode.getUserObject();
		try
		{
			ECOGraphNode ecographnode = new ECOGraphNode(node);
			ecographnode.setName(node.Name);
			ecographnode.setType(node.Type);
			ecographnode.setDerivedType(node.DerivedType);
			ecographnode.setLinkType(((com.lanvebex.enovia.enovigator.object.EnovigatorNode)ecotreenode).getValue(node.DerivedType));
 			try
			{
				s = ChangeMgmtConstants.getString("GraphRootImgName");
			}
			catch(Exception exception1)
			{
				System.out.println("Unable to find the gif image");
			}
                        ecographnode.setImageName(s);

			// Parent and child both come from the node's own "V_name" value.
			ecographnode.setParent(((com.lanvebex.enovia.enovigator.object.EnovigatorNode)ecotreenode).getValue("V_name"));
			ecographnode.setChild(((com.lanvebex.enovia.enovigator.object.EnovigatorNode)ecotreenode).getValue("V_name"));
                        ecographnode.setRoot(true);

                        ecographnode.setX(ststartnodex);
                        ecographnode.setY(ststartnodey);
			return ecographnode;
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		return null;
	}

	public void createConnection(ECOGraphNode ecographnode, ECOGraphNode ecographnode1)
	{
		try
		{
			ecographnode.addConnection(ecographnode1);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	public ECOGraphNode getNode(int i)
	{
		return (ECOGraphNode)nodesV.elementAt(i);
	}

	public int getNumNodes()
	{
		return nodesV.size();
	}

	/**
	 * Returns whether the node was in the vector. The table entry and the grid position are
	 * cleared either way.
	 */
	public boolean removeNode(GraphNode graphnode)
	{
		boolean flag = nodesV.removeElement(graphnode);
		nodesH.remove(graphnode.getUUID());
		util.deallocatePos(graphnode.x, graphnode.y);
		return flag;
	}

	/**
	 * Finds the node by a linear scan. Each stored node's Ref bytes are decoded with the platform
	 * default charset and compared to the UUID. If nothing matches, the argument itself is
	 * returned.
	 */
	public ECOGraphNode getLinkNodeForECO(ECOGraphNode ecographnode)
	{
		for(int i = nodesV.size(),j = 0; j < i; j++)
		{
			byte abyte0[] = ((Node)((ECOGraphNode)nodesV.elementAt(j)).getUserObject()).Ref;
			String s = new String(abyte0);
			if(s.equals(ecographnode.getUUID()))
				return (ECOGraphNode)nodesV.elementAt(j);
		}

		return ecographnode;
	}

	/**
	 * Looks the node up by UUID in the table, falling back to the argument.
	 */
	public ECOGraphNode getLinkNode(ECOGraphNode ecographnode)
	{
		ECOGraphNode ecographnode1 = (ECOGraphNode)nodesH.get(ecographnode.getUUID());
		if(ecographnode1 == null)
			return ecographnode;
		else
			return ecographnode1;
	}

	public void initPositionQ(int i, int j)
	{
		util.initPositionQ(i, j);
	}

}
