package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentUEDialogPanel;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.docdir.command.template.TemplateController;
import com.lanvebex.enovia.docdir.command.template.TemplateModel;
import com.lanvebex.enovia.docdir.command.view.TemplateView;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**
 * Command that shows the template panel held by a TemplateController; every cancel or stop path
 * ends by firing CommandEvent type 1 to this command's listeners.
 */
public class TemplateCommand extends Command implements ActionListener,
		PropertyChangeListener
{
	private TemplateController templateController = null;
	
	private TemplateModel templateModel = null;
	
	private TemplateView mView = null;
	
	private DocumentCATlet masterCATlet = null;

	private XNode folderXNode;

	private XNode tabXNode;

	private XNode templateXNode;

	private XNode documentXNode;

	private StartingModel startModel = null;

	private DocumentModel documentModel = null;
	
	private DocumentCATlet documentCATLet = null;

	private DocumentNtbkView myDocumentNtbkView = null;
	
	private DocumentUEDialogPanel documentCreateForm = null;

	private boolean areYouCreatingATemplate = false;

	private boolean areYouConvertTemplateToDocument = false;

	public TemplateCommand()
	{
		DocumentCATlet.trace
				.println("Entering TemplateCommand::TemplateCommand()");
		// Initialize the model and view arrays
		models = new Model[1];
		views = new ViewInterface[1];

		// Both models are built here from the client id and server host, before initialize() runs,
		// so they exist even though the master CATlet is not yet known.
		startModel = new StartingModel(CommonSupport.getClientId(),
				CommonSupport.getServerHost());
		documentModel = new DocumentModel(CommonSupport.getClientId(),
				CommonSupport.getServerHost(), startModel.getMarkerServer(),
				false);

		DocumentCATlet.trace
				.println("Exiting TemplateCommand::TemplateCommand()");
	}

	//  #################### Standard CATlet interface methods ####################

	/**
	 * Do initializations for this command
	 */
	public void initialize()
	{
		DocumentCATlet.trace
				.println("Entering TemplateCommand::initialize()");
		// Save a reference to the master CATlet for our MVC
		masterCATlet = (DocumentCATlet) getMasterCATlet();
		// Save the reference to the model for this CATlet
		models[0] = getMasterCATlet().getModel();
		
		// Get the controller for the request
		templateController = new TemplateController((DocumentModel) models[0]);
		
		// Set Admin rights to true for Admin/Database from Command
		templateController.setIsUserTemplateAdministrator(true);// Need Admin rights for Create Template

		// Nothing later in this class reads myDocumentNtbkView, so a failed lookup does not stop
		// the command.
		try
		{
			// The class is loaded by name only to serve as the key for getSubView; any failure is
			// swallowed and leaves myDocumentNtbkView null.
			String _contractNtbkViewClassName = "com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView";
			// load the class of our main contract view
			Class _contratClass = Class.forName(_contractNtbkViewClassName);

			// look up the sub view of this class
			myDocumentNtbkView = (DocumentNtbkView) ((DocumentCATlet) getMasterCATlet())
					.getSubView(_contratClass);
		}
		catch (Exception e)   {}

		DocumentCATlet.trace
				.println("Exiting AddSheetCommand::initialize()");
	}

	public void start()
	{
		DocumentCATlet.trace
				.println("Entering TemplateCommand::start()");
		// start() builds the view and then throws away its dialog, keeping only the panel;
		// actionPerformed later asks for that same dialog, so that order matters.
		templateController.createTemplateView();
		// Dispose the dialog, only the view panel is used here
		templateController.getTemplateView().getDialog().dispose();
		// TemplateCommand's only view is the panel that Controller holds
		mView = templateController.getTemplateView();
		views[0] = mView;
		DocumentCATlet.trace.println("Exiting TemplateCommand::start()");
		// Type 1 is fired right after start, the same code used for cancel and stop, so listeners
		// see the command as done at once.
		this.fireCommandEvent(new CommandEvent(this, this, 1));
	}

	public void stop()
	{

	}

	/**
	 * Creates the template view when the command is activated
	 * 
	 * @return boolean value where true is success and false is failure
	 */
	protected boolean startCommand()
	{
		DocumentCATlet.trace.println("Entering TemplateCommand::startCommand()");
		// Unlike start(), the dialog is kept here, so actionPerformed can still match the OK and
		// Cancel buttons against it.
		templateController.createTemplateView();
		mView = templateController.getTemplateView();
		views[0] = mView;
		DocumentCATlet.trace.println("Exiting TemplateCommand::startCommand()");
		return true;
	}

	public void finishCommand(boolean suppress)
	{
		DocumentCATlet.trace.println("Entering TemplateCommand::finishCommand(boolean)");
		if(mView!=null)
		{
		}
		// Fire this off for Cancel Operations
		this.fireCommandEvent(new CommandEvent(this, this, 1));
		DocumentCATlet.trace.println("Exiting TemplateCommand::finishCommand(boolean)");
	}

	public boolean isDeletable()
	{
		return true;
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		DocumentCATlet.trace.println("Entering TemplateCommand::propertyChange(evt)");
		// Only the "stopCommand" property ends the command; any other property name is ignored.
		if (evt.getPropertyName().equals("stopCommand"))
		{
			this.fireCommandEvent(new CommandEvent(this, this, 1));
		}
		DocumentCATlet.trace.println("Exiting TemplateCommand::propertyChange(evt)");
	}

	public void stateChanged(ChangeEvent arg0)
	{
	}

	public boolean isValid()
	{
		return true;
	}

	public void suspend()
	{
		if(mView!=null)
		{
		}
	}

//  ##################### core class methods and accessors #####################

	public void resume()
	{}

	//   #################### Mandatory Super-class inheritance ####################

	protected void setViewDefaults()
	{
		// This throws a NullPointerException if called before createTemplateView has run.
		TemplateView view = templateController.getTemplateView();
		view.revalidate();
		view.repaint();
		view.updateUI();
	}

	protected JPanel getViewPanel()
	{
		return (TemplateView)templateController.getTemplateView();
	}

	public boolean validateViewPanel()
	{
		DocumentCATlet.trace.println("Entering TemplateCommand::validateViewPanel()");
		DocumentCATlet.trace.println("Exiting TemplateCommand::validateViewPanel()");
		return true;
	}

	public void actionPerformed(ActionEvent ev)
	{
		TemplateView v = templateController.getTemplateView();
		OKCancelCommandDialog dlgTemplate = v.getDialog();
		// Both listeners are removed before dispose so a second click on a closing dialog does not
		// run this again.
		if (ev.getSource() == dlgTemplate.OKButton)
		{
			dlgTemplate.OKButton.removeActionListener(this);
			dlgTemplate.cancelButton.removeActionListener(this);	// Perform cleanup
			dlgTemplate.dispose();	// Close the dialog
		}
		// Needed to be able to click cancel in the View
		else if (ev.getSource() == dlgTemplate.cancelButton)
		{
			dlgTemplate.OKButton.removeActionListener(this);
			dlgTemplate.cancelButton.removeActionListener(this);	// Perform cleanup
			dlgTemplate.dispose();
		// Fire this off for Cancel Operations
		this.fireCommandEvent(new CommandEvent(this, this, 1));
		}
	}

	public void cleanup()
	{}

}
