package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

/**
 * NewCommand is the command being used to create a new WorkItem. 
 * It clean up the panel to make it ready for creation.
 */
public class NewCommand extends WICommand 
{
    
    private Trace WITrace = Trace.getInstance("ActionTrace");

	/**
	 * This takes care of the command being invoked.
	 */
	public void doCommand()
	{
		WITrace.println("++++++++++  NewCommand:  doCommand  ++++++++++",5);
		// This cast assumes the master CATlet is a WICATlet.
		WICATlet _WICATlet = (WICATlet)(getMasterCATlet());

		WINtbkSubModel subModel = (WINtbkSubModel)_WICATlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel");
		WITreeNode node1 = new WITreeNode("ENOVIA_AFLAction");
		
		((EnovigatorNode)node1).setDerivedType("");  
		subModel.setUpdateFlag(false);
		// showProp is static, so this turns properties display on for every WINtbkSubModel
		// instance.
		WINtbkSubModel.showProp = true;
		_WICATlet.uncollapsePropertiesView();
		subModel.setDisplayNode(node1);
	}
	
	
}/*end of 'class NewCommand'*/
