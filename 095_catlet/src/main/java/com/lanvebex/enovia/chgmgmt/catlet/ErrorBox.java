/*
 * Shows a modal dialog that lists error messages, one per line, in a scrolling text area, with a
 * single OK button that closes it. The constructor builds the message panel and the button panel,
 * then places them in the centre and south of a background panel. dispose hides the wait cursor,
 * restores the default cursor and empties the content pane before releasing the window.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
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

public class ErrorBox extends JDialog implements ActionListener
{
	private Frame         frame;
	private CATJOvalButton    bOK;
	private JPanel         errorPanel;
	private JPanel         backgroundPanel;
	private JPanel			 bottomPanel;
	/**
	 * Created along with the field, so text appended to it after construction still appears. 10
	 * rows by 30 columns sets its preferred size.
	 */
	public JTextArea        taDesc = new JTextArea("", 10, 30);

	private Trace ECOTrace = Trace.getInstance("ECOTrace");
	private final String str_OK = EnoviaLanguage.ChangeManagementRB.getString("str_OK");
	private final String str_cancel = EnoviaLanguage.ChangeManagementRB.getString("str_cancel");

//    ----------------------------------------------------------------------
//    CONSTRUCTOR ;
//    -----------

//    ----------------------------------------------------------------------
	public ErrorBox(Frame p_frame, String p_title,  String[] p_desc)
	{
		// true makes the dialog modal, so once shown it blocks input to its owner frame until OK
		// closes it.
		super(p_frame, p_title, true);
		frame = p_frame;

		getContentPane().setLayout(new GridLayout(1, 1));

		backgroundPanel = new JPanel();
		backgroundPanel.setLayout(new BorderLayout());
		getContentPane().add(backgroundPanel);

		// Both panels must be built first, because the add calls below read the fields that these
		// two methods set.
		DefineErrorPanel(p_desc);
		DefineBottomPanel();

		backgroundPanel.add(BorderLayout.CENTER, errorPanel);
		backgroundPanel.add(BorderLayout.SOUTH, bottomPanel);
	}

	//    ----------------------------------------------------------------------
	//    METHODS ;
	//    --------

//    ----------------------------------------------------------------------
	public void DefineErrorPanel(String[]  p_desc)
	{
		errorPanel = new JPanel();
		errorPanel.setLayout(new GridLayout(1, 1));
		// Construction du panel des messages d'erreur
		// Ajout d'un contour plus important
		errorPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 30));

		//Ajout de chaque message d'erreur sur une nouvelle ligne
		for(int i = 0; i < p_desc.length; i++)
		{
			// Each message is preceded by a newline, so the text starts with an empty line. An
			// empty array leaves the area blank.
			taDesc.append("\n");
			taDesc.append(p_desc[i]);
		}
		ECOTrace.println(" Message output successful");
		JScrollPane jscrollpane = new JScrollPane(taDesc);
		errorPanel.add(jscrollpane);
	}

	//----------------------------------------------------------------------
	public void DefineBottomPanel()
	{
		bottomPanel = new JPanel();
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new  GridBagConstraints();
		bottomPanel.setLayout(gb);
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 30));

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		bOK = new CATJOvalButton(str_OK);

		bOK.addActionListener(this);
		bOK.setOpaque(false);

		bottomPanel.add(bOK);
	}

//    ----------------------------------------------------------------------
	public void actionPerformed(ActionEvent a)
	{
		// bOK is the only component this dialog registers itself with, so a click on it closes the
		// box.
		if(a.getSource().equals(bOK))
		{
			System.out.println("Ok");
			dispose();
		}
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

//    ----------------------------------------------------------------------
	//Permet de détruire la fenêtre s'il n'y a pas besoin de la rappeler.
	public void dispose()
	{
		// Reached from the OK handler and from any caller that closes the box. Both paths hide the
		// wait cursor before the window is released.
		ECOTrace.println("[TRYING TO SET TO DEFAULT_CURSOR]");
		CommonSupport.hideWaitingCursor();
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		getContentPane().removeAll();
		super.dispose();
	}
}
