/*
 * Clears the work item notebook view and ends the command within the same doCommand call.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView;

public
class WIClearCommand
  extends WICommand
{
  private Trace WITrace    = Trace.getInstance("ActionTrace");
  private WINtbkView nView = null;
  private WICATlet catlet  = null;

  // See javadoc from super
  public
  void
  doCommand()
  {
    WITrace.println("++++++++++  WIClearCommand:  doCommand  ++++++++++",5);

    catlet = (WICATlet)getMasterCATlet();
    nView = (WINtbkView)catlet.getSubView("com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView");

    // The view is cleared before the completion event is fired, so listeners of the event see the
    // cleared view.
    nView.setClearView(catlet);
    fireCommandEvent(
      new CommandEvent(
        this,
        this,
        1
      )
    );
  }

  public
  boolean
  isDeletable()
  {
    return false;
  }

} // Class
