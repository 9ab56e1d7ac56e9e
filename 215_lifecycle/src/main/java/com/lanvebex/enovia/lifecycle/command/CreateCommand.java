/*
 * Runs the gate submodel's addCommand each time the command starts. initialize() must run first,
 * because it is the only place submodel_ is fetched from the master CATlet. Both start() and a
 * "stopCommand" property change fire a command event with code 1. isValid always returns true, and
 * the other hooks do nothing.
 */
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

public class CreateCommand extends Command
{
    /**
     * This field is null until initialize finds the submodel; a failed lookup leaves it null.
     */
    protected LifecycleGateSubModel submodel_;



    public CreateCommand()
    {
        // Each array gets one slot, and the slots are left null.
        super.models = new Model[1];
        super.views = new ViewInterface[1];
    }

    public void initialize()
    {
        Class cLifecycleGateSubModel = null;

        try
        {
            cLifecycleGateSubModel =
                    Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel");
            submodel_ =
                    (LifecycleGateSubModel)((LifecycleCATlet)getMasterCATlet()).getSubModel(cLifecycleGateSubModel);
        } catch (Exception e)
        {
            EnovLogger.exception(this,e,"Exception while processing initialize");
        }

        // we do nothing else
    }

    public void start()
    {
        submodel_.addCommand();
        fireCommandEvent(new CommandEvent(this, this, 1));

        return;
    }

    public void stop()
    {
        return;
    }

    public void cleanup()
    {
        return;
    }

    public void suspend()
    {
        return;
    }

    public void resume()
    {
        return;
    }

    public void propertyChange(PropertyChangeEvent pce_)
    {
        // Only the "stopCommand" property name triggers the event; other names are ignored.
        if (pce_.getPropertyName().equals("stopCommand"))
        {
            fireCommandEvent(new CommandEvent(this, this, 1));
        }
    }

    public void stateChanged(ChangeEvent changeEvent)
    {
    }

    public boolean isValid()
    {
        return true;
    }

}
