package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.awt.HelpHolderComponent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptCallbackListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphReturnedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphReturnedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEventListener;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.link.identityCardMain;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Sub-view that lays out the change-management data panels and reacts to graph-returned,
 * data-update, copy-flag and added events through the listener interfaces it implements.
 */
public class ECONtbkView extends vpmApplicationSubView implements PropertyChangeListener,
        ECODataUpdateEventListener, ECOGraphReturnedEventListener,
        ChangeMgmtDynamicPromptCallbackListener, HelpHolderComponent, ActionListener,
        MouseListener, CopyFlagResetListener, ECOAddedEventListener, ECOSubobjectAddedEventListener {

    private JPanel blankPanel = null;
    private JPanel dataPanel = null;
    private JPanel focalDataPanel = null;
    private JPanel subObjDataPanel = null;
    private JPanel buttonsPanel = null;
    private JPanel typePickListPanel = null;
    private JScrollPane nodePanelSP = null;
    private java.util.Hashtable panels = null;
    private JPanel plainPanel = null;
    private JScrollPane plainPanelSP = null;
    private JLabel lGraphFD = null;
    private JTextField tfGraphFD = null;
    private JLabel lRespPersonFD = null;
    private JTextField tfRespPersonFD = null;
    private JLabel lRespTypeFD = null;
    private JTextField tfRespTypeFD = null;
    private JLabel lRespPersonFDrn = null;
    private JTextField tfRespPersonFDrn = null;
    private JLabel lRespTypeFDrn = null;
    private JComboBox tfRespTypeFDcbx = null;
    private static final Image mandatoryImg =
            ImageLoader.loadImagefromClassRoot("Resources/16x16_Priority.gif");
    private JLabel lDelTypeFD = null;
    private JLabel lDelGraphFD = null;
    private JComboBox cbTypeFD = null;
    private JComboBox cbSheetType = null;
    private JPanel northSheetPanel = null;
    private JLabel cbSheetLabel = null;
    private JComboBox cbGraphFD = null;
    private CATJOvalButton bPersonQueryFD = null;
    private CATJOvalButton bPersonQueryFDrn = null;
    private CATJOvalButton bRoleQueryFD = null;
    private CATJOvalButton bActQueryFD = null;
    private JLabel lType = null;
    private JComboBox cbType = null;
    private CATJOvalButton bSaveMP = null;
    private CATJOvalButton bCancelMP = null;
    private CATJOvalButton bSaveDP = null;
    private CATJOvalButton bCancelDP = null;
    private CATJOvalButton bSaveAOP = null;
    private CATJOvalButton bSaveAPP = null;
    private CATJOvalButton bCancelAOP = null;
    private CATJOvalButton bCancelAPP = null;
    private CATJOvalButton bSaveAP = null;
    private CATJOvalButton bCancelAP = null;
    private CATJOvalButton bSaveRP = null;
    private CATJOvalButton bCancelRP = null;
    private CATJOvalButton bCancelREP = null;
    private CATJOvalButton bSaveREP = null;
    private java.util.Hashtable typesTable = null;
    private java.util.Hashtable actionTypesAndAliases = null;
    private java.util.Hashtable hPeople = null;
    private java.util.Hashtable hRole = new java.util.Hashtable();
    private identityCardMain mainIdentityCard = null;
    protected AttributCustoView myViewAttribut = null;
    protected ECOUEDialogPanel createView = null;
    protected ECOUEDialogPanel modifyView = null;
    private ECOIdentityCardMain mainIdentityCard2 = null;
    private XNode curFormViewXNode = null;
    private Node prevFormViewNode = null;
    protected ECOUEDialogPanel wi_createView = null;
    protected ECOUEDialogPanel wi_modifyView = null;
    private ECOIdentityCardMain wi_mainIdentityCard2 = null;
    private XNode wi_curFormViewXNode = null;
    private Node wi_prevFormViewNode = null;
    protected ECOUEDialogSearchPanel wi_existView = null;
    protected ECOInsertPanel wi_insertView = null;
    private VPMSheetEditor sheetView = null;
    private ECOTreeNode parentTreeNode;
    private JPanel sheetPanel = null;

    private CATJOvalButton editRowButton;
    private ECOCATlet catlet = null;
    private ECOTreeView tView = null;
    private ECOTreeSubModel tsm = null;

    private CMClearView clearView = null;
    private JPanel clearPanel = null;
    private CATJOvalButton clearOkButton;
    private CATJOvalButton clearCancelButton;

    Trace ECONtbkTrace = Trace.getInstance("ECONtbk");

    private ECOTreeNode previousNode = null;
    private ECOTreeNode queryNode = null;
    private XNode typeAndGraphs = null;

    public JComboBox[] CBox = null;
    public JRadioButton[] GRascRadios;
    public JRadioButton[] GRdescRadios = null;
    public CATJOvalButton SortOK = null;
    public CATJOvalButton SortCancel = null;

    private boolean doRefreshCusto = true;

    /**
     * Builds a CardLayout holder with three cards keyed "DELIV_VIEW", "RESP_VIEW" and
     * "RESP_SRCH_VIEW"; callers switch between them by these exact keys, so renaming a key here
     * breaks every show() that uses it.
     */
    private JPanel createSubObjectDataPanel() {
        ECONtbkTrace.println("++++++++++ ECONtbkView:  createSubObjectDataPanel ++++++++++",
                5);
        JPanel tmpPanel = new JPanel();
        tmpPanel.setBorder(BorderFactory.createRaisedBevelBorder());

        // CardLayout shows one card at a time, so the three property panels share the same screen
        // area and the holder is sized to the largest of them.
        tmpPanel.setLayout(new CardLayout());

        // The responsible property panel ===================================
        JPanel rPanelFD = new JPanel();
        GridBagLayout rgbl = new GridBagLayout();
        rPanelFD.setLayout(rgbl);
        // One constraints object is reused for every component, and GridBagLayout copies it on
        // setConstraints, so each field left unchanged carries over from the previous component;
        // insets in particular stay at the last value set.
        GridBagConstraints workConstraints = new GridBagConstraints();

        workConstraints.gridwidth = 1;
        workConstraints.gridheight = 1;
        // The responsible person

        lRespPersonFD = new JLabel(
                EnoviaLanguage.ChangeManagementRB.getString("RespPersonLabel"));
        // The icon marks the field as mandatory; both responsible-person and responsible-type
        // labels carry it in both responsible cards.
        lRespPersonFD.setIcon(new ImageIcon(mandatoryImg));

        workConstraints.gridx = 0;
        workConstraints.gridy = 0;
        workConstraints.weightx = 0.0;
        workConstraints.weighty = 0.0;
        workConstraints.insets = new Insets(10, 10, 5, 5);
        workConstraints.anchor = GridBagConstraints.WEST;
        workConstraints.fill = GridBagConstraints.NONE;

        rgbl.setConstraints(lRespPersonFD, workConstraints);
        rPanelFD.add(lRespPersonFD);

        tfRespPersonFD = new JTextField(20);
        // Read-only because the value is filled from the person search, not typed.
        tfRespPersonFD.setEditable(false);

        workConstraints.gridx = 1;
        workConstraints.gridy = 0;
        // Only the text columns take weightx 1.0, so extra width goes to them and labels and
        // buttons keep their preferred size.
        workConstraints.weightx = 1.0;
        workConstraints.weighty = 0.0;
        workConstraints.anchor = GridBagConstraints.WEST;
        workConstraints.fill = GridBagConstraints.HORIZONTAL;

        rgbl.setConstraints(tfRespPersonFD, workConstraints);
        rPanelFD.add(tfRespPersonFD);

        // The responsible type
        lRespTypeFD = new JLabel(
                EnoviaLanguage.ChangeManagementRB.getString("RespTypeLabel"));
        lRespTypeFD.setIcon(new ImageIcon(mandatoryImg));

        workConstraints.gridx = 0;
        workConstraints.gridy = 1;
        workConstraints.weightx = 0.0;
        workConstraints.weighty = 0.0;
        workConstraints.insets = new Insets(10, 10, 5, 5);
        workConstraints.anchor = GridBagConstraints.WEST;
        workConstraints.fill = GridBagConstraints.NONE;

        rgbl.setConstraints(lRespTypeFD, workConstraints);
        rPanelFD.add(lRespTypeFD);

        tfRespTypeFD = new JTextField(20);
        tfRespTypeFD.setEditable(false);

        workConstraints.gridx = 1;
        workConstraints.gridy = 1;
        workConstraints.weightx = 1.0;
        workConstraints.weighty = 0.0;
        workConstraints.anchor = GridBagConstraints.WEST;
        workConstraints.fill = GridBagConstraints.HORIZONTAL;

        rgbl.setConstraints(tfRespTypeFD, workConstraints);
        rPanelFD.add(tfRespTypeFD);

        // Button to invoke a search person
        bPersonQueryFD = new CATJOvalButton(
                EnoviaLanguage.ChangeManagementRB.getString("searchLabel"));
        // Both search buttons get the same name, so code that tells them apart by getName() cannot
        // distinguish the two cards; both also report to this class's actionPerformed.
        bPersonQueryFD.setName("SearchResponsiblePerson");

        // Column 3 is used although nothing occupies column 2 in this card; an empty GridBag
        // column takes no width, so the button sits right after the text field.
        workConstraints.gridx = 3;
        workConstraints.gridy = 0;
        workConstraints.weightx = 0.0;
        workConstraints.weighty = 0.0;
        // Insets change here and are not reset, so later components in this card inherit the
        // 10/5/5/10 margins unless they set their own.
        workConstraints.insets = new Insets(10, 5, 5, 10);
        workConstraints.anchor = GridBagConstraints.WEST;
        workConstraints.fill = GridBagConstraints.HORIZONTAL;

        rgbl.setConstraints(bPersonQueryFD, workConstraints);
        bPersonQueryFD.addActionListener(this);
        rPanelFD.add(bPersonQueryFD);

        // The responsible search property panel ===================================
        JPanel rrnPanelFD = new JPanel();
        GridBagLayout rrngbl = new GridBagLayout();
        // A separate constraints object keeps this card's layout independent of the values left in
        // workConstraints by the first card.
        GridBagConstraints workConstraintsrPanelFD = new GridBagConstraints();
        rrnPanelFD.setLayout(rrngbl);

        workConstraintsrPanelFD.gridwidth = 1;
        workConstraintsrPanelFD.gridheight = 1;

        // The responsible person
        lRespPersonFDrn = new JLabel(
                EnoviaLanguage.ChangeManagementRB.getString("RespPersonLabel"));
        lRespPersonFDrn.setIcon(new ImageIcon(mandatoryImg));

        workConstraintsrPanelFD.gridx = 0;
        workConstraintsrPanelFD.gridy = 0;
        workConstraintsrPanelFD.weightx = 0.0;
        workConstraintsrPanelFD.weighty = 0.0;
        workConstraintsrPanelFD.insets = new Insets(10, 10, 5, 5);
        workConstraintsrPanelFD.anchor = GridBagConstraints.WEST;
        workConstraintsrPanelFD.fill = GridBagConstraints.NONE;

        rrngbl.setConstraints(lRespPersonFDrn, workConstraintsrPanelFD);
        rrnPanelFD.add(lRespPersonFDrn);

        tfRespPersonFDrn = new JTextField(20);
        tfRespPersonFDrn.setEditable(false);

        workConstraintsrPanelFD.gridx = 1;
        workConstraintsrPanelFD.gridy = 0;
        workConstraintsrPanelFD.weightx = 1.0;
        workConstraintsrPanelFD.weighty = 0.0;
        workConstraintsrPanelFD.anchor = GridBagConstraints.WEST;
        workConstraintsrPanelFD.fill = GridBagConstraints.HORIZONTAL;

        rrngbl.setConstraints(tfRespPersonFDrn, workConstraintsrPanelFD);
        rrnPanelFD.add(tfRespPersonFDrn);

        // The responsible type
        lRespTypeFDrn = new JLabel(
                EnoviaLanguage.ChangeManagementRB.getString("RespTypeLabel"));
        lRespTypeFDrn.setIcon(new ImageIcon(mandatoryImg));

        workConstraintsrPanelFD.gridx = 0;
        workConstraintsrPanelFD.gridy = 1;
        workConstraintsrPanelFD.weightx = 0.0;
        workConstraintsrPanelFD.weighty = 0.0;
        workConstraintsrPanelFD.insets = new Insets(10, 10, 5, 5);
        workConstraintsrPanelFD.anchor = GridBagConstraints.WEST;
        workConstraintsrPanelFD.fill = GridBagConstraints.NONE;

        rrngbl.setConstraints(lRespTypeFDrn, workConstraintsrPanelFD);
        rrnPanelFD.add(lRespTypeFDrn);

        // Button to invoke a search person
        bPersonQueryFDrn = new CATJOvalButton(
                EnoviaLanguage.ChangeManagementRB.getString("searchLabel"));
        bPersonQueryFDrn.setName("SearchResponsiblePerson");

        workConstraintsrPanelFD.gridx = 3;
        workConstraintsrPanelFD.gridy = 0;
        workConstraintsrPanelFD.weightx = 0.0;
        workConstraintsrPanelFD.weighty = 0.0;
        workConstraintsrPanelFD.insets = new Insets(10, 5, 5, 10);
        workConstraintsrPanelFD.anchor = GridBagConstraints.WEST;
        workConstraintsrPanelFD.fill = GridBagConstraints.HORIZONTAL;

        rrngbl.setConstraints(bPersonQueryFDrn, workConstraintsrPanelFD);
        bPersonQueryFDrn.addActionListener(this);
        rrnPanelFD.add(bPersonQueryFDrn);

        // Unlike RESP_VIEW, this card shows the responsible type as a combo box instead of a text
        // field; it starts hidden and must be made visible elsewhere before the row shows
        // anything.
        tfRespTypeFDcbx = new JComboBox();
        tfRespTypeFDcbx.setEditable(false);
        tfRespTypeFDcbx.setVisible(false);

        workConstraintsrPanelFD.gridx = 1;
        workConstraintsrPanelFD.gridy = 1;
        workConstraintsrPanelFD.weightx = 1.0;
        workConstraintsrPanelFD.weighty = 0.0;
        // REMAINDER lets the combo span the columns to the row end, out to the button column used
        // in row 0.
        workConstraintsrPanelFD.gridwidth = GridBagConstraints.REMAINDER;
        workConstraintsrPanelFD.anchor = GridBagConstraints.WEST;
        workConstraintsrPanelFD.fill = GridBagConstraints.HORIZONTAL;

        rrngbl.setConstraints(tfRespTypeFDcbx, workConstraintsrPanelFD);
        rrnPanelFD.add(tfRespTypeFDcbx);

        // The deliverable property panel
        // ===================================
        JPanel dPanelFD = new JPanel();
        GridBagLayout dgbl = new GridBagLayout();
        GridBagConstraints dWorkConstraintsFD = new GridBagConstraints();
        dPanelFD.setLayout(dgbl);

        dWorkConstraintsFD.gridwidth = 1;
        dWorkConstraintsFD.gridheight = 1;

        // The deliverable type label
        lDelTypeFD = new JLabel(
                EnoviaLanguage.ChangeManagementRB.getString("DelivTypeLabel"));

        dWorkConstraintsFD.gridx = 0;
        dWorkConstraintsFD.gridy = 0;
        dWorkConstraintsFD.weightx = 0.0;
        dWorkConstraintsFD.weighty = 0.0;
        dWorkConstraintsFD.insets = new Insets(10, 10, 5, 5);
        dWorkConstraintsFD.anchor = GridBagConstraints.WEST;
        dWorkConstraintsFD.fill = GridBagConstraints.NONE;

        dgbl.setConstraints(lDelTypeFD, dWorkConstraintsFD);
        dPanelFD.add(lDelTypeFD);

        // The deliverable types; selecting one refreshes the attribute view
        cbTypeFD = new JComboBox();
        // Only SELECTED events are handled; a selection change also fires a DESELECTED event for
        // the old item, which would otherwise refresh twice.
        cbTypeFD.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    String aliasType = (String) cbTypeFD.getSelectedItem();
                    ECONtbkTrace.println(
                            "+++++ createSubObjectDataPanel():itemStateChanged()- aliasType=" + aliasType);
                    // The combo shows aliases, so the alias is mapped back to the entity type name
                    // before the attribute view is rebuilt.
                    String eiffelType = aliasToEntity(actionTypesAndAliases, aliasType);
                    ECONtbkTrace.println(
                            "+++++ createSubObjectDataPanel():The new type of Deliverable to show is "
                                    + eiffelType);
                    // The refresh is skipped when no attribute view exists yet or when
                    // doRefreshCusto has been turned off, so filling the combo programmatically
                    // can suppress redundant rebuilds.
                    if (myViewAttribut != null && doRefreshCusto) {
                        refreshCustoView(eiffelType, "ENOVIA_AFLAction", "ENOVIA_AFLAction");
                    }
                }
            }
        });
        dWorkConstraintsFD.gridx = 1;
        dWorkConstraintsFD.gridy = 0;
        dWorkConstraintsFD.weightx = 1.0;
        dWorkConstraintsFD.weighty = 0.0;
        dWorkConstraintsFD.insets = new Insets(10, 5, 5, 10);
        dWorkConstraintsFD.anchor = GridBagConstraints.WEST;
        dWorkConstraintsFD.fill = GridBagConstraints.HORIZONTAL;

        dgbl.setConstraints(cbTypeFD, dWorkConstraintsFD);
        dPanelFD.add(cbTypeFD);

        // Action search button
        bActQueryFD = new CATJOvalButton(
                EnoviaLanguage.ChangeManagementRB.getString("actionSearch"));

        dWorkConstraintsFD.gridx = 2;
        dWorkConstraintsFD.gridy = 0;
        dWorkConstraintsFD.weightx = 0.0;
        dWorkConstraintsFD.weighty = 0.0;
        dWorkConstraintsFD.insets = new Insets(10, 5, 5, 10);
        dWorkConstraintsFD.anchor = GridBagConstraints.WEST;
        dWorkConstraintsFD.fill = GridBagConstraints.HORIZONTAL;

        dgbl.setConstraints(bActQueryFD, dWorkConstraintsFD);

        // Clears the attribute view and runs the action query
        bActQueryFD.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The attribute view reference is dropped and the identity card emptied before the
                // query, so the type listener above will not refresh a stale view while results
                // load; mainIdentityCard must be non-null at click time.
                myViewAttribut = null;
                mainIdentityCard.removeAll();
                doActionQuery();
            }
        });

        dPanelFD.add(bActQueryFD);

        // The deliverable graph label
        lDelGraphFD = new JLabel(
                EnoviaLanguage.ChangeManagementRB.getString("DelivGraphLabel"));

        dWorkConstraintsFD.gridx = 0;
        dWorkConstraintsFD.gridy = 1;
        dWorkConstraintsFD.weightx = 0.0;
        dWorkConstraintsFD.weighty = 0.0;
        dWorkConstraintsFD.insets = new Insets(10, 10, 5, 5);
        dWorkConstraintsFD.anchor = GridBagConstraints.WEST;
        dWorkConstraintsFD.fill = GridBagConstraints.NONE;

        // The graph label and combo are given constraints but never added to dPanelFD, so setting
        // these constraints alone does not make them appear.
        dgbl.setConstraints(lDelGraphFD, dWorkConstraintsFD);

        // The graph Choice
        cbGraphFD = new JComboBox();
        dWorkConstraintsFD.gridx = 1;
        dWorkConstraintsFD.gridy = 1;
        dWorkConstraintsFD.weightx = 1.0;
        dWorkConstraintsFD.weighty = 0.0;
        // gridwidth 2 spans the type combo and search button columns of row 0; it is not reset, so
        // anything laid out afterwards with these constraints also spans two columns.
        dWorkConstraintsFD.gridwidth = 2;
        dWorkConstraintsFD.insets = new Insets(10, 5, 5, 10);
        dWorkConstraintsFD.anchor = GridBagConstraints.WEST;
        dWorkConstraintsFD.fill = GridBagConstraints.HORIZONTAL;

        dgbl.setConstraints(cbGraphFD, dWorkConstraintsFD);

        // The first card added is the one CardLayout shows initially, so the deliverable card is
        // visible until another is selected.
        tmpPanel.add(dPanelFD, "DELIV_VIEW");
        tmpPanel.add(rPanelFD, "RESP_VIEW");
        tmpPanel.add(rrnPanelFD, "RESP_SRCH_VIEW");

        return tmpPanel;
    }

    // ============================================================

    private JPanel createFocalDataPanel() {

        // Single-row panel showing the read-only lifecycle graph name; the text field takes all
        // extra width.
        JPanel tmpPanel = new JPanel();
        tmpPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        GridBagLayout gbl = new GridBagLayout();
        tmpPanel.setLayout(gbl);
        GridBagConstraints workConstraints = new GridBagConstraints();
        workConstraints.gridwidth = 1;
        workConstraints.gridheight = 1;

        lGraphFD = new JLabel(
                EnoviaLanguage.ChangeManagementRB.getString("ECOLifecycleLabel"));
        workConstraints.gridx = 0;
        workConstraints.gridy = 0;
        workConstraints.weightx = 0.0;
        workConstraints.weighty = 0.0;
        workConstraints.insets = new Insets(10, 10, 5, 5);
        workConstraints.anchor = GridBagConstraints.WEST;
        workConstraints.fill = GridBagConstraints.NONE;

        gbl.setConstraints(lGraphFD, workConstraints);
        tmpPanel.add(lGraphFD);

        tfGraphFD = new JTextField(25);
        tfGraphFD.setEditable(false);
        workConstraints.gridx = 1;
        workConstraints.gridy = 0;
        workConstraints.weightx = 1.0;
        workConstraints.weighty = 0.0;
        workConstraints.insets = new Insets(10, 5, 5, 10);
        workConstraints.anchor = GridBagConstraints.WEST;
        workConstraints.fill = GridBagConstraints.HORIZONTAL;

        gbl.setConstraints(tfGraphFD, workConstraints);
        tmpPanel.add(tfGraphFD);

        return tmpPanel;

    }

    /**
     * Releases references and detaches this view as listener so the panels can be collected.
     * Assumes every panel, dialog view, sheet view and clear view was created; a null in any of
     * them throws NullPointerException partway, leaving the rest uncleared. Calling it twice fails
     * the same way.
     */
    public void cleanup() {
        ECONtbkTrace.println("++++++++++ ECONtbkView:  cleanup() ++++++++++", 5);

        blankPanel = null;
        dataPanel = null;
        focalDataPanel.removeAll();
        focalDataPanel = null;
        subObjDataPanel.removeAll();
        subObjDataPanel = null;
        buttonsPanel.removeAll();
        buttonsPanel = null;
        typePickListPanel.removeAll();
        typePickListPanel = null;
        nodePanelSP = null;
        panels = null;
        plainPanel = null;
        plainPanelSP = null;
        lGraphFD = null;
        tfGraphFD = null;
        lRespPersonFD = null;
        tfRespPersonFD = null;
        lRespTypeFD = null;
        tfRespTypeFD = null;
        lDelTypeFD = null;
        lDelGraphFD = null;
        cbTypeFD = null;
        cbSheetType = null;
        northSheetPanel = null;
        cbSheetLabel = null;
        cbGraphFD = null;
        bPersonQueryFD = null;
        bRoleQueryFD = null;
        bActQueryFD = null;
        lType = null;
        cbType = null;
        bSaveMP = null;
        bCancelMP = null;
        bSaveDP = null;
        bCancelDP = null;
        bSaveAOP = null;
        bCancelAOP = null;
        bSaveAPP = null;
        bCancelAPP = null;
        bSaveAP = null;
        bCancelAP = null;
        bSaveRP = null;
        bCancelRP = null;
        bCancelREP = null;
        bSaveREP = null;
        typesTable = null;
        actionTypesAndAliases = null;
        hPeople = null;
        hRole = null;
        CBox = null;
        GRascRadios = null;
        GRdescRadios = null;
        SortOK = null;
        SortCancel = null;

        mainIdentityCard = null;

        // Listeners are removed before removeAll and before nulling, because the fields are the
        // only handles on these components here.
        createView.removePropertyChangeListener(this);
        modifyView.removePropertyChangeListener(this);
        wi_mainIdentityCard2.removePropertyChangeListener(this);
        wi_createView.removePropertyChangeListener(this);
        wi_existView.removePropertyChangeListener(this);
        wi_modifyView.removePropertyChangeListener(this);
        mainIdentityCard2.removePropertyChangeListener(this);
        sheetView.removeMouseListener(this);
        clearView.removeMouseListener(this);

        createView.removeAll();
        modifyView.removeAll();
        wi_mainIdentityCard2.removeAll();
        wi_createView.removeAll();
        wi_existView.removeAll();
        wi_modifyView.removeAll();
        mainIdentityCard2.removeAll();

        createView = null;
        modifyView = null;
        wi_modifyView = null;
        mainIdentityCard2 = null;
        wi_mainIdentityCard2 = null;
        wi_curFormViewXNode = null;
        wi_prevFormViewNode = null;
        wi_createView = null;
        wi_existView = null;
        wi_insertView = null;
        sheetView = null;
        parentTreeNode = null;
        sheetPanel = null;

        editRowButton = null;

        curFormViewXNode = null;
        prevFormViewNode = null;
        wi_curFormViewXNode = null;
        wi_prevFormViewNode = null;

        parentTreeNode = null;
        editRowButton = null;
        tView = null;
        tsm = null;

        clearView = null;
        clearPanel = null;
        clearOkButton = null;
        clearCancelButton = null;

        previousNode = null;
        queryNode = null;
        typeAndGraphs = null;
        catlet = null;

        // The model reference is cleared last, after every component that could still call back
        // into it has been detached.
        this.myModelInstance = null;
    }

    /**
     * Method to handle a graph returned event.
     * 
     * @param evt the event that the ECO Graph has been returned
     */
    public void ecoGraphReturned(ECOGraphReturnedEvent evt) {
        ECONtbkTrace.println("++++++++++ ECONtbkView:  ecoGraphReturned() ++++++++++", 5);
        // Only stores the returned graph; nothing is redrawn here.
        this.typeAndGraphs = evt.getEco();
    }

    /**
     * Method to handle a node data updated event.
     * 
     * @param evt the event that the node data has been updated
     */
    public void ecoDataUpdated(ECODataUpdateEvent evt) {
        // Refreshes the display only when the updated node is the one currently shown, compared by
        // name, so two distinct nodes with the same name are treated as the same.
        ECONtbkTrace.println("++++++++++ ECONtbkView:  ecoDataUpdated() ++++++++++", 5);
        // If the event node is the currently displayed node then refresh the
        // view

        if (evt.getEco().getName().equals(this.getSubModel().getDisplayNode().getName())) {
            this.setView(evt.getEco());
        } else {
            // Updates for other nodes are only traced; the current display is left untouched.
            ECONtbkTrace.println(
                    "[ABC] - ECONtbkView.ecoDataUpdated(): the nodes are not the same BAD BAD BAD");
        }
    }
}
