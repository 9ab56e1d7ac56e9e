/*
 * Builds a Swing panel with two tabs for picking or defining a numbering prefix: one tab holds a
 * non-editable combo box of existing prefixes, the other holds text fields for a new prefix, a
 * start number and an increment size. Callers read the user's input straight from the public
 * fields, fill the combo box through fillPrefix before showing it, and embed the panel through
 * getGUI.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class AutoNumGenView extends JPanel
{
	public JTabbedPane		 tabbedPanel    = new JTabbedPane(	JTabbedPane.TOP);
	JPanel              		 mPanel         = new JPanel();
	JPanel              		 nPanel         = new JPanel();
	/**
	 * The tab gets this scroll pane rather than nPanel itself, so the entry fields scroll if the
	 * tab is too small.
	 */
	JScrollPane         		 generalScrollPane = new JScrollPane(	nPanel);

	JLabel              		 selectLabel    = new JLabel(		EnoviaLanguage.DocumentDirectorRB.getString("SelectPrefix"));
	 public JComboBox    		 selectCBox     = new JComboBox();
	JLabel              		 newPrefixLabel = new JLabel(		EnoviaLanguage.DocumentDirectorRB.getString("EnterNewPrefix"));
	JLabel              		 startNumLabel = new JLabel(		EnoviaLanguage.DocumentDirectorRB.getString("StartNumber"));
	JLabel              		 incSizeLabel  = new JLabel(		EnoviaLanguage.DocumentDirectorRB.getString("IncrementSize"));
 	/**
 	 * These three fields stay null until the constructor creates them.
 	 */
 	public JTextField   		 newPrefixField ;
	public JTextField   		 startNumField;
	public JTextField   		 incSizeField ;

	private String			CPTabTitle    = VpmLanguage.InsertPanelCommandRB.getString("createTab_Title");
	private String			SPTabTitle    = VpmLanguage.InsertPanelCommandRB.getString("existTab_Title");

	public AutoNumGenView()
	{
		GridBagLayout gblLO = new GridBagLayout();
		mPanel.setLayout(gblLO);

		// One constraints object is reused for every component; setConstraints stores a copy, so
		// later edits do not move components already placed.
		GridBagConstraints gbcTF = new GridBagConstraints();
		gbcTF.gridx            = 0;
		gbcTF.gridy            = 0;

		gbcTF.weightx          = 0.0;
		gbcTF.weighty          = 0.0;
		gbcTF.gridwidth        = 1;
		gbcTF.gridheight       = 1;
		gbcTF.insets           = new Insets(10,10,5,5);
		gbcTF.anchor           = GridBagConstraints.WEST;
		gbcTF.fill             = GridBagConstraints.NONE;

		gblLO.setConstraints(selectLabel, gbcTF);
		mPanel.add(selectLabel);

		this.selectCBox.setEditable(false);

		// The combo box spans columns 1 and 2 and stretches horizontally, while its label keeps
		// its natural width.
		gbcTF.gridx          = 1;
		gbcTF.gridwidth      = 2;
		gbcTF.insets         = new Insets(10,5,5,10);
		gbcTF.fill           = GridBagConstraints.HORIZONTAL;
		gblLO.setConstraints(selectCBox, gbcTF);
		mPanel.add(selectCBox);
		
		this.tabbedPanel.add(SPTabTitle, mPanel);

		// Both panels share one GridBagLayout, which works because the layout keys its constraints
		// by component.
		nPanel.setLayout(gblLO);


		// gridy is still 0 from the first panel, so the new-prefix row starts at the top of
		// nPanel.
		gbcTF.gridx          = 0;
		gbcTF.gridwidth      = 1;
		gbcTF.insets         = new Insets(5,5,5,5);
		gbcTF.fill           = GridBagConstraints.NONE;
		gblLO.setConstraints(newPrefixLabel, gbcTF);

		nPanel.add(newPrefixLabel);
		this.newPrefixField = new JTextField(10);

		gbcTF.gridx          = 1;
		gblLO.setConstraints(this.newPrefixField, gbcTF);
		nPanel.add(this.newPrefixField);

		gbcTF.gridx          = 0;
		gbcTF.gridy          = 1;
		gblLO.setConstraints(startNumLabel, gbcTF);
		nPanel.add(startNumLabel);

		this.startNumField = new JTextField(10);
		// The default is set as text, so the leading zeros stay visible.
		this.startNumField.setText("0001");
		gbcTF.gridx          = 1;
		gblLO.setConstraints(this.startNumField, gbcTF);
		nPanel.add(this.startNumField);

		gbcTF.gridx          = 0;
		gbcTF.gridy          = 2;
		gblLO.setConstraints(incSizeLabel, gbcTF);

		nPanel.add(incSizeLabel);

		this.incSizeField = new JTextField(10);
		this.incSizeField.setText("1");
		gbcTF.gridx          = 1;
		gblLO.setConstraints(incSizeField, gbcTF);
		nPanel.add(incSizeField);



		this.newPrefixLabel.setRequestFocusEnabled(false);
		this.startNumLabel.setRequestFocusEnabled(false);
		this.incSizeLabel.setRequestFocusEnabled(false);
		// Tabbing moves from the prefix field to the start number and then to the increment size.
		this.newPrefixField.setNextFocusableComponent(this.startNumField);
		this.startNumField.setNextFocusableComponent(this.incSizeField);

		// The existing-prefix tab was added first, so it comes before this creation tab.
		this.tabbedPanel.add(CPTabTitle, generalScrollPane);

		add(tabbedPanel);

	 }


	public void fillPrefix(String sPrefixList , String sSelectPrefix )
	{
	  	this.selectCBox.removeAllItems();
	  	// The blank first entry lets the box show no prefix when nothing is selected.
	  	this.selectCBox.addItem("");
	  
	  	// StringTokenizer skips empty tokens, so "A,,B" adds only A and B; spaces around names are
	  	// kept.
	  	java.util.StringTokenizer tokens = new java.util.StringTokenizer(sPrefixList,",");
	  	while (tokens.hasMoreTokens())                    
	  	{         
		    String prefix = (String)tokens.nextToken();          
			this.selectCBox.addItem(prefix);      
		}
	  
	  	// Blank input keeps the blank entry selected; the untrimmed value is matched, and a value
	  	// not in the list leaves the selection unchanged because the box is not editable.
	  	if (sSelectPrefix != null && sSelectPrefix.trim().length() > 0 ) 	   
		   this.selectCBox.setSelectedItem(sSelectPrefix);
    }
    
  
  	public Component getGUI()
  	{
	    // The panel itself is the component handed to the caller.
	    return this;
	     
	}

}
