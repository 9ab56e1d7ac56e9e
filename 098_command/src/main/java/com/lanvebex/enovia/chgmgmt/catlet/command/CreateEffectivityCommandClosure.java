/*
 * On each key release, re-checks the trimmed name text and the srchCtrl selection of command.sd to
 * decide whether its OK button is enabled.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class CreateEffectivityCommandClosure extends KeyAdapter
{
	private final CreateEffectivityCommand command;
	CreateEffectivityCommandClosure(CreateEffectivityCommand command)
	{
		this.command = command;
	}
	
	public void keyReleased(KeyEvent e) 
	{
		String txt = command.userInpCVName.getText();
		if(txt.trim().length() == 0 || command.sd.srchCtrl.getSelection().size() == 0)
		{
			command.sd.OKButton.setEnabled(false);
			// Passes true when the trimmed text is empty, and false when only the selection is
			// empty.
			if( txt.trim().length() != 0)
				command.sd.setOKControlledExternally(false);
			else
				command.sd.setOKControlledExternally(true);
		}
		else
		{
			command.sd.OKButton.setEnabled(true);			
		}
    }
}
