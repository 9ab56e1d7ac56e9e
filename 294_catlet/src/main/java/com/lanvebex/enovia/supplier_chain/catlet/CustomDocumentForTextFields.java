package com.lanvebex.enovia.supplier_chain.catlet;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of the CATlet's text fields that holds at most a given number of characters: an
 * insertion that would make the text longer is refused whole.
 */
public class CustomDocumentForTextFields extends PlainDocument {

	private int maxCharacters ;

	public CustomDocumentForTextFields (int maxCharacters) {
		super () ;
		this.maxCharacters = maxCharacters ;
	}

	public void insertString (int offset, String str, AttributeSet attr) throws BadLocationException {
		if (str == null)
			return ;
		// The whole insertion is dropped, not cut to fit; with a limit of 0 every insertion is
		// refused.
		if (getLength () + str.length () > maxCharacters)
			return ;
		super.insertString (offset, str, attr) ;
	}
}
