/*
 * Edits date cells in a table by replacing the text field of DefaultCellEditor with an
 * EnovDateField; incoming cell values are loaded into that field, and the edited text is parsed
 * back into a Date.
 */
package com.lanvebex.enovia.base.view.swing;

import java.awt.Component;
import java.text.ParseException;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * The EnovDateCellEditor, create and populate the DateField.
 */

public class EnovDateCellEditor extends DefaultCellEditor {
    EnovDateField dateField = new EnovDateField();

    public EnovDateCellEditor() {
        // The superclass constructor needs a text field, but the next lines swap in dateField as
        // both editor component and delegate target.
        super(new JTextField());
        dateField.setUseInsets(false);
        editorComponent = dateField;
        delegate = new EditorDelegate() {
            public void setValue(Object value) {
                // A Number is passed on as its long value, so 2.9 becomes 2.
                if (value == null)
                    dateField.setText(""); //$NON-NLS-1$
                else if (value instanceof Date)
                    dateField.setDate((Date) value);
                else if (value instanceof Number)
                    dateField.setDate(((Number) value).longValue());
                else
                    dateField.setText(value.toString());
            }

            public Object getCellEditorValue() {
                Date val = null;
                try {
                    // On a parse failure the error is shown and null becomes the cell value.
                    val = dateField.getDate();
                }
                catch (ParseException ex) {
                    dateField.displayError(ex);
                }
                return val;
            }
        };
        // An action event on the field, such as Enter, makes the delegate stop editing.
        dateField.addActionListener(delegate);
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        return super.getTableCellEditorComponent(table, value, isSelected, row,
                column);
    }
}
