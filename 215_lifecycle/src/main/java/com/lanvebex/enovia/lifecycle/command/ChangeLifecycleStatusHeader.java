/*
 * Keeps the change-status command's enabled state in step with the lifecycle tree. Setting the
 * master CATlet registers this header as a tree-event listener on the tree sub model and
 * recomputes validity, and cleanup removes it again. Selection events set the private flag from
 * the node's isChangeable result, and setValidation turns that flag into both the valid and
 * enabled states.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEventListener;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

/**
* <b>ChangeLifecycleStatusHeader</b> is the "header" part of ChangeStatus command. It validates the command by checking the
* LifecycleTreeEvent. It stores whether the current node is a changeable lifecycle.
*
 * @see com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet
 * @see com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEvent
 * @see com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEventListener
*/
public class ChangeLifecycleStatusHeader extends CmdHeader
implements LifecycleTreeEventListener
{
  /**
   * Starts false, so the command stays disabled until a selection event reports a changeable node.
   */
  private boolean flag = false;
  private Trace trace = Trace.getInstance("LifecycleCommand");

  public void setMasterCATlet(ICATlet master)
  {
    System.out.println("Setting MasterCatlet");

    // Runs first because the sub model lookup below goes through getMasterCATlet.
    super.setMasterCATlet(master);
    try
    {
     getLifecycleTreeSubModel().addLifecycleTreeEventListener(
      this);
    }
    catch(Exception e)
    {
      // A failed lookup is only logged; setValidation still runs and, with flag false, disables
      // the command.
      EnovLogger.exception(this, e, "cannot find class");
    }
    setValidation();
  }

  public void cleanup()
  {
     try
     {
      getLifecycleTreeSubModel().removeLifecycleTreeEventListener(
             this);
     }
    catch(Exception e)
    {
      EnovLogger.exception(this, e, "cannot find class");
    }
  }

  /**
   * Valid and enabled always receive the same value from flag.
   */
  private void setValidation()
  {
    System.out.println("Setting Validation");
    trace.println("validating LifecycleChangeStatus command", 120);
    if (flag)
    {
      trace.println("ChangeLifecycleStatus command is available", 100);
      this.setValid(true);
      this.setEnabled(true);
    }
    else
    {
      trace.println("ChangeLifecycleStatus command is not available", 100);
      this.setValid(false);
      this.setEnabled(false);
    }
  }

  public void lifecycleTreeActionPerformed(LifecycleTreeEvent evt)
  {
    System.out.println("TreeActionPerformed");
    trace.println("trapped tree action event", 100);
    LifecycleNode node;
    // Types other than 2 and 7 keep the previous flag, yet validation is still recomputed after
    // the switch.
    switch (evt.getType())
    {
      case 2: // a node is selected
                        trace.println("Lifecycle Selected");

                          // Only element 0 of the selection decides the flag, whatever else is
                          // selected.
                          node = evt.getSelections()[0];

                          if (node.isChangeable())
                          {
                            trace.println("node is Changeable, command should be enabled", 90);
                            flag = true;
                          }
                          else
                          {
                            trace.println("node is not Changeable, command should be disable", 90);
                            flag = false;
                          }
                          break;

      case 7:

                          // Type 7 always clears flag, which disables the command.
                          flag = false;
                          break;
    }
    setValidation();
  }

  private LifecycleTreeSubModel getLifecycleTreeSubModel() throws Exception
  {
    // The class is looked up by name and the master CATlet returns its sub model of that class;
    // any failure surfaces as an exception that both callers log.
    Class currentClass = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
    return (LifecycleTreeSubModel)(((LifecycleCATlet)getMasterCATlet()).getSubModel(currentClass));
  }

}
