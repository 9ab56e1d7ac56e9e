/*
 * Edits the ON_EVENT filters of a subscription inside a PubSubFilterEditor: the user picks a
 * parameter, an operator and a value from three combo boxes and adds them to a list, or removes a
 * listed entry. Choosing an entity in the parent editor runs syncParameterWithEntity, which fills
 * the parameter combo. Selecting a parameter then fills the operator and value combos from
 * PubSubFilterModel. Three vectors are kept index-aligned with the on-screen list. Each add or
 * remove marks the panel dirty and enables the parent's OK button, and saveFilters writes the
 * filter vector back to the model only after such an edit.
 */
package com.lanvebex.enovia.pubsub.catlet.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.model.PubSubFilterModel;
import com.lanvebex.enovia.pubsub.catlet.object.EventFilter;
import com.lanvebex.enovia.util.EnoviaLanguage;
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
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class OnEventFilterEditor extends JPanel implements ActionListener, ItemListener, ListSelectionListener {

	private PubSubFilterModel model;

	private CATJOvalButton btnAdd, btnRemove;
	private JComboBox cbxParameters, cbxOperators, cbxValues;
	private JList filterList;
	/**
	 * Parameter name of each list row, used to find an existing filter for the same parameter;
	 * index i here matches row i of filterListData and element i of onEventFilters.
	 */
	private Vector   filterListParameter = new Vector(); // of String
	/**
	 * Display strings shown as the rows of filterList.
	 */
	private Vector   filterListData = new Vector(); 	 // of String
	/**
	 * EventFilter objects that get saved; after setFilterList this is the very vector passed in,
	 * not a copy.
	 */
	private Vector	 onEventFilters = new Vector();
	
	/**
	 * Set by any add or remove; saveFilters does nothing while it is false.
	 */
	private boolean isFilterDirty = false;

	private PubSubFilterEditor pubSubFilterEditor;

	/**
	 * Entity chosen in the parent editor; it selects the parameter list and, together with the
	 * parameter, the value list.
	 */
	private String objectType;
	// Allowed values for the selected parameter: the first String[] holds the internal values sent
	// to the server, the second String[] the GUI values shown in cbxValues and in the filterList.
	// Both arrays share the same indices.
	private String[][] valueList = null;

	private Trace pubSubTrace = Trace.getInstance("PubSubTrace");

	/**
	 * Constructor for OnEventFilterEditor.
	 */
	public OnEventFilterEditor(PubSubFilterEditor aPubSubFilterEditor, PubSubFilterModel pubSubFilterModel) {
		pubSubTrace.println("OnEventFilterEditor()");
		pubSubTrace.println("OnEventFilterEditor() 1");
		pubSubFilterEditor = aPubSubFilterEditor;
		model = pubSubFilterModel;

		JLabel lParameter, lOperator, lValue;
		this.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel pButtons;
		// One constraints object is reused for every cell; add1Component changes only the grid
		// fields, so fill, anchor and insets carry over until they are reset here and further
		// down.
		gbc.weightx = 100;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 5, 5, 5);

		lParameter = new JLabel(EnoviaLanguage.VPMPubSubRB.getString("CaptionParameter"));
		add1Component(lParameter, gbc, 0, 0, 1, 1);

		lOperator = new JLabel(EnoviaLanguage.VPMPubSubRB.getString("CaptionOperator"));
		add1Component(lOperator, gbc, 1, 0, 1, 1);

		lValue = new JLabel(EnoviaLanguage.VPMPubSubRB.getString("CaptionValue"));
		add1Component(lValue, gbc, 2, 0, 1, 1);

		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 5, 5 ,5);
		cbxParameters = new JComboBox();
		cbxParameters.setName("FilterParameterList");
    	cbxParameters.addItemListener(this);
		add1Component(cbxParameters, gbc, 0, 1, 1, 1);

		cbxOperators = new JComboBox();
		cbxOperators.setName("FilterOperatorList");
		add1Component(cbxOperators, gbc, 1, 1, 1, 1);

		cbxValues = new JComboBox();
		cbxValues.setName("FilterValueList");
		add1Component(cbxValues, gbc, 2, 1, 1, 1);

		pButtons = new JPanel();
		btnAdd = new CATJOvalButton(EnoviaLanguage.VPMPubSubRB.getString("CaptionAdd"));
		btnAdd.setName("AddFilterButton");
		btnAdd.addActionListener(this);
		pButtons.add(btnAdd);

		btnRemove = new CATJOvalButton(EnoviaLanguage.VPMPubSubRB.getString("CaptionRemove"));
		btnRemove.addActionListener(this);
		btnRemove.setName("RemoveFilterButton");
		pButtons.add(btnRemove);

		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0, 0, 5, 0);
		// Buttons sit at row 5 spanning two columns and the list at row 6 spanning three;
		// GridBagLayout gives the unused rows 2 to 4 no height.
		add1Component(pButtons, gbc, 0, 5, 2, 1);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 5, 5, 5);
		filterList = new JList();
		filterList.setName("SubscribeFilterList");
		filterList.addListSelectionListener(this);
		filterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollPane = new JScrollPane(filterList);
		scrollPane.setBorder(new BevelBorder(BevelBorder.RAISED));
		scrollPane.setPreferredSize(new Dimension(600, 200));
		add1Component(scrollPane, gbc, 0, 6, 3, 1);

		// Set and display the various combo lists
		pubSubTrace.println("OnEventFilterEditor() calling setFilterList()");
		// Runs after filterList exists so the initial filters are shown; Remove stays disabled
		// until a row is selected.
		setFilterList(model.getOnEventFilters());
		btnRemove.setEnabled(false);
		pubSubTrace.println("OnEventFilterEditor() 2");
	}

	/**
	 * Adds a component to the current panel
	 */
	private void add1Component(Component component, GridBagConstraints gbc, int x, int y, int gridwidth, int gridheight) {
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
		// GridBagLayout keeps its own copy of the constraints when the component is added, so
		// changing gbc afterwards does not move earlier components.
		add(component, gbc);
	}

	void saveFilters() {
		if (isFilterDirty) {
			pubSubTrace.println("OnEventFilterEditor::saveFilters()");
			// Hands the whole current vector to the model; without an add or remove the model is
			// left untouched.
			model.setOnEventFilters(onEventFilters);
		}
	}

	Vector getFilters() {
		return onEventFilters;
	}

	private void setFilterList(java.util.Vector filters) {
		pubSubTrace.println("OnEventFilterEditor::setFilterList() 1");
		filterListData.removeAllElements();
		filterListParameter.removeAllElements();
		// onEventFilters is replaced by the argument even when it is null, while both display
		// vectors are always cleared first.
		onEventFilters = filters;
        if (filters == null) {
			if (filterList != null) {
				pubSubTrace.println("\tfilterList.setListData(filterListData) null filters");
				filterList.setListData(filterListData);
				pubSubFilterEditor.setEntitiesComboBoxState();
			}
			pubSubTrace.println("OnEventFilterEditor::setFilterList() 2");
            return;
        }
        EventFilter eventFilt;
        for (int i = 0; i < filters.size() ; i++) {
        	eventFilt = (EventFilter) filters.elementAt(i);
			String parameter = eventFilt.name;
			String value = VpmUtilities.convertAnyToString(eventFilt.value);
			pubSubTrace.println("\tparameter: "+parameter+", and value: "+value);
			// Convert the filters into their parameter names and display strings
			filterListParameter.addElement(parameter);
			// Rows rebuilt here use "=" and the stored value converted to text, unlike rows from
			// the Add button, which use the chosen operator and the GUI value.
			filterListData.addElement(parameter+"="+value);
        }
        if (filterList != null) {
        	pubSubTrace.println("\tfilterList.setListData(filterListData) not null filters");
    		filterList.setListData(filterListData);
            pubSubFilterEditor.setEntitiesComboBoxState();
    	}
        pubSubTrace.println("OnEventFilterEditor::setFilterList() 3");
	}

	private void setComboBoxItems( JComboBox aCbx, String [] anEnumList ) {
		if (aCbx == null) {
			return;
		}

		// On cbxParameters, clearing and refilling fires ItemEvents: the first added item becomes
		// selected, which runs itemStateChanged and fills the operator and value combos for it.
		aCbx.removeAllItems();
		if( anEnumList == null || anEnumList.length == 0 ) {
			return;
		}

		for( int i = 0; i < anEnumList.length; i++ ) {
			aCbx.addItem(anEnumList[i]);
		}
	}

	public void itemStateChanged(ItemEvent ie) {
		pubSubTrace.println("OnEventFilterEditor.itemStateChanged 1");
		// Handle filters combo selection
		if (ie.getStateChange() == ItemEvent.SELECTED
    		&& ie.getSource() == cbxParameters) {
			pubSubTrace.println("\tEvent parameter list selection changed");
			// Reload the filters from the model before processing new selection
	    	setFilterList(model.getOnEventFilters());

	    	String selectedParam = (String) cbxParameters.getSelectedItem();
	    	pubSubTrace.println("\tcbxParameters now has: "+selectedParam);
			setComboBoxItems( cbxOperators, model.getOperatorList(selectedParam) );
			// Get the allowed values for the selected parameter
			valueList = model.getEventValueList(objectType, selectedParam);
			// valueList needs both the internal row [0] and the GUI row [1]; with fewer rows the
			// value combo is left empty.
			if (valueList != null && valueList.length > 1)
				setComboBoxItems( cbxValues, valueList[1] );
			else
				setComboBoxItems( cbxValues, null );
			// If no value can be selected for the parameter, disable the add button
		    btnAdd.setEnabled(cbxValues.getItemCount() > 0);
	    }
	    else
    	if (ie.getStateChange() == ItemEvent.SELECTED
        	&& ie.getSource() == pubSubFilterEditor.getEntitiesComboBox()) {
    		// Selecting an entity in the parent editor's combo resets the parameter list for that
    		// entity.
    		syncParameterWithEntity();
	    }
	    pubSubTrace.println("OnEventFilterEditor.itemStateChanged 2");
	}

	void syncParameterWithEntity() {
		pubSubTrace.println("OnEventFilterEditor.syncParameterWithEntity");
		// We can start to filter according to the selected entity set
		objectType = pubSubFilterEditor.getSelectedEntity();
		pubSubTrace.println("\tEntity list selection changed to: "+objectType);
		// Replacing these items triggers the parameter branch of itemStateChanged, so operators
		// and values follow the new entity.
		setComboBoxItems( cbxParameters, model.getParameterList(objectType) );
	}
	
	boolean isEmpty() {
		// True when no filter row is shown, which tracks the size of all three parallel vectors.
		return filterListData.isEmpty();
	}
	// Handle filterList Events
	public void valueChanged(ListSelectionEvent lse) {
		// Ignore extra messages.
        if (lse.getValueIsAdjusting()) return;

        // Any non-adjusting selection change on the list enables Remove, including one that
        // setListData may raise when it clears the selection.
        if (lse.getSource() == filterList) {
            btnRemove.setEnabled(true);
        }
	}


	//////////////////////------------ ActionListener ------------///////////////////////
	//
	/**
	 * On any button selected, enable OK (and Apply) button.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == btnAdd) {
			String selectedParam = (String) cbxParameters.getSelectedItem();
		    String selectedOperator = (String) cbxOperators.getSelectedItem();
			// Add requires a selected value whose index lies inside valueList[0]; otherwise it
			// only traces and changes nothing.
			int nSelVal = cbxValues.getSelectedIndex();
			String[] selectedValues = (String[]) null;
			String selectedValue = null;
			String selectedValueGUI = null;
			if ( valueList != null )
				selectedValues = valueList[0];
			if ((nSelVal >= 0) &&
				(selectedValues != null) && nSelVal < selectedValues.length){
					// The selected entry is the GUI value, mapped to its internal one.
					selectedValue = selectedValues[nSelVal];
			} else {
				pubSubTrace.println("OnEventFilterEditor::actionPerformed error");
				return;
			}

			pubSubTrace.println("OnEventFilterEditor::actionPerformed adds "+nSelVal+"-th value: "+selectedValue);
			// First delete any previously set condition for same parameter list
			int index = filterListParameter.indexOf(selectedParam);
			if (index > -1) {
	    		filterListParameter.removeElementAt(index);
	    		onEventFilters.removeElementAt(index);
	    		filterListData.removeElementAt(index);
			}
			// Then add any new condition
			filterListParameter.addElement(selectedParam);
			
			// The filter stores the internal value, while the row text below uses the GUI text of
			// the same combo entry.
			onEventFilters.addElement(new EventFilter("ON_EVENT", selectedParam, VpmUtilities.convertStringToAny(selectedValue)));
			
			selectedValueGUI = (String) cbxValues.getSelectedItem();
			filterListData.addElement(selectedParam+selectedOperator+selectedValueGUI);
			filterList.setListData(filterListData);

			// Disable any additional parameter which would conflict with the parameter just defined
			pubSubFilterEditor.setEntitiesComboBoxState();
			// Only the parent's OK button is enabled; nothing reaches the model until saveFilters
			// runs.
			isFilterDirty = true;	pubSubFilterEditor.enableOKButton(true);
		}
		else
		if (ae.getSource() == btnRemove) {
			pubSubTrace.println("OnEventFilterEditor::actionPerformed Remove");
			// Remove works on the list row index, which equals the index in the other two vectors.
			int index = filterList.getSelectedIndex();
			if (index < 0) {
				return;
			}

			filterListParameter.removeElementAt(index);
			onEventFilters.removeElementAt(index);
			filterListData.removeElementAt(index);
			filterList.setListData(filterListData);

			// Disable any additional parameter which would conflict with the parameter just removed
			pubSubFilterEditor.setEntitiesComboBoxState();
			// Disabled after setListData, so a selection event from that call cannot leave Remove
			// enabled with no row selected.
			btnRemove.setEnabled(false);
			isFilterDirty = true;	pubSubFilterEditor.enableOKButton(true);
		}
	}
}
