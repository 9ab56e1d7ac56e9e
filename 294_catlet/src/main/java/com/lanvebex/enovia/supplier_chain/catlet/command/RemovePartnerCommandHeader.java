/*
 * Controls whether the remove-partner command is enabled and visible; it starts disabled and
 * changes state only on DecMgr event 36. setMasterCATlet registers it with the SupplierChainCATlet
 * and, when present, its DecMgrModel, so it must be called before any event can arrive.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

import java.util.Hashtable;

public class RemovePartnerCommandHeader 
	extends CmdHeader
	implements DecMgrListener
{
	
    private Model[] models = new Model[1];
    /**
     * Written only on event 36: true after TOGGLE_COMMAND, otherwise the enabled state saved just
     * before an unrecognised COMMAND disables the header.
     */
    private boolean bEnabled = false;

	public RemovePartnerCommandHeader()
	{
		super.setEnabled( false );
	}
	
	public void setMasterCATlet (ICATlet cAtlet)
    {
		super.setMasterCATlet (cAtlet);

		((SupplierChainCATlet)getMasterCATlet()).addDecMgrListener (this);

		models[0] = ((SupplierChainCATlet)getMasterCATlet()).getDecMgrModel();
        
		if(null != models[0])
		{
			((DecMgrModel)models[0]).addDecMgrListener(this);
		}
    }
	
	public void decMgrDataChanged(DecMgrEvent e) 
	{
		int whatIsChanged = e.getWhatIsChanged();

		switch ( whatIsChanged ) {

		case 36: 
			Hashtable chdata = e.getChangedData();

			// The COMMAND value picks the action: ENABLE and TOGGLE_COMMAND enable, VISIBLE and
			// INVISIBLE change visibility only, and any other value, null included, saves the
			// current state and then disables.
			String str = (String) chdata.get("COMMAND");
			if ("ENABLE".equals(str)) {
				super.setEnabled(true);
			}else if ("INVISIBLE".equals(str)) {
				super.setVisible( false );
			}else if ( "VISIBLE".equals(str) ) {
				super.setVisible( true );            
			}else if ("TOGGLE_COMMAND".equals(str) ) {
				bEnabled = true;
				super.setEnabled( bEnabled );
			}else{
				bEnabled = super.isEnabled();
				super.setEnabled( false );
			}
			break;
		}
	}
	
}
