package com.lanvebex.enovia.base.view.swing;

import java.awt.Insets;
import java.text.ParseException;

import javax.swing.text.Document;

/**
 * Text part of the <code>EnovDateField</code>. It extends <code>EnovTextField</code> 
 * and overrides two of its methods.
 * <ul>
 *  <li> <code>#getInsets</code> : in order to provide a specific insets.
 *  <li> <code>#postActionEvent</code> : in order to check the date format, before signaling 
 *   that the date field has been validated.
 * </ul>
 */
final class  EnovDateFieldClosure extends EnovTextField
{
	private final EnovDateField enovDateField;

	EnovDateFieldClosure( EnovDateField enovDateField , Document d, String s, int i)
			{
				super(d, s, i);
				this.enovDateField = enovDateField;
			}
		public Insets getInsets()
            {
                // With insets enabled the right inset is forced to 0 so the text sits flush
                // against the neighbouring button.
                if (enovDateField.useInsets)
                {
                    // The insets object from the superclass is modified before it is returned.
                    Insets insets = super.getInsets();
                    if (insets.right != 0) insets.right = 0;
                    return insets;
                }
                else
                {
                    // Without insets every part of the date field returns the same shared empty
                    // insets.
                    return enovDateField.emptyInsets;
                }
            }
            /**
             * The action event is fired only when the text parses as a date; on failure the error
             * is shown and listeners are not notified.
             */
            public void postActionEvent()
            {
                try
                {
                	enovDateField.getDate();
                }
                catch (ParseException pe)
                {
                	enovDateField.displayError(pe);
                    return;
                }
                super.postActionEvent();
            }
}
