/*
 * Icon button whose insets follow the owning date field: the normal insets when useInsets is set,
 * otherwise the field's shared emptyInsets.
 */
package com.lanvebex.enovia.base.view.swing;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

final class  EnovDateFieldClosure2 extends JButton
{
	private final EnovDateField enovDateField;

	EnovDateFieldClosure2( EnovDateField enovDateField, Icon icon)
			{
				super(icon);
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
