package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.enovia.variant.category.object.CatAttachment;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

/**
 * Custom editor that selects a category attachment from a combo box.
 *
 */
public class CatAttachmentEditor extends DefaultCellEditor implements TableCellEditor {

	/** Column data we wish to edit. */
	private CatAttachment[] cList;

	/**
	 * Simple constructor.
	 * @param catList The attachments offered in the combo box.
	 */
	public CatAttachmentEditor(CatAttachment[] catList) {
		// The same array backs the combo box and cList, so indices in setSelected match combo box
		// indices.
		super(new JComboBox(catList));
		cList = catList;
		// The delegate is replaced so editing starts from a matching attachment type and the value
		// returned is the selected combo item.
		delegate = new DefaultCellEditor.EditorDelegate() {
			public void setValue(Object value) {
				setSelected(value);
			}

			public Object getCellEditorValue() {
				return ((JComboBox)getComponent()).getSelectedItem();
			}
		};
	}

	/**
	 * Method to set the proper selected item in the combo box.
	 * @param value     A CatAttachment object.
	 * @return          true if the setting of the selected item was done
	 *                  successfully, false otherwise.
	 */
	protected boolean setSelected(Object value) {
		if ( value == null || !(value instanceof CatAttachment))
			return false;
		CatAttachment attachment = (CatAttachment)value;
		String type = attachment.getType();
		if(type == null)
			return false;
		for(int i=0; i<cList.length; i++) {
			if(type.equals(cList[i].getType())) {
				// The matching list entry is overwritten with the incoming attachment's state, so
				// the shown item carries the cell's current values.
				cList[i].set(attachment);
				((JComboBox)getComponent()).setSelectedIndex(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * The cell is selected on any mouse event except a drag.
	 */
	public boolean shouldSelectCell(EventObject e) {
		if (e instanceof MouseEvent) {
			MouseEvent me = (MouseEvent)e;
			// Drag events do not select, so dragging across the table does not change selection.
			return me.getID() != MouseEvent.MOUSE_DRAGGED; 
		}
		return true;
	}
}
