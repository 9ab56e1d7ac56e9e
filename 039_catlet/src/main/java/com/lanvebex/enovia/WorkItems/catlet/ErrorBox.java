/*
 * Shows a modal dialog with an array of text lines in a scrolling text area above a single OK
 * button. The constructor builds a background panel, has the two Define methods create the centre
 * and bottom panels, then places them. Pressing OK calls dispose, which resets the cursors and
 * empties the dialog before releasing it.
 */
package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ErrorBox extends JDialog implements ActionListener {

	private Frame frame;
	private JPanel errorPanel, backgroundPanel, bottomPanel;
	private CATJOvalButton bOK;
	/**
	 * Public and created with 10 rows and 30 columns; DefineErrorPanel appends to it, so calling
	 * that method again adds the lines a second time.
	 */
	public JTextArea taDesc = new JTextArea("",10,30);
	private final String str_OK = EnoviaLanguage.WorkItemsRB.getString("Ok");
	private final String str_cancel = EnoviaLanguage.WorkItemsRB.getString("Cancel");

	/*
		Constructor
	*/
	public ErrorBox(Frame p_frame, String p_message, String[] desc) {

		// The message becomes the dialog title, and true makes the dialog modal.
		super(p_frame, p_message, true);
		frame = p_frame;

		getContentPane().setLayout(new GridLayout(1,1));

		backgroundPanel = new JPanel();
		backgroundPanel.setLayout(new BorderLayout());

		getContentPane().add(backgroundPanel);

		// These calls create errorPanel and bottomPanel, which are null until then, so they must
		// come before the two add calls below.
		DefineErrorPanel(desc);
		DefineBottomPanel();

		backgroundPanel.add("Center",errorPanel);
		backgroundPanel.add("South",bottomPanel);
	 }

	/*
		Defines the error panel
	*/
	public void DefineErrorPanel(String[] desc) {

		errorPanel = new JPanel();
		errorPanel.setLayout(new GridLayout(1,1));
		errorPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 30));

		// Each entry is preceded by a newline, so {"a","b"} gives "\na\nb" and the text always
		// starts with an empty line; a null array throws here.
		for(int i=0; i<desc.length; i++) {
			taDesc.append("\n");
			taDesc.append(desc[i]);
        }

		JScrollPane sp = new JScrollPane(taDesc);

        errorPanel.add(sp);



	}

	/*
		Defines the bottom panel (Ok)
	*/
	public void DefineBottomPanel() {

		bottomPanel = new JPanel();

		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();

		bottomPanel.setLayout(gb);
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 30));

		gc.fill		= GridBagConstraints.HORIZONTAL;
		gc.weightx	= 0.0;
		gc.weighty	= 0.0;

		bOK			= new CATJOvalButton(str_OK);
		bOK.addActionListener(this);
		bOK.setOpaque(false);
		bottomPanel.add(bOK);
	
	}

	/*
		Checks to see which button was pushed
	*/
	public void actionPerformed(ActionEvent e) {

		if (e.getSource().equals(bOK)) {
			System.out.println("Ok");
			dispose();
		}
	
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		
	}

	public void dispose() {
		
		// Also clears the shared waiting cursor and removes the content before the window is
		// released.
		CommonSupport.hideWaitingCursor();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		getContentPane().removeAll();
	
		super.dispose();
	}
}
