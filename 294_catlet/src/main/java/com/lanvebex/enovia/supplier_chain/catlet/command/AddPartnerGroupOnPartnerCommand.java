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
 * Manage the View for adding a Partner Group On Partner
 * 
 * 
 * 
 */
public class AddPartnerGroupOnPartnerCommand extends Command implements ActionListener, DecMgrListener, PropertyChangeListener {
    /**
     * Partner label
     */
    protected CATJLabel labelPartnerID;

    /**
     * Partner combo
     */
    protected CATJComboBox comboPartnerIDs;

    /**
     * Partner Group label
     */
    protected CATJLabel labelPartnerGroupID;

    /**
     * Partner Group combo
     */
    protected CATJComboBox comboPartnerGroups;

    /**
     * "Add Partner Group On Partner" panel
     */
    protected CATJPanel panelAddPartnerGroupOnPartnerPanel;

    /**
     * Exchange kind label
     */
    protected CATJLabel labelExchangeKind;

    /**
     * Exchange Kind type combo
     */
    protected CATJComboBox comboExchangeKind;

    /**
     * Application dialog management
     */
    protected OKCancelCommandDialog dialog = null;

    /**
     * Property event management
     */
    protected PropertyChangeSupport localPropertyChangeSupport;

    /**
     * listeners' list.
     */
    protected Vector listenerList;

    public AddPartnerGroupOnPartnerCommand() {
        // A single slot holds the DecMgrModel taken from the master CATlet in initialize.
        models = new Model[1];
    }

    /**
     * The AddPartnerGroup ID Command will do its Initialization, let's associate to the model
     */
    public void initialize() {
        // When the model is null, no listener is registered and listenerList stays null, so start,
        // cleanup and fireDecMgrEvent would then fail on null.
        models[0] = ((SupplierChainCATlet) getMasterCATlet()).getDecMgrModel();
        if (models[0] != null) {

            // The master CATlet receives the COMMAND_ADDPARTNERGROUPONPARTNER property change
            // fired when OK is pressed.
            this.addPropertyChgListener((SupplierChainCATlet) getMasterCATlet());

            // The list must exist before addDecMgrListener below, which appends to it without a
            // null check.
            listenerList = new Vector();

            // The command listens to itself, so a combo selection fired as event 25 comes back
            // through decMgrDataChanged and is forwarded to the model.
            this.addDecMgrListener(this);
            ((DecMgrModel) models[0]).addPropertyChangeListener(this);
        }
    }

    /**
     * The start part of the Command, Creation of the GUI
     *
     */
    public void start() {

        // Create the View
        createAddPartnerGroupOnPartnerPanel();

        // The dialog closes the command when the window is closed, and its OK and Cancel buttons
        // report to actionPerformed.
        dialog = new OKCancelCommandDialog((JCATlet) getMasterCATlet(), DecMgrConstants.addPartnerGroupOnPartner);
        dialog.stopCommandOnClose(this);

        dialog.OKButton.addActionListener(this);
        dialog.cancelButton.addActionListener(this);

        dialog.getContentPane().add("Center", panelAddPartnerGroupOnPartnerPanel);

        dialog.linkToComponent(getMasterCATlet());
        dialog.centerDialog();
        // The size is set after centering, so the dialog is centered for its previous size rather
        // than for 400 by 200.
        dialog.setSize(new Dimension(400, 200));
        dialog.show();
        // Modality is set after show, so this call does not make the already shown dialog block.
        dialog.setModal(true);

        // Get Values from Model
        ((DecMgrModel) models[0]).getPartnerGroupIDOnProtocolMainForCommand();

        ((DecMgrModel) models[0]).getPartnerIDMainForCommand();

    }

    public void stop() {
        // nothing to do

    }

    /**
     * Removes the listeners registered at initialization
     */
    public void cleanup() {

        // Removal must mirror initialize; it dereferences models[0] with no null check.
        this.removePropertyChgListener((SupplierChainCATlet) getMasterCATlet());

        this.removeDecMgrListener(this);
        ((DecMgrModel) models[0]).removePropertyChangeListener(this);

    }

    public void suspend() {
        // nothing to do

    }

    public void resume() {
        // nothing to do

    }

    /**
     * Register objects interested in property change events
     */
    public synchronized void addPropertyChgListener(PropertyChangeListener newListener) {
        // Created lazily, so localPropertyChangeSupport stays null until the first listener is
        // added; actionPerformed fires on it with no null check.
        if (this.localPropertyChangeSupport == null) {
            this.localPropertyChangeSupport = new PropertyChangeSupport(this);
        }
        this.localPropertyChangeSupport.addPropertyChangeListener(newListener);
    }

    /**
     * Remove objects which were interested in property change events
     */
    public synchronized void removePropertyChgListener(PropertyChangeListener newListener) {
        if (localPropertyChangeSupport != null) {
            this.localPropertyChangeSupport.removePropertyChangeListener(newListener);
        }
    }

    /**
     * Method called to create the View which used to add a Partner Group on Partner
     */
    private void createAddPartnerGroupOnPartnerPanel() {

        panelAddPartnerGroupOnPartnerPanel = new CATJPanel();
        GridBagLayout gridBag001 = new GridBagLayout();
        panelAddPartnerGroupOnPartnerPanel.setLayout(gridBag001);

        GridBagConstraints grid = new GridBagConstraints();
        grid.fill = GridBagConstraints.HORIZONTAL;
        // These outer insets are replaced by 5-pixel insets before any component is added, so they
        // are never used.
        grid.insets = new Insets(20, 30, 20, 30);
        grid.gridwidth = 1;
        grid.gridheight = 1;
        grid.anchor = GridBagConstraints.WEST;
        grid.gridx = 0;
        grid.gridy = 0;

        panelAddPartnerGroupOnPartnerPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), DecMgrConstants.addPartnerGroupOnPartner));

        CATJPanel gridPanel = new CATJPanel();
        gridPanel.setLayout(new GridBagLayout());

        // values row 0
        grid.insets = new Insets(5, 5, 5, 5);
        grid.gridx = 0;
        grid.gridy = 0;
        grid.weightx = 0.0;
        labelPartnerGroupID = new CATJLabel(DecMgrConstants.partnerGroupID);
        gridPanel.add(labelPartnerGroupID, grid);
        grid.gridx = 1;
        grid.gridy = 0;
        grid.weightx = 1.0;
        comboPartnerGroups = new CATJComboBox();
        comboPartnerGroups.addActionListener(this);
        comboPartnerGroups.setName("comboPartnerGroups");
        gridPanel.add(comboPartnerGroups, grid);

        // values row 1
        grid.gridx = 0;
        grid.gridy = 1;
        grid.weightx = 0.0;
        labelExchangeKind = new CATJLabel(DecMgrConstants.exchangeType);
        gridPanel.add(labelExchangeKind, grid);
        grid.gridx = 1;
        grid.gridy = 1;
        grid.weightx = 1.0;
        comboExchangeKind = new CATJComboBox();
        comboExchangeKind.addActionListener(this);
        comboExchangeKind.setName("comboExchangeKind");

        gridPanel.add(comboExchangeKind, grid);

        // values row 2
        grid.insets = new Insets(5, 5, 5, 5);
        grid.gridx = 0;
        grid.gridy = 2;
        grid.weightx = 0.0;
        labelPartnerID = new CATJLabel(DecMgrConstants.partnerID);
        gridPanel.add(labelPartnerID, grid);
        grid.gridx = 1;
        grid.gridy = 2;
        grid.weightx = 1.0;
        comboPartnerIDs = new CATJComboBox();
        comboPartnerIDs.addActionListener(this);
        comboPartnerIDs.setName("comboPartnerIDs");

        gridPanel.add(comboPartnerIDs, grid);
        // The inner panel is added with the row 2 constraints still in place, at cell (1, 2) of
        // the outer layout.
        panelAddPartnerGroupOnPartnerPanel.add(gridPanel, grid);

    }

    /**
     * ActionListener interface implementation
     */
    public void actionPerformed(ActionEvent e) {

        // Each event starts with a new table, so no key carries over from an earlier action.
        Hashtable lData = new Hashtable();

        if (dialog != null) {
            if (e.getSource() == dialog.OKButton) {

                String lPartnerID = (String) this.comboPartnerIDs.getSelectedItem();

                String lExchangeKindType = (String) this.comboExchangeKind.getSelectedItem();

                String lPartnerGroupID = (String) this.comboPartnerGroups.getSelectedItem();

                // A null or blank selection shows an error, then hides and re-shows the dialog,
                // and returns before the dialog can be disposed.
                if (lPartnerID == null || lPartnerID.trim().equals("")) {
                    // NLS
                    CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyPartner, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
                    dialog.setVisible(false);
                    dialog.show();
                    return;
                }

                if (lExchangeKindType == null || lExchangeKindType.trim().equals("")) {
                    // NLS
                    CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyExchangeType, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
                    dialog.setVisible(false);
                    dialog.show();
                    return;
                }

                if (lPartnerGroupID == null || lPartnerGroupID.trim().equals("")) {
                    // NLS
                    CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyExchangeProject, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
                    dialog.setVisible(false);
                    dialog.show();
                    return;
                }

                // Set data for the controller
                lData.put("PARTNER_IDS", lPartnerID);

                // The exchange type is shown in view wording and converted back to model wording
                // before it is sent.
                lData.put("PARTNER_GROUP_EXCHANGE_TYPE", SupplierChainCATlet.translatTheTextFromViewToModel(lExchangeKindType));

                lData.put("PARTNER_GROUP_IDS", lPartnerGroupID);

                // Call the controller to add the Partner Group
                CommonSupport.showWaitingCursor();
                // Both the global waiting cursor and the dialog cursor are restored after the
                // property change returns, which makes the controller call synchronous.
                dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                this.localPropertyChangeSupport.firePropertyChange("COMMAND_ADDPARTNERGROUPONPARTNER", null, lData);

                CommonSupport.hideWaitingCursor();
                dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            } else if (e.getSource().equals(comboPartnerGroups)) {

                // A partner group selection is sent as event 25 to the DecMgrListeners, which ask
                // the model for data linked to that group.
                lData.put("PARTNER_GROUP_IDS", (String) this.comboPartnerGroups.getSelectedItem());

                this.fireDecMgrEvent(25, lData);
            }
        }

        // This step runs even when dialog is null, and then fails. After OK or Cancel, the
        // listeners are detached before dispose so that no late event reaches a disposed dialog.
        // Event 1 then tells the framework the command has ended.
        if (e.getSource() == dialog.OKButton || e.getSource() == dialog.cancelButton) {
            dialog.OKButton.removeActionListener(this);
            dialog.cancelButton.removeActionListener(this);
            dialog.dispose();
            this.fireCommandEvent(new CommandEvent(this, this, 1));
        }
    }

    /**
     * Process when the model send some data to the view
     * 
     * @param evt
     *            The data from the DecMgrModel to set in the combo
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String lTempData = evt.getPropertyName();

        // Each key maps to a String array for one combo; unknown keys are ignored.
        if (lTempData.equals("SEND_DATA_TO_COMMAND_VIEW")) {

            String[] lTempArray;
            Hashtable lTempHashValues = (Hashtable) evt.getNewValue();

            Enumeration lEnum = lTempHashValues.keys();
            String lKey;
            while (lEnum.hasMoreElements()) {
                lKey = (String) lEnum.nextElement();
                // A key present with a null array clears that combo and leaves it empty.
                lTempArray = (String[]) lTempHashValues.get(lKey);

                if (lKey.equals("PARTNER_IDS")) {
                    this.addElementsToComboBox(this.comboPartnerIDs, lTempArray);
                } else if (lKey.equals("PARTNER_GROUP_IDS")) {
                    // PartnerGroupID

                    this.addElementsToComboBox(this.comboPartnerGroups, lTempArray);

                } else if (lKey.equals("PARTNER_GROUP_EXCHANGE_TYPE")) {
                    // Exchange type

                    this.addElementsToComboBox(this.comboExchangeKind, lTempArray);

                }

            }

        }
    }

    /**
     * Method called by the DecMgrModel when data changes
     *
     * @param theEnumDecMgrEvent
     *            The enum describing the event received
     * 
     */
    public void decMgrDataChanged(DecMgrEvent theEnumDecMgrEvent) {
        switch (theEnumDecMgrEvent.getWhatIsChanged()) {
            case 25:
                ((DecMgrModel) models[0]).getMoreInfoFromModel(theEnumDecMgrEvent.getWhatIsChanged(), theEnumDecMgrEvent.getChangedData());

                break;
            default:
                //Nothing to do for all others events. 
        }

    }

    /**
     * Method called to add some elements in a combo box in the view
     * 
     * @param theCombo
     * 			The Combo where we must add elements
     * @param theElements
     * 			The list of Elements to Add in the combo
     */
    public void addElementsToComboBox(CATJComboBox theCombo, String[] theElements) {
        // The listener is detached while clearing, so removing items does not fire
        // actionPerformed. With comboPartnerGroups, that would otherwise send a fresh event 25.
        if (theCombo.getItemCount() > 0) {

            theCombo.removeActionListener(this);
            theCombo.removeAllItems();

            // The listener is attached again before new items are added. The first addItem into an
            // empty JComboBox selects that item and can fire actionPerformed.
            theCombo.addActionListener(this);
        }

        if (theElements == null) {
            return;
        }

        for (int i = 0; i < theElements.length; i++) {
            // Each model value is translated to its view wording; actionPerformed translates the
            // exchange type back.
            theCombo.addItem(SupplierChainCATlet.translatTheTextFromModelToView(theElements[i]));
        }
    }

    /**
     * Method called to add some elements in a Text Field in the view
     * 
     * @param theTextField
     * 			The Text Field where we must add elements
     * @param theElements
     * 			The list of Elements to Add in the Text Field
     */
    public void addElementsToTextField(CATJTextField theTextField, String[] theElements) {
        // The first element only is added
        theTextField.setText(theElements[0]);

    }

    /**
     * CATDecMgrEvent are computing into this Method
     * 
     * @param theEventID
     *            The ID of the DecMgrEvent received
     * @param theChangedData
     *            Data associated to the event.
     */
    public void fireDecMgrEvent(int theEventID, Hashtable theChangedData) {
        Vector lList = new Vector();
        DecMgrEvent lTempEvent = new DecMgrEvent(this, theEventID, theChangedData);
        synchronized (this) {
            // Listeners are called on a snapshot, so a listener that adds or removes listeners
            // during dispatch does not disturb the loop.
            lList = (Vector) listenerList.clone();
        }
        for (int i = 0; i < lList.size(); ++i) {
            DecMgrListener lListener = (DecMgrListener) lList.elementAt(i);
            lListener.decMgrDataChanged(lTempEvent);
        }
    }

    /**
     * Add a listener,
     * 
     * @param theNewListenerObject
     *            The listener to add to the listener list
     */
    public synchronized void addDecMgrListener(DecMgrListener theNewListenerObject) {
        // Requires initialize to have created listenerList; duplicates are kept and are notified
        // once per registration.
        listenerList.addElement(theNewListenerObject);
    }

    /**
     * remove a listener,
     * 
     * @param theNewListenerObject
     *            The listener to remove from the listener list
     */
    public synchronized void removeDecMgrListener(DecMgrListener theNewListenerObject) {
        // Removes only the first matching registration.
        listenerList.removeElement(theNewListenerObject);
    }

    public Component getGUI() {
        // Null until start has built the dialog.
        return dialog;
    }

}
