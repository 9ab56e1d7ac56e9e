package com.lanvebex.enovia.pubsub.catlet.view;

import com.lanvebex.catweb.base.swing.CATJCalendarTextField;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJUnitTextField;
import com.lanvebex.catweb.base.unit.UnitException;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.model.PubSubFilterModel;
import com.lanvebex.enovia.pubsub.catlet.object.EventFilter;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.MessageBox;
import com.lanvebex.vpm.base.awt.UnitConvertor;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * PubSub filter properties dialog box - Filter view
 */
public class OnPublisherFilterEditor extends JPanel implements ActionListener, ItemListener, ListSelectionListener, TableModelListener {

	private static final short MAX_CONDITION_STRING_LEN = 254;

	private static final String CONDITION_NAME = EnoviaLanguage.VPMPubSubRB.getString("ConditionName");
	private static final String CONDITION_VALUE = EnoviaLanguage.VPMPubSubRB.getString("ConditionValue");

	private static final String[] columnNames = { CONDITION_NAME, CONDITION_VALUE };

	private static final String ConditionNeedValue = EnoviaLanguage.VPMPubSubRB.getString("ConditionNeedValue");
	private static final String InvalidDate = EnoviaLanguage.VPMPubSubRB.getString("InvalidDate");
	private static final String ConditionTooLong =
		EnoviaLanguage.getMessage(EnoviaLanguage.VPMPubSubRB, "ConditionTooLong", new String[] { String.valueOf(MAX_CONDITION_STRING_LEN) });

	// for tokenizing or add "or" condition
	private static final String OR = "or";
	private static final String OPERATOR_OR = "|";
	private static final String OPERATOR_AND = "&";
	private static final String ISA_ENTITY = "@ISA";
	private static final String OPERATOR_EQUAL = "=";

	//property dialog box
	private PubSubFilterEditor pubSubFilterEditor = null;
	private PubSubFilterModel model = null;

	// buttons on filter definition tab
	private CATJOvalButton btnAdd = null;
	private CATJOvalButton btnRemove = null;
	private CATJOvalButton btnOr = null;

	//on-publisher filter widgets
	private JComboBox cbxAttributes = null;    //Attribute list
	private JComboBox cbxOperators = null;     //Operator list
	private JTable filterTable = null;         //Displays all filter conditions
	private JTextField filterNameField = null; //text field for filter name
	private JTextField valueTextField = null;	//text field for integer or string
	private CATJCalendarTextField dateTextField = null;  //date field
	private Vector onPublisherFilters = new Vector(); //store all filter conditions
	private boolean isFilterDirty = false;	//has filters been modified
	private FilterTableModel filterTableModel = null;
	private JCheckBox allOp;		//Operator All

	private boolean isSubobjectFilter = false;
	private String selectedEntity = null;
	private String quantifier = "oneof";
	private String[] attrNoDupEntities = null;	//to double check reference objects. Its value is sync with model's
	private String[] attrNames = null;
	private String[] attrAliases = null;
	private short[] attrTypes = null;
	private String[] attrFormats = null;

	private CATJUnitTextField unitTextField;           //floating point
	private String[] internalOperators = null;		//internal operator names
	private String[] externalOperators = null ;		//displayed on GUI

	private Hashtable entityAttributes = new Hashtable();	// stores attributes per entity

	private Trace pubSubTrace = Trace.getInstance("PubSubTrace");

	public OnPublisherFilterEditor(
		PubSubFilterEditor pubSubFilterEditor,
		PubSubFilterModel model)
	{
		this.model = model;
		this.pubSubFilterEditor = pubSubFilterEditor;

		pubSubTrace.println("OnPublisherFilterEditor()");

		isSubobjectFilter = model.isSubobjectFilter();
		attrNoDupEntities = model.getEntities(true);
		attrNames = model.getAttributeNames();
		attrAliases = model.getAttributeAliases();
		attrTypes = model.getAttributeTypes();
		attrFormats = model.getAttributeFormats();
		//init entityAttributes hashtable
		String[] attrCompleteEntities = model.getEntities(false);
		if (attrCompleteEntities != null)
		{
			for(int i=0; i<attrCompleteEntities.length; i++)
			{
				Vector vec = (Vector)entityAttributes.get(attrCompleteEntities[i]);
				if (vec == null)
					vec = new Vector();
				vec.addElement(new String[] { attrNames[i], attrAliases[i], Short.toString(attrTypes[i]), attrFormats[i] });
				entityAttributes.put(attrCompleteEntities[i], vec);	// vector save all attributes of this entity
			}
		}

		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		// the panel: condition name
		JPanel condNamePanel = makeConditionNamePanel();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5,5,5,5);
		add1Component(condNamePanel, gbc, 0, 0, 1, 1);

		// the panel: condition defining
		JPanel operPanel = makeConditionDefiningPanel();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,5,5,5);
		add1Component(operPanel, gbc, 0, 1, 1, 1);

		// the panel: add, remove, and or buttons
		JPanel buttonsPanel = makeButtonsPanel();
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER; // the panel <buttonsPanel> is a separate
			// component so no effect on its neighbor components
		gbc.insets = new Insets(0,0,5,0);
		add1Component(buttonsPanel, gbc, 0, 2, 2, 1);

		// the panel: filter condition table
		JScrollPane tableScrollPane = makeFilterTablePanel();
			// fill the space if the panel is larger than its preferred size
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0,5,5,5);
		add1Component(tableScrollPane, gbc, 0, 3, 3, 1);

		//init for this entity
		setFilterList(model.getOnPublisherFilters());
	}

	private JPanel makeConditionNamePanel()
	{
		JPanel namePanel = new JPanel();
		namePanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;

		// label: condition name
		JLabel nameLabel = new JLabel(CONDITION_NAME);
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		namePanel.add(nameLabel, gbc);

		//EditField: condition name
		filterNameField = new JTextField(20);
		filterNameField.setName("FilterName");
		gbc.insets = new Insets(5, 0, 5, 0);
		gbc.gridx = 1;
		namePanel.add(filterNameField, gbc);

		// "Operator All" checkbox
		String text = EnoviaLanguage.VPMPubSubRB.getString("CaptionOperatorAll");
		allOp = new JCheckBox(text);
		allOp.setName("OperatorAll");
		gbc.insets = new Insets(5, 5, 5, 0);
		gbc.gridx = 2;
		allOp.addActionListener(this);
		namePanel.add(allOp, gbc);

		return namePanel;
	}

	private JPanel makeConditionDefiningPanel()
	{
		// attribute
		cbxAttributes = new JComboBox();
		cbxAttributes.setName("FilterAttributeList");
		cbxAttributes.addItemListener(this);
		JPanel attrPanel = makeOperPanel("CaptionAttribute", cbxAttributes, null, null, null);
		// This runs before cbxOperators, the value widgets and allOp exist. Filling the combo box
		// may fire itemStateChanged, and syncOperatorAndValueWithAttribute dereferences allOp.
		syncAttributeWithEntity();

		cbxOperators = new JComboBox();
		cbxOperators.setName("FilterOperatorList");
		JPanel operPanel = makeOperPanel("CaptionOperator", cbxOperators, null, null, null);

		try {
			// If the unit field cannot be built, the exception is only printed and unitTextField
			// stays null. The null checks in the sync code allow for this.
			unitTextField = new CATJUnitTextField(0.0, "m", new UnitConvertor());
			unitTextField.setName("FilterUnitTextValue");
		} catch (UnitException ui) {
			ui.printStackTrace();
		}
		valueTextField = new JTextField(25);
		valueTextField.setName("FilterTextValue");
		dateTextField = new CATJCalendarTextField();
		dateTextField.setName("FilterDateValue");
		dateTextField.setDateContent(0);
		dateTextField.setCalenderDialogBoxAsModal(true);
		JPanel valuePanel = makeOperPanel("CaptionValue", null, unitTextField, valueTextField, dateTextField);
		syncOperatorAndValueWithAttribute();

		// pack three panel into one
		JPanel conditionPanel = new JPanel();
		conditionPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.weightx = 1.0;
		gbc2.weighty = 1.0;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.anchor = GridBagConstraints.WEST;
		gbc2.insets = new Insets(0,0,0,0);
		gbc2.gridx = 0;
		gbc2.gridy = 0;
		conditionPanel.add(attrPanel, gbc2);
		gbc2.gridx = 1;
		conditionPanel.add(operPanel, gbc2);
		gbc2.gridx = 2;
		conditionPanel.add(valuePanel, gbc2);

		return conditionPanel;
	}

	// an auxiliary method for contructing operator panels
	private JPanel makeOperPanel(String caption,
		JComboBox combo,
		CATJUnitTextField unitTextField,
		JTextField textField,
		CATJCalendarTextField dateTextField)
	{
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.weightx = 1.0;
		gbc2.weighty = 1.0;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.anchor = GridBagConstraints.WEST;

		JPanel operPanel = new JPanel();
		operPanel.setLayout(new GridBagLayout());
		JLabel attrLabel = new JLabel( EnoviaLanguage.VPMPubSubRB.getString(caption) );
		gbc2.insets = new Insets(5, 5, 5, 5);
		operPanel.add(attrLabel, gbc2);

		gbc2.insets = new Insets(0, 5, 5, 5); // directly below the caption label
		gbc2.gridy = 1;
		if (combo != null) {
			operPanel.add(combo, gbc2);
		}
		if (unitTextField != null) {
			operPanel.add(unitTextField, gbc2);
		}
		if (textField != null) {
			operPanel.add(textField, gbc2);
		}
		if (dateTextField != null) {
			operPanel.add(dateTextField, gbc2);
		}

		return operPanel;
	}

	private JPanel makeButtonsPanel()
	{
		JPanel panel = new JPanel();

		// button: Add
		btnAdd = new CATJOvalButton(EnoviaLanguage.VPMPubSubRB.getString("CaptionAdd"));
		btnAdd.setName("AddFilterButton");
		btnAdd.addActionListener(this);
		panel.add(btnAdd);

		// button: Remove
		btnRemove = new CATJOvalButton(EnoviaLanguage.VPMPubSubRB.getString("CaptionRemove"));
		btnRemove.setName("RemoveFilterButton");
		btnRemove.addActionListener(this);
		btnRemove.setEnabled(false);
		panel.add(btnRemove);

		// button: Or
		btnOr = new CATJOvalButton(EnoviaLanguage.VPMPubSubRB.getString("CaptionOr"));
		btnOr.setName("OrFilterButton");
		btnOr.addActionListener(this);
		btnOr.setEnabled(false);
		panel.add(btnOr);

		return panel;
	}

	// builds the filter condition table inside a scroll pane
	private JScrollPane makeFilterTablePanel()
	{
		filterTableModel = new FilterTableModel();
		filterTableModel.setColumnIdentifiers(columnNames);
		filterTableModel.addTableModelListener(this);
		filterTable = new JTable(filterTableModel);
		filterTable.setName("SubscribeFilterTable");
		filterTable.getSelectionModel().addListSelectionListener(this);

		// add table to scroll pane
		JScrollPane tableScrollPane = new JScrollPane(filterTable);
		tableScrollPane.setBorder(new BevelBorder(BevelBorder.RAISED));
		tableScrollPane.setPreferredSize(new Dimension(600, 200));

		return tableScrollPane;
	}

	// an auxiliary method for adding a component into current JPanel at (<x>,<y>)
	private void add1Component(Component comp, GridBagConstraints gbc, int x, int y, int w, int h)
	{
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = w;
		gbc.gridheight = h;
		add(comp, gbc);
	}

	/**
	 * The model is updated only after a change has been made, so an untouched list is never
	 * written back.
	 */
	void saveFilters()
	{
		if (isFilterDirty) {
			model.setOnPublisherFilters(onPublisherFilters);
		}
	}

	Vector getFilters()
	{
		return onPublisherFilters;
	}

	/**
	 * Keeps the model's vector itself, not a copy, so later adds and removes change it directly. A
	 * null vector leaves the table empty, and doAdd would then fail on it.
	 */
	private void setFilterList(Vector vec)
	{
		onPublisherFilters = vec;

		if (onPublisherFilters == null)
			return;

		pubSubTrace.println("OnPublisherFilterEditor::setFilterList()");

		//init filterTable
		EventFilter filter = null;
		String conName, conValue, entity = null;
		int size = onPublisherFilters.size();
		for(int i = 0; i<size; i++)
		{
			filter = (EventFilter) onPublisherFilters.elementAt(i);
			conName = filter.name;

			conValue = VpmUtilities.convertAnyToString(filter.value);
			// The entity is taken from the first filter only, and is then selected in the parent
			// dialog.
			if (entity == null) {
				entity = getEntityName(conValue);
			}
			conValue = removeEntityConditions(conValue, true);
			pubSubTrace.println("===Display value for " + conName + ": " + conValue);

			filterTableModel.addRow(new String[] { conName, conValue });
		}

		//Selects the entity for the filter
		if (entity != null)
		{
			pubSubFilterEditor.setSelectedEntity(entity);
		}
	}


	// an auxiliary method for setting items of a JComboBox
	private void setComboBoxItems(JComboBox combo, String[] int_items)
	{
		if (combo == null)
			return;

		combo.removeAllItems();
		if (int_items != null) {
			for (int i=0; i<int_items.length; i++) {
				combo.addItem(int_items[i]);
			}
		}
	}

	// when a different item selected for cbxAttributes,
	// set up other widgets (valueTextField, operators) to deal with different type of value
	private void syncOperatorAndValueWithAttribute()
	{
		if (cbxAttributes.getItemCount() == 0)
			return;

		String selectedAttr = (String)cbxAttributes.getSelectedItem();
		int attrInd = cbxAttributes.getSelectedIndex();

		pubSubTrace.println("OnPublisherFilterEditor::syncOperatorAndValueWithAttribute(), cbxAttributes now has: " + selectedAttr);
		pubSubTrace.println(" with index: " + attrInd + ", and VPM type: " + attrTypes[attrInd]);

		// synchronize operators
		String[][] twoOpers = model.getOperatorList(attrTypes[attrInd]);
		if ( (twoOpers == null) || (twoOpers.length < 2) )
			return;

		internalOperators = twoOpers[0];
		externalOperators = twoOpers[1];

		setComboBoxItems(cbxOperators, externalOperators);

		//
		//		valueTextField is visible for normal text
		//		dateTextField is visible for date
		allOp.setVisible(false);
		if (attrTypes[attrInd] == 1)
		{
			pubSubTrace.println(" A date field");

			//hide value for string and unit
			if (valueTextField != null)
				valueTextField.setVisible(false);
			if (unitTextField != null)
				unitTextField.setVisible(false);

			//show value for date
			if (dateTextField != null)
			{
				dateTextField.setVisible(true);
				dateTextField.requestFocus();
			}
		}
		else if (attributeHasUofM(attrInd))
		{
			pubSubTrace.println(" A double field with unit");

			//hide value for string and date
			if (valueTextField != null)
				valueTextField.setVisible(false);
			if (dateTextField != null)
				dateTextField.setVisible(false);

			//show value for floating point
			if (unitTextField != null)
			{
				unitTextField.setVisible(true);
				try {
					unitTextField.setUnit(attrFormats[attrInd]); //sync unit
					unitTextField.setValue(0.0);                 //sync default value with unit
				} catch (UnitException ui) {
					ui.printStackTrace();
				}
				unitTextField.requestFocus();
			}
		}
		else
		{
			pubSubTrace.println(" Other field");

			//hide value for date and unit
			if (dateTextField != null)
				dateTextField.setVisible(false);
			if (unitTextField != null)
				unitTextField.setVisible(false);

			//show value for string
			if (valueTextField != null)
			{
				valueTextField.setVisible(true);
				valueTextField.setText("");
				valueTextField.requestFocus();
			}
		}
	}

	// a double attribute whose format is a unit of measure
	private boolean attributeHasUofM(int attrInd)
	{
		return (attrTypes[attrInd] == 8) && !"AAA".equalsIgnoreCase(attrFormats[attrInd]);
	}

	// when a different item selected for entity list
	// set up other widgets (cbxAttributes) to deal with different type of entity
	void syncAttributeWithEntity()
	{
		pubSubTrace.println("OnPublisherFilterEditor.syncAttributeWithEntity");

		selectedEntity = pubSubFilterEditor.getSelectedEntity();
		pubSubTrace.println("\tEntity list selection changed to: " + selectedEntity);

		if (selectedEntity == null)
			return;

		Vector vec = (Vector)entityAttributes.get(selectedEntity);
		if (vec == null)
			return;

		//sync
		int size = vec.size();
		attrNames = new String[size];
		attrAliases = new String[size];
		attrTypes = new short[size];
		attrFormats = new String[size];
		for(int i=0; i<size; i++)
		{
			String[] values = (String[])vec.elementAt(i);
			attrNames[i] = values[0];
			attrAliases[i] = values[1];
			attrFormats[i] = values[3];
			try {
				attrTypes[i] = Short.valueOf(values[2]).shortValue();
			} catch (NumberFormatException ne) {}
		}

		//Fill attribute with attrAliases instead to avoid confusion for user
		setComboBoxItems(cbxAttributes, attrAliases);
	}

	public void itemStateChanged(ItemEvent e)
	{
		pubSubTrace.println("OnPublisherFilterEditor.itemStateChanged");

		if (e.getSource() == cbxAttributes) {
			syncOperatorAndValueWithAttribute();
		}
		else if (e.getSource() == pubSubFilterEditor.getEntitiesComboBox())
		{
			syncAttributeWithEntity();
		}
	}

	public void valueChanged(ListSelectionEvent e) 
	{
		if (e.getValueIsAdjusting())
			return;

		if (e.getSource() == filterTable.getSelectionModel()) 
		{
			btnRemove.setEnabled(true);
			if (filterTable.getSelectedRowCount() < 2) {
				btnOr.setEnabled(false);
			}
			else {
				btnOr.setEnabled(true);
			}
		}
	}

	/**
	 * Only single-row edits of the name column are accepted; anything else is traced and ignored.
	 * A rename is copied into the matching EventFilter, and the stored condition value is left as
	 * it is.
	 */
	public void tableChanged(TableModelEvent e)
	{
		if (e.getSource() == filterTableModel)
		{
			int tableEventType = e.getType();
			if (tableEventType == TableModelEvent.UPDATE )
			{
				//If a change occurred
				int column = e.getColumn();
				int firstRow = e.getFirstRow();
				int lastRow = e.getLastRow();
				pubSubTrace.println("OnPublisherFilterEditor::tableChanged from row " + firstRow + " to row " + lastRow + ", and column " + column);

				//Change is done one row at a time (Row/Cancel) from Editor
				if (column != 0 || firstRow != lastRow)
				{
					pubSubTrace.println("OnPublisherFilterEditor::tableChanged: Something is wrong!");
					return;
				}

				//Retrieve info
				String conditionName = (String)filterTableModel.getValueAt(firstRow, column);
				pubSubTrace.println("OnPublisherFilterEditor::tableChanged new conditionName: " + conditionName);
				EventFilter ef = (EventFilter)onPublisherFilters.elementAt(firstRow);
				String oldCondName = ef.name;
				pubSubTrace.println("OnPublisherFilterEditor::tableChanged old conditionName: " + oldCondName);

				//If name changed
				if (conditionName.equals(oldCondName) == false)
				{
						//Member is changed
						ef.name = conditionName; //conditionValue unchanged!
						onPublisherFilters.setElementAt(ef, firstRow);
						//Sync with current filter name
						filterNameField.setText(conditionName);
						//Enable application
						isFilterDirty = true;
						pubSubFilterEditor.enableOKButton(true);
				}
			}
			// This runs for every model event, including inserts and deletes, so the entity combo
			// box state follows whether rows exist.
			pubSubFilterEditor.setEntitiesComboBoxState();
		}
	}

	boolean isEmpty()
	{
	  return (filterTableModel.getRowCount()==0);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == btnAdd) {
			doAdd();
		}
		else if (e.getSource() == btnRemove) {
			doRemove();
		}
		else if (e.getSource() == btnOr) {
			doOr();
		}
		else if (e.getSource() == allOp) {
			if(allOp.isSelected()){
				quantifier = "any";
			}else{
				quantifier = "oneof";
			}
		}
	}

	private void doAdd() {

		String conName = filterNameField.getText();
		int attrInd = cbxAttributes.getSelectedIndex();
		String selectedAttribute = (String)cbxAttributes.getSelectedItem();
		if (conName == null || conName.trim().length()==0) {
			conName = selectedAttribute;
		}
		// This needs a selected attribute and operator. A selected index of -1 on an empty combo
		// box would throw here or at internalOperators.
		String attrName = attrNames[attrInd];

		// retrieve condition value
		String conValue = "";
		int opInd = cbxOperators.getSelectedIndex();
		String oneOperator = internalOperators[opInd];

		// Type 1 is handled as a date and stored as month/day/year without zero padding, for
		// example "3/7/2024". The time part is built only for the trace and is never stored.
		if (attrTypes[attrInd] == 1)
		{
			if (!dateTextField.isDisplayedDateValid() || dateTextField.getDate() == null)
			{
		   		new MessageBox(0, BaseLanguage.getWidgetsString("Messages_Error"), InvalidDate, CommonSupport.getMainFrame());
				return;
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateTextField.getDate());

			// date
			StringBuffer buf= new StringBuffer(20);
			buf.append(String.valueOf((cal.get(Calendar.MONTH)+1))).append("/");
			buf.append(cal.get(Calendar.DAY_OF_MONTH)).append("/");
			buf.append(cal.get(Calendar.YEAR));
									conValue = buf.toString();
			pubSubTrace.println(" date: " + conValue);
			// time
			buf = new StringBuffer(20);
			buf.append(cal.get(Calendar.HOUR_OF_DAY)).append(":");
			buf.append(cal.get(Calendar.MINUTE)).append(":");
			buf.append(cal.get(Calendar.SECOND));
			pubSubTrace.println(" time: " + buf.toString());
		}
		else if ( attributeHasUofM(attrInd) ) {
			conValue = String.valueOf(unitTextField.getValue())+attrFormats[attrInd];
		}
		else {
			conValue = valueTextField.getText();
		}

		// check: condition value could be 0 for numeric field
		if ( (conValue == null) || (conValue.trim().length() == 0) ) {
			    // if no numeric/currency value, a null value could arise
			new MessageBox(0, BaseLanguage.getWidgetsString("Messages_Error"), ConditionNeedValue, CommonSupport.getMainFrame());
			return;
		}

		// add quotation for string
		conValue = addQuotation(specialTreatment(attrName, conValue));	//allow ' and "

		// prepare the condition name, value, and operator for adding a row
		String boolValue = formatFilterCondition(attrName, conValue, oneOperator);

		// pass object type and then add the "Entity" filter
		boolean isSubObject = attrTypes[attrInd]==5;
		String exValue = formatFilterCondition(boolValue, isSubobjectFilter, isSubObject);
		// The limit is checked against the full stored text, including the entity and reference
		// wrappers, not against the displayed text. For example, a 200-character condition can
		// exceed 254 once it is wrapped.
		if (exValue.length() > MAX_CONDITION_STRING_LEN) {
			new MessageBox(0, BaseLanguage.getWidgetsString("Messages_Error"), ConditionTooLong, CommonSupport.getMainFrame());
			return;
		}

		// Add ...
		filterTableModel.addRow(new String[] { conName, boolValue });
		// The table row and onPublisherFilters must stay index-aligned, because tableChanged, doOr
		// and doRemove look up both by the same row index.
		onPublisherFilters.addElement(
				new EventFilter("ON_PUBLISHER", conName, VpmUtilities.convertStringToAny(exValue)));

		// reset for next adding
		filterNameField.setText("");
		valueTextField.setText("");

		// to save modified filters
		isFilterDirty = true;
		pubSubFilterEditor.enableOKButton(true);
	}

	/**
	 * Merges all selected rows into the first selected row by ORing their conditions. The button
	 * is enabled only when two or more rows are selected, so selectedRows[1] exists.
	 */
	private void doOr()
	{
		// fetch from on-publisher filter List
		// the zero-index one is stored in variable "name", others directly from on-publisher filter List
		int[] selectedRows = filterTable.getSelectedRows();
		String preferredName = (String)filterTableModel.getValueAt(selectedRows[0], 0);
		String name = (String)filterTableModel.getValueAt(selectedRows[0], 1);
		String direct = "";
		if (isSubobjectFilter == false) {
			EventFilter ef1 = (EventFilter)onPublisherFilters.elementAt(selectedRows[0]);
			direct = VpmUtilities.convertAnyToString(ef1.value);
			direct = removeEntityConditions(direct, false);
		}

		// add a "| condition" onto <name> and <Direct>
		String temp = "";
		for(int i=1; i<selectedRows.length; i++) {

			// trivial one
			temp = (String)filterTableModel.getValueAt(selectedRows[i], 1);
			name = formatFilterCondition(name, temp, OPERATOR_OR);

			// direct value
			if (isSubobjectFilter == false) {
				EventFilter ef = (EventFilter)onPublisherFilters.elementAt(selectedRows[i]);
				temp = removeEntityConditions(VpmUtilities.convertAnyToString(ef.value), false);
				direct = formatFilterCondition(direct, temp, OPERATOR_OR);
			}
		}
		temp = isSubobjectFilter ? name : (hasQuantifier(direct) ? direct : name);
		direct = formatFilterCondition(temp, isSubobjectFilter, false);
		pubSubTrace.println("===Complete value for " + preferredName + ": " + direct);

		if (direct.length() > MAX_CONDITION_STRING_LEN) {
			new MessageBox(0, BaseLanguage.getWidgetsString("Messages_Error"), ConditionTooLong, CommonSupport.getMainFrame());
			return;
		}

		// from last one to be removed but left the first one at the selected position
		for (int i = selectedRows.length - 1; i>0 ; i--)
		{
			onPublisherFilters.removeElementAt(selectedRows[i]);
			filterTableModel.removeRow(selectedRows[i]);
		}
		// replace the (which also delete the old first one) with new first one
		filterTableModel.removeRow(selectedRows[0]);
		filterTableModel.insertRow(selectedRows[0], new String[] { preferredName, name });
		onPublisherFilters.setElementAt(
			new EventFilter("ON_PUBLISHER", preferredName, VpmUtilities.convertStringToAny(direct)),			selectedRows[0]);

		// reset for next adding
		filterNameField.setText("");
		valueTextField.setText("");

		btnOr.setEnabled(false);
		//Enable application
		isFilterDirty = true;
		pubSubFilterEditor.enableOKButton(true);
	}

	private void doRemove() {

		// fetch from current selected on-publisher filter List
		int[] selectedRows = filterTable.getSelectedRows();
		// update: from last one to head
		for (int i=selectedRows.length-1; i>=0; i--)
		{
			onPublisherFilters.removeElementAt(selectedRows[i]);
			filterTableModel.removeRow(selectedRows[i]);
		}

		// reset for next adding
		btnRemove.setEnabled(false); // disable remove button
		//Enable application
		isFilterDirty = true;
		pubSubFilterEditor.enableOKButton(true);
	}

	// return new format text for a giving string
	private String addReferenceObjectCondition(String boolValue, String oldValue)
	{
		String newValue = null;

		// if object filter or one entity defined, no need to add more
		if (!isSubobjectFilter &&
			attrNoDupEntities != null && attrNoDupEntities.length > 1)
		{
			StringBuffer buf = null;
			StringBuffer endBuf = null;
			StringTokenizer toks1 = null;
			StringTokenizer toks2 = null;
			String[] aConnectors = null;
			String temp = "";
			int tokenCount1 = 0;
			int tokenCount2 = 0;
			boolean isSingleValued = true;
			boolean isMultiLevel = true;

			// for each of other selected entities (quantifier has been added)
			for (int i=0; i<attrNoDupEntities.length; i++)
			{
				//don't do duplicate
				if (attrNoDupEntities[i].equals(selectedEntity))
					continue;

				aConnectors = model.getReferenceObjectInfo(attrNoDupEntities[i], selectedEntity);
				if (aConnectors != null && aConnectors.length > 1)
				{
					//aConnectors could be multi-level relationship,
					//so names are delimited by "."
					// [0]: relationship names
					// [1]: multi-valued flags ("true"/"false") per level
					toks1 = new StringTokenizer(aConnectors[0], ".");
					tokenCount1 = toks1.countTokens();
					//to be used as end of condition
					endBuf = new StringBuffer(tokenCount1);
					for(int b=0; b<tokenCount1; b++)
						endBuf.append(']');
					//
					buf = new StringBuffer(aConnectors[0].length()+1);

					toks2 = new StringTokenizer(aConnectors[1], ".");
					tokenCount2 = toks2.countTokens();
					isMultiLevel = (tokenCount2 > 1);


					if(tokenCount2 > 1 && tokenCount2 != tokenCount1)
					{
						continue;
					}
					// When there is a single flag, it is compared as a whole string. With several
					// levels, each level's token decides whether "oneof " is put before that
					// relationship name.
					isSingleValued = "true".equalsIgnoreCase(aConnectors[1]);
					//build relationship
					while (toks1.hasMoreTokens())
					{
						//if multi-level, check each level's flag
						//else check the single flag
						if( (!isMultiLevel && isSingleValued) ||
							(isMultiLevel && "true".equalsIgnoreCase(toks2.nextToken())) )
							{
								buf.append("oneof ");
							}
						buf.append(toks1.nextToken()).append('[');
					}
					temp = buf.toString() + boolValue + endBuf.toString();

					if (newValue == null)
							{
									newValue = temp;
							}
					else
							{
									newValue = formatFilterCondition(newValue, temp, OPERATOR_OR);
							}
				}	// aConnectors != null && aConnectors.length > 1
			}		// for (int i=0; i<attrNoDupEntities.length; i++)
		}// if(!isSubobjectFilter)

		if (newValue != null)
			newValue = formatFilterCondition(oldValue, newValue, "or");
		else
			newValue = oldValue;
		return newValue;
	}

	//return old value
	private String removeReferenceObjectCondition(String oldValue)
	{
		// Only the text between the first character and the first "] or [" is kept. This relies on
		// addReferenceObjectCondition putting the direct condition first, as in "[direct] or
		// [ref...]". A value without that separator is returned unchanged.
		String newValue = oldValue;
		int index = newValue.indexOf("] or [");
		// The test is "> 0" rather than ">= 0" because the substring below skips the opening
		// bracket at index 0.
		if (index > 0)
		{
			newValue = newValue.substring(1, index);
		}
		return newValue;
  }

  /**
   * For a subobject filter on V_name whose relationship attribute is C_products, the value is
   * prefixed with " | " before quoting.
   */
  private String specialTreatment(String attrName, String oldValue)
  {
    String newValue = oldValue;
    if (isSubobjectFilter &&
       "V_name".equals(attrName) &&
       "C_products".equals(model.getRelationshipAttribute(selectedEntity)))
    {
      newValue = " | " + oldValue;
    }
    return newValue;
  }

  /**
   * This is a plain substring test, so a value containing "any" inside a word also counts as
   * having a quantifier.
   */
  private boolean hasQuantifier(String value)
  {
    return (value.indexOf("oneof") >= 0 || value.indexOf("any") >= 0);
  }

  /**
   * Finds "any", or failing that "oneof", and then either returns the word after it (getAttribute
   * true) or everything after that word. If neither quantifier is found, or nothing follows the
   * word, the input is returned unchanged. The search is a plain substring search, so "any" inside
   * another word also matches.
   */
  private String getConditionOrRelationshipAttributeOnSubobject(
    String value, boolean getAttribute)
  {
    String aValue = value;
    String quantifier = "any";
    int index = value.indexOf(quantifier);
    if (index == -1)
    {
        quantifier = "oneof";
        index = value.indexOf(quantifier);
    }
    if (index > -1)
    {
		//Get the substring
        String rest = value.substring(index + quantifier.length()).trim();
		//Get the next substring
        String firstBlank = " ";
        int firstBlankIndex = rest.indexOf(firstBlank);
        if (firstBlankIndex > -1)
        {
            if (getAttribute)
            {
				//First substring before next blank character
                aValue =
                    rest.substring(0, firstBlankIndex);
            }
            else
            {
				//Remaining substring
                aValue = rest.substring(firstBlankIndex + 1);
            }
        }
    }
    return aValue;
  }

	// the result is used for initialize entities combo box,
	// which is also used for construct text filter when adding
	private String getEntityName(String value)
	{
		String entity = "";

		int nameStartIndex = -1;

		if (isSubobjectFilter) // it should be the first condition: "from relationship".
		{
			String attr =
				getConditionOrRelationshipAttributeOnSubobject(
					value,
					true);

      entity = model.getRelationshipType(attr);
			// translate the entity name
			try {
	  		  entity = EnoviaLanguage.VPMPubSubRB.getString(entity);
          } catch (Exception ex) {
		pubSubTrace.println("OnPublisherFilterEditor.getEntityName: " +
		                    "Exception raised when translating <" + entity + ">");
	  }
		}
		else	// "@ISA" condition
		{
			String searchString = ISA_ENTITY + " " + OPERATOR_EQUAL + " ";
			nameStartIndex = value.indexOf(searchString);
			if (nameStartIndex > -1)
			{
				String temp = value.substring(nameStartIndex + searchString.length());
				// This assumes a "]" follows the entity name. Without one, indexOf returns -1 and
				// substring throws.
				entity = temp.substring(0, temp.indexOf("]"));
			}
		}

		return entity;
	}

	// from string "value XXXX | YYYYY | ZZZZ" to filter text
	private String formatFilterCondition(String oldValue, boolean isSubobject)
	{
		String newValue = oldValue;
		// StringTokenizer treats each character of the delimiter string as a separator. Here that
		// is only "|". An input with no tokens would make nextToken throw.
		StringTokenizer st = new StringTokenizer(oldValue, OPERATOR_OR);
		int tokenCount = st.countTokens();
		newValue = removeEntityConditions(st.nextToken(), isSubobject);
		for(int i=1; i<tokenCount; i++)
		{
			String temp = removeEntityConditions(st.nextToken(), isSubobject);
			newValue = formatFilterCondition(newValue, temp, OPERATOR_OR);
		}
		return newValue;
	}

	private String formatFilterCondition(String conValue, String entity)
	{
		String[] entities = null;
		// When the model says no entity condition is needed, entities stays null and the condition
		// is returned unchanged.
		if ( model.needEntityCondition(false) )
		{
			entities = new String[1];
			entities[0] = entity;
		}
		return formatFilterCondition(conValue, entities);
	}

	// add "@ISA = entity0"
	private String formatFilterCondition(String oldCondition, String[] subEntities)
	{
		String newCondition = oldCondition;
		if (subEntities != null && subEntities.length > 0)
		{
			String aCondition= formatFilterCondition(ISA_ENTITY, subEntities[0], OPERATOR_EQUAL);
			for(int i=1; i<subEntities.length; i++)
			{
				String aSubcondition = formatFilterCondition(ISA_ENTITY,  subEntities[i], OPERATOR_EQUAL);
				aCondition = formatFilterCondition(aCondition, aSubcondition, OPERATOR_OR);
			}

			newCondition = formatFilterCondition(aCondition, oldCondition, OPERATOR_AND);
		}
		return newCondition;
	}

	//
	// addional flags are needed for deciding level of operator: "or", "and", "equal", "notequal" etc.
	// oper here could also be quantifier "oneof" or "any"
	private String formatFilterCondition(String oldValue,
										boolean isSubobject,
										boolean isSubObjectAtribute)
	{
		String newValue = oldValue;
		if(isSubobject == false) // need the current selected entity
		{
			String conValue = oldValue;
			if(isSubObjectAtribute)
			{
				// Passing null as arg0 makes the quantifier form fall back to arg1, giving for
				// example "oneof cond" or "any cond". The choice follows the "Operator All"
				// checkbox.
				conValue = formatFilterCondition(oldValue, null, quantifier);
			}
			String conEntity =
				formatFilterCondition(conValue, selectedEntity);
			newValue = addReferenceObjectCondition(conValue, conEntity);
		}
		else
		{
			String relationship = model.getRelationshipAttribute(selectedEntity);
			String conValue = formatFilterCondition(relationship, oldValue, quantifier);
			conValue = formatFilterCondition(conValue, model.getObjectType());
			newValue = conValue;
		}
		return newValue;
	}

	/**
	 * Joins two operands with an operator. For "&", "|" and "or" both sides are wrapped in
	 * brackets, so "a" | "b" gives "[a] | [b]". For the quantifiers "oneof" and "any" a subobject
	 * filter yields "oneof rel [cond]"; otherwise arg0 is used when non-blank, else arg1, giving
	 * "oneof cond". Any other operator gives "arg0 oper arg1" with no brackets.
	 */
	private String formatFilterCondition(String arg0, String arg1, String oper)
	{
		if (oper.equals(OPERATOR_AND) || oper.equals(OPERATOR_OR) || oper.equals(OR)) // "and" "or" ...  logic operator
		{
			arg0 = "[" + arg0 + "]";
			arg1 = "[" + arg1 + "]";
		}

		if(oper.equals("oneof") || oper.equals("any"))
		{
			if(isSubobjectFilter)
			{
				arg1 = "[" + arg1 + "]";
				return oper + " " + arg0 + " " + arg1;
			}
			else
			{
				if(arg0!=null && arg0.trim().length()>0)
					return oper + " " + arg0;
				return oper + " " + arg1;
			}
		}

		return arg0 + " " + oper + " " + arg1;
	}

	// removes exiting leading and/or trailing quotation
	private String removeLeadingAndTrailingQuotation(String src)
	{
		String newSrc = src;
		while (newSrc.startsWith("'") || newSrc.startsWith("\""))  newSrc = newSrc.substring(1);
		while (newSrc.endsWith("'") || newSrc.endsWith("\""))  newSrc = newSrc.substring(0, newSrc.length()-1);
		return newSrc;
	}

	// add quotation
	private String addQuotation(String preValue)
	{
		String conValue = removeLeadingAndTrailingQuotation(preValue);
		return "\""+ conValue +"\"";
	}

	// retrieve real condition from <allCondition>, and return a newly list
	private String removeEntityConditions(String allConditon, boolean isSubobject)
	{
		String oneCondition = allConditon;
		if(isSubobjectFilter) {
			oneCondition = getConditionOrRelationshipAttributeOnSubobject(allConditon, false);
		}
		else {	// strip off the reference object conditions
			oneCondition = removeReferenceObjectCondition(allConditon);
		}

		// Only the first "&" is used, so a user value that itself contains "&" would be cut at
		// that point as well.
		int index = oneCondition.indexOf(OPERATOR_AND);
		if(index >= 0)
		{
			oneCondition = oneCondition.substring(index + OPERATOR_AND.length());
		}
		oneCondition = oneCondition.trim();

		//
		if (oneCondition.indexOf("] | [") >= 0) // has other "or" conditions
		{
			oneCondition = formatFilterCondition(oneCondition, isSubobject);
		}
		else // retrieve the pure text which is between  "[" and "]" if needed
		{
			while(oneCondition.startsWith("[")) oneCondition = oneCondition.substring(1);
			while(oneCondition.endsWith("]")) oneCondition = oneCondition.substring(0, oneCondition.length()-1);
			if(isSubobject)
				oneCondition = removeQuantifier(oneCondition, "oneof");
		}
		return oneCondition;
	}

	private String removeQuantifier(String oneCondition, String quantifier)
	{
		String retValue = oneCondition;
		int index = retValue.indexOf(quantifier);
		if(index>=0)
		{
			retValue = retValue.substring(index + quantifier.length()).trim();
		}
		return retValue;
	}

	//do not allow user to  modify other column than index = 0
	static class FilterTableModel extends DefaultTableModel
	{
		private final int CONDITION_NAME_INDEX = 0;
		private final int CONDITION_INDEX = 1;

		public boolean isCellEditable(int row, int col)
		{
			if (col == CONDITION_NAME_INDEX)	//Edit name only
				return true;

			return false;
		}
	}
}
