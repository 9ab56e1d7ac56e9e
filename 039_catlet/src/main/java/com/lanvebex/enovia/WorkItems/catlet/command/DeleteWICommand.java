/*
 * Deletes the nodes selected in the work item tree after asking the user to confirm. doCommand
 * reads the selection from the tree sub-model and puts all selected attachments into one OK/Cancel
 * prompt. For each action or link it then asks whether linked actions, or the linked action,
 * should be deleted too, and stores that answer as a node attribute. Each confirmed node goes to
 * listeners as a "deleteWI" WICommandEvent, carrying the owning work item where one applies. The
 * dialog helpers pass results to doCommand through the inclAct, inclLinks and windowClosed fields,
 * so a node's option dialog must run before its confirmation.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;

import java.text.MessageFormat;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Command for WI deletion
 */
public class DeleteWICommand extends WICommand
{
   private Trace WITrace = Trace.getInstance("ActionTrace");
   
   /**
    * Set by includeAction or includeLinks when the user closes their dialog instead of picking a
    * button; doCommand reads it to skip the current node and resets it to false before going on.
    */
   private boolean windowClosed = false;
   private boolean inclAct = false;   // Delete the linked action too
   private boolean inclLinks = false; // Delete the linked actions too

   /**
    * Checks a multi-node selection, runs the attachment prompt once and the option and
    * confirmation prompts per node, and finally refreshes the tree selection.
    */
   public void doCommand()
   {
      WITrace.println("++++++++++  DeleteWICommand:  doCommand  ++++++++++",5);
      
      WICATlet masterCatlet = (WICATlet) getMasterCATlet();

      WITreeSubModel treeModel =
         (WITreeSubModel) masterCatlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");

      WITreeNode[] nodes = treeModel.getSelectedNodes();
      boolean selectOk = true;

      // check that all selected nodes belong to the same WI
      if(nodes.length > 1)
      {
         boolean isOK = treeModel.getSelectionValidity();
         if(isOK == false)
         {
            // An invalid multi-node selection shows an error, clears the selection and deletes
            // nothing; a single selected node is never checked.
            masterCatlet.displayError(EnoviaLanguage.WorkItemsRB.getString("selErrMsg"));
            treeModel.clearSelection();
            selectOk = false;
         }
      }

      if(selectOk)
      {

         // Collects attachment names for the single prompt: the node at index 0 gets a leading
         // space and later ones a leading comma, so attachments A and C at indexes 0 and 2 give "
         // A, C".
         String attNamesToConfirm = "";
         boolean confirmSpeedup = true;
         WITreeNode node, currentWi;
         boolean confirmAtt = true;

         // Put up one confirm window for all the selected nodes that are Attachments
         for(int i = 0; i < nodes.length; i++)
         {
            node = nodes[i];
            if(((EnovigatorNode)node).getType().equals("ENOVIA_AFLAttachement"))
            {
               if(i > 0)
                  attNamesToConfirm = attNamesToConfirm + ", " + ((EnovigatorNode)node).getName();
               else
                  attNamesToConfirm = " " + ((EnovigatorNode)node).getName();
                  
            }
            
         }
         // When at least one attachment is selected, its single OK/Cancel answer takes the place
         // of the per-node confirmation for every selected node, because confirmSpeedup becomes
         // false.
         if(attNamesToConfirm.length() > 0)
         {
            confirmAtt = confirmAttachDelete(attNamesToConfirm);
            confirmSpeedup = false;              
         }   
                     
         for(int i = 0; i < nodes.length; i++)
         {
            node = nodes[i];
            currentWi = null;
      
            if(((EnovigatorNode)node).getType().equals("ENOVIA_AFLAttachement") ||
                  (Utilities.isaKindofAff(node)) ||
                  ((EnovigatorNode)node).getType().equals("ENOVIA_AFLAssociatedProduct") ||
                  Utilities.isaKindofLnk(node))
            {
               // Attachments, affected objects, associated products and links are deleted relative
               // to the work item the tree model holds as current, which travels in the event as
               // the owner.
               currentWi = treeModel.getCurrentWi();
               WITrace.println("[WICommand:Current WI to which it is attached]");
               currentWi.dump();      
            }
            else if(((EnovigatorNode)node).getType().equals("ENOVIA_AFLAction"))
            {
               // Actions carry no owning work item; instead the user is asked whether the linked
               // actions should be deleted too.
               currentWi = null;
               String includeLinkedActions = "false";
               includeLinkedActions = includeLinks(node);
         
               // The string answer is kept as a boolean for confirmDelete's choice of message and
               // is also stored on the node as X_delete_linked_actions.
               inclLinks = (includeLinkedActions.equals("true")?true:false);
               ((EnovigatorNode)node).setStringValue("X_delete_linked_actions", includeLinkedActions);
            }
            
            // Check if the link being deleted has an action associated that is to be checked
            if (Utilities.isaKindofLnk(node) == true )
            {
     		      WITrace.println("It is a Link");     		     
               // The user chooses between deleting only the link or the link together with its
               // action; the answer is stored on the node as X_include_action.
               inclAct = includeAction(node);
               ((EnovigatorNode)node).setBooleanValue("X_include_action",inclAct);
            }          

            if(confirmSpeedup == true)
            {      
               // A closed option dialog skips the node without showing the confirmation prompt.
               if( windowClosed == false )
               {            	   
                  // confirmDelete picks its text from the inclAct and inclLinks values set just
                  // above and then resets both, so they never carry over to the next node.
                  if( confirmDelete(node) )
                  {
                     node.dump();
                     WITrace.println("[WICommand:Firing the WI command event]");
                     fireWICommandEvent(new WICommandEvent(this,node,currentWi,"deleteWI"));            			
                  }
                  else
                  {                  	
                     // On cancel the option attribute is removed so it does not stay on a node
                     // that was not deleted.
                     if(((EnovigatorNode)node).getType().equals("ENOVIA_AFLAction"))
                        node.deleteAttribute("X_delete_linked_actions");
                     else if((Utilities.isaKindofLnk(node)))
                        node.deleteAttribute("X_include_action");
                  }
               }
               else
               {                
                  // Resetting here keeps a dialog closed for one node from also skipping the next
                  // node.
                  windowClosed = false;
                  if(((EnovigatorNode)node).getType().equals("ENOVIA_AFLAction"))
                     node.deleteAttribute("X_delete_linked_actions");
                  else if((Utilities.isaKindofLnk(node)))
                     node.deleteAttribute("X_include_action");
               }        		   
            }
            else
            {
               if(((EnovigatorNode)node).getType().equals("ENOVIA_AFLAction"))
                  node.deleteAttribute("X_delete_linked_actions");                             
               else if((Utilities.isaKindofLnk(node)))    		      
                  node.deleteAttribute("X_include_action");           

               WITrace.println("[WICommand:Firing the WI command event]");
               // The flag is read before the reset, so only the node whose option dialog was
               // closed is skipped; every other node is deleted only if the attachment prompt was
               // confirmed.
               boolean skipNode = windowClosed;
               windowClosed = false;
               if(confirmAtt == true && !skipNode)
                  fireWICommandEvent(new WICommandEvent(this,node,currentWi,"deleteWI"));            	   
            }
         }
         
         // After the loop the current node's parent is selected and the current node is then
         // re-selected; each step is skipped when the node or its parent is null.
         WITreeNode sibling = treeModel.getCurrentNode();
         WITreeNode parent = null;
         if(sibling!=null)
            parent = (WITreeNode)((DefaultMutableTreeNode)sibling).getParent();         
         
         if(parent!=null)
            treeModel.selectNode(parent);
         if(sibling!=null)
            treeModel.reSelectNode(sibling); 
         
         String retMessage = "";
      }
   }

   // used for Attachments which display only OK and Cancel
   private boolean confirmAttachDelete(String names)
   {   	
      WITrace.println("++++++++++  DeleteWICommand:  confirmAttachDelete  ++++++++++",5);
   
      // Uses the same OK/Cancel buttons as confirmDelete but names all attachments at once through
      // the confirmDeleteLink text.
      String[] str = { EnoviaLanguage.WorkItemsRB.getString("confirmDeleteOk"),
                       EnoviaLanguage.WorkItemsRB.getString("confirmDeleteCancel")    };
   
      String message = "";
      Object[] args = new Object[]
                      {names};
      message =  MessageFormat.format(EnoviaLanguage.WorkItemsRB.getString("confirmDeleteLink"), args); 
   
      int res =
         CATJOvalButtonPane.createCATJOvalButtonPanel((JCATlet) getMasterCATlet(),
                                                      str,
                                                      1,
                                                      2,
                                                      -1,
                                                      message,
                                                      BaseLanguage.getWidgetsString("Messages_Warning"),
                                                      null);
   
      // Both option flags are cleared even though this prompt does not read them; the result is
      // true only when the first button, OK, is chosen.
      inclAct = false;
      inclLinks = false;    	
      return res == 0;
   }    

   public boolean isDeletable()
   {
      return false;
   }


   /**
    * Asks the user to confirm deleting one node and returns true only for the first button, OK;
    * any other result, including -1, counts as cancel.
    */
   private boolean confirmDelete(WITreeNode node)
   {
      WITrace.println("++++++++++  DeleteWICommand:  confirmDelete  ++++++++++",5);

      String[] str = { EnoviaLanguage.WorkItemsRB.getString("confirmDeleteOk"),
                       EnoviaLanguage.WorkItemsRB.getString("confirmDeleteCancel")    };

      String message = "";
      String name = ((EnovigatorNode)node).getName();
      Object[] args = new Object[]
                      {name};
      // The message is chosen in this order: a link deleted with its action uses confirmDelete, an
      // action with linked actions uses confirmDeleteLinkedActions, a plain action uses
      // confirmDelete, and any other node uses confirmDeleteLink; for example, a link where the
      // user chose the link alone gets confirmDeleteLink.
      if(inclAct)
         message = MessageFormat.format (EnoviaLanguage.WorkItemsRB.getString("confirmDelete"), args);
      else if(inclLinks)
         message = MessageFormat.format (EnoviaLanguage.WorkItemsRB.getString("confirmDeleteLinkedActions"), args);
      else if(((EnovigatorNode)node).getType().equals("ENOVIA_AFLAction") && inclLinks == false)
         message = MessageFormat.format (EnoviaLanguage.WorkItemsRB.getString("confirmDelete"), args);
      else if(!((EnovigatorNode)node).getType().equals("ENOVIA_AFLAction") && inclAct == false)
         message = MessageFormat.format (EnoviaLanguage.WorkItemsRB.getString("confirmDeleteLink"), args);

      // Clearing the flags before the dialog makes each call use only the choices made for its own
      // node.
      inclAct = false;
      inclLinks = false;

      int res =
         CATJOvalButtonPane.createCATJOvalButtonPanel((JCATlet) getMasterCATlet(),
                                                      str,
                                                      1,
                                                      2,
                                                      -1,
                                                      message,
                                                      BaseLanguage.getWidgetsString("Messages_Warning"),
                                                      null);

      return res == 0;
   }
   
   /**
    * Asks whether a link is deleted alone (first button) or together with its action (second
    * button), and returns true only for the second.
    */
   private boolean includeAction(WITreeNode node)
   {
      // Name of the link   
      String actName = ((EnovigatorNode)node).getName();
      Object[] args = new Object[]
                      {actName};
      String msg = MessageFormat.format(EnoviaLanguage.WorkItemsRB.getString("delMsg"), args);
      String[] str = { EnoviaLanguage.WorkItemsRB.getString("DeleteLink"), EnoviaLanguage.WorkItemsRB.getString("DeleteLinkAndAction")};
            
      int choice = CATJOvalButtonPane.createCATJOvalButtonPanel( (JCATlet) getMasterCATlet(), 
                                                                 str, 
                                                                 1,
                                                                 2,
                                                                 -1,
                                                                 msg,
                                                                 BaseLanguage.getWidgetsString("Messages_Warning"),
                                                                 null);
                   
      // A result of -1 is treated as the window being closed, which makes doCommand skip this
      // link.
      if (choice == -1)
      {
         windowClosed = true;
      }
            
      return choice == 1;
   }
   /**
    * The function will bring up a window asking the user whether
    * the links of the work item should be deleted too.
    * @param node - The selected node in the model tree. 
    * @return String - "true" if the user chose to delete the links too, 
    *                  otherwise "false". 
    */
   private String includeLinks(WITreeNode node)
   {
      WITrace.println("++++++++++  DeleteWICommand:  includeDeliv  ++++++++++",5);
   
      String name = ((EnovigatorNode)node).getName();
      Object[] args = new Object[]{ name };
      String msg = MessageFormat.format(EnoviaLanguage.WorkItemsRB.getString("WiDelMsg"), args);
      String[] str = { EnoviaLanguage.WorkItemsRB.getString("DeleteWi"), 
                       EnoviaLanguage.WorkItemsRB.getString("DeleteWiAndLinks") };   
   
      int choice = CATJOvalButtonPane.createCATJOvalButtonPanel((JCATlet) getMasterCATlet(),
                                                                str,
                                                                1,
                                                                2,
                                                                -1,
                                                                msg,
                                                                EnoviaLanguage.WorkItemsRB.getString("DeleteWiOptionsTitle"),
                                                                null);
      
      String inclLinks = new String("false");
   
      if (choice == 1)
         inclLinks = "true";
   
      // Closing the window still returns "false" but also sets windowClosed, so doCommand skips
      // this action.
      if (choice == -1)
         windowClosed = true;
   
      return inclLinks;   	
   }       
}
