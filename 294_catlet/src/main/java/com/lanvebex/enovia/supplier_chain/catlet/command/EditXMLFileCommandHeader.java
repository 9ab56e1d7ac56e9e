/*
 * Builds a command header that starts disabled. When the master CATlet is set, it registers itself
 * as a DecMgr listener on that CATlet, and also on its DecMgrModel when one exists. Its event
 * handler has an empty body, so no event it receives changes its state.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

public class EditXMLFileCommandHeader extends CmdHeader implements DecMgrListener {
  private Model models[];
  private boolean bEnabled;

  // ------------------------------------------------------------
  public EditXMLFileCommandHeader() {
    System.out.println("Inside EditXMLFileCommandHeader's constructor");
    models = new Model[1];
    setEnabled(false);
  }

  // ------------------------------------------------------------
  public void setMasterCATlet(ICATlet iCATlet) {
    // getMasterCATlet is read right after this super call, and the casts below require the CATlet
    // to be a SupplierChainCATlet.
    super.setMasterCATlet(iCATlet);

    System.out.println("EditXMLFileCommandHeader - Inside setMasterCATlet");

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
  }
}
