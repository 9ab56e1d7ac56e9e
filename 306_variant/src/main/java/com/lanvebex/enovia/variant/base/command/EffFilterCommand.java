/*
 * Command that edits the master viewer's effectivity filter. `buildUI` seeds the panel with the
 * current filter, and `okAction` builds and validates a new filter XNode. If the filter is valid,
 * its second node is stored back on the viewer and `postOkAction` runs; otherwise a localized
 * VariantException is thrown. The master viewer must be a VarCATlet, since every access casts it.
 */
package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.base.view.VarAdvSearchByEffPanel;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.JComponent;

public abstract class EffFilterCommand extends VariantCommand 
{
	protected VarAdvSearchByEffPanel view;

	public JComponent buildUI()
	{
		Node effFilter = ((VarCATlet)getMasterCATlet()).getEffFilter();
		view = new VarAdvSearchByEffPanel(effFilter);
		return view;
	}

	public void okAction() throws VariantException
	{
		super.trace.println("EffFilterCommand::okAction");

		XNode newEffXNode = view.buildEffXNode("ENOVIA_CATEGORYSPEC");

		if (view.validateFilter(newEffXNode)) {
			// The filter is the second node of the effectivity XNode
			((VarCATlet)getMasterCATlet()).setEffFilter(newEffXNode.Nodes[1]);
			// Runs only after the new filter has been stored.
			postOkAction();
		}
		else {
			String error = VariantLanguage.getString("ErrorMsgRedoEffDefn");
			throw new VariantException(error);
		}
	}

	public abstract void postOkAction();

	public boolean subInitialize()
	{

		setTitle(VariantLanguage.getString("tagDefineEffFilter"));
		return true;
	}

	/**
	 * Routes command events through the master viewer, which relays them to its registered
	 * listeners.
	 */
	public VariantCommandListener getCommandListener()
	{
		return (( VarCATlet) getMasterCATlet()).getCommandListener();
	}

	/**
	 * A null or empty parameter array uses the plain lookup; otherwise the parameters are
	 * substituted into the CategoryCATlet resource string.
	 */
	public String getString(String i18nTag, String[] params){
		String label = null;
		if(params == null || params.length ==0 )
			label = CategoryCATlet.getString(i18nTag);
		else
			label = CategoryCATlet.getString( i18nTag, params);
		return label;
	  }  

}
