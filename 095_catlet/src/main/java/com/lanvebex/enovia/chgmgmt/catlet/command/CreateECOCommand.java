package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;

/**
 * Command that opens the properties view and asks the catlet to create a new ECO.
 */
public class CreateECOCommand extends ChangeMgmtCommand 
{

  //-----------------------------------------------------------------------------
  /**
   * doCommand().  Shows the properties view and fires an "addEco" event
   * to the listening catlet.
   */
  //-----------------------------------------------------------------------------
  public void doCommand() 
  {
    ECOCATlet catlet = (ECOCATlet)getMasterCATlet();
    ECONtbkSubModel nModel = (ECONtbkSubModel)
        catlet.getSubModel( "com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel");
	// The static flag is set before the properties view is uncollapsed and the event is fired, so
	// listeners see it as true; it affects every ECONtbkSubModel because it is static. nModel is
	// not used.
	ECONtbkSubModel.showProp = true;
    catlet.uncollapsePropertiesView();
    fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, null, "addEco"));
  }
  
    
  //-----------------------------------------------------------------------------
  /**
   * isDeletable().  called by CATWeb to see if we want to be garbage-collected.
   *
   * @returns false
   */
  //-----------------------------------------------------------------------------
public boolean isDeletable()
{
  // Returning false keeps this command alive so it can be reused.
  return false;
} // end isDeletable()
  
} // end declaration of CreateECOCommand class
