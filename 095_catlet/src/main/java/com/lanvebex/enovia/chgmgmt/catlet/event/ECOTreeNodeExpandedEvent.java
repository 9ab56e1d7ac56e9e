package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import java.util.EventObject;

/**
 * Event notification that a tree node was expanded or collapsed.
 */

public class ECOTreeNodeExpandedEvent extends EventObject
{

    private ECOTreeNode _node = null;
    /**
     * Defaults to true, so the two-argument constructor reports an expansion.
     */
    private boolean     _expand = true;

    /**
     * Create a new tree node expanded event
     * 
     * @param source the catlet initiating the command event
     * @param node the object associated with the tree node that was expanded
     *             or collapsed.
     */
    public ECOTreeNodeExpandedEvent ( Object source, ECOTreeNode node )
    {
       super(source);
       _node = node; 
    }

    /**
     * A false expand flag marks a collapse.
     */
    public ECOTreeNodeExpandedEvent ( Object source, ECOTreeNode node, boolean expand )
    {
       super(source);
       _node = node; 
       _expand = expand;
    }

   public ECOTreeNode getNode()
   {
      return _node;
   }

   public boolean getExpanded()
   {
      return _expand;
   }
   
   /**
    * Requires a non-null node that is an EnovigatorNode, as the type and name are read through
    * that cast.
    */
   public String toString() 
   {
      StringBuffer rc = new StringBuffer("TYPE [");
      String nodeType = ((EnovigatorNode)_node).getType(); 
      rc.append(nodeType).append("] ");

      String nodeName = ((EnovigatorNode)_node).getName(); 
      rc.append("ID [").append(nodeName).append("]");

      return "com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeExpandedEvent[" + rc.toString() + "]";
   }
}
