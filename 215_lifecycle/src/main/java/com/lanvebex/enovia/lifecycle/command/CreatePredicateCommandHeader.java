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
 * enable or disable the add predicate command
 */
public class CreatePredicateCommandHeader extends CmdHeader implements
        LifecycleComponentSelectionEventListener, 
        LifecycleGateActionListener
{
	/**
	 * Starts false, so the add predicate command is disabled until an event enables it.
	 */
	private boolean flag = false;
	private Trace trace = Trace.getInstance("LifecycleCommand");
	
	/**
	 * The master catlet must be set first, because both submodel lookups read it.
	 */
	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);
		// Throws if the lookup failed and returned null, leaving the header unregistered and
		// unvalidated.
		getLifecycleGraphicalSubModel().addLifecycleComponentSelectionEventListener(this);
		getLifecycleGateSubModel().addLifecycleGateActionListener(this);
		// Applies the initial false flag, so the command starts disabled.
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
		System.out.println("Validating Add Predicate");
		// Valid and enabled always change together.
		if (flag)
		{
			System.out.println("Add Predicate is available");
			setValid(true);
			setEnabled(true);
		}
		else
		{
			System.out.println("Add Predicate is not available");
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
		// Every selection whose modification type is not 3 enables the command.
		if (e.getGraphModificationType() != 3)
		{
			System.out.println("Command is editable, add command should be enabled");
			flag = true;
		}
		else
		{
			System.out.println("Command is not editable, add command should be disable");
			flag = false;
		}
		// Reapplies the state on every selection, even when the flag is unchanged.
		setValidation();		
	}
	/**
	 * gate event type 11 disables the command, gate event type 14 enables it
	 */
	public void lifecycleGateActionPerformed(LifecycleComponentEvent e)
	{
		// Only types 11 and 14 change the flag; other gate events keep the current value and only
		// revalidate.
		switch(e.getType())
		{
			case 11:
				System.out.println("Command is not editable, add command should be disable");
				flag = false;
				break;		
		
			case 14:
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
    	// Stays null when the lookup throws; the caller receives that null.
    	LifecycleGraphicalSubModel submodel = null;
    	try{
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
    	// Same rule: a logged failure returns null.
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
