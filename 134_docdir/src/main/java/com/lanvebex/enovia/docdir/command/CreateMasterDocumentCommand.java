/*
 * Drives the document creation panel that is painted over the notebook view of the master
 * DocumentCATlet. initialize looks up the notebook sub-view and the tree sub-model, so it must run
 * before start, which uses both through catlet and myDocumentNtbkView. start makes this the active
 * command, builds a DocumentUEDialogPanel in create form mode and registers this command as its
 * property and generic event listener. The panel's "getResult" property change adds the created
 * document to the tree. Its generic events update the CATlet's create-panel flag, switch notebook
 * views, forward events to the tree sub-model or show status messages. stop clears the active
 * command and detaches both listeners.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentUEDialogPanel;
import com.lanvebex.enovia.docdir.catlet.submodel.DocumentTreeSubModel;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

public class CreateMasterDocumentCommand extends Command implements
		PropertyChangeListener, GenericEventListener
{

	/** The title for this Command */
	private static final String mTitle = EnoviaLanguage
			.getDocMessage("checkinCmdTitle");

	protected OKCancelCommandDialog dialog;
	/**
	 * Set by initialize; it stays null if the lookup there throws.
	 */
	private DocumentNtbkView myDocumentNtbkView;
	private DocumentTreeSubModel treeSubmodel_;

	private Node[] selections;
	private JPanel cmdPanel;
	private JPanel buttonsPanel;

	private JButton okButton_;

	private JButton cancelButton_;
	/** The dialog panel used to create the document */
	private DocumentUEDialogPanel mView = null;

	/**
	 * Assigned in initialize; stop checks it for null, so stop also works on a command that was
	 * never initialized.
	 */
	private DocumentCATlet catlet = null;

	/**
	 * Initializes the Command.This method in invoked when your controller calls
	 * initialize on this command.
	 * 
	 */
	public void initialize()
	{
		DocumentCATlet.trace
				.println("Entering CreateMasterDocumentCommand::initialize()");
		Class clName = null;
		// The cast sits outside the try block, so a master that is not a DocumentCATlet makes
		// initialize throw instead of being logged.
		catlet = (DocumentCATlet) getMasterCATlet();
		try
		{
			// Sub-views and sub-models are looked up by Class object; if either lookup throws, the
			// error is logged and any field not yet assigned stays null.
			clName = Class
					.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");
			myDocumentNtbkView = (DocumentNtbkView) catlet.getSubView(clName);
			clName = Class
					.forName("com.lanvebex.enovia.docdir.catlet.submodel.DocumentTreeSubModel");
			treeSubmodel_ = (DocumentTreeSubModel) catlet.getSubModel(clName);

		} catch (Exception e)
		{
			e.printStackTrace();
			EnovLogger.exception(this, e,
					"Exception while processing initialize");

		}
		DocumentCATlet.trace
				.println("Entering CreateMasterDocumentCommand::initialize()");
	}

	/**
	 * Shows the document creation panel in the notebook view of the master
	 * CATlet.
	 * 
	 */
	@SuppressWarnings("unused")
	public void start()
	{
		DocumentCATlet.trace
				.println("Entering CreateMasterDocumentCommand::initialize()");
		// Registers this command as the CATlet's active command; stop sets it back to null.
		catlet.setActiveCommand(this);
		CommonSupport.showWaitingCursor();
		// A fresh panel is built on each start; stop drops the reference again.
		mView = new DocumentUEDialogPanel(4,
				true);

		// The CATlet's Prefix property is passed to the panel only when it is non-empty.
		if (!catlet.getProperty("Prefix").equals(""))
		{
			mView.setPrefix(catlet.getProperty("Prefix"));
		}
		mView.setCalledFromDocuments(true);
		mView.setCreateFormView();
		// Both listeners added here are removed in stop before the panel reference is cleared.
		mView.addPropertyChangeListener(this);
		mView.addGenericEventListener(this);
		// Keeps the panel's own preferred width and fixes its height at 200 pixels.
		mView.setPreferredSize(new Dimension(mView.getPreferredSize().width,
				200));
		myDocumentNtbkView.paintGlassView(mView, null);

		CommonSupport.hideWaitingCursor();
		DocumentCATlet.trace
				.println("Exiting CreateMasterDocumentCommand::initialize()");
	}

	@Override
	public boolean isDeletable()
	{
		return false;
	}

	/**
	 * Implementation of PropertyChangeListener interface
	 * 
	 * @param evt -
	 *            PropertyChangeEvent
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// On "getResult", the created document's XNode is wrapped in a one-element array and added
		// to the master CATlet's tree.
		if (evt.getPropertyName().equals("getResult"))
		{
			XNode[] selectedXNode = { mView.getCreatedDocumentXNode() };
			DocumentCATlet cat = (DocumentCATlet) getMasterCATlet();
			cat.addToTree(selectedXNode, false);
		}

	}

	public void stop()
	{
		// reset the activeCommand to null.
		if(null != catlet){
			// Null check so that stop can run even when initialize was never called.
			catlet.setActiveCommand(null);
		}
		if (mView != null)
		{
			mView.removePropertyChangeListener(this);
			mView.removeGenericEventListener(this);
			mView = null;
		}
	}

	public void stateChanged(ChangeEvent event)
	{
	}

	public boolean isValid()
	{
		return true;
	}

	public void cleanup()
	{
		
	}

	public void suspend()
	{
	}

	public void resume()
	{
	}

	/**
	 * Reacts to the events fired by the dialog panel.
	 */
	public void genericDataChanged(GenericEvent gevt)
	{
		// Dispatches on the event type code: 18 and 19 set and clear the create-panel flag, 20
		// stops the active command, 21 and 22 switch notebook views, 25 and 26 forward the payload
		// to the tree, 30 shows it as a status message, and other codes are ignored.
		if (gevt.getType() == 18)
		{
			catlet.setIsCreatePanelDone(true);
		} else if (gevt.getType() == 19)
		{
			catlet.setIsCreatePanelDone(false);
		} else if (gevt.getType() == 20)
		{
			// The active command is stopped first and only then is the create-panel flag set.
			catlet.stopActiveCommand();
			catlet.setIsCreatePanelDone(true);
		} else if (gevt.getType() == 21)
		{
			myDocumentNtbkView.setView("propertiesNtbkView");
		} else if (gevt.getType() == 22)
		{
			myDocumentNtbkView.setView("blankNtbkView");
		} else if (gevt.getType() == 25)
		{
			// The payload must be a DocDirEvent, or the cast throws.
			fireDocDirEventToTree((DocDirEvent) gevt.getDataObject());
		} else if (gevt.getType() == 26)
		{
			fireDocDirEventToTree((DocDirEvent) gevt.getDataObject());
		} else if (gevt.getType() == 30)
		{
			catlet.displayStatusBarMessage(
					(String) gevt.getDataObject());
		}

	}

	private void fireDocDirEventToTree(DocDirEvent docDirEvt)
	{
		// Uses the tree sub-model found in initialize.
		treeSubmodel_.docDirActionPerformed(docDirEvt);
	}

}
