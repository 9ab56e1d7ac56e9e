/*
 * Builds the subscription filter editor: an entity combo box above a tab pane holding a
 * publisher-filter editor and an event-filter editor, all wrapped in a scroll pane. Both editors
 * listen to the combo box and are re-synced with the current entity at construction and whenever
 * setSelectedEntity runs. show() places this panel in an OK/Cancel dialog; until it is called,
 * pubSubFilterDlg is null and enableOKButton does nothing. saveFilters delegates to both editors,
 * the event editor first.
 */
package com.lanvebex.enovia.pubsub.catlet.view;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.enovia.pubsub.catlet.model.PubSubFilterModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * This class manages the subscribe filter dialog.
 */
public class PubSubFilterEditor extends JPanel {

    private JComboBox cbxEntities;

    private OnPublisherFilterEditor onPublisherFilterEditor;

    private OnEventFilterEditor onEventFilterEditor;

    private OKCancelCommandDialog pubSubFilterDlg;

    private String title = "";

    /**
     * Parallel to the alias list shown in cbxEntities: getSelectedEntity uses the combo's selected
     * index into this array, so both model arrays must have the same order and length.
     */
    private String attrEntities[] = null; // list of entities of Attribute filter

    private boolean isSubobjectFilter = false;

    // identify tab index
    private static final int TAB_ON_PUBLISHER_FILTER = 0;

    private static final int TAB_ON_EVENT_FILTER = 1;

    public PubSubFilterEditor(PubSubFilterModel pubSubModel) {
	super();

	// App specific part of the title
	title = pubSubModel.getFilterFormTitle();
	isSubobjectFilter = pubSubModel.isSubobjectFilter();

	JPanel pnlEntities = new JPanel();
	{
	    @SuppressWarnings("unused")
	    JLabel lblEntities = null;

	    String captionName;
	    if (pubSubModel.isSubobjectFilter()) {
		captionName = "CaptionRelationship";
	    } else {
		captionName = "CaptionEntity";
	    }
	    pnlEntities.add(new JLabel(EnoviaLanguage.VPMPubSubRB.getString(captionName)));

	    attrEntities = pubSubModel.getEntities(true);
	    String[] entityAliases = pubSubModel.getEntityAliases();
	    cbxEntities = new JComboBox(entityAliases);
	    cbxEntities.setName("EntityList");

	    pnlEntities.add(cbxEntities);
	}

	JTabbedPane tabPane = new JTabbedPane(JTabbedPane.TOP);
	tabPane.setName("FilterTypeTab");

	onPublisherFilterEditor = new OnPublisherFilterEditor(this, pubSubModel);
	tabPane.add(onPublisherFilterEditor, TAB_ON_PUBLISHER_FILTER);
	tabPane.setTitleAt(TAB_ON_PUBLISHER_FILTER, EnoviaLanguage.VPMPubSubRB.getString("OnPublisherFilter"));

	onEventFilterEditor = new OnEventFilterEditor(this, pubSubModel);
	tabPane.add(onEventFilterEditor, TAB_ON_EVENT_FILTER);
	tabPane.setTitleAt(TAB_ON_EVENT_FILTER, EnoviaLanguage.VPMPubSubRB.getString("OnEventFilter"));

	boolean isParmEnabled = false;
	// Relies on cbxEntities being built above; a JComboBox created from a non-empty array starts
	// with its first item selected, so this asks for that entity's parameters.
	String[] parameters = pubSubModel.getParameterList(getSelectedEntity());
	if (parameters != null && parameters.length > 0) {
	    isParmEnabled = true;
	}

	// The event tab is enabled only when the entity has parameters and the filter is not a
	// subobject filter.
	isParmEnabled = isParmEnabled && !isSubobjectFilter;
	// Decided once from the initial entity; nothing in this class updates the tab's enabled state
	// when the selection changes later.
	tabPane.setEnabledAt(TAB_ON_EVENT_FILTER, isParmEnabled);

	// Registering each editor as a listener covers later selection changes, while the explicit
	// sync calls apply the entity that is already selected at construction.
	cbxEntities.addItemListener(onPublisherFilterEditor);
	onPublisherFilterEditor.syncAttributeWithEntity();

	cbxEntities.addItemListener(onEventFilterEditor);
	onEventFilterEditor.syncParameterWithEntity();

	JPanel pnlPubSubFilters = new JPanel();
	{
	    pnlPubSubFilters.setLayout(new GridBagLayout());
	    GridBagConstraints gridBagConstraints = new GridBagConstraints();

	    // Both rows share the extra space, but only the tab pane row stretches horizontally; the
	    // entity row keeps its preferred width, centered.
	    gridBagConstraints.weightx = gridBagConstraints.weighty = 1.0;
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 0;

	    pnlPubSubFilters.add(pnlEntities, gridBagConstraints);

	    gridBagConstraints.gridy = 1;
	    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

	    pnlPubSubFilters.add(tabPane, gridBagConstraints);
	}

	JScrollPane scpFilters = new JScrollPane(pnlPubSubFilters);

	// The same size is used as preferred and minimum so the dialog cannot lay the filters out
	// smaller than 650 by 450.
	Dimension scpSize = new Dimension(650, 450);
	scpFilters.setPreferredSize(scpSize);
	scpFilters.setMinimumSize(scpSize);

	this.setLayout(new BorderLayout());
	this.add(scpFilters, BorderLayout.CENTER);
    }

    /**
     * Retrieves the current filters from the GUI and saves them through both filter editors.
     */
    public void saveFilters() {
	onEventFilterEditor.saveFilters();
	onPublisherFilterEditor.saveFilters();
    }

    JComboBox getEntitiesComboBox() {
	return cbxEntities;
    }

    /**
     * Returns the stored entity name rather than the displayed alias, or an empty string when
     * nothing is selected (index -1).
     */
    String getSelectedEntity() {
	String entity = "";
	int iSelected = cbxEntities.getSelectedIndex();
	if (iSelected != -1) {
	    entity = attrEntities[iSelected];
	}
	return entity;
    }

    /**
     * Sets the current entity.
     * 
     * @param entity
     *            selected entity
     */
    void setSelectedEntity(String entity) {
	// For ordinary filters the combo is enabled only long enough to change the selection and is
	// then left disabled, locking the entity; subobject filters keep their current enabled state.
	if (!isSubobjectFilter) {
	    cbxEntities.setEnabled(true);
	    cbxEntities.setSelectedItem(entity);
	    cbxEntities.setEnabled(false);
	} else {
	    cbxEntities.setSelectedItem(entity);
	}

	if (onPublisherFilterEditor != null) {
	    onPublisherFilterEditor.syncAttributeWithEntity();
	}
	if (onEventFilterEditor != null) {
	    onEventFilterEditor.syncParameterWithEntity();
	}
    }

    void enableOKButton(boolean enable) {
	if (pubSubFilterDlg != null) {
	    pubSubFilterDlg.OKButton.setEnabled(enable);
	}
    }

    /**
     * Enable the entities combobox if the attributes and parameters tree is empty.
     */
    void setEntitiesComboBoxState() {
	// Does nothing until both editors exist. Subobject filters always keep the combo enabled;
	// otherwise it is enabled only while both editors are empty, so the entity cannot change while
	// filters are defined for it.
	if (onEventFilterEditor == null || onPublisherFilterEditor == null) {
	    return;
	}
	boolean enabled = isSubobjectFilter;
	if (!enabled) {
	    enabled = onEventFilterEditor.isEmpty() && onPublisherFilterEditor.isEmpty();
	}
	cbxEntities.setEnabled(enabled);
    }

    public void show(OKCancelCommandDialog pubSubFilterDlg, JPanel pnlInvoker, ActionListener caller) {
	this.pubSubFilterDlg = pubSubFilterDlg;
	this.pubSubFilterDlg.setTitle(title);
	this.pubSubFilterDlg.setName("SubscribeFilterDialog");
	this.pubSubFilterDlg.OKButton.removeAll();
	this.pubSubFilterDlg.cancelButton.removeAll();
	// The same caller receives both OK and Cancel actions and must tell them apart; OK starts
	// disabled until enableOKButton(true) is called.
	this.pubSubFilterDlg.OKButton.addActionListener(caller);
	this.pubSubFilterDlg.cancelButton.addActionListener(caller);
	this.pubSubFilterDlg.getContentPane().add(this, BorderLayout.CENTER);
	this.pubSubFilterDlg.OKButton.setFocusPainted(true);
	this.pubSubFilterDlg.OKButton.setBorderPainted(true);
	this.pubSubFilterDlg.OKButton.setEnabled(false);

	pubSubFilterDlg.linkToComponent(pnlInvoker);
	pubSubFilterDlg.setSize(200, 100); // required initial "any" size...
	pubSubFilterDlg.centerDialog();

	// Modal is set just before show(), so the call blocks until the dialog is closed.
	this.pubSubFilterDlg.setModal(true);
	this.pubSubFilterDlg.show();
    }
}
