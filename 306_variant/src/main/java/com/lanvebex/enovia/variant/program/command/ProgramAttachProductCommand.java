/*
 * Attaches the program objects selected in the program tree to the objects the user picks in an
 * attach view. subInitialize snapshots the selection, and buildUI builds the view from the program
 * model and that snapshot. apply passes the snapshot and the view's picked nodes to the model's
 * attach, then reports success on the status bar.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.command.view.ProgramAttachView;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

public class ProgramAttachProductCommand extends ProgramCommand 
{
	private ProgramAttachView view = null;

	private ProgramObject[] selection;

	public ProgramAttachProductCommand() 
  {
		super();
	}

	public boolean subInitialize()
  {
		// get current selection & store it
		TreePath[] paths = getProgramCATlet().getSelectionPaths();
    // A null path array counts as empty and ends in the wNoSelection stop below.
    int count = (paths != null) ? paths.length : 0;
		// The selection is copied at start so later tree changes do not alter what gets attached;
		// path components that are not a ProgramObject are skipped.
		int valid = 0;
		// The first pass counts the matches, so the array has exactly that length and holds no
		// null slots.
		for (int i=0; i<count; i++) {
			if (paths[i].getLastPathComponent() instanceof ProgramObject) {
				valid++;
			}
		}
		selection = new ProgramObject[valid];
		int j = 0;
		for (int i=0; i<count; i++) {
			Object node = paths[i].getLastPathComponent();
			if (node instanceof ProgramObject) {
				selection[j++] = (ProgramObject)node;
			}
		}

		if (selection.length == 0) {
			stopCmdKey("wNoSelection");
			return false;
		}

		return true;
	}

	public JComponent buildUI()
  {
		if (selection == null || selection.length == 0) {
			return null;
		}

		view = ProgramAttachView.createAttachProductsView(getProgramModel(), selection);

		return view.getGUI();
	}
	
	public boolean useScrollPane()
  {
		return false;
	}

	public void apply(ProgramObjectController objController) 
    throws ENOVGeneralException
  {
		// Without a built view nothing has been picked, so apply does nothing.
		if (view == null) {
			return;
		}

		ProgramModel model = getProgramModel();
		XNode [] selectionSeq = view.getSelectedObjects();
		model.attach(selection, selectionSeq);
    // Shown only after attach returns; if attach throws, the exception propagates and no message
    // appears.
    getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("AttachObjSuc"));
	}
	
	public void cleanup()
  {
		if (view != null) {
			view.cleanup();
		}
		super.cleanup();
	}
}
