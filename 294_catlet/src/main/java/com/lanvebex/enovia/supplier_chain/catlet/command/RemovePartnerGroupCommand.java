/*
 * Runs a modal OK/Cancel dialog where the user picks a partner group and an exchange type, then
 * asks for that group's removal. initialize() must run before start(). It fetches the DecMgrModel
 * from the master CATlet, makes the CATlet the receiver of this command's property changes, and
 * registers the command on the model and on its own DecMgr event list. The model fills both combo
 * boxes through SEND_DATA_TO_COMMAND_VIEW property changes. Each selection is sent as DecMgr event
 * 25 or 29, which the command receives itself and passes on to the model. OK sends
 * COMMAND_REMOVE_PARTNERGROUP to the CATlet, and OK or Cancel closes the dialog and ends the
 * command.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATButtonGroup;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.border.EtchedBorder;

/**
 * RemovePartnerGroup
 * This class is the view for the partner group removing panel
 */
public class RemovePartnerGroupCommand extends Command implements ActionListener, DecMgrListener,
        PropertyChangeListener {
        /**
         * Component for the panel for remove partner group
         */
    protected CATJLabel labelPartnerGroup;
    protected CATJComboBox comboPartnerGroups;
    protected CATJPanel panelRemovePartnerGroup;
    protected CATJPanel panelRadioButton;
    protected CATJLabel labelExchangeKind;
    protected CATJRadioButton importRadioButton;
    protected CATJRadioButton exportRadioButton;

    /**
     * ButtonGroup of radio button
     */
    protected CATButtonGroup CATButtonGroup;

    /**
     * Label to show the partnergroup type
     */
    protected CATJLabel labelPartnerGroupExchangeType;

    /**
     * combo box to show partnergroup exchange kind
     */
    protected CATJComboBox comboPartnerGroupExchangeType;

    /**
     * The dialog of OKCancell
     */
    protected OKCancelCommandDialog dialog = null;

    /**
     * Property change support object for this class
     */
    protected java.beans.PropertyChangeSupport localPropertyChangeSupport;

    /**
     * Vector that contains all listeners for the DecMgr events of this command
     */
    protected Vector listenerList;

    /**
     * The single model slot is filled by initialize(); until then models[0] is null, and start()
     * casts it and calls it, so start() needs initialize() to have found a model.
     */
    public RemovePartnerGroupCommand() {
        models = new Model[1];
    }

    /**
     * This function cleanups the listeners
     */
    @Override
    public void cleanup() {
        // Undoes what initialize() registered. If the model was null, nothing was registered and
        // the removals simply find nothing to remove.
        removePropertyChgListener((SupplierChainCATlet) getMasterCATlet());
        removeDecMgrListener(this);
        if (models[0] != null) {
            ((DecMgrModel) models[0]).removePropertyChangeListener(this);
        }
    }

    /** Registers the listeners of this command
    */
    @Override
    public void initialize() {
        // When the model is null nothing is registered: no property change support, no listener
        // list and no model subscription are created.
        models[0] = ((SupplierChainCATlet) getMasterCATlet()).getDecMgrModel();
        if(models[0] != null) {
            // The master CATlet becomes the receiver of the COMMAND_REMOVE_PARTNERGROUP change
            // fired from actionPerformed.
            addPropertyChgListener((SupplierChainCATlet) getMasterCATlet());
            listenerList = new Vector();
            // The command listens to its own DecMgr events, so the combo selections fired from
            // actionPerformed come back through decMgrDataChanged and reach the model.
            addDecMgrListener(this);
            ((DecMgrModel) models[0]).addPropertyChangeListener(this);
        }
    }

    /**
     * Shows a Dialog in which the remove function for partner group can be controlled
     */
    @Override
    public void start() {
        // The panel and its combos are rebuilt on every start, so no combo contents carry over
        // from an earlier run.
        createRemovePartnerGroupPanel();

        dialog = new OKCancelCommandDialog((JCATlet) getMasterCATlet(),
                DecMgrConstants.removePartnerGroup);
        ((CommandDialog) dialog).stopCommandOnClose(this);
        dialog.OKButton.addActionListener(this);
        dialog.cancelButton.addActionListener(this);

        ((DecMgrModel) models[0]).getPartnerGroupIDMainForCommand();
        dialog.getContentPane().add("Center",  panelRemovePartnerGroup);

        dialog.linkToComponent(getMasterCATlet());
        dialog.centerDialog();
        dialog.setSize(new Dimension(300, 185));
        // Because the dialog is modal, show() blocks until actionPerformed hides or disposes it.
        dialog.setModal(true);
        dialog.show();
    }

    /** Response to the stop event
    */
    @Override
    public void stop() {
    }

    /**
     * Pause stub
     */
    @Override
    public void suspend() {
    }

    /**
     * Resume stub
     */
    @Override
    public void resume() {
    }

    /**
     * Add a property change listener
     *
     * @param aListener
         *            the listener to be added
     */
    public synchronized void addPropertyChgListener(
            PropertyChangeListener aListener) {
        // The support object is created on first registration; removePropertyChgListener tolerates
        // its absence.
        if (localPropertyChangeSupport == null) {
            localPropertyChangeSupport = new java.beans.PropertyChangeSupport(this);
        }
        localPropertyChangeSupport.addPropertyChangeListener(aListener);
    }

    /**
     * Remove a property change listener
     *
     * @param aListener
         *            the listener to be removed
     */
    public synchronized void removePropertyChgListener(
            PropertyChangeListener aListener) {
        if (localPropertyChangeSupport != null) {
            localPropertyChangeSupport.removePropertyChangeListener(aListener);
        }
    }

    private void createRemovePartnerGroupPanel() {
        panelRemovePartnerGroup = new CATJPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        panelRemovePartnerGroup.setLayout(gridbag);

        c.fill = GridBagConstraints.HORIZONTAL;
        // These outer insets are overwritten below before any add, because the same constraints
        // object c is reused for every component.
        c.insets = new Insets(20, 30, 20, 30);

        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.WEST;

        c.gridx = 0;
        c.gridy = 0;

        panelRemovePartnerGroup.setBorder(BorderFactory.createTitledBorder(
                new EtchedBorder(), DecMgrConstants.removePartnerGroup));
        CATJPanel tempPanel = new CATJPanel();
        tempPanel.setLayout(new GridBagLayout());

        c.insets = new Insets(5, 5, 5, 5);

        // Column 0 holds the labels with no extra width; column 1 holds the combos, whose weightx
        // of 1.0 gives them the spare horizontal space.
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0;
        labelPartnerGroup = new CATJLabel(DecMgrConstants.partnerGroupID);
        tempPanel.add(labelPartnerGroup, c);

        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 1.0;
        comboPartnerGroups = new CATJComboBox();
        // Listening to this combo makes each partner group selection send DecMgr event 25 from
        // actionPerformed.
        comboPartnerGroups.addActionListener(this);
        comboPartnerGroups.setName("comboPartnerGroups");
        tempPanel.add(comboPartnerGroups, c);

        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 0.0;
        labelExchangeKind = new CATJLabel(DecMgrConstants.exchangeType);
        tempPanel.add(labelExchangeKind, c);

        c.gridx = 1;
        c.gridy = 1;
        c.weightx = 1.0;
        comboPartnerGroupExchangeType = new CATJComboBox();
        // Listening to this combo makes each exchange type selection send DecMgr event 29 from
        // actionPerformed.
        comboPartnerGroupExchangeType.addActionListener(this);
        comboPartnerGroupExchangeType.setName("comboPartnerGroupExchangeType");
        tempPanel.add(comboPartnerGroupExchangeType, c);

        // tempPanel is added with the values last left in c: gridx 1, gridy 1, weightx 1.0 and
        // 5-pixel insets.
        panelRemovePartnerGroup.add(tempPanel, c);
    }

    /**
     * Command is a listener to the button
     *
     * @param e
         *            ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Each event gets its own table, and only the OK and combo paths fill it.
        Hashtable data = new Hashtable();
        if (dialog != null) {
            if (e.getSource() == dialog.OKButton) {
                String curPartnerGroup = (String) comboPartnerGroups.getSelectedItem();
                String curPartnerGroupExchangeType = (String) comboPartnerGroupExchangeType.
                    getSelectedItem();

                // A null or blank selection stops OK. The error is shown and the dialog is hidden
                // and shown again so it stays open. The return skips both the removal request and
                // the closing code at the end.
                if((curPartnerGroup == null) || curPartnerGroup.trim().equals("")) {
                    JOptionPane.showMessageDialog(dialog,
                        DecMgrConstants.EmptyExchangeProject,
                        DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
                    dialog.setVisible(false);
                    dialog.show();
                    return;
                }
                if((curPartnerGroupExchangeType == null) || curPartnerGroupExchangeType.
                   trim().equals("")) {
                    JOptionPane.showMessageDialog(dialog,
                        DecMgrConstants.EmptyExchangeType,
                        DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
                    dialog.setVisible(false);
                    dialog.show();
                    return;
                }

                CommonSupport.showWaitingCursor();
                dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                data.put("PARTNER_GROUP_IDS", curPartnerGroup);
                // The exchange type is translated back to model text; the partner group ID is sent
                // as it appears in the combo.
                data.put("PARTNER_GROUP_EXCHANGE_TYPE",
                        SupplierChainCATlet.translatTheTextFromViewToModel(
                            curPartnerGroupExchangeType));
                // The null old value means PropertyChangeSupport always delivers this event to the
                // master CATlet, and it does so synchronously, so the wait cursor covers the
                // listener's work.
                localPropertyChangeSupport.firePropertyChange(
                    "COMMAND_REMOVE_PARTNERGROUP", null, data);

                CommonSupport.hideWaitingCursor();
                dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            } else if (e.getSource().equals(comboPartnerGroups)) {
                String selectedPartnerGroupID = (String) comboPartnerGroups.
                    getSelectedItem();
                // Only a non-blank partner group triggers a request to the model.
                if((selectedPartnerGroupID != null) &&
                   (selectedPartnerGroupID.trim().compareTo("") != 0)) {
                    // user changes partner group
                    data.put("PARTNER_GROUP_IDS",  selectedPartnerGroupID);
                    // Event 25 comes back to this command's decMgrDataChanged, which asks the
                    // model for more data on that group.
                    fireDecMgrEvent(25, data);
                }
            } else if (e.getSource().equals(comboPartnerGroupExchangeType)) {
                String selectedPartnerGroupID = (String) comboPartnerGroups.
                    getSelectedItem();
                String selectedPartnerGroupExchID = (String)
                    comboPartnerGroupExchangeType.getSelectedItem();

                // Both selections must be non-blank, because event 29 carries the group and the
                // translated exchange type together.
                if((selectedPartnerGroupID != null) &&
                   (selectedPartnerGroupID.trim().compareTo("") != 0)  &&
                   (selectedPartnerGroupExchID != null) &&
                   (selectedPartnerGroupExchID.trim().compareTo("") != 0)) {
                    // user changes exchange type
                    data.put("PARTNER_GROUP_IDS", selectedPartnerGroupID);
                    data.put("PARTNER_GROUP_EXCHANGE_TYPE",
                         SupplierChainCATlet.translatTheTextFromViewToModel(
                            selectedPartnerGroupExchID));
                    fireDecMgrEvent(29, data);
                }
            }
        }
        // This runs after every path above, but only OK and Cancel close the dialog. The button
        // listeners are detached, the dialog is disposed, which ends the modal show() in start(),
        // and a CommandEvent with code 1 is fired.
        if (e.getSource() == dialog.OKButton ||
            e.getSource() == dialog.cancelButton) {

            dialog.OKButton.removeActionListener(this);
            dialog.cancelButton.removeActionListener(this);
            dialog.dispose();
            fireCommandEvent(new CommandEvent(this, this, 1));
        }
    }

    /**
     * Fills the combo boxes with the data sent by the model
     *
     * @param aPropertyEvent
         *            PropertyEvent
     */
    @Override
    public void propertyChange(PropertyChangeEvent aPropertyEvent) {
        String property = aPropertyEvent.getPropertyName();

        if (property
            .equals("SEND_DATA_TO_COMMAND_VIEW")) {

            // The new value must be a Hashtable of String arrays; every value is cast to String[],
            // even under keys that are then ignored.
            Hashtable data = (Hashtable) aPropertyEvent.getNewValue();
            Enumeration keys = data.keys();
            String id = null;
            String[] itemID = null;
            while (keys.hasMoreElements()) {
                id = (String) keys.nextElement();
                itemID = (String[]) data.get(id);
                // Each of the two known keys replaces the contents of its combo, and the
                // Hashtable's key order decides which combo is refilled first.
                if (id
                    .equals("PARTNER_GROUP_IDS")) {
                    addElementsToComboBox(comboPartnerGroups, itemID);
                } else if (id.equals("PARTNER_GROUP_EXCHANGE_TYPE")) {
                    addElementsToComboBox(comboPartnerGroupExchangeType, itemID);
                }
            }
        }
    }

    /**
     * Will be called, when things in Model changed
     *
     * @param e
         *            the event describing the change
     */
    @Override
    public void decMgrDataChanged(DecMgrEvent e) {
        // Only codes 25 and 29 are forwarded, with their data table unchanged; every other code is
        // ignored.
        switch (e.getWhatIsChanged()) {
            case 25:
            case 29:
                ((DecMgrModel) models[0]).getMoreInfoFromModel(
                    e.getWhatIsChanged(), e.getChangedData());
                break;
        }
    }

    /**
     * Add elements to the combobox with elements in array
     *
     * @param comboToAdd
         *            CATJComboBox
     * @param itemsToAdd
         *            String Id of elements
     */
    public void addElementsToComboBox(CATJComboBox comboToAdd,
                                      String[] itemsToAdd) {
        // The listener is removed only while clearing, so emptying the combo sends no event 25 or
        // 29; it is re-attached before the new items are added.
        if (comboToAdd.getItemCount() > 0) {
            comboToAdd.removeActionListener(this);
            comboToAdd.removeAllItems();
            comboToAdd.addActionListener(this);
        }
        // A null array leaves the combo empty, since any old items were already removed above.
        if (itemsToAdd == null) {
            return;
        }
        for (int i = 0; i < itemsToAdd.length; i++) {
            String id = itemsToAdd[i];
            // Items are shown in view text; actionPerformed translates the exchange type back to
            // model text before sending it.
            comboToAdd.addItem(SupplierChainCATlet.translatTheTextFromModelToView(
                    id));
        }
    }

    /**
     * When something in this class changed, it will be called from views
     */
    public void fireDecMgrEvent(int whatPassedToModel, Hashtable data) {
        // This initial Vector is replaced by the clone below.
        Vector l = new Vector();
        DecMgrEvent e = new DecMgrEvent(this, whatPassedToModel,
                data);

        synchronized (this) {
            // The list is copied under the lock and the copy is walked without it, so a listener
            // can add or remove itself during dispatch without disturbing this loop.
            l = (Vector) listenerList.clone();
        }
        for (int i = 0; i < l.size(); i++) {
            ((DecMgrListener) l.elementAt(i)).decMgrDataChanged(e);
        }
    }

    /**
     * add Listener for DecMgr Listener
     *
     * @param l
         *            DecMgr Listener
     */
    public synchronized void addDecMgrListener(DecMgrListener l) {
        // Duplicates are not checked, so a listener added twice receives each event twice.
        listenerList.addElement(l);
    }

    /**
     * remove Listener for DecMgr Listener
     *
     * @param l
         *            DecMgr Listener
     */
    public synchronized void removeDecMgrListener(DecMgrListener l) {
        // Vector.removeElement drops only the first matching entry.
        listenerList.removeElement(l);
    }

    public Component getGUI() {
        // This stays null until start() has built the dialog.
        return (Component) dialog;
    }

}
