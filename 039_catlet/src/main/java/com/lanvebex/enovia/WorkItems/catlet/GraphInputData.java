package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.enovia.WorkItems.catlet.util.GraphUtilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Graph data.  Keeps all the nodes of a particular selected work item tree 
 * in a hashtable referenced by their UUID.
 */
public class GraphInputData implements InputData
{
	/**
	 * All the nodes in the graph, keyed by UUID
	 */
	private Hashtable nodesH;
    private Hashtable images;
	private Vector nodesV;
	private boolean initDone  = false;
	private WIGraphNode startnode = null;
	private WIGraphNode tempstartnode = null;
    private GraphUtilities util = new GraphUtilities();
    /**
     * Fixed position given to the start node; other nodes are placed by the utilities.
     */
    private int ststartnodex           = 295; 
    private int ststartnodey           = 250; 
    

    /**
	 * Constructor
	 */
	public GraphInputData() 
	{
		nodesH = new Hashtable();
        images = new Hashtable();
		nodesV = new Vector();
	}

	/**
	 * Builds the start node from the selected node and one graph node for each
     * sub action (from index 1 on), connecting each new sub action node to the
     * start node.  A node is only added once, checked by its UUID.
	 */
	public void createNodes(WITreeNode selectedNode, WITreeNode[] aSubActionsArr)
	{
		
		// Builds the start node and links only sub actions from index 1 on; nodes already present
		// by UUID are skipped.
		int numsubactions = aSubActionsArr.length;
		//create start node
		startnode = createStartNode(selectedNode);
		if(startnode == null)
			return;

        // If a graph node whose Ref equals the new start node's UUID already exists, that node is
        // reused instead.
        startnode = getLinkNodeForAction(startnode);
                
        if(startnode!=null && !nodesH.containsKey(startnode.getUUID())){
            nodesH.put(startnode.getUUID(),startnode);
            nodesV.addElement(startnode);
        }
                
		// Index 0 is skipped, so an array of length 0 or 1 adds no children.
		for (int i = 1 ; i<numsubactions ; i++)
		{
			WIGraphNode childGrNode = createNode(aSubActionsArr[i]);
            // createNode returns null on failure, so the parent is set only on a created node.
            if(childGrNode != null)
                childGrNode.setParentNode(selectedNode);
			
            // A child is connected only if it is not the start node itself and its UUID has not
            // been added yet.
            if(childGrNode!= null && !(childGrNode.getUUID().equals( startnode.getUUID()))&& !nodesH.containsKey(childGrNode.getUUID())){
                nodesH.put(childGrNode.getUUID(),childGrNode);
                nodesV.addElement(childGrNode);
			
                // The start node is looked up again by UUID so the connection is made on the
                // stored instance.
                startnode = (WIGraphNode)nodesH.get(startnode.getUUID());
			
                createConnection(startnode , childGrNode );
            }
		}
	}
	

	/**
	 * Uses the EnovigatorNode passed in to create and return a new wi node
	 */
	private WIGraphNode createNode(WITreeNode subActionNode) 
	{
    String imgname = null;

    DefaultMutableTreeNode dmtnode = (DefaultMutableTreeNode)subActionNode;
    Node enovignode = (Node)dmtnode.getUserObject();
    
    try {
        WIGraphNode newNode = new WIGraphNode(enovignode);
        String nodename = enovignode.Name;
        String nodetype = enovignode.Type;
        String dtype = enovignode.DerivedType;

        newNode.setName(nodename);
        newNode.setType(nodetype);
        newNode.setDerivedType(dtype);
        newNode.setLinkType(enovignode.DerivedType);
        // The image key is the derived type followed by "GraphImgName"; if lookup fails or yields
        // null, the default key is tried.
        String gifName = dtype + "GraphImgName";
        try {
            imgname = WIConstants.getString(gifName);
            }
        catch(Exception e)
            {
            System.out.println("Unable to find the gif image. Using default");
            }
        //Use the default one;
        if(imgname == null) {
            try {
                imgname =  WIConstants.getString("defaultGraphImgName");
                }
            catch(Exception e) {
                System.out.println("Unable to find the gif image");
               }
            }

        newNode.setImageName(imgname);
        String pN = ((EnovigatorNode)subActionNode).getValue("Parent Action");
        newNode.setParent(pN);
        String cN = ((EnovigatorNode)subActionNode).getValue("Child Action");
        newNode.setChild(cN);
        util.setPosition(newNode);

        return newNode;
        
        }
    catch(Exception e)
        {
        e.printStackTrace();
        return null;
        }
	}

	/**
	 * Uses the EnovigatorNode passed in to create and return the root wi node
	 */
	private WIGraphNode createStartNode(WITreeNode subActionNode) 
	{
    String imgname = null;
    DefaultMutableTreeNode dmtnode = (DefaultMutableTreeNode)subActionNode;

    Node enovignode = (Node)dmtnode.getUserObject();
    try {
        WIGraphNode newNode = new WIGraphNode(enovignode);
        String nodename = enovignode.Name;
        String nodetype = enovignode.Type;
        String dtype = enovignode.DerivedType;

        newNode.setName(nodename);
        newNode.setType(nodetype);
        newNode.setDerivedType(dtype);
        // Unlike sub action nodes, the link type here is read as the tree node's value stored
        // under the derived type name.
        newNode.setLinkType(((EnovigatorNode)subActionNode).getValue(enovignode.DerivedType));

        try {
            imgname = WIConstants.getString("GraphRootImgName");
            }
        catch(Exception e)
            {
            System.out.println("Unable to find the gif image");
            }
        newNode.setImageName(imgname);
        newNode.setParent(((EnovigatorNode)subActionNode).getValue("V_name"));
        newNode.setChild(((EnovigatorNode)subActionNode).getValue("V_name"));
        newNode.setRoot(true);
        newNode.setX(ststartnodex);
        newNode.setY(ststartnodey);

        return newNode;
        }
    catch(Exception e)
        {
        e.printStackTrace();
        return null;
        }
	}

	/**
	 * Connects srcNode to destNode.
	 */
	public void createConnection(WIGraphNode srcNode, WIGraphNode destNode)
	{
      try {
          srcNode.addConnection(destNode);
          }
      catch(Exception e)
          {
          e.printStackTrace();
          }
	}

	/**
	 * Returns the node at the given index.
	 */
	public WIGraphNode getNode(int index) 
	{
		return (WIGraphNode)nodesV.elementAt(index);
	}

	/**
	 * Returns the number of nodes.
	 */
	public int getNumNodes() 
	{
		return nodesV.size();
	}

	public boolean removeNode(GraphNode node) 
	{
      boolean val = nodesV.removeElement(node);
      nodesH.remove(node.getUUID());
      // Frees the node's grid position so later nodes can reuse it.
      util.deallocatePos(node.x,node.y);  
	  return val;
	}

    /**
     * Returns the existing graph node whose Ref matches the UUID of the given
     * node, or the given node if there is none
     */
    public WIGraphNode getLinkNodeForAction(WIGraphNode actionNode) {
        int numsubactions = nodesV.size();
        for ( int i = 0 ; i < numsubactions ; i++ )
        {
            WIGraphNode childGrNode = (WIGraphNode)nodesV.elementAt(i);
            Node node  = (Node)childGrNode.getUserObject();
            byte []b = node.Ref;
            // Ref bytes are turned into a string with the platform default charset before being
            // compared with the UUID.
            if((new String(b)).equals(actionNode.getUUID()))
                return childGrNode;
        }
        return actionNode;
    }
    
    /* initialize the positional queue */
    public void initPositionQ(int mX, int mY) {
        util.initPositionQ(mX, mY);
    }
}
