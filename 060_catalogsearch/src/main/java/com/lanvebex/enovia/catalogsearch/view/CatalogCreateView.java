package com.lanvebex.enovia.catalogsearch.view;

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
import javax.swing.SwingConstants;

/**
 * <p>Title: Default View for the new chapter creation</p>
 * <p>Description: The class which chain directly the creationController and allow a new chapter creation</p>
 */
public class CatalogCreateView extends JPanel implements ViewInterface {

    public JTextField tfDir;
    private static final String chapName = EnoviaLanguage.getCatalogString("ChapterCreateLabel") ;
    //
    // Icon marking mandatory fields
    //
    private final Image image = ImageLoader.loadImagefromClassRoot(DocumentData.getString("mandatoryGif"));
    /**
     * The icon marks the chapter name label as mandatory.
     */
    ImageIcon icon = new ImageIcon(image);

    /**
     * Constructor
     */
    public CatalogCreateView() {
        
        GridBagLayout gridbag = new GridBagLayout();
        this.setLayout(gridbag);
        
        // The label of the chapter
        JLabel labelChapter = new JLabel(chapName,icon,SwingConstants.TRAILING); 
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(10,10,10,10);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(labelChapter,c);
        this.add(labelChapter);
    
        // The textfield used to enter the Chapter name
        tfDir = new JTextField(20);
        // Weight 1.0 lets the text field take all extra horizontal space when the panel is
        // resized.
        GridBagConstraints c2 = new GridBagConstraints();

        c2.gridx = 1;
        c2.gridy = 0;
        c2.weightx = 1.0;
        c2.weighty = 0.0;        
        c2.gridwidth = 1;
        c2.gridheight = 1;
        c2.insets = new Insets(10,10,10,10);
        c2.anchor = GridBagConstraints.WEST;
        c2.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(tfDir, c2);
        // Lets setFocus move keyboard focus to the field.
        tfDir.setRequestFocusEnabled(true);
        this.add(tfDir);
        this.setPreferredSize(new Dimension(350, 100));
    }
    
    /**
     * Method to get the Panel
     * @return Component - the component corresponding to this view
     */

    
    public Component getGUI() {
        return this;
    }

    /**
     * Method to get the entered chapter name
     * @return String - the input text
     */
    public String getText() {
        return tfDir.getText();
    }

    /**
     * Not needed in this case
     * @param evt PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent evt) {        
    }
    
    /**
     * Method to set a String for the chapter
     * @param s Value to set
     **/
    public void setText(String s){
        // Replaces any text the user has entered.
        tfDir.setText(s);
    }
    
    
    /**
     * Setting focus of this view.
     */
    public void  setFocus() {
        tfDir.requestFocus();
    }
 }
