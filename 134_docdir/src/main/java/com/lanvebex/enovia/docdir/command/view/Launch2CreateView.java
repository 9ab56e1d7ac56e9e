package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.enovia.docdir.catlet.model.CheckOutInformation;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The panel of the launch-to-modify dialog: where the document is checked out to, the editor chosen among
 * those registered for its type, and the command line that starts it.
 */
public class Launch2CreateView extends JPanel {
	/** The check-out part: the directory and file the document goes to. */
	public CheckOutView coutView = new CheckOutView();

	private JComboBox applicationBox = new JComboBox();
	private JTextField pathField = new JTextField(30);

	public Launch2CreateView() {
		// The check-out part fills the center; the editor choice sits below it.
		setLayout(new BorderLayout());
		JPanel editorPanel = new JPanel(new GridLayout(0, 2));
		editorPanel.add(new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyTag1")));
		editorPanel.add(applicationBox);
		// The empty label fills the first column, putting the command line under the editor box.
		editorPanel.add(new JLabel(""));
		editorPanel.add(pathField);
		add(coutView, BorderLayout.CENTER);
		add(editorPanel, BorderLayout.SOUTH);
	}

	public void setInformation(CheckOutInformation info) {
		coutView.setInformation(info);
	}

	/** Lists the editors by their NLS name; the first is chosen. */
	public void fillApplication(PortalMIMECommand[] commandList) {
		// Cleared first so a refill never mixes two lists; a null list leaves the box empty.
		applicationBox.removeAllItems();
		if (commandList == null)
			return;
		for (int i = 0; i < commandList.length; i++) {
			// Only the NLS names are kept; the commands themselves are not stored.
			applicationBox.addItem(commandList[i].getNLSName());
		}
	}

	/** The NLS name of the chosen editor, or null when none is listed. */
	public String getApplication() {
		// The box holds only Strings, so the cast holds; null when the box is empty.
		return (String) applicationBox.getSelectedItem();
	}

	public void fillPath(String commandLine) {
		pathField.setText(commandLine);
	}

	public String getPath() {
		// The command line as shown in the field, with any edits the user made.
		return pathField.getText();
	}
}
