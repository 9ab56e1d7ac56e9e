/*
 * Publishes modifications for the nodes selected in the WorkItems tree. doCommand first checks a
 * multi-node selection with the tree sub-model. An invalid selection shows an error, clears the
 * selection and stops. Otherwise each selected node is confirmed through an Ok/Cancel dialog, and
 * each confirmed node gets its own publishMod event with a null parent. Cancelling one node does
 * not stop the loop from asking about the next.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;

import java.text.MessageFormat;

/**
 * Implements a WorkItems publishMod command 
 */
public class PublishModificationCommand extends WICommand
{
  private Trace WITrace = Trace.getInstance("ActionTrace");
  private boolean windowClosed = false;

    public void doCommand()
    {
        WITrace.println("++++++++++  PublishModificationCommand:  doCommand  ++++++++++",5);

        int selErr = 0;

        WICATlet  catlet  = (WICATlet) getMasterCATlet();
        WITreeSubModel model = (WITreeSubModel) catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
        WITreeNode[] nodes = model.getSelectedNodes();

        // A single or empty selection skips the validity check; an empty array then simply fires
        // nothing.
        if(nodes.length > 1)
        {
            if(!model.getSelectionValidity())
            {
              String errString = EnoviaLanguage.WorkItemsRB.getString("selErrMsg");
              catlet.displayError(errString);
              model.clearSelection();
              // A non-zero selErr keeps the publishing loop below from running.
              selErr = 1;
            }
        }
        
        if(selErr==0)
        {
          for(int i=0; i<nodes.length; i++)
          {
             WITreeNode currentNode = nodes[i];
             WITreeNode parentNode = null;
             
             // Confirmation is asked per node, so several nodes mean several dialogs in selection
             // order.
             if(confirmPublishMod(currentNode))
             {
               //continue the processing...
               currentNode.dump();
               //fire the event
               WITrace.println("[WICommand:Firing the WI command event]");
               fireWICommandEvent(new WICommandEvent(this,
                                                     currentNode,
                                                     parentNode,
                                                     "publishMod"));
             }
          }
        }
    }
    
    public boolean oktoPublishMod()
    {
      // Always false.
      return false;
    }
    
    private boolean confirmPublishMod(WITreeNode childNode)
    {
      WITrace.println("++++++++++  confirmPublishModCommand:  confirmPublishMod  ++++++++++",5);

      String[] buttonLabels = new String[] {EnoviaLanguage.WorkItemsRB.getString("Ok"),
                                            EnoviaLanguage.WorkItemsRB.getString("Cancel")};

      boolean result=false;
      String title = "";
      String objectName = ((EnovigatorNode)childNode).getName();
      Object[] arguments = new Object[]{objectName};
      // The node's name is passed as argument 0 to the confirmPubMod resource pattern.
      String text = MessageFormat.format(EnoviaLanguage.WorkItemsRB.getString("confirmPubMod"), arguments);
						
      int option = CATJOvalButtonPane.createCATJOvalButtonPanel( (JCATlet)getMasterCATlet(), buttonLabels, 1,
                                                                 2, -1,
                                                                 text, BaseLanguage.getWidgetsString(
                                                                      "Messages_Warning"), null );
                                                                      
      // Only a return of 0 counts as confirmation; any other value declines.
      if(option == 0)
        result=true;
      else
        result=false;
      return result;
    }
}
