package com.lanvebex.enovia.docdir.odma.view;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A table model that sits in front of another one and hands every call on to it; subclasses such as
 * TableSorter change the mapping of rows. It listens to the model behind it and passes its changes on.
 */
public class TableMap extends AbstractTableModel implements TableModelListener {
	protected TableModel model;

	public TableModel getModel() {
		return model;
	}

	/**
	 * Moves this listener from the old model to the new one, so events of a replaced model stop
	 * reaching this map's listeners; a null model leaves the map with no rows or columns.
	 */
	public void setModel(TableModel model) {
		if (this.model != null) {
			this.model.removeTableModelListener(this);
		}
		this.model = model;
		if (model != null) {
			model.addTableModelListener(this);
		}
	}

	/**
	 * This and the other delegating calls need a model; only getRowCount and getColumnCount answer
	 * without one.
	 */
	public Object getValueAt(int aRow, int aColumn) {
		return model.getValueAt(aRow, aColumn);
	}

	public void setValueAt(Object aValue, int aRow, int aColumn) {
		model.setValueAt(aValue, aRow, aColumn);
	}

	public int getRowCount() {
		return (model == null) ? 0 : model.getRowCount();
	}

	public int getColumnCount() {
		return (model == null) ? 0 : model.getColumnCount();
	}

	public String getColumnName(int aColumn) {
		return model.getColumnName(aColumn);
	}

	public Class getColumnClass(int aColumn) {
		return model.getColumnClass(aColumn);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(row, column);
	}

	/**
	 * Passes the model's event on unchanged, so its row indexes are the model's.
	 */
	public void tableChanged(TableModelEvent e) {
		fireTableChanged(e);
	}
}
