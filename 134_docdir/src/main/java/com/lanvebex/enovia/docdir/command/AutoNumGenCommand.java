/*
 * Shows a dialog for auto-numbering prefixes used for document IDs. Its tabbed view has two tabs:
 * tab 0 picks an existing prefix, and the other tab names a new prefix with a start number and an
 * increment. start() makes this the catlet's active command and builds the dialog. actionPerformed
 * handles OK and Cancel. getViewData copies the view's fields and the model's comma-separated
 * prefix list into fields and decides whether a new prefix must be created. After a prefix is
 * generated, or after bad input, the dialog is disposed and rebuilt with a fresh view. Choosing on
 * tab 0 stores the catlet's "Prefix" property and hands control back to the last active command.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.command.view.AutoNumGenView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.WarningMessage;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

//Command to launch the autoResetNumeber Generation dialog
public class AutoNumGenCommand extends Command implements ActionListener,
		DocumentListener {

	/**
	 * Messages are read from the resource bundles once, when the class loads, so every instance
	 * shows the same text.
	 */
	private static final String mTitle = EnoviaLanguage
			.getDocMessage("AutoNumGenCmdTitle");
	private static final String successmsg = EnoviaLanguage.DocumentDirectorRB
			.getString("AutoNumGenSuccess");
	private static final String failmsg = EnoviaLanguage.DocumentDirectorRB
			.getString("AutoNumGenFailed");

	// successful use of AutoNum while checkin
	private static final String succUseMsg = EnoviaLanguage.DocumentDirectorRB
			.getString("AutoNumUseSuccess");
	// failed use of AutoNum while checkin
	private static final String failUseMsg = EnoviaLanguage.DocumentDirectorRB
			.getString("AutoNumUseFailed");

	private AutoNumGenView mView = null;

	private DocumentCATlet catlet = null;

	/**
	 * Holds the combo box value; getViewData replaces null with "", and "" means auto-numbering is
	 * switched off.
	 */
	private String selectedPrefix = null;

	private String newPrefix = null;

	private String incSize = null;

	private String startNum = null;

	/**
	 * Set by getViewData and cleared in actionPerformed just before generation, so one OK press
	 * creates a prefix at most once.
	 */
	private boolean needCreatePrefix = false;

	/**
	 * Comma-separated prefix list from the model; getViewData appends the typed new prefix when it
	 * still has to be created.
	 */
	private String existingPrefixes = null;

	private OKCancelCommandDialog autoNumGenDlg = null;

	public AutoNumGenCommand() {
		super();
		// A single model slot, filled in initialize; every model call casts slot 0 to
		// DocumentModel.
		super.models = new Model[1];
	}

	public void initialize() {
		DocumentCATlet.trace.print("AutoNumGenCommand::initialize()");
		super.models[0] = ((Command) this).getMasterCATlet().getModel();
		// initialize must run before start, because start and showDialog dereference catlet.
		catlet = (DocumentCATlet) ((Command) this).getMasterCATlet();
	}

	public void start() {
		catlet.setActiveCommand(this);
		showDialog();
	}

	private void showDialog(){
		// A new view is built on every call, which is how the dialog is refreshed after a prefix
		// is generated or input is rejected.
		mView = new AutoNumGenView();
		if (null == mView){
			return;			
		}
		if (null != mView.newPrefixField){
			// Typing in the new prefix field reaches insertUpdate/removeUpdate, which enable OK
			// only while the field is non-blank.
			mView.newPrefixField.getDocument().addDocumentListener(
					AutoNumGenCommand.this);
		}
		// Tab index 0 is "select existing" and any other index is "new prefix"; the listener keeps
		// the combo list and the OK state in step with the visible tab.
		mView.tabbedPanel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				selectedPrefix = (String) mView.selectCBox.getSelectedItem();
				if (mView.tabbedPanel.getSelectedIndex() == 0) {
					// coming from new prefix tab to select existing prefix one
					newPrefix = mView.newPrefixField.getText();
					if ((newPrefix != null)
							&& (newPrefix.trim().length() > 0)) {
						// Re-reading the view here adds the typed, not yet generated prefix to the
						// combo list, keeping the current selection as the default.
						setPrefixes(selectedPrefix);
					}
					// Uses autoNumGenDlg, which is only assigned further down in this method,
					// before the dialog is shown.
					autoNumGenDlg.OKButton.setEnabled(true);
				} else {
					mView.newPrefixField.requestFocus();
					// Falls back to grabFocus when the default-focus request is refused, so the
					// caret lands in the new prefix field.
					if (!mView.newPrefixField.requestDefaultFocus()) {
						mView.newPrefixField.grabFocus();
					}
					mView.newPrefixField.setCaretPosition(0);
					// OK stays disabled while the new prefix field is empty
					if ((null != mView.newPrefixField)
							&& (mView.newPrefixField.getText().trim().length() <= 0)) {
						autoNumGenDlg.OKButton.setEnabled(false);
					}
				}
			}
		});
		
		// The first fill preselects the prefix stored in the catlet's "Prefix" property.
		setPrefixes(catlet.getProperty("Prefix"));
		autoNumGenDlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(),
				mTitle);
		autoNumGenDlg.OKButton.removeAll();
		autoNumGenDlg.cancelButton.removeAll();
		// The command itself handles both buttons; actionPerformed passes each event to the
		// dialog's own handler before acting on it.
		autoNumGenDlg.OKButton.addActionListener(AutoNumGenCommand.this);
		autoNumGenDlg.cancelButton.addActionListener(AutoNumGenCommand.this);
		autoNumGenDlg.getContentPane().add(mView, BorderLayout.CENTER);
		autoNumGenDlg.linkToComponent(catlet);
		autoNumGenDlg.setSize(200, 100);
		autoNumGenDlg.centerDialog();
		autoNumGenDlg.show();
	}
	public void stop() {

	}

	public void stateChanged(ChangeEvent e) {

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

	public void actionPerformed(ActionEvent ae) {
		DocumentCATlet.trace
				.println("Entering AutoNumGenCommand::actionPerformed()");

		// The dialog's own handling runs first; the rest of this method then decides what the
		// button means for the command.
		autoNumGenDlg.actionPerformed(ae);
		
		Object object = ae.getSource();
		if (object == autoNumGenDlg.OKButton) {
			// Refreshes every field from the view; this may already close the dialog when the
			// typed prefix duplicates an existing one.
			getViewData();
			boolean fieldsOK = false;
			/* checking validity of input fields */
			try {
				// Both numbers must parse and be positive, even on the select tab: start "1" with
				// increment "0" fails, and "abc" throws and fails.
				int incSizeInt = Integer.parseInt(incSize);
				int startNumInt = Integer.parseInt(startNum);
				if (incSizeInt <= 0 || startNumInt <= 0)
					fieldsOK = false;
				else
					fieldsOK = true;
			} catch (Exception e) {
				fieldsOK = false;
			}
			if (!fieldsOK) {
				generateErrorDialog();
				return;
			}

			String generatedPrefix = null;
			if (needCreatePrefix) {
				// Cleared before the model call so that a rebuilt dialog does not generate the
				// same prefix again.
				needCreatePrefix = false;
				// A null result means generation failed, and the fail message is shown; the catlet
				// is marked as needing a save either way.
				generatedPrefix = ((DocumentModel) super.models[0]).generateNewPrefix(
						newPrefix, startNum, incSize);
				catlet.setIsSaveNeeded(true);
				if (generatedPrefix != null) {
					catlet.displayStatusBarMessage(successmsg);
				} else {
					catlet.displayStatusBarMessage(failmsg);
				}

				// Generic event type 3 is sent to the catlet's listeners whether or not generation
				// succeeded.
				catlet.fireGenericEvent(3,
						null);
			}
			// Stored whichever tab is showing; on the new-prefix tab this is the combo value read
			// by getViewData.
			catlet.setProperty("Prefix", selectedPrefix);
			// Only tab 0 ends the command; an empty selection just records in the trace that
			// auto-numbering is disabled.
			if (mView.tabbedPanel.getSelectedIndex() == 0) {

				closeAutoNumGenDlg();
				if (null != selectedPrefix) {
					if (selectedPrefix.equals("")){
						DocumentCATlet.trace
								.println("Document ID using auto-number generation disabled.");
					}else{
						catlet
								.displayStatusBarMessage(succUseMsg);
					}
				} else {
					catlet.displayStatusBarMessage(failUseMsg);
				}
				// Command event type 1 ends this command, then the previously active command, if
				// any, becomes active again.
				fireCommandEvent(new CommandEvent(this, this, 1));
				if (catlet.getLastActiveCommand() != null) {
					catlet.setActiveCommand(catlet.getLastActiveCommand());
				}

			} else if (null != generatedPrefix) {
				closeAutoNumGenDlg();
				showDialog();
			}

		} else if (object == autoNumGenDlg.cancelButton) {

			// Cancel closes without changing the "Prefix" property.
			closeAutoNumGenDlg();

			fireCommandEvent(new CommandEvent(this, this, 1));
			catlet.setActiveCommand(catlet.getLastActiveCommand());
		}
		DocumentCATlet.trace.println("Exiting AutoNumGenCommand::actionPerformed()");
	}

	private void generateErrorDialog() {
		
		// Shows the warning, then replaces the dialog with a freshly built one so the user can try
		// again.
		new WarningMessage(EnoviaLanguage.DocumentDirectorRB
				.getString("errAutoNumGen"), CommonSupport.getMainFrame());
		closeAutoNumGenDlg();
		showDialog();
	}

	private void setPrefixes(String defaultPrefix) {
		// Runs getViewData first so existingPrefixes includes any prefix still to be created
		// before the combo is filled.
		getViewData();
		mView.fillPrefix(existingPrefixes, defaultPrefix);
	}

	private void getViewData() {
		selectedPrefix = (String) mView.selectCBox.getSelectedItem();
		if (selectedPrefix == null) {
			selectedPrefix = "";
		}
		newPrefix = mView.newPrefixField.getText();
		startNum = mView.startNumField.getText();
		incSize = mView.incSizeField.getText();
		existingPrefixes = ((DocumentModel) super.models[0]).getPrefix();

		// check for prefix already exists
		String regExistingPrefix = null;
		boolean regExistingPrefixFlag = false;
		StringTokenizer prefixTok = null;
		// create tokenizer for existing prefixes
		if (null != existingPrefixes) {
			// Exact token match: with "AB,CD", a new prefix "CD" matches but "C" does not.
			prefixTok = new StringTokenizer(existingPrefixes, ",");
			if (null != prefixTok) {
				while (prefixTok.hasMoreTokens()) {
					regExistingPrefix = prefixTok.nextToken();
					if (null != regExistingPrefix) {
						if (regExistingPrefix.equals(newPrefix)) {
							regExistingPrefixFlag = true;
							break;
						}
					}
				}
				// A duplicate name closes the dialog, ends the command, returns control to the
				// previous command and posts a "prefix already exists" message.
				if (true == regExistingPrefixFlag) {

					closeAutoNumGenDlg();
					fireCommandEvent(new CommandEvent(this, this,
							1));
					if (catlet.getLastActiveCommand() != null) {
						catlet.setActiveCommand(catlet.getLastActiveCommand());
					}
					CommonSupport.sendNonAckMessage(
							1,
							EnoviaLanguage.DocumentDirectorRB
									.getString("prefixAlreadyExists"));
				}
			}
		}
		if ((newPrefix != null) && (newPrefix.trim().length() > 0)) {
			// Uses the exact token match above, so with existing "ABC" a new prefix "B" is
			// still created.
			needCreatePrefix = existingPrefixes == null
					|| !regExistingPrefixFlag;
		} else {
			needCreatePrefix = false;
		}

		// set prefixes
		if (needCreatePrefix) {
			// Example: "AB" plus new "CD" gives "AB,CD"; an empty or null list gives "CD".
			if (existingPrefixes != null && existingPrefixes.trim().length() > 0) {
				existingPrefixes += "," + newPrefix;
			} else {
				existingPrefixes = newPrefix;
			}
		}
	}

	private void closeAutoNumGenDlg() {
		if (null != autoNumGenDlg) {
			// Listeners are detached before dispose so that a discarded dialog or view cannot call
			// back into this command after a rebuild.
			autoNumGenDlg.OKButton.removeActionListener(AutoNumGenCommand.this);
			autoNumGenDlg.cancelButton
					.removeActionListener(AutoNumGenCommand.this);

			if (null != mView) {
				mView.newPrefixField.getDocument().removeDocumentListener(
						AutoNumGenCommand.this);
			}
			autoNumGenDlg.dispose();
		}
	}

	//
	// Methods specified by DocumentListener
	//
	/**
	 * Gives notification that there was an insert into the document. The range
	 * given by the DocumentEvent bounds the freshly inserted region.
	 * 
	 * @param e
	 *                the document event
	 */
	public void insertUpdate(DocumentEvent e) {
		// Blank input stays disabled: typing only spaces leaves OK as it was.
		if (null == mView.newPrefixField) {
			return;
		} else if (mView.newPrefixField.getText().trim().length() > 0) {
			autoNumGenDlg.OKButton.setEnabled(true);
		}
	}

	/**
	 * Gives notification that a portion of the document has been removed. The
	 * range is given in terms of what the view last saw (that is, before
	 * updating sticky positions).
	 * 
	 * @param e
	 *                the document event
	 */
	public void removeUpdate(DocumentEvent e) {
		if (null == mView.newPrefixField) {
			return;
		} else if (mView.newPrefixField.getText().trim().length() <= 0) {
			// Deleting down to blank or whitespace disables OK; removals that leave text do not
			// re-enable it.
			autoNumGenDlg.OKButton.setEnabled(false);
		}
	}

	/**
	 * Gives notification that an attribute or set of attributes changed.
	 * 
	 * @param e
	 *                notification of attribute change
	 */
	public void changedUpdate(DocumentEvent e) {
		// Don't handle style changes yet
	}
}
