/*
 * Swing panel that shows, edits and saves a user's event subscriptions, either for one object
 * instance or, in type mode, for an object type chosen by environment. Data arrives from
 * SubscribeCommandModel through propertyChange: the column titles first, then the row data, which
 * is kept as a baseline snapshot and copied into the table. Edits go through
 * DefaultSubTableModel.setValueAt, which marks each touched row "subscribe now" or "unsubscribe
 * now" and keeps related columns consistent. commitSubTable compares those marks with the baseline
 * to issue subscribe and unsubscribe calls, and undoTableChanges restores the baseline. Button
 * enablement follows the subscribe state of the selected rows.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.model.PubSubFilterModel;
import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;
import com.lanvebex.enovia.pubsub.catlet.object.EventFilter;
import com.lanvebex.enovia.pubsub.catlet.object.ShellCommand;
import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.enovia.pubsub.catlet.view.ChooseSubscribersPanel;
import com.lanvebex.enovia.pubsub.catlet.view.PubSubFilterEditor;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.util.AppliOctetSeq;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

// The view for this catlet
public class SubscribeCommandDialog extends JPanel implements ViewInterface,
        ActionListener, PropertyChangeListener, ItemListener,
        TableModelListener, ListSelectionListener {

    /**
     * Localized text; strSubscribeNow and strUnsubscribeNow double as markers written into the
     * last-modification column, and later code compares cell values against them with equals.
     */
    private String strSubscribe = EnoviaLanguage.VPMPubSubRB
            .getString("subscribe.TabTitle");

    private String strSubInfo = EnoviaLanguage.VPMPubSubRB
            .getString("colSubInfo.TabTitle");
    private String strEvtRas = EnoviaLanguage.VPMPubSubRB
            .getString("colEvtRaise.TabTitle");
    private String strMail = EnoviaLanguage.VPMPubSubRB
            .getString("colMail.TabTitle");
    private String strSubscribers = EnoviaLanguage.VPMPubSubRB
            .getString("subscribers.DialogButton");
    private String strFilter = EnoviaLanguage.VPMPubSubRB
            .getString("colFilter.TabTitle");

    private String strSubscribeNow = EnoviaLanguage.VPMPubSubRB
            .getString("colSubscribeNow.TabTitle");
    private String strUnsubscribeNow = EnoviaLanguage.VPMPubSubRB
            .getString("colUnsubscribeNow.TabTitle");

    private String strSelectSubscriber = EnoviaLanguage.VPMPubSubRB
            .getString("selectSubscriber.DialogTitle");

    /**
     * Model column indexes; the title array in setTableTitles and every incoming data row must use
     * this same order.
     */
    private static final int NUMBER_OF_COLUMNS = 8;

    private static final int COL_EVENT_NAME = 0;
    private static final int COL_LAST_MODIFICATION = 1;
    private static final int COL_SUBSCRIBE = 2;
    private static final int COL_WITH_MAIL = 3;
    private static final int COL_SUBSCRIBERS = 4;
    private static final int COL_FILTERS = 5;
    private static final int COL_SHELL_CMD = 6;
    private static final int COL_SHELL_PARAMS = 7;

    // OKCancelCommandDialog for SubscriptionFilter
    private OKCancelCommandDialog pubSubFilterDlg = null;
    // PubSubFilterEditor
    PubSubFilterEditor pubSubFilterEditor = null;
    /**
     * Button bar shown at the bottom; it exists in both modes.
     */
    private JPanel objectPanel;
    private JPanel tablePanel;
    /**
     * Environment and type selectors; created only in type mode, so jcomboType and jcomboEnv stay
     * null for an instance and code tests them for null to tell the modes apart.
     */
    private JPanel objectTypePanel;
    private CATJComboBox jcomboType = null;
    private boolean columnTitlesSet = false;
    private CATJComboBox jcomboEnv = null;
    /**
     * Stays true until the environment combo fires its first selection; while true, a type
     * selection also takes the environment from the environment combo's current index.
     */
    private boolean firstTime = true;
    /**
     * Parallel arrays: index i of an external array is the displayed name for index i of the
     * internal one, so a combo's selected index selects both.
     */
    String internalTypes[];
    String externalTypes[];
    String internalEnvironments[];
    String externalEnvironments[];
    private String internalEnvironment;
    private String externalEnvironment;
    private String internalType;
    private String externalType;

    private CATJOvalButton undoChanges;
    private CATJOvalButton subscribers;
    private CATJOvalButton openFilter;
    private CATJOvalButton openSubobjectFilter;
    /**
     * Whether the current object type supports subobject filters; combined with the row's
     * subscribe state in SubscribeFilterButtonEnable.
     */
    private boolean enableOpenSubobjectFilter = false;
    private boolean subscribeOnType = false;
    private JTable subTable;
    private DefaultSubTableModel defSubModel;
    // ChooseSubscriberPanel
    private ChooseSubscribersPanel pOPanel = null;

    /**
     * ActionListeners notified by fireAction; guarded by this object's monitor.
     */
    private Vector Listeners = new Vector();

    // Save subscription info as retrieved from database
    private Vector localToSub;
    /**
     * Baseline rows as last received through the "SubToData" property; row i here matches table
     * row i, and undo and commit both rely on that alignment.
     */
    private Trace pubSubTrace = Trace.getInstance("PubSubTrace");

    // The model for this view
    private SubscribeCommandModel subCommandModel;

    /**
     * Shell commands for the current object type; entry k appears at index k+1 in the
     * shell-command combo because index 0 holds a blank entry.
     */
    private ShellCommand[] shellcmds;

    private JComboBox shellCmdComboBox;

    /**
     * Set by tableChanged on any UPDATE event and cleared after loading data or undoing.
     */
    private boolean anychanges = false;

    /**
     * ordinal 1 selects type mode. The table must exist before createObjectPanel, which registers
     * a selection listener on subTable and reads its selected rows.
     */
    public SubscribeCommandDialog(JCATlet tlet, int ordinal) {
        super();
        subscribeOnType = ordinal == 1;
        this.createTablePanel();
        this.createObjectPanel();
        if (subscribeOnType) {
            pubSubTrace.println("SubscribeCommandDialog for object type");
            this.createObjectTypePanel();
        } else {
            pubSubTrace.println("SubscribeCommandDialog for instance");
        }
        this.setLayout(new BorderLayout());
        this.add("South", objectPanel);
        this.add("Center", tablePanel);
        if (subscribeOnType) {
            this.add("North", objectTypePanel);
        }
        this.validate();
    }

    private void createObjectTypePanel() {
        pubSubTrace.println("SubscribeCommandDialog.createObjectTypePanel");
        objectTypePanel = new JPanel();
        objectTypePanel.setBorder(new BevelBorder(BevelBorder.RAISED));

        // Type selected
        CATJLabel typelabel = new CATJLabel(EnoviaLanguage.VPMPubSubRB
                .getString("CaptionSubscribeType"));
        jcomboType = new CATJComboBox();
        jcomboType.setName("SubscribeObjectTypeList");
        jcomboType.addItemListener(this);

        // Environment selected
        CATJLabel envlabel = new CATJLabel(EnoviaLanguage.VPMPubSubRB
                .getString("CaptionEnvironment"));
        jcomboEnv = new CATJComboBox();
        jcomboEnv.setName("SubscribeEnvironmentList");
        jcomboEnv.addItemListener(this);
        objectTypePanel.add(envlabel);
        objectTypePanel.add(jcomboEnv);
        objectTypePanel.add(typelabel);
        objectTypePanel.add(jcomboType);
    }

    /**
     * Fills the environment combo in type mode; does nothing for an instance or when no
     * environments come back. The translated names are shown while the internal ones are kept for
     * the model.
     */
    public void initData() {

        if (jcomboEnv == null || jcomboType == null) {
            return;
        }

        // get all environments and populate the environment combobox
        internalEnvironments = VPMPubSubModel.getEnvironments();

        if (internalEnvironments == null || internalEnvironments.length == 0) {
            return;
        }

        externalEnvironments = VPMPubSubModel.translate(internalEnvironments);

        for (int i = 0; i < externalEnvironments.length; i++) {
            jcomboEnv.addItem(externalEnvironments[i]);
        }
    }

    /**
     * Builds the undo, subscribers, filter and subobject-filter buttons, each reporting to this
     * panel's actionPerformed, then sets their initial enabled state from the table selection.
     */
    private void createObjectPanel() {
        pubSubTrace.println("SubscribeCommandDialog.createObjectPanel");
        objectPanel = new JPanel();
        objectPanel.setBorder(new BevelBorder(BevelBorder.RAISED));

        subscribers = new CATJOvalButton(strSubscribers);
        subscribers.addActionListener(this);
        subscribers.setName("SubscribersButton");

        String strUndo = EnoviaLanguage.VPMPubSubRB.getString("undo.ContextItem");
        undoChanges = new CATJOvalButton(strUndo);
        undoChanges.setName("UndoChangesButton");
        undoChanges.addActionListener(this);

        // Filter on selected events
        String strFlt = EnoviaLanguage.VPMPubSubRB.getString("CaptionFilter");
        openFilter = new CATJOvalButton(strFlt);
        openFilter.setName("OpenFilterButton");
        openFilter.addActionListener(this);

        objectPanel.add(undoChanges);
        objectPanel.add(subscribers);
        objectPanel.add(openFilter);

        // Filter on sub objects
        String strSubobjectFilter = EnoviaLanguage.VPMPubSubRB
                .getString("CaptionSubobjectFilter");
        openSubobjectFilter = new CATJOvalButton(strSubobjectFilter);
        openSubobjectFilter.setName("OpenSubobjectFilterButton");
        openSubobjectFilter.addActionListener(this);
        objectPanel.add(openSubobjectFilter);

        subTable.getSelectionModel().addListSelectionListener(this);
        SubscribeFilterButtonEnable();
    }

    // The GUI component for this view
    public Component getGUI() {
        return this;
    }

    public void refreshView() {
        this.validate();
    }

    /** <b>itemStateChanged</b>. React to selections in the environment and type combo boxes. */
    public void itemStateChanged(ItemEvent event) {
        // Only SELECTED events matter; deselection events and events arriving before a model is
        // set are ignored.
        pubSubTrace.println("SubscribeCommandDialog.itemStateChanged");
        int idxItem = -1;
        if (event.getStateChange() == ItemEvent.SELECTED
                && event.getSource() == jcomboType) {
            pubSubTrace.println("    ItemEvent.SELECTED && jcomboType");
            if (subCommandModel != null) {
                if (firstTime) {
                    // No environment event has set the environment yet, so it is taken from the
                    // environment combo before the type is applied.
                    idxItem = jcomboEnv.getSelectedIndex();
                    if (idxItem < 0) {
                        return;
                    }
                    externalEnvironment = externalEnvironments[idxItem];
                    internalEnvironment = internalEnvironments[idxItem];
                    subCommandModel.setEnvironment(internalEnvironment);
                }
                // Index -1 occurs while the combo is empty or being cleared; returning avoids
                // indexing the type arrays.
                idxItem = jcomboType.getSelectedIndex();
                if (idxItem < 0) {
                    return;
                }
                externalType = externalTypes[idxItem];
                internalType = internalTypes[idxItem];
                // Recomputed per type so the subobject-filter button follows the new type.
                enableOpenSubobjectFilter = VPMPubSubModel
                        .supportSubobjectFilter(internalType);
                pubSubTrace
                        .println("    Type selected = " + externalType);
                CommonSupport.showWaitingCursor();
                // The object must be set before define() so that define works on the newly chosen
                // type.
                subCommandModel.setCurObject(internalType);
                subCommandModel.define();
                SubscribeFilterButtonEnable();
                CommonSupport.hideWaitingCursor();
            }
        } else if (event.getStateChange() == ItemEvent.SELECTED
                && event.getSource() == jcomboEnv) {
            pubSubTrace.println("    ItemEvent.SELECTED && jcomboEnv");
            if (subCommandModel != null) {
                // From here on a type selection uses the environment stored by this branch.
                firstTime = false;
                idxItem = jcomboEnv.getSelectedIndex();
                if (idxItem < 0) {
                    return;
                }
                externalEnvironment = externalEnvironments[idxItem];
                internalEnvironment = internalEnvironments[idxItem];
                subCommandModel.setEnvironment(internalEnvironment);
                pubSubTrace.println("    Environment selected = "
                        + externalEnvironment);
                // Clearing the type combo before refilling keeps its indexes aligned with the new
                // internal and external type arrays.
                jcomboType.removeAllItems();
                internalTypes = VPMPubSubModel
                        .getTypesForEnvironment(internalEnvironments[idxItem]);
                externalTypes = VPMPubSubModel
                        .getTypeAliasesForEnvironment(internalEnvironments[idxItem]);
                for (int i = 0; i < externalTypes.length; i++) {
                    jcomboType.addItem(externalTypes[i]);
                }
            }
        }
    }

    // for subobject filter and event filter

    private void handleSubscriptionFilter(boolean bSubobjectFilter) {
        // Works on the single selected row; the filter buttons are enabled only when exactly one
        // subscribed row is selected.
        int idxSelected = subTable.getSelectedRow();
        PubSubFilterModel pubSubFilterModel = new PubSubFilterModel(
                idxSelected, subCommandModel, bSubobjectFilter);
        // Passing this panel as listener lets the dialog's OK button reach actionPerformed, which
        // calls saveFilters. The dirty check below runs after show returns.
        pubSubFilterEditor = new PubSubFilterEditor(pubSubFilterModel);
        pubSubFilterDlg = new OKCancelCommandDialog(
                CommonSupport.getMainFrame(), "");

        // set editor
        pubSubFilterEditor.show(pubSubFilterDlg, this, this);
        // If we get back and something changed, the first filter's name
        // may have changed => we will need to update
        if (subCommandModel.isFilterDirty(idxSelected)) {
            String strFirstFilter = subCommandModel
                    .getSubscriptionFilterName(idxSelected);
            pubSubTrace
                    .println("SubscribeCommandDialog::handleSubscriptionFilter(): "
                            + "dirty filter, first filter name for row "
                            + idxSelected + " is " + strFirstFilter);
            // Marking the row "subscribe now" makes commitSubTable resubscribe it with the edited
            // filters; the cell shows only the first filter's name.
            defSubModel.setValueAt(strSubscribeNow, idxSelected, COL_LAST_MODIFICATION);
            defSubModel.setValueAt(strFirstFilter, idxSelected, COL_FILTERS);
        } else {
            pubSubTrace
                    .println("SubscribeCommandDialog::handleSubscriptionFilter(): clean filter");
        }
    }

    public void actionPerformed(ActionEvent e) {
        // Sources are matched by identity against each button; the block after this chain handles
        // the subscriber dialog's own OK and Cancel.
        if ((e.getSource()).equals(undoChanges)) {
            // We just want to put back in main sub table the contents of
            // localToSub, which is a copy of what database had at beginning
            // of this session
            undoTableChanges();
            // Reset after the undo writes and the data-changed event, because each of them fires
            // an UPDATE that sets anychanges back to true.
            defSubModel.fireTableDataChanged();
            anychanges = false;
            undoChanges.setEnabled(false);
        } else if ((e.getSource()).equals(openFilter)) {
            handleSubscriptionFilter(false);
        } else if ((e.getSource()).equals(openSubobjectFilter)) {
            handleSubscriptionFilter(true);
        } else if (pubSubFilterDlg != null
                && (e.getSource()).equals(pubSubFilterDlg.OKButton)) {
            // Dlg will close itself, we are going to copy changes
            if (pubSubFilterEditor != null) {
                pubSubTrace
                        .println("SubscribeCommandDialog::actionPerformed(): "
                                + "save subscription filter");
                pubSubFilterEditor.saveFilters();
            }
        } else if (e.getSource().equals(subscribers)) {
            // Get parent frame
            Container parent = this.getGUI().getParent();
            while (!(parent instanceof Frame)) {
                parent = parent.getParent();
            }

            // Open the Choose Subscribers Dialog
            pOPanel = new ChooseSubscribersPanel(strSelectSubscriber,
                    (Frame) parent, VPMPubSubModel.getUsers(), 2);
            pOPanel.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            pOPanel.oKButton.addActionListener(this);
            pOPanel.cancelButton.addActionListener(this);
            pOPanel.pack();

            // Centers the dialog on screen; for a 1920x1080 screen and a 400x300 dialog, x = 960 -
            // 200 = 760 and y = 540 - 150 = 390.
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            int x = (d.width / 2) - (pOPanel.getSize().width / 2);
            int y = (d.height / 2) - (pOPanel.getSize().height / 2);
            pOPanel.setLocation(x, y);
            pOPanel.setModal(true);
            // Modal, so this call blocks; OK or Cancel re-enters actionPerformed, which disposes
            // the dialog and nulls pOPanel before this call returns.
            pOPanel.setVisible(true);
        }

        if (pOPanel != null) {
            if (e.getSource().equals(pOPanel.oKButton)) {
                Object[] selectedUsers = pOPanel.getSelectedUsers();
                // With no users picked the rows stay as they are, but the dialog is still closed.
                if (selectedUsers.length != 0) {
                    // Joins names with commas, e.g. ["ann", "bob"] gives "ann,bob";
                    // convertStringToVector splits this form again at commit time.
                    StringBuffer bfPersons = new StringBuffer();
                    for (int i = 0; i < selectedUsers.length; i++) {
                        if (i > 0) {
                            bfPersons.append(',');
                        }
                        bfPersons.append(selectedUsers[i]);
                    }
                    pubSubTrace.println("StrPeople = " + bfPersons);
                    // The same subscriber list goes to every selected row, and each is marked for
                    // subscription.
                    int rows[] = subTable.getSelectedRows();
                    for (int i = 0; i < rows.length; i++) {
                        defSubModel.setValueAt(strSubscribeNow, rows[i],
                                COL_LAST_MODIFICATION);
                        defSubModel.setValueAt(bfPersons.toString(), rows[i],
                                COL_SUBSCRIBERS);
                    }
                }
                pOPanel.dispose();
                pOPanel = null;
            } else if (e.getSource().equals(pOPanel.cancelButton)) {
                pOPanel.dispose();
                pOPanel = null;
            }
        }
    }

    // Where all the data from the model comes
    public void propertyChange(PropertyChangeEvent event) {
        // Titles are applied only once; later title events are ignored so the shell-command cell
        // editor is not replaced.
        if (event.getPropertyName().equals("TitlesSub")
                && event.getSource() instanceof Model) {
            if (!columnTitlesSet) {
                Vector v = (Vector) event.getNewValue();
                setTableTitles(v);
            }
        } else if (event.getPropertyName().equals("SubToData")
                && event.getSource() instanceof Model) {
            // Stores the incoming rows as the baseline before displaying them, so undo and commit
            // compare against exactly this data.
            localToSub = (Vector) event.getNewValue();
            setSubTableData(localToSub);
        }
    }

    public synchronized void addActionListener(ActionListener l) {
        Listeners.addElement(l);
    }

    public synchronized void removeActionListener(ActionListener l) {
        Listeners.removeElement(l);
    }

    /**
     * Dispatches over a copy taken under the lock, so listeners may add or remove listeners during
     * dispatch without disturbing the loop.
     */
    public void fireAction(String action) {
        Vector targets;
        synchronized (this) {
            targets = (Vector) Listeners.clone();
        }

        ActionEvent actionEvent = new ActionEvent(this, 0, action);
        for (int i = 0; i < targets.size(); i++) {
            ((ActionListener) targets.elementAt(i)).actionPerformed(actionEvent);
        }
    }

    public void setModel(SubscribeCommandModel model) {
        subCommandModel = model;
    }

    public SubscribeCommandModel getModel() {
        return subCommandModel;
    }

    private void createTablePanel() {
        pubSubTrace.println("SubscribeCommandDialog.createTablePanel");
        // Creating the table that will show the subscription columns.
        defSubModel = new DefaultSubTableModel(this);
        defSubModel.addTableModelListener(this);

        subTable = new JTable(defSubModel);
        subTable.setName("SubscribeEventTable");
        // Auto-resize off keeps column widths fixed and lets the horizontal scroll bar appear
        // instead of squeezing eight columns.
        subTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Put the table in a JScrollPane to have scroll bars when necessary
        JScrollPane jspSubTable = new JScrollPane(subTable,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jspSubTable.setBorder(new BevelBorder(BevelBorder.RAISED));
        jspSubTable.setPreferredSize(new Dimension(600, 200));
        jspSubTable.getHorizontalScrollBar().setEnabled(true);
        jspSubTable.getVerticalScrollBar().setEnabled(true);
        // Put that inside a tablePanel to have it centered.
        tablePanel = new JPanel(new BorderLayout());
        tablePanel.setBorder(new TitledBorder(new BevelBorder(
                BevelBorder.RAISED), strSubInfo, TitledBorder.LEFT,
                TitledBorder.BELOW_TOP, new Font("Helvetica", Font.BOLD | Font.ITALIC, 14)));

        tablePanel.add(BorderLayout.CENTER, jspSubTable);
        tablePanel.validate();
    }

    private void setTableTitles(Vector titles) {

        // Fill in column name
        String[] strColName = { strEvtRas, strSubInfo, strSubscribe, // True/False
                strMail, // True/False
                strSubscribers, strFilter,
                EnoviaLanguage.VPMPubSubRB.getString("colShellCommand.TabTitle"), // Shell
                // command
                EnoviaLanguage.VPMPubSubRB.getString("colShellParameters.TabTitle") // Shell
                // parameter
        };
        // Identifiers must be set first, because getColumn below looks the column up by its header
        // text.
        defSubModel.setColumnIdentifiers(strColName);
        columnTitlesSet = true;

        TableColumn subCol = subTable.getColumn(EnoviaLanguage.VPMPubSubRB
                .getString("colShellCommand.TabTitle"));
        // Editable combo: the user can pick a known command or type one; setSubTableData fills its
        // items.
        shellCmdComboBox = new JComboBox();
        // Make it editable so that user can type
        shellCmdComboBox.setEditable(true);
        subCol.setCellEditor(new DefaultCellEditor(shellCmdComboBox));
    }

    private void setSubTableData(Vector SubToData) {
        // Remove all data from defModel
        while (defSubModel.getRowCount() > 0) {
            defSubModel.removeRow(0);
        }

        final int numberOfColumns = NUMBER_OF_COLUMNS;

        // Loop for each event of the event list
        for (int i = 0; i < SubToData.size(); i++) {
            Vector row = new Vector(numberOfColumns);
            Vector rowData = (Vector) SubToData.elementAt(i);
            for (int j = 0; j < numberOfColumns; j++) {
                // Column 0 holds an internal event name shown by alias, column 5 holds an
                // EventFilter array shown by the first filter's name, and other columns are copied
                // unchanged.
                if (j == COL_EVENT_NAME) {
                    row.addElement(VPMPubSubModel.getAliasOfEvent((String) rowData.elementAt(j)));
                } else if (j != COL_FILTERS) {
                    row.addElement(rowData.elementAt(j));
                } else {
                    row.addElement(VPMPubSubModel
                            .getSubscriptionFilterName((EventFilter[]) rowData
                                    .elementAt(j)));
                }
            }

            // Add the row to the model
            defSubModel.addRow(row);
        }

        shellcmds = VPMPubSubModel.getShellCommands(subCommandModel
                .getObjectType());
        // Refreshes the shell-command editor's items for the current object type; the leading
        // blank entry lets the user choose no command and shifts each command's index by one.
        TableColumn subCol = subTable.getColumn(EnoviaLanguage.VPMPubSubRB
                .getString("colShellCommand.TabTitle"));
        DefaultCellEditor cellEditor = (DefaultCellEditor) subCol
                .getCellEditor();
        if (cellEditor != null) {
            Component comp = cellEditor.getComponent();

            if (comp != null && comp instanceof JComboBox) {
            	((JComboBox) comp).removeAllItems();
            	((JComboBox) comp).addItem("");
            	for (int i = 0; i < shellcmds.length; i++)
                ((JComboBox) comp).addItem(shellcmds[i].value);
            }
        }

        // Loading rows fires insert and delete events, not updates, so the flags are reset here to
        // start the session unchanged.
        undoChanges.setEnabled(false);
        anychanges = false;

        // In instance mode there are no combos, so type and environment come from the model for
        // commit and button enablement.
        if (!subscribeOnType) {
            internalType = subCommandModel.getObjectType();
            internalEnvironment = subCommandModel.getEnvironment();
            enableOpenSubobjectFilter = VPMPubSubModel
                    .supportSubobjectFilter(internalType);
        }
    }

    /**
     * Writes the table back: rows marked "subscribe now" are subscribed one call each, rows marked
     * "unsubscribe now" that were subscribed in the baseline are removed in one batch for the
     * current user. Returns false if any call fails, but still attempts every row.
     */
    public boolean
    commitSubTable() {
        pubSubTrace.println("SubscribeCommandDialog::commitSubTable()");

        String userId = subCommandModel.getUserId();
        pubSubTrace.println("\tuserId: " + userId);

        boolean success = true;
        // Type mode subscribes with an empty publisher id and the chosen type; instance mode uses
        // the object's UUID.
        byte uuid[] = new byte[0];
        if (jcomboType != null) {
            pubSubTrace.println("\tcommitSubTable for object type: "
                    + internalType);
        } else {
            uuid = subCommandModel.getObjectUUID();
            pubSubTrace.println("\tcommitSubTable for instance uuid: "
                    + AppliOctetSeq.toHexString(uuid));
        }

        Vector subscriptionsToAdd = new Vector(); // SubscriptionDetails
        Vector subscriptionsToRemove = new Vector(); // SubscriptionDetails

        long lStart = System.currentTimeMillis();
        // Loop for each event of the event list
        for (int i = 0; i < defSubModel.getRowCount(); i++) {

            // Check last modification date
            String strLstMdfDate = (String) defSubModel.getValueAt(i,
                    COL_LAST_MODIFICATION);
            // Baseline value for the same row index; this requires localToSub and the table to
            // have the same row order and count.
            String strOldLstMdfDate = (String) ((Vector) localToSub
                    .elementAt(i)).elementAt(COL_LAST_MODIFICATION);

            SubscriptionDetails subDetails = new SubscriptionDetails();
            subDetails.eventName = subCommandModel.getEventName(i);
            subDetails.publisherID = uuid;
            subDetails.publisherType = internalType;
            subDetails.environment = internalEnvironment;
            if (strLstMdfDate.equals(strSubscribeNow)) {
                EventFilter[] tempFilters = subCommandModel
                        .getSubscriptionFilters(i);
                // A missing filter array is sent as an empty one.
                if (tempFilters == null) {
                    tempFilters = new EventFilter[0];
                }
                // Action type: 0 none, 1 shell only, 2 envelope, 3 envelope and shell
                int actionType = 0;
                boolean envelop = subCommandModel.isNotifyCATIA(i);
                String shellCmd = (String) defSubModel.getValueAt(i,
                        COL_SHELL_CMD);
                String shellParam = (String) defSubModel.getValueAt(i,
                        COL_SHELL_PARAMS);

                // Example: shell "  " trims to empty, so with envelope true actionType is 2 and
                // with envelope false it stays 0; shell "run.sh" gives 3 or 1.
                if (shellCmd != null && shellCmd.trim().length() > 0) {
                    if (envelop) {
                        actionType = 3;
                    } else {
                        actionType = 1;
                    }
                } else {
                    if (envelop) {
                        actionType = 2;
                    }
                }

                subDetails.filters = tempFilters;
                subDetails.actionType = actionType;
                subDetails.actionAction = shellCmd;
                subDetails.actionData = shellParam;
                pubSubTrace
                        .println("SubscribeCommandDialog::commitSubTable(): SubscriptionDetails = "
                                + subDetails.toString());

                // Subscribers come from the row's comma list, e.g. "ann,bob" gives two persons.
                Vector ListOfPersons = convertStringToVector((String) defSubModel
                        .getValueAt(i, COL_SUBSCRIBERS));

                pubSubTrace
                        .println("SubscribeCommandDialog::commitSubTable(): "
                                + "ListOfPersons = " + ListOfPersons);

                String[] personsArray = new String[ListOfPersons.size()];
                ListOfPersons.copyInto(personsArray);
                if (VPMPubSubModel.subscribe(personsArray,
                        new SubscriptionDetails[] { subDetails })) {
                    // do nothing
                } else {
                    if (true == success) {
                        success = false;
                    }
                }
            } else if (strLstMdfDate.equals(strUnsubscribeNow)
                    // Only if it was something we first subscribed to.
                    && !strOldLstMdfDate.equals("")) {
                subscriptionsToRemove.addElement(subDetails);
            } else {
                // Neither unsubscribe or subscribe
            }
        }
        if (subscriptionsToRemove.size() > 0) {
            SubscriptionDetails subDetailsToRemove[] = new SubscriptionDetails[subscriptionsToRemove
                    .size()];
            subscriptionsToRemove.copyInto(subDetailsToRemove);

            // Every removal is done for the current user only, regardless of the subscribers shown
            // in the rows.
            if (VPMPubSubModel.unsubscribe(new String[] { userId },
                    subDetailsToRemove)) {
                // Do nothing
            } else {
                if (true == success) {
                    success = false;
                }
            }
        }
        long lEnd = System.currentTimeMillis();
        System.out
                .println("SubscribeCommandDialog::commitSubTable() spends time: "
                        + (lEnd - lStart));
        return success;
    }

    // Get a list of rows to subscribe to for this
    public int[] getRowsToSubscribe() {
        // Example: if only rows 1 and 3 carry the "subscribe now" marker, the result is [1, 3].
        Vector rows = new Vector(0);
        for (int i = 0; i < defSubModel.getRowCount(); i++) {
            if (((String) defSubModel.getValueAt(i, COL_LAST_MODIFICATION))
                    .equals(strSubscribeNow)) {
                rows.addElement(new Integer(i));
            }
        }
        int[] returnArray = new int[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            returnArray[i] = ((Integer) rows.elementAt(i)).intValue();
        }
        return returnArray;
    }

    // Converts a comma delimited list of strings into a vector of strings
    private Vector convertStringToVector(String strList) {
        Vector container = new Vector();
        int idxComma = strList.indexOf(',');
        if (idxComma == -1) {
            container.addElement(strList);
        } else {
            while (idxComma != -1) {
                container.addElement(strList.substring(0, idxComma));
                strList = strList.substring(idxComma + 1);
                idxComma = strList.indexOf(',');
            }
            // Adding last one
            container.addElement(strList);
        }
        return container;
    }

    // To be called when the UNDO button is hit.
    private void undoTableChanges() {
        pubSubTrace
                .println("=====SubscribeCommandDialog::undoTableChanges()=====");

        // Only rows whose date differs from the baseline are restored; unchanged rows are left
        // alone.
        for (int i = 0; i < defSubModel.getRowCount(); i++) {
            String strLstMdfDate = (String) defSubModel.getValueAt(i,
                    COL_LAST_MODIFICATION);
            String strOldLstMdfDate = (String) ((Vector) localToSub
                    .elementAt(i)).elementAt(COL_LAST_MODIFICATION);
            if (!strOldLstMdfDate.equals(strLstMdfDate)) {
                if (!strOldLstMdfDate.equals("")) {
                    boolean bMail = ((Boolean) ((Vector) localToSub
                            .elementAt(i)).elementAt(COL_WITH_MAIL))
                            .booleanValue();
                    // Setting the subscribe column goes through DefaultSubTableModel and also
                    // overwrites the date and subscribers; the subscribers are written back below
                    // and the date at the end of this block.
                    defSubModel.setValueAt(new Boolean(true), i,
                            COL_SUBSCRIBE);
                    // Writing the mail flag also goes through the rules: true sets the shell to
                    // the mail shell and clears parameters, false clears both.
                    defSubModel.setValueAt(new Boolean(bMail), i,
                            COL_WITH_MAIL);
                    // The rules above overwrite the subscribers and the shell command, so the
                    // saved values are written back.
                    Vector savedRow = (Vector) localToSub.elementAt(i);
                    defSubModel.setValueAt(savedRow.elementAt(COL_SUBSCRIBERS), i,
                            COL_SUBSCRIBERS);
                    // Writing the shell command recomputes parameters from the combo's selection,
                    // so the saved parameters are written after it to win.
                    defSubModel.setValueAt(savedRow.elementAt(COL_SHELL_CMD), i,
                            COL_SHELL_CMD);
                    defSubModel.setValueAt(savedRow.elementAt(COL_SHELL_PARAMS), i,
                            COL_SHELL_PARAMS);
                    EventFilter[] filter = (EventFilter[]) ((Vector) localToSub
                            .elementAt(i)).elementAt(COL_FILTERS);
                    String firstFilterName = VPMPubSubModel
                            .getSubscriptionFilterName(filter);
                    // The model's filters are restored as well as the displayed name, so later
                    // commits use the original filters.
                    subCommandModel.undoModifyFilter(filter, i);
                    defSubModel.setValueAt(firstFilterName, i, COL_FILTERS);
                } else {
                    // Row was unsubscribed in the baseline: unchecking subscribe clears mail and
                    // subscribers, and unchecking mail then clears shell command and parameters.
                    defSubModel.setValueAt(new Boolean(false), i,
                            COL_SUBSCRIBE);
                    defSubModel.setValueAt(new Boolean(false), i,
                            COL_WITH_MAIL);
                    defSubModel.setValueAt(new String(), i, COL_SUBSCRIBERS);
                    defSubModel.setValueAt(new String(), i, COL_FILTERS);
                }
                // Written last because every rule above overwrote the date with a marker.
                defSubModel.setValueAt(strOldLstMdfDate, i,
                        COL_LAST_MODIFICATION);
            }
        }
    }

    public DefaultSubTableModel getDefaultTableModel() {
        return defSubModel;
    }

    public boolean isAnythingChanged() {
        return anychanges;
    }

    /**
     * Only UPDATE events count as user changes; setValueAt and fireTableDataChanged both produce
     * them, while row inserts and removals do not.
     */
    public void tableChanged(TableModelEvent e) {
        if (TableModelEvent.UPDATE == e.getType()) {
            undoChanges.setEnabled(true);
            anychanges = true;
        }
    }

    // Table model of the subscription table, separate from SubscribeCommandModel
    static class DefaultSubTableModel extends DefaultTableModel {
        private final SubscribeCommandDialog owner;

        DefaultSubTableModel(SubscribeCommandDialog owner) {
            super();
            this.owner = owner;
        }

        /**
         * Null values are dropped. Values are compared by toString, so both Boolean and
         * "true"/"false" strings trigger the checkbox rules.
         */
        public void setValueAt(Object aValue, int row, int column) {

            if (aValue == null) {
                return;
            }
                owner.pubSubTrace
                        .println("SubscribeCommandDialog.DefaultSubTableModel.setValueAt()");
                super.setValueAt(aValue, row, column);
                owner.pubSubTrace.println("\tValue : " + aValue.toString());
                owner.pubSubTrace.println("\tRow   : " + row);
                owner.pubSubTrace.println("\tColumn: " + column);
                // Checking subscribe marks the row and records the current user as subscriber;
                // unchecking marks it for removal, clears mail and empties the subscribers.
                if (column == COL_SUBSCRIBE) {
                    if (aValue.toString().equals("true")) {
                        super.setValueAt(owner.strSubscribeNow, row, COL_LAST_MODIFICATION);
                        // in subscribe mode, save userId in col_subscribers column
                        super.setValueAt(owner.subCommandModel.getUserId(), row, COL_SUBSCRIBERS);
                    } else if (aValue.toString().equals("false")) {
                        super.setValueAt(owner.strUnsubscribeNow, row, COL_LAST_MODIFICATION);
                        super.setValueAt(new Boolean(false), row, COL_WITH_MAIL);
                        super.setValueAt(new String(), row, COL_SUBSCRIBERS);
                    }
                    owner.SubscribeFilterButtonEnable();
                } else if (column == COL_WITH_MAIL) {
                    // Checking mail implies subscribing and replaces any shell command with the
                    // mail shell and empty parameters; unchecking mail keeps the subscription but
                    // clears the shell command and parameters.
                    if (aValue.toString().equals("true")) {
                        super.setValueAt(new Boolean(true), row, COL_SUBSCRIBE);
                        super.setValueAt(owner.strSubscribeNow, row, COL_LAST_MODIFICATION);
                        // in subscribe mode, save userId in col_subscribers column
                        super.setValueAt(owner.subCommandModel.getUserId(), row, COL_SUBSCRIBERS);
                        super.setValueAt(VPMPubSubModel.MailShell, row, COL_SHELL_CMD);
                        // remove other script
                        super.setValueAt("", row, COL_SHELL_PARAMS);
                    } else if (aValue.toString().equals("false")) {
                        super.setValueAt(owner.strSubscribeNow, row, COL_LAST_MODIFICATION);
                        super.setValueAt("", row, COL_SHELL_CMD);
                        super.setValueAt("", row, COL_SHELL_PARAMS);
                    }                
                    owner.SubscribeFilterButtonEnable();                
                } else if (column == COL_SHELL_CMD) {
                    // The editor is looked up by view column, which can differ from the model
                    // column when columns are moved or hidden.
                    int viewColumn = owner.subTable.convertColumnIndexToView(column);
                    owner.pubSubTrace.println("\tView column: " + viewColumn);
                    JComponent component = (JComponent) ((DefaultCellEditor) owner.subTable
                            .getCellEditor(row, viewColumn)).getComponent();
                    String para = "";
                    int index = 0;
                    if (component instanceof JComboBox) {
                        index = ((JComboBox) component).getSelectedIndex();
                    }
                    owner.pubSubTrace.println("\tSelected index: " + index);                    
                    // Combo index 0 is the blank entry and -1 a typed value not in the list; both
                    // give empty parameters. Index k > 0 maps to shellcmds[k-1], e.g. the second
                    // command is at index 2.
                    if (index > 0)
                        para = owner.shellcmds[index - 1].parameters;
                    owner.pubSubTrace.println("\tSelected shell: " + aValue.toString());
                    owner.pubSubTrace.println("\tSelected param: " + para);
                    super.setValueAt(para, row, COL_SHELL_PARAMS);
                    super.setValueAt(owner.strSubscribeNow, row, COL_LAST_MODIFICATION);               
                } else if (column == COL_SHELL_PARAMS) {
                    super.setValueAt(owner.strSubscribeNow, row, COL_LAST_MODIFICATION);
                }
        }

        /**
         * Column class comes from row 0's value, so Boolean columns get checkbox rendering; with
         * no rows or a null cell it returns null.
         */
        public Class getColumnClass(int column) {
            Object val = getValueAt(0, column);
            if (val == null)
                return null;
            else
                return val.getClass();
        }

        /**
         * Only the subscribe and mail checkboxes are always editable; shell command and parameters
         * are locked while mail is on, since mail owns the shell command.
         */
        public boolean isCellEditable(int row, int column) {
            if (column == COL_SUBSCRIBE || column == COL_WITH_MAIL) {
                return true;
            } else if (column == COL_SHELL_CMD || column == COL_SHELL_PARAMS) {
                if (((Boolean) getValueAt(row, COL_WITH_MAIL)).booleanValue()) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * The argument only affects the subscribers button; both columns are always removed from the
     * view and stay in the model. The subscribers column goes first because its higher index
     * leaves the mail column's view index unchanged.
     */
    public void setSubscribersAndMailVisible(boolean index) {
        subscribers.setVisible(index);
        TableColumnModel tableColumns = subTable.getColumnModel();
        subTable.removeColumn(tableColumns.getColumn(COL_SUBSCRIBERS));
        subTable.removeColumn(tableColumns.getColumn(COL_WITH_MAIL));
    }

    /**
     * Subscribers is enabled when any selected row is subscribed; the filter buttons only when
     * exactly one row is selected and subscribed. Example: rows 1 and 4 selected with row 4
     * subscribed enables subscribers only.
     */
    private void SubscribeFilterButtonEnable() {
        subscribers.setEnabled(false);
        openFilter.setEnabled(false);
        openSubobjectFilter.setEnabled(false);
        int selectedRows[] = subTable.getSelectedRows();
        for (int i = 0; i < selectedRows.length; i++) {
            if (((Boolean) defSubModel.getValueAt(selectedRows[i],
                    COL_SUBSCRIBE)).booleanValue()) {
                subscribers.setEnabled(true);
                break;
            }
        }

        if (selectedRows.length == 1) {
            boolean subscribed = ((Boolean) defSubModel.getValueAt(
                    selectedRows[0], COL_SUBSCRIBE)).booleanValue();
            openFilter.setEnabled(subscribed);

            boolean enableSubobjectFilter = subscribed
                    && enableOpenSubobjectFilter;

            openSubobjectFilter.setEnabled(enableSubobjectFilter);
        }
    }

    /**
     * Recomputes button states whenever the table selection changes.
     */
    public void valueChanged(ListSelectionEvent e) {
        SubscribeFilterButtonEnable();
    }

}
