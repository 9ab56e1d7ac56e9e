/*
 * Shows a dialog over the application's main frame that asks whether to clear everything or only
 * the selection. The constructor builds a panel with an icon-and-message heading above two grouped
 * radio buttons and places it in the dialog's center. Callers read the choice from the public
 * clearAll and clearSelection fields.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;

public class ClearCommandView extends OKCancelCommandDialog
{
	/**
	 * Assigned by createPanel during construction. clearAll starts selected, and the shared
	 * ButtonGroup keeps at most one of the two buttons selected.
	 */
	public CATJRadioButton clearAll;
	public CATJRadioButton clearSelection;
	private final Image image = ImageLoader.loadImagefromClassRoot(DocumentData.getString("clearGif"));
	private final String iMsg = EnoviaLanguage.DocumentDirectorRB.getString("clearInfoMsg");

	public ClearCommandView()
	{
		super(CommonSupport.getMainFrame(),EnoviaLanguage.DocumentDirectorRB.getString("clearDlgTitle"));

		// The content panel is built right after the superclass constructor, so both radio-button
		// fields are set before this constructor returns.
		getContentPane().add(createPanel(), BorderLayout.CENTER);
		// OKButton comes from the superclass; these calls turn on its focus and border painting.
		OKButton.setFocusPainted(true);
		OKButton.setBorderPainted(true);
	}

	private CATJPanel createPanel()
	{

		CATJPanel checkPanel = new CATJPanel();
		GridBagLayout layout = new GridBagLayout() ;
		GridBagConstraints gbc ;
		checkPanel.setLayout(layout);

		ButtonGroup startSelectionGroup = new ButtonGroup();
		clearAll = new CATJRadioButton(EnoviaLanguage.DocumentDirectorRB.getString("clearAll"),true);
		clearSelection = new CATJRadioButton(EnoviaLanguage.DocumentDirectorRB.getString("clearSelection"),false);

		startSelectionGroup.add(clearAll);
		startSelectionGroup.add(clearSelection);

		CATJLabel info = new CATJLabel(iMsg);

		ImageIcon icon = new ImageIcon(image) ;
		CATJLabel jLabel = new CATJLabel( icon );

		// to display information message
		CATJPanel headingPanel = new CATJPanel();
		headingPanel.setLayout(new FlowLayout());
		headingPanel.add(jLabel);
		headingPanel.add(info);

		gbc = new GridBagConstraints() ;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1 ;
		gbc.gridheight = 1;
		gbc.insets = new Insets(4, 4, 4, 4) ;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		layout.setConstraints(headingPanel,gbc) ;
		checkPanel.add(headingPanel) ;

		// The same constraints object is reused because setConstraints copies it; only the row
		// changes, giving the heading, clearAll and clearSelection rows 0, 1 and 2.
		gbc.gridy = 1;
		layout.setConstraints(clearAll,gbc) ;
		checkPanel.add(clearAll) ;

		gbc.gridy = 2;
		layout.setConstraints(clearSelection,gbc) ;
		checkPanel.add(clearSelection) ;

		checkPanel.setPreferredSize(new Dimension(250, 150));
		// Requests layout and painting of the panel with its 250 by 150 preferred size.
		checkPanel.revalidate();
		checkPanel.repaint();

		return checkPanel ;
	}
}
