/*
 * Converts the currently selected document revision into a multi-sheet document on the server.
 * initialize creates the AddSheetView and takes the master CATlet's model, and startCommand picks
 * up the master's current description, which setViewDefaults then shows in the view.
 * validateViewPanel reads and checks the sheet number. finishCommand copies the current XNode,
 * writes the sheet number onto the document master node and the view's description onto the
 * revision node, then sends the copy through the "convertToMultiSheet" server call. On a response
 * it re-keys the CATlet's uuidTable and fires a DocDirEvent, and it always ends by firing a
 * CommandEvent.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.AddSheetView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

public class ConvertToMultiSheetCommand extends DocumentCommand {
	/**
	 * Input panel, created in initialize; it supplies the sheet number and description text.
	 */
	private AddSheetView mView = null;
	/**
	 * Set only by validateViewPanel, so validation has to run before finishCommand writes
	 * V507_SheetNum.
	 */
	private String sheetNum = null;
	/**
	 * First holds the master's description read in startCommand for display, then is overwritten
	 * in finishCommand with whatever text the view holds at that moment.
	 */
	private String sheetDesc = null;
	private DocumentCATlet masterCATlet = null;
	/**
	 * Both status-bar messages are resolved once, when the class loads, from the DocumentDirector
	 * resource bundle.
	 */
	private final static String successmsg = EnoviaLanguage.DocumentDirectorRB.getString("addSheetSuccess");
	private final static String failmsg = EnoviaLanguage.DocumentDirectorRB.getString("addSheetFailed");

	public ConvertToMultiSheetCommand() {
		super();
		DocumentCATlet.trace.println("Entering ConvertToMultiSheetCommand::ConvertToMultiSheetCommand()");
		// A single model slot, filled in initialize and cast to DocumentModel in finishCommand for
		// the server call.
		models = new Model[1];
		DocumentCATlet.trace.println("Exiting ConvertToMultiSheetCommand::ConvertToMultiSheetCommand()");
	}

	public void initialize() {
		DocumentCATlet.trace.println("Entering ConvertToMultiSheetCommand::initialize()");
		super.initialize();
		mView = new AddSheetView();
		models[0]=getMasterCATlet().getModel();
		DocumentCATlet.trace.println("Exiting ConvertToMultiSheetCommand::initialize()");
	}

	protected boolean startCommand() {
		DocumentCATlet.trace.println("Entering ConvertToMultiSheetCommand::startCommand()");
		// finishCommand uses this field, so startCommand must run before it.
		masterCATlet = (DocumentCATlet)getMasterCATlet();
		DocumentCATlet.trace.println("Exiting ConvertToMultiSheetCommand::startCommand()");

		//take the current description from the document master
		XNode selectedNode = masterCATlet.getCurrentXNode();
		Node[] currentKids = selectedNode.Nodes;
		Node masterNode = null;
		// Every child is scanned. If several children have the document master type, the last
		// one's description wins; if none match, sheetDesc keeps its earlier value.
		for (int i = 0 ; i < currentKids.length ; i++){
			masterNode = currentKids[i];
			if (masterNode.Type.equals("ENOVIA_VPMTPDocumentMaster"))
				sheetDesc = DocDirUtil.getAttributeValue(masterNode, "V_description");
		}

		return true;
	}
	public void finishCommand(boolean startCommandStatus) {
		DocumentCATlet.trace.println("Entering ConvertToMultiSheetCommand::finishCommand(boolean)");

		// If startCommand reported failure, nothing is sent and no end-of-command event is fired
		// here.
		if (startCommandStatus){
			try {

				XNode[] inputNode = new XNode[1];

				XNode xnode;
				// Edits are made on a clone of the CATlet's current XNode, and a fresh XNode is
				// built from that clone below.
				xnode = (XNode)masterCATlet.getCurrentXNode().clone();
				XNode[] response = null;

				masterCATlet.getCurrentNodes();
				Node[] tempNodeList1;
				// The list keeps the same length and order as the clone's children. The master and
				// revision entries are replaced with edited nodes, and every other entry is copied
				// unchanged.
				tempNodeList1 = new Node[xnode.Nodes.length];
				EnovigatorNode masterNode = null;

				for(int n=0;n<xnode.Nodes.length;n++)
				{
					Node node = xnode.Nodes[n];

					if (node.Type.equals("ENOVIA_VPMTPDocumentMaster"))
					{
						//set the sheet number
						masterNode = new DocumentNode(xnode, node, "", "");
						// masterNode is kept outside the loop so the failure branch can reset the
						// sheet number to "0".
						masterNode.setStringValue("V507_SheetNum" , new String (sheetNum));
						DocumentCATlet.trace.println("V507_SheetNum = " + sheetNum);

						tempNodeList1[n] = masterNode.getNode();
					}
					else
					{
						if (node.Type.equals("ENOVIA_VPMDocumentRevision"))
						{
							//set the description
							EnovigatorNode DocRevNode = new DocumentNode(xnode, node, "", "");
							sheetDesc = mView.getText1();
							DocRevNode.setStringValue("V_description", new String (sheetDesc));
							DocumentCATlet.trace.println("V_description = " + sheetDesc);
							tempNodeList1[n] = DocRevNode.getNode();
						}
						else
							tempNodeList1[n] = xnode.Nodes[n];
					}
				}
				// Same name and type as the clone, but with the edited child list, wrapped in a
				// one-element array as the server call expects.
				inputNode[0] = new XNode(xnode.Name, xnode.Type,tempNodeList1);
				masterCATlet.displayStatusBarMessage("");

				response = ((DocumentModel)models[0]).makeServerCall(inputNode,
				"convertToMultiSheet",
				"ENOVIA_VPMDocumentRevision", true);

				if(response != null){
					// The uuidTable is keyed by the hex form of the UUID at child index 1. The
					// entry for the pre-conversion UUID is dropped, and the response XNode is
					// stored under the UUID returned by the server.
					String myOldUuid = DocDirUtil.toHexString(inputNode[0].Nodes[1].UUID);

					//Check if the table contains the node
					if (masterCATlet.uuidTable.containsKey(myOldUuid)){
						masterCATlet.uuidTable.remove(myOldUuid);
					}

					String myNewUuid = DocDirUtil.toHexString(response[0].Nodes[1].UUID);
					masterCATlet.uuidTable.put(myNewUuid, response[0]);

					//Notify listeners that the conversion succeeded
					DocDirEvent dde = new DocDirEvent(this, response, 2);

					// Event type 2 with subtype 203 hands the server response to the document
					// model's DocDir listeners.
					dde.setSubType(203);
					getDocumentModel().fireDocDirActionPerformed(dde);
					masterCATlet.displayStatusBarMessage(successmsg);
				}

				else
				{
					masterNode.setStringValue("V507_SheetNum" , new String ("0"));
					masterCATlet.displayStatusBarMessage(failmsg);
				}

			} catch (Exception e) {
				System.out.println("Exception while in ConvertToMultiSheetCommand");
				e.printStackTrace();
			} finally{
				fireCommandEvent(new CommandEvent(this, this, 1));
			}
		}

		DocumentCATlet.trace.println("Exiting ConvertToMultiSheetCommand::finishCommand(boolean)");
	}

	public boolean isDeletable() {
		return true;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		DocumentCATlet.trace.println("Entering ConvertToMultiSheetCommand::propertyChange(evt)");
		// Only a "stopCommand" property change ends the command, using the same event type 1 as
		// finishCommand.
		if (evt.getPropertyName().equals("stopCommand"))
			fireCommandEvent(new CommandEvent(this, this, 1));
		DocumentCATlet.trace.println("Exiting ConvertToMultiSheetCommand::propertyChange(evt)");
	}

	public void stateChanged(ChangeEvent e) {
	}

	public boolean isValid() {
		return true;
	}

	public void suspend() {
	}

	public void resume() {
	}

	protected void setViewDefaults() {
		mView.revalidate();
		mView.repaint();
		mView.updateUI();
		mView.setDesc(sheetDesc);

	}

	protected JPanel getViewPanel() {
		return mView;
	}

	public boolean validateViewPanel() {
		DocumentCATlet.trace.println("Entering ConvertToMultiSheetCommand::validateViewPanel()");
		boolean status = true;
		sheetNum = mView.getText();
		Integer num = null;
		try {
			// The text is trimmed first, so " 12 " parses as 12. Anything that is not an integer
			// reports errSheet1, clears the field and returns false.
			num = new Integer(sheetNum.trim());
		}
		catch (NumberFormatException exc) {
			DocDirUtil.sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("errSheet1"));
			mView.setText("");
			return false;
		}

		// Only values from 1 to 999 inclusive are accepted; for example, 0 or 1000 reports
		// errSheet2 and clears the field.
		if ((num.intValue() >= 1) && (num.intValue() <= 999))
			;
		else {
			DocDirUtil.sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("errSheet2"));
			mView.setText("");
			return false;
		}

		DocumentCATlet.trace.println("Exiting ConvertToMultiSheetCommand::validateViewPanel()");
		return status;
	}
}
