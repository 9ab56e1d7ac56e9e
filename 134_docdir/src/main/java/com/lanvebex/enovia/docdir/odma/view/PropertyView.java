/*
 * Shows a modal property dialog for one document revision and writes the edited name, keywords and
 * description back. Callers set the document ID and revision, through setViewDefaults or the two
 * setters, and then call displayPanel. displayPanel rebuilds a GridBag form of labelled text
 * fields, fills it from the cached attribute set that the ODMA sub-model holds for that ID and
 * revision, and opens an OK/Cancel dialog whose buttons are rerouted here. On OK, actionPerformed
 * packs ID, name, description and keywords into a TechpubFile and passes it to the sub-model's
 * updateDocument. fireAction sends ActionEvents to a separate registered listener list.
 */
package com.lanvebex.enovia.docdir.odma.view;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.odma.model.ODMASubModel;
import com.lanvebex.enovia.docdir.odma.model.TechpubFile;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.text.SimpleAttributeSet;

import org.omg.CORBA.Any;

//Implement ActionListener to handle the result of Dialog Box clicks
public class PropertyView extends JPanel implements ActionListener
{

	/**
	 * Changed only under this object's monitor; fireAction walks a clone of it.
	 */
	private Vector Listeners = new Vector(0);

	/**
	 * DocID_ and revNum_ together key the cached attribute lookup in setData; displayPanel does
	 * nothing while both are null.
	 */
	private String DocID_ = null;
	private String revNum_ = null;
	protected DocumentModel theModel;
	private DocumentCATlet theCATlet;
	private OKCancelCommandDialog mDialog;
	/**
	 * The sub-model both supplies the cached attribute sets and receives the update built on OK.
	 */
	private ODMASubModel dataModel;

	/**
	 * createStaticMetaDataPanel builds fresh instances of these fields on every display; only
	 * name, keywords and description are left editable.
	 */
	public JTextField idField, nameField, revstateField, descField, ownerField, revnumField, iternumField, orgField,
			ischeckedinField, islatestField, fileField, dirField, revField, iterField, hostField, keyField, vaultField;

	public JPanel staticMetaDataPanel;

	// ======================================
	// Constructor and Panel Display Methods
	// ======================================
	public PropertyView(DocumentCATlet catlet) {
		// The same panel object is reused for every display and is emptied before each rebuild.
		staticMetaDataPanel = new JPanel();
		theCATlet = catlet;
		theModel = theCATlet.getDocumentModel();
		dataModel = theCATlet.getTableModel();

	}

	public void setDocID(String docID) {
		DocID_ = docID;
	}

	public void setRevNum(String revNum) {
		revNum_ = revNum;
	}

	public void setViewDefaults(String docID, String revNum) {
		DocID_ = docID;
		revNum_ = revNum;

	}

	public void displayPanel() {
		int i = 0;
		String[] metaValues = new String[1];
		metaValues[i++] = EnoviaLanguage.DocumentDirectorRB.getString("chkinAttr");

		// One non-null value is enough to continue, so the other may reach setData as null.
		if (DocID_ != null || revNum_ != null) {
			// Emptying the panel first keeps repeated displays from stacking a second set of rows
			// onto the old ones.
			staticMetaDataPanel.removeAll();
			createStaticMetaDataPanel();
			// Must follow createStaticMetaDataPanel, because setData writes into the fields that
			// call has just created.
			setData(DocID_, revNum_);
			JPanel hackPanel = new JPanel();
			// A fresh dialog is made on each display, so actionPerformed compares against the
			// buttons of the most recent dialog only.
			mDialog = new OKCancelCommandDialog(hackPanel, EnoviaLanguage.DocumentDirectorRB.getString("PropertyTitle"));

			((DialogBox) mDialog).getContentPane().add("Center", staticMetaDataPanel);
			mDialog.setModal(true);

			// The dialog's own handlers are swapped for this object, so OK runs the update in
			// actionPerformed and Cancel just disposes.
			mDialog.OKButton.removeActionListener(mDialog);
			mDialog.OKButton.addActionListener(this);
			mDialog.cancelButton.removeActionListener(mDialog);
			mDialog.cancelButton.addActionListener(this);

			mDialog.setBounds(300, 150, 420, 490);
			mDialog.setResizable(true);
			mDialog.cancelButton.setSelected(true);
			mDialog.cancelButton.setBorderPainted(true);
			(mDialog).show();
		}
	}

	public java.awt.Component getGUI() {
		return this;
	}

	// ======================================
	// Static Meta Data Methods
	// ======================================

	/******
	 * action Performed Method for the Submit Button pressed
	 */

	public void actionPerformed(ActionEvent e) {

		Object myTarget = e.getSource();
		// The source is matched by identity against the current dialog's OK and cancel buttons;
		// other sources are ignored.
		if (myTarget == mDialog.OKButton) {
			// Only ID, name and description come from the form, while the other constructor slots
			// get empty strings or nulls and keywords are set separately.
			TechpubFile aFile = new TechpubFile(idField.getText(), nameField.getText(), "", "", "", descField.getText(),
					null, null, "", "");
			aFile.setKeyWords(keyField.getText());
			// The update is sent before the dialog is disposed, so the form values are read while
			// the dialog still exists.
			dataModel.updateDocument(aFile);
			mDialog.dispose();
		} else if (myTarget == mDialog.cancelButton) {
			mDialog.dispose();
		}
	}

	/**************************************************
	 * Interface for Action Listener notification *
	 **************************************************/

	public synchronized void addActionListener(ActionListener l) {
		Listeners.addElement(l);
	}

	public synchronized void removeActionListener(ActionListener l) {
		Listeners.removeElement(l);
	}

	public void fireAction(String actionCommand) {
		Vector targets;
		synchronized (this) {
			// Cloning under the lock lets listeners be added or removed during dispatch without
			// changing the loop below.
			targets = (Vector) Listeners.clone();
		}
		// Every listener gets the same event, with ID 0 and the caller's command string.
		ActionEvent ActionEvent = new ActionEvent(this, 0, actionCommand);
		for (int i = 0; i < targets.size(); i++) {
			ActionListener target = (ActionListener) targets.elementAt(i);
			target.actionPerformed(ActionEvent);
		}
	}

	/**
	 * Builds 13 rows, each with a label in column 0 and a field in column 1 spanning two columns.
	 * The row index j goes up after each field, and i stays 0, so yCol + i equals j. For example,
	 * the keywords row has j = 2, so its label sits at (0,2) and keyField at (1,2) with width 2.
	 */
	private void createStaticMetaDataPanel() {

		int xRow = 0, yCol = 0;
		int elem = 1;
		Insets ins = new Insets(4, 4, 4, 4);
		// Must be set before any makeComponent call, because makeComponent casts the parent's
		// layout to GridBagLayout.
		staticMetaDataPanel.setLayout(new GridBagLayout());
		int i = 0, j = 0;
		JSeparator separator1;
		JLabel label;

		separator1 = new JSeparator();
		elem = 1;
		yCol = j;
		xRow = 0;
		label = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("DocNumberLabel") + ":");
		idField = new JTextField(20);
		idField.setEditable(false);
		makeComponent(staticMetaDataPanel, label, xRow, yCol, elem, elem, 0, 0, ins);
		xRow = 1;
		makeComponent(staticMetaDataPanel, idField, xRow, j++, 2, elem, 0, 0, ins);
		label = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("DocNameLabel") + ":");

		nameField = new JTextField(15);
		elem = 1;
		yCol = j;
		xRow = 0;

		makeComponent(staticMetaDataPanel, label, xRow, yCol + i, elem, elem, 0, 0, ins);
		xRow = 1;
		makeComponent(staticMetaDataPanel, nameField, xRow, j++, 2, elem, 0, 0, ins);

		label = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("DocKeywordsLabel") + ":");
		keyField = new JTextField(20);
		elem = 1;
		yCol = j;
		xRow = 0;
		makeComponent(staticMetaDataPanel, label, xRow, yCol, elem, elem, 0, 0, ins);
		xRow = 1;
		makeComponent(staticMetaDataPanel, keyField, xRow, j++, 2, elem, 0, 0, ins);

		label = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("DocDescLabel") + ":");
		descField = new JTextField(20);
		elem = 1;
		yCol = j;
		xRow = 0;
		makeComponent(staticMetaDataPanel, label, xRow, yCol, elem, elem, 0, 0, ins);
		xRow = 1;
		makeComponent(staticMetaDataPanel, descField, xRow, j++, 2, elem, 0, 0, ins);

		label = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("DocOwnerLabel") + ":");
		ownerField = new JTextField(15);
		ownerField.setEditable(false);
		elem = 1;
		yCol = j;
		xRow = 0;
		makeComponent(staticMetaDataPanel, label, xRow, yCol, elem, elem, 0, 0, ins);
		xRow = 1;
		makeComponent(staticMetaDataPanel, ownerField, xRow, j++, 2, elem, 0, 0, ins);

		label = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("RevisionLabel") + ":");
		revnumField = new JTextField(15);
		revnumField.setEditable(false);
		elem = 1;
		yCol = j;
		xRow = 0;
		makeComponent(staticMetaDataPanel, label, xRow, yCol, elem, elem, 0, 0, ins);
		xRow = 1;
		makeComponent(staticMetaDataPanel, revnumField, xRow, j++, 2, elem, 0, 0, ins);

		label = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("IterationLabel") + ":");
		iternumField = new JTextField(15);
		iternumField.setEditable(false);
		elem = 1;
		yCol = j;
		xRow = 0;
		makeComponent(staticMetaDataPanel, label, xRow, yCol, elem, elem, 0, 0, ins);
		xRow = 1;
		makeComponent(staticMetaDataPanel, iternumField, xRow, j++, 2, elem, 0, 0, ins);

		label = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("RevIsChkdInLabel") + ":");
		ischeckedinField = new JTextField(15);
		ischeckedinField.setEditable(false);
		elem = 1;
		yCol = j;
		xRow = 0;
		makeComponent(staticMetaDataPanel, label, xRow, yCol, elem, elem, 0, 0, ins);
		xRow = 1;
		makeComponent(staticMetaDataPanel, ischeckedinField, xRow, j++, 2, elem, 0, 0, ins);

		label = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("isLatestRevision") + ":");
		islatestField = new JTextField(15);
		islatestField.setEditable(false);
		elem = 1;
		yCol = j;
		xRow = 0;
		makeComponent(staticMetaDataPanel, label, xRow, yCol, elem, elem, 0, 0, ins);
		xRow = 1;
		makeComponent(staticMetaDataPanel, islatestField, xRow, j++, 2, elem, 0, 0, ins);

		label = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("RevCOdirectory") + ":");
		dirField = new JTextField(15);
		dirField.setEditable(false);
		elem = 1;
		yCol = j;
		xRow = 0;
		makeComponent(staticMetaDataPanel, label, xRow, yCol, elem, elem, 0, 0, ins);
		xRow = 1;
		makeComponent(staticMetaDataPanel, dirField, xRow, j++, 2, elem, 0, 0, ins);

		label = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("RevCOfilename") + ":");
		fileField = new JTextField(15);
		fileField.setEditable(false);
		elem = 1;
		yCol = j;
		xRow = 0;
		makeComponent(staticMetaDataPanel, label, xRow, yCol, elem, elem, 0, 0, ins);
		xRow = 1;
		makeComponent(staticMetaDataPanel, fileField, xRow, j++, 2, elem, 0, 0, ins);

		label = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("RevCOhost") + ":");
		hostField = new JTextField(15);
		hostField.setEditable(false);
		elem = 1;
		yCol = j;
		xRow = 0;
		makeComponent(staticMetaDataPanel, label, xRow, yCol, elem, elem, 0, 0, ins);
		xRow = 1;
		makeComponent(staticMetaDataPanel, hostField, xRow, j++, 2, elem, 0, 0, ins);

		label = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("DocStatusLabel") + ":");
		revstateField = new JTextField(15);
		revstateField.setEditable(false);
		elem = 1;
		yCol = j;
		xRow = 0;
		makeComponent(staticMetaDataPanel, label, xRow, yCol, elem, elem, 0, 0, ins);
		xRow = 1;
		makeComponent(staticMetaDataPanel, revstateField, xRow, j++, 2, elem, 0, 0, ins);

	}

	/***** Utlity Method **/
	private void makeComponent(Container parent, Component component, int xRow, int yCol, int noRows, int noColms,
			double wtx, double wty, Insets ins) {

		// Throws ClassCastException if the parent's layout is not a GridBagLayout.
		GridBagLayout gridbag = (GridBagLayout) parent.getLayout();
		GridBagConstraints cons = new GridBagConstraints();

		// Components fill their cells both ways; with weights of 0 from every caller, extra space
		// is not given out to any cell.
		cons.fill = GridBagConstraints.BOTH;

		// xRow becomes gridx (the column) and yCol becomes gridy (the row); noRows and noColms
		// likewise become gridwidth and gridheight.
		cons.gridx = xRow;
		cons.gridy = yCol;
		cons.gridwidth = noRows;
		cons.gridheight = noColms;
		cons.weightx = wtx;
		cons.weighty = wty;
		if (ins != null)
			cons.insets = ins;
		parent.add(component);
		// Setting the constraints after add still works, because GridBagLayout reads them when it
		// lays out the container.
		gridbag.setConstraints(component, cons);

	} // EO makecomponent()

	/**
	 * Copies one named attribute into each field from the cached set for docID and revNum. A null
	 * set or a failed lookup gives null, which JTextField.setText treats as clearing the field.
	 */
	public void setData(String docID, String revNum) {
		SimpleAttributeSet attrSet = null;
		attrSet = new SimpleAttributeSet();
		attrSet = dataModel.getCachedMasterAttrSet(docID, revNum);
		Any anyAttr = null;
		String attrStr = getValfromAttrSet(attrSet, "V_ID");
		idField.setText(attrStr);
		attrStr = getValfromAttrSet(attrSet, "V_name");
		nameField.setText(attrStr);

		attrStr = getValfromAttrSet(attrSet, "V_user");
		ownerField.setText(attrStr);

		attrStr = getValfromAttrSet(attrSet, "V_keywords");
		keyField.setText(attrStr);

		attrStr = getValfromAttrSet(attrSet, "V_description");
		descField.setText(attrStr);

		attrStr = getValfromAttrSet(attrSet, "V_version");
		revnumField.setText(attrStr);

		attrStr = getValfromAttrSet(attrSet, "V_IsCheckedIn");
		ischeckedinField.setText(attrStr);

		// islatestField shows the V506_IsPreferred attribute.
		attrStr = getValfromAttrSet(attrSet, "V506_IsPreferred");
		islatestField.setText(attrStr);

		attrStr = getValfromAttrSet(attrSet, "V_status");
		revstateField.setText(attrStr);

		// iternumField shows the ITER_NAME attribute.
		attrStr = getValfromAttrSet(attrSet, "ITER_NAME");
		iternumField.setText(attrStr);

		attrStr = getValfromAttrSet(attrSet, "V_last_ci_name");
		fileField.setText(attrStr);

		attrStr = getValfromAttrSet(attrSet, "V_last_ci_path");
		dirField.setText(attrStr);

		attrStr = getValfromAttrSet(attrSet, "V_last_ci_host");
		hostField.setText(attrStr);

	}

	/**
	 * Reads the attribute as a CORBA Any, converts it with VpmUtilities and trims it. It returns
	 * null when attrSet is null or when any of these steps throws, after printing the exception.
	 */
	public String getValfromAttrSet(SimpleAttributeSet attrSet, String attrName) {
		String attrStr = null;
		Any anyAttr = null;
		if (attrSet != null) {
			try {
				anyAttr = (Any) attrSet.getAttribute(attrName);
				attrStr = VpmUtilities.convertAnyToString(anyAttr);
				// A null conversion result throws here, is caught below, and leaves attrStr null.
				attrStr = attrStr.trim();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return attrStr;
	}

}
