/*
 * Swing table model that shows the commands of one LifecycleOperation, one row per command in the
 * operation's order. Its columns are statement, late type, parameters and condition name, with
 * headers taken from the lifecycle resource bundle. Cells are read from and written to the
 * LifecycleCommand objects directly. Statement edits are also passed to the gate submodel, and the
 * whole table is refreshed after each edit and when setOperation replaces the operation.
 */
package com.lanvebex.enovia.lifecycle.table;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel;
import com.lanvebex.enovia.lifecycle.graph.LifecycleCommand;
import com.lanvebex.enovia.lifecycle.graph.LifecycleCondition;
import com.lanvebex.enovia.lifecycle.graph.LifecycleObjectWithPredicates;
import com.lanvebex.enovia.lifecycle.graph.LifecycleOperation;
import com.lanvebex.enovia.util.EnoviaLanguage;

import javax.swing.table.AbstractTableModel;

public class CommandTableModel extends AbstractTableModel {
    private LifecycleOperation operation_ = null;
    /**
     * The four slots are replaced by localized headers in the constructor; their count fixes
     * getColumnCount.
     */
    private String[] columnNames_ = {"", "", "", ""};
    private LifecycleGateSubModel gateSubmodel_ = null;
    private Trace LifecycleTableTrace = Trace.getInstance("LifecycleTable");

    public CommandTableModel (LifecycleGateSubModel subModel) {
    	columnNames_[0] = EnoviaLanguage.LifecycleRB.getString("commandStatement");
    	columnNames_[1] = EnoviaLanguage.LifecycleRB.getString("lateType");
    	columnNames_[2] = EnoviaLanguage.LifecycleRB.getString("commandParms");   	
    	columnNames_[3] = EnoviaLanguage.LifecycleRB.getString("commandCondition");   	
        gateSubmodel_ = subModel;
    }

    /**
     * No operation means an empty table.
     */
    public int getRowCount () {
        if (operation_ == null) {
            return 0;
        } else {
            return operation_.getCommandsNum();
        }
    }

    public int getColumnCount () {
        return columnNames_.length;
    }

    public String getColumnName(int col) {
        return columnNames_[col].toString();
    }

    /**
     * The column class comes from the first row's value. With no operation, no commands or a null
     * cell, String is returned; e.g. column 3 for a command without a condition gives String.
     */
    public Class getColumnClass (int col) {
        // Only its class is used.
        String tmp = new String("Hello, Mira");
        
		if (getValueAt(0, col) == null) {
			LifecycleTableTrace.println("[LifecycleTable] the object at (0," + col + ") is null");
	        return tmp.getClass();
		}
        return getValueAt(0, col).getClass();
    }

    /**
     * Gives null for a row past the end, for no operation, for a column above 3 and for a command
     * without a condition; column 3 shows the condition's name.
     */
    public Object getValueAt(int row, int col) {
        Object result = null;
        LifecycleCommand command = null;

        if (operation_ != null) {
        	command = operation_.getNthCommand(row);
        }

        if (command != null) {
            if ( col == 0 ) {
                result = command.getStatement();
            } else if ( col == 1 ) {
                result = command.getLateType();
            } else if ( col == 2 ) {
                result = command.getParameters();
            } else if ( col == 3 ) {
            	LifecycleCondition Condition = command.getCondition();
            	if (Condition != null) {
            		LifecycleTableTrace.println("[LifecycleTable] Condition is not null. Getting con name in the table " + result);
            		result = Condition.getName();
            	}
            }
        }
        return result;
    }

    /**
     * Column 3 and higher are ignored, and a value that is not a String throws ClassCastException.
     * The data-changed event fires even when nothing was written.
     */
    public void setValueAt (Object aValue, int row, int col) {
        LifecycleCommand command = null;
        
        LifecycleTableTrace.println("[LifecycleTable] set value called");
        if (operation_ != null) {
        	command = operation_.getNthCommand(row);
        }

        if (command != null) {
            switch (col) {
		        case 0: {
		        	command.setStatement((String)aValue);
		        	// The statement is stored on the command first, then the new text is passed to
		        	// the gate submodel.
		        	gateSubmodel_.checkCommandNameDef((String)aValue);
		        	LifecycleTableTrace.println("[LifecycleTable] Setting command statement name to " + (String)aValue);
		            break;
		        }
			    case 1: {
			    	command.setLateType((String)aValue);
			        LifecycleTableTrace.println("[LifecycleTable] Setting command late type to " + (String)aValue);
			        break;
			    }
		        case 2: {
		        	command.setParameters((String)aValue);
		        	LifecycleTableTrace.println("[LifecycleTable] Setting command parameters to " + (String)aValue);
		        	break;
		        }
            }
        }
        fireTableDataChanged();
    }

    /**
     * A cell is editable only in columns 0 to 2, for a row that exists, and for a command that is
     * not existing (3); new, modified and deleted commands can be edited.
     */
    public boolean isCellEditable (int row, int col) {
    	LifecycleObjectWithPredicates command = null;
        boolean result = false;
        
        // only statement, late type and parameters columns are editable
        if ( col == 0 || col == 1 || col == 2) {   
            if (operation_ != null) {
            	command = operation_.getNthCommand(row);
            }
			  
			// Existing (3) commands are read-only
			if ( (command != null) && ((command.getModificationType() != 3)) ) {
				
				result = true;
			}
        }
        return result;
    }

    public void setOperation (LifecycleOperation newOperation) {
    	operation_ = newOperation;
        // A structure change makes the table query the columns again, including getColumnClass,
        // which depends on the first row of the new operation.
        fireTableStructureChanged();
    }
}
