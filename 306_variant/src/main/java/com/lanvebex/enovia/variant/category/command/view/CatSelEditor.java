package com.lanvebex.enovia.variant.category.command.view;

import com.lanvebex.catweb.base.util.Trace;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Checkbox editor for Boolean table cells. One click on the box ends the edit, and the value it
 * reports is the checkbox's current selected state.
 */
public class CatSelEditor extends JCheckBox implements TableCellEditor  { 

	private Trace trace = Trace.getInstance("CatSelEditor");
	protected ChangeEvent changeEvent = new ChangeEvent(this);
	/**
	 * Listeners are recorded both here and in the inherited listenerList. fireCancel and
	 * fireStopped notify only the ones in this Vector.
	 */
	private Vector listeners = new Vector(); 
	/**
	 * This holds the cell value captured when editing starts. It is separate from the checkbox's
	 * own selected state.
	 */
	boolean isSelected;

	/** 
	 * Construct an object to be used as a table cell editor along with this application's JTable 
	 **/ 
	public CatSelEditor() { 
		super(); 
		setHorizontalAlignment(CENTER); 
		addActionListener( 
			new ActionListener() { 
				public void actionPerformed(ActionEvent e) { 
				// A click ends editing at once, so the table reads the new value straight away
				// without needing a focus change.
				fireStopped(); 
			} 
		}); 

	} 

	public void addCellEditorListener(CellEditorListener l) { 
		listeners.addElement(l); 
		listenerList.add(CellEditorListener.class, l); 
	} 
	public void removeCellEditorListener(CellEditorListener l) { 
		listeners.removeElement(l); 
		listenerList.remove(CellEditorListener.class, l); 
	} 

	public Component getTableCellEditorComponent(JTable table, 
            Object value,  
	    boolean selected
	    ,int row, int column ) 
	{ 
			trace.println("SelEditor::getTableCellComponent");
			// The cast assumes the column holds a Boolean. A null or non-Boolean value throws
			// here.
			isSelected = ((Boolean)value).booleanValue();
			setSelected(isSelected);
			trace.println("The cell value is " + isSelected);
			return this;
	} 

	public void cancelCellEditing() { fireCancel(); } 
	
	public Object getCellEditorValue() { 
		trace.println("SelEditor::getCellEditorValue");
		trace.println("Returning value of " + isSelected());
		// The returned value is the checkbox's own selected state, so the cell changes only
		// when the box was actually clicked.
		return new Boolean(isSelected());
	} 

	public boolean isCellEditable(EventObject eventObject) { return true; } 
	public boolean shouldSelectCell(EventObject eventObject) { return true; } 
	public boolean stopCellEditing() { fireStopped(); return true; } 
	

	public void fireCancel() {

		// With no listeners registered, nothing is built or sent.
		if (listeners.size() <= 0) {
			return;
		}

		final Enumeration e = listeners.elements();
		final ChangeEvent event = new ChangeEvent(this);

		while(e.hasMoreElements()) {
			final CellEditorListener l = (CellEditorListener)e.nextElement();
			l.editingCanceled(event);
		}
	}

	public void fireStopped() {

		if (listeners.size() <= 0) {
			return;
		}

		final Enumeration e = listeners.elements();
		final ChangeEvent event = new ChangeEvent(this);

		while(e.hasMoreElements()) {
			final CellEditorListener l = (CellEditorListener)e.nextElement();
			l.editingStopped(event);
		}
	}

}
