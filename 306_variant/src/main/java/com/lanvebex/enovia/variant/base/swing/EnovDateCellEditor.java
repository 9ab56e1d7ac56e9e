package com.lanvebex.enovia.variant.base.swing;

import com.lanvebex.catweb.base.swing.CATJCalendarTextField;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Cell editor that edits Date values through a calendar text field in short date style.
 */
public class EnovDateCellEditor extends DefaultCellEditor
{	

	private CATJCalendarTextField        dateField; 
 
	// Constructor
	public  EnovDateCellEditor()
	{ 
    
		// The JTextField given to super is never used for editing; editorComponent and delegate
		// are both replaced below.
		super (new JTextField()); 

		// create a CATJCalendarTextField with short date style
		dateField = new  CATJCalendarTextField();
		dateField.setDateStyle(DateFormat.SHORT);

		// Set in editorComponent
		editorComponent = dateField;

		// Create and set manually delegate
		delegate = new EditorDelegate()
			{
				public void setValue (Object value)
				{
					// A value that is not a Date leaves the field showing its previous date.
					if (value instanceof Date)
						dateField.setDate((Date) value);
				}
	
				public Object getCellEditorValue ()
				{
					// A typed date that is not valid yields null as the edited value.
					if (dateField.isDisplayedDateValid ())
						return dateField.getDate();
					else
						return null;
				}
			};
  
		// Add delegate as an ActionListener to the container
		dateField.addActionListener (delegate); 
	}
}
