/*
 * Builds a Swing panel for importing sessions, with a repository path combo box, a directory-only
 * file chooser and its browse button, a read-only field for the current path, a multi-select
 * session list, a vault combo box and two action buttons, all placed with one GridBagLayout. The
 * components are public fields, and the panel adds no listeners to the buttons or the chooser, so
 * any action on them is wired by the caller. The panel itself listens only to the session list,
 * enabling both action buttons while a session is selected and disabling them when none is.
 * setVaultList swaps the default vault entry for real names, and getGUI hands the panel itself to
 * its container.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * View for the ImportFromEpic command
 */
public class ImportFromEpicView extends JPanel implements ViewInterface, ListSelectionListener
{
	public CATJOvalButton btnCommit;
	public CATJOvalButton btnDontCommit;
	public JList sessionsList;
	public JScrollPane scrollList;
	public JComboBox pathComboBox = null;
	public CATJOvalButton btnPathChooser;
	public JTextField pathSessionRepositoryTextField = null;
	public JFileChooser pathChooser = null;
	public JComboBox vaultComboBox;
	
    /**
     * Lays out rows 1, 3, 4, 6, 7, 8, 9 and 10 in columns 0 and 1; GridBagLayout gives unused row
     * numbers no height, so the gaps in the numbering add no empty space.
     */
    public ImportFromEpicView() {
        super();

        Component component = null;
        final GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints c = null;

        // Creation of the panel
        this.setLayout(gbl);

        // Label : Enter the path to the existing Epic Session Repository
        JLabel existingPathSessionRepositoryLabel = new JLabel(
        		EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicExistingPathSessionRepository"));             
        // Each component gets a new GridBagConstraints object, so no setting made for one
        // component carries over to the next.
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(10, 10, 10, 10);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;

        gbl.setConstraints(existingPathSessionRepositoryLabel, c);                    

        this.add(existingPathSessionRepositoryLabel);
        
        // Combo Box for the session repository path
	    pathComboBox = new JComboBox();
	    
	    c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(10, 10, 10, 10);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;

        gbl.setConstraints(pathComboBox, c);
  
        this.add(pathComboBox);
        
        // File Chooser
        pathChooser = new JFileChooser();
        // DIRECTORIES_ONLY lets the chooser return only folders, which matches a repository path
        // rather than a single file.
        pathChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        
        // Button : browse the file system
        btnPathChooser = new CATJOvalButton(
        		EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicBtnPathFileChooser"));
        
        
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 3;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(10, 10, 10, 10);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;

        gbl.setConstraints(btnPathChooser, c);
  
        this.add(btnPathChooser);
        
        
	    JLabel currentPathSessionRepositoryLabel = new JLabel(
	    		EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCurrentPathSessionRepository"));             
	    c = new GridBagConstraints();
	    c.gridx = 0;
	    c.gridy = 4;
	    c.weightx = 0;
	    c.weighty = 0;
	    c.gridwidth = 1;
	    c.gridheight = 1;
	    c.insets = new Insets(10, 10, 10, 10);
	    c.anchor = GridBagConstraints.WEST;
	    c.fill = GridBagConstraints.NONE;

	    gbl.setConstraints(currentPathSessionRepositoryLabel, c);                    

	    this.add(currentPathSessionRepositoryLabel);
	        
	    pathSessionRepositoryTextField = new JTextField(20);
	    // Disabled so the user cannot type into it; it only displays the current repository path.
	    pathSessionRepositoryTextField.setEnabled(false);
	    
	    c = new GridBagConstraints();
	    c.gridx = 1;
	    c.gridy = 4;
	    c.weightx = 0;
	    c.weighty = 0;
	    c.gridwidth = 1;
	    c.gridheight = 1;
	    c.insets = new Insets(10, 10, 10, 10);
	    c.anchor = GridBagConstraints.WEST;
	    c.fill = GridBagConstraints.NONE;

	    gbl.setConstraints(pathSessionRepositoryTextField, c);  
      
	    this.add(pathSessionRepositoryTextField);

        // Label : Select a session, then select the context and launch the import
        JLabel labelSelectCloseImport = new JLabel(
        		EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicSelectCloseImport"));             
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 6;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(10, 10, 10, 10);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;

        gbl.setConstraints(labelSelectCloseImport, c);                    

        this.add(labelSelectCloseImport);
        
        // List of the sessions
        sessionsList = new JList();
        // Registering the panel as the listener makes valueChanged run on every selection change,
        // which is what enables or disables the two buttons.
        sessionsList.addListSelectionListener(this);
        sessionsList.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        scrollList = new JScrollPane(sessionsList);
        scrollList.setBorder(
        		BorderFactory.createLineBorder(Color.black));
        // Explicit scroll bars are installed, replacing the ones JScrollPane creates by default.
        scrollList.setHorizontalScrollBar(new JScrollBar(JScrollBar.HORIZONTAL));
        scrollList.setVerticalScrollBar(new JScrollBar());
        
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 7;
        // The list is the only component with weight 1.0 on both axes and fill BOTH, so it takes
        // all extra space when the panel grows, while every other component stays at its preferred
        // size.
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(10, 10, 10, 10);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;

        gbl.setConstraints(scrollList, c);
  
        this.add(scrollList);
        
        // Combo Box : select your vault
        JLabel labelSelectVault = new JLabel(
        		EnoviaLanguage.DocumentDirectorRB.getString("selectVault"));             
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 8;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(10, 10, 10, 10);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;

        gbl.setConstraints(labelSelectVault, c);                    

        this.add(labelSelectVault);
        
	    // Starts with one default entry, so the combo box always has an item to show before
	    // setVaultList is called.
	    vaultComboBox = new JComboBox();
	    
	    // Default vault entry until a vault list is set
	    vaultComboBox.addItem(EnoviaLanguage.getDocMessage("chinv_defvault"));
        
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 8;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(10, 10, 10, 10);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;

        gbl.setConstraints(vaultComboBox, c);
  
        this.add(vaultComboBox);

        // Bouton "Don't Import"
        btnDontCommit = new CATJOvalButton(
        		EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicBtnDontCommit"));
        
        
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 9;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(10, 10, 10, 10);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;

        gbl.setConstraints(btnDontCommit, c);
  
        this.add(btnDontCommit);
        
        // Bouton "Import documents"
        btnCommit = new CATJOvalButton(
        		EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicBtnCommit"));
        
        
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 10;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(10, 10, 10, 10);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;

        gbl.setConstraints(btnCommit, c);
  
        this.add(btnCommit);
                
    }
    
    
/* (non-Javadoc)
     * @see com.lanvebex.catweb.base.catlet.view.ViewInterface#getGUI()
     */
    public Component getGUI() {
        // The panel is its own GUI component, so the container receives this same instance.
        return this;
    }

   
    /* (non-Javadoc)
     * @see com.lanvebex.catweb.base.catlet.view.ViewInterface#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent arg0) {

    }
    
	public void valueChanged(ListSelectionEvent e) {
		// Events still marked as adjusting, such as those during a mouse drag, are skipped, so the
		// buttons are toggled once per finished selection change.
		if ( !e.getValueIsAdjusting() ) {
			// getSelectedIndex returns the lowest selected index, or -1 when nothing is selected,
			// so with multiple selection any selected row enables both buttons. Until the first
			// event the buttons keep the enabled state they were created with.
			if (sessionsList.getSelectedIndex() != -1) {
				btnCommit.setEnabled(true);
				btnDontCommit.setEnabled(true);
			} else {
				btnCommit.setEnabled(false);
				btnDontCommit.setEnabled(false);
			}
		}
	}
		
	public void setVaultList(String[] vaultNames) {
			// A null array leaves the current items, including the default entry, in place, while
			// an empty array clears the combo box and leaves it with no items.
			if (vaultNames == null) return;
			// Clearing first makes each call replace the list instead of appending; calling twice
			// with {"A", "B"} leaves two items, not four, and also removes the default entry.
			vaultComboBox.removeAllItems();
			for (int i=0;i<vaultNames.length;i++) {
				vaultComboBox.addItem(vaultNames[i]);
			}
	}
}
