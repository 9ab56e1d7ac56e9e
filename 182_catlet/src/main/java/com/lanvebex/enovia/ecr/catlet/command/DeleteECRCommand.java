/*
 * Deletes the nodes selected in the ECR tree, asking the user about each node in turn. doCommand
 * walks the selection. For an action node it calls includeAction, and for an ECR with linked
 * deliverables it calls includeDeliv. It stores the answer as a string attribute on the node, then
 * calls confirmDelete and fires a deleteWI event when the user agrees. The fields windowClosed,
 * inclAct and inclDel carry the dialog answers forward within one node's pass, so confirmDelete
 * must run after that node's include question; confirmDelete clears inclAct and inclDel itself.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;

import java.text.MessageFormat;

import javax.swing.tree.DefaultMutableTreeNode;

public class DeleteECRCommand extends ECRCommand
{
   private Trace ECRTrace = Trace.getInstance("ActionTrace");
   /**
    * Set by includeAction or includeDeliv when their dialog returns -1; doCommand resets it for
    * each node and then skips that node without asking for confirmation.
    */
   private boolean windowClosed = false;
   /**
    * True when the user chose to delete the action together with an action node's link; read and
    * cleared by confirmDelete to pick its message.
    */
   private boolean inclAct = false;
   /**
    * True when the user chose to delete the linked deliverables together with an ECR; read and
    * cleared by confirmDelete.
    */
   private boolean inclDel = false;

	public DeleteECRCommand() {
	}

	public void doCommand() {
   ECRTrace.println("++++++++++  DeleteECRCommand:  doCommand  ++++++++++",
                                                               5);
		ECRCATlet catlet = (ECRCATlet) ((Command) this).getMasterCATlet();
      ECRTreeSubModel submodel = (ECRTreeSubModel) catlet.getSubModel(
                                        "com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
		ECRTreeNode[] selectedNodes = submodel.getSelectedNodes();

		boolean doTheDeletions = true;

		// A selection of more than one node is deleted only if the tree model reports it valid;
		// otherwise the error is shown, the selection is cleared and nothing is deleted. A single
		// node skips this check.
		if(selectedNodes.length > 1)
		{
			if (!submodel.getSelectionValidity())
			{
				catlet.displayError(EnoviaLanguage.ECRRB.getString(
                                      "selErrMsg"));
				submodel.clearSelection();
				doTheDeletions = false;
			}
		}

		if(doTheDeletions)
		{
			for (int i=0; i<selectedNodes.length; i++)
			{
				ECRTreeNode selectedNode = selectedNodes[i];
            // Reset per node so that a dialog closed for an earlier node does not skip this one.
            windowClosed = false;
            boolean askOrDoDeleteFurther = false;
            ECRTreeNode currentWiTreeNode = null;

            // For every node except an ECR the current WI is fetched and passed with the node in
            // the deleteWI event; for an ECR that argument stays null.
            if(!((EnovigatorNode) selectedNode).getType().equals(
                                                        "ENOVIA_ECR") )
            {
               currentWiTreeNode = submodel.getCurrentWi();
				   ECRTrace.println("[ECRCommand:Current WI to which " +
                                       "it is attached]");

 	            currentWiTreeNode.dump();
            }

            selectedNode.dump();
            // if it is a deliverable node, ask whether the action is
            // deleted too and store the answer in an attribute.
            if(((EnovigatorNode) selectedNode).getType().equals(
                                                    "ENOVIA_AFLAction"))
            {
               ECRTrace.println("It is a Deliverable");
               String delAns = includeAction(selectedNode);
               // Closing the dialog drops this node entirely: no attribute is stored and no delete
               // confirmation is asked.
               if (windowClosed)
               {
                  continue;
               }
               else
               {
                  // The answer goes both into inclAct, for confirmDelete's message, and into the
                  // X_include_action attribute on the node that is later passed in the event.
                  inclAct = delAns.equals("true");
					   ((EnovigatorNode) selectedNode).setStringValue(
                              "X_include_action", delAns);
                  askOrDoDeleteFurther = true;
               }
            }
            else
            {
              // if it is a ECR node with linked deliverables, ask whether
              // they are deleted too and store the answer in an attribute
               if(((EnovigatorNode) selectedNode).getType().equals(
                                                      "ENOVIA_ECR"))
               {
                  ECRTreeNode delivNode = null;
                  String[] currentLinks =
                           catlet.getDeliverableForEcr(selectedNode);
                  // Only an ECR with at least one linked deliverable is asked about them; an ECR
                  // without links goes straight to confirmation with inclDel false.
                  if (currentLinks.length > 0)
                  {
                     String delAns = includeDeliv(selectedNode);
                     if (windowClosed)
                     {
                        continue;
                     }
                     else
                     {
                        inclDel = delAns.equals("true");
                        ((EnovigatorNode) selectedNode).setStringValue(
                              "X_delete_linked_actions", delAns);
                        askOrDoDeleteFurther = true;
                     }
                  }
               }
             }
             // Example: an action node answered with the link-and-action button has inclAct true,
             // so the confirmDelete text is shown; if the user then declines, the X_include_action
             // attribute is removed again so the refused answer is not left on the node.
             if(confirmDelete(selectedNode))
             {
                ECRTrace.println("[ECRCommand:Firing the WI command " +
                                                                 "event]");
 		          fireECRCommandEvent(new ECRCommandEvent(this, selectedNode,
						                             currentWiTreeNode, "deleteWI"));
             }
             else
             {
                // askOrDoDeleteFurther is true only when an attribute was stored above, so only
                // then is there one to remove.
                if (!windowClosed && askOrDoDeleteFurther)
                {
                 if(((EnovigatorNode) selectedNode).getType().equals(
                                                   "ENOVIA_AFLAction"))
                 {
                    selectedNode.deleteAttribute("X_include_action");
                 }
                 else if(((EnovigatorNode) selectedNode).getType().equals(
                                                        "ENOVIA_ECR"))
                 {
                    selectedNode.deleteAttribute("X_delete_linked_actions");
                 }
               }
             }

			}
			// After the loop the tree selection moves to the parent of the current node and then
			// back to the current node; with no current node neither call is made, and at the root
			// only the reselect happens.
			ECRTreeNode treeSelNode = submodel.getCurrentNode();
			// select the parent node in the tree
			ECRTreeNode parent = treeSelNode == null ? null :
                      (ECRTreeNode) ((DefaultMutableTreeNode)
                             treeSelNode).getParent();

			if(parent != null)
			{
				submodel.selectNode(parent);
			}

			if(treeSelNode != null)
			{
				submodel.reSelectNode(treeSelNode);
			}
		}

		return;
	}

	public boolean isDeletable()
	{
		return false;
	}

	private boolean confirmDelete(ECRTreeNode node)
	{
      ECRTrace.println("++++++++++  DeleteECRCommand:  confirmDelete  ++++++++++",
                       5);
		String name;
		String message = "";
		String[] buttonLabel = new String[2];

		name = ((EnovigatorNode) node).getName();

		Object[] args = new Object[] {name};

		// Picks the prompt from the include answers. An action with its action included and a
		// plain ECR both use confirmDelete. An ECR with its deliverables uses
		// confirmDeleteActionItems, and any other non-ECR node uses confirmDeleteLink.
		if (inclAct)
		{
			message = MessageFormat.format(EnoviaLanguage.ECRRB.
			                         getString("confirmDelete"), args);
		}
		else if (inclDel)
		{
			message = MessageFormat.format(EnoviaLanguage.ECRRB.
			                         getString("confirmDeleteActionItems"), args);
		}
		else if (((EnovigatorNode) node).getType().equals("ENOVIA_ECR") &&
		                                                   !inclDel)
		{
			message = MessageFormat.format(EnoviaLanguage.ECRRB.
                                   getString ("confirmDelete"),args);

		}
		else if (!((EnovigatorNode) node).getType().equals("ENOVIA_ECR") &&
		                                                   !inclAct)
		{
			message = MessageFormat.format(EnoviaLanguage.ECRRB.
			                          getString("confirmDeleteLink"), args);
		}
		// Cleared here so the next node in doCommand starts without this node's answers, including
		// nodes that never get an include dialog.
		inclAct = false;
		inclDel = false;

		buttonLabel[0] = EnoviaLanguage.ECRRB.getString(
		                                 "confirmDeleteOk");
		buttonLabel[1] = EnoviaLanguage.ECRRB.getString(
		                                 "confirmDeleteCancel");
		int reply = CATJOvalButtonPane.createCATJOvalButtonPanel(
		        (JCATlet)getMasterCATlet(), buttonLabel, 1, 2, -1,
		        message, BaseLanguage.getWidgetsString("Messages_Warning"), null);
		// Only reply 0, the OK button, confirms; any other reply, including -1, returns false.
		if (reply == 0){
		        return true;
		}else {
		        return false;
		}
	}

	/**
	 * Asks whether only an action node's link or the link and its action should be deleted, and
	 * returns the answer as the string "true" or "false".
	 */
	private String includeAction(ECRTreeNode node)
	{
      ECRTrace.println("++++++++++  DeleteECRCommand:  includeAction  ++++++++++",
                       5);
		String name;
		String message = "";

		String[] buttonLabel = new String[2];

		name = ((EnovigatorNode) node).getName();

		Object[] args = new Object[] { name };

		message = MessageFormat.format(EnoviaLanguage.ECRRB.getString("delMsg"),
		                                                            args);

		buttonLabel[0] = EnoviaLanguage.ECRRB.getString(
		                                 "DeleteLink");
		buttonLabel[1] = EnoviaLanguage.ECRRB.getString(
		                                 "DeleteLinkAndAction");

		int reply = CATJOvalButtonPane.createCATJOvalButtonPanel(
		        (JCATlet)getMasterCATlet(), buttonLabel, 0, 2, -1,
		        message, EnoviaLanguage.ECRRB.getString("DeleteDelivOptionsTitle"), null);

		String ansToDel = new String("false");

		// Reply 1 is the second button, DeleteLinkAndAction, giving "true"; reply 0 gives "false".
		// Reply -1 also returns "false" but sets windowClosed, which doCommand checks before using
		// the answer.
		if (reply == 1){
	      ansToDel = "true";
      }

		if(reply == -1)
		{
			windowClosed = true;
		}

		return ansToDel;
	}

	/**
	 * Same pattern as includeAction, applied to an ECR: the second button, DeleteEcrAndDev, yields
	 * "true", the first yields "false", and -1 marks the window closed.
	 */
	private String includeDeliv(ECRTreeNode node)
	{
      ECRTrace.println("++++++++++  DeleteECRCommand:  includeDeliv  ++++++++++",
                                   5);
		String name;
		String message = "";

		String[] buttonLabel = new String[2];

		name = ((EnovigatorNode) node).getName();

		Object[] args = new Object[] { name };

		message = MessageFormat.format(EnoviaLanguage.ECRRB.getString("EcrDelMsg"),
		                                                             args);


		buttonLabel[0] = EnoviaLanguage.ECRRB.getString("DeleteEcr");
		buttonLabel[1] = EnoviaLanguage.ECRRB.getString("DeleteEcrAndDev");

		int reply = CATJOvalButtonPane.createCATJOvalButtonPanel(
		     (JCATlet)getMasterCATlet(), buttonLabel, 1, 2, -1, message,
		    EnoviaLanguage.ECRRB.getString("DeleteEcrOptionsTitle"), null);


		String ansToDel = new String("false");

		if (reply == 1) {
         ansToDel = "true";
      }

		if(reply == -1)
		{
			windowClosed = true;
		}

		return ansToDel;
	}

}
