/*
 * Runs a modal dialog in which the user picks a partner group, exchange type, engine ID and engine
 * kind, then asks the master CATlet to remove that engine from that group. initialize registers
 * the master CATlet as listener on this command's property changes, registers this command on its
 * own DecMgr events, and registers it on the model's property changes; start and actionPerformed
 * rely on the list and support objects it creates. Picking a combo value fires a DecMgrEvent to
 * this command, which decMgrDataChanged forwards to the model, and SEND_DATA_TO_COMMAND_VIEW
 * property changes refill the combos. OK validates the choices and sends them to the master
 * CATlet; OK or Cancel disposes the dialog and ends the command.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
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
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.border.EtchedBorder;
import javax.swing.text.JTextComponent;

/**
 * This command is used to remove engine from the partner group
 */
public class RemoveEngineOnPartnerGroupCommand extends Command 
		implements ActionListener, DecMgrListener, PropertyChangeListener {

	/**
	 * Inner-panel widgets, created in createRemoveEngineOnPartnerGroupPanel each time start runs,
	 * so they are null before start.
	 */
	protected CATJPanel panelRemoveEngineOnPartnerGroupPanel;
    protected CATJLabel labelEngineID;
	protected CATJComboBox comboEngineIDs;
	protected CATJLabel labelPartnerGroupID;
	protected CATJComboBox comboPartnerGroups;
    protected CATJLabel labelExchangeKind;
	protected CATJComboBox comboExchangeKind;
	protected CATJComboBox comboEngineKind;
	protected CATJLabel labelEngineKind;

	/**
	 * Dialog of this command
	 */
	protected OKCancelCommandDialog dialog = null;
    /**
     * Created lazily by addPropertyChgListener with this command as source; the OK path in
     * actionPerformed fires through it, so initialize must have found a model first.
     */
    protected PropertyChangeSupport localPropertyChangeSupport;
	/**
	 * DecMgrListeners for fireDecMgrEvent; created in initialize only when the model exists, and
	 * its only entry there is this command itself.
	 */
	protected Vector listenerList;


	/**
	 * The constructor
	 */
	public RemoveEngineOnPartnerGroupCommand() {
		super();
		// One slot, filled with the master CATlet's DecMgrModel in initialize.
		super.models = new Model[1];
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#initialize()
	 */
	public void initialize() {
		// All listener wiring below is skipped when the master CATlet has no model, which leaves
		// listenerList and localPropertyChangeSupport null.
		super.models[0] = ((SupplierChainCATlet) getMasterCATlet()).getDecMgrModel();
		if (super.models[0] != null) {
			this.addPropertyChgListener((SupplierChainCATlet) getMasterCATlet());
			// Must exist before addDecMgrListener, which appends to it.
			listenerList = new Vector();
			// Listening to its own events routes combo selections, via decMgrDataChanged, to the
			// model.
			this.addDecMgrListener(this);
			((DecMgrModel) this.models[0]).addPropertyChangeListener(this);
		}
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#start()
	 */
	public void start() {
		// Built first because the model request in start may push data into the combos, and the
		// panel is then added to the content pane.
		createRemoveEngineOnPartnerGroupPanel();	
		dialog = new OKCancelCommandDialog((JCATlet) getMasterCATlet(), DecMgrConstants.removeEngineOnPartnerGroup);
		dialog.stopCommandOnClose(this);
		dialog.OKButton.addActionListener(this);
		dialog.cancelButton.addActionListener(this);
		((DecMgrModel) super.models[0]).getPartnerGroupIDOnProtocolMainForCommand();
		dialog.getContentPane().add("Center", panelRemoveEngineOnPartnerGroupPanel);
		dialog.linkToComponent(getMasterCATlet());
		dialog.centerDialog();
		dialog.setSize(new Dimension(400, 220));
		// setModal comes before show(), so this call holds the screen until the dialog closes.
		dialog.setModal(true);
		dialog.show();
	} 


	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#stop()
	 */
	public void stop() {
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#cleanup()
	 */
	public void cleanup() {
		// Undoes the three registrations made in initialize.
		this.removePropertyChgListener((SupplierChainCATlet) getMasterCATlet());
		this.removeDecMgrListener(this);
		((DecMgrModel) this.models[0]).removePropertyChangeListener(this);
	} 

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#suspend() 
	 */
	public void suspend() {
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#resume() 
	 */
	public void resume() {
	}
    
    /**
     * Synchronized so two first-time callers cannot each create a separate support object and lose
     * a listener.
     */
    synchronized public void addPropertyChgListener(PropertyChangeListener listener)
    {
        if (localPropertyChangeSupport==null)
        {
            localPropertyChangeSupport = new PropertyChangeSupport(this);
        }
         localPropertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Does nothing when no listener was ever added.
     */
    synchronized public void removePropertyChgListener(PropertyChangeListener listener)
    {
        if (localPropertyChangeSupport!=null)
        {
                localPropertyChangeSupport.removePropertyChangeListener(listener);
        }
    }

	/**
	 * Creates the GUI for this command
	 */
    private void createRemoveEngineOnPartnerGroupPanel() 
    {
    	// An outer titled panel holds an inner grid of four rows: partner group, exchange type,
    	// engine ID, engine kind; labels sit in column 0 with weightx 0 and combos in column 1
    	// with weightx 1, so only the combos widen.
    	panelRemoveEngineOnPartnerGroupPanel = new CATJPanel();
        GridBagLayout layout = new GridBagLayout();
        panelRemoveEngineOnPartnerGroupPanel.setLayout(layout);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
    	gbc.gridx = 0; 
    	gbc.gridy = 0;
    	panelRemoveEngineOnPartnerGroupPanel.setBorder(BorderFactory.createTitledBorder
                (new EtchedBorder(), DecMgrConstants.removeEngineOnPartnerGroup));
        CATJPanel panelPartnerGroupData1 = new CATJPanel();
        panelPartnerGroupData1.setLayout(new GridBagLayout());
        // GridBagLayout copies the constraints on add, so reusing and changing gbc for the inner
        // panel leaves this placement unchanged.
        panelRemoveEngineOnPartnerGroupPanel.add(panelPartnerGroupData1, gbc);
		gbc.insets = new Insets(5, 5, 5, 5);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        labelPartnerGroupID = new CATJLabel(DecMgrConstants.partnerGroupID);
        panelPartnerGroupData1.add(labelPartnerGroupID, gbc);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
    	comboPartnerGroups = new CATJComboBox();
        // Every combo reports to actionPerformed, which tells them apart by event source.
        comboPartnerGroups.addActionListener(this);
        comboPartnerGroups.setName("comboPartnerGroups");
        panelPartnerGroupData1.add(comboPartnerGroups, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0;
        labelExchangeKind = new CATJLabel(DecMgrConstants.exchangeType);
        panelPartnerGroupData1.add(labelExchangeKind, gbc);
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1;
    	comboExchangeKind = new CATJComboBox();
        comboExchangeKind.addActionListener(this);
        comboExchangeKind.setName("comboExchangeKind");
        panelPartnerGroupData1.add(comboExchangeKind, gbc);
		gbc.insets = new Insets(5, 5, 5, 5);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 0;
        labelEngineID = new CATJLabel(DecMgrConstants.engineID);
        panelPartnerGroupData1.add(labelEngineID, gbc);
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 1;
    	comboEngineIDs = new CATJComboBox();
        comboEngineIDs.addActionListener(this);
        comboEngineIDs.setName("comboEngineIDs");
        panelPartnerGroupData1.add(comboEngineIDs, gbc);
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 0;
        labelEngineKind = new CATJLabel(DecMgrConstants.componentKindID);
        panelPartnerGroupData1.add(labelEngineKind, gbc);
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.weightx = 1;
        comboEngineKind = new CATJComboBox();
        comboEngineKind.addActionListener(this);
        comboEngineKind.setName("comboEngineKind");
        panelPartnerGroupData1.add(comboEngineKind, gbc);
    }	

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent actionEvent)
	{
		// Fresh per event; it is filled only by the OK branch or by a combo branch whose selection
		// is non-blank.
		Hashtable hashTable = new Hashtable();

		if (dialog != null)
		{
			// OK path: each of the four selections must be non-null and non-blank, checked in the
			// order engine ID, exchange type, partner group, engine kind.
			if (actionEvent.getSource() == dialog.OKButton)
	        {
			      String sEngId = (String) comboEngineIDs.getSelectedItem();
			      String sExchangeType = (String) comboExchangeKind.getSelectedItem();
			      String sPartnerGroup = (String) comboPartnerGroups.getSelectedItem();
			      String sEngKind = (String) comboEngineKind.getSelectedItem();
			      // On a blank value the error is shown, the modal dialog is hidden and shown
			      // again, and the return skips the dispose at the end, so the user can correct
			      // the choice.
			      if ((sEngId == null) || (sEngId.trim().equals("")))
			      {
			         CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyExchangeComponent, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
			         dialog.setVisible(false);
			         dialog.show();
			         return;
			      }
			      if ((sExchangeType == null) || (sExchangeType.trim().equals("")))
			      {
			         CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyExchangeType, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
			         dialog.setVisible(false);
			         dialog.show();
			         return;
			      }
			      if ((sPartnerGroup == null) || (sPartnerGroup.trim().equals("")))
			      {
					 CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyExchangeProject, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
					 dialog.setVisible(false);
					 dialog.show();
					 return;
			      }
			      if ((sEngKind == null) || (sEngKind.trim().equals("")))
			      {
			         CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyExchangeComponentType, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
			         dialog.setVisible(false);
			         dialog.show();
			         return;
			      }
			      // Any kind matching none of the five constants stays MAPPER; for example, a kind
			      // equal to S_TYPE_MERGER yields MERGER, while an unmatched one yields MAPPER.
			      String sComponentKind = "MAPPER";
			      if (sEngKind.compareTo (DecMgrConstants.S_TYPE_CHECKER) == 0)
			    	  sComponentKind = "CHECKER";
			      else if (sEngKind.compareTo (DecMgrConstants.S_TYPE_EXTRACTOR) == 0)
			    	  sComponentKind = "EXTRACTOR";
			      else if (sEngKind.compareTo (DecMgrConstants.S_TYPE_MERGER) == 0)
			    	  sComponentKind = "MERGER";
			      else if (sEngKind.compareTo (DecMgrConstants.S_TYPE_OUTPUTER) == 0)
			    	  sComponentKind = "OUTPUTER";
			      else if (sEngKind.compareTo (DecMgrConstants.S_TYPE_INPUTER) == 0)
			    	  sComponentKind = "INPUTER";

				  hashTable.put("ENGINE_IDS", sEngId);
			      // Combos hold view text (addElementsToComboBox translates model to view), so the
			      // exchange type is translated back before it is sent.
			      hashTable.put("PARTNER_GROUP_EXCHANGE_TYPE", SupplierChainCATlet.translatTheTextFromViewToModel(sExchangeType));
			      hashTable.put("PARTNER_GROUP_IDS", sPartnerGroup);
			      hashTable.put("ENGINE_TYPE", sComponentKind);
				CommonSupport.showWaitingCursor();
				dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				// PropertyChangeSupport delivers synchronously, so the wait cursors cover the
				// master CATlet's whole handling; a null old value means the event is never
				// suppressed as unchanged.
				this.localPropertyChangeSupport.firePropertyChange("COMMAND_REMOVEENGINEONPARTNERGROUP", null, hashTable);
                CommonSupport.hideWaitingCursor();
				dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	        }
			else if(actionEvent.getSource().equals(comboPartnerGroups))
			{
				// Choosing a partner group sends code 25 with its ID, which decMgrDataChanged
				// passes to getMoreInfoFromModel.
				String partnerGroups = (String) comboPartnerGroups.getSelectedItem();
				if ((partnerGroups != null) && (partnerGroups.trim().compareTo("") != 0))
				{
					hashTable.put("PARTNER_GROUP_IDS", partnerGroups);
    			 	this.fireDecMgrEvent(25, hashTable);
				} 
			} 
			else if(actionEvent.getSource().equals(comboExchangeKind))
			{
				// Code 30 needs both a partner group and an exchange type, and it sends the
				// exchange type in model text.
				String partnerGroups = (String) comboPartnerGroups.getSelectedItem();
				String exchangeKind = (String) comboExchangeKind.getSelectedItem();
				if ((partnerGroups != null) && (partnerGroups.trim().compareTo("") != 0) && (exchangeKind != null) && (exchangeKind.trim().compareTo("") != 0))
				{
					hashTable.put("PARTNER_GROUP_IDS", partnerGroups);
					hashTable.put("PARTNER_GROUP_EXCHANGE_TYPE", SupplierChainCATlet.translatTheTextFromViewToModel(exchangeKind));
    			 	this.fireDecMgrEvent(30, hashTable);
				} 
			} 
			else if(actionEvent.getSource().equals(comboEngineIDs))
			{
				// Choosing an engine ID sends code 23, which is handled like code 25.
				String engId = (String) comboEngineIDs.getSelectedItem();
				if ((engId != null) && (engId.trim().compareTo("") != 0))
				{
					hashTable.put("ENGINE_IDS", engId);
    			 	this.fireDecMgrEvent(23, hashTable);
				} 
			} 
        }
		// Reached by OK after the request has been sent, or by Cancel; listeners come off the
		// buttons before dispose so no later button event re-enters this method.
		if ((actionEvent.getSource() == dialog.OKButton) || (actionEvent.getSource() == dialog.cancelButton))
		{
		    dialog.OKButton.removeActionListener(this);
   		    dialog.cancelButton.removeActionListener(this);
            dialog.dispose(); 
		    fireCommandEvent(new CommandEvent(this, this, 1));
		}
	}

	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// The new value maps each known key to a String array that replaces the matching combo's
		// items; other keys are ignored.
		if (evt.getPropertyName().equals("SEND_DATA_TO_COMMAND_VIEW"))
		{
        	Hashtable hash = (Hashtable) evt.getNewValue();
        	Enumeration keys = hash.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String [] values = (String []) hash.get(key);
				if (key.equals("ENGINE_IDS"))
				{
					addElementsToComboBox (comboEngineIDs, values);
				} 
				else if (key.equals("PARTNER_GROUP_IDS"))
				{
					addElementsToComboBox (comboPartnerGroups, values);
				} 
				else if (key.equals("PARTNER_GROUP_EXCHANGE_TYPE"))
				{
					addElementsToComboBox (comboExchangeKind, values);
				} 
				else if (key.equals("ENGINE_TYPE"))
				{
					addElementsToComboBox (comboEngineKind, values);
				} 
			}
		}
	}

	/**
	 * @see com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener#decMgrDataChanged(com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent)
	 */
	public void decMgrDataChanged(DecMgrEvent event) {
		// Codes 23 and 25 go to getMoreInfoFromModel with the code itself; 30 asks the model for
		// engine IDs; any other code is ignored.
		switch (event.getWhatIsChanged()) {
        case 23:
    	case 25:
			 ((DecMgrModel) this.models[0]).getMoreInfoFromModel(event.getWhatIsChanged(), event.getChangedData());
			 break;
        case 30:
			 ((DecMgrModel) this.models[0]).getEngineIDOnPartnerGroupMainForCommand(event.getChangedData());
			 break;
		}
	}	

    /**
     * The listener is detached only while the items are cleared, so clearing fires no model
     * request; it is attached again before addItem, so selection changes from the new items still
     * reach actionPerformed.
     */
    public void addElementsToComboBox(CATJComboBox combo, String strings[])
    {
        if ( combo.getItemCount() > 0)
        {
             combo.removeActionListener(this);
             combo.removeAllItems(); 
             combo.addActionListener(this);
        }
        // A null array leaves the combo empty.
        if ( strings == null ) return;
        for (int i=0; i< strings.length; i++)
        {
          // Model strings are shown in view text; actionPerformed translates selections back where
          // the model needs them.
          String sElt = SupplierChainCATlet.translatTheTextFromModelToView(strings[i]);
      	  combo.addItem(sElt);
		}
    }
    /**
     * Uses only the first element, so a null or empty array throws.
     */
    public void addElementsToTextField(CATJTextField textField, String strings[])
    {
  	  String sElt = strings[0];
	  textField.setText(sElt);
    }

	/**
	 * Listeners run synchronously on the caller's thread; the clone is taken under the lock so
	 * that adding or removing a listener during dispatch does not disturb the loop.
	 */
	public void fireDecMgrEvent(int what, Hashtable hashChanged) {
		Vector targets;
		DecMgrEvent event;
		event = new DecMgrEvent(this, what, hashChanged);
		synchronized (this) {
    		targets = (Vector) listenerList.clone();
		}
		for (int i = 0; i < targets.size(); i++) {
			((DecMgrListener) targets.elementAt(i)).decMgrDataChanged(event);
		}

	}

	/**
	 * Duplicates are not checked, so a listener added twice is called twice per event.
	 */
	synchronized public void addDecMgrListener(DecMgrListener l) {
		listenerList.addElement(l);
	}

	/**
	 * Vector.removeElement removes only the first occurrence.
	 */
	synchronized public void removeDecMgrListener(DecMgrListener l) {
		listenerList.removeElement(l);
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#getGUI()
	 */
	public java.awt.Component getGUI() {
		// Null until start has run.
		return dialog;
	}
}
