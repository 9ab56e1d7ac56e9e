/*
 * Base class for program-tree commands. It gathers the selected program objects into its own
 * controller, and the OK action hands that controller to the subclass's apply. The program model
 * is fetched lazily from the master CATlet, which is cast to ProgramCATlet, unless a model was set
 * first. getString looks up text through ProgramCATlet, with or without parameters.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import javax.swing.tree.TreePath;

public abstract class ProgramCommand extends VariantCommand
{
	/**
	 * Each command owns its own controller: addObject and subclasses fill it, okAction passes it
	 * to apply, and getType and getProgramObject read from it.
	 */
	protected ProgramObjectController	controller	= new ProgramObjectController();
	private ProgramModel				programModel	= null;

	public VariantCommandListener getCommandListener()
	{
		// Casts the master CATlet first to ProgramCATlet and then to VarCATlet, so a
		// ClassCastException follows if it is not both.
		return ((VarCATlet) getProgramCATlet()).getCommandListener();
	}

	public void okAction() throws ENOVGeneralException
	{
		apply(getProgramObjectController());
	}

	public String getString(String key, String[] params)
	{
		Object model = null;
		// A null or empty params array picks the one-argument lookup.
		if ((params == null) || (params.length == 0))
		{
			return ProgramCATlet.getString(key);
		}
		else
		{
			return ProgramCATlet.getString(key, params);
		}
	}

	public abstract void apply(ProgramObjectController controller) throws ENOVGeneralException;

	public String getType()
	{
		// Stays null when the controller holds no program object yet.
		String type = null;
		AbstractEnovObject prog = controller.getProgramObject();
		if (prog != null)
		{
			type = prog.getType();
		}

		return type;
	}

	protected void setProgramModel(ProgramModel model)
	{
		this.programModel = model;
	}

	protected ProgramModel getProgramModel()
	{
		// The model is cached after the first fetch. Passing null to setProgramModel makes the
		// next call ask the CATlet again.
		if (this.programModel == null)
		{
			programModel = getProgramCATlet().getProgramModel();
		}
		return programModel;
	}

	protected ProgramCATlet getProgramCATlet()
	{
		return (ProgramCATlet) getMasterCATlet();
	}

	protected void addObject(TreePath path)
	{
		// A null path, or a leaf that is not a ProgramObject, is silently ignored and nothing is
		// added.
		if (path == null)
		{
			return;
		}
		Object obj = path.getLastPathComponent();
		if ((obj == null) || !(obj instanceof ProgramObject))
		{
			return;
		}
		this.controller.add(path, (ProgramObject) obj);

		return;
	}

	public ProgramObject getProgramObject()
	{
		return this.controller.getProgramObject();
	}

	public void setModifiedXNode(ProgramObject object, XNode xnode)
	{
		try
		{
			this.controller.setModifiedXNode(object, xnode);
		}

		catch (ENOVGeneralException e)
		{
			// The failure is reported as a non-acknowledged message and is not rethrown, so
			// callers carry on.
			CommonSupport.sendNonAckMessage(0, e.getMessage());
		}
	}

	public ProgramObjectController getProgramObjectController()
	{
		return this.controller;
	}
}
