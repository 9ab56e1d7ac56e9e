/*
 * Cell editor delegate that moves a table value into the owning editor's date field and reads it
 * back as a Date. It turns null, Date, Number and other values into field content, and it returns
 * null after showing an error when the text does not parse.
 */
package com.lanvebex.enovia.base.view.swing;

import java.text.ParseException;
import java.util.Date;

import javax.swing.DefaultCellEditor;

/**
 * Editor delegate that reads and writes the cell value through the
 * <code>EnovDateField</code> of the owning editor.
 */
final class  EnovDateCellEditorClosure extends DefaultCellEditor.EditorDelegate
{
	private final EnovDateCellEditor enovDateCellEditor;

	EnovDateCellEditorClosure( EnovDateCellEditor enovDateCellEditor )
			{
				// EditorDelegate is an inner class of DefaultCellEditor, so the owning editor must
				// be given as the enclosing instance of the superclass.
				enovDateCellEditor.super();
				this.enovDateCellEditor = enovDateCellEditor;
			}
	public void setValue(Object val)
        {
            // Null clears the field, a Number is passed to setDate as a long, and any other type
            // is shown through its toString text.
            if(val == null)
                enovDateCellEditor.dateField.setText("");
            else if(val instanceof Date)
                enovDateCellEditor.dateField.setDate((Date)val);
            else if(val instanceof Number)
                enovDateCellEditor.dateField.setDate(((Number)val).longValue());
            else
                enovDateCellEditor.dateField.setText(val.toString());
        }

        public Object getCellEditorValue()
        {
            Date date = null;
            try{
                // If parsing fails, the error is shown in the field and null is returned as the
                // cell value.
                date = enovDateCellEditor.dateField.getDate();
            }catch(ParseException e){
              enovDateCellEditor.dateField.displayError(e);
            }
            return date;
        }
}
