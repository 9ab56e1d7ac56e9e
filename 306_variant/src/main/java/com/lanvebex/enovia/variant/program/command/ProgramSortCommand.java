/*
 * Adapts the shared sort command to the program tree. Every hook reaches the model, the view's
 * tree, the command listener and localized strings through the master CATlet, cast to
 * ProgramCATlet. Sorting always targets the model root, whatever type is requested.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.variant.base.command.SortCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramModel;

import javax.swing.JTree;
import javax.swing.tree.MutableTreeNode;

/**
 * {@link ProgramSortCommand} makes it possible to sort a list of children in the Program tree.
 */
public class ProgramSortCommand extends SortCommand {

	protected ProgramCATlet getProgramCATlet() {
		return (ProgramCATlet)getMasterCATlet();
	}

	protected ProgramModel getProgramModel() {
		return getProgramCATlet().getProgramModel();
	}

	protected String[] getTypes() {
		String[] types =  {"ENOVIA_PROGRAM"};
		return types;
	}

	protected JTree getTree() {
		return getProgramCATlet().getProgramView().getTree();
	}

	protected MutableTreeNode getParent(String type) {
		return getProgramModel().getRoot();
	}

	public boolean subInitialize() {
		setTitleKey("sortProgramsTitle");
		return true;
	}

	public  VariantCommandListener getCommandListener()
	{
		return getProgramCATlet().getCommandListener();
	}
	
	/**
	 * Uses the parameterized lookup only when at least one parameter is given; a null or empty
	 * array falls back to the plain key lookup.
	 */
	public String getString(String key, String[] params) {
		return (params != null && params.length != 0) ?
			ProgramCATlet.getString(key, params):
			ProgramCATlet.getString(key);
	}

}
