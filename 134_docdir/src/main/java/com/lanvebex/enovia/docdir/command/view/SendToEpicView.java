/*
 * Builds a Swing form panel for choosing a path and sending or committing, laid out on one
 * GridBagLayout with two columns. The constructor creates every component once and places each on
 * its grid cell, using text looked up by key from EnoviaLanguage.DocumentDirectorRB. Most
 * components sit in public fields so outside code can read and wire them, while the red warning
 * label is private and starts hidden. Only showAlreadySendToMessage and hideAlreadySendToMessage
 * change its visibility, and getGUI returns the panel itself.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Basic view.
 */
public class SendToEpicView extends JPanel implements ViewInterface {

	/**
	 * Public so code outside the view can attach listeners to the buttons and read the path fields
	 * directly.
	 */
	public CATJOvalButton btnSendToEpic;
	public CATJOvalButton btnCommit;
	public CATJOvalButton btnDontCommit;
	/**
	 * Private warning label, reached only through the show and hide methods below; it is non-null
	 * once the constructor has run.
	 */
	private JLabel AlreadySendTo = null;
	public JComboBox pathComboBox = null;
	public CATJOvalButton btnPathChooser;
	public JTextField pathSessionRepositoryTextField = null;
	public JFileChooser pathChooser = null;

/**
 * View contructor.
 */
public SendToEpicView () {
      JLabel itemTmp = null;

      //Layout
      GridBagLayout layout = new GridBagLayout();
      this.setLayout(layout);

      //Path
      itemTmp = new JLabel (EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicExistingPathSessionRepository"));
      // Each component gets a fresh constraints object, so no setting leaks from one cell to the
      // next.
      GridBagConstraints pConstraints = new GridBagConstraints();
      pConstraints.gridx = 0;
      // Rows used are 1, 3, 4, 6, 7, 8 and 10. GridBagLayout gives empty rows zero height, so
      // these gaps in gridy add no space.
      pConstraints.gridy = 1;
      pConstraints.weightx = 0;
      pConstraints.weighty = 0;
      pConstraints.gridwidth = 1;
      pConstraints.gridheight = 1;
      // Ten pixels on every side, so two neighbouring components end up 20 pixels apart.
      pConstraints.insets = new Insets (10, 10, 10, 10);
      pConstraints.anchor = GridBagConstraints.WEST;
      pConstraints.fill = GridBagConstraints.NONE;
    layout.setConstraints (itemTmp, pConstraints);
    add (itemTmp);

    pathComboBox = new JComboBox();
    pConstraints = new GridBagConstraints();
    pConstraints.gridx = 1;
    pConstraints.gridy = 1;
    pConstraints.weightx = 0;
    pConstraints.weighty = 0;
    pConstraints.gridwidth = 1;
    pConstraints.gridheight = 1;
    pConstraints.insets = new Insets (10, 10, 10, 10);
    pConstraints.anchor = GridBagConstraints.WEST;
    pConstraints.fill = GridBagConstraints.NONE;
  layout.setConstraints (pathComboBox, pConstraints);
  add (pathComboBox);
  
  pathChooser = new JFileChooser();
  // Limits the chooser to directories. The chooser is never added to the panel; it is only held in
  // a public field.
  pathChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

  // Placed in column 0 of row 3, under the label, not next to the combo box.
  btnPathChooser = new CATJOvalButton(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicBtnPathFileChooser"));
  pConstraints = new GridBagConstraints();
  pConstraints.gridx = 0;
  pConstraints.gridy = 3;
  pConstraints.weightx = 0;
  pConstraints.weighty = 0;
  pConstraints.gridwidth = 1;
  pConstraints.gridheight = 1;
  pConstraints.insets = new Insets (10, 10, 10, 10);
  pConstraints.anchor = GridBagConstraints.WEST;
  pConstraints.fill = GridBagConstraints.NONE;
layout.setConstraints (btnPathChooser, pConstraints);
add (btnPathChooser);

//Path current Session Repository
itemTmp = new JLabel (EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCurrentPathSessionRepository"));
pConstraints = new GridBagConstraints();
pConstraints.gridx = 0;
pConstraints.gridy = 4;
pConstraints.weightx = 0;
pConstraints.weighty = 0;
pConstraints.gridwidth = 1;
pConstraints.gridheight = 1;
pConstraints.insets = new Insets (10, 10, 10, 10);
pConstraints.anchor = GridBagConstraints.WEST;
pConstraints.fill = GridBagConstraints.NONE;
layout.setConstraints (itemTmp, pConstraints);
add (itemTmp);

// Twenty columns sets the field's preferred width, since fill is NONE and the grid will not
// stretch it.
pathSessionRepositoryTextField = new JTextField(20);
// Disabled so the user cannot type the current repository path; the field only shows what other
// code writes into it.
pathSessionRepositoryTextField.setEnabled(false);
pConstraints = new GridBagConstraints();
pConstraints.gridx = 1;
pConstraints.gridy = 4;
pConstraints.weightx = 0;
pConstraints.weighty = 0;
pConstraints.gridwidth = 1;
pConstraints.gridheight = 1;
pConstraints.insets = new Insets (10, 10, 10, 10);
pConstraints.anchor = GridBagConstraints.WEST;
pConstraints.fill = GridBagConstraints.NONE;
    layout.setConstraints (pathSessionRepositoryTextField, pConstraints);
    add (pathSessionRepositoryTextField);

  //Send to Epic button
	btnSendToEpic = new CATJOvalButton(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicBtnSendToEpic"));
		pConstraints = new GridBagConstraints();
	  pConstraints.gridx = 0;
	  pConstraints.gridy = 6;
	  pConstraints.weightx = 0;
	  pConstraints.weighty = 0;
	  pConstraints.gridwidth = 1;
	  pConstraints.gridheight = 1;
	  pConstraints.insets = new Insets (10, 10, 10, 10);
	  pConstraints.anchor = GridBagConstraints.WEST;
	  pConstraints.fill = GridBagConstraints.NONE;
	layout.setConstraints (btnSendToEpic, pConstraints);
	    add (btnSendToEpic);
	    
	//Don't commit button
	btnDontCommit = new CATJOvalButton(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicBtnDontCommit"));
	pConstraints = new GridBagConstraints();
	pConstraints.gridx = 0;
	pConstraints.gridy = 7;
	pConstraints.weightx = 0;
	pConstraints.weighty = 0;
	pConstraints.gridwidth = 1;
	pConstraints.gridheight = 1;
	pConstraints.insets = new Insets (10, 10, 10, 10);
	pConstraints.anchor = GridBagConstraints.WEST;
	pConstraints.fill = GridBagConstraints.NONE;
	layout.setConstraints (btnDontCommit, pConstraints);
	add (btnDontCommit);
  //Commit button
	btnCommit = new CATJOvalButton(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicBtnCommit"));
	pConstraints = new GridBagConstraints();
	pConstraints.gridx = 0;
	pConstraints.gridy = 8;
	pConstraints.weightx = 0;
	pConstraints.weighty = 0;
	pConstraints.gridwidth = 1;
	pConstraints.gridheight = 1;
	pConstraints.insets = new Insets (10, 10, 10, 10);
	pConstraints.anchor = GridBagConstraints.WEST;
	pConstraints.fill = GridBagConstraints.NONE;
	layout.setConstraints (btnCommit, pConstraints);
	    add (btnCommit);
	    
  //Already Send To
	AlreadySendTo = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicAlreadySendTo"));
	// Keeps the label's font family and makes it bold and ten points larger, so a 12-point font
	// becomes 22-point.
	AlreadySendTo.setFont(new Font(AlreadySendTo.getFont().getName(), Font.BOLD, AlreadySendTo.getFont().getSize()+10) );
	AlreadySendTo.setForeground(Color.red);
	pConstraints = new GridBagConstraints();
	pConstraints.gridx = 0;
	pConstraints.gridy = 10;
	pConstraints.weightx = 0;
	pConstraints.weighty = 0;
	// Spans both columns so the wide warning text does not widen column 0 on its own and push the
	// right-hand components away.
	pConstraints.gridwidth = 2;
	pConstraints.gridheight = 1;
	pConstraints.insets = new Insets (10, 10, 10, 10);
	pConstraints.anchor = GridBagConstraints.WEST;
	pConstraints.fill = GridBagConstraints.NONE;
	layout.setConstraints (AlreadySendTo, pConstraints);
	add (AlreadySendTo);
	
	// Hidden as the last step, so the panel first appears without the warning. GridBagLayout skips
	// invisible components, so row 10 takes no space while hidden.
	hideAlreadySendToMessage();
  }


  /* (non-Javadoc)
   * @see com.lanvebex.catweb.base.catlet.view.ViewInterface#getGUI()
   */
  public Component getGUI() {

    // The panel is its own GUI, so callers add this same object to their container.
    return this;
  }

  /* (non-Javadoc)
   * @see com.lanvebex.catweb.base.catlet.view.ViewInterface#propertyChange(java.beans.PropertyChangeEvent)
   */
  public void propertyChange(PropertyChangeEvent arg0) {
	  
  }

/**
 * Makes the warning visible; it then takes space in row 10 of the layout.
 */
public void showAlreadySendToMessage() {
	AlreadySendTo.setVisible(true);
}

/**
 * Hides the warning again; the constructor also calls this so the label starts hidden.
 */
public void hideAlreadySendToMessage() {
	AlreadySendTo.setVisible(false);
}
  
}
