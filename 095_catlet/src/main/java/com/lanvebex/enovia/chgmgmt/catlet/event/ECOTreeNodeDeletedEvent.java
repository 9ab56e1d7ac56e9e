package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import java.util.EventObject;

/**
 * Event notification that a tree node was deleted.
 */

public class ECOTreeNodeDeletedEvent extends EventObject
{

    private ECOTreeNode _node = null;

    /**
     * Create a new tree node deleted event
     * 
     * @param source the catlet initiating the command event
     * @param node the object associated with the tree node that was deleted
     */
    public ECOTreeNodeDeletedEvent( Object source, ECOTreeNode node )
    {
       super(source);
       _node = node; 
    }

   public ECOTreeNode getNode()
   {
      return _node;
   }
   
   /**
    * Requires a non-null node that is an EnovigatorNode; otherwise the cast or the call throws.
    */
   public String toString() 
   {
      StringBuffer rc = new StringBuffer("TYPE [");
      String nodeType = ((EnovigatorNode)_node).getType(); 
      rc.append(nodeType).append("] ");

      String nodeName = ((EnovigatorNode)_node).getName(); 
      rc.append("ID [").append(nodeName).append("]");

      return "com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeDeletedEvent[" + rc.toString() + "]";
   }
}
