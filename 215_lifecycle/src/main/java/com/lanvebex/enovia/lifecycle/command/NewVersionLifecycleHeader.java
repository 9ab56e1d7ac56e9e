/*
 * Enables or disables the new-version lifecycle command from the lifecycle tree selection.
 * setMasterCATlet subscribes the header to the tree submodel and applies the initial, disabled
 * state, and cleanup unsubscribes it. A type 2 event sets flag from whether the first selected
 * node is copyable, and a type 7 event clears it. After every event, setValidation pushes flag
 * into the valid and enabled states.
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

public class NewVersionLifecycleHeader extends CmdHeader implements LifecycleTreeEventListener
{
  /**
   * This value is kept between events, and event types other than 2 and 7 leave the last decision
   * in place.
   */
  private boolean flag = false;
  private Trace trace = Trace.getInstance("LifecycleCommand");

  public void setMasterCATlet(ICATlet mastercatlet)
  {
    super.setMasterCATlet(mastercatlet);
    try
    {
        this.getLifecycleTreeSubModel().addLifecycleTreeEventListener(this);
    }
    catch (Exception e)
    {
        EnovLogger.exception(this, e, "cannot find class");
    }
    setValidation();
  }
  
  public void cleanup()
  {
    try
    {
        this.getLifecycleTreeSubModel().removeLifecycleTreeEventListener(this);
    }
    catch (Exception e)
    {
        EnovLogger.exception(this, e, "cannot find class");
    }
  }
  
  private void setValidation()
  {
    trace.println("validating CopyLifecycle command", 120);
 
    // Valid and enabled always move together, so the command is either fully available or fully
    // unavailable.
    if (flag)
    {
        trace.println("CopyLifecycle command is available", 100);
        setValid(true);
        setEnabled(true);
    }
    else
    {
        trace.println("CopyLifecycle command is not available", 100);
        setValid(false);
        setEnabled(false);
    }
  }
  
  
    public void lifecycleTreeActionPerformed(LifecycleTreeEvent event)
    {
        trace.println("trapped tree action event", 100);
    	switch (event.getType())
      	{
      		case 2:
	        {
	            // Only the first selected node decides, and with an empty selection array this
	            // index throws out of the listener.
	            LifecycleNode aNode = event.getSelections()[0];
             
	            if(aNode.isCopyable())
	            {
                    trace.println("node is isCopyable, command should be enabled", 90);
                    flag = true;
	            }
	            else
	            {
	                trace.println("node is not isCopyable, command should be disable", 90);
	                flag = false;
	            }
	            break;
	        }
	        case 7:
	        {
	            // A type 7 event disables the command without looking at any selection.
	            flag=false;
	            break;
	        }
		}
    	setValidation();
    }
  
    private LifecycleTreeSubModel getLifecycleTreeSubModel() throws Exception
    {
        // The submodel is looked up by name on each call, so registration and removal both go
        // through the master CATlet's current submodel, and the callers catch and log any failure.
        Class classLifecycleTreeSubModel = Class.forName ("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
        return (LifecycleTreeSubModel)((LifecycleCATlet)getMasterCATlet()).getSubModel(classLifecycleTreeSubModel);
    }
}
