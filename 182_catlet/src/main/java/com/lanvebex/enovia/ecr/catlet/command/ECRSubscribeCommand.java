/*
 * Subscribes to the tree's current node. doCommand takes the master CATlet, fetches its tree
 * sub-model by its fully qualified class name, and passes that sub-model's current node to
 * subscribeToWI. The command reports itself as not deletable.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;

import java.awt.Dimension;
import java.awt.Toolkit;

public class ECRSubscribeCommand extends ECRCommand
{
	private Trace ECRTrace = Trace.getInstance("ActionTrace");
	private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
	
	public ECRSubscribeCommand()
	{
		super();
	}

	public void doCommand()
	{
		ECRTrace.println("[++++++++++  ECRSubscribeCommand:  doCommand() ++++++++++]");		

		ECRCATlet wiCATlet = (ECRCATlet) getMasterCATlet();
		wiCATlet.subscribeToWI(((ECRTreeSubModel)wiCATlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel")).getCurrentNode());
	}

	public boolean isDeletable()
	{
		return false;
	}

	private void flushEditor()
	{
	}
}
