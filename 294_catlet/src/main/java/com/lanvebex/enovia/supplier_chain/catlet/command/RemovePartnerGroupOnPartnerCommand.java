/*
 * Shows a modal dialog where the user picks a partner group, an exchange kind and a partner, then
 * asks the master catlet to remove that group from that partner. initialize binds the command to
 * the catlet's DecMgr model and registers listeners; start builds the panel, asks the model for
 * group IDs and shows the dialog. Choosing a group fires DecMgr event 25 and choosing an exchange
 * kind fires event 31; the command hears its own events and forwards them to the model, which
 * answers with a SEND_DATA_TO_COMMAND_VIEW property change that refills the combos. OK or Cancel
 * disposes the dialog and fires command event 1; cleanup undoes the registrations.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.border.EtchedBorder;

/**
 * Acts as its own ActionListener for the buttons and combos, its own DecMgrListener, and a
 * PropertyChangeListener on the model.
 */
public class RemovePartnerGroupOnPartnerCommand extends Command implements ActionListener, DecMgrListener, PropertyChangeListener {

	protected CATJPanel panelRemovePartnerGroupOnPartnerPanel;
	protected CATJLabel labelPartnerID; 
	protected CATJComboBox comboPartnerIDs; // containing all partnerID
	protected CATJLabel labelPartnerGroupID;
	protected CATJComboBox comboPartnerGroups;
	protected CATJLabel labelExchangeKind; 
	protected CATJComboBox comboExchangeKind; 
	/**
	 * Stays null until start runs; getGUI returns it as is.
	 */
	protected OKCancelCommandDialog dialog = null;

	/**
	 * Created lazily by addPropertyChgListener; the OK path fires through it, so it must exist
	 * before OK is pressed.
	 */
	protected PropertyChangeSupport localPropertyChangeSupport;
	/**
	 * Created only in initialize when a model exists; this command is the only listener added to
	 * it here.
	 */
	protected Vector listenerList;
	
	/**
	 * Constructs a new <code>RemovePartnerGroupOnPartnerCommand</code>.
	 */
	public RemovePartnerGroupOnPartnerCommand() {
		super();
		// One slot, filled in initialize with the catlet's DecMgr model.
		super.models = new Model[1];
	}

	/**
	 * Initializes the Command.
	 */
	public void initialize() {
		// The master catlet must be a SupplierChainCATlet or this cast throws ClassCastException.
		super.models[0] = ((SupplierChainCATlet)getMasterCATlet()).getDecMgrModel();

		if (super.models[0] != null)
		{
			// The catlet becomes the receiver of COMMAND_REMOVEPARTNERGROUPONPARTNER when OK is
			// accepted.
			this.addPropertyChgListener((SupplierChainCATlet)getMasterCATlet());
			listenerList = new Vector();
			// Self-registration lets fireDecMgrEvent loop back into decMgrDataChanged, which calls
			// the model.
			this.addDecMgrListener(this);
			((DecMgrModel)super.models[0]).addPropertyChangeListener(this);
		}
	}
	
	/**
	 * Started activity of the Command.
	 */
	public void start() {
		createRemovePartnerGroupOnPartnerPanel();

		dialog = new OKCancelCommandDialog((JCATlet) getMasterCATlet(), DecMgrConstants.removePartnerGroupOnPartner);
		dialog.stopCommandOnClose(this);  // terminate command after window close.
		// Both buttons and all three combos share actionPerformed, which tells them apart by event
		// source.
		dialog.OKButton.addActionListener(this);
		dialog.cancelButton.addActionListener(this);

        // request the partner groups from the model
		((DecMgrModel)super.models[0]).getPartnerGroupIDOnProtocolMainForCommand();

		// The panel exists here only because start built it first.
		dialog.getContentPane().add(BorderLayout.CENTER, panelRemovePartnerGroupOnPartnerPanel);
		dialog.linkToComponent(getMasterCATlet());
		dialog.centerDialog();
		dialog.setSize(new Dimension (400,200));
		// Modality is set before show(), so the first display holds the screen until it closes.
		dialog.setModal(true);
		dialog.show();
	}

	/**
	 * Stopped activity of the Command.
	 */
	public void stop() {
	}

	/**
	 * Terminates the Command and releases all resources.
	 */
	public void cleanup() {

		this.removePropertyChgListener((SupplierChainCATlet)getMasterCATlet());
		this.removeDecMgrListener(this);
		((DecMgrModel)super.models[0]).removePropertyChangeListener(this);
	}

	/**
	 * Suspends the Command.
	 */
	public void suspend() {
	}

	/**
	 * Resumes the Command.
	 */
	public void resume() {
	}
	
	/**
	 * Uses this command as the event source of every property change it fires.
	 */
	public synchronized void addPropertyChgListener(PropertyChangeListener lis)
	{
		if(localPropertyChangeSupport == null)
			localPropertyChangeSupport = new PropertyChangeSupport(this);
		localPropertyChangeSupport.addPropertyChangeListener(lis);
	}
	public synchronized void removePropertyChgListener(PropertyChangeListener lis)
	{
		if(localPropertyChangeSupport != null)
			localPropertyChangeSupport.removePropertyChangeListener(lis);
	}
	
	/**
	 * Builds a titled outer panel holding an inner grid: group on row 0, exchange kind on row 1,
	 * partner on row 2, labels in column 0 and combos in column 1.
	 */
	private void createRemovePartnerGroupOnPartnerPanel(){

		panelRemovePartnerGroupOnPartnerPanel = new CATJPanel();
		GridBagLayout gbL = new GridBagLayout();
		panelRemovePartnerGroupOnPartnerPanel.setLayout(gbL);

		GridBagConstraints gridC = new GridBagConstraints();
		gridC.fill = GridBagConstraints.HORIZONTAL;
		gridC.insets = new Insets(20,30,20,30);
		gridC.gridwidth = 1;
		gridC.gridheight = 1;
		gridC.anchor = GridBagConstraints.WEST ;

		gridC.gridx = 0;
		gridC.gridy = 0;
		panelRemovePartnerGroupOnPartnerPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), DecMgrConstants.removePartnerGroupOnPartner));

		// create hierarchy panel
		CATJPanel gridHierarchyPanel = new CATJPanel();
		GridBagLayout hierarchyGridBagLayoutManager = new GridBagLayout();
		gridHierarchyPanel.setLayout(hierarchyGridBagLayoutManager);

		// This overrides the 20/30 insets before any component is added, so those first insets
		// never take effect.
		gridC.insets = new Insets(5,5,5,5);  

		/* add the partner groups label and combo */
		gridC.gridx = 0;
		gridC.gridy = 0;
		gridC.weightx = 0;
		labelPartnerGroupID = new CATJLabel(DecMgrConstants.partnerGroupID);
		gridHierarchyPanel.add(labelPartnerGroupID,gridC);

		gridC.gridx = 1;
		gridC.gridy = 0;
		gridC.weightx = 1;
		comboPartnerGroups = new CATJComboBox();
		// Each combo reports selection changes to actionPerformed; the names set below let the
		// combos be found by name.
		comboPartnerGroups.addActionListener(this);
		comboPartnerGroups.setName("comboPartnerGroups");;
		gridHierarchyPanel.add(comboPartnerGroups,gridC); 

		/* add the exchange type label and combo */
		gridC.gridx = 0;
		gridC.gridy = 1;
		gridC.weightx = 0;
		labelExchangeKind = new CATJLabel(DecMgrConstants.exchangeType);
		gridHierarchyPanel.add(labelExchangeKind,gridC);

		gridC.gridx = 1;
		gridC.gridy = 1;
		gridC.weightx = 1;
		comboExchangeKind = new CATJComboBox();
		comboExchangeKind.addActionListener(this);
		comboExchangeKind.setName("comboExchangeKind");;
		gridHierarchyPanel.add(comboExchangeKind,gridC); 	

		/* add partners label and combo*/
		gridC.insets = new Insets(5,5,5,5);
		gridC.gridx = 0;
		gridC.gridy = 2;
		gridC.weightx = 0;
		labelPartnerID = new CATJLabel(DecMgrConstants.partnerID);
		gridHierarchyPanel.add(labelPartnerID,gridC);

		gridC.gridx = 1;
		gridC.gridy = 2;
		gridC.weightx = 1;
		comboPartnerIDs = new CATJComboBox();
		comboPartnerIDs.addActionListener(this);
		comboPartnerIDs.setName("comboPartnerIDs");;
		gridHierarchyPanel.add(comboPartnerIDs,gridC); 

		// The inner panel is added with whatever constraints the partner combo left behind: gridx
		// 1, gridy 2, weightx 1, insets 5.
		panelRemovePartnerGroupOnPartnerPanel.add(gridHierarchyPanel, gridC); 
	}	

	public void actionPerformed(final ActionEvent ae) 
	{ 
		// A fresh table per event, filled only by the branch that matches the source.
		Hashtable ht = new Hashtable();
		if (dialog != null)
		{
			if(ae.getSource() == dialog.OKButton){
				String selectedPartnerID = (String) comboPartnerIDs.getSelectedItem();
				String selectedExchangeTypeName = (String)comboExchangeKind.getSelectedItem();
				String selectedExchangeProjectName = (String)comboPartnerGroups.getSelectedItem();

				// Checks partner, then exchange type, then group; the first empty one shows its
				// error and returns before the dispose block, so the dialog stays open.
				if(selectedPartnerID == null || selectedPartnerID.trim().equals("")) { 
					com.lanvebex.vpm.base.awt.CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyPartner, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
					// Hiding and then showing again re-displays the modal dialog after the message
					// box closes.
					dialog.setVisible(false);
					dialog.show();
					return ;
				}
				else 
					if(selectedExchangeTypeName == null || selectedExchangeTypeName.trim().equals("")) {
						com.lanvebex.vpm.base.awt.CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyExchangeType, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
						dialog.setVisible(false);
						dialog.show();
						return ;
					}
					else
						if(selectedExchangeProjectName == null || selectedExchangeProjectName.trim().equals("")) {
							com.lanvebex.vpm.base.awt.CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyExchangeProject, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
							dialog.setVisible(false);
							dialog.show();						
							return ;
						}	
				ht.put("PARTNER_IDS", selectedPartnerID);
				// The combo holds display text, so the exchange type is turned back into model
				// text before sending.
				ht.put("PARTNER_GROUP_EXCHANGE_TYPE", SupplierChainCATlet.translatTheTextFromViewToModel(selectedExchangeTypeName));
				ht.put("PARTNER_GROUP_IDS", selectedExchangeProjectName);
				CommonSupport.showWaitingCursor();
	        	dialog.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
				// With an old value of null the change always fires, so the catlet gets the
				// request even if the same table contents were sent before.
				localPropertyChangeSupport.firePropertyChange("COMMAND_REMOVEPARTNERGROUPONPARTNER", null, ht);
				CommonSupport.hideWaitingCursor();
		        dialog.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			} 				
			else if(ae.getSource().equals(comboPartnerGroups)) 
			{
				// A non-blank group selection asks the model, through event 25, for the data tied
				// to that group.
				String selectedExchangeProjectName = (String)comboPartnerGroups.getSelectedItem();

				if(selectedExchangeProjectName != null && selectedExchangeProjectName.trim().compareTo("") != 0) 
				{
					ht.put("PARTNER_GROUP_IDS", selectedExchangeProjectName);
					// request more info from the model for this Partner Group
					fireDecMgrEvent(25, ht);
				}
			}
			else if(ae.getSource().equals(comboExchangeKind))
			{
				String selectedExchangeProjectName = (String)comboPartnerGroups.getSelectedItem();
				String selectedExchangeTypeName = (String)comboExchangeKind.getSelectedItem();
				
				// Both a group and an exchange type must be chosen before partners can be
				// requested with event 31.
				if(selectedExchangeProjectName != null && selectedExchangeProjectName.trim().compareTo("") != 0
						&& selectedExchangeTypeName != null && selectedExchangeTypeName.trim().compareTo("") != 0)
				{
					ht.put("PARTNER_GROUP_IDS", selectedExchangeProjectName);
					ht.put("PARTNER_GROUP_EXCHANGE_TYPE", SupplierChainCATlet.translatTheTextFromViewToModel(selectedExchangeTypeName));
					// request the partners on this Partner Group and exchange type
					fireDecMgrEvent(31, ht);
				}
			}	
		}
		// Runs for OK only after validation passed, since failed checks returned; button listeners
		// are detached before dispose so no late clicks reach this command.
		if(ae.getSource() == dialog.OKButton || ae.getSource() == dialog.cancelButton){
			dialog.OKButton.removeActionListener(this);
			dialog.cancelButton.removeActionListener(this);
			dialog.dispose();
			fireCommandEvent(new CommandEvent(this, this, 1));
		}
	}

	/*
	 * receive the event from the Model
	 * @param evt
	 */
	public void propertyChange(PropertyChangeEvent evt) 
	{
		// Only this property name is handled; its value is a table of String arrays keyed by the
		// same names used in requests.
		if(evt.getPropertyName().equals("SEND_DATA_TO_COMMAND_VIEW"))
		{
			Hashtable table = (Hashtable)evt.getNewValue();
			
			Enumeration enKeys = table.keys();
			while(enKeys.hasMoreElements())
			{
				String key_name = (String)enKeys.nextElement();
				// Every value is assumed to be a String array; other keys are read but ignored.
				String[] key_value = (String[])table.get(key_name);
				if(key_name.equals("PARTNER_IDS"))
				{
			    	addElementsToComboBox(this.comboPartnerIDs, key_value);
				}
				else if(key_name.equals("PARTNER_GROUP_IDS"))
				{
			    	addElementsToComboBox(this.comboPartnerGroups, key_value);
				}
				else if(key_name.equals("PARTNER_GROUP_EXCHANGE_TYPE"))
				{
			    	addElementsToComboBox(this.comboExchangeKind, key_value);
				}
			}
		}
	}
	/** 
	 * Provides a means to invoke DecMgrModel's methods.
	 * @param event the DecMgr event fired by this command
	 */			    
	public void decMgrDataChanged(DecMgrEvent event)
	{
		// Codes 25 and 31 are the two this command fires itself; any other code is ignored.
		switch (event.getWhatIsChanged()) 
		{
		case 25:
			((DecMgrModel)super.models[0]).getMoreInfoFromModel(event.getWhatIsChanged(), event.getChangedData());
			break;
		case 31:
			((DecMgrModel)super.models[0]).getPartnerIDOnPartnerGroupMainForCommand(event.getChangedData());
			break;
		default:
			break;
		}
	}
	/*
	 * replace the items of the comboBox with the translated String elements
	 */
	public void addElementsToComboBox(CATJComboBox comboBox/*sender*/, final String[] key_value/*data*/)
	{
		// The listener is off only while clearing; the items added below are added with it
		// attached.
		if(comboBox.getItemCount()>0)
		{
			// detach the listener while clearing so no action event is fired
			comboBox.removeActionListener(this);
			comboBox.removeAllItems();
			comboBox.addActionListener(this);
		}
		// A null array leaves the combo empty.
		if(key_value == null) return ;

		for (int i =0; i< key_value.length ; i++)
			comboBox.addItem(SupplierChainCATlet.translatTheTextFromModelToView(key_value[i]));	
	}
	/*
	 * add the String element[] to TEXTField
	 * no event for model
	 */
	public void addElementsToTextField(CATJTextField edit, String[] key_value)
	{
		// Only the first element is shown; an empty array throws ArrayIndexOutOfBoundsException.
		edit.setText(key_value[0]);	
	}

	/**
	 * Method to send a DecMgr event.
	 * @param action int
	 * @param data Hashtable
	 */
	public void fireDecMgrEvent (int action, Hashtable data) 
	{
		Vector logListeners;
		// Copying under the lock lets listeners be added or removed during dispatch without
		// disturbing this loop.
		synchronized (this) 
		{
			logListeners = new Vector();
			// The Vector made on the line above is discarded and replaced by this clone.
			logListeners = (Vector) listenerList.clone();
		}
		// notify listeners of a DecMgrEvent occurrence
		DecMgrEvent decMgrEvent = new DecMgrEvent(this, action, data);

		// Listeners are called in registration order, outside the lock, on the calling thread.
		for (int i=0; i<logListeners.size(); i++) 
		{
			DecMgrListener decListener = (DecMgrListener)
			logListeners.elementAt(i);
			decListener.decMgrDataChanged(decMgrEvent);
		}
	}

	/**
	 * Add a listener to the DecMgr event notifier.
	 * @param listener DecMgrListener
	 */
	public synchronized void addDecMgrListener(DecMgrListener listener) 
	{
		// Duplicates are kept, so a listener added twice is notified twice per event.
		listenerList.addElement(listener);
	}

	/**
	 * Method to remove a listener to the DecMgr event notifier.
	 * @param listener DecMgrListener
	 */
	public synchronized void removeDecMgrListener(DecMgrListener listener) 
	{
		// Removes only the first matching entry.
		listenerList.removeElement(listener);
	}
	
	/**
	 * Returns the GUI of the Command.
	 * @return the Command GUI.
	 */
	public Component getGUI() {
		// Null before start; afterwards the dialog even once disposed.
		return dialog;
	}	


}
