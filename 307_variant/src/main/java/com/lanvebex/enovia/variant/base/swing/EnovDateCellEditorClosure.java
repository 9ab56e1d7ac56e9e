/*
 * Bridges a DefaultCellEditor to the owning editor's dateField: setValue copies only Date values
 * in, and getCellEditorValue returns the field's date, or null while the displayed date is
 * invalid.
 */
package com.lanvebex.enovia.variant.base.swing;

import java.util.Date;

import javax.swing.DefaultCellEditor;

final class EnovDateCellEditorClosure extends DefaultCellEditor.EditorDelegate {

    private final EnovDateCellEditor cellEditor;

    EnovDateCellEditorClosure(EnovDateCellEditor cellEditor) {
        // EditorDelegate is an inner class of DefaultCellEditor, so it must be bound to an
        // enclosing editor instance.
        cellEditor.super();
        this.cellEditor = cellEditor;
    }

    public void setValue(Object value) {
        if (value instanceof Date) {
            cellEditor.dateField.setDate((Date)value);
        }
    }

    public Object getCellEditorValue() {
        if (cellEditor.dateField.isDisplayedDateValid()) {
            return cellEditor.dateField.getDate();
        } else {
            return null;
        }
    }
}
