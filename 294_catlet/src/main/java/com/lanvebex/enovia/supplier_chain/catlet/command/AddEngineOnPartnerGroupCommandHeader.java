package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

/**
 * 
 * Management of an eEngine on Partner Group
 * 
 */
public class AddEngineOnPartnerGroupCommandHeader extends CmdHeader implements DecMgrListener {

    /**
     * Only written in the event-36 handler; nothing shown reads it back.
     */
    private boolean bEnabled;

    private Model[] models = new Model[1];

    /**
     * public constructor
     */
    public AddEngineOnPartnerGroupCommandHeader() {
        // The header starts disabled and is enabled only when the model sends event 36 with
        // "ENABLE" or "TOGGLE_COMMAND".
        this.setEnabled(false);

    }

    /**
     * Invoke by the Framework at runtime to set the Master Catlet for the
     * command header. The command header don't modified the Master CATlet If
     * more then one CATlet could use the command, it's very important to use
     * the setMasterCATlet method in order to be already associate to your
     * Master CATlet for the user action during the run time.
     * 
     * @param theMasterCATlet
     *            The new CATlet to associate. Please don't forget to call the
     *            SetMasterCATlet of the super class.
     */
    public void setMasterCATlet(ICATlet theMasterCATlet) {
        super.setMasterCATlet(theMasterCATlet);

        ((SupplierChainCATlet) getMasterCATlet()).addDecMgrListener(this);

        // The header listens on both the master CATlet and its DecMgrModel; cleanup removes only
        // the model registration, when a model is present.
        models[0] = ((SupplierChainCATlet) getMasterCATlet()).getDecMgrModel();
        if (models[0] != null) {
            ((DecMgrModel) models[0]).addDecMgrListener(this);
        }
    }

    /**
     * This method is called when the command is not more necessary. You could
     * remove your listeners, destroy some objects...
     */
    public void cleanup() {
        // Remove this class from the listener list
        if (models[0] != null) {
            ((DecMgrModel) models[0]).removeDecMgrListener(this);
        }
    }

    /**
     * Process data changes from the model
     * 
     * @param theEnumPartnerEvent
     *            The event received by the DecMgrModel when a change exists
     */
    public void decMgrDataChanged(DecMgrEvent theEnumPartnerEvent) {
        // Only event 36 is handled. Any COMMAND value other than the four listed, including a
        // missing one, disables the header.
        switch (theEnumPartnerEvent.getWhatIsChanged()) {
            case 36:
                String lCommand = (String) theEnumPartnerEvent.getChangedData().get("COMMAND");
                if ("ENABLE".equals(lCommand)) {
                    this.setEnabled(true);
                    return;
                }
                if ("INVISIBLE".equals(lCommand)) {
                    this.setVisible(false);
                    return;
                }
                if ("VISIBLE".equals(lCommand)) {
                    this.setVisible(true);
                    return;
                }
                if ("TOGGLE_COMMAND".equals(lCommand)) {
                    bEnabled = true;
                    this.setEnabled(bEnabled);
                    return;
                }

                // The enabled state is recorded before disabling, but nothing shown restores it
                // from this field.
                bEnabled = this.isEnabled();
                this.setEnabled(false);
                break;
            default:
                break;
        }

    }
}
