/*
 * Cuts the selected milestones. It clones each milestone's XNode, trims dotted milestone names in
 * the clones, and then deletes the original milestones through the program model. The clones are
 * returned to the CopyCommand base, and the outcome of the delete is reported in the status bar.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.command.CopyCommand;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;
import com.lanvebex.enovia.variant.program.object.Milestone;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Vector;

public class ProgramCutCommand extends CopyCommand
{
	static Class milestoneClass;

	protected XNode[] getXnodeObjs()
	{
		ProgramCATlet tl = (ProgramCATlet) getMasterCATlet();
		Vector milestones = tl.getSelection(milestoneClass == null ? (milestoneClass = classForName("com.lanvebex.enovia.variant.program.object.Milestone")) : milestoneClass);

		// With no milestones selected, a message is sent and null is returned rather than an empty
		// array.
		if (milestones == null || milestones.size() == 0 )
		{
			CommonSupport.sendNonAckMessage(0, VariantLanguage.getString("MilestoneNotAvailForCut.Msg"));
			return null;
		}
		
		XNode[] root = new XNode[milestones.size()];
		Milestone mls = null;

		ProgramObjectController controller = new ProgramObjectController();
		for (int i = 0; i < milestones.size(); i++)
		{
			mls = (Milestone) milestones.elementAt(i);
			XNode xnode = mls.getXNode();
			root[i] = (XNode) xnode.clone();
			
			// Only inner nodes of type ENOVIA_MILESTONE whose NAME contains a dot are changed, and
			// each keeps only the text after its last dot. For example, "P1.M2" becomes "M2" and
			// "A.B.C" becomes "C". The edit is made through root[i], the clone.
			for (int ii=0 ; ii<root[i].Nodes.length; ii++)
			{
				System.out.println("The Type of Node is : "+root[i].Nodes[ii].Type);
				if (root[i].Nodes[ii].Type.equals("ENOVIA_MILESTONE"))
				{
					System.out.println("The Name of Node is : "+root[i].Nodes[ii].Name);
					String msProgramName = AppliUtilities.getStringValue(root[i].Nodes[ii],"NAME"); 
					if (msProgramName!=null)
					{
						System.out.println("The Name of the MS is :"+msProgramName);
						// Check if the Name contains '.'
						if (msProgramName.indexOf(".")!= -1)
						{
							System.out.println("Found the delimiter in the MS Name");
							String temp = msProgramName.substring(msProgramName.lastIndexOf(".")+1);
							System.out.println("The new MS Name is : "+temp);
							AppliUtilities.setStringValue(root[i].Nodes[ii],"NAME", temp);
						}
					}
				}
			}
			// A fresh controller collects the originals for deletion. The status count later comes
			// from its size, not from root.length.
			controller.addUnique(mls);
		}

		try
		{
			// root is returned whether or not this delete succeeds. A failure is reported as a
			// message and as the cutFail status text.
			tl.getProgramModel().deleteProgramObjects(controller);
			getMasterCATlet().displayStatusBarMessage(controller.getSize() + " " + VariantLanguage.getString("cutOk"));

		}

		catch (ENOVGeneralException e)
		{
			CommonSupport.sendNonAckMessage(0, e.toString());
			getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("cutFail"));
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
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
