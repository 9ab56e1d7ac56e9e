/*
 * Revises the current selection through server calls on the master CATlet's DocumentModel,
 * choosing the call from what is selected. The constructor gives the inherited models and views
 * arrays one slot each, and initialize fills slot 0 of each with the notebook sub-view and the
 * CATlet's model. start, which needs initialize to have run, chooses between revising a sheet
 * under a TOC, revising a TOC, and creating a document revision. It reports success or failure on
 * the status bar and then fires a command event of type 1, also when an exception is caught. A
 * "stopCommand" property change fires the same event.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Command to create new revision
 * 
 * 
 */
public class CreateNewRevisionCommand extends Command {

	/** The selected Nodes on Models **/
	private Node[] selections;

	/** The SubModels corresponding to the DocumentSubModels list Model */
	private Vector subModelVector = new Vector(0);

	private DocumentNode curNode_ = null;
	
	/**The Success msg to be displayed on the status bar*/
	private static final String successMsg = EnoviaLanguage.DocumentDirectorRB
	.getString("revcreateSuccess");
	
	/*The Failure msg to be displayed on the status bar*/
	private static final String failMsg = EnoviaLanguage.DocumentDirectorRB
	.getString("revcreateFailed");
	
	/**
	 * Constructor
	 */
	public CreateNewRevisionCommand() {
		super();
		DocumentCATlet.trace.println("Entering CreateNewRevisionCommand::CreateNewRevisionCommand()");
		// One slot each; initialize writes index 0, which start then reads.
		super.models = new Model[1];
		super.views = new ViewInterface[1];
		DocumentCATlet.trace.println("Exiting CreateNewRevisionCommand::CreateNewRevisionCommand()");
	}

	/**
	 * Sets the notebook view and the model of the master CATlet on this
	 * command.
	 */
	public void initialize() {
		DocumentCATlet.trace.println("Entering CreateNewRevisionCommand::initialize()");
		Class classname = null;
		try {
			classname = Class
					.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception while processing initialize");
		}

		// getSubView is called even when the class lookup above failed, in which case it receives
		// null.
		views[0] = ((DocumentCATlet) getMasterCATlet()).getSubView(classname);
		// start casts this model to DocumentModel, so the master's model must be one.
		models[0] = getMasterCATlet().getModel();

		DocumentCATlet.trace.println("Exiting CreateNewRevisionCommand::initialize()");
	}

	/**
	 * This is the entry point to this Command.
	 */
	public void start() {
		DocumentCATlet.trace.println("Entering CreateNewRevisionCommand::start()");
		DocumentCATlet catletObj = (DocumentCATlet) getMasterCATlet();
        catletObj.setActiveCommand(this);
		Class classname = null;
		try {
			DocumentCATlet cat = (DocumentCATlet) getMasterCATlet();
			XNode[] selectedXNode = new XNode[1];
			// The current XNode must have at least two child nodes, because Nodes[1] is used
			// below; with fewer, the exception is caught and the type 1 event is still fired.
			selectedXNode[0] = cat.getCurrentXNode();

			DocumentNode docNode = new DocumentNode(selectedXNode[0],
					selectedXNode[0].Nodes[1], "", "");
			// The TOC candidate is the tree parent of the first currently selected node.
			DocumentNode tocNode = (DocumentNode) ((DefaultMutableTreeNode) cat
					.getCurrentNodes()[0]).getParent();
			boolean isSheetObj = false;

			// Checking whether it is a sheet.
			if (docNode != null && docNode.isSheet() && tocNode.isTOC()) {
				// Sheet handling applies only when the node is a sheet and its tree parent is a
				// TOC.
				isSheetObj = true;
			}

			if (isSheetObj) {
				// The pair is sent in TOC-then-sheet order: index 0 is the parent TOC, index 1 the
				// current sheet.
				XNode[] curSheetArray = new XNode[2];
				curSheetArray[1] = cat.getCurrentXNode();
				curSheetArray[0] = tocNode.getXNode();

				// checking whether it is of type VPMDocumentRevision or not
				DocumentNode sheetNode = DocDirUtil.getDocumentNode(
						curSheetArray[1], "ENOVIA_VPMDocumentRevision");
				
				// Only a sheet that DocDirUtil resolves as ENOVIA_VPMDocumentRevision is revised;
				// otherwise start returns here without firing the command event.
				if (sheetNode != null) {
					// The boolean result of the server call alone decides whether the success or
					// the failure message is shown.
					if (((DocumentModel) models[0]).makeServerCall(
							curSheetArray, "reviseSheet",
							"Revise_Sheet")) {
						cat.displayStatusBarMessage(successMsg);
					} else {
						cat.displayStatusBarMessage(failMsg);
					}
				
				}
				else
					return;
			} else {
				DocumentNode docNode1 = new DocumentNode(selectedXNode[0],
						selectedXNode[0].Nodes[1], "", "");
				// A TOC is revised with "ReviseTOC"; any other node gets a "create" call for an
				// ENOVIA_VPMDocumentRevision.
				if (docNode1.isTOC()) {
					if (((DocumentModel) models[0]).makeServerCall(
							selectedXNode, "ReviseTOC",
							"ENOVIA_VPMTOCVersion")) {
						cat.displayStatusBarMessage(successMsg);
					} else {
						cat.displayStatusBarMessage(failMsg);
					}
				} else {
					if (((DocumentModel) models[0]).makeServerCall(
							selectedXNode, "create", "ENOVIA_VPMDocumentRevision")) {
						cat.displayStatusBarMessage(successMsg);
					} else {
						cat.displayStatusBarMessage(failMsg);
					}
					
				}
			}
			// Reached after either server call path finishes, whether that call succeeded or
			// failed.
			this.fireCommandEvent(new CommandEvent(this, this,
					1));

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception while in CreateNewRevisionCommand");
			// The exception path fires the same type 1 event, so listeners see the same ending
			// either way.
			this.fireCommandEvent(new CommandEvent(this, this,
					1));
		}

		DocumentCATlet.trace.println("Exiting CreateNewRevisionCommand::start()");
	}

	@Override
	public boolean isDeletable()
	{
		// Always reports that this command cannot be deleted.
		return false;
	}

	/**
	 * Stops the command when a stop command property change is received.
	 * 
	 * @param evt -
	 *            PropertyChangeEvent
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Only the "stopCommand" property triggers the type 1 command event; all other property
		// changes are ignored.
		if (evt.getPropertyName()
				.equals("stopCommand")) {
			this.fireCommandEvent(new CommandEvent(this, this,
					1));
		}
	}

	public void stop() {
		// stop only writes a trace line and does not clear the active command set in start.
		DocumentCATlet.trace.println("Createrev stop()");
	}

	public void stateChanged(ChangeEvent event) {
	}

	public boolean isValid() {
		return true;
	}

	public void cleanup() {
		
	}

	public void suspend() {
	}

	public void resume() {
	}
}
