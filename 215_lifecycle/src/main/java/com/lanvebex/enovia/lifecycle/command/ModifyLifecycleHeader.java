/*
 * Enables or disables the modify-lifecycle command according to the lifecycle tree selection.
 * setMasterCATlet registers the header as a tree listener on the submodel and applies the initial
 * state, which is disabled because flag starts false. A tree event of type 2 recomputes flag from
 * the first selected node's isModifiable2. Every event, whatever its type, then re-applies the
 * state through setValidation, and cleanup unregisters the listener.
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

public class ModifyLifecycleHeader extends CmdHeader implements LifecycleTreeEventListener
{
  /**
   * This value is kept between events, and event types other than 2 leave it unchanged, so the
   * command keeps its last state.
   */
  private boolean flag = false;
  private Trace trace = Trace.getInstance("LifecycleCommand");

  public void setMasterCATlet(ICATlet mastercatlet)
  {
    super.setMasterCATlet(mastercatlet);
    try
    {
        // If the lookup fails, the error is only logged, and the header then never hears tree
        // events and stays disabled.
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
	  // Valid and enabled are always set together, so they are either both true or both false.
	  if (flag)
	  {
		System.out.println("***ModifyLifecycle command is available"); 
		setValid(true);
		setEnabled(true);
		return;
	  }
      System.out.println("***modifyLifecycle command is not available"); 
      setValid(false);
      setEnabled(false);
      return;
  }
  
 public void lifecycleTreeActionPerformed(LifecycleTreeEvent event) {
    	
    switch (event.getType()) {
          case 2:
    		{
    			// Only the first selection is examined, and an event with an empty selection array
    			// would throw at this index.
    			LifecycleNode lln = event.getSelections()[0];
    			if(lln.isModifiable2())
    			{
    			System.out.println("***Status is Define, command should be enabled");
    			flag = true;
    			} else {
    			System.out.println("***Status is not Define, command should be disable");
    			flag = false;
    				}
            break;
            }
    }
    setValidation();
 }
 
    private LifecycleTreeSubModel getLifecycleTreeSubModel() throws Exception
    {
        // The submodel is resolved anew on each call, so add and remove reach whatever submodel
        // the master CATlet holds at that moment.
        Class classLifecycleTreeSubModel = Class.forName ("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
        return (LifecycleTreeSubModel)((LifecycleCATlet)getMasterCATlet()).getSubModel(classLifecycleTreeSubModel);
    }
}
