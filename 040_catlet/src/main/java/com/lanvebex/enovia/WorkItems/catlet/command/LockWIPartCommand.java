package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.docdir.catlet.util.ChangeManagementPartUtil;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

/** This Class is called in order to :
  * - Lock or unlock the objects selected in the work item tree
*/

public class LockWIPartCommand extends WICommand {

	protected XNode realobjxnode = null;
	private Trace LockWIPartCommandTrace = Trace.getInstance ("ActionTrace");
	
	/**
	* executes the command.
	*/
	public void doCommand () {
		// Set once any selected node gets a non-null result, whichever branch produced it; it
		// picks the final status bar text.
		boolean findOne = false;
		
		LockWIPartCommandTrace.println ("ZUR ++++++++ LockWIPartCommandTrace doCommand() ++++++++",1);
		LockWIPartCommandTrace.println ("[WICommand:Firing the WI command event]");
		WICATlet wicatlet = (WICATlet)this.getMasterCATlet();
		WITreeSubModel submodel = (WITreeSubModel)wicatlet.getSubModel ("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
		WITreeNode[] nodes_arr = submodel.getSelectedNodes();
		WITreeNode node = null;
		String[] transitions = null;
		Vector vlocks = null;
		wicatlet.displayStatusBarMessage("    Locking/Unlocking  launched    ");

		for (int i = 0; i < nodes_arr.length; i ++){
            node = nodes_arr[i];

			realobjxnode = null;
			// The tree node carries only a reference, so the full object is fetched from the model
			// before its lock transitions are asked for.
			realobjxnode = ((WIModel)wicatlet.getModel()).getXNode(node.getNode().Ref);

			transitions = ((WIModel)wicatlet.getModel()).getWILockTransitions(realobjxnode);

			if (transitions == null || transitions.length == 0) LockWIPartCommandTrace.println("No locks transition permitted");
			else {
				LockWIPartCommandTrace.println("Lock/Unlock Transitions available");
				//copy the array into vector
				vlocks = WItransfertToVector (transitions);
				if (vlocks == null || vlocks.size() <= 0){

				}else {
					
					// A single transition is applied as is; with several, the right one is picked
					// by name below.
					if (vlocks.size() == 1){
						// Documents and document files go through the document lock calls, not
						// through a named transition.
						if (realobjxnode.Type.equals("ENOVIA_VPMDocumentRevision") || realobjxnode.Type.equals("ENOVIA_VPMDocFile")){
											
							//Check if the document is checked in
							String checkedInStatus = VpmUtilities.getAttributeValue("V_IsCheckedIn","ENOVIA_VPMDocumentRevision",realobjxnode);
							String msg = "checkedInStatus is "+checkedInStatus;
							LockWIPartCommandTrace.println(msg);
			 
							// Only an explicit "FALSE" blocks; a null or any other value goes on.
							// The return also skips the remaining selected nodes and the final
							// status message.
							if (checkedInStatus != null && checkedInStatus.equalsIgnoreCase("FALSE")){
								CommonSupport.sendNonAckMessage(0,"Document "+realobjxnode.Name+" is checked-out, cannot unlock.");
								return;
							}                                                                                 
	
							XNode[] docs;
							// Lock or unlock the document
							if (((String)vlocks.elementAt(0)).equals("lock_bobj")) {     
								docs = ((WIModel)wicatlet.getModel()).WILockDocuments(realobjxnode);
							}
							else {
								docs = ((WIModel)wicatlet.getModel()).WIUnlockDocuments(realobjxnode);
							}
							if (docs != null) { 
								findOne = true;
							}
						}
						else {
							BOLockStatus wixnode = ((WIModel)wicatlet.getModel()).WIapplyLockTransition(realobjxnode, (String)vlocks.elementAt(0));
							if (wixnode != null)findOne = true;
						}
						// The view is refreshed even when the transition returned null.
						wicatlet.WIUpdateLockView(node);
					}
					else {
						LockWIPartCommandTrace.println("Action Editor : Too many locks transitions available for this object");
						boolean ispartref = false;
						// A part instance whose reference lock reads 1 and whose instance lock
						// reads 2 is treated as needing its reference unlocked; any other state
						// falls through to the plain part lock or unlock.
						if (ChangeManagementPartUtil.isPartInst(realobjxnode)){
							if (ChangeManagementPartUtil.getPartReferenceLock(realobjxnode) == 1){
								if (ChangeManagementPartUtil.getPartInstanceLock_HLockMod(realobjxnode) == 2)
									ispartref = true;
							}
						}
						String ref_part_xml_name = "unlock_refpart";
					
						if (ispartref == true){
							// Every entry matching the name is applied, so a duplicate name would
							// apply it twice.
							for (int j =0 ;j< vlocks.size();j++) {
								if (((String)vlocks.elementAt(j)).equals(ref_part_xml_name)) {
									BOLockStatus wixnode = ((WIModel)wicatlet.getModel()).WIapplyLockTransition(realobjxnode, (String)vlocks.elementAt(j));
									if (wixnode != null)findOne = true;
									wicatlet.WIUpdateLockView(node);	
								}
							}
						}else {
							String pvl_xml_name = "lock_part";
							String pvu_xml_name = "unlock_part";
							for (int j =0 ;j< vlocks.size();j++) {
								// Both the lock and unlock names are accepted, so if both are
								// offered both get applied, in list order.
								if (((String)vlocks.elementAt(j)).equals(pvl_xml_name) || ((String)vlocks.elementAt(j)).equals(pvu_xml_name)) {
									BOLockStatus wixnode = ((WIModel)wicatlet.getModel()).WIapplyLockTransition(realobjxnode,(String)vlocks.elementAt(j));
									if (wixnode != null)findOne = true;
									wicatlet.WIUpdateLockView(node);
								}
							}                    
						}
					}
				}
			}
		}
		if (findOne)wicatlet.displayStatusBarMessage("     Locking/Unlocking Complete     ");
		else wicatlet.displayStatusBarMessage("                                      ");
	}
	/**
	* Does nothing for this command.
	*/
	public void runCommand () {
 
	}
	/**
	* Suspends the command.
	* Suspending a command should deactivate the subscription to all events.
	* A command is usally suspended when another command is activated.
	*/
	public void suspend () {
	}
	/**
	* Resumes the command.
	* Resuming a command should reactivate the subscription to all events.
	* A command is usally resumed when it is reactivated.
	*/
	public void resume () {
	}
	/**
	* tells if the command can be deleted.
	* a command is unactivable when it has been executed or canceled.
	* unactivable commands can be deleted.
	* @return <b>true</b> if the command is unactivable.
	*         <b>false</b> otherwise.
	*/
	public boolean isDeletable () {
		// Always false, so this command never reports itself deletable.
		return false;
	}

    /**
     * Copies the array in order into a Vector of the same size; an empty array gives an empty
     * Vector. The caller never passes null.
     */
    private Vector WItransfertToVector (String[] array) {
			LockWIPartCommandTrace.println ("lockPartEditor::transfertToVector()", 5);
			int size = array.length;
			Vector result = new Vector(size);
			for (int i=0; i < size; i++) {
				LockWIPartCommandTrace.println ("* add "+array[i], 5);
				result.addElement (array[i]);
			}
			return result;
	}
}
