/*
 * Builds a Swing panel where the user sets up an import or export exchange, and sends each choice
 * to registered ExScriptMgrEventListener objects as a typed ExScriptMgrEvent. The constructor lays
 * out five titled sub-panels in one column: exchange kind, object, partner group, files and
 * report. The view listens to its own widgets, so actionPerformed, focusLost and the three
 * OpenFileCommand callbacks all end in fireExScriptMgrEvent. Data comes back in through
 * propertyChange, which fills the group and partner combo boxes, shows error text and reports a
 * finished synchronous run. Callers read the current settings through getExchangeData,
 * getLaunchMode and validateSave.
 */
package com.lanvebex.enovia.supplier_chain.catlet.view;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.OpenFileCommand;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.swing.CATButtonGroup;
import com.lanvebex.catweb.base.swing.CATJCheckBox;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJList;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.CATJTextArea;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.ExScriptMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.ExScriptMgrEventListener;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.text.JTextComponent;

/**
 * One instance both raises and handles the events here: it is the listener for its own buttons,
 * combo boxes and text fields, for the file-chooser commands it starts, and for the property
 * changes sent to it.
 */
public class ExScriptMgrView extends CATJPanel implements ViewInterface, PropertyChangeListener, 
                                                          ActionListener, FocusListener, FilesListener { 
	
	// --------------------- Attributes of this class ---------------------
	
	private CATJPanel    exScriptMgrPanel;

	// Attribute of panel exchange kind
	private CATJPanel    panelExchangeKind;	
	
	// Attribute of panel partnerGroup	
	private CATJPanel    panelPartnerGroup;	
	
	// Attribute of panel exchange file	
	private CATJPanel    panelExchangeFile;
	
	// Attribute of panel exchange object	
	private CATJPanel    panelExchangeObject;

	// Attribute of panel report info	
	private CATJPanel    panelReportInfo;
	
	// Attributes disposed of in panel panelExchangeKind (PANEL1)
	private CATJRadioButton exportRadioButton;
	private CATJRadioButton importRadioButton;
	
	// Attributes disposed of in panel panelExchangeObject (PANEL2)
	private CATJLabel objectIDLabel;
	private CATJLabel objectTypeLabel;
	private CATJTextField objectIDTextField;
	private CATJTextField objectTypeTextField; 
	private CATJOvalButton chooseObjectButton;
		
    // Attributes disposed of in panels panelPartnerGroup (PANEL3) and panelExchangeFile (PANEL4)	
	private CATJComboBox exchangeGroupBox;
	private CATJComboBox exchangePartnerBox;
	private CATJComboBox auxEngineBox;
   private CATJCheckBox LaunchCheckBox;
   private CATJCheckBox SyncCheckBox;
   private CATJLabel exchangeFileLocationLabel;

	// Attributes disposed of in panel panelExchangeFile (PANEL4)	
	private CATJTextField exchangeFileTextField;
	private CATJOvalButton aBrowse;
	private CATJTextField scriptFileTextField;
	private CATJOvalButton bBrowse;
    private CATJOvalButton executeButton;
	
	/**
	 * Holds the export and import radio buttons together; the chosen mode is still tracked
	 * separately in exchangeKind by actionPerformed.
	 */
	private CATButtonGroup radioCATButtonGroup;

	// Attributes disposed of in panel panelReportInfo (PANEL5)	
	private CATJTextField reportIDTextField;
	private CATJTextField reportPathTextField;
	private CATJOvalButton reportBrowse;
	private CATJTextField  reportFormatTextField;
	private CATJRadioButton reportDisplayRadioButton;



		
	// Tools
	private Vector listeners;	
	private String DisplayedDirectoryName;	
	/**
	 * Each browse button puts a new OpenFileCommand in its own field. The file callbacks compare
	 * the event source with these fields by identity, so events from a command replaced by a later
	 * click match nothing and are ignored.
	 */
	private OpenFileCommand cmd = null; 
	private OpenFileCommand dircmd = null;	
	private OpenFileCommand repFileCmd = null;

	
	private CATJList stringList = null;

	/**
	 * Set to "EXPORT" or "IMPORT" by the radio buttons, and an empty string before that.
	 * getExchangeData returns it, and propertyChange uses it to pick the completion message.
	 */
	private String exchangeKind = null;
	
	/**
	 * Shared tracer for the "SupplierChain" channel; every trace line in this view goes through
	 * it.
	 */
	protected  static Trace SupplierChainTrace = Trace.getInstance("SupplierChain");     // tracer

	
	// ---------------------- End attributes of this class ---------------------------------------------------------
	
		
	public ExScriptMgrView() {
			super();

		    // creation of TOOLS
		    listeners = new Vector();
		    // Starting as an empty string means getExchangeData returns a non-null kind even
		    // before export or import is chosen.
		    exchangeKind = new String();		
		    // creation of COMPONENTS
		    createComponents();				
	}


	   // Methode d'interface
	public java.awt.Component getGUI() {
		
		// The panel itself is the GUI, because createComponents places all sub-panels directly on
		// this.
		return this;
		
	}


	/**
	 * Method permettant d'afficher le nom de l'entite selectionnee dans l'arbre
         */	
    public void setContextField(String _nodeName)  {
       // Only updates the shown ID. Unlike setObjectField, it fires no event and leaves the type
       // field unchanged.
       objectIDTextField.setText(_nodeName) ;
    }
	
	public void setObjectField(XNode listObject )  {
		// Expects Nodes to hold at least one entry. Only the first node's name is shown, and the
		// type comes from the XNode itself, not from the node.
		String name = listObject.Nodes[0].Name;	    		
		objectIDTextField.setText(name);
		objectTypeTextField.setText(listObject.Type);
		SupplierChainTrace.println("setObjectField : name = " + name + " - type = " + listObject.Type);
		// Fires type 6 with the ID and type read back from the fields, so listeners get the same
		// two-field event shape that actionPerformed builds for the object ID field.
		fireExScriptMgrEvent(new ExScriptMgrEvent(this, 6, objectIDTextField.getText(), objectTypeTextField.getText()));
		
		return;
	}


	/**
	 * One GridBagConstraints c is reused for every sub-panel, and each placement resets only the
	 * fields it changes. An inset or fill set for one widget therefore carries over to every later
	 * widget until it is set again.
	 */
	private void createComponents() {
		      SupplierChainTrace.println("CreateComponents");

		      GridBagConstraints c = new GridBagConstraints();	
		      // Defaults for all sub-panel cells: natural size, left-aligned, one cell each. Later
		      // blocks mostly change only gridx, gridy and insets.
		      c.fill = GridBagConstraints.NONE;
		      c.insets = new Insets(0,0,0,0);	
			c.weightx = 0.3;				
			c.weighty = 0.3;				
			c.gridwidth = 1;				
			c.gridheight = 1;			
			c.anchor = GridBagConstraints.WEST;			

			
			// création du panel EXCHANGEKIND ---------------------------------------------------
			GridBagLayout panel1Layout = new GridBagLayout();
			panelExchangeKind = new CATJPanel();			
			panelExchangeKind.setLayout(panel1Layout);
			panelExchangeKind.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), DecMgrConstants.exchangeType));			
						
			// This 10-pixel left inset stays in c, so the first cell of the object panel gets it
			// too.
			c.insets = new Insets(0,10,0,0);
			c.gridx = 0;
			c.gridy = 0;
			exportRadioButton = new CATJRadioButton(DecMgrConstants.exportColon);
			exportRadioButton.addActionListener(this);
			panelExchangeKind.add(exportRadioButton,c);				

			c.gridx = 1;
			c.gridy = 0;
			importRadioButton = new CATJRadioButton(DecMgrConstants.importColon);
	                importRadioButton.addActionListener(this);
			panelExchangeKind.add(importRadioButton,c);			

			radioCATButtonGroup = new CATButtonGroup();
			radioCATButtonGroup.add(exportRadioButton);
			radioCATButtonGroup.add(importRadioButton);


			// Fin panel ExchangeKind ------------------------------------------------------

			// Debut panel ExchangeObject ---------------------------------------------------
			panelExchangeObject = new CATJPanel();			
			GridBagLayout panel2Layout = new GridBagLayout();
			panelExchangeObject.setLayout(panel2Layout);
			panelExchangeObject.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), DecMgrConstants.exchangeableObject));			

			
			c.gridx = 0;
			c.gridy = 0;
			chooseObjectButton = new CATJOvalButton(DecMgrConstants.chooseObjectID);			
                   chooseObjectButton.setToolTipText(DecMgrConstants.helpForObjectID);
			chooseObjectButton.addActionListener(this);			
			panelExchangeObject.add(chooseObjectButton,c);
			
			c.gridx = 1;
			c.gridy = 0;
			// Zero inset puts the ID field right next to the choose button; the type field below
			// sets the 10-pixel gap again.
			c.insets = new Insets(0,0,0,0);
			objectIDTextField = new CATJTextField(20);
			// Read-only: the ID arrives only through setObjectField or setContextField.
			objectIDTextField.setEditable(false);
			panelExchangeObject.add(objectIDTextField,c);
			
			c.gridx = 2;
			c.gridy = 0;			
			c.insets = new Insets(0,10,0,0);
			objectTypeTextField = new CATJTextField(30);			
			objectTypeTextField.setEditable(false);
			panelExchangeObject.add(objectTypeTextField,c);														

			// Fin panel ExchangeObject -------------------------------------------------------


			// Debut panel PartnerGroup -----------------------------------------------------
			
			panelPartnerGroup = new CATJPanel();			
			GridBagLayout panel3Layout = new GridBagLayout();
			panelPartnerGroup.setLayout(panel3Layout);
			panelPartnerGroup.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), DecMgrConstants.partner_PartnerGroup));						

							
			c.insets = new Insets(0,10,0,0);
			c.gridx = 0;
			c.gridy = 0;
			CATJLabel exchangeGroupLabel = new CATJLabel(DecMgrConstants.partnerGroupID);
			panelPartnerGroup.add(exchangeGroupLabel,c);			
		
			c.gridx = 1;
			c.gridy = 0;
			exchangeGroupBox = new CATJComboBox();
			exchangeGroupBox.setEditable(false);
			// Every selection sends the chosen group as a type 1 event. addElementsToComboBox
			// detaches this listener while it clears the items, so emptying the box sends nothing.
			exchangeGroupBox.addActionListener(this);			
			panelPartnerGroup.add(exchangeGroupBox,c);
						

			c.gridx = 0;
			c.gridy = 1;
			c.fill = GridBagConstraints.NONE;			
			CATJLabel exchangePartner = new CATJLabel(DecMgrConstants.partnerID);
			panelPartnerGroup.add(exchangePartner,c);			
		        
			c.gridx = 1;
			c.gridy = 1;
			exchangePartnerBox = new CATJComboBox();
			exchangePartnerBox.setEditable(false);
			// Every selection sends the chosen partner as a type 3 event, and it is cleared and
			// refilled the same way as the group box.
			exchangePartnerBox.addActionListener(this);			
			panelPartnerGroup.add(exchangePartnerBox,c);

			// fin panel PartnerGroup ----------------------------------------------------------
	

			// Debut panel ExchangeFile -----------------------------------------------------
			
			panelExchangeFile = new CATJPanel();			
			GridBagLayout panel4Layout = new GridBagLayout();
			panelExchangeFile.setLayout(panel4Layout);
			panelExchangeFile.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), DecMgrConstants.generateFiles));				

			// These repeat values c already holds, since no earlier block changed them; they only
			// state the files panel's defaults.
			c.weightx = 0.3;				
			c.weighty = 0.3;			
			c.anchor = GridBagConstraints.WEST;							


			c.insets = new Insets(0,10,0,0);
			c.gridx = 0;
			c.gridy = 0;			
			// Starts checked, which matches the script-location row being hidden further down.
			// actionPerformed shows or hides that row when this box is toggled.
			LaunchCheckBox = new CATJCheckBox(DecMgrConstants.automaticLaunch, true);
                     LaunchCheckBox.addActionListener(this);
			panelExchangeFile.add(LaunchCheckBox,c);	

			c.gridx = 1;
			c.gridy = 0;			
                     // Starts checked; actionPerformed turns its state into a type 13 mode string.
                     SyncCheckBox = new CATJCheckBox(DecMgrConstants.syncLaunch, true);
                     SyncCheckBox.addActionListener(this);
                     panelExchangeFile.add(SyncCheckBox,c);                             

                     c.gridx = 2;
                     c.gridy = 0;
			executeButton = new CATJOvalButton(DecMgrConstants.Execute);			
			executeButton.addActionListener(this);
			panelExchangeFile.add(executeButton,c);                       
			
			c.gridx = 0;
			c.gridy = 1;
			CATJLabel exchangeLabel = new CATJLabel(DecMgrConstants.exchangeFile);
			panelExchangeFile.add(exchangeLabel,c);			
		
			c.gridx = 1;
			c.gridy = 1;
			exchangeFileTextField = new CATJTextField(30);
			// The exchange path reaches listeners as a type 4 event either on Enter, through
			// actionPerformed, or when the field loses focus, through focusLost.
			exchangeFileTextField.addActionListener(this);				
			exchangeFileTextField.addFocusListener(this);
			panelExchangeFile.add(exchangeFileTextField,c);									

			c.gridx = 2;
			c.gridy = 1;
			aBrowse = new CATJOvalButton(DecMgrConstants.browse);			
			aBrowse.addActionListener(this);
			panelExchangeFile.add(aBrowse,c);                       

        

       	c.gridx = 0;
			c.gridy = 2;
			exchangeFileLocationLabel = new CATJLabel("Script File Location");
			panelExchangeFile.add(exchangeFileLocationLabel,c);			

			c.gridx = 1;
			c.gridy = 2;
			scriptFileTextField = new CATJTextField(30);
			// Not editable: the script directory is set only by the chooser that bBrowse starts,
			// and filesSelected or filesOpened write it.
			scriptFileTextField.setEditable(false);
			scriptFileTextField.addActionListener(this);
			scriptFileTextField.addFocusListener(this);		
			panelExchangeFile.add(scriptFileTextField,c);									

			c.gridx = 2;
			c.gridy = 2;
			bBrowse = new CATJOvalButton(DecMgrConstants.browse);			
			bBrowse.addActionListener(this);
			panelExchangeFile.add(bBrowse,c);                       
			
			//prise en compte de la case a cocher
			// si on demande le lancement du procesus de reconcilliation
			// les champs concernant le repertoire de scripts sont caches
			//sinon ils sont visibles
			exchangeFileLocationLabel.setVisible(false);
			scriptFileTextField.setVisible(false);
			scriptFileTextField.setEnabled(false);
			bBrowse.setVisible(false);

			bBrowse.setEnabled(false);

			// fin panel ExchangeFile ----------------------------------------------------------

			// Panel Report Info
			panelReportInfo = new CATJPanel();			
			GridBagLayout panel5Layout = new GridBagLayout();
			panelReportInfo.setLayout(panel5Layout);
			panelReportInfo.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), DecMgrConstants.reportInfo));				

			c.gridx = 0;
			c.gridy = 0;
			CATJLabel reportIDLabel = new CATJLabel(DecMgrConstants.reportID);
			panelReportInfo.add(reportIDLabel,c);			

			c.gridx = 1;
			c.gridy = 0;		
			reportIDTextField = new CATJTextField(30);
			reportIDTextField.addActionListener(this);				
			reportIDTextField.addFocusListener(this);       	                                                                  
			panelReportInfo.add(reportIDTextField,c);																								

			c.gridx = 0;
			c.gridy = 1;
			CATJLabel reportPathLabel = new CATJLabel(DecMgrConstants.reportPath);
			panelReportInfo.add(reportPathLabel,c);			

			c.gridx = 1;
			c.gridy = 1;		
			reportPathTextField = new CATJTextField(30);
			// Read-only: the report path is filled only by the directory chooser that reportBrowse
			// starts.
			reportPathTextField.setEditable(false);
			reportPathTextField.addActionListener(this);				
			reportPathTextField.addFocusListener(this);       	                                                                  
			panelReportInfo.add(reportPathTextField,c);																								

			c.gridx = 2;
			c.gridy = 1;
			reportBrowse = new CATJOvalButton(DecMgrConstants.browse);			
			reportBrowse.addActionListener(this);
			panelReportInfo.add(reportBrowse,c);                       
                       

			c.gridx = 0;
			c.gridy = 2;
			CATJLabel reportFormatLabel = new CATJLabel(DecMgrConstants.reportFormat);
			panelReportInfo.add(reportFormatLabel,c);			

			c.gridx = 1;
			c.gridy = 2;		
			reportFormatTextField = new CATJTextField(20);
			reportFormatTextField.addActionListener(this);				
			reportFormatTextField.addFocusListener(this);       	                                                                  
			panelReportInfo.add(reportFormatTextField,c);																								

			c.gridx = 2;
			c.gridy = 2;
			// Created selected but then disabled and hidden, so the user cannot click it and its
			// branch in actionPerformed does not run from a click.
			reportDisplayRadioButton = new CATJRadioButton(DecMgrConstants.reportDisplay, true);
			reportDisplayRadioButton.addActionListener(this);				
			panelReportInfo.add(reportDisplayRadioButton,c);																								
			reportDisplayRadioButton.setEnabled(false);
			reportDisplayRadioButton.setVisible(false);																				

			// Fin panel Report Info ---------------------------------------------------------------



			// panel global
			GridBagLayout gridbag = new GridBagLayout();
			// The outer layout goes on the view itself; exScriptMgrPanel is just another reference
			// to this.
			exScriptMgrPanel = this;

			exScriptMgrPanel.setLayout(gridbag);
			GridBagConstraints c1 = new GridBagConstraints();	
			// Sub-panels stretch both ways. The weighty values per row are 3, 2, 5, 5 and 5, which
			// add up to 20, so spare height is split 3/20 to the exchange-kind row, 2/20 to the
			// object row and 5/20 to each of the rest.
			c1.fill = GridBagConstraints.BOTH;				
			c1.weightx = 0.3;			
			c1.weighty = 0.3;			
			c1.gridwidth = 1;			
			c1.gridheight = 1;			
			c1.anchor = GridBagConstraints.WEST;			

			c1.gridx = 0;
			c1.gridy = 0;
			c1.weighty = 3;
			c1.insets = new Insets(5,10,0,10);			
			exScriptMgrPanel.add(panelExchangeKind,c1);	

			c1.gridx = 0;
			c1.gridy = 1;
			c1.weighty = 2;
			c1.insets = new Insets(0,10,5,10);						
			exScriptMgrPanel.add(panelExchangeObject,c1);		

			c1.gridx = 0;
			c1.gridy = 2;
			c1.weighty = 5;
			c1.insets = new Insets(5,10,10,10);						
			exScriptMgrPanel.add(panelPartnerGroup,c1);		
			
			c1.gridx = 0;
			c1.gridy = 3;
			c1.weighty = 5;
			c1.insets = new Insets(5,10,5,10);						
			exScriptMgrPanel.add(panelExchangeFile,c1);			

			c1.gridx = 0;
			c1.gridy = 4;
			c1.weighty = 5;
			c1.insets = new Insets(5,10,5,10);						
			exScriptMgrPanel.add(panelReportInfo,c1);			
	}

	public void focusLost(FocusEvent event){

            SupplierChainTrace.println("View ==> focuslost") ;
             
            // Of the fields that add this focus listener, only the exchange file sends an event on
            // focus loss. The report ID and format reach listeners only when Execute is pressed,
            // and the report path and script directory reach them through the file callbacks.
            if (event.getSource().equals(exchangeFileTextField)) {
     			fireExScriptMgrEvent(4, exchangeFileTextField.getText());
            }
            else if ( event.getSource().equals(objectIDTextField) ) {
                    fireExScriptMgrEvent(6, objectIDTextField.getText());
                  }
        }

	public void focusGained(FocusEvent event){
	}

    //quand l'utilisateur :
    //- choisit le mode d'echange (import/export)
    //- choisit le groupe de partenaire  
    //- choisit le partenaire
    //- appelle le browser pour choisir le fichier d'export, d'import ou la racine
    public void actionPerformed(ActionEvent ae) {

    	SupplierChainTrace.println("ExScriptMgrView - actionPerformed") ;
    	// Chooses a branch by the source widget's identity, and only the first matching branch
    	// runs. Most branches fire exactly one typed event to the listeners.
    	Object source = ae.getSource();

    	//-- MODE --
    	// action sur le mode import/export
    	// transmission du choix du mode d'echange au controleur
    	if (source == exportRadioButton) {
    			// Export lets the user type the exchange file path; import makes the field
    			// read-only, so the path must come from aBrowse.
    			exchangeKind = "EXPORT";
    			fireExScriptMgrEvent(5, exchangeKind);			
    			exchangeFileTextField.setEditable(true);						
    	}
    	else if (source == importRadioButton) {
    		exchangeKind = "IMPORT";
    		fireExScriptMgrEvent(5, exchangeKind);			
    		exchangeFileTextField.setEditable(false);			
    	}

    	//-- CASE A COCHER --
    	//le script du home n'est pas a generer
    	//si la case affectee au lancement du procesus de reconciliation n'est pas selectionnee
    	//on change alors le repertoire for export
    	else if (source == LaunchCheckBox) {

    		// Checked hides the script-location row and sends YES_LAUNCH as type 10; unchecked
    		// shows the row and sends NO_LAUNCH. getLaunchMode reads the same checkbox and returns
    		// the same strings, so the two agree.
    		if(LaunchCheckBox.isSelected()) {
    			SupplierChainTrace.println("Lancement du process apres generation du script");				
    			//s'il faut lancer le processus reconciliation alors
    			//inutile de generer le fameux script
    			//des lors tous les champs concernant l'emplacement du repertoire font disparaitre

    			exchangeFileLocationLabel.setVisible(false);
    			scriptFileTextField.setVisible(false);
    			scriptFileTextField.setEnabled(false);
    			bBrowse.setVisible(false);
    			bBrowse.setEnabled(false);

    			//le noyau doit generer les scripts sur le serveur d'echanges 
    			fireExScriptMgrEvent(10, "YES_LAUNCH");			
    		}
    		else {
    			//changement du repertoire d'export a savoir le live script cache		
    			//les champs concernant le nom du repertoire repasse sous les projecteurs
    			exchangeFileLocationLabel.setVisible(true);
    			scriptFileTextField.setVisible(true);
    			scriptFileTextField.setEnabled(true);
    			bBrowse.setVisible(true);
    			bBrowse.setEnabled(true);

    			//le noyau doit generer les scripts dans le repertoire de l'utilisateur
    			fireExScriptMgrEvent(10, "NO_LAUNCH");		
    		}		
    	}
    	else if (source == SyncCheckBox) {

    		// Sends type 13 with a mode string taken from the checkbox state: selected sends
    		// ASYNC_MODE and cleared sends SYNC_MODE.
    		if(SyncCheckBox.isSelected()) {
       			SupplierChainTrace.println("ExScriptMgrView - actionPerformed - Asynchrone");				
           				
           		fireExScriptMgrEvent(13,"ASYNC_MODE");
	    	}
    		else {
            		SupplierChainTrace.println("ExScriptMgrView - actionPerformed - Synchrone");					
    				
        		fireExScriptMgrEvent(13,"SYNC_MODE");
	    	}

    	}
   
   	else if (source == exchangeGroupBox) {
    	//-- GROUPE --
	   	//groupe cochee
			//envoi du nom du groupe selectionne au controleur
			fireExScriptMgrEvent(1, (String) exchangeGroupBox.getSelectedItem());			
    	}
    	else if (source == exchangePartnerBox) {
		 //-- PARTNER --
		 //partenaire choisi
		 //envoi du nom du partenaire selectionne au controleur
		 fireExScriptMgrEvent(3, (String) exchangePartnerBox.getSelectedItem());			
    	} 			        	
    	else if (ae.getSource().equals(exchangeFileTextField)) {
    			//envoi du nom du fichier d'import/export au controleur
     		fireExScriptMgrEvent(4, exchangeFileTextField.getText());			
    	}
        	//-- CHOIX OBJECT ---
        else if( source == objectIDTextField ) {
    	    	// Same two-field type 6 event as setObjectField, built from the current ID and
    	    	// type text.
    	    	fireExScriptMgrEvent(new ExScriptMgrEvent(this, 6, objectIDTextField.getText(), objectTypeTextField.getText()));    
        }
    	else if (source == chooseObjectButton) {					
    		// Turns on the wait cursor globally and on this panel before sending type 7 with no
    		// data. This class never resets the cursor afterwards.
    		CommonSupport.showWaitingCursor();
    		this.setCursor( new Cursor(Cursor.WAIT_CURSOR) );		
    		fireExScriptMgrEvent(7, null);	
    	}
	   	else if (source == aBrowse) {	
    		SupplierChainTrace.println("aBrowse button has been pressed");
    	// creation de la commande et souscription
	         cmd = new OpenFileCommand();
	         cmd.addFilesListener(this) ;
        	cmd.start();
    	}		
    	else if (source == bBrowse) {	
	    	SupplierChainTrace.println("b Browse button has been pressed");			
			dircmd = new OpenFileCommand();
     	//pour n'afficher que les repertoires on utilise le filtre
			dircmd.setDirectoryFilter(true);
	    	dircmd.addFilesListener(this);
	    	dircmd.start();
    	}
    	//provoque le lancement du live script
    	//envoi automatique du live script au lanceur
    	else if (source == executeButton) {	
		SupplierChainTrace.println("executeButton has been pressed");			
			
		// Sends the report ID (15), path (14) and format (16) first, then type 12 with no data.
		// Listeners therefore hold the current report fields before they get the final event.
		this.fireExScriptMgrEvent(15, reportIDTextField.getText());	
		this.fireExScriptMgrEvent(14, reportPathTextField.getText());	
		this.fireExScriptMgrEvent(16, reportFormatTextField.getText());	
	   	this.fireExScriptMgrEvent(12, null);
    	}
    	else if (source == reportDisplayRadioButton) {

    		if(reportDisplayRadioButton.isSelected()) {
	     		SupplierChainTrace.println("ExScriptMgrView - actionPerformed - Report display on");				
           				
           		fireExScriptMgrEvent(17, "Y");
	    	}
    		else {
            		SupplierChainTrace.println("ExScriptMgrView - actionPerformed - Report display off");					
             		fireExScriptMgrEvent(17, "N");
	    	}

    	}
    	else if (source == reportBrowse) {	
    		SupplierChainTrace.println("reportBrowse button has been pressed");
    	// creation de la commande et souscription
	        repFileCmd = new OpenFileCommand();
	        // Uses the directory filter like bBrowse, so the report path chosen here is a
	        // directory.
	        repFileCmd.setDirectoryFilter(true);
	        repFileCmd.addFilesListener(this) ;
        	repFileCmd.start();
    	}		
    	else {
			SupplierChainTrace.println("Unknown source");
    	}
	  }

   /**
    * OpenFileCommand Listener implementation
    */	
	public void filesSelected( FilesEvent e ) {
		// Chooses the target by which command raised the event: the exchange file sends type 4,
		// the script directory type 9 and the report directory type 14. Only the first file of the
		// event is used, so it must carry at least one, and the command is suspended after each
		// pick.
		if (e.getSource() == this.cmd){
			exchangeFileTextField.setText(e.getFiles()[0].getPathName());
			cmd.suspend() ;
			fireExScriptMgrEvent(4, exchangeFileTextField.getText());
		}
		else if (e.getSource() == this.dircmd){
			scriptFileTextField.setText(e.getFiles()[0].getPathName());			
			dircmd.suspend() ;	 		
			fireExScriptMgrEvent(9, scriptFileTextField.getText());
		}
      else if (e.getSource() == this.repFileCmd){
		    	reportPathTextField.setText(e.getFiles()[0].getPathName());			
			repFileCmd.suspend() ;	 		
			fireExScriptMgrEvent(14, reportPathTextField.getText());
		}
   }


   public void filesUnselected( FilesEvent e ){
		// Clearing a selection empties the matching field and still fires its event, now with an
		// empty string, so listeners see the path removed.
		if (e.getSource() == this.cmd){
			exchangeFileTextField.setText("");
			cmd.suspend() ;
			fireExScriptMgrEvent(4, exchangeFileTextField.getText());
		}
		else if (e.getSource() == this.dircmd){
	    	scriptFileTextField.setText("");
			dircmd.suspend() ;	 		
			fireExScriptMgrEvent(9, scriptFileTextField.getText());
		}
       else if (e.getSource() == this.repFileCmd){
		    	reportPathTextField.setText("");
			repFileCmd.suspend() ;	 		
			fireExScriptMgrEvent(14, reportPathTextField.getText());
		}

   }


   public void filesOpened( FilesEvent e ){
		// Handles an opened file exactly as filesSelected does: same field, same suspend, same
		// event type for each of the three commands.
		if (e.getSource() == this.cmd){
       			exchangeFileTextField.setText(e.getFiles()[0].getPathName());
       			cmd.suspend() ;
			fireExScriptMgrEvent(4, exchangeFileTextField.getText());
		}
		else if (e.getSource() == this.dircmd){
		    	scriptFileTextField.setText(e.getFiles()[0].getPathName());
			dircmd.suspend() ;	 		
			fireExScriptMgrEvent(9, scriptFileTextField.getText());
		}
       else if (e.getSource() == this.repFileCmd){
		    	reportPathTextField.setText(e.getFiles()[0].getPathName());			
			repFileCmd.suspend() ;	 		
			fireExScriptMgrEvent(14, reportPathTextField.getText());
		}

   }


 /**
  * Implementation de PropertyChangeListener
  */
  public void propertyChange(PropertyChangeEvent evt) {

	// Expects getNewValue to be a Hashtable with the keys read below. The two ID messages replace
	// a combo box's contents, and if a key is missing the array is null, which
	// addElementsToComboBox treats as no items after clearing.
	if (evt.getPropertyName().equals("SEND_PARTNERGROUP_IDS")){

		Hashtable table = (Hashtable) evt.getNewValue();

		//appel d'element de type table, on doit donc specifier sa cle
		String []value = (String[]) table.get("PARTNERGROUP_IDS");

		addElementsToComboBox(exchangeGroupBox, value);
	} 
    else if (evt.getPropertyName().equals("SEND_PARTNER_IDS")) {

		Hashtable table = (Hashtable) evt.getNewValue();
		String []value = (String[]) table.get("PARTNER_IDS");
		addElementsToComboBox(exchangePartnerBox, value);
    }

    else if (evt.getPropertyName().equals("SHOW_ERROR_MSG_EXSCRIPT")) {
		Hashtable table = (Hashtable) evt.getNewValue();
		String  value = (String) table.get("ERROR_MSG");		
		Container contentPane;

		// The error text is shown in a read-only text area inside a scroll pane, in a 300x300
		// modal dialog titled Error. Its cancel button is hidden, so the user closes it with OK.
		CATJPanel apanel = new CATJPanel();
		CATJTextArea textarea = new CATJTextArea (value);
		apanel.add(textarea);        	
            
		CATJScrollPane errspane = new CATJScrollPane ();
		errspane.getViewport().setView(apanel);
		OKCancelCommandDialog dialog = new OKCancelCommandDialog(this.getParent(), "Error");
		contentPane = dialog.getContentPane();
		textarea.setEditable(false);
		contentPane.add(errspane);
		dialog.setSize(new Dimension(300,300));
		dialog.setModal(true);
		dialog.centerDialog();                
		dialog.cancelButton.hide();                  
		dialog.show();
	}

	else if (evt.getPropertyName().equals("UPDATE_EXSCRIPT_VIEW")) {
		// doClick runs through actionPerformed, so this sets EXPORT again, sends type 5 and makes
		// the exchange file field editable.
		this.clickExportRadioButton();
   		return;
	}  	
	else if (evt.getPropertyName().equals("SEND_SCRIPT_FILE_LOCATION")) {
		String value = (String) ((Hashtable) evt.getNewValue()).get("EXCHANGE_MODE");
		// Only a SYNC_MODE value leads to a message; for any other mode value this message shows
		// nothing.
		if (value == "SYNC_MODE") {
    			SupplierChainTrace.println("The exchange process has been sent synchronously");			
    			SupplierChainTrace.println("Exchange kind : " + exchangeKind);			
       			// Any kind other than IMPORT shows the export message, including the empty value
       			// held before a radio button was clicked.
       			if (exchangeKind == "IMPORT") {
        			CATJOvalButtonPane.showMessageDialog(null, DecMgrConstants.ImportOK, "", 1);
      			}
    			else {
        			CATJOvalButtonPane.showMessageDialog(null, DecMgrConstants.ExportOK, "", 1);
 		   	}
		}
   		return;
	}  

	return;	


    }
 
    /**
     * doClick fires the button's action listeners, so this acts like the user choosing Export,
     * events included.
     */
    public void clickExportRadioButton() {
 	   
      //on clique la case export
      exportRadioButton.doClick();
   }

    
    public String getLaunchMode() {

    	// Returns the same two strings that the LaunchCheckBox branch sends as type 10, read from
    	// the checkbox's current state.
    	if(LaunchCheckBox.isSelected()) {
    		return "YES_LAUNCH";
    	}
    	else {
    		return "NO_LAUNCH";
    	}

    }
    
   /**
    * Validation par la vue des champs necessaires a l'execution du lancement de l'exchange
    */
    public int validateSave() {

    	SupplierChainTrace.println("exchangeFileTextField.getText(): "+exchangeFileTextField.getText());
    	// Returns 42 when the exchange file path is blank after trimming, 41 when the object ID
    	// field is visible but blank, and 0 otherwise. The file check comes first, so with both
    	// blank the result is 42.
    	if (exchangeFileTextField.getText().trim().length() == 0) {
    		return 42;
        } 

    	if (objectIDTextField.isVisible() && objectIDTextField.getText().trim().length() == 0) {
            	return 41;
    	}


    		return 0;

    }
    
   /*
    *  Appele par le noyau pour avoir les entrees necessaires a la generation des fichiers d'echanges
    */
	public String[] getExchangeData(){
  		SupplierChainTrace.println("ExScriptMgrView - getExchangeData()");
		// Index 0 is the exchange file path, typed or browsed. Index 1 is the exchange kind, which
		// is empty until a radio button is clicked.
		String[] exchangeData = new String[2];
		exchangeData[0] = exchangeFileTextField.getText(); //export (import) file
		exchangeData[1] = exchangeKind; // import or export
		return exchangeData;
	}
	 


   // ==== diffusion des ExScriptMgrEvent aux listeners ====
  
  public void fireExScriptMgrEvent(int type, String data) {          	
		// Copies the listener Vector under this object's lock and then notifies outside it. A
		// listener can therefore add or remove listeners during delivery without changing this
		// loop, and all listeners share the one event built below.
		Vector l;
  		synchronized (this) {		
			l = (Vector) listeners.clone();
		}
  		ExScriptMgrEvent event = new ExScriptMgrEvent(this, type, data);  		    		
  		for (int i = 0; i < l.size(); i++)  	      	     	      	     		
   			((ExScriptMgrEventListener) l.elementAt(i)).exScriptMgrDataChanged(event);
  }
  
  /**
   * Same copy-then-deliver pattern for an event the caller builds, used when the event carries
   * both the object ID and the type.
   */
  public void fireExScriptMgrEvent(ExScriptMgrEvent event) {          	
		Vector l;
		synchronized (this) {		
				l = (Vector) listeners.clone();
		}
		  		    		
		for (int i = 0; i < l.size(); i++)  	      	     	      	     		
 			((ExScriptMgrEventListener) l.elementAt(i)).exScriptMgrDataChanged(event);	
  }  
  
  /**
   * Vector allows duplicates, so adding the same listener twice delivers every event to it twice.
   * It uses the same lock as the copy made when firing.
   */
  public synchronized void addExScriptMgrEventListener(ExScriptMgrEventListener l) { 
		listeners.addElement(l); 
 	}
 
  /**
   * removeElement takes out only the first match, so a listener added twice stays registered once.
   */
  public synchronized void removeExScriptMgrEventListener(ExScriptMgrEventListener l) { 
		listeners.removeElement(l); 
 	}


	/**
	 * Clears the box only when it has items, with this view detached during the clear so no group
	 * or partner event is fired. A null array then leaves the box empty; otherwise each ID is
	 * added in order.
	 */
	public synchronized void addElementsToComboBox(CATJComboBox comboBoxString,String[] arrayString) {

		if ( comboBoxString.getItemCount() > 0 ) {
			comboBoxString.removeActionListener(this);
			comboBoxString.removeAllItems();
			comboBoxString.addActionListener(this);
		}
		
		if (arrayString == null) return;
			
		for(int i=0; i< arrayString.length; i++) {
			// Each ID is passed through the CATlet's model-to-view translation before it is shown,
			// so the box holds the translated text.
			comboBoxString.addItem( SupplierChainCATlet.translatTheTextFromModelToView(arrayString[i]) );
		}
		
	}

	
} // fin de la classe
