/*
 * Deletes the ECO tree nodes that are selected, one node at a time, and fires a "deleteEco" event
 * for each node the user confirms. doCommand reads the selection from the ECO tree sub-model and
 * rejects an invalid multi-selection. For each node it may first show an options dialog:
 * includeAction for ENOVIA_AFLAction nodes, or includeDeliv for ENOVIA_ECO nodes that have
 * deliverables. It stores that answer on the node as an attribute and then calls confirmDelete.
 * The fields inclAct, inclDel, ecoDeliv and windowClosed carry the dialog answers into
 * confirmDelete, so the options dialog must run before confirmDelete for the same node.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;

import java.text.MessageFormat;

import javax.swing.tree.DefaultMutableTreeNode;

public class DeleteECOCommand extends ChangeMgmtCommand {
    private Trace ECOTrace = Trace.getInstance("ECOTrace");
	/**
	 * Set by includeAction in doCommand and read by confirmDelete to pick the message;
	 * confirmDelete resets it to false before showing its dialog.
	 */
	private boolean inclAct = false;
	private boolean inclDel = false;
	/**
	 * Set to true in doCommand when an ECO has deliverables, so that confirmDelete skips the plain
	 * ECO message; confirmDelete resets it.
	 */
	private boolean ecoDeliv = false;
	/**
	 * Set to true by includeAction or includeDeliv when their dialog returns -1, and checked by
	 * doCommand to skip the current node.
	 */
	private boolean windowClosed = false;
	
	
		
	/**
	 * Overrides Command::isDeletable
	 */
	public boolean isDeletable() {
		return false;
	}

	public void doCommand() {
		ECOCATlet objCatlet			= null;
		ECOTreeSubModel objSubModel = null;
		ECOTreeNode[] nodeToRemov	= null;
		objCatlet	                = (ECOCATlet)getMasterCATlet();
		objSubModel = (ECOTreeSubModel)objCatlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
		nodeToRemov = objSubModel.getSelectedNodes();
		boolean nodeSelValidity = true;

		// The validity check runs only when more than one node is selected. If it fails, an error
		// is shown, the selection is cleared, and the whole deletion block, including the
		// selection refresh, is skipped.
		if (nodeToRemov.length > 1) {
			nodeSelValidity = objSubModel.getSelectionValidity();
			if (nodeSelValidity == false) {
				String erMsg = (String)EnoviaLanguage.ChangeManagementRB.getString("selErrMsg");
				objCatlet.displayError(erMsg);
				objSubModel.clearSelection();
			}
		}

		if (nodeSelValidity == true) {
		
			for (int i = 0 ; i < nodeToRemov.length; i++) {
				ECOTreeNode theNode = nodeToRemov[i];
				// Reset for each node, so that a dialog closed on an earlier node does not skip
				// later nodes.
				windowClosed = false;
					
				boolean actClicked = false;
				boolean delClicked = false;
					
			    if (ECOTrace.getActive()) {
					System.out.println("DeleteECOCommand.doCommand(): The node to delete is: ");
					theNode.dump();
			    }	

			    String type = ((EnovigatorNode)theNode).getType() ;
				if (type.equals("ENOVIA_AFLAction")) {
					ECOTrace.println("It is a Deliverable");
					
					inclAct = includeAction(theNode);
					// A closed options dialog skips the node completely: no attribute is written,
					// no confirmation is asked and no event is fired.
					if (windowClosed)
						continue;
					((EnovigatorNode)theNode).setBooleanValue("X_include_action",inclAct);
					delClicked = true;
				}
	    
				else
					if (type.equals("ENOVIA_ECO")) {
						// Only ECOs with at least one deliverable get the options dialog. Others
						// go straight to confirmDelete with ecoDeliv false, which gives the
						// "deleteMsg" text.
						if (objCatlet.getDeliverableforEc(theNode).length>0) {
							ecoDeliv=true;
							String include = includeDeliv(theNode);
							if (windowClosed)
								continue;
							// includeDeliv returns the string "true" or "false". The string is
							// stored on the node as X_delete_action, and its boolean form is left
							// in inclDel for confirmDelete.
							inclDel = (include.equals("true") ? true :false);
							((EnovigatorNode)theNode).setStringValue("X_delete_action",include);
							actClicked = true;
                        }
                    }    
				// On confirmation the option attribute stays on the node for the event. A
				// hierarchy-related node also gets X_confirmChildlinkDelete set to "LinkOnly"
				// before the same event is fired.
				if(confirmDelete(theNode)) {
					if (theNode.isHierarchyRelatedECOType()) {
						ECOTrace.println("It is a Hierarchy link");
						theNode.addNewAttribute("X_confirmChildlinkDelete","LinkOnly");
	    				fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, theNode, "deleteEco"));
					}
					else {
						fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, theNode, "deleteEco"));
					}
				}	
					
				else if ( (!windowClosed) && (actClicked || delClicked) ) {
					if (type.equals("ENOVIA_AFLAction"))
						theNode.deleteAttribute("X_include_action");
					else 
						if (type.equals("ENOVIA_ECO"))
							theNode.deleteAttribute("X_delete_action");
				}
			}
			 
		// refresh the selection: select the parent, then reselect the current node
		ECOTreeNode theNode = (ECOTreeNode)objSubModel.getCurrentNode();
		// Each step is skipped when its node is null. The parent is selected first, so that
		// reselecting the current node is a real selection change.
		ECOTreeNode parentNode = null;
		if (theNode != null)
			parentNode = (ECOTreeNode) ((DefaultMutableTreeNode)theNode).getParent() ;
		
		if (parentNode != null)
			objSubModel.selectNode(parentNode);
		if (theNode != null)
			objSubModel.reSelectNode(theNode);
		}
	}	
		

	// Display Confirm Messages to display relate delete
	private boolean confirmDelete(ECOTreeNode theNode){
		// Picks the message from the shared flags. Example 1: an ENOVIA_ECO with deliverables
		// where the user chose "true" has ecoDeliv true and inclDel true. The first two tests
		// fail, so the text is "deleteMsgActionItems". Example 2: an ENOVIA_AFLAction where the
		// user chose link and action has inclAct true and inclDel false. If Utilities.isaKindofLnk
		// is false for it, the result is "deleteMsg".
		String options[] = {EnoviaLanguage.ChangeManagementRB.getString("CmdOK"),
							EnoviaLanguage.ChangeManagementRB.getString("CmdCancel")};
		int sel = 1;
		String msg = "";
		String selObjName = ((EnovigatorNode)theNode).getName();
		Object[] obj = {selObjName};

		//if confirm deletion of an ECO
		if (((EnovigatorNode)theNode).getType().equals("ENOVIA_ECO") && (!ecoDeliv)) {
			msg = MessageFormat.format(EnoviaLanguage.ChangeManagementRB.getString("deleteMsg"), obj);
		}
		//if confirm deletion of a link, or of something without action or deliverable included
		else if ((Utilities.isaKindofLnk(theNode) || !inclAct) && !inclDel){
			msg = MessageFormat.format(EnoviaLanguage.ChangeManagementRB.getString("deleteLinkMsg"), obj);
		}
		//if confirm deletion of a Task containing a Deliverable
		else {
			// if confirm deletion of task with an action attached
			if (inclAct)
				msg = MessageFormat.format(EnoviaLanguage.ChangeManagementRB.getString("deleteMsg"), obj);
			else if (inclDel)
				msg = MessageFormat.format(EnoviaLanguage.ChangeManagementRB.getString("deleteMsgActionItems"), obj);
		}
        
		// The flags are cleared before the dialog, so the next node starts from false.
		// windowClosed is not reset here; doCommand resets it.
		inclAct = false;
		inclDel = false;
		ecoDeliv = false;
		sel = CATJOvalButtonPane.createCATJOvalButtonPanel( (JCATlet) getMasterCATlet(), options, 1,
															  2, -1, msg , BaseLanguage.getWidgetsString("Messages_Warning"), null);
		// Only 0, the first option (OK), confirms the deletion. Cancel or any other return value
		// gives false.
		return sel == 0;
	}

	//Display Options Messages for Deliverables
	private boolean includeAction(ECOTreeNode theNode) { 
		// Returns true only for selection 1, the "DeleteLinkAndAction" option. A return of -1 also
		// sets windowClosed, and every other value means delete link only.
		boolean actIncluded;
		String selObjName = ((EnovigatorNode)theNode).getName();
		Object[] obj = {selObjName};
		String info = MessageFormat.format(EnoviaLanguage.ChangeManagementRB.getString("delMsg"), obj);
		String options[] = {EnoviaLanguage.ChangeManagementRB.getString("DeleteLink"),
							EnoviaLanguage.ChangeManagementRB.getString("DeleteLinkAndAction")};
		int sel = CATJOvalButtonPane.createCATJOvalButtonPanel( (JCATlet) getMasterCATlet(), options, 0,
																  2, -1, info,
																  EnoviaLanguage.ChangeManagementRB.getString("DeleteDelivOptionsTitle"), null);
		if (sel == -1) //if window closed from red cross
			windowClosed = true;
		
		//if delete link and action
		if (sel == 1)
			actIncluded = true;
		else //delete link only
			actIncluded = false;
		return actIncluded;
	}

	// Display Options Message for ECO containing Deliverables
	private String includeDeliv(ECOTreeNode theNode){
		String selObjName = ((EnovigatorNode)theNode).getName();
		Object[] obj = {selObjName};
		String info = MessageFormat.format(EnoviaLanguage.ChangeManagementRB.getString("EcdelMsg"), obj);
		String options[] = {EnoviaLanguage.ChangeManagementRB.getString("DeleteEc"), EnoviaLanguage.ChangeManagementRB.getString("DeleteEcAndDev")};
		int sel = CATJOvalButtonPane.createCATJOvalButtonPanel( (JCATlet) getMasterCATlet(), options, 0,
																  2, -1, info,
																  EnoviaLanguage.ChangeManagementRB.getString("DeleteEcOptionsTitle"), null);
		// Stays "false" unless the second option, "DeleteEcAndDev", is chosen. A return of -1 also
		// sets windowClosed so that doCommand skips the node.
		String InclDel = new String("false");
		if (sel == 1)
			InclDel = "true";
		if (sel == -1) //if window closed from the red cross
			windowClosed = true;
		return InclDel;
	}
}
