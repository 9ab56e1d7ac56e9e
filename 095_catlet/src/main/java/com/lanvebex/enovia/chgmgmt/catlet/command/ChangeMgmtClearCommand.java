package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECONtbkView;

/**
 * Command class for Clear change mgmt commands
 */
public class ChangeMgmtClearCommand extends ChangeMgmtCommand {
  
  private Trace ECOTrace = Trace.getInstance ("ECOTrace");
  private ECONtbkView nView = null;
  private ECOCATlet catlet = null;

  /**
   * Default constructor
   */
  public ChangeMgmtClearCommand () {
    super();
  }

  /**
   * Tells if this command is deletable when closing the CATlet.
   *
   * @return   false
   */
  public boolean isDeletable () {
    return false;
  }
  
  /**
   * Performs the tasks associated with this command.
   */
  public void doCommand() {
    
    // Clears the notebook table through the view and then fires the completion event with code 1,
    // as the other commands here do.
    ECOTrace.println("++++++++++  ChangeMgmtClearCommand:  doCommand  ++++++++++",5); 
    
    // Gets the catlet that this command is associated
    catlet = (ECOCATlet)getMasterCATlet();

    // Gets the notebook view
    nView = (ECONtbkView)catlet.getSubView( "com.lanvebex.enovia.chgmgmt.catlet.ECONtbkView" );
    // Clears the table view
    nView.setClearView(catlet);

    // Fires the command event complete
    fireCommandEvent(new CommandEvent(this, this, 1));
  }
}
