package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;

/**
 * Fires a "showProperties" event for the current tree node and then collapses the properties view.
 */
public class ShowPropertiesCommand extends ECRCommand 
{
   private ECRCATlet catlet = null;
   private ECRTreeNode tNode = null;
   private ECRTreeSubModel sModel = null;
   private Trace ECRTrace = Trace.getInstance("ActionTrace");

   public void doCommand ()
   {
       ECRTrace.println("++++++++ ShowPropertiesCommand: doCommand ++++++++",5);
       // In this case we are interested in Master CATlet's Selection
       catlet = (ECRCATlet) getMasterCATlet ();
       // use master CATlet to get the sub Model
       sModel = (ECRTreeSubModel) catlet.getSubModel (ECRTreeSubModel.class.getName());    
       // tNode may be null if nothing is current; the event is fired with it unchanged.
       tNode = sModel.getCurrentNode();

       fireECRCommandEvent (new ECRCommandEvent (this, tNode, null, "showProperties" ));

	   catlet.collapsePropertiesView();

       // Notify the CATlet that you are done. 
       fireCommandEvent (new CommandEvent (this, this, 1)); 
   }

   public boolean isDeletable ()
   { 
       return false;
   }
}
