/*
 * Deletes through the gate submodel when run. initialize must look up the submodel before start is
 * called. start always ends by firing a CommandEvent with code 1, the same event propertyChange
 * fires when a stopCommand property change arrives.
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

public class DeleteCommand extends Command {

    protected LifecycleGateSubModel submodel_;

    public DeleteCommand() {
        models = new Model[1];
        views = new ViewInterface[1];

    }

    public void initialize() {
        LifecycleCATlet lifecycleCATlet = null;
        try {
            // A failed lookup is only logged and leaves submodel_ null, yet start relies on this
            // field being set.
            Class submodelGate = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel");
            lifecycleCATlet = (LifecycleCATlet)getMasterCATlet();
            submodel_ = (LifecycleGateSubModel)lifecycleCATlet.getSubModel(submodelGate);

         } catch (Exception e) {
           EnovLogger.exception(this, e, "Exception while processing initialize");
         }
    }

    public void start() {
        // Deletion is delegated entirely to the gate submodel, and the completion event fires only
        // after it returns.
        submodel_.deleteCommand();

        fireCommandEvent( new CommandEvent(this, this, 1) );
    }

    public void stop() {}
    public void resume() {}
    public void suspend() {}
    public void cleanup() {}

    public boolean isValid() {return true;}
    public void stateChanged(ChangeEvent event) {}
    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("stopCommand")) {
            fireCommandEvent( new CommandEvent(this, this, 1) );
        }
    }
}
