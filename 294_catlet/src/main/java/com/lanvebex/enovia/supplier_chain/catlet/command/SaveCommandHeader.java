/*
 * Toolbar header for the save command, disabled when built and switched by codes 50 (disable) and
 * 51 (enable). The codes arrive either as DecMgr events from the master CATlet and its model or as
 * ExScriptMgr events from the master CATlet, and the latest event of either kind decides the
 * state. Other codes leave the header unchanged.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.event.ExScriptMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.ExScriptMgrEventListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

public class SaveCommandHeader extends CmdHeader implements DecMgrListener, ExScriptMgrEventListener
{
	private Model[] models;

	public SaveCommandHeader()
	{
		this.models = new Model[1];
		super.setEnabled(false);
	}
	
	/**
	 * Registers with up to three sources; the model is skipped when the CATlet has none.
	 */
	public void setMasterCATlet(ICATlet masterCATlet)
	{
		super.setMasterCATlet(masterCATlet);
		((SupplierChainCATlet)getMasterCATlet()).addDecMgrListener(this);
		this.models[0] = ((SupplierChainCATlet)getMasterCATlet()).getDecMgrModel();
		if (this.models[0] != null)
		{
			((DecMgrModel)this.models[0]).addDecMgrListener(this);
		}

		// ExScriptMgr listener
		((SupplierChainCATlet)getMasterCATlet()).addExScriptMgrListener(this);
	}
	
	/**
	 * Only codes 50 and 51 matter; for example an event with code 36 changes nothing here.
	 */
	public void decMgrDataChanged(DecMgrEvent event) {

		if(event.getWhatIsChanged() == 50){			
			System.out.println("SaveCommandHeader - decMgrDataChanged - DISABLE_SAVE_COMMAND" );
			setEnabled(false);
		}
		else if(event.getWhatIsChanged() == 51)
		{			
			System.out.println("SaveCommandHeader - decMgrDataChanged - ENABLE_SAVE_COMMAND" );
			setEnabled(true);
		}
	}// decMgrDataChanged

	/**
	 * Same mapping as decMgrDataChanged, read from getEventType instead of getWhatIsChanged.
	 */
	public void exScriptMgrDataChanged(ExScriptMgrEvent event) {

		if(event.getEventType() == 50){			
			System.out.println("SaveCommandHeader - exScriptMgrDataChanged - DISABLE_SAVE_COMMAND" );
			setEnabled(false);
		}
		else if(event.getEventType() == 51)
		{			
			System.out.println("SaveCommandHeader - exScriptMgrDataChanged - ENABLE_SAVE_COMMAND" );
			setEnabled(true);
		}
	}// exScriptMgrDataChanged

}//Main
