/*
 * Command header that starts disabled. Its enabled and visible state is switched by DecMgr event
 * 36, which it receives from the master CATlet and from that CATlet's DecMgrModel once
 * setMasterCATlet has registered it with both.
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

public class RemovePartnerGroupCommandHeader extends CmdHeader implements DecMgrListener {
    /**
     * Related models
     */
    private Model[] models = new Model[1];

    /**
    * refer to the enable or not state
    */
    private boolean bEnabled;

    /**
     * Creates a new instance of RemovePartnerGroupCommandHeader
     */
    public RemovePartnerGroupCommandHeader() {
        // The header starts disabled; only event 36 with the command ENABLE or TOGGLE_COMMAND
        // enables it.
        super.setEnabled(false);
    }

    @Override
    public void setMasterCATlet(ICATlet h) {
        super.setMasterCATlet(h);

        // listen to the events of the CATlet and of its model
        ((SupplierChainCATlet) getMasterCATlet()).addDecMgrListener(this);
        // When the model is null, only the CATlet's events reach this header.
        models[0] = ((SupplierChainCATlet) getMasterCATlet()).getDecMgrModel();
        if(models[0] != null)
            ((DecMgrModel) models[0]).addDecMgrListener(this);
    }


    public void decMgrDataChanged(DecMgrEvent e) {
        int whatIsChanged = e.getWhatIsChanged();
        Hashtable data = e.getChangedData();

        switch (whatIsChanged) {
            case 36:
                // The COMMAND value picks the action; a null or unlisted value falls through to
                // the last branch.
                String command = (String) data.get("COMMAND");

                // TOGGLE_COMMAND enables the header and records true; it does not read the state
                // saved by the last branch.
                if("ENABLE".equals(command))
                    this.setEnabled(true);
                else if("INVISIBLE".equals(command))
                    this.setVisible(false);
                else if("VISIBLE".equals(command))
                    this.setVisible(true);
                else if("TOGGLE_COMMAND".equals(command))
                    this.setEnabled(bEnabled = true);
                else{
                    // Any other command saves the current enabled state in bEnabled and then
                    // disables the header.
                    bEnabled = this.isEnabled();
                    this.setEnabled(false);
                }
                break;
            default:
                break;
        }
    }
}
