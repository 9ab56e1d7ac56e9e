package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.PasteCommand;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Vector;

/**
 * used to paste a specification into the tree.
 * 
 * 
 * 
 */
public class CatPasteCommand extends PasteCommand
{

	/**
	 * define the constant for the trace flag
	 */
	private final String _flag = "Variant_CatCopyCommand";
	/**
	 * the instance of the Trace class to generate the trace
	 */
	private Trace _trace = Trace.getInstance(_flag);

	/*
	 * @see
	 * com.lanvebex.enovia.variant.base.command.PasteCommand#sendXnodesToCatlet
	 * (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[])
	 */
	protected void sendXnodesToCatlet(XNode[] xnodes)
	{
		// if there is nothing in the clipboard then do nothing
		if (xnodes == null || xnodes.length == 0 )
		{
			// An empty or null node array is reported to the user and nothing is pasted.
			CommonSupport.sendNonAckMessage(0,
					VariantLanguage.getString("wNothingInClipboard"));
			return;
		}
		
		Vector v = ((CategoryCATlet) getMasterCATlet())
				.getSelection(Cat.class);
		// Pasting requires at least one selected category; otherwise the user is told to paste
		// under a category.
		if ((v == null) || (v.size() == 0))
		{
			CommonSupport.sendNonAckMessage(0,
					VariantLanguage.getString("wSpecPasteUnderCat"));
			return;
		}

		// Every node is pasted into every selected category, so two categories and three nodes
		// create six specifications.
		for (int i = 0; i < v.size(); i++)
		{
			addSpecToCatAsChild((Cat) v.elementAt(i), xnodes);
		}

	}

	/**
	 * Gets the model to add the spec as a child of the given category
	 * 
	 * @param catLibNode the category receiving the specifications
	 * @param xnodes the specifications to paste
	 */
	private void addSpecToCatAsChild(Cat catLibNode, XNode[] xnodes)
	{
		try
		{
			// An exception on any node stops the loop, so nodes pasted before it stay created and
			// the later ones are skipped.
			for (int i = 0; i < xnodes.length; i++)
			{
				// work on a deep copy of the clipboard node
				XNode cpyNode = VpmUtilities.deepCopyXNode(xnodes[i]);
				// remove the spec alias and clear the UUID
				Node specNode = NodeUtilities.getNode(cpyNode,
						"ENOVIA_SPECIFICATION");

				// Nodes without a specification part are created unchanged.
				if (specNode != null)
				{
					NodeUtilities.removeAttribute(specNode,
							"C507_SPECALIAS");
					// An empty UUID replaces the copied one so the pasted specification is not
					// tied to the original's identity.
					specNode.UUID = new byte[0];
				}

				((CategoryCATlet) getMasterCATlet()).getCategoryModel()
						.createSpec(catLibNode, cpyNode);
			}
			// The count shown is the number of clipboard nodes per category, not the total created
			// across all categories.
			getMasterCATlet().displayStatusBarMessage(
					xnodes.length + " " + VariantLanguage.getString("pasteOk"));

		}
		catch (ENOVGeneralException e)
		{
			// Model errors are reported to the user and in the status bar and are not rethrown.
			CommonSupport.sendNonAckMessage(1, e
					.getMessage());
			getMasterCATlet().displayStatusBarMessage(
					VariantLanguage.getString("pasteFail"));
		}
	}
}
