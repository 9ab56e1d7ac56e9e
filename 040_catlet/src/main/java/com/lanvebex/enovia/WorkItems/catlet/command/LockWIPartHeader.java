/*
 * Keeps the lock/unlock command in menus and toolbars enabled only while the work item tree
 * selection can be locked or unlocked. With more than one node selected, every selected node must
 * be an affected object, an attachment or an affected subtype and must have a lock option
 * available in the CATlet; with a single node, only the clicked node is tested. The enabled and
 * valid flags are always set to the same value.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;

/**
* This class is the command header for the locking/unlocking document
*  (Header : command used in :  - Menubars menus,  - Toolbars)
**/
public class LockWIPartHeader extends TreeSelectionDependentHeader  {

	public void wiTreeNodeSelected (WITreeSelectionEvent e) {
 
		WITreeNode clickedNode = e.getSelectedNode();
		String nodetype = null; 

		WICATlet wicatlet = (WICATlet)this.getMasterCATlet();
		WITreeSubModel submodel = (WITreeSubModel)wicatlet.getSubModel ("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
		if  (submodel.getTreeSelectionCount()> 1){
		
			WITreeNode[] _allnodes;
			// Starts true and is ANDed once per selected node, so one failing node disables the
			// command; for example, an attachment and an action selected together leave it false.
			boolean isValid1 = true;
			boolean isValid2 = false;
			_allnodes = submodel.getSelectedNodes() ;
			for (int n =0; n<_allnodes.length ; n++){  
				isValid2 = false;
				isValid2 = wicatlet.ISLockOptionAvailable(_allnodes[n]) ;
				isValid1 = isValid1 && (_allnodes[n].getType().equals("ENOVIA_AFLAffected_Object")|| _allnodes[n].getType().equals("ENOVIA_AFLAttachement")|| Utilities.isaKindofAffSubType(_allnodes[n].getType())) && isValid2;
			}
			setEnabled(isValid1);
			setValid(isValid1);
		}else{
			nodetype = clickedNode.getType();
		 
			boolean isEnabled = (nodetype.equals("ENOVIA_AFLAffected_Object")|| nodetype.equals("ENOVIA_AFLAttachement")|| Utilities.isaKindofAffSubType(nodetype)) && wicatlet.ISLockOptionAvailable(clickedNode);
			setEnabled(isEnabled);
          
			setValid(isEnabled);
		}
	}
}
