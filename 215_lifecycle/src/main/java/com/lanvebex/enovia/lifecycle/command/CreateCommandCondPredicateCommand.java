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
 * Command to add a condition predicate to a command of a gate
 */
public class CreateCommandCondPredicateCommand extends Command
{
    /**
     * Gate submodel looked up in initialize(); null if that lookup failed.
     */
    protected LifecycleGateSubModel submodel_;

    /**
     * Constructor
     */
    public CreateCommandCondPredicateCommand()
    {
        super.models = new Model[1];
        super.views = new ViewInterface[1];
    }

    /**
     * Initialize the command
     */
    public void initialize()
    {
        Class cLifecycleGateSubModel = null;

        try
        {
            cLifecycleGateSubModel =
                    Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel");
            // A failure is only logged, so start() throws a NullPointerException when this stays
            // null.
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
        // The submodel does the whole add; this command then reports completion at once.
        submodel_.addCommandConditionPredicate();

        fireCommandEvent(new CommandEvent(this, this, 1));

        return;
    }

    /**  Method to handle property change */
    public void propertyChange(PropertyChangeEvent pce_)
    {
        // Lets the submodel end the command early through a "stopCommand" property change.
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
        // Always true; availability is controlled by CreateCommandCondPredicateCommandHeader.
        return true;
    }
}
