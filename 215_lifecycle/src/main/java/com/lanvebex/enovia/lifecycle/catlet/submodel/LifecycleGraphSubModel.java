package com.lanvebex.enovia.lifecycle.catlet.submodel;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentSelectionEventListener;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGate;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.lifecycle.graph.LifecycleState;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.table.AbstractTableModel;

/**
 * The table data model for a lifecycle graph.
 * Row 0 and column 0 hold the state names; every other cell holds the name of the
 * gate leading from the row's state to the column's state, if there is one.
 * 
 * States contain the gates they start, so a gate is found by looking through
 * the gates of the row's state for one that points at the column's state.
 *
 * Selecting a gate or a state fires a LifecycleComponentEvent to the registered
 * LifecycleComponentSelectionEventListeners.
 */
 
public class LifecycleGraphSubModel extends AbstractTableModel implements vpmApplicationSubModel {
	
	// Drawing gets the graph model
	private LifecycleGraph lifecycle_;
	/**
	 * Transient, so it is null after deserialization unless it is rebuilt.
	 */
	private transient PropertyChangeSupport propSupport;	// to inform the editor panel that subpart of the table changed
	
	/**
	 * -1 means no cell is selected; 0 is the header row or column, so state cells start at 1.
	 */
	private transient int selectedRow_	= -1;
	private transient int selectedCol_	= -1;
	
	private Trace GraphSubmodelTrace	= Trace.getInstance("LifecycleModel");
	
	public LifecycleGraphSubModel() { 
		super();
		propSupport = new PropertyChangeSupport(this);
	}


	public int getSelectedRow()	{	return selectedRow_; }
	public int getSelectedCol() {	return selectedCol_; }
	
	public String getTitle() 	{	return (lifecycle_ == null) ? null : lifecycle_.getName();	}

	// To initialize new graph submodel according to newly selected graph
	public void setLifecycle(LifecycleGraph lg) {	

		GraphSubmodelTrace.println("[GraphSubmodel] New lifecycle is set in the graph submodel");
		lifecycle_ = lg;
		
		// The panel must get the new graph before the table rebuilds its columns from it.
		firePropertyChange("newGraph", null, lifecycle_);	// to inform the graph editor panel that it has to put all the data into the table
		fireTableStructureChanged();	// informs the table model that it has to re-create the structure of the table
		
		// reset selection to nothing
		selectedRow_ = -1;	selectedCol_ = -1;
	}
	
	// If table model deletes a gate, it must call this method and must notify 
	// the PropEditor about the necessary update
	public void gateDeleted(LifecycleGate gate) {
		
		// for gates that have just been added ("red" gates) they are deleted from state, 
		// otherwise their mod_status is set to "deleted"
		if (gate.getModificationType() != 1) gate.setModificationType(4);
		else {	gate.getGraph().removeGate(gate);	}
		// Type 1 gates have not been stored yet and are removed outright; others are marked 4 so
		// they can be deleted later, and getGateAt hides type 4 gates.
		fireTableDataChanged();		// Informs AbstractTableModelthat all of the table data may have changed
		
		// a new event informs the PropEditor panel that a gate has been deleted
		fireLifecycleComponentSelected(new LifecycleComponentEvent(this, (LifecycleGate)null, 
								4, lifecycle_.getModificationType()));
	}

	// a new state is added and a new event informs the PropEditor that state has been added
	public void addState() {

		if (lifecycle_ != null) {
			// the new state is created for the current lifecycle
			new LifecycleState(EnoviaLanguage.LifecycleRB.getString("newLifecycleState"), lifecycle_);
			
			// The selection is cleared before the structure change, because the new column count
			// can make the old indexes point at a different state.
			selectedRow_ = -1;	selectedCol_ = -1;		// as soon as we remove a table cell selection, it tries to call next selectionChanges event
			
			fireTableStructureChanged();		// Informs AbstractTableModelthat the structure of the table has been changed
			fireLifecycleComponentSelected(new LifecycleComponentEvent(this, (LifecycleGate)null, 
									5, lifecycle_.getModificationType()));
		}
	}


	// when the table model creates a gate, it must notify the gate's properties model			
	// The new gate is passed in by the caller; nothing is done if it is null
	public void gateCreated(LifecycleGate gate) {
		LifecycleGate old_gate	= null;
		
		GraphSubmodelTrace.println("[GraphSubmodel] Creating a new gate");
		
		// check if valid selection was made, i.e. not from a state to itself and not table's corner 
		if (selectedRow_ != selectedCol_ && selectedRow_ > 0 && selectedCol_ > 0 && lifecycle_ != null && gate != null) {
			
			// Rows and columns are both 1-based state positions, so getGateAt skips the header row
			// and column.
			old_gate = getGateAt(selectedRow_, selectedCol_);	// the gate connecting the selected pair of states, or NULL
			GraphSubmodelTrace.println("[GraphSubmodel] Valid selection");
			
			// connects the new gate unless one exists
			if (old_gate == null) {
				GraphSubmodelTrace.println("[GraphSubmodel] Gate does not exist yet");
				// For example, selecting cell (2, 3) gives a gate from state 1 to state 2.
				int rowInd	= selectedRow_ - 1;				// because table's 0-th row is not a state
				int colInd	= selectedCol_ - 1;
				LifecycleState prevState = lifecycle_.getNthState(rowInd);
				LifecycleState nextState = lifecycle_.getNthState(colInd);

				gate.setGraph(lifecycle_);
				// The gate must belong to the graph before it is added, and its next state is set
				// afterwards, so the table sees it only once it is fully linked.
				prevState.addGate(gate, true);		// true means that it checks if same gate is there
				gate.setNextState(nextState.getState());
				GraphSubmodelTrace.println("[GraphSubmodel] The gate's previous state is " + 
						prevState.getState() + ", next state is " + nextState.getState());
			}
			// in any case table may change
			fireTableDataChanged();	
	
			// the gate is selected and a new event is fired
			// to trigger the PropEditor panel into creation of new properties model
			fireLifecycleComponentSelected(new LifecycleComponentEvent(this, gate, 
									4, lifecycle_.getModificationType()));
		}
	}

	// when the table model modifies a gate, it must notifies the PropEditor with properties model 
	// for the table, which is responsible for updating
	// At least this updates gate's terminal name
	public void gateModified(LifecycleGate g) { 	
		// refresh data
		fireTableDataChanged();	
	}
	
	
	// When a component is selected by the user
	// The results are always fired to the PropertiesModel that fires the PropertiesEditorPanel with corresponding data
	public void gateSelected(int row, int col) 
	{
		LifecycleGate gate = null;
		LifecycleState s = null;
		LifecycleComponentEvent evt;

		GraphSubmodelTrace.println("[GraphSubmodel] Cell was selected, row == " + row + ", col == " + col);
		
		if (lifecycle_ != null) {
			GraphSubmodelTrace.println("[GraphSubmodel] Component of a valid lifecycle was selected, row == " + row + ", col == " + col);
			
			// Fires the PropEditor with gate's properties
			if (row >= 0 && col >= 0 && row != col ) {
				
				// A header cell selects a state (event type 6); any other off-diagonal cell
				// selects a gate, possibly null (type 4).
				if (row == 0 || col == 0) {
					s = getStateAt(row, col);
					evt = new LifecycleComponentEvent(this, s, 6,
														 lifecycle_.getModificationType());
				}
				else {
					gate = getGateAt(row, col);
					if (gate != null)
							GraphSubmodelTrace.println("[GraphSubmodel] The gate's name is " + gate.getTerminal());
					
					evt = new LifecycleComponentEvent(this, gate, 4,
														 lifecycle_.getModificationType());
				}
			}
			else {
				// unselect or reselection, which is supposed to be dragged changes selection later
				// that's why no new model gets built here
				evt = new LifecycleComponentEvent(this, gate, 5,
														 lifecycle_.getModificationType());
			}
			
			// store current selection for further use in pasting the data to other panels
			selectedRow_ = row;
			// The selection is stored even for diagonal or negative cells, which getSelectedState
			// then treats as having no state.
			selectedCol_ = col;
						
			fireLifecycleComponentSelected(evt);
		}
	}

	// returns currently selected state		
	protected LifecycleState getSelectedState()

	{	LifecycleState s = null;
		int index = -1;

		// Only a header cell other than the corner picks a state; for (0, 3) the index is 3, which
		// is state 2.
		if (selectedRow_ == 0 && selectedCol_ != 0)
			index = selectedCol_;
		if (selectedCol_ == 0 && selectedRow_ != 0)
			index = selectedRow_;

		if (index > 0 && lifecycle_ != null) 
			s = lifecycle_.getNthState(index - 1);
			
		return s;
	}		
	
	// queries selected state and returns boolean
	public boolean isSelectedStateModifiable()
	{	boolean rv = false;
		LifecycleState s = null;

		s = getSelectedState();	
		if (s != null) {
			if ((s.getModificationType() == 1) || (s.getModificationType() == 2))
				rv = true;
		}
	
		return rv;	
	}

	// called from the lifecycle details panel to set the state
	public void setSelectedSubState(String name) {

		LifecycleState s = null;
		
		s = getSelectedState();
		if (s != null) {
			s.setSubState(name);
		}
	}
	
	//added to differentiate sub and states
	public String getSelectedSubState() {

		LifecycleState s = null;
		String substateName = null;
		
		s = getSelectedState();
		if (s != null) {
			substateName = s.getSubState();
		}

		return substateName;
	}
	
	public String getSelectedStateName()

	{

		LifecycleState s = null;
		String name = null;
		
		s = getSelectedState();
		if (s != null) name = s.getState();

		return name;
	}

	
	// Method over <code>TableModel</code> interface 
	// implemented from <code>AbstractTableModel</code:> base class

	// Returns the number of rows in the model. A JTable uses this method to determine how many rows it should display.
	public int getRowCount() {	
		// The extra row is the header, so two states give a 3 by 3 table; a null graph gives an
		// empty table.
		return (lifecycle_ == null) ? 0 : lifecycle_.getStatesNum() + 1;
	}
	
	// Returns the number of columns in the model. A JTable uses this method to determine how many columns it should create and display by default.
	// This method should be quick, as it is called a lot by the table component.
	public int getColumnCount() {
		int colCount = 0;
	
		// The table is square, so the column count always equals the row count.
		colCount = getRowCount();
		GraphSubmodelTrace.println("[GraphSubmodel] The table has " + colCount + " columns \n");
		
		return colCount;
	}
	
	// needed becase it overrides getColumnName of AbstractTableModel class to get rid of the "A, B, C..." header
	public String getColumnName(int col) { 
		// A blank header replaces the default letters; state names are shown in row 0 instead.
		return new String("    ");
	}

	// Returns the state's name for the column, translated if a translation exists
	public String getColumnTitle(int col) {

		String 		columnTitle = null;			// returned title ov the table column
		String 		stateName	= null;			// a name of the state corresponding to the column
		String		graphName	= null;

		// first column is connectivity matrx's corner which shall remain empty
		if (col == 0)
			return columnTitle;

		// either retrieve a correct state's name or return null
		if (lifecycle_ != null && lifecycle_.getStatesNum() > col - 1) {
			// Guards col - 1 against the state count; col is expected to be non-negative.
			stateName = lifecycle_.getNthState(col - 1).getState();
			graphName = lifecycle_.getName();
		}
		else {
			GraphSubmodelTrace.println("[GraphSubmodel] The index " + col + " is out of range");
			return columnTitle;
		}
	

		// Get the states names translated as per locale
		try {			
		
			GraphSubmodelTrace.println("******LifecycleGraphSubModel::getColumnTitle******");
			GraphSubmodelTrace.println("\tCurrent graph "+graphName+" has state "+stateName);

			// Keys are "<graph>.<state>"; a missing key makes getString throw, and the raw state
			// name is shown instead.
			columnTitle = EnoviaLanguage.LifecycleRB.getString(graphName+"."+stateName);
			
			GraphSubmodelTrace.println("\tState " + stateName + " is translated to "+columnTitle);

		}catch (Exception ex)
		{
			 GraphSubmodelTrace.println("\tNo State conversion");
			 columnTitle = stateName;
		}

		return columnTitle;
	}
	

	
	// Returns TRUE if the state for the given column exists and its graph is modifiable
	public boolean isStateEditable(int col) {

		boolean truth = false;

		// Unlike the other checks this allows col == statesNum, which is the last state, but col 0
		// would ask for state -1.
		if (lifecycle_ != null  &&  lifecycle_.getStatesNum() >= col) {
			if (lifecycle_.getNthState(col-1).getGraph().isModifiable()) {

				truth = true;
				GraphSubmodelTrace.println("[GraphSubmodel] The state " + col + " is editable");
			}
		}
		return truth;
	}

	// Return class types ie. String
	public Class getColumnClass(int col)

	{

		Object   v  = null;
		Class clas  = null;

		// Every cell is rendered as a String, so any String instance supplies the class.
		v = new String("s");
			
		clas = v.getClass();
		
		return clas;

	}
	
	// Returns the text shown in the given cell
	public Object getValueAt(int row, int col) {

		LifecycleGate gate = null;
		String value 	= null;
		String obj		= null;	// the returned Object
		
		// Handling all the "static" entries
		if (row == col) {
			if (row != 0) {		// the left upper corner shows the To/From label
				// Diagonal cells are never gates; they show "X", and the corner (0, 0) shows the
				// To/From label.
				value = new String("X");	// assumption that every state points at itself
			}
			else value = EnoviaLanguage.LifecycleRB.getString("ToFromLabel");
		}
		else if (row == 0) {
			value = getColumnTitle(col);	// obtain an internationalized state name
		} 
		else if (col == 0) {
			value = getColumnTitle(row);
		}	
		// A table's cell contains gate's name if it exists and empty text if has no gate 
		// in other case the result shall be checked for null
		else {
			gate = getGateAt(row, col);
			if (gate != null) {
				final String terminalName 	= gate.getTerminal();
				String graphName 			= null;
				if (lifecycle_!=null){
					graphName	= lifecycle_.getName();
				}

					//translate terminal
					try {			
					  	
						GraphSubmodelTrace.println("******LifecycleGraphSubModel::getValueAt******");
						GraphSubmodelTrace.println("\tCurrent graph "+graphName+" has gate "+terminalName);
 
						// Gate labels use the key "<graph>.<terminal>" and fall back to the raw
						// terminal name when the key is missing.
						value = EnoviaLanguage.LifecycleRB.getString(graphName+"."+terminalName);
						
						GraphSubmodelTrace.println("\tGate "+terminalName+" is translated to "+value);
					
					}catch (Exception ex)
					{
						 GraphSubmodelTrace.println("\tNo Gate translation");
						 value = terminalName;
					}
			}
		}
		obj = value;
		
		return obj;	
	}
		
		// Returns the gate between given pair of states
		// it is used here in another method to set the content of the cell
		// at given row and column
		// table's row and a column for given gate match state's indexes decremented by 1
	// public so it can be used in PropertyEditor to update Property Model for gates between states 
	public LifecycleGate getGateAt(int row, int col) {

		LifecycleState fromState = null;	// state the gate connects form
		LifecycleState toState = null;	// state the gate connects to

		LifecycleState dst = null;			// destination state the gate may point to
		
		LifecycleGate g = null;

		// check if valid selection was made, i.e. if not from a state to itself, nor a hit zero
		if (row != col && lifecycle_ != null && lifecycle_.getStatesNum() > col - 1 && lifecycle_.getStatesNum() > row - 1){
			if (row != 0 && col != 0) {

				// determine destination state
				toState = lifecycle_.getNthState(col - 1);// - 1 because state on 0-th row is not a state
				fromState = lifecycle_.getNthState(row - 1);// - 1 because state on 0-th column is not a state
				
				// Look for the gate that points to the state's column
				for (int i = 0; i < fromState.getGatesNum(); i++) {
					g = fromState.getNthGate(i);
					String nextState = g.getNextState();
					// The gate names its target by string, so the match is by identity against the
					// column's state as found by name.
					dst = lifecycle_.getStateByName(nextState);
					if (dst == null)
					{	GraphSubmodelTrace.println("[GraphSubmodel] DESTINATION STATE WITH NAME " + nextState + " NOT FOUND");}
					if (dst == toState) {			// valid gate is the one that matches the destination state and not to be deleted
						// A deleted gate (type 4) is skipped, so a second gate to the same state
						// can still be found.
						if (g.getModificationType() != 4)
							return g;
						else
							GraphSubmodelTrace.println("[GraphSubmodel] GATE " + g.getTerminal() + " is deleted, mod_type is " +
												g.getModificationType());
					}
				}
				// Cleared so the last gate checked in the loop is not returned when nothing
				// matched.
				g = null;
			}
		}
		return g;
	}

	/**
	 * returns the state for a header cell, i.e. a cell in row 0 or column 0;
	 * the index is decremented by 1 to get the state's position in the lifecycle
	 */
	public LifecycleState getStateAt(int row, int col) {
		
		LifecycleState s = null;
		int index = -1;

		// Select whichever corresponding state but make sure its position is valid for this graph
		if (row == 0)
			index = col;
		if (col == 0)
			index = row;
			
		// Neither row nor col is 0, so the index stays -1 and the lookup asks for state -2;
		// callers pass only header cells.
		if ((lifecycle_ != null) && (lifecycle_.getStatesNum() > index - 1))
			s = lifecycle_.getNthState(index - 1);
		
		return s;
	}
	
	// Called when some state of the graph is changed
	public void stateModified(LifecycleState s) {	fireTableDataChanged();	}	// Informs JTable that some data were changed

	// provides read-only version of the table
	public boolean isCellEditable(int rowIndex, int vColIndex) { return false;	}

	
	// Handling property change listeners
	public synchronized  void addPropertyChangeListener(PropertyChangeListener listener) 
	{	propSupport.addPropertyChangeListener(listener);	}
		
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) 
	{	propSupport.removePropertyChangeListener(listener);	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) 
	{ propSupport.firePropertyChange(propertyName, oldValue, newValue); }
	
	// Handling of the custom event triggered when either gate or state of the graph is selected
	// and the listeners are the editor panels that obtain background models for editing purposes
	public void addLifecycleComponentSelectionEventListener(LifecycleComponentSelectionEventListener listener) { 
		listenerList.add(LifecycleComponentSelectionEventListener.class, listener);
	}
	 
	public void removeLifecycleComponentSelectionEventListener(LifecycleComponentSelectionEventListener listener) {
		  listenerList.remove(LifecycleComponentSelectionEventListener.class, listener);
	}
	 
	protected void fireLifecycleComponentSelected(LifecycleComponentEvent evt) { 
		Object[] listeners = listenerList.getListenerList();
		// The listener list stores class and listener pairs, walked backwards so the listeners
		// added last are told first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == LifecycleComponentSelectionEventListener.class) {
				((LifecycleComponentSelectionEventListener)listeners[i+1]).lifecycleComponentSelected(evt);
			}
		}
	}

}
