/*
 * Keeps a command header's enabled and visible state in step with commands sent through DecMgr
 * events. It starts disabled. Once the master CATlet is set, it listens to both that CATlet and
 * its DecMgrModel, so decMgrDataChanged reacts to events from either source.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

public class CreateProtocolCommandHeader extends CmdHeader implements DecMgrListener {
  /**
   * One slot, filled in setMasterCATlet; it stays null when the CATlet has no model, and then no
   * model listener is added.
   */
  private Model models[] = new Model[1];
  private boolean bEnabled;

  // ------------------------------------------------------------
  public CreateProtocolCommandHeader() {
    setEnabled(false);
  }

  // ------------------------------------------------------------
  public void setMasterCATlet(ICATlet iCATlet) {
    super.setMasterCATlet(iCATlet);

    // Listener for any change in command Dec
    ((SupplierChainCATlet) getMasterCATlet()).addDecMgrListener(this);

    // Listener for any data change
    models[0] = ((SupplierChainCATlet) getMasterCATlet()).getDecMgrModel();
    if (models[0] != null) {
      ((DecMgrModel) models[0]).addDecMgrListener(this);
    }
  }

  // ------------------------------------------------------------
  public void decMgrDataChanged(DecMgrEvent decMgrEvent) {
    // Only events of kind 36 are handled; all others are ignored.
    if (decMgrEvent.getWhatIsChanged() == 36) {
      String strCommande = (String) decMgrEvent.getChangedData().get("COMMAND");

      // A null or unknown COMMAND falls to the final branch, which records the current enabled
      // state in bEnabled and then disables the header.
      if ("ENABLE".equals(strCommande))
        setEnabled(true);

      else if ("INVISIBLE".equals(strCommande))
        setVisible(false);

      else if ("VISIBLE".equals(strCommande))
        setVisible(true);

      else if ("TOGGLE_COMMAND".equals(strCommande)) {
        bEnabled = true;
        setEnabled(bEnabled);
      }

      else {
        bEnabled = isEnabled();
        setEnabled(false);

      }

    }
  }

}
