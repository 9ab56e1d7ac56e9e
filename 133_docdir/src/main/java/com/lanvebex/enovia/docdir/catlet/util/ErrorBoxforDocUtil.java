/*
 * Modal dialog that lists error strings in a scrollable text area above a single OK button, which
 * disposes it.
 */
package com.lanvebex.enovia.docdir.catlet.util;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;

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

public class ErrorBoxforDocUtil extends JDialog implements ActionListener
{
	private Frame	    frame;
	
	private CATJOvalButton bOK;
	
	private JPanel	    bottomPanel;
	private JPanel		errorPanel;
	private JPanel		backgroundPanel;

	/**
	 * Each message is appended after a newline, so the text starts with a blank line and each
	 * message begins on its own line.
	 */
	public JTextArea taDesc = new JTextArea("",10,30);;

	private final String str_OK		= "OK";
	private final String str_cancel	= "Cancel";	
		
	public ErrorBoxforDocUtil (Frame	owner, String	title, String[] vec) {
		// The true flag makes the dialog modal, so a caller's show returns only after it closes.
		super (owner, title, true);
		frame = owner;
		getContentPane().setLayout(new GridLayout(1,1));	
	
		backgroundPanel = new JPanel();
		backgroundPanel.setLayout(new BorderLayout());
		getContentPane ().add (backgroundPanel);    

		
       	DefineErrorPanel(vec);
       	DefineBottomPanel();
       
       	backgroundPanel.add("Center",errorPanel);	
       	backgroundPanel.add("South",bottomPanel);

	}

	public void DefineErrorPanel (String[] vec) {
		errorPanel = new JPanel();
		errorPanel.setLayout (new GridLayout(1,1));
		// Pads 10 pixels left and bottom and 30 on the right, with none on top.
		errorPanel.setBorder (BorderFactory.createEmptyBorder(0,10,10,30));
		
		// get Messages
		for (int i=0;i<vec.length;i++) {
			taDesc.append("\n");
			taDesc.append(vec[i]);
		}
			
		JScrollPane	scroll =  new JScrollPane (taDesc);
		errorPanel.add(scroll);
	}
	
	public void DefineBottomPanel ()
	{	
		bottomPanel = new JPanel ();
		GridBagLayout	gridBagLayout = new GridBagLayout ();
		GridBagConstraints	gbc = new GridBagConstraints ();

		bottomPanel.setLayout (gridBagLayout);
		bottomPanel.setBorder (BorderFactory.createEmptyBorder(0,10,10,30));
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		
		bOK = new CATJOvalButton(str_OK);	
		bOK.addActionListener(this);    //Add Listener
		bOK.setOpaque(false);	
		bottomPanel.add(bOK);
	}
		

	public void actionPerformed (ActionEvent actionevent) {	
		// Only the OK button is registered with this listener here; any other source would just
		// reset the cursor.
		if (actionevent.getSource().equals (bOK)) {
			System.out.println("Ok");
			dispose ();
		}	
		this.setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
	}
 
	/**
	 * Closing by OK, or by the window close when set to dispose as showErrorBox does, also hides
	 * the application's waiting cursor and empties the content pane before the window is released.
	 */
	public void dispose () {
		CommonSupport.hideWaitingCursor();
		this.setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
		getContentPane().removeAll();
		super.dispose();
	}
}
