/*
 * Converts the selected document into a template for a tab chosen through TemplateController.
 * initialize builds the controller from the master CATlet's DocumentModel. startCommand does all
 * the work: it requires at least one template tab and a selected node carrying an
 * ENOVIA_VPMDocFile node. It then lets the controller display the tab choice and, if a tab was
 * set, converts the node and fires the end-of-command event. Either failed check shows a modal
 * dialog and returns false. finishCommand only traces, and resume simply reruns startCommand.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.template.Tab;
import com.lanvebex.enovia.docdir.command.template.TemplateController;
import com.lanvebex.enovia.docdir.command.view.ConvertToTemplateView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;

public class ConvertToTemplateCommand extends DocumentCommand implements  PropertyChangeListener {
	private DocumentCATlet masterCATlet = null;
	private ConvertToTemplateView mView = null;
	/**
	 * Created in initialize; it supplies the tab count, the selected tab, the view panel and the
	 * conversion itself.
	 */
	private   TemplateController     templateController         = null;
	private OKCancelCommandDialog dialog = null;
	private		DocumentModel docModel = null;
	/**
	 * Set in startCommand and read later by beginConvertToTemplate, so conversion always uses the
	 * selection from the latest start.
	 */
	private DocumentNode selectedNode = null;

	public ConvertToTemplateCommand() {
		super();
		DocumentCATlet.trace.println("Entering TemplateCommand::TemplateCommand()");
		// The models slot is not filled by this class; the model is reached through docModel
		// instead.
		models = new Model[1];
		DocumentCATlet.trace.println("Exiting TemplateCommand::TemplateCommand()");
	}

	public void initialize() {
		DocumentCATlet.trace.println("Entering TemplateCommand::initialize()");
		super.initialize();
		masterCATlet = (DocumentCATlet)getMasterCATlet();
		docModel = (DocumentModel) ((JCATlet) masterCATlet).getModel();

		templateController = new  TemplateController(docModel);
		DocumentCATlet.trace.println("Exiting AddSheetCommand::initialize()");
	}

	protected boolean startCommand() {
		DocumentCATlet.trace.println("Entering TemplateCommand::startCommand()");

		// With no template tabs the error dialog is shown and no end event is fired.
		if (templateController.getTabCount() > 0){
		selectedNode = docModel.getSelectedNode();
		// The lookup runs before the null check on its result. A null selectedNode is treated
		// as having no file object.
		DocumentNode Fle = (selectedNode == null) ? null : DocDirUtil.getDocumentNode(selectedNode.getXNode() , "ENOVIA_VPMDocFile");
			if (Fle != null){

			// Conversion runs only when the controller reports that a tab was displayed and set.
			// The end event below fires in both cases.
			if (templateController.displayAndSetSelectedTemplateTab()){
				beginConvertToTemplate(templateController.getSelectedTab());
			}
		DocumentCATlet.trace.println("Exiting TemplateCommand::startCommand()");
		fireCommandEvent(new CommandEvent(this, this, 1));
		}else{
			// A selection without a file object shows its own dialog and returns false, without
			// firing the end event.
			this.DisplayFileObjectNotFound();
			return false;
		}
		}else{
			this.DisplayErrorPanel();
			return false;
		}
		return true;
	}

	/**
	 * Does only tracing; the conversion has already happened inside startCommand.
	 */
	public void finishCommand(boolean startCommandStatus) {
		DocumentCATlet.trace.println("Entering TemplateCommand::finishCommand(boolean)");
		DocumentCATlet.trace.println("Exiting TemplateCommand::finishCommand(boolean)");

	}

	public boolean isDeletable() {
		return false;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		DocumentCATlet.trace.println("Entering TemplateCommand::propertyChange(evt)");
		if (evt.getPropertyName().equals("stopCommand"))
			fireCommandEvent(new CommandEvent(this, this, 1));
		DocumentCATlet.trace.println("Exiting TemplateCommand::propertyChange(evt)");
	}
	public void stateChanged(ChangeEvent e) {
	}

	public boolean isValid() {
		return true;
	}

	public void suspend() {
	}

	public void resume() {
		// Rerunning startCommand repeats the tab and file checks, the dialogs and the conversion
		// on every resume.
		startCommand();
	}

	protected void setViewDefaults() {
		if( mView == null )
			return;

		mView.revalidate();
		mView.repaint();
		mView.updateUI();

	}

	protected JPanel getViewPanel() {
		// The panel comes from the controller, not from mView.
		return templateController.getTemplateView();
	}

	public boolean validateViewPanel() {
		DocumentCATlet.trace.println("Entering TemplateCommand::validateViewPanel()");
		boolean status = true;

		DocumentCATlet.trace.println("Exiting TemplateCommand::validateViewPanel()");
		return status;
	}

	private void DisplayFileObjectNotFound(){
		// Modal OK/Cancel dialog titled with noFileAssocTag, with noFileAssocTag2 as its message;
		// show() blocks until the user closes it.
		dialog = new OKCancelCommandDialog(CommonSupport.getMainFrame() , EnoviaLanguage.DocumentDirectorRB.getString("noFileAssocTag"));
		dialog.addToSouthPanel(new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("noFileAssocTag2")));
		dialog.setModal(true);
		dialog.centerDialog();
		dialog.pack();
		dialog.show();
	}

	private void DisplayErrorPanel(){
		// Same dialog layout as DisplayFileObjectNotFound, using the noTemplTabs texts instead.
		dialog = new OKCancelCommandDialog(CommonSupport.getMainFrame() , EnoviaLanguage.DocumentDirectorRB.getString("noTemplTabsTag"));
		dialog.addToSouthPanel(new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("noTemplTabsTag2")));
		dialog.setModal(true);
		dialog.centerDialog();
		dialog.pack();
		dialog.show();
	}

	private void DisplaySelectionPanel(){
	}

	private void DisplaySelectionPanel_old(){
		JList listx = new JList();
		Vector templTabs = null;
		JPanel myx = new JPanel();

		templTabs = templateController.getTabNameVector();
		final Vector tabVector = templTabs;

	String myTitle = "";

	// The dialog title depends on whether any template tabs exist.
	if (templTabs.size() > 0)
		myTitle = EnoviaLanguage.DocumentDirectorRB.getString("noTemplTabsTag4");
	else
		myTitle = EnoviaLanguage.DocumentDirectorRB.getString("noTemplTabsTag5");

	final JList templateTabList = listx;
		dialog = new OKCancelCommandDialog(CommonSupport.getMainFrame() , myTitle);

				dialog.OKButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (tabVector.size() > 0){
						beginConvertToTemplate((Tab)tabVector.elementAt(templateTabList.getSelectedIndex()));
					}
				}
			});

						dialog.cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						System.out.println("Cancel has been selected");
						}
				});


	// With tabs, their names fill a combo box in the south panel; with none, a text area holding
	// noTemplTabsTag3 is shown instead.
	if (templTabs.size() > 0){

		Vector v1 = new Vector();

		for (int i=0;i < templTabs.size(); i++){
			v1.addElement(((Tab)templTabs.elementAt(i)).getTabname());
		}
		JComboBox combo = new JComboBox(v1);
		templateTabList.setListData(v1);
		templateTabList.setPreferredSize(new Dimension(120, 20));
		myx.add(combo);
		myx.setPreferredSize(new Dimension(180, 100));
		dialog.addToSouthPanel(myx);
	}else{
		String myDespTxt = EnoviaLanguage.DocumentDirectorRB.getString("noTemplTabsTag3");
		JTextArea myWrn = new JTextArea(myDespTxt);
		dialog.addToSouthPanel(myWrn);
	}
		dialog.setModal(true);
		dialog.centerDialog();
		dialog.centerDialog();
		dialog.pack();
		dialog.show();
	}

	public void beginConvertToTemplate(Tab selectedTab){
		// A null tab is ignored; otherwise the controller converts the node saved by the latest
		// startCommand.
		if (selectedTab == null)
			return;

		System.out.println("You Selected " + selectedTab.getTabname());

		templateController.convertDocumentToTemplate(selectedTab, selectedNode);

	}
}
