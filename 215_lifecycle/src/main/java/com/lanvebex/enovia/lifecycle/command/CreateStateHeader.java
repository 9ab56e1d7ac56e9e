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
 * <b> <font color="#FF0000"> SUMMARY </font> </b>
 * <p>
 * Description </br>
 * Activate the add state command if a node is modifiable
 */
public class CreateStateHeader extends CmdHeader implements LifecycleTreeEventListener 
{
	private boolean flag = false;
	private Trace trace = Trace.getInstance("LifecycleCommand");
	
	/**
	 * Unlike the other headers, a failed lookup here is caught and logged, and validation still
	 * runs.
	 */
	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);
		try{
			getLifecycleTreeSubModel().addLifecycleTreeEventListener(this);
		}catch(Exception e){
			EnovLogger.exception(this, e, "cannot find class");
		}
		// Applies the initial false flag, so the command starts disabled.
		setValidation();
	}
	/**
	 * method invoked when the activity terminates 
	 */
	public void cleanup()
	{
		// A failed lookup is logged, so cleanup itself never throws.
		try{
			getLifecycleTreeSubModel().removeLifecycleTreeEventListener(this);
		}catch (Exception e){
   			EnovLogger.exception(this, e, "cannot find class");
   		}
	}
	/**
	 * set the state of the command: enabled, valid
	 */
	private void setValidation()
	{
		trace.println("validating AddState command",150);
		// Valid and enabled always change together.
		if (this.flag)
		{
			trace.println("AddState command is available",100);
			setValid(true);
			setEnabled(true);
		}
		else
		{
			trace.println("AddState command is not available",100);
			setValid(false);
			setEnabled(false);
		}
	}
	/**
	 * set the command state when a node is selected in tree event
	 */
	public void lifecycleTreeActionPerformed(LifecycleTreeEvent event){
		// Only type 2 updates the flag; other tree events keep the previous value and only
		// revalidate.
		switch(event.getType())
    	{
    		case 2:
    			// Uses only the first selection; an empty selection array would throw here, and a
    			// non-LifecycleNode would fail the cast.
    			LifecycleNode selection = event.getSelections()[0];
    			if (selection.isModifiable())
    			{
    				trace.println("node is modifiable, command should be enabled",90);
    				this.flag = true;
    			}
    			else
    			{	
    				trace.println("node is not modifiable, command should be disable",90);
    				this.flag = false;
   				}
				break;
    	}
		setValidation();
	}
	/**
	 * get the lifecycle tree submodel
	 * @return LifecycleTreeSubModel
	 * @throws Exception
	 */
	private LifecycleTreeSubModel getLifecycleTreeSubModel() throws Exception{
		// Unlike the other headers, failures propagate to the caller instead of returning null.
		Class clazz = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
        return (LifecycleTreeSubModel)((LifecycleCATlet)this.getMasterCATlet()).getSubModel(clazz);
    }
}
