package com.lanvebex.enovia.base.view.swing;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Text field of the ENOVIA views; the date field's text part extends it.
 */
public class EnovTextField extends JTextField
{
	/**
	 * A null document makes JTextField create its default one; negative columns are refused.
	 */
	public EnovTextField(Document doc, String text, int columns)
	{
		super(doc, text, columns);
	}
}
