/*
 * Shows, hides, enables or disables the remove-engine command entry when it receives code 36
 * DecMgrEvents, choosing the action from the event's COMMAND value. setMasterCATlet registers it
 * on both the master CATlet and that CATlet's DecMgrModel, and it starts disabled.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

public class RemoveEngineOnPartnerGroupCommandHeader extends CmdHeader implements DecMgrListener {
	/**
	 * Holds the master CATlet's DecMgrModel, which can be null.
	 */
	private Model[] models = new Model[1];
	/**
	 * Holds the enabled state saved before an unrecognised command disables the header;
	 * TOGGLE_COMMAND sets it to true.
	 */
	private boolean bEnabled;

    /** Construct a new command header object.
     *
     */
    public RemoveEngineOnPartnerGroupCommandHeader() {
        super();
		this.setEnabled(false);
    }

	public void setMasterCATlet(ICATlet catlet) 
	{
		super.setMasterCATlet(catlet);
		((SupplierChainCATlet) getMasterCATlet()).addDecMgrListener(this);
		models[0] = ((SupplierChainCATlet) getMasterCATlet()).getDecMgrModel();
		if (models[0] != null) 
		{
			((DecMgrModel) models[0]).addDecMgrListener(this);
		}
	} 

	/**
	 * @see com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener#decMgrDataChanged(com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent)
	 */
	public void decMgrDataChanged(DecMgrEvent event) {
		// Only code 36 acts; every other code is ignored.
		if (event.getWhatIsChanged() == 36)
		{
			String sCommand = (String) (event.getChangedData().get("COMMAND"));
			if ("ENABLE".equals(sCommand)) 
			{
				this.setEnabled(true);
			} 
			else if ("INVISIBLE".equals(sCommand)) 
			{
				this.setVisible(false);
			} 
			else if ("VISIBLE".equals(sCommand)) 
			{
				this.setVisible(true);
			} 
			else if ("TOGGLE_COMMAND".equals(sCommand)) 
			{
				bEnabled = true;
				this.setEnabled(bEnabled);
			} 
			else 
			{
				// Any other value, including a missing COMMAND key, saves the current enabled
				// state and then disables the header.
				bEnabled = this.isEnabled();
				this.setEnabled(false);
			} 
		} 
	}

}
