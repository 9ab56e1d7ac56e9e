/*
 * Subscribes to the work item selected in the tree. It reads the current node from the master
 * catlet's tree sub-model and passes that node to the catlet's subscribeToWI.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;

import java.awt.Dimension;
import java.awt.Toolkit;

public class SubscribeWICommand extends WICommand 
{

	private Trace WITrace = Trace.getInstance("ActionTrace");
    /**
     * The screen size is read from the default toolkit whenever the command is constructed, and in
     * a headless JVM this initializer throws.
     */
    private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
	
	/*
	 * Subscribes to the work item currently selected in the tree
	 */
	public void doCommand()
	{
		WITrace.println("[++++++++++  SubscribeWICommand:  doCommand() ++++++++++]");
		 WICATlet catlet = (WICATlet) getMasterCATlet(); 
		 WITreeSubModel sModel = (WITreeSubModel)catlet.getSubModel(WITreeSubModel.class.getName());         
		 WITreeNode currentNode = sModel.getCurrentNode();
		 catlet.subscribeToWI(currentNode);
	}

	private void flushEditor(){
	}
	
	public boolean isDeletable() {
		return false;
	}
}
