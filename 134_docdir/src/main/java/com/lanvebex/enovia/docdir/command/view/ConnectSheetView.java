package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Creates a view for the Connect Sheet Command.
 *
 */
public class ConnectSheetView extends JPanel implements ViewInterface
{
	private JTextField tfDir = new JTextField();
	private JComboBox listTocs;

	/**
	 * Creates a view for the Connect Sheet Command.
	 *
	 */
	public ConnectSheetView(Vector tocs)
	{
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc;

		this.setLayout(layout);

		JLabel l = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("selectTOCTag"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1 ;
		gbc.gridheight = 1;
		gbc.insets = new Insets(10, 10, 10, 10) ;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE ;
		layout.setConstraints(l,gbc) ;
		this.add(l);

		listTocs = new JComboBox();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1 ;
		gbc.gridheight = 1;
		gbc.insets = new Insets(10, 10, 10, 10) ;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		layout.setConstraints(listTocs, gbc);
		Enumeration e = tocs.elements();
	    while(e.hasMoreElements())
		{
	    	listTocs.addItem((String)e.nextElement());
		}

		this.add(listTocs);

		this.setPreferredSize(new Dimension(350, 100));
	}

	/**
	 * Returns the GUI component that represents the view.
	 */
	public Component getGUI()
	{
		return this;
	}

	/**
	 * Returns the text of tfDir, which is not shown in this view and so stays empty.
	 */
	public String getText()
	{
		return tfDir.getText();
	}

	/**
	 * Returns null when tocs was empty.
	 */
	public String getSelectedToc()
	{
		return (String)listTocs.getSelectedItem();
	}

	/**
	 * When this method is called it does nothing but must be implemented
	 * since this class implements the ViewInterface interface.
	 *
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
	}
}
