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
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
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
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

//
// SubscribeCommandDialog
//     View/Controller for the subscribe dialog in the PubSub tool.
//

public class SubscribeCommandDialog extends JPanel
implements ViewInterface,
    java.awt.event.ActionListener,
    java.beans.PropertyChangeListener,
    java.awt.event.ItemListener,
    TableModelListener,
    javax.swing.event.ListSelectionListener
{
	private String strSubscribe = EnoviaLanguage.VPMPubSubRB.getString("subscribe.TabTitle");
	private String strSubInfo = EnoviaLanguage.VPMPubSubRB.getString("colSubInfo.TabTitle");
	private String strEvtRas = EnoviaLanguage.VPMPubSubRB.getString("colEvtRaise.TabTitle");
	private String strMail = EnoviaLanguage.VPMPubSubRB.getString("colMail.TabTitle");
	private String strSubscribers = EnoviaLanguage.VPMPubSubRB.getString("subscribers.DialogButton");
	private String strFilter = EnoviaLanguage.VPMPubSubRB.getString("colFilter.TabTitle");
	private String strSubscribeNow = EnoviaLanguage.VPMPubSubRB.getString("colSubscribeNow.TabTitle");
	private String strUnsubscribeNow = EnoviaLanguage.VPMPubSubRB.getString("colUnsubscribeNow.TabTitle");
	private String strSelectSubscriber = EnoviaLanguage.VPMPubSubRB.getString("selectSubscriber.DialogTitle");

	/** Number of Columns in the subscribe DefaultTableModel. */
	private static final int NUMBER_OF_COLUMNS = 8;

	private static final int COL_EVENT_NAME = 0;
	private static final int COL_LAST_MODIFICATION = 1;
	private static final int COL_SUBSCRIBE = 2;
	private static final int COL_WITH_MAIL = 3;
	private static final int COL_SUBSCRIBERS = 4;
	private static final int COL_FILTERS = 5;
	private static final int COL_SHELL_CMD = 6;
	private static final int COL_SHELL_PARAMS = 7;

	private OKCancelCommandDialog pubSubFilterDlg = null;
	PubSubFilterEditor pubSubFilterEditor = null;

	// Panels, etc.
	private JPanel objectPanel;     // The buttons to operate on the table entries
	private javax.swing.JPanel tablePanel;      // The table itself with its borderThickness
	private javax.swing.JPanel objectTypePanel; // The combo boxes for environment and type

	private CATJComboBox jcomboType = null;
	private boolean columnTitlesSet = false;

	private CATJComboBox jcomboEnv = null;
	private boolean firstTime = true;

	// Internal and external names (aliases) for environments and types
	String[] internalTypes;
	String[] externalTypes;
	String[] internalEnvironments;
	String[] externalEnvironments;

	// Currently selected environment and type
	private String internalEnvironment;
	private String externalEnvironment;
	private String internalType;
	private String externalType;

	// Smart Buttons
	private CATJOvalButton undoChanges;
	private CATJOvalButton subscribers;

	private CATJOvalButton openSubobjectFilter;
	private CATJOvalButton openFilter;
	private boolean enableOpenSubobjectFilter = false;

	private boolean subscribeOnType = false;

	// Table
	private JTable subTable;
	private DefaultSubTableModel defSubModel;
	private ChooseSubscribersPanel pOPanel = null;

	/** Listeners notified by fireAction. */
	private Vector Listeners = new Vector();

	// The envisioned column data to be displayed in the table.
	// This vector of vectors should be set by the model via a property change.
	private Vector localToSub;

	private Trace pubSubTrace = Trace.getInstance("PubSubTrace"); // for debugging

	private SubscribeCommandModel subCommandModel;

	// Shell commands offered in the shell command column
	private ShellCommand[] shellcmds;
	private javax.swing.JComboBox shellCmdComboBox;

	private boolean anychanges = false;

	/** Constructs a new SubscribeCommandDialog; mode 1 subscribes on an object type.*/

		public SubscribeCommandDialog (JCATlet tlet, int mode)
		{
			// Any mode other than 1 subscribes on a single object instance.
			if (mode == 1) {
				subscribeOnType = true;
			}

			// Create UI, briefly
			createTablePanel();
			createObjectPanel();

			if (subscribeOnType) {
				pubSubTrace.println("SubscribeCommandDialog for object type");
				createObjectTypePanel();
			} else {
				pubSubTrace.println("SubscribeCommandDialog for instance");
			}


			// Layout components
			setLayout(new BorderLayout());
			add("South", objectPanel);
			add("Center", tablePanel);
			if(subscribeOnType) {
				add("North", objectTypePanel);
			}
			validate();
		}

	/**
		Builds the environment and type combo boxes, used only when subscribing on a type.
	*/

	private void createObjectTypePanel ()
	{
		pubSubTrace.println("SubscribeCommandDialog.createObjectTypePanel");
		objectTypePanel = new JPanel();
		objectTypePanel.setBorder(new BevelBorder(BevelBorder.RAISED));

		CATJLabel typeLabel = new CATJLabel(EnoviaLanguage.VPMPubSubRB.getString("CaptionSubscribeType"));
		jcomboType = new CATJComboBox();
		((Component)jcomboType).setName("SubscribeObjectTypeList");
		((JComboBox)jcomboType).addItemListener(this);

		CATJLabel envLabel = new CATJLabel(EnoviaLanguage.VPMPubSubRB.getString("CaptionEnvironment"));
		jcomboEnv = new CATJComboBox();
		((Component)jcomboEnv).setName("SubscribeEnvironmentList");
		((JComboBox)jcomboEnv).addItemListener(this);

		// Layout: The labels and dialog for the types
		objectTypePanel.add(envLabel);
		objectTypePanel.add(jcomboEnv);
		objectTypePanel.add(typeLabel);
		objectTypePanel.add(jcomboType);
	}

	/**
		Fills the environment combo box.
	*/
	public void initData()
	{
		if (jcomboEnv == null || jcomboType == null){
			return;
		}

		internalEnvironments = VPMPubSubModel.getEnvironments();
		if (internalEnvironments == null || internalEnvironments.length == 0) {
			return;
		}

		// No separate aliases are loaded for environments, so the internal names are also shown to
		// the user.
		externalEnvironments = internalEnvironments;
		for (int lcv = 0; lcv < externalEnvironments.length; lcv++) {
			((JComboBox)jcomboEnv).addItem(externalEnvironments[lcv]);
		}
	}

	private void createObjectPanel ()
	{
		pubSubTrace.println("SubscribeCommandDialog.createObjectPanel");
		objectPanel = new javax.swing.JPanel();
		objectPanel.setBorder(new BevelBorder(BevelBorder.RAISED));

		subscribers = new CATJOvalButton (strSubscribers);
		subscribers.addActionListener(this);
		((Component)subscribers).setName("SubscribersButton");

		String undoText = EnoviaLanguage.VPMPubSubRB.getString("undo.ContextItem");
		undoChanges = new CATJOvalButton (undoText);
		((Component)undoChanges).setName("UndoChangesButton");
		undoChanges.addActionListener(this);


		String filterText = EnoviaLanguage.VPMPubSubRB.getString("CaptionFilter");
		openFilter = new CATJOvalButton (filterText);
		openFilter.setName("OpenFilterButton");
		openFilter.addActionListener(this);
		objectPanel.add (undoChanges);
		objectPanel.add (subscribers);
		objectPanel.add (openFilter);

		String subobjectFilterText = EnoviaLanguage.VPMPubSubRB.getString("CaptionSubobjectFilter");
		openSubobjectFilter = new CATJOvalButton(subobjectFilterText);
		openSubobjectFilter.setName("OpenSubobjectFilterButton");
		openSubobjectFilter.addActionListener(this);
		objectPanel.add (openSubobjectFilter);

		subTable.getSelectionModel().addListSelectionListener(this);
		// Every button starts disabled here, since no row is selected yet.
		SubscribeFilterButtonEnable();
	}


	/**
		Returns this panel as the view component.
	*/
	public Component getGUI() {
		return this;
	}

	public void refreshView() {
		validate();
	}

	public void itemStateChanged(ItemEvent e)
	{
		pubSubTrace.println("SubscribeCommandDialog.itemStateChanged");
		int index = -1;
		if(e.getStateChange() == ItemEvent.SELECTED && e.getSource() == jcomboType) {
			pubSubTrace.println("    ItemEvent.SELECTED && jcomboType");
				if (subCommandModel == null) return;

				// Until the user has picked an environment, the selected environment is taken from
				// the environment combo box on each type selection. Once the environment item
				// event has been handled, this path is skipped.
				if (firstTime) {
					index = ((JComboBox)jcomboEnv).getSelectedIndex();
					if (index < 0) return; // Uninitialized

				// Take the selected environment
				externalEnvironment = externalEnvironments[index];
				internalEnvironment = internalEnvironments[index];
				subCommandModel.setEnvironment(internalEnvironment);
				}

				index = ((JComboBox)jcomboType).getSelectedIndex();
				if (index < 0) return; // Uninitialized

				// Take the selected type
				externalType = externalTypes[index];
				internalType = internalTypes[index];

				enableOpenSubobjectFilter=VPMPubSubModel.supportSubobjectFilter(internalType);

				pubSubTrace.println("    Type selected = "+externalType);

				CommonSupport.showWaitingCursor();
				subCommandModel.setCurObject(internalType);
				subCommandModel.define();
				SubscribeFilterButtonEnable();
				CommonSupport.hideWaitingCursor();
				return;
		} else if(e.getStateChange() == ItemEvent.SELECTED
				&& e.getSource() == jcomboEnv) {
			pubSubTrace.println("    ItemEvent.SELECTED && jcomboEnv");
			if (subCommandModel == null) return;
			firstTime = false;

			index = ((JComboBox)jcomboEnv).getSelectedIndex();
			if (index < 0) return; // Uninitialized

			// Take the selected environment
			externalEnvironment = externalEnvironments[index];
			internalEnvironment = internalEnvironments[index];
			subCommandModel.setEnvironment(internalEnvironment);
			pubSubTrace.println("    Environment selected = "+externalEnvironment);

			// environment changes, need to initialize the type combo box
			((JComboBox)jcomboType).removeAllItems();
			internalTypes = VPMPubSubModel.getTypesForEnvironment(internalEnvironments[index]);
			externalTypes = VPMPubSubModel.getTypeAliasesForEnvironment(internalEnvironments[index]);
			// externalTypes and internalTypes are read by the same index, so both lists must have
			// the same length and order.
			for (int lcv = 0; lcv < externalTypes.length; lcv++)
				((JComboBox)jcomboType).addItem(externalTypes[lcv]);
				return;
		}
	}

	private void handleSubscriptionFilter(boolean forSubobjects)
	{
		// With no row selected, row is -1 and is passed on unchecked; the filter button is only
		// enabled when exactly one subscribed row is selected.
		int row = subTable.getSelectedRow();

		// instantiate our filter model with the current selected row and the subscribe command model
		PubSubFilterModel subfilterModel =
			new PubSubFilterModel(row, subCommandModel, forSubobjects);

		pubSubFilterEditor = new PubSubFilterEditor(subfilterModel);

		pubSubFilterDlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(), "");
		// The filter editor is expected to return only after the dialog closes, since the dirty
		// check below reads the result.
		pubSubFilterEditor.show(pubSubFilterDlg, this, this);

		// now update the gui if the filter has been changed
		if(subCommandModel.isFilterDirty(row))
		{
			String subscriptionFilterName = subCommandModel.getSubscriptionFilterName(row);

			pubSubTrace.println("SubscribeCommandDialog::handleSubscriptionFilter(): dirty filter, first filter name for row "+row+" is " + subscriptionFilterName);

			// A changed filter marks the row for subscription. Setting the filter name cell fires
			// an update, which enables undo.
			defSubModel.setValueAt(strSubscribeNow, row, COL_LAST_MODIFICATION);
			defSubModel.setValueAt(subscriptionFilterName, row, COL_FILTERS); // trigger the dirty filter
		}
		else
		{
			pubSubTrace.println("SubscribeCommandDialog::handleSubscriptionFilter(): clean filter");
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource().equals(undoChanges)) {
			undoTableChanges();
				defSubModel.fireTableDataChanged();
			anychanges = false;
				undoChanges.setEnabled(false);
		} else if (e.getSource().equals(openFilter)) {
			handleSubscriptionFilter(false);
		} else if (e.getSource().equals(openSubobjectFilter)) {
			handleSubscriptionFilter(true);
		} else if (pubSubFilterDlg!=null && e.getSource().equals(pubSubFilterDlg.OKButton)) {
			if (pubSubFilterEditor != null) {
				pubSubTrace.println("SubscribeCommandDialog::actionPerformed(): save subscription filter");
				pubSubFilterEditor.saveFilters();
			}
		} else if (e.getSource().equals(subscribers)) {
			// Move up to the top level
			Component guiBase = getGUI();
			Component parent = guiBase.getParent();
			// This walks up to the enclosing Frame, which is needed as the owner of the modal
			// subscriber dialog.
			while(!(parent instanceof Frame))
				parent = parent.getParent();
			pOPanel = new ChooseSubscribersPanel (strSelectSubscriber, (Frame)parent,
							VPMPubSubModel.getUsers(), 2);
					pOPanel.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					pOPanel.oKButton.addActionListener(this);
					pOPanel.cancelButton.addActionListener(this);

			// Have the sub panel paint itself in the middle of the screen, and go modal
					pOPanel.pack();

					Toolkit tk = Toolkit.getDefaultToolkit();
			Dimension screenSize = tk.getScreenSize();
			int x = screenSize.width/2 - pOPanel.getSize().width/2;
			int y = screenSize.height/2 - pOPanel.getSize().height/2;
			pOPanel.setLocation(x,y);
					pOPanel.setModal(true);
			// The dialog is modal, so this call returns only after the dialog is closed; the OK
			// and Cancel events are handled further down in this method.
			pOPanel.setVisible(true);
		}

		// The OK and Cancel buttons of the subscriber panel route back to this method, so this
		// check runs after the branches above.
		if (pOPanel != null) {
		if (e.getSource().equals(pOPanel.oKButton)) {
			Object[] users = pOPanel.getSelectedUsers();
			// Return values
			if (users.length != 0) {
			StringBuffer strPeople = new StringBuffer();
				for (int i = 0; i < users.length; i++) {
					if (i > 0) {
					strPeople.append(',');
				}
					strPeople.append(users[i]);
				}
				pubSubTrace.println("StrPeople = " + strPeople);
				int[] rowsSelected = subTable.getSelectedRows();
				for (int j = 0; j < rowsSelected.length; j++) {
					// Every selected row is marked for subscription and gets the same
					// comma-separated list of subscribers.
					defSubModel.setValueAt(strSubscribeNow,
									   rowsSelected[j],
									   COL_LAST_MODIFICATION);

					defSubModel.setValueAt(strPeople.toString(),
									   rowsSelected[j],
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


	public void propertyChange (PropertyChangeEvent e)
	{
		if (e.getPropertyName().equals("TitlesSub") && (e.getSource() instanceof Model)) {
			// The column titles are set only once; later title events are ignored, so the shell
			// command editor is not replaced.
			if (!columnTitlesSet) {
				setTableTitles((Vector) e.getNewValue() );
			}
		}

		else	if (e.getPropertyName().equals("SubToData") && (e.getSource() instanceof Model)) {
			// When we are first asked to display ourselves, get the data
			// from the model
			localToSub = (Vector) e.getNewValue();
			setSubTableData (localToSub);
		}
	}

	/**
	* Adds an ActionListener that is notified by fireAction.
	* @param l the listener to be added.
	*/
	public synchronized void addActionListener(ActionListener l) {
		Listeners.addElement(l);
	}

	/**
	* Removes the specified ActionListener so it is no longer notified by fireAction.
	* @param l The listener to be removed.
	*/
	public synchronized void removeActionListener(ActionListener l) {
		Listeners.removeElement(l);
	}

	/**
	* Fires the action message to all the action listeners of this panel.
	* @param command The command
	*/
	public void fireAction(String command) {
		Vector targets;
		synchronized (this) {
			// A copy of the listener list is taken, so listeners can be added or removed while the
			// action is being delivered.
			targets = (Vector)Listeners.clone();
		}
		// event type is of no importance, we just never use it.
		ActionEvent evt = new ActionEvent(this, 0,command);
		for (int i = 0; i < targets.size(); i++)
		((ActionListener)targets.elementAt(i)).actionPerformed(evt);
	}

	/**
	* Connects the subscribe command dialog to pass events to the model.
	*/
	public void setModel(SubscribeCommandModel subCommandModel) {
		this.subCommandModel = subCommandModel;
	}

	/**
	* Gets the subscribe command model of this dialog.
	*/
	public SubscribeCommandModel getModel() {
		return subCommandModel;
	}

	private void createTablePanel ()
	{
		pubSubTrace.println("SubscribeCommandDialog.createTablePanel");
		// Standard DefaultTableModel won't work, since we want the cells
		// of some columns (i.e., Subscribed) to be modifiable
		defSubModel = new DefaultSubTableModel(this);
		defSubModel.addTableModelListener(this);
		subTable = new JTable (defSubModel);
		subTable.setName("SubscribeEventTable");
		subTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);

		JScrollPane subTableScrollPanel = new JScrollPane (subTable,
								   ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
								   ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		subTableScrollPanel.setBorder(new BevelBorder(BevelBorder.RAISED));
		subTableScrollPanel.setPreferredSize(new Dimension (600,200));
		subTableScrollPanel.getHorizontalScrollBar().setEnabled (true);
		subTableScrollPanel.getVerticalScrollBar().setEnabled (true);

		tablePanel = new javax.swing.JPanel(new BorderLayout());
		tablePanel.setBorder(new TitledBorder(new BevelBorder(BevelBorder.RAISED), strSubInfo,
					  javax.swing.border.TitledBorder.LEFT,
					  javax.swing.border.TitledBorder.BELOW_TOP,
					  new java.awt.Font ("Helvetica", Font.BOLD | Font.ITALIC, 14)));

		tablePanel.add ("Center", subTableScrollPanel);
		tablePanel.validate();
	}


	/**
	* Sets the fixed column titles and the shell command cell editor.
	* The titles vector sent by the model is not used.
	*/
	private void setTableTitles (Vector titles)
	{
		String[] identifiers = { strEvtRas, strSubInfo,
					 strSubscribe, strMail,
					 strSubscribers, strFilter,
					  EnoviaLanguage.VPMPubSubRB.getString("colShellCommand.TabTitle"),
					  EnoviaLanguage.VPMPubSubRB.getString("colShellParameters.TabTitle") } ;
		defSubModel.setColumnIdentifiers(identifiers);
		columnTitlesSet = true;

		// The shell command column is edited with an editable combo box
		TableColumn column = subTable.getColumn(EnoviaLanguage.VPMPubSubRB.getString("colShellCommand.TabTitle"));
		shellCmdComboBox = new JComboBox();
		shellCmdComboBox.setEditable(true);
		column.setCellEditor(new DefaultCellEditor(shellCmdComboBox));
	}


	// Fills the table with the row vectors sent by the model.
	private void setSubTableData (Vector columnsToDisplay)
	{
		// All rows are removed before the new rows are added, so the table matches the model data
		// exactly.
		while(defSubModel.getRowCount() > 0)
			defSubModel.removeRow(0);

		for (int i= 0 ; i < columnsToDisplay.size(); i++) {
			Vector wholeRow = new Vector( NUMBER_OF_COLUMNS);
			Vector curRow = (Vector) columnsToDisplay.elementAt (i);
			for (int j= 0; j < NUMBER_OF_COLUMNS; j++ ) {
				if( j == COL_EVENT_NAME ) {
					// The model row holds the internal event name and an EventFilter array; the
					// table shows the event alias and the filter name instead.
					wholeRow.addElement (VPMPubSubModel.getAliasOfEvent((String)curRow.elementAt(j)));
				} else if (j == COL_FILTERS) {
					wholeRow.addElement (VPMPubSubModel.getSubscriptionFilterName((EventFilter[])curRow.elementAt(j)));
				} else {
					wholeRow.addElement (curRow.elementAt (j));
				}
			}
			defSubModel.addRow (wholeRow);
		}

		// Offer the shell commands of the object type in the shell command editor
		shellcmds =  VPMPubSubModel.getShellCommands(subCommandModel.getObjectType());
		DefaultCellEditor columnEditor = (DefaultCellEditor)subTable.getColumn(EnoviaLanguage.VPMPubSubRB.getString("colShellCommand.TabTitle")).getCellEditor();
		if (columnEditor != null) {
			java.awt.Component c = columnEditor.getComponent();
			if (c != null && (c instanceof JComboBox)) {
				((JComboBox)c).removeAllItems();
				((JComboBox)c).addItem("");
			for (int i=0; i<shellcmds.length; i++) {
				((JComboBox)c).addItem(shellcmds[i].value);
			}
			}
		}

		// Fresh model data has no local edits yet, so undo is disabled again. Filling the rows
		// fires insert events, not updates, so it does not enable undo.
		undoChanges.setEnabled(false);
		anychanges = false;
		// In instance mode the type and environment come from the model, because the combo boxes
		// do not exist.
		if(!subscribeOnType) {
			internalType = subCommandModel.getObjectType();
			internalEnvironment = subCommandModel.getEnvironment();

			enableOpenSubobjectFilter=VPMPubSubModel.supportSubobjectFilter(internalType);
		}

	}


	/**
	* commit modified row to database.
	**/
	public boolean commitSubTable()
	{
		pubSubTrace.println("SubscribeCommandDialog::commitSubTable()");
		String userId = subCommandModel.getUserId();
		pubSubTrace.println("\tuserId: "+userId);

		boolean bRet = true;

		// When subscribing on a type the publisher id stays an empty array and the type name
		// identifies the publisher; otherwise the instance UUID is used.
		byte[] oid = new byte[0];
		if (jcomboType != null) {
			pubSubTrace.println("\tcommitSubTable for object type: "+ internalType);
		} else {
			oid = subCommandModel.getObjectUUID();
			String oidStr = AppliOctetSeq.toHexString(oid);
			pubSubTrace.println("\tcommitSubTable for instance uuid: "+ oidStr);
		}

		Vector allSubscribeList = new Vector();
		Vector unsubscribeList = new Vector();

		long startT = System.currentTimeMillis();

		for (int i = 0; i < defSubModel.getRowCount(); i++) {
			// It is either subscribe/unsubscribe, i.e., join/disjoin/modify
			String strCheck = (String)defSubModel.getValueAt(i, COL_LAST_MODIFICATION);
			// localToSub must still have the same row order and count as the table, since row i of
			// the table is compared with row i of the last model data.
			String strOldCheck = (String)((Vector)localToSub.elementAt(i)).elementAt(COL_LAST_MODIFICATION);
			SubscriptionDetails details = new SubscriptionDetails();
			details.eventName = subCommandModel.getEventName(i);
			details.publisherID = oid;
			details.publisherType = internalType;
			details.environment = internalEnvironment;

			if (strCheck.equals(strSubscribeNow)) {
				// join or modification

				EventFilter[] filters = subCommandModel.getSubscriptionFilters(i);
				if (filters == null) {
					filters = new EventFilter[0];
				}

				// action type: 0 none, 1 shell, 2 CATIA notification, 3 shell and CATIA notification
				int actionType = 0;
				int flags = 0;
				boolean isMailNotify = subCommandModel.isNotifyCATIA(i);
				String shellCmd = (String)defSubModel.getValueAt(i, COL_SHELL_CMD);
				String shellParam = (String)defSubModel.getValueAt(i, COL_SHELL_PARAMS);
				// A shell command made only of spaces counts as no shell command.
				if (shellCmd != null && shellCmd.trim().length() > 0) {
					if (isMailNotify) {
						actionType = 3;
					} else {
						actionType = 1;
					}
				} else {
					if (isMailNotify) {
						actionType = 2;
					}
				}

				details.filters = filters;
				details.actionType = actionType;
				details.actionAction = shellCmd;
				details.actionData = shellParam;

				pubSubTrace.println(
					"SubscribeCommandDialog::commitSubTable(): SubscriptionDetails = "+ details.toString());

				// The subscribers cell is split at commas. An empty cell gives a single empty name
				// and not an empty list, because convertStringToVector always adds at least one
				// element.
				Vector vecPersons = convertStringToVector((String)defSubModel.getValueAt(i,COL_SUBSCRIBERS));
				pubSubTrace.println("SubscribeCommandDialog::commitSubTable(): ListOfPersons = "+ vecPersons);
				String[] listOfPersons = new String[vecPersons.size()];
				vecPersons.copyInto(listOfPersons);

				SubscriptionDetails[] details0 = { details };
				// bRet stays false after the first failed call, but the remaining rows are still
				// committed.
				if( !VPMPubSubModel.subscribe( listOfPersons, details0) &&
					true == bRet) {
					bRet = false;
				}
			} else if (strCheck.equals(strUnsubscribeNow)) {
				// disjoin or modification, but these are not new objects
				if (!strOldCheck.equals("")) {
					unsubscribeList.addElement(details);
				}
			}
		}

		if( unsubscribeList.size() > 0 ) {
			SubscriptionDetails details[] = new SubscriptionDetails[unsubscribeList.size()];
			unsubscribeList.copyInto(details);
			// All unsubscriptions go out in one call, and only for the current user, whatever the
			// subscribers column holds.
			if( (! VPMPubSubModel.unsubscribe( new String[] {userId},
											   details )) &&
				true == bRet ) {
				bRet = false;		//one or more errors occurred
			}
		}

		long endT = System.currentTimeMillis();
		System.out.println("SubscribeCommandDialog::commitSubTable() spends time: "+(endT-startT));

		return bRet;
	}

	/**
	Returns the rows that are marked for subscription.
	*/
	public int[] getRowsToSubscribe()
	{
		Vector vRowsToSub = new Vector( 0);

		for( int i = 0; i < defSubModel.getRowCount(); i++ ) {
			String strCheck = ( String ) defSubModel.getValueAt( i, COL_LAST_MODIFICATION);
			if( strCheck.equals( strSubscribeNow)) {
				vRowsToSub.addElement( new Integer( i));
			}
		}

		// Convert the Vector into an int array

		int[] retrievedRows = new int[vRowsToSub.size()];
		for( int i = 0; i < vRowsToSub.size(); i++ ) {
			retrievedRows[i] = ((Integer) vRowsToSub.elementAt( i)).intValue();
		}

		return retrievedRows;
	}

	// Note that while the returned string could be of zero length,
	// a vector is always returned.
	private Vector convertStringToVector (String str)
	{
		Vector v = new Vector();
		String strWork = str;

		// For example, "a,b,,c" gives "a", "b", "", "c". Empty parts are kept, and a string
		// without commas gives a one-element vector. str must not be null.
		int cIndex = str.indexOf(',');

		if (cIndex == -1)
		{
			v.addElement (str);			// String may be of zero length, add anyway
			return v;
		}
		else
		{
			while (cIndex != -1)
			{
			v.addElement(strWork.substring(0, cIndex));
			strWork = strWork.substring (cIndex+1);
			cIndex = strWork.indexOf(',');
			}
			v.addElement(strWork);
		}
		return v;
	}

	/**
	* Restores every changed row to the values last received from the model.
	*/
	private void undoTableChanges()
	{
		pubSubTrace.println("=====SubscribeCommandDialog::undoTableChanges()=====");
		// Update all modified rows
		for (int i = 0; i < defSubModel.getRowCount(); i++) {
			String strChange = (String )defSubModel.getValueAt(i, COL_LAST_MODIFICATION);
			String strOld = (String)((Vector)localToSub.elementAt(i)).elementAt(COL_LAST_MODIFICATION);

			// Only rows whose pending action differs from the model data are restored. A row that
			// was subscribed before gets back its subscription, mail flag, subscribers, shell
			// command and filter; any other row is cleared.
			if (!strOld.equals(strChange)) {
				if (!strOld.equals("")) {
					Boolean subscribedPreviously = new Boolean (true);
					boolean mail = ((Boolean)((Vector)localToSub.elementAt (i)).elementAt (COL_WITH_MAIL)).booleanValue();
					defSubModel.setValueAt(subscribedPreviously,i, COL_SUBSCRIBE);
					defSubModel.setValueAt(new Boolean(mail),i, COL_WITH_MAIL);
					Vector prevRow = (Vector)localToSub.elementAt(i);
					defSubModel.setValueAt(prevRow.elementAt(COL_SUBSCRIBERS),i, COL_SUBSCRIBERS);
					defSubModel.setValueAt(prevRow.elementAt(COL_SHELL_CMD),i, COL_SHELL_CMD);
					defSubModel.setValueAt(prevRow.elementAt(COL_SHELL_PARAMS),i, COL_SHELL_PARAMS);
					EventFilter[] prevfilter = (EventFilter[]) ((Vector)localToSub.elementAt(i)).elementAt(COL_FILTERS);
					String prevfilterName =  VPMPubSubModel.getSubscriptionFilterName(prevfilter);

					// The filter model is reset before the filter name cell is set, so the cell
					// shows the restored filter.
					subCommandModel.undoModifyFilter(prevfilter,i);
					defSubModel.setValueAt(prevfilterName,i,COL_FILTERS); // trigger the dirty filter
				} else {
					defSubModel.setValueAt(new Boolean (false),i, COL_SUBSCRIBE);
					defSubModel.setValueAt(new Boolean (false),i, COL_WITH_MAIL);
					defSubModel.setValueAt( new String (),i, COL_SUBSCRIBERS);
					defSubModel.setValueAt( new String (),i, COL_FILTERS);
				}
				defSubModel.setValueAt(strOld,i,COL_LAST_MODIFICATION);
			}
		}
	}

	/**
	   Return complete table model not only changed data
	*/
	public DefaultSubTableModel getDefaultTableModel()
	{
		return defSubModel;
	}

	/**
	* Returns a boolean indicating if any value in the table has been changed.
	*/
	public boolean isAnythingChanged()
	{
		return anychanges;
	}



	public void tableChanged(TableModelEvent tme)
	{
		// any cell update makes the changes undoable
		int eventType = tme.getType();
		// Row inserts and deletes from reloading do not count as changes; only cell updates do.
		if(eventType == TableModelEvent.UPDATE)
		{
			undoChanges.setEnabled(true);
			anychanges = true;
		}
	}


	/**
	* Table model whose subscribe, mail and shell columns are editable.
	* Edits in these columns update the dependent cells of the same row.
	*/
	static class DefaultSubTableModel extends DefaultTableModel
	{
		private final SubscribeCommandDialog app;

		DefaultSubTableModel(SubscribeCommandDialog app)

		{
			this.app = app;
		}


		/**
			Stores a value and updates the dependent cells of the row.
			Null values are ignored.
		*/

		public void setValueAt(Object aValue,
							  int row,
							  int column) {
			if( aValue == null ) {
				// Null values are dropped, so a null cell value or filter name never overwrites a
				// cell.
				return;
			}

			app.pubSubTrace.println("SubscribeCommandDialog.DefaultSubTableModel.setValueAt()");
			// The value is stored before the dependent cells, and these go through
			// super.setValueAt so they do not run the dependency rules again.
			super.setValueAt(aValue, row, column);
			app.pubSubTrace.println("\tValue : "+aValue.toString());
			app.pubSubTrace.println("\tRow   : "+row);
			app.pubSubTrace.println("\tColumn: "+column);
			if(column == COL_SUBSCRIBE) {
				// Subscribing marks the row and adds the current user as subscriber
				if(aValue.toString().equals("true")){
					// The COL_LAST_MODIFICATION column holds the pending action; commitSubTable
					// and getRowsToSubscribe compare it with strSubscribeNow and
					// strUnsubscribeNow.
					super.setValueAt(app.strSubscribeNow, row, COL_LAST_MODIFICATION);
					super.setValueAt(app.subCommandModel.getUserId(), row, COL_SUBSCRIBERS);
				}
				// WIthout a subscription they cant be notified
				else if(aValue.toString().equals("false"))	{
					// Unsubscribing turns mail off and clears the subscribers, because a row
					// without a subscription cannot be notified.
					super.setValueAt(app.strUnsubscribeNow, row, COL_LAST_MODIFICATION);
					super.setValueAt(new Boolean(false), row, COL_WITH_MAIL);
					super.setValueAt(new String(), row, COL_SUBSCRIBERS);
				}
			 app.SubscribeFilterButtonEnable();

			} else if (column == COL_WITH_MAIL) {
				if (aValue.toString().equals("true"))  {
					// also add the user to the subscribe list if not subscribed before
					super.setValueAt(new Boolean (true), row, COL_SUBSCRIBE);
					// Turning mail on also subscribes the row, sets the current user as subscriber
					// and puts the mail shell in the shell command column with empty parameters.
					super.setValueAt(app.strSubscribeNow, row, COL_LAST_MODIFICATION);
					super.setValueAt(app.subCommandModel.getUserId(), row, COL_SUBSCRIBERS);
					super.setValueAt(VPMPubSubModel.MailShell, row, COL_SHELL_CMD);
					super.setValueAt("", row, COL_SHELL_PARAMS);
				} else if (aValue.toString().equals("false")) {
					super.setValueAt(app.strSubscribeNow, row, COL_LAST_MODIFICATION);
					super.setValueAt("", row, COL_SHELL_CMD);
					super.setValueAt("", row, COL_SHELL_PARAMS);
				}
				app.SubscribeFilterButtonEnable();
			} else if (column == COL_SHELL_CMD) {
				// Fill in the parameters of the shell command chosen in the combo box
				int col = app.subTable.convertColumnIndexToView(column);
				app.pubSubTrace.println("\tView column: "+col);
				JComponent jc = (JComponent)((DefaultCellEditor)app.subTable.getCellEditor(row, col)).getComponent();
				String param = "";
				int index = 0;
				if (jc instanceof JComboBox) {
					// Item 0 of the shell combo box is the blank entry added in setSubTableData,
					// so combo index n maps to shellcmds[n-1]; index 0 or -1 leaves the parameters
					// empty.
					index = ((JComboBox)jc).getSelectedIndex();
				}
				app.pubSubTrace.println("\tSelected index: "+index);
				if (index > 0) {
					param = app.shellcmds[index-1].parameters;
				}
				app.pubSubTrace.println("\tSelected shell: "+aValue.toString());
				app.pubSubTrace.println("\tSelected param: "+param);
				super.setValueAt(param, row, COL_SHELL_PARAMS);
				super.setValueAt(app.strSubscribeNow, row, COL_LAST_MODIFICATION);
			}
		}


		public Class getColumnClass (int c) {
			// The column class is taken from row 0, so an empty table yields null; Boolean cells
			// in row 0 make the subscribe and mail columns render as check boxes.
			Object col = getValueAt (0, c);
			if (col == null) {
				return null;
			}
			return col.getClass();
		}

		/**
			The subscribe and mail cells are editable, the shell cells only
			when mail is off; the rest are not editable.
		*/
		public boolean isCellEditable (int row, int column) {
			if (column == COL_SUBSCRIBE) {
				return true;
			} else if (column == COL_WITH_MAIL) {
				return true;
			} else if (column == COL_SHELL_CMD) {
				// The shell cells are editable only while mail is off, since turning mail on fills
				// them with the mail shell. The mail cell must hold a Boolean, otherwise the cast
				// fails.
				boolean cellEditable = !((Boolean)getValueAt (row, COL_WITH_MAIL)).booleanValue();
				return cellEditable;
			} else if (column == COL_SHELL_PARAMS) {
				boolean cellEditable = !((Boolean)getValueAt (row, COL_WITH_MAIL)).booleanValue();
				return  cellEditable;
			}

			return false;
		}
	}

	/*
		Shows or hides the subscribers button and removes the subscribers and mail columns
	*/
	public void setSubscribersAndMailVisible(boolean visible) {
		this.subscribers.setVisible(visible);

		TableColumnModel columns = subTable.getColumnModel();
		// The columns are removed whatever value visible has. Subscribers is removed before mail:
		// it has the higher index, so removing it first leaves the mail index unchanged.
		subTable.removeColumn(columns.getColumn(COL_SUBSCRIBERS));
		subTable.removeColumn(columns.getColumn(COL_WITH_MAIL));
	}

	private void SubscribeFilterButtonEnable() {
		subscribers.setEnabled(false);
		openFilter.setEnabled(false);
		openSubobjectFilter.setEnabled(false);
		// The subscribers button is enabled if any selected row is subscribed. The filter buttons
		// need exactly one selected, subscribed row, and the subobject filter also needs type
		// support.
		int[] rowsSelected = subTable.getSelectedRows();
		for (int i=0; i<rowsSelected.length; i++ ) {
			if(((Boolean)defSubModel.getValueAt(rowsSelected[i], COL_SUBSCRIBE)).booleanValue()) {
				subscribers.setEnabled(true);
				break;
			}
		}
		if (rowsSelected.length==1 ) {
			boolean isSubscribe = ((Boolean)defSubModel.getValueAt(rowsSelected[0], COL_SUBSCRIBE)).booleanValue();
			openFilter.setEnabled(isSubscribe);
			boolean enableOpenSubFilter = isSubscribe && enableOpenSubobjectFilter;
			openSubobjectFilter.setEnabled(enableOpenSubFilter);
		}
	}

	public void valueChanged(javax.swing.event.ListSelectionEvent e) {
		SubscribeFilterButtonEnable();
	}

}
