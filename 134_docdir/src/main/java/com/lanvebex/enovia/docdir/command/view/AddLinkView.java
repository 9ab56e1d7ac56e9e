/*
 * Builds the panel in which the user picks the kind of link to create, using two mutually
 * exclusive radio buttons, each shown with an icon and a localized caption. The constructor stacks
 * a heading and the two option rows in one GridBagLayout column. getLinkInfo maps the current
 * choice to one of two int constants, and setLinkInfo presets the choice from a localized type
 * name.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Creates a view for the Create Link Command.
 *
 */
public class AddLinkView extends JPanel implements ViewInterface
{
    /**
     * Keeps the two option buttons exclusive, so selecting one deselects the other; getLinkInfo
     * relies on this to read a single choice.
     */
    private ButtonGroup startSelectionGroup = new ButtonGroup();
    /**
     * Codes returned by getLinkInfo: 1 for the associated option and 2 for the hierarchical one.
     */
    public static int ASSOCIATED_LINK = 1;
    public static int HIERARCHIAL_LINK = 2;
    private String message = null;

    /**
     * Images are loaded from the class root each time an instance is created; the two option icons
     * are built from the second and third.
     */
    final Image image = ImageLoader.loadImagefromClassRoot("Resources/GenericLinkNew.gif");
    final Image associmage = ImageLoader.loadImagefromClassRoot("Resources/PeerLinkNew.gif");
    final Image hierimage = ImageLoader.loadImagefromClassRoot("Resources/HierLink.gif");
    ImageIcon associcon = new ImageIcon(associmage) ;
    ImageIcon hiericon = new ImageIcon(hierimage) ;

    private JRadioButton assocOption = new JRadioButton("",false);
    /**
     * hierOption starts selected, so when both buttons are added to the group it becomes the
     * group's selection until the constructor selects assocOption.
     */
    private JRadioButton hierOption = new JRadioButton("",true);

	/**
	 * Creates a view for the Create Link Command.
	 *
	 */
	public AddLinkView()
	{
		ImageIcon icon = new ImageIcon(image) ;
		JLabel imageLabel = new JLabel(icon) ;
		JLabel comment = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("createLnkTag"));

		JPanel hierRadio = new JPanel();
		ImageIcon hiericon = new ImageIcon(hierimage) ;
		JLabel hierimageLabel = new JLabel(hiericon) ;
		JLabel hierComment = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("hierTag"));

		hierRadio.add(hierOption);
	    hierRadio.add(hierimageLabel);
	    hierRadio.add(hierComment);

		JPanel associRadio = new JPanel();
		ImageIcon associcon = new ImageIcon(associmage) ;
		JLabel associmageLabel = new JLabel(associcon) ;
		JLabel associComment = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("assocTag"));

		associRadio.add(assocOption);
	    associRadio.add(associmageLabel);
	    associRadio.add(associComment);

	    // Grouping happens before the explicit selection below, so selecting assocOption deselects
	    // hierOption and the view opens with the associated option chosen.
	    startSelectionGroup.add(assocOption);
        startSelectionGroup.add(hierOption);
        assocOption.setSelected(true);

        JPanel headingPanel = new JPanel();
        headingPanel.setLayout(new FlowLayout());
        headingPanel.add(comment);

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc ;

		this.setLayout(layout);

		// The heading goes in row 0 of a single column, anchored west with no stretching and
		// 4-pixel insets on every side.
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
		this.add(headingPanel) ;

		// Reusing the same constraints object is safe because setConstraints stores a copy; only
		// gridy changes, placing the hierarchical row at 1 and the associated row at 2.
		gbc.gridy = 1;
		layout.setConstraints(hierRadio,gbc) ;
		this.add(hierRadio) ;

		gbc.gridy = 2 ;
		layout.setConstraints(associRadio,gbc) ;
		this.add(associRadio) ;

		// Fixes the preferred size at 350 by 170 pixels for whatever container hosts the view.
		this.setPreferredSize(new Dimension(350, 170));
	}

	/**
	 * Returns a variable to indicate the type of link the user selected.
	 *
	 */
	public int getLinkInfo()
	{
	    // Any state other than assocOption selected yields HIERARCHIAL_LINK, so with the default
	    // selection this returns 1 (ASSOCIATED_LINK).
	    if (assocOption.isSelected() == true)
			return ASSOCIATED_LINK;
	    else
            return HIERARCHIAL_LINK;
	}

	public void setLinkInfo(String linkType)
	{
		// Only an exact, case-sensitive match with the localized attachassocType string selects
		// the associated option; every other value selects the hierarchical one, and a null
		// linkType throws NullPointerException.
		if(linkType.equals(EnoviaLanguage.DocumentDirectorRB.getString("attachassocType")))
		{
			assocOption.setSelected(true);
		}
		else
		{
			hierOption.setSelected(true);
		}
	}


	/**
	 * Returns the GUI component that represents the view.
	 *
	 */
	public Component getGUI()
	{
		return this;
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
