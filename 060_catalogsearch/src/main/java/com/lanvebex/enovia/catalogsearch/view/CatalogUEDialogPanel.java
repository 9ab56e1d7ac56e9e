package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

public class CatalogUEDialogPanel extends UEDialogPanel {
    
	/**
	 * This is created once for the class and shared by every panel, using the client id and server
	 * host as they are when the class loads.
	 */
	private static StartingModel _startModel = new StartingModel(CommonSupport.getClientId(), CommonSupport
                                .getServerHost());
	
  public CatalogUEDialogPanel()
  {
    super(_startModel.getMarkerServer(), CommonSupport.getServerHost());

    
  }

  /**
   * Sets the current idcard.
   * 
   * @param idcard the idcard to view.
   */
  public void setIDCard(XNode idcard)
  {
    setEditable(false);
    
    if (idcard == null)
    {
      return;
    }

    // We get the type of the last node 
    browseModePanel(null,idcard,idcard.Nodes[idcard.Nodes.length-1].Type,"","");
  }
}
