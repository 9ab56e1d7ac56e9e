package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import java.util.EventObject;

/**
 * Event notification that an ECO was added.
 */

public class ECOAddedEvent extends EventObject
{

    private ECOTreeNode eco = null;

    /**
     * Create a new ECO Added Event
     * 
     * @param source the catlet initiating the command event
     * @param ecoObject the object associated with the command
     */
    public ECOAddedEvent( Object source, ECOTreeNode ecoObject )
    {
       super(source);
       eco = ecoObject; 
    }

   public ECOTreeNode getEco()
   {
      return eco;
   }
   
   /**
    * Casts the node to EnovigatorNode to read its name, so a null node or one that is not an
    * EnovigatorNode fails here.
    */
   public String toString() 
   {
      StringBuffer rc = new StringBuffer("ECO [");
      // Throws NullPointerException when the event was built with a null node.
      String ecoName = ((EnovigatorNode)eco).getName(); 
      rc.append(ecoName).append("]");

      return "com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEvent[" + rc.toString() + "]";
   }
}
