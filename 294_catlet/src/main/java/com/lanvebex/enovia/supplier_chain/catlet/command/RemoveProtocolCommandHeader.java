/*
 * Toolbar header for the remove-protocol command, disabled when built and driven by DecMgr events
 * with code 36 from both the master CATlet and its model. The "COMMAND" value in the event data
 * chooses the action: ENABLE and TOGGLE_COMMAND enable it, VISIBLE and INVISIBLE change
 * visibility, and any other value disables it.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

public class RemoveProtocolCommandHeader extends CmdHeader implements DecMgrListener
{
	private Model[] models;
	/**
	 * Holds the enabled state saved just before an unrecognized command disables the header;
	 * TOGGLE_COMMAND sets it back to true.
	 */
	private boolean bEnabled = true;

	public RemoveProtocolCommandHeader()
	{
		this.models = new Model[1];
		super.setEnabled(false);
	}
	
	public void setMasterCATlet(ICATlet masterCATlet)
	{
		super.setMasterCATlet(masterCATlet);
		((SupplierChainCATlet)getMasterCATlet()).addDecMgrListener(this);
		this.models[0] = ((SupplierChainCATlet)getMasterCATlet()).getDecMgrModel();
		// The header listens to the model only when the CATlet has one.
		if (this.models[0] != null) {
			((DecMgrModel)this.models[0]).addDecMgrListener(this);
		}
	}
	
	public void decMgrDataChanged(DecMgrEvent event)
	{

		if(event.getWhatIsChanged() == 36){
			String cmd = (String)event.getChangedData().get("COMMAND"); 
			if("ENABLE".equals(cmd)){
				setEnabled(true);
			}
			else {
				if("INVISIBLE".equals(cmd))
					setVisible(false);
				else if("VISIBLE".equals(cmd))
					setVisible(true);
				else if("TOGGLE_COMMAND".equals(cmd))
				{
					bEnabled = true;
					setEnabled(bEnabled);
				}
				else {
					// Also reached when "COMMAND" is missing, since null matches none of the
					// string checks.
					bEnabled = isEnabled();
					super.setEnabled(false);
				}
			
			}
		}
	}// decMgrDataChanged

}//Main class
