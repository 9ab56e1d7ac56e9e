/*
 * Builds and drives the Swing panel for setting up a supplier-chain exchange: direction (export or
 * import), the object to exchange, partner group and partner, the exchange and script files, and
 * report settings. Each user action is turned into an ExScriptMgrEvent with a numeric type and a
 * string, and sent to every registered ExScriptMgrEventListener. Data flows back in through
 * propertyChange, which fills the combo boxes, shows error dialogs, resets the view or confirms a
 * finished exchange. File and directory choices go through OpenFileCommand instances, whose
 * FilesEvent callbacks write the chosen path into a text field and fire the matching event.
 * Callers also read state directly through getLaunchMode, validateSave and getExchangeData.
 */
package com.lanvebex.enovia.supplier_chain.catlet.view;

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
import java.awt.Cursor;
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
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.border.EtchedBorder;

public class ExScriptMgrView extends CATJPanel implements ViewInterface, PropertyChangeListener, ActionListener, FocusListener, FilesListener {

    private CATJPanel exScriptMgrPanel;
    private CATJPanel panelExchangeKind;
    private CATJPanel panelPartnerGroup;
    private CATJPanel panelExchangeFile;
    private CATJPanel panelExchangeObject;
    private CATJPanel panelReportInfo;
    private CATJRadioButton exportRadioButton;
    private CATJRadioButton importRadioButton;
    private CATJLabel objectIDLabel;
    private CATJLabel objectTypeLabel;
    private CATJTextField objectIDTextField;
    private CATJTextField objectTypeTextField;
    private CATJOvalButton chooseObjectButton;
    private CATJComboBox exchangeGroupBox;
    private CATJComboBox exchangePartnerBox;
    private CATJComboBox auxEngineBox;
    private CATJCheckBox LaunchCheckBox;
    private CATJCheckBox SyncCheckBox;
    private CATJLabel exchangeFileLocationLabel;
    private CATJTextField exchangeFileTextField;
    private CATJOvalButton aBrowse;
    private CATJTextField scriptFileTextField;
    private CATJOvalButton bBrowse;
    private CATJOvalButton executeButton;
    private CATButtonGroup radioCATButtonGroup;
    private CATJTextField reportIDTextField;
    private CATJTextField reportPathTextField;
    private CATJOvalButton reportBrowse;
    private CATJTextField reportFormatTextField;
    private CATJRadioButton reportDisplayRadioButton;
    /**
     * Registered ExScriptMgrEventListeners; it is changed only under the instance lock and copied
     * under that same lock before each dispatch.
     */
    private Vector listeners;
    private String DisplayedDirectoryName;
    /**
     * The three file commands below are replaced on each Browse click, and the FilesEvent
     * callbacks match on identity with the current instance to tell which text field a chosen path
     * belongs in.
     */
    private OpenFileCommand cmd = null;
	private OpenFileCommand dircmd = null;
	private OpenFileCommand repFileCmd = null;
    private CATJList stringList = null;
    /**
     * Exchange direction, set to the literal "EXPORT" or "IMPORT" by the radio buttons; it stays
     * the empty string until one of them is clicked.
     */
    private String exchangeKind = null;
    /**
     * Shared by all instances; every trace line in this class goes through it.
     */
    protected static Trace SupplierChainTrace = Trace.getInstance("SupplierChain");

    /**
     * The listener vector is created first so it already exists before any component can fire an
     * event.
     */
    public ExScriptMgrView() {
        listeners = new Vector();
        exchangeKind = new String();
        createComponents();
    }

    public Component getGUI() {
        return this;
    }

    /**
     * Writes the context text into the object ID field without firing an event, unlike
     * setObjectField.
     */
    public void setContextField(String context) {
        objectIDTextField.setText(context);
    }

    /**
     * The node must be non-null and its Nodes array must have at least one element, since the name
     * is read from Nodes[0]. After both read-only fields are filled, one type 6 event carries both
     * the ID and the type, using the overload that takes a prebuilt event.
     */
    public void setObjectField(XNode currentPointedObject) {
        String objectID = currentPointedObject.Nodes[0].Name;
        objectIDTextField.setText(objectID);
        objectTypeTextField.setText(currentPointedObject.Type);
        SupplierChainTrace.println((new StringBuffer()).append("setObjectField : name = ").append(objectID).append(" - type = ").append(currentPointedObject.Type).toString());
        fireExScriptMgrEvent(new ExScriptMgrEvent(this, 6, objectIDTextField.getText(), objectTypeTextField.getText()));
    }

    /**
     * Builds five titled sub-panels and stacks them in one column of this panel. A single
     * GridBagConstraints is reused for every child; GridBagLayout copies the constraints on add,
     * so changing it later does not move earlier children, but insets, weights and anchor carry
     * over unless reset, which is why gridx and gridy are set before each add.
     */
    private void createComponents() {
        SupplierChainTrace.println("CreateComponents");
        GridBagConstraints gridbagConstraints = new GridBagConstraints();
        // fill 0 is GridBagConstraints.NONE and anchor 17 is WEST, so controls keep their
        // preferred size and sit at the left of their cell.
        gridbagConstraints.fill = 0;
        gridbagConstraints.insets = new Insets(0, 0, 0, 0);
        gridbagConstraints.weightx = 0.29999999999999999D;
        gridbagConstraints.weighty = 0.29999999999999999D;
        gridbagConstraints.gridwidth = 1;
        gridbagConstraints.gridheight = 1;
        gridbagConstraints.anchor = 17;
        GridBagLayout gbl_exchangeKind = new GridBagLayout();
        panelExchangeKind = new CATJPanel();
        panelExchangeKind.setLayout(gbl_exchangeKind);
        panelExchangeKind.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), DecMgrConstants.exchangeType));
        gridbagConstraints.insets = new Insets(0, 10, 0, 0);
        gridbagConstraints.gridx = 0;
        gridbagConstraints.gridy = 0;
        exportRadioButton = new CATJRadioButton(DecMgrConstants.exportColon);
        exportRadioButton.addActionListener(this);
        panelExchangeKind.add(exportRadioButton, gridbagConstraints);
        gridbagConstraints.gridx = 1;
        gridbagConstraints.gridy = 0;
        importRadioButton = new CATJRadioButton(DecMgrConstants.importColon);
        importRadioButton.addActionListener(this);
        panelExchangeKind.add(importRadioButton, gridbagConstraints);
        radioCATButtonGroup = new CATButtonGroup();
        radioCATButtonGroup.add(exportRadioButton);
        radioCATButtonGroup.add(importRadioButton);
        panelExchangeObject = new CATJPanel();
        GridBagLayout gbl_exchangeObject = new GridBagLayout();
        panelExchangeObject.setLayout(gbl_exchangeObject);
        panelExchangeObject.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), DecMgrConstants.exchangeableObject));
        gridbagConstraints.gridx = 0;
        gridbagConstraints.gridy = 0;
        chooseObjectButton = new CATJOvalButton(DecMgrConstants.chooseObjectID);
        chooseObjectButton.setToolTipText(DecMgrConstants.helpForObjectID);
        chooseObjectButton.addActionListener(this);
        panelExchangeObject.add(chooseObjectButton, gridbagConstraints);
        gridbagConstraints.gridx = 1;
        gridbagConstraints.gridy = 0;
        gridbagConstraints.insets = new Insets(0, 0, 0, 0);
        objectIDTextField = new CATJTextField(20);
        objectIDTextField.setEditable(false);
        panelExchangeObject.add(objectIDTextField, gridbagConstraints);
        gridbagConstraints.gridx = 2;
        gridbagConstraints.gridy = 0;
        gridbagConstraints.insets = new Insets(0, 10, 0, 0);
        objectTypeTextField = new CATJTextField(30);
        objectTypeTextField.setEditable(false);
        panelExchangeObject.add(objectTypeTextField, gridbagConstraints);
        panelPartnerGroup = new CATJPanel();
        GridBagLayout gbl_partnerGroup = new GridBagLayout();
        panelPartnerGroup.setLayout(gbl_partnerGroup);
        panelPartnerGroup.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), DecMgrConstants.partner_PartnerGroup));
        gridbagConstraints.insets = new Insets(0, 10, 0, 0);
        gridbagConstraints.gridx = 0;
        gridbagConstraints.gridy = 0;
        CATJLabel dialogLabel = new CATJLabel(DecMgrConstants.partnerGroupID);
        panelPartnerGroup.add(dialogLabel, gridbagConstraints);
        gridbagConstraints.gridx = 1;
        gridbagConstraints.gridy = 0;
        exchangeGroupBox = new CATJComboBox();
        exchangeGroupBox.setEditable(false);
        exchangeGroupBox.addActionListener(this);
        panelPartnerGroup.add(exchangeGroupBox, gridbagConstraints);
        gridbagConstraints.gridx = 0;
        gridbagConstraints.gridy = 1;
        gridbagConstraints.fill = 0;
        dialogLabel = new CATJLabel(DecMgrConstants.partnerID);
        panelPartnerGroup.add(dialogLabel, gridbagConstraints);
        gridbagConstraints.gridx = 1;
        gridbagConstraints.gridy = 1;
        exchangePartnerBox = new CATJComboBox();
        exchangePartnerBox.setEditable(false);
        exchangePartnerBox.addActionListener(this);
        panelPartnerGroup.add(exchangePartnerBox, gridbagConstraints);
        panelExchangeFile = new CATJPanel();
        GridBagLayout gbl_exchangeFile = new GridBagLayout();
        panelExchangeFile.setLayout(gbl_exchangeFile);
        panelExchangeFile.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), DecMgrConstants.generateFiles));
        gridbagConstraints.weightx = 0.29999999999999999D;
        gridbagConstraints.weighty = 0.29999999999999999D;
        gridbagConstraints.anchor = 17;
        gridbagConstraints.insets = new Insets(0, 10, 0, 0);
        gridbagConstraints.gridx = 0;
        gridbagConstraints.gridy = 0;
        // Both check boxes start selected, so a newly built view reports YES_LAUNCH and, on the
        // first Sync toggle, SYNC_MODE.
        LaunchCheckBox = new CATJCheckBox(DecMgrConstants.automaticLaunch, true);
        LaunchCheckBox.addActionListener(this);
        panelExchangeFile.add(LaunchCheckBox, gridbagConstraints);
        gridbagConstraints.gridx = 1;
        gridbagConstraints.gridy = 0;
        SyncCheckBox = new CATJCheckBox(DecMgrConstants.syncLaunch, true);
        SyncCheckBox.addActionListener(this);
        panelExchangeFile.add(SyncCheckBox, gridbagConstraints);
        gridbagConstraints.gridx = 2;
        gridbagConstraints.gridy = 0;
        executeButton = new CATJOvalButton(DecMgrConstants.Execute);
        executeButton.addActionListener(this);
        panelExchangeFile.add(executeButton, gridbagConstraints);
        gridbagConstraints.gridx = 0;
        gridbagConstraints.gridy = 1;
        dialogLabel = new CATJLabel(DecMgrConstants.exchangeFile);
        panelExchangeFile.add(dialogLabel, gridbagConstraints);
        gridbagConstraints.gridx = 1;
        gridbagConstraints.gridy = 1;
        exchangeFileTextField = new CATJTextField(30);
        // Enter in this field fires through actionPerformed and leaving it fires through
        // focusLost, so a typed path reaches listeners either way.
        exchangeFileTextField.addActionListener(this);
        exchangeFileTextField.addFocusListener(this);
        panelExchangeFile.add(exchangeFileTextField, gridbagConstraints);
        gridbagConstraints.gridx = 2;
        gridbagConstraints.gridy = 1;
        aBrowse = new CATJOvalButton(DecMgrConstants.browse);
        aBrowse.addActionListener(this);
        panelExchangeFile.add(aBrowse, gridbagConstraints);
        gridbagConstraints.gridx = 0;
        gridbagConstraints.gridy = 2;
        exchangeFileLocationLabel = new CATJLabel("Script File Location");
        panelExchangeFile.add(exchangeFileLocationLabel, gridbagConstraints);
        gridbagConstraints.gridx = 1;
        gridbagConstraints.gridy = 2;
        scriptFileTextField = new CATJTextField(30);
        scriptFileTextField.setEditable(false);
        scriptFileTextField.addActionListener(this);
        scriptFileTextField.addFocusListener(this);
        panelExchangeFile.add(scriptFileTextField, gridbagConstraints);
        gridbagConstraints.gridx = 2;
        gridbagConstraints.gridy = 2;
        bBrowse = new CATJOvalButton(DecMgrConstants.browse);
        bBrowse.addActionListener(this);
        panelExchangeFile.add(bBrowse, gridbagConstraints);
        // The script file row starts hidden and disabled to match the selected launch check box;
        // actionPerformed shows it only when automatic launch is cleared.
        exchangeFileLocationLabel.setVisible(false);
        scriptFileTextField.setVisible(false);
        scriptFileTextField.setEnabled(false);
        bBrowse.setVisible(false);
        bBrowse.setEnabled(false);
        panelReportInfo = new CATJPanel();
        GridBagLayout gbl_reportInfo = new GridBagLayout();
        panelReportInfo.setLayout(gbl_reportInfo);
        panelReportInfo.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), DecMgrConstants.reportInfo));
        gridbagConstraints.gridx = 0;
        gridbagConstraints.gridy = 0;
        dialogLabel = new CATJLabel(DecMgrConstants.reportID);
        panelReportInfo.add(dialogLabel, gridbagConstraints);
        gridbagConstraints.gridx = 1;
        gridbagConstraints.gridy = 0;
        reportIDTextField = new CATJTextField(30);
        reportIDTextField.addActionListener(this);
        reportIDTextField.addFocusListener(this);
        panelReportInfo.add(reportIDTextField, gridbagConstraints);
        gridbagConstraints.gridx = 0;
        gridbagConstraints.gridy = 1;
        dialogLabel = new CATJLabel(DecMgrConstants.reportPath);
        panelReportInfo.add(dialogLabel, gridbagConstraints);
        gridbagConstraints.gridx = 1;
        gridbagConstraints.gridy = 1;
        reportPathTextField = new CATJTextField(30);
        // Read-only, so the report path can only be set through reportBrowse and the file
        // callbacks.
        reportPathTextField.setEditable(false);
        reportPathTextField.addActionListener(this);
        reportPathTextField.addFocusListener(this);
        panelReportInfo.add(reportPathTextField, gridbagConstraints);
        gridbagConstraints.gridx = 2;
        gridbagConstraints.gridy = 1;
        reportBrowse = new CATJOvalButton(DecMgrConstants.browse);
        reportBrowse.addActionListener(this);
        panelReportInfo.add(reportBrowse, gridbagConstraints);
        gridbagConstraints.gridx = 0;
        gridbagConstraints.gridy = 2;
        dialogLabel = new CATJLabel(DecMgrConstants.reportFormat);
        panelReportInfo.add(dialogLabel, gridbagConstraints);
        gridbagConstraints.gridx = 1;
        gridbagConstraints.gridy = 2;
        reportFormatTextField = new CATJTextField(20);
        reportFormatTextField.addActionListener(this);
        reportFormatTextField.addFocusListener(this);
        panelReportInfo.add(reportFormatTextField, gridbagConstraints);
        gridbagConstraints.gridx = 2;
        gridbagConstraints.gridy = 2;
        // Created selected but then disabled and hidden, so the user cannot toggle it and its type
        // 17 event is not fired by a click.
        reportDisplayRadioButton = new CATJRadioButton(DecMgrConstants.reportDisplay, true);
        reportDisplayRadioButton.addActionListener(this);
        panelReportInfo.add(reportDisplayRadioButton, gridbagConstraints);
        reportDisplayRadioButton.setEnabled(false);
        reportDisplayRadioButton.setVisible(false);
        GridBagLayout gbl_exscriptmgr = new GridBagLayout();
        // The outer layout is applied to this panel itself; the field is only another reference to
        // it.
        exScriptMgrPanel = this;
        exScriptMgrPanel.setLayout(gbl_exscriptmgr);
        GridBagConstraints gridbagConstraints1 = new GridBagConstraints();
        // fill 1 is BOTH, so each sub-panel stretches to the full cell.
        gridbagConstraints1.fill = 1;
        gridbagConstraints1.weightx = 0.29999999999999999D;
        gridbagConstraints1.weighty = 0.29999999999999999D;
        gridbagConstraints1.gridwidth = 1;
        gridbagConstraints1.gridheight = 1;
        gridbagConstraints1.anchor = 17;
        gridbagConstraints1.gridx = 0;
        gridbagConstraints1.gridy = 0;
        // The weighty values 3, 2, 5, 5, 5 share out extra height in proportion; with 200 spare
        // pixels out of a total weight of 20, the kind panel gets 30, the object panel 20 and each
        // of the other three 50.
        gridbagConstraints1.weighty = 3D;
        gridbagConstraints1.insets = new Insets(5, 10, 0, 10);
        exScriptMgrPanel.add(panelExchangeKind, gridbagConstraints1);
        gridbagConstraints1.gridx = 0;
        gridbagConstraints1.gridy = 1;
        gridbagConstraints1.weighty = 2D;
        gridbagConstraints1.insets = new Insets(0, 10, 5, 10);
        exScriptMgrPanel.add(panelExchangeObject, gridbagConstraints1);
        gridbagConstraints1.gridx = 0;
        gridbagConstraints1.gridy = 2;
        gridbagConstraints1.weighty = 5D;
        gridbagConstraints1.insets = new Insets(5, 10, 10, 10);
        exScriptMgrPanel.add(panelPartnerGroup, gridbagConstraints1);
        gridbagConstraints1.gridx = 0;
        gridbagConstraints1.gridy = 3;
        gridbagConstraints1.weighty = 5D;
        gridbagConstraints1.insets = new Insets(5, 10, 5, 10);
        exScriptMgrPanel.add(panelExchangeFile, gridbagConstraints1);
        gridbagConstraints1.gridx = 0;
        gridbagConstraints1.gridy = 4;
        gridbagConstraints1.weighty = 5D;
        gridbagConstraints1.insets = new Insets(5, 10, 5, 10);
        exScriptMgrPanel.add(panelReportInfo, gridbagConstraints1);
    }

    public void focusGained(FocusEvent e) {
    }

    /**
     * Sends the exchange file text as type 4 when that field loses focus, matching what Enter
     * sends in actionPerformed.
     */
    public void focusLost(FocusEvent e) {
        SupplierChainTrace.println("View ==> focuslost");
        if (e.getSource().equals(exchangeFileTextField))
            fireExScriptMgrEvent(4, exchangeFileTextField.getText());
        else
        if (e.getSource().equals(objectIDTextField))
            fireExScriptMgrEvent(6, objectIDTextField.getText());
    }

    /**
     * Dispatches on the component that raised the action, compared by identity; each branch fires
     * one or more typed events and may change which controls are editable or visible. Sources not
     * matched here are only traced.
     */
    public void actionPerformed(ActionEvent e) {
        SupplierChainTrace.println("ExScriptMgrView - actionPerformed");
        Object source = e.getSource();
        if (source == exportRadioButton) {
            exchangeKind = "EXPORT";
            fireExScriptMgrEvent(5, exchangeKind);
            // Export allows typing an exchange file path; import makes the field read-only, so the
            // path must then come from aBrowse.
            exchangeFileTextField.setEditable(true);
        } else
        if (source == importRadioButton) {
            exchangeKind = "IMPORT";
            fireExScriptMgrEvent(5, exchangeKind);
            exchangeFileTextField.setEditable(false);
        } else
        if (source == LaunchCheckBox) {
            // Selected sends YES_LAUNCH and hides the script file row; cleared sends NO_LAUNCH and
            // shows that row so a script location can be picked with bBrowse.
            if (LaunchCheckBox.isSelected()) {
                SupplierChainTrace.println("Lancement du process apres generation du script");
                exchangeFileLocationLabel.setVisible(false);
                scriptFileTextField.setVisible(false);
                scriptFileTextField.setEnabled(false);
                bBrowse.setVisible(false);
                bBrowse.setEnabled(false);
                fireExScriptMgrEvent(10, "YES_LAUNCH");
            } else {
                exchangeFileLocationLabel.setVisible(true);
                scriptFileTextField.setVisible(true);
                scriptFileTextField.setEnabled(true);
                bBrowse.setVisible(true);
                bBrowse.setEnabled(true);
                fireExScriptMgrEvent(10, "NO_LAUNCH");
            }
        } else
        if (source == SyncCheckBox) {
            // A selected Sync check box sends ASYNC_MODE as type 13 and a cleared one sends
            // SYNC_MODE; these strings are what propertyChange later compares against.
            if (SyncCheckBox.isSelected()) {
                SupplierChainTrace.println("ExScriptMgrView - actionPerformed - Asynchrone");
                fireExScriptMgrEvent(13, "ASYNC_MODE");
            } else {
                SupplierChainTrace.println("ExScriptMgrView - actionPerformed - Synchrone");
                fireExScriptMgrEvent(13, "SYNC_MODE");
            }
        } else
        if (source == exchangeGroupBox)
            fireExScriptMgrEvent(1, (String)exchangeGroupBox.getSelectedItem());
        else
        if (source == exchangePartnerBox)
            fireExScriptMgrEvent(3, (String)exchangePartnerBox.getSelectedItem());
        else
        if (e.getSource().equals(exchangeFileTextField))
            fireExScriptMgrEvent(4, exchangeFileTextField.getText());
        else
        if (source == objectIDTextField)
            fireExScriptMgrEvent(new ExScriptMgrEvent(this, 6, objectIDTextField.getText(), objectTypeTextField.getText()));
        else
        if (source == chooseObjectButton) {
            // Cursor type 3 is Cursor.WAIT_CURSOR; it is set both through CommonSupport and on
            // this panel before type 7 is fired with a null parameter.
            CommonSupport.showWaitingCursor();
            setCursor(new Cursor(3));
            fireExScriptMgrEvent(7, null);
        } else
        if (source == aBrowse) {
        	SupplierChainTrace.println("aBrowse button has been pressed");
            // A fresh command per click replaces the field, so only events from the latest command
            // pass the identity checks in the file callbacks.
            cmd = new OpenFileCommand();
            cmd.addFilesListener(this);
            cmd.start();
        } else
        if (source == bBrowse) {
        	SupplierChainTrace.println("b Browse button has been pressed");
        	dircmd = new OpenFileCommand();
            // The script location and report path browsers both use a directory filter, while the
            // exchange file browser does not.
            dircmd.setDirectoryFilter(true);
            dircmd.addFilesListener(this);
            dircmd.start();
        } else
        if (source == executeButton) {
        	SupplierChainTrace.println("executeButton has been pressed");
        	// The report ID (15), path (14) and format (16) are sent before type 12, so listeners
        	// hold the current report values when 12 arrives.
        	fireExScriptMgrEvent(15, reportIDTextField.getText());
        	fireExScriptMgrEvent(14, reportPathTextField.getText());
        	fireExScriptMgrEvent(16, reportFormatTextField.getText());
            fireExScriptMgrEvent(12, null);
        } else
        if (source == reportDisplayRadioButton) {
        	if (reportDisplayRadioButton.isSelected()) {
			SupplierChainTrace.println("ExScriptMgrView - actionPerformed - Report display on");
			fireExScriptMgrEvent(17, "Y");
        	} else {
			SupplierChainTrace.println("ExScriptMgrView - actionPerformed - Report display off");
			fireExScriptMgrEvent(17, "N");        		
        	}
        } else
        if (source == reportBrowse) {
        	SupplierChainTrace.println("reportBrowse button has been pressed");
        	repFileCmd = new OpenFileCommand();
        	repFileCmd.setDirectoryFilter(true);
            repFileCmd.addFilesListener(this);
            repFileCmd.start();
        } else
            SupplierChainTrace.println("Unknown source");
    }

    /**
     * Each branch takes the first file of the event, so the event must carry at least one file,
     * then suspends the command that raised it and fires type 4, 9 or 14 with the new path. Events
     * from commands other than the three current ones are ignored.
     */
    public void filesSelected(FilesEvent events) {
    	if (events.getSource() == cmd) {
        exchangeFileTextField.setText(events.getFiles()[0].getPathName());
        cmd.suspend();
        fireExScriptMgrEvent(4, exchangeFileTextField.getText());
        } else if (events.getSource() == dircmd) {
            scriptFileTextField.setText(events.getFiles()[0].getPathName());
            dircmd.suspend();
            fireExScriptMgrEvent(9, scriptFileTextField.getText());        	
        } else if (events.getSource() == repFileCmd) {
            reportPathTextField.setText(events.getFiles()[0].getPathName());
            repFileCmd.suspend();
            fireExScriptMgrEvent(14, reportPathTextField.getText());        	        	
        }
    }

    /**
     * Same routing as filesSelected, but it clears the target field and fires its event with an
     * empty string.
     */
    public void filesUnselected(FilesEvent events) {
    	if (events.getSource() == cmd) {
        exchangeFileTextField.setText("");
        cmd.suspend();
        fireExScriptMgrEvent(4, exchangeFileTextField.getText());
        } else if (events.getSource() == dircmd) {
            scriptFileTextField.setText("");
            dircmd.suspend();
            fireExScriptMgrEvent(9, scriptFileTextField.getText());        	
        } else if (events.getSource() == repFileCmd) {
            reportPathTextField.setText("");
            repFileCmd.suspend();
            fireExScriptMgrEvent(14, reportPathTextField.getText());        	        	
        }
    }

    /**
     * Behaves exactly like filesSelected; opening and selecting a file both set the path and fire
     * the same event.
     */
    public void filesOpened(FilesEvent events) {
    	if (events.getSource() == cmd) {
        exchangeFileTextField.setText(events.getFiles()[0].getPathName());
        cmd.suspend();
        fireExScriptMgrEvent(4, exchangeFileTextField.getText());
        } else if (events.getSource() == dircmd) {
            scriptFileTextField.setText(events.getFiles()[0].getPathName());
            dircmd.suspend();
            fireExScriptMgrEvent(9, scriptFileTextField.getText());        	
        } else if (events.getSource() == repFileCmd) {
            reportPathTextField.setText(events.getFiles()[0].getPathName());
            repFileCmd.suspend();
            fireExScriptMgrEvent(14, reportPathTextField.getText());        	        	
        }
    }

    /**
     * Handles the model's notifications by property name. Each payload is a Hashtable whose entry
     * under a fixed key holds the data; a missing or null array reaching addElementsToComboBox
     * just leaves that combo box empty.
     */
    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("SEND_PARTNERGROUP_IDS")) {
            Hashtable table = (Hashtable)event.getNewValue();
            String values[] = (String[])table.get("PARTNERGROUP_IDS");
            addElementsToComboBox(exchangeGroupBox, values);
        } else
        if (event.getPropertyName().equals("SEND_PARTNER_IDS")) {
            Hashtable table = (Hashtable)event.getNewValue();
            String values[] = (String[])table.get("PARTNER_IDS");
            addElementsToComboBox(exchangePartnerBox, values);
        } else
        if (event.getPropertyName().equals("SHOW_ERROR_MSG_EXSCRIPT")) {
            Hashtable table = (Hashtable)event.getNewValue();
            String ErrMsg = (String)table.get("ERROR_MSG");
            // The message is put in a read-only text area inside a scroll pane, shown in a modal
            // 300 by 300 dialog centred on screen with the cancel button hidden, so OK is the only
            // way to close it.
            CATJPanel panelForErrMsg = new CATJPanel();
            CATJTextArea txtAreaForErrMsg = new CATJTextArea(ErrMsg);
            panelForErrMsg.add(txtAreaForErrMsg);
            CATJScrollPane scrollPaneForErrMsg = new CATJScrollPane();
            scrollPaneForErrMsg.getViewport().setView(panelForErrMsg);
            OKCancelCommandDialog dialogForErrMsg = new OKCancelCommandDialog(getParent(), "Error");
            txtAreaForErrMsg.setEditable(false);
            dialogForErrMsg.getContentPane().add(scrollPaneForErrMsg);
            dialogForErrMsg.setSize(new Dimension(300, 300));
            dialogForErrMsg.setModal(true);
            dialogForErrMsg.centerDialog();
            dialogForErrMsg.cancelButton.hide();
            dialogForErrMsg.show();
        } else
        if (event.getPropertyName().equals("UPDATE_EXSCRIPT_VIEW")) {
            // Simulates a click on Export, which goes through actionPerformed, so it also fires
            // type 5 with EXPORT and makes the exchange file field editable again.
            clickExportRadioButton();
        } else
        if (event.getPropertyName().equals("SEND_SCRIPT_FILE_LOCATION")) {
            Hashtable table = (Hashtable)event.getNewValue();
            String ExchMode = (String)table.get("EXCHANGE_MODE");
            // A confirmation is shown only when the payload's EXCHANGE_MODE entry is the SYNC_MODE
            // literal; the message is ImportOK when the last direction chosen was IMPORT and
            // ExportOK in every other case, including when no direction was chosen yet.
            if (ExchMode == "SYNC_MODE") {
		SupplierChainTrace.println("The exchange process has been sent synchronously");
		SupplierChainTrace.println((new StringBuffer()).append("Exchange kind : ").append(exchangeKind).toString());
		if (exchangeKind == "IMPORT") {
            	CATJOvalButtonPane.showMessageDialog(null, DecMgrConstants.ImportOK, "", 1);
		}
		else {
            	CATJOvalButtonPane.showMessageDialog(null, DecMgrConstants.ExportOK, "", 1);
		}
            }
        }
    }

    /**
     * doClick runs the registered action listeners, so this has the same effects as the user
     * selecting Export.
     */
    public void clickExportRadioButton() {
        exportRadioButton.doClick();
    }

    /**
     * Returns the same two strings that actionPerformed sends as type 10 when the launch check box
     * is toggled.
     */
    public String getLaunchMode() {
        if (LaunchCheckBox.isSelected())
            return "YES_LAUNCH";
        else
            return "NO_LAUNCH";
    }

    /**
     * Returns 0 when the form can be saved. The exchange file is checked first, so with both
     * fields empty the result is 42; a path of only spaces trims to length 0 and also gives 42.
     * Otherwise 41 is returned when the object ID field is visible and blank.
     */
    public int validateSave() {
        SupplierChainTrace.println((new StringBuffer()).append("exchangeFileTextField.getText(): ").append(exchangeFileTextField.getText()).toString());
        if (exchangeFileTextField.getText().trim().length() == 0)
            return 42;
        if (objectIDTextField.isVisible() && objectIDTextField.getText().trim().length() == 0)
            return 41;
        else
            return 0;
    }

    /**
     * Returns a new two-element array: the exchange file text at index 0 and the direction at
     * index 1, which is the empty string until a direction is chosen.
     */
    public String[] getExchangeData() {
        SupplierChainTrace.println((new StringBuffer()).append("ExScriptMgrView - getExchangeData()").toString());
        String exchangeData[] = new String[2];
        exchangeData[0] = exchangeFileTextField.getText();
        exchangeData[1] = exchangeKind;
        return exchangeData;
    }

    /**
     * The listener vector is cloned under the lock and listeners are called outside it, so a
     * listener may add or remove listeners during dispatch without affecting this round or
     * blocking other threads. One event object is built and passed to every listener in
     * registration order.
     */
    public void fireExScriptMgrEvent(int type, String param) {
        Vector localListeners = new Vector();
        synchronized (this) {
            localListeners = (Vector)listeners.clone();
        }
        ExScriptMgrEvent event = new ExScriptMgrEvent(this, type, param);
        for (int i = 0; i < localListeners.size(); i++)
            ((ExScriptMgrEventListener)localListeners.elementAt(i)).exScriptMgrDataChanged(event);

    }

    /**
     * Same dispatch as the other overload, for callers that build the event themselves, such as
     * type 6 events that carry both the object ID and its type.
     */
    public void fireExScriptMgrEvent(ExScriptMgrEvent event) {
        Vector localListeners = new Vector();
        synchronized (this) {
            localListeners = (Vector)listeners.clone();
        }
        for (int i = 0; i < localListeners.size(); i++)
            ((ExScriptMgrEventListener)localListeners.elementAt(i)).exScriptMgrDataChanged(event);

    }

    /**
     * Vector allows duplicates, so a listener added twice receives each event twice.
     */
    public synchronized void addExScriptMgrEventListener(ExScriptMgrEventListener l) {
        listeners.addElement(l);
    }

    /**
     * removeElement drops only the first matching entry, so a listener added twice needs two
     * removals.
     */
    public synchronized void removeExScriptMgrEventListener(ExScriptMgrEventListener l) {
        listeners.removeElement(l);
    }

    /**
     * Replaces the items of the given combo box with the translated form of each string in data.
     * This panel is removed as action listener while the old items are cleared, so clearing fires
     * no type 1 or type 3 event, and it is added back before the new items go in. A null array
     * leaves the box empty; an empty array does the same.
     */
    public synchronized void addElementsToComboBox(CATJComboBox comboBox, String data[]) {
        if (comboBox.getItemCount() > 0) {
            comboBox.removeActionListener(this);
            comboBox.removeAllItems();
            comboBox.addActionListener(this);
        }
        if (data == null)
            return;
        for (int i = 0; i < data.length; i++)
            comboBox.addItem(SupplierChainCATlet.translatTheTextFromModelToView(data[i]));

    }


}
