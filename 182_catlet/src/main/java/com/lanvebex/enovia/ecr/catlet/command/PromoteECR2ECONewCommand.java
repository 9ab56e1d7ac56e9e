/*
 * Starts the ECR-to-ECO promotion through a new ECO rather than a search. start runs the same two
 * status checks on the current ECR as the search-based command, but first sets the CATlet's
 * promotion type to false. When both checks pass it calls super.start(). doCommand then registers
 * the master CATlet and fires an "addEco" event to it, followed by a command event.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;

import javax.swing.event.EventListenerList;

public class PromoteECR2ECONewCommand extends ECRCommand
{
   /**
    * Set by start from the tree sub-model and passed to both status checks.
    */
   private ECRTreeNode currentECR;
   private Trace ECRTrace = Trace.getInstance("ActionTrace");
   private EventListenerList listenerList = null;

   /**
    * Asks the CATlet to add an ECO.
    */
   public void doCommand()
   {
      ECRTrace.println("********** PromoteECR2ECONewCommand.doCommand() **********", 5);
      ECRCATlet tMasterCATlet = (ECRCATlet)getMasterCATlet();

      ECRTreeSubModel tECRTreeSubModel = (ECRTreeSubModel)tMasterCATlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");

      // A new list is built on every run, so the CATlet is registered once per doCommand and
      // registrations do not accumulate.
      listenerList = new EventListenerList();
      addECRCommandEventListener(tMasterCATlet);
      // The event carries no nodes and only names the "addEco" action for the CATlet.
      fireECRCommandEvent(new ECRCommandEvent(this, null, null, "addEco"));
      fireCommandEvent(new CommandEvent(this, this, 1));

   }

   /**
    * This command is not deletable.
    * @return boolean  --  false
    */
   public boolean isDeletable()
   {
      return false;
   }
   
   /**
    * Check the status of the current ECR before running the command.
    */
   public void start ()
   {
     ECRTrace.println("********** PromoteECR2ECOCommand.start() **********", 5);
         ECRCATlet tMasterCATlet = (ECRCATlet)getMasterCATlet();
       ECRModel model = tMasterCATlet.getECRModel();
       // Unlike the search-based command, the promotion type is set to false here.
       tMasterCATlet.setPromotionType(false);
       ECRTreeSubModel tECRTreeSubModel = (ECRTreeSubModel) tMasterCATlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
        currentECR = tECRTreeSubModel.getCurrentNode();
     // "ERROR" from the "5" check gives the server-error message and "N" gives the not-completed
     // message. Any other answer moves on to the "6" check.
     String ECRState = model.RunSubStatusCheck(currentECR, "5");
     if (true == ECRState.equalsIgnoreCase("ERROR"))
        {
        CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ServerErrorWhenValidating"));
        fireCommandEvent(new CommandEvent(this, this, 1));
        } else if (true == ECRState.equalsIgnoreCase("N"))
        {
        CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ECRNoPromoteNotInCompletedState"));
        fireCommandEvent(new CommandEvent(this, this, 1));
        } else {
        String pretransitionStatus = model.RunSubStatusCheck(currentECR, "6");
        ECRTrace.println("Checking return Value: "+pretransitionStatus);
        // From the "6" check, "ERROR" or "Y" fires a command event and skips super.start(). Only
        // any other answer runs it.
        if (true == pretransitionStatus.equalsIgnoreCase("ERROR")) {
                CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ServerErrorWhenValidating"));
               fireCommandEvent(new CommandEvent(this, this, 1));
        } else if
        (true == pretransitionStatus.equalsIgnoreCase("Y"))
          {
            CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ECRNoPromoteInRejectedState"));
           fireCommandEvent(new CommandEvent(this, this, 1));
           } else {
             super.start();
           }
        }
     
   }           
}
