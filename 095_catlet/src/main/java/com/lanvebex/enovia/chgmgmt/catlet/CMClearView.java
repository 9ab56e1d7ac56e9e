/*
 * Builds a Swing panel with two mutually exclusive radio buttons, clear all or clear the
 * selection, stacked in one column with clear all preselected. The panel is its own GUI and
 * ignores property changes, so callers read the choice from the two public buttons.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CMClearView extends JPanel
                    implements ViewInterface
{
	/**
	 * Public so callers can test isSelected on either button once the user has chosen.
	 */
	public JRadioButton clearAll = null;
	public JRadioButton clearSelection = null;

	public CMClearView()
	{
		GridBagLayout gl = new GridBagLayout();
		this.setLayout(gl);

		// The group makes the buttons exclusive, so selecting one deselects the other.
		ButtonGroup buttonGroup = new ButtonGroup();

		clearAll = new JRadioButton(EnoviaLanguage.ChangeManagementRB.getString("clearAll"), true);
		clearSelection = new JRadioButton(EnoviaLanguage.ChangeManagementRB.getString("clearSelection"), false);

		buttonGroup.add(clearAll);
		buttonGroup.add(clearSelection);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(10,10,10,10);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;

		gl.setConstraints(clearAll, gbc);
		this.add(clearAll);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// Row 1 places this button directly under clear all, with the same left anchor and
		// padding.
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(10,10,10,10);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;

		gl.setConstraints(clearSelection, gbc);
		this.add(clearSelection);

		this.setPreferredSize(new Dimension(350, 100));
	}


	/**
	 * Left empty, so changes to watched properties never update this view.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{

	}
	public Component getGUI()
	{
		return this;
	}
}
