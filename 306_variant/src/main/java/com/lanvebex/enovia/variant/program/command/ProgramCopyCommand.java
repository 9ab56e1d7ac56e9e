/*
 * Copies the milestones selected in the program tree. A clone of each milestone's XNode is
 * returned to the CopyCommand base, and the number copied is shown in the status bar.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.variant.base.command.CopyCommand;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.object.Milestone;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

public class ProgramCopyCommand extends CopyCommand
{
	/**
	 * Filled on first use by classForName and reused after that.
	 */
	static Class milestoneClass;

	protected XNode[] getXnodeObjs()
	{
		Object from = null;
		ProgramCATlet tl = (ProgramCATlet) getMasterCATlet();
		Vector milestones = tl.getSelection(milestoneClass == null ? (milestoneClass = classForName("com.lanvebex.enovia.variant.program.object.Milestone")) : milestoneClass);
		XNode[] root = new XNode[milestones.size()];
		for (int i = 0; i < milestones.size(); i++)
		{
			Milestone mls = (Milestone) milestones.elementAt(i);
			XNode xnode = mls.getXNode();
			// Each entry holds a clone rather than the milestone's own XNode.
			root[i] = (XNode) xnode.clone();
		}

		// For example, 2 selected milestones give "2 " followed by the copyOk text. An empty
		// selection returns an empty array and shows copyFail.
		if (root.length > 0)
		{
			getMasterCATlet().displayStatusBarMessage(root.length + " " + VariantLanguage.getString("copyOk"));
		}
		else
		{
			getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("copyFail"));
		}
		return root;
	}

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// Turns the checked exception into an Error, so callers need no catch.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
