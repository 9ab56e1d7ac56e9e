/*
 * Runs a modal dialog in which the user picks one partner ID from a combo box and confirms its
 * removal. initialize links the command to the master CATlet's DecMgrModel and registers the
 * listeners. start builds the panel and dialog and calls getPartnerIDMainForCommand on the model;
 * the IDs come back as a SEND_DATA_TO_COMMAND_VIEW property change that refills the combo. Picking
 * an entry fires DecMgr event 27 to this command's own listeners, which include itself, and that
 * hands the choice to the model. OK sends the chosen ID to the master CATlet as a
 * COMMAND_REMOVE_PARTNER property change, OK or Cancel then closes the dialog and ends the
 * command, and cleanup undoes the registrations.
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

public class RemovePartnerCommand extends Command implements ActionListener, DecMgrListener, PropertyChangeListener
{
	protected CATJComboBox comboPartnerIDs;

	protected CATJLabel labelPartnerID;
	
	protected CATJPanel panelRemovePartner;

	protected OKCancelCommandDialog dialog = null;
	
	/**
	 * Created lazily by addPropertyChgListener; the only listener this class adds is the master
	 * CATlet, so every property change fired here goes to it.
	 */
	protected PropertyChangeSupport localPropertyChangeSupport;
	
	/**
	 * Created in initialize only when a model is found; addDecMgrListener and fireDecMgrEvent need
	 * it to exist, so initialize must run before start.
	 */
	protected Vector listenerList;
	
	public RemovePartnerCommand()
	{
		// One slot, filled in initialize with the master CATlet's DecMgrModel.
		super.models = new Model[1];
	}

	public void initialize()
	{
		// The master CATlet must be a SupplierChainCATlet, or this cast throws.
		super.models[0] = ((SupplierChainCATlet)this.getMasterCATlet()).getDecMgrModel();
				
		if(null != super.models[0])
		{
			this.addPropertyChgListener((SupplierChainCATlet)this.getMasterCATlet());
			this.listenerList = new Vector();
			// Registering itself lets fireDecMgrEvent route combo selections back into
			// decMgrDataChanged.
			this.addDecMgrListener(this);
			((DecMgrModel)super.models[0]).addPropertyChangeListener(this);
		}
	}
	
	public void start()
	{
		this.createRemovePartnerPanel();
		
		this.dialog = new OKCancelCommandDialog((JCATlet)this.getMasterCATlet(), DecMgrConstants.removePartner);
		
		((CommandDialog)this.dialog).stopCommandOnClose(this);
		
		this.dialog.OKButton.addActionListener(this);
		
		this.dialog.cancelButton.addActionListener(this);
		
		((DecMgrModel)super.models[0]).getPartnerIDMainForCommand();
		
		this.dialog.getContentPane().add("Center", this.panelRemovePartner);
		((CATletDialog)this.dialog).linkToComponent(this.getMasterCATlet());		
		
		this.dialog.centerDialog();
		this.dialog.setSize(new Dimension(300, 135));		
		// setModal is called before show(), so the first display holds the screen until it closes.
		this.dialog.setModal(true);
		this.dialog.show();
	}
	
	public void stop()
	{
	}
	
	public void cleanup()
	{
		// Reverses the registrations made in initialize; the model listener is removed only when a
		// model was found.
		this.removePropertyChgListener((SupplierChainCATlet)this.getMasterCATlet());
		
		this.removeDecMgrListener(this);
		if (null != super.models[0])
			((DecMgrModel)super.models[0]).removePropertyChangeListener(this);
	}
	
	public void suspend()
	{
	}
	
	public void resume()
	{
	}
	
	public synchronized void addPropertyChgListener(PropertyChangeListener listener)
    {
        if(this.localPropertyChangeSupport == null)
            this.localPropertyChangeSupport = new PropertyChangeSupport(this);
        
        this.localPropertyChangeSupport.addPropertyChangeListener(listener);
    }
	
    public synchronized void removePropertyChgListener(PropertyChangeListener listener)
    {
        if(this.localPropertyChangeSupport != null)
            this.localPropertyChangeSupport.removePropertyChangeListener(listener);
    }
	
	/**
	 * Handles OK, the combo and Cancel. OK with a blank entry shows an error and returns early,
	 * keeping the dialog open; otherwise OK and Cancel both fall through to the block at the end
	 * that closes the dialog and ends the command.
	 */
	public void actionPerformed(ActionEvent ev)
	{
		Hashtable htEventData = new Hashtable();
		
		if(this.dialog != null)
		{
			if(ev.getSource() == this.dialog.OKButton)
			{
				String sPartnerID = (String)this.comboPartnerIDs.getSelectedItem();
				
				//Check if the Partner is blank or not
				if(sPartnerID == null || sPartnerID.trim().equals(""))
				{
					// show an error message: the partner ID is mandatory
					CATJOvalButtonPane.showMessageDialog(this.dialog,
							   DecMgrConstants.EmptyPartner,
                                               DecMgrConstants.Error,
                                               JOptionPane.ERROR_MESSAGE);

					// Hiding and then showing the dialog displays it again so the user can choose
					// another entry; the return skips the close at the end of the method.
					this.dialog.setVisible(false);
   					this.dialog.show();
   					
					return;
				}
				//Generate events here
				CommonSupport.showWaitingCursor();
				
				((Window)this.dialog).setCursor(new Cursor(Cursor.WAIT_CURSOR));
				
				htEventData.put("PARTNER_IDS", sPartnerID);
			
				// With an old value of null, PropertyChangeSupport always delivers the event; the
				// master CATlet receives a Hashtable with the single key PARTNER_IDS, e.g.
				// {PARTNER_IDS=P42}.
				this.localPropertyChangeSupport.firePropertyChange("COMMAND_REMOVE_PARTNER", null, htEventData);
				
				CommonSupport.hideWaitingCursor();
				
				((Window)this.dialog).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			else if(ev.getSource().equals(this.comboPartnerIDs))
			{
				String sPartnerID = (String)this.comboPartnerIDs.getSelectedItem();
				
				if(sPartnerID != null && sPartnerID.trim().compareTo("") != 0)
				{
					htEventData.put("PARTNER_IDS", sPartnerID);
						
					// Event 27 reaches decMgrDataChanged, which passes this same Hashtable to the
					// model.
					this.fireDecMgrEvent(27, htEventData);
				}
			}
		}
		
		if(ev.getSource() == this.dialog.OKButton 
				|| ev.getSource() == this.dialog.cancelButton)
		{
			this.dialog.OKButton.removeActionListener(this);
			this.dialog.cancelButton.removeActionListener(this);
			this.dialog.dispose();
			this.fireCommandEvent( new CommandEvent( this,this, 1 ) );
		}
	}
	
	/**
	 * Builds a titled outer panel holding one inner panel, with the label in column 0 and the
	 * combo in column 1; the combo gets weightx 1.0 so it takes the spare width.
	 */
	private void createRemovePartnerPanel()
	{
		this.panelRemovePartner = new CATJPanel();
		
		GridBagLayout gbl_PnlPartnerDetails = new GridBagLayout();
		
		this.panelRemovePartner.setLayout( gbl_PnlPartnerDetails );
		
		GridBagConstraints gbc_PartnerPanelConstraints = new GridBagConstraints();
		gbc_PartnerPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		// These insets are replaced by 5,5,5,5 before any add, so they never reach a component.
		gbc_PartnerPanelConstraints.insets = new Insets(20,30,20,30);
		gbc_PartnerPanelConstraints.gridwidth = 1;
		gbc_PartnerPanelConstraints.gridheight= 1;
		gbc_PartnerPanelConstraints.anchor = GridBagConstraints.WEST;
		gbc_PartnerPanelConstraints.gridx = 0;
		gbc_PartnerPanelConstraints.gridy = 0;
		
		((JComponent)this.panelRemovePartner).setBorder( BorderFactory.createTitledBorder(new EtchedBorder(),DecMgrConstants.removePartner));
		
		//Label and combo box for selecting the partner ID
		Container pnlCompanyDetails = new CATJPanel();
		
		pnlCompanyDetails.setLayout( new GridBagLayout() );
		
		// the same constraints object is reused for the inner panel and for adding it
		gbc_PartnerPanelConstraints.insets = new Insets(5,5,5,5);
		
		//Partner ID
		gbc_PartnerPanelConstraints.gridx = 0;
		
		gbc_PartnerPanelConstraints.gridy = 0;
		
		gbc_PartnerPanelConstraints.weightx = 0.0;
		
		this.labelPartnerID = new CATJLabel(DecMgrConstants.partnerID);
		
		pnlCompanyDetails.add(this.labelPartnerID, gbc_PartnerPanelConstraints);
		
		//Partner ID combo
		gbc_PartnerPanelConstraints.gridx = 1;
		
		gbc_PartnerPanelConstraints.gridy = 0;
		
		gbc_PartnerPanelConstraints.weightx = 1.0;
		
		this.comboPartnerIDs = new CATJComboBox();
		
		// Selection changes in the combo reach actionPerformed, which turns them into event 27.
		this.comboPartnerIDs.addActionListener(this);
		
		((Component)this.comboPartnerIDs).setName("comboPartnerIDs");
		
		pnlCompanyDetails.add(this.comboPartnerIDs, gbc_PartnerPanelConstraints);
		
		// Added with the constraints left over from the combo (gridx 1, weightx 1.0, insets 5); as
		// the outer panel's only child it still fills its single column.
		this.panelRemovePartner.add(pnlCompanyDetails, gbc_PartnerPanelConstraints);
			
	}

	/**
	 * Only SEND_DATA_TO_COMMAND_VIEW is handled; its new value must be a Hashtable whose values
	 * are String arrays, or the casts throw, and only the PARTNER_IDS entry refills the combo.
	 */
	public void propertyChange(PropertyChangeEvent propChangeEvent)
	{
		if(propChangeEvent.getPropertyName().equals("SEND_DATA_TO_COMMAND_VIEW"))
		{
			Hashtable propHtTable = (Hashtable)propChangeEvent.getNewValue();
			
			Enumeration en = propHtTable.keys();
			
			while(en.hasMoreElements())
			{
				String sKey = (String)en.nextElement();//Keys pre-defined
				
				String[] sValues = (String[])propHtTable.get(sKey);
				
				if(sKey.equals("PARTNER_IDS"))
					this.addElementsToComboBox(this.comboPartnerIDs, sValues);
			}
		}
	}
	
	public void decMgrDataChanged(DecMgrEvent evt)
	{
		switch(evt.getWhatIsChanged())
		{
		
			// Passes the selected ID data on to the model; other change codes are ignored.
			case 27:
				((DecMgrModel)super.models[0]).getMoreInfoFromModel(evt.getWhatIsChanged(), evt.getChangedData());	
			break;							
		}
	}
	
	/**
	 * Replaces the items of the combo box with the given texts, translated from model to view.
	 */
	public void addElementsToComboBox(CATJComboBox comboBox, String[] sText)
	{
		// The listener is detached while the items are cleared, so that events raised by
		// removeAllItems do not reach actionPerformed.
		if(comboBox.getItemCount() > 0)
		{
			comboBox.removeActionListener(this);
			comboBox.removeAllItems();
			comboBox.addActionListener(this);
		}
		String sTemp = null;
		// A null array leaves the combo empty, since any old items were already removed.
		if(sText == null)
			return;
		for(int index = 0; index < sText.length; index++)
		{
			sTemp = sText[index];
			// Each ID is translated for display, so the combo, and the PARTNER_IDS value later
			// taken from it, hold the translated text.
			sTemp = SupplierChainCATlet.translatTheTextFromModelToView(sTemp);
			comboBox.addItem(sTemp);
		}

	}

	public void addElementsToTextField(CATJTextField textField, String[] sText)
	{
		// Only the first element is shown, so the array needs at least one element.
		textField.setText(sText[0]);
	}
	
	public void fireDecMgrEvent(int nWhatIsChanged, Hashtable htChangedData)
	{
		Vector target;
        DecMgrEvent e;
        synchronized(this)
        {
            target = new Vector();
            // Copying the list under the lock lets listeners add or remove themselves during
            // delivery without disturbing the loop.
            target = (Vector)listenerList.clone();
        }
        e = new DecMgrEvent(this, nWhatIsChanged, htChangedData);
        for(int index = 0; index < target.size(); index++)
        {
            DecMgrListener newListener = (DecMgrListener)target.elementAt(index);
            newListener.decMgrDataChanged(e);
        }
	}
	
	public synchronized void addDecMgrListener(DecMgrListener listener)
    {
        listenerList.addElement(listener);
    }

    public synchronized void removeDecMgrListener(DecMgrListener listener)
    {
        listenerList.removeElement(listener);
    }
    
	@Override
	public Component getGUI()
	{
		// Null until start has created the dialog.
		return this.dialog;
	}

}
