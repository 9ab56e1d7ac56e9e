/*
 * Text button whose insets follow the owning date field: the normal insets when useInsets is set,
 * otherwise the field's shared emptyInsets.
 */
package com.lanvebex.enovia.base.view.swing;

import java.awt.Insets;

import javax.swing.JButton;

final class  EnovDateFieldClosure3 extends JButton
{
	private final EnovDateField enovDateField;

	EnovDateFieldClosure3( EnovDateField enovDateField, String s)
			{
				super(s);
				this.enovDateField = enovDateField;
			}

			 public Insets getInsets()
            {
                if (enovDateField.useInsets)
                    return super.getInsets();
                else
                	return enovDateField.emptyInsets;
            }
}
