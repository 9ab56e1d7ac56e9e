package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentSelectionEventListener;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleGateActionListener;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

/**
 * <b> <font color="#FF0000"> SUMMARY </font> </b>
 * <p>
 * Description </br>
 * enable or disable the add command predicate command
 */
public class CreateCommandPredicateCommandHeader extends CmdHeader implements
        LifecycleComponentSelectionEventListener, 
        LifecycleGateActionListener
{
	/**
	 * Starts false, so the command stays disabled and invalid from the first validation until an
	 * event enables it.
	 */
	private boolean flag = false;
	private Trace trace = Trace.getInstance("LifecycleCommand");
	
	/**
	 * The master catlet must be set before the submodel lookups, which read it; any event raised
	 * later is routed to this header.
	 */
	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);
		// If the lookup failed and returned null, this call throws and the header never registers
		// or validates.
		getLifecycleGraphicalSubModel().addLifecycleComponentSelectionEventListener(this);
		getLifecycleGateSubModel().addLifecycleGateActionListener(this);
		// Applies the initial flag, false, so the command starts disabled.
		setValidation();
	}
	/**
	 * method invoked when the activity terminates 
	 */
	public void cleanup()
	{
		// Removes both listeners so the submodels stop calling back into a header whose activity
		// has ended.
		getLifecycleGraphicalSubModel().removeLifecycleComponentSelectionEventListener(this);
		getLifecycleGateSubModel().removeLifecycleGateActionListener(this);
	}
	/**
	 * Set the command valid and enabled according to the flag
	 */
	private void setValidation()
	{
		System.out.println("validating Add Command Predicate");
		// Valid and enabled always move together; there is no valid-but-disabled state.
		if (flag)
		{
			System.out.println("Add Command Predicate is available");
			setValid(true);
			setEnabled(true);
		}
		else
		{
			System.out.println("Add Command Predicate is not available");
			setValid(false);
			setEnabled(false);
		}
	}
	/**
	 * When a lifecycle component was selected, the command is enabled unless
	 * the graph modification type is 3
	 */
	public void lifecycleComponentSelected(LifecycleComponentEvent e)
	{
		// Every selection whose modification type is not 3 enables the command, so any new type
		// counts as editable by default.
		if (e.getGraphModificationType() != 3)
		{
			System.out.println("Command is editable, Add Command Predicate should be enabled");
			flag = true;
		}
		else
		{
			System.out.println("Command is not editable, Add Command Predicate should be disable");
			flag = false;
		}
		// Runs even when the flag is unchanged, so validity and enablement are reapplied on every
		// selection.
		setValidation();		
	}
	/**
	 * gate event type 12 disables the command, gate event type 15 enables it
	 */
	public void lifecycleGateActionPerformed(LifecycleComponentEvent e)
	{
		// Only types 12 and 15 change the flag; any other gate event keeps the previous value and
		// only revalidates.
		switch(e.getType())
		{
			case 12:
				System.out.println("Command is not editable, add command should be disable");
				flag = false;
				break;		
		
			case 15:
				System.out.println("Command is editable, add command should be enaable");
				flag = true;
				break;
		}
		setValidation();
	}
	
	/**
	 * get the lifecycle graphical submodel
	 * @return LifecycleGraphicalSubModel
	 */
	private LifecycleGraphicalSubModel getLifecycleGraphicalSubModel(){
    	// Stays null when the class lookup or submodel fetch throws, and the caller receives that
    	// null.
    	LifecycleGraphicalSubModel submodel = null;
    	try{
    		// The submodel is fetched by its class; a failing lookup is logged and ends as a null
    		// result.
    		Class clazz = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel");
    	    submodel = (LifecycleGraphicalSubModel)((LifecycleCATlet)this.getMasterCATlet()).getSubModel(clazz);
    	} catch (Exception e){
	          EnovLogger.exception(this, e, "cannot find class");
    	}
    	return submodel;
    }
	/**
	 * get the lifecycle gate submodel
	 * @return LifecycleGateSubModel
	 */
	private LifecycleGateSubModel getLifecycleGateSubModel(){
    	// Same rule as the graphical lookup: a logged failure returns null.
    	LifecycleGateSubModel submodel = null;
    	try{
    		Class clazz = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel");
    	    submodel = (LifecycleGateSubModel)((LifecycleCATlet)this.getMasterCATlet()).getSubModel(clazz);
    	} catch (Exception e){
	          EnovLogger.exception(this, e, "cannot find class");
    	}
    	return submodel;
    }
}
