package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

import java.beans.PropertyChangeEvent;

import javax.swing.event.ChangeEvent;

/**
 * <b> <font color="#FF0000"> SUMMARY </font> </b>
 * <p>
 * Description </br>
 * handle user interaction to start the predicate creation
 */
public class CreatePredicateCommand extends Command 
{

    /** Sub Model which manager operation. */
    protected LifecycleGateSubModel submodel_;

    /** Constructor */
    public CreatePredicateCommand()
    {
        // Space for one model and one view is reserved; this command uses neither slot.
        super();
        // Number of model associate with the Command
        models = new Model[1];
        //Number of View associate with the Command
        views = new ViewInterface[1];
      }
  

    /**
     * initialize the command. Not all catlets will use this method. Especially, this method should
     * be used to get reference of the sub-catlets this command needs.
     */
    public void initialize()
    {
    	// If lookup fails, submodel_ keeps its previous value, null on a fresh command.
    	LifecycleGateSubModel submodel = null;
    	try{
    		Class clazz = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel");
    		// The cast requires a LifecycleCATlet master catlet, or the catch logs the failure.
    		submodel = (LifecycleGateSubModel)((LifecycleCATlet)this.getMasterCATlet()).getSubModel(clazz);
    		submodel_ = submodel;
    	} catch (Exception e){
    		EnovLogger.exception(this, e, "Exception while processing initialize");
    	}
    }

    /**
     * start the command: add a predicate and notify that the command has finished.
     */
    public void start()
    {
    	// Throws if initialize left submodel_ null, and then no finish event is fired.
    	submodel_.addPredicate();
        // Command should send a CommandEvent when it has finished execution.
        fireCommandEvent(new CommandEvent(this, this, 1));
    }

    /**
     * stop the command.
     */
    public void stop()
    {
    }

    /**
     * suspend the command. Pause is often cumbersome to implement. Decline if it is not implementable.
     */
    public void suspend()
    {
    }

    /**
     * resume the command. Start from the point the command is paused.
     */
    public void resume()
    {
    }

    /**
     * Indicates whether the command should be valid at the moment.
     *
     * @return boolean true, if the command should be valid.
     */
    public boolean isValid()
    {
        // Always valid; enablement is left to a command header.
        return true;
    }

    /**
     * Clean up after the Command is done. Remove what needs to be cleaned up.
     */
    public void cleanup()
    {
    }

    /**
    * state changed.
    */
    public void stateChanged(ChangeEvent e)
    {
    }

    /**
     * Property changed. We handle only the stop command property.
     *
     * @param e The PropertyChangeEvent generated.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
      // Other property names are ignored; stopCommand ends the command with completion event type
      // 1.
      if (e.getPropertyName().equals("stopCommand"))
      {
        fireCommandEvent(new CommandEvent(this, this, 1));
      }
    }

}
