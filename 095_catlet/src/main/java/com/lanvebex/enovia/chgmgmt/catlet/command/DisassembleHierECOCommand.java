/*
 * Asks for confirmation of each selected node with the link-deletion message and fires a
 * "deleteEco" event for each node the user confirms. Before the event, hierarchy-related nodes get
 * X_confirmChildlinkDelete set to "Disassemble", so that listeners can treat the removal as a
 * disassembly of the hierarchy link.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;

import java.text.MessageFormat;

public class DisassembleHierECOCommand extends ChangeMgmtCommand {
    private Trace ECOTrace = Trace.getInstance("ECOTrace");
	private boolean windowClosed = false;
		
	/**
	 * Overrides Command::isDeletable
	 */
	public boolean isDeletable() {
		return false;
	}

	public void doCommand() {
		ECOCATlet objCatlet	       = (ECOCATlet)getMasterCATlet();
		ECOTreeSubModel objSubModel = (ECOTreeSubModel)objCatlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
		ECOTreeNode[] nodeToRemov	= objSubModel.getSelectedNodes();
		 // Every selected node is processed, with no check of the multi-selection.
		 for (int i = 0 ; i < nodeToRemov.length; i++) {
			windowClosed = false;
			// Each node has its own dialog. Cancelling skips only that node.
			if(confirmDelete(nodeToRemov[i])) {
				if (ECOTrace.getActive()) {
					System.out.println("DisassembleHierECOCommand.doCommand(): The node to delete is: ");
					nodeToRemov[i].dump();
				}
				//Launch Delete event
				if (nodeToRemov[i].isHierarchyRelatedECOType()) {
					ECOTrace.println("It is a Hierarchy link");
					// The marker is written before the event is fired, so that it is present when
					// listeners handle "deleteEco".
					nodeToRemov[i].addNewAttribute("X_confirmChildlinkDelete","Disassemble");
					fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, nodeToRemov[i], "deleteEco"));
				}
				else if (!windowClosed){
					fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, nodeToRemov[i], "deleteEco"));
				}
			}
		}
	}	
		

	// Display Confirm Messages to display relate delete
	private boolean confirmDelete(ECOTreeNode theNode){
		// The dialog offers OK and Cancel with the "deleteLinkMsg" text. Only a return of 0 sets
		// confirmDeletion; Cancel or a closed window leaves it false.
		String options[] = {EnoviaLanguage.ChangeManagementRB.getString("CmdOK"),
							EnoviaLanguage.ChangeManagementRB.getString("CmdCancel")};
		int sel = 1;
		boolean confirmDeletion = false;
		String selObjName = ((EnovigatorNode)theNode).getName();
		Object[] obj = {selObjName};
		//if confirm link deletion
		String msg = MessageFormat.format(EnoviaLanguage.ChangeManagementRB.getString("deleteLinkMsg"), obj);
		sel = CATJOvalButtonPane.createCATJOvalButtonPanel( (JCATlet) getMasterCATlet(), options, 1,
															  2, -1, msg ,
															  BaseLanguage.getWidgetsString("Messages_Warning"), null);
		if (sel == 0)
			confirmDeletion = true;
		return confirmDeletion;
	}

}
