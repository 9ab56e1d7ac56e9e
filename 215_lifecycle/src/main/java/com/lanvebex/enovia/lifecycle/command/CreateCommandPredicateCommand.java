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
 * The commad to create predicate 
 */
public class CreateCommandPredicateCommand extends Command
{
    /**
     * Null when the lookup in initialize() fails, and start() then throws a NullPointerException.
     */
    protected LifecycleGateSubModel submodel_;

    /**
     * Constructor
     */
    public CreateCommandPredicateCommand()
    {
        super.models = new Model[1];
        super.views = new ViewInterface[1];
    }

    /**
     * Initialization of the command
     */
    public void initialize()
    {
        Class cLifecycleGateSubModel = null;

        try
        {
            cLifecycleGateSubModel =
                    Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel");
            // Cast fails if the master CATlet is not a LifecycleCATlet; that is logged, not
            // rethrown.
            submodel_ =
                    (LifecycleGateSubModel)((LifecycleCATlet)getMasterCATlet()).getSubModel(cLifecycleGateSubModel);
        } catch (Exception e)
        {
            EnovLogger.exception(this,e,"Exception while processing initialize");
        }

        // we do nothing else
    }

    /** 
     * Start the command 
     */
    public void start()
    {
        
        // Adds the predicate through the submodel, then ends the command at once.
        submodel_.addCommandPredicate();

        fireCommandEvent(new CommandEvent(this, this, 1));

        return;
    }

    /** Method to handle property change */
    public void propertyChange(PropertyChangeEvent pce_)
    {
        // A "stopCommand" property change fires the same completion event as start().
        if (pce_.getPropertyName().equals("stopCommand"))
        {
            fireCommandEvent(new CommandEvent(this, this, 1));
        }
    }

    /**
     * Stop the command
     */
    public void stop()
    {
        return;
    }

    /**
     * Cleanup command
     */
    public void cleanup()
    {
        return;
    }

    /** Method to handle suspend command */
    public void suspend()
    {
        return;
    }

    /** Method to handle resume command */
    public void resume()
    {
        return;
    }

    /** Method to handle state change */
    public void stateChanged(ChangeEvent changeEvent)
    {
    }

    /** return true if command is valid */
    public boolean isValid()
    {        
        // Always valid; the header decides enabling.
        return true;
    }
}
