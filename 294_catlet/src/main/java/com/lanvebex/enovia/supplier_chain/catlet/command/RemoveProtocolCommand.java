/*
 * Shows a modal dialog with a combo box of protocol IDs and, on OK, sends the chosen ID to the
 * master CATlet as a "COMMAND_REMOVE_PROTOCOLID" property change. initialize ties the command to
 * the DecMgrModel: the master CATlet listens to the command's property changes, the command
 * listens to its own DecMgr events, and it listens to the model's property changes. start builds
 * the panel, then the dialog, then asks the model for protocol IDs; propertyChange fills the combo
 * when PROTOCOL_IDS data comes back. Picking a combo entry fires DecMgr event 21, which loops back
 * into decMgrDataChanged and on to the model. OK or Cancel disposes the dialog and fires
 * CommandEvent code 1.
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

public class RemoveProtocolCommand extends Command implements ActionListener, DecMgrListener, PropertyChangeListener
{

	/**
	 * Created lazily by addPropertyChgListener; only initialize calls that, and only when a model
	 * was found, so OK handling depends on initialize having succeeded.
	 */
	protected PropertyChangeSupport localPropertyChangeSupport;
	/**
	 * DecMgr listeners for events this command fires; created in initialize, where the command
	 * adds itself as the first entry.
	 */
	protected Vector listenerList;

	/**
	 * Null until start builds it; getGUI returns it as is.
	 */
	protected OKCancelCommandDialog dialog = null;

	protected CATJPanel panelRemoveProtocol;
	protected CATJLabel labelProtocolID;
	/**
	 * Filled only through addElementsToComboBox; its action events go to actionPerformed.
	 */
	protected CATJComboBox comboProtocolIDs;


	public RemoveProtocolCommand()
	{
		// Single slot that initialize fills with the master CATlet's DecMgrModel.
		super.models = new Model[1];
	}
	
	public void initialize()
	{
		System.out.println("RemoveProtocolCommand - initialize");
		super.models[0] = ((SupplierChainCATlet)getMasterCATlet()).getDecMgrModel();
		// With no model, no listener is registered and listenerList stays null.
		if (super.models[0] != null) {
			addPropertyChgListener((SupplierChainCATlet)getMasterCATlet());
			this.listenerList = new Vector();
			// Self-registration makes fireDecMgrEvent call this object's own decMgrDataChanged.
			addDecMgrListener(this);			
			((DecMgrModel)super.models[0]).addPropertyChangeListener(this);
		}

	}

	public void start()
	{
		System.out.println("RemoveProtocolCommand - start");

		// build the GUI
		createRemoveProtocolPanel();
		
		// build the dialog
		this.dialog = new OKCancelCommandDialog((JCATlet)getMasterCATlet(), DecMgrConstants.removeProtocolID);
		((CommandDialog)this.dialog).stopCommandOnClose(this);
		// Both buttons go to actionPerformed, which removes these listeners again before
		// disposing. The panel was built first, so the combo exists when the model's protocol IDs
		// reach propertyChange.
		this.dialog.OKButton.addActionListener(this);
		this.dialog.cancelButton.addActionListener(this);

		((DecMgrModel)super.models[0]).getProtocolIDMainForCommand();

		// link the GUI and dialog
		((DialogBox)this.dialog).getContentPane().add("Center", this.panelRemoveProtocol);
		// Size and modality are set before show, so show blocks until the dialog is closed.
		this.dialog.linkToComponent(getMasterCATlet());
		this.dialog.centerDialog();

		((Component)this.dialog).setSize(new Dimension(300, 135));
		((Dialog)this.dialog).setModal(true);
		((DialogBox)this.dialog).show();

	}

	public void stop() {}

	/**
	 * Undoes the three registrations made in initialize.
	 */
	public void cleanup()
	{
		removePropertyChgListener((SupplierChainCATlet)getMasterCATlet());
		removeDecMgrListener(this);		
		if (super.models[0] != null)
			((DecMgrModel)super.models[0]).removePropertyChangeListener(this);
	}
	
	public void suspend() {}
	
	public void resume() {}
	
	/**
	 * Synchronized so concurrent first calls cannot create two PropertyChangeSupport objects and
	 * lose a listener.
	 */
	public synchronized void addPropertyChgListener(PropertyChangeListener aListener)
	{
		if (this.localPropertyChangeSupport == null)
		{
			this.localPropertyChangeSupport = new PropertyChangeSupport(this);
		}
		this.localPropertyChangeSupport.addPropertyChangeListener(aListener);
	}
	  
	public synchronized void removePropertyChgListener(PropertyChangeListener aListener)
	{
		if (this.localPropertyChangeSupport != null) {
			this.localPropertyChangeSupport.removePropertyChangeListener(aListener);
		}
	}
	
	/**
	 * Handles three sources: OK sends the removal request, a combo change asks the model for
	 * details, and OK or Cancel then ends the command.
	 */
	public void actionPerformed(ActionEvent ev)
	{
		String strProtocolID = "";
		Hashtable hashArgument = new Hashtable();

		if (this.dialog != null)
		{
			if (ev.getSource() == this.dialog.OKButton)
			{
				strProtocolID = (String)this.comboProtocolIDs.getSelectedItem();
				// A null or blank selection shows an error, hides and re-shows the dialog, and
				// returns before the disposal block so the user can pick again.
				if (strProtocolID == null || strProtocolID.trim().equals(""))
				{
					System.out.println("Protocol nul");
					CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyProtocol, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
					((CATletDialog)this.dialog).setVisible(false);
					((DialogBox)this.dialog).show();
					return;
				}

				// Cursor 3 is WAIT_CURSOR and 0 is DEFAULT_CURSOR; both the application and the
				// dialog show the wait cursor while listeners run.
				CommonSupport.showWaitingCursor();
				((Window)this.dialog).setCursor(new Cursor(3));

				// Initialize if not in error
				hashArgument.put("PROTOCOL_IDS", strProtocolID);				

				// The old value is null, so PropertyChangeSupport fires even when the same ID is
				// sent twice; the value is a Hashtable with the ID under "PROTOCOL_IDS".
				localPropertyChangeSupport.firePropertyChange("COMMAND_REMOVE_PROTOCOLID", null, hashArgument);

				CommonSupport.hideWaitingCursor();
				((Window)this.dialog).setCursor(new Cursor(0));
			}

			else if (ev.getSource().equals(this.comboProtocolIDs))
			{
				// Protocol ID IS CHANGED

				strProtocolID = (String)this.comboProtocolIDs.getSelectedItem();
				// Blank entries are ignored, so only a real ID is passed on as event 21.
				if ((strProtocolID != null) && (strProtocolID.trim().compareTo("") != 0))
				{
					hashArgument.put("PROTOCOL_IDS", strProtocolID);

					// Every registered DecMgr listener receives code 21, including this command,
					// whose decMgrDataChanged forwards it to the model.
					fireDecMgrEvent(21, hashArgument);
				}

			}

		}

		// Reached for every action event; a combo change matches neither button and leaves the
		// dialog open.
		if ((ev.getSource() == this.dialog.OKButton) || (ev.getSource() == this.dialog.cancelButton))
		{
			this.dialog.OKButton.removeActionListener(this);
			this.dialog.cancelButton.removeActionListener(this);
			this.dialog.dispose();

			fireCommandEvent(new CommandEvent(this, this, 1));
		}

	}

	/**
	 * Builds an outer titled panel holding an inner panel with the label in column 0 and the combo
	 * in column 1.
	 */
	private void createRemoveProtocolPanel()
	{

		this.panelRemoveProtocol = new CATJPanel();

		GridBagLayout layout = new GridBagLayout();

		this.panelRemoveProtocol.setLayout(layout);

		GridBagConstraints gbc = new GridBagConstraints();
		// fill 2 is HORIZONTAL and anchor 17 is WEST, so components stretch sideways and sit on
		// the left.
		gbc.fill = 2;
		gbc.insets = new Insets(20, 30, 20, 30);
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = 17;
		gbc.gridx = 0;
		gbc.gridy = 0;

		this.panelRemoveProtocol.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), DecMgrConstants.removeProtocolID));

		CATJPanel panelProtocol = new CATJPanel();

		panelProtocol.setLayout(new GridBagLayout());

		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0D;

		labelProtocolID = new CATJLabel(DecMgrConstants.protocolID);
		panelProtocol.add(labelProtocolID, gbc);

		gbc.gridx = 1;
		gbc.gridy = 0;
		// Weight 1 for the combo and 0 for the label lets only the combo take extra width.
		gbc.weightx = 1.0D;
		comboProtocolIDs = new CATJComboBox();
		// Registered here so selection changes reach actionPerformed as well as the OK and Cancel
		// buttons.
		comboProtocolIDs.addActionListener(this);
		comboProtocolIDs.setName("comboProtocolIDs");
		panelProtocol.add(comboProtocolIDs, gbc);

		// Reuses gbc as left by the combo (column 1, insets 5, weight 1) to place the inner panel
		// in the outer panel.
		this.panelRemoveProtocol.add(panelProtocol, gbc);

	}

	/**
	 * Reacts only to "SEND_DATA_TO_COMMAND_VIEW", whose new value maps String keys to String
	 * arrays.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		String propertyName = event.getPropertyName();

		// Data coming from Model
		if (propertyName.equals("SEND_DATA_TO_COMMAND_VIEW"))
		{
			System.out.println("RemoveProtocolCommand - SEND_DATA_TO_COMMAND_VIEW");

			Hashtable newValue = (Hashtable)event.getNewValue();
			Enumeration enumeration = newValue.keys();

			while (enumeration.hasMoreElements())
			{
				String key = (String)enumeration.nextElement();
				String[] values = (String[])newValue.get(key);

				// Only the PROTOCOL_IDS key is used; any other key in the table is skipped.
				if (key.equals("PROTOCOL_IDS"))
					addElementsToComboBox(this.comboProtocolIDs, values);
				
			}
		}
	}

	/**
	 * Handles only code 21, the combo-change event this command fires itself; the model receives
	 * the code and the data table unchanged.
	 */
	public void decMgrDataChanged(DecMgrEvent event) {

		switch (event.getWhatIsChanged())
		{
		case 21:
			((DecMgrModel)super.models[0]).getMoreInfoFromModel(event.getWhatIsChanged(), event.getChangedData());
			break;
		default:
			break;
		}

	}// decMgrDataChanged

	public void addElementsToComboBox(CATJComboBox comboBox, String[] labels) {
		if (comboBox.getItemCount() > 0){
			// The listener is detached while items are removed so clearing the combo does not run
			// actionPerformed and fire event 21.
			comboBox.removeActionListener(this);
			comboBox.removeAllItems();
			comboBox.addActionListener(this);
		}
		// A null array leaves the combo empty; each label goes through
		// translatTheTextFromModelToView before display.
		if (labels == null) return;
		for (int i=0; i<labels.length; i++ )
				comboBox.addItem(SupplierChainCATlet.translatTheTextFromModelToView(labels[i]));
	}

	public void addElementsToTextField(CATJTextField textField, String[] labels) {
		// Only the first element is shown; any further labels are ignored.
		textField.setText(labels[0]);
		
	}

	public void fireDecMgrEvent(int whatIsChanged, Hashtable changedData)
	{
		final java.util.Vector targets;
		final DecMgrEvent evt;
		DecMgrListener listener;
		targets = new java.util.Vector();
		
		evt = new DecMgrEvent(this, whatIsChanged, changedData);
		
		final java.util.Vector ntargets;
		// The listener list is copied under the lock, so listeners added or removed while the
		// event is delivered do not disturb the loop.
		synchronized(this) {ntargets = (java.util.Vector)listenerList.clone();}
		for (int i=0; i<ntargets.size(); i++) {
			listener = (DecMgrListener)(ntargets.elementAt(i));
			listener.decMgrDataChanged(evt);
		}
		
	}// fireDecMgrEvent

	public synchronized void addDecMgrListener(DecMgrListener newListener)
	{
		this.listenerList.addElement(newListener);
	}
	
	public synchronized void removeDecMgrListener(DecMgrListener newListener)
	{
		this.listenerList.removeElement(newListener);
	}

	public Component getGUI()
	{
		return this.dialog;
	}
	
}//Main class
