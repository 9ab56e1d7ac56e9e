package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class represents the view for the Create Sheet Command.
 *
 */
public class AddSheetView extends JPanel implements ViewInterface
{

	private JTextField tfDir;
	private JTextField sheetDesc;
    /**
     * The image path is looked up through DocumentData's "mandatoryGif" key, so the icon marks the
     * sheet number field as mandatory.
     */
    private final Image image = ImageLoader.loadImagefromClassRoot(DocumentData.getString("mandatoryGif"));

	/**
	 * Creates the view for the Create Sheet Command.
	 *
	 */
	public AddSheetView()
	{
		GridBagLayout layout = new GridBagLayout();

		this.setLayout(layout);

		ImageIcon icon = new ImageIcon(image) ;
        JLabel imageLabel = new JLabel(icon) ;
        // Row 0 holds three cells: the mandatory icon at column 0, the label at 1 and the number
        // field at 2. Row 1 leaves column 0 empty so its label lines up under the first label.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 1 ;
        gbc.gridheight = 1;
        gbc.insets = new Insets(10, 10, 10, 5) ;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        layout.setConstraints(imageLabel,gbc) ;
        this.add(imageLabel);

		JLabel l = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("enterShtNumTag"));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1 ;
		gbc.gridheight = 1;
		gbc.insets = new Insets(10, 5, 10, 10) ;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		layout.setConstraints(l,gbc) ;
		this.add(l);

		tfDir = new JTextField(5);
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1 ;
		gbc.gridheight = 1;
		gbc.insets = new Insets(10, 10, 10, 10) ;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		layout.setConstraints(tfDir,gbc) ;
		this.add(tfDir);

		JLabel l1 = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("enterShtDescTag"));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1 ;
		gbc.gridheight = 1;
		gbc.insets = new Insets(10, 10, 10, 10) ;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		layout.setConstraints(l1,gbc) ;
		this.add(l1);

		sheetDesc = new JTextField(40);
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		// Only the description field has horizontal weight, so extra width goes to it while the
		// five-column number field keeps its preferred size.
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1 ;
		gbc.gridheight = 1;
		gbc.insets = new Insets(10, 10, 10, 10) ;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		layout.setConstraints(sheetDesc,gbc) ;
		this.add(sheetDesc);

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
	 * Returns the text in the sheet number field the user specified.
	 */
	public String getText()
	{
		// Returns the sheet number text as typed; it is not trimmed or checked here.
		return tfDir.getText();
	}

	/**
	 * Sets the text of the sheet number field.
	 */
	public void setText(String text)
	{
		tfDir.setText(text);
	}


	/**
	 * Returns the text in the sheet description field the user specified.
	 */
	public String getText1()
	{
		// Returns the description text as typed, possibly empty.
		return sheetDesc.getText();
	}

	/**
	 * When this method is called it does nothing but must be implemented
	 * since this class implements the ViewInterface interface.
	 *
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
	}

	public void setDesc(String desc)
	{
		sheetDesc.setText(desc);
	}
}
