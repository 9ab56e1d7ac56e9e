/*
 * Lets the user attach programs to the product root class that the base class resolved, from a
 * dialog view. subInitialize first runs the base product check, then reloads the program model
 * with the node of a new ProgramSearch, and only after that is the view built from that model and
 * product. apply reads the view's selected objects and its main list, converts the main list to
 * XNodes and passes both arrays to the model's attach. okAction wraps the base OK handling with a
 * status bar message for success or failure.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.command.view.ProgramAttachView;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.enovia.variant.program.object.ProgramSearch;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import javax.swing.JComponent;

public class AttachProgramsCommand extends PCEditorCommandBase 
{
	private ProgramAttachView view;

	public AttachProgramsCommand() 
  {
		super();
	}

  public void okAction() throws ENOVGeneralException
  {
    String msg = "SBProgramAttachSuccess";

    try {
      super.okAction();
      // display the fact that we succeeded ...
      getMasterCATlet().displayStatusBarMessage(ProgramCATlet.getString(msg));  
    } catch (ENOVGeneralException ge) {
      // On failure the message key is switched and the exception is rethrown, so the caller still
      // sees the error after the status bar shows it.
      msg = "SBProgramAttachFailed";
      getMasterCATlet().displayStatusBarMessage(ProgramCATlet.getString(msg));  
      throw ge;
    }
  }

	public boolean subInitialize()
  {
		if (!super.subInitialize()) {
			return false;
		}
		
		try {
			ProgramModel programModel = getProgramModel();
			// A failed reload stops the command with its message and makes initialization return
			// false.
			programModel.reload(new ProgramSearch().getXNode());
		} catch (ENOVGeneralException e) {
			stopCmd(e.getMessage());
			return false;
		}
	  
    setTitleKey("attachProgramsCommandTitle");

		return true;
	}

	protected JComponent buildUI()
  {
		ProgramProduct product = getProduct();
		view = ProgramAttachView.createAttachProgramsView(getProgramModel(), product);
		return view.getGUI();
	}
	
	protected boolean useScrollPane()
  {
		return false;
	}

	public void apply(ProgramObjectController objController) throws ENOVGeneralException 
  {
		// Nothing is applied when no view exists, as before buildUI or after cleanup.
		if (view == null) {
			return;
		}
		ProgramModel model = getProgramModel();
		if (model == null) {
			return;
		}

		XNode [] prodSeq = view.getSelectedObjects();
		if (prodSeq == null || prodSeq.length == 0) {
			throw new ProgramException("wSelectProgram");
		}

		// getProgramCATlet in the editor base always returns null, so the program view's selection
		// is reset only where there is a program catlet.
		ProgramCATlet programCATlet = getProgramCATlet();
		if (programCATlet != null) {
			Object[] progObjs = view.getMainListObjects();
			Program[] programs = new Program[progObjs.length];
			for (int i=0; i<progObjs.length; i++) {
				programs[i] = (Program)progObjs[i];
			}
			programCATlet.getProgramView().resetSelectedPrograms(programs);
		}

		// listToSeq skips entries that are not ProgramObjects, so progSeq can be shorter than the
		// main list.
		XNode [] progSeq = listToSeq(view.getMainListObjects());
System.out.println("prodList.length = "+progSeq.length);
		model.attach(progSeq, prodSeq);
	}

	public void cleanup()
  {
		super.cleanup();

		if (view != null) {
			view.cleanup();
			view = null;
		}
	}
}
