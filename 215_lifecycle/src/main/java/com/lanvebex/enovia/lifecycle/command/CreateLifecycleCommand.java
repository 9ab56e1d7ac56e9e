package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

import java.beans.PropertyChangeEvent;

import javax.swing.event.ChangeEvent;

/**
 * <b> <font color="#FF0000"> SUMMARY </font> </b>
 * <p>
 * Description </br>
 * Class created to handle interaction with user to create a
 * new lifecycle
 */
public class CreateLifecycleCommand extends Command 
{

    /** Sub Model which manager operation. */
    protected LifecycleTreeSubModel submodel_;

    /** Constructor */
    public CreateLifecycleCommand()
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
    	LifecycleTreeSubModel submodel = null;
    	try{
    		Class clazz = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
    		// The cast requires the master catlet to be a LifecycleCATlet, or the catch logs the
    		// failure.
    		submodel = (LifecycleTreeSubModel)((LifecycleCATlet)this.getMasterCATlet()).getSubModel(clazz);
    		submodel_ = submodel;
    	} catch (Exception e){
    		EnovLogger.exception(this, e, "Exception while processing initialize");
    	}
    }

    /**
     * start the command: create a new lifecycle and notify that the command has finished.
     */
    public void start()
    {
    	// Throws if initialize did not set submodel_, and then no finish event is fired.
    	submodel_.createLifecycle(null, false);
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
      // Any other property name is ignored; stopCommand ends the command with the same completion
      // event as start.
      if (e.getPropertyName().equals("stopCommand"))
      {
        fireCommandEvent(new CommandEvent(this, this, 1));
      }
    }

}
