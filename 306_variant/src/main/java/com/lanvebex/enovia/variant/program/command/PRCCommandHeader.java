/*
 * Sets the header's validity from the product class node events fired by the catlet.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

public class PRCCommandHeader extends ProductClassHeader
{
	//---------------------------------------------------------------------------
	// CONFIGURATION
	//---------------------------------------------------------------------------
	/**
	  * Called when a VpmNodeEvent is fired by the catlet
	  * @param e VpmNodeEvent
	  */
	public void productClassActionPerformed(VpmNodeEvent e)
	{
		// Only event type 102 makes the header valid; 20 and 103 to 106 give the same result as
		// any other type, which is invalid.
		int type = e.getType();
		switch (type) {
			case 20:
			case 103:
			case 104:
			case 105:
			case 106: {
				setValid(false);
				break;
			}

			case 102: {
				setValid(true);
				break;
			}	
			
			default: {
				setValid(false);
				break;
			}
		}
	}
}
