package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;

/**
 * <p><b>Create Responsibility Command</b>
 * Add Responsibility Action Command - fires a change management
 * command event asking for a responsibility to be added
 */
public class CreateRespCommand extends ChangeMgmtCommand
{

	/**
	 * Only fires the "addResp" event; a listener performs the actual addition.
	 */
	public void doCommand() 
	{    
		// Fire Command Event
        fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(
				this, null, "addResp"));		
	}
	
	public boolean isDeletable()
	{
	    return false;
	}
}
