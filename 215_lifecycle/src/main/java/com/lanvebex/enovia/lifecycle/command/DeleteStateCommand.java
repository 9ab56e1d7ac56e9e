/*
 * Deletes the state currently selected in the lifecycle graph. initialize looks up the graphical
 * submodel by class name. start asks it for the selected state and deletes that state if there is
 * one. It then fires a completion CommandEvent with code 1 whether or not anything was deleted.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel;
import com.lanvebex.enovia.lifecycle.graph.LifecycleState;
import com.lanvebex.enovia.trace.EnovLogger;

import java.beans.PropertyChangeEvent;

import javax.swing.event.ChangeEvent;

public class DeleteStateCommand extends Command {

    protected LifecycleGraphicalSubModel submodel_;

    public DeleteStateCommand() {
        models = new Model[1];
        views = new ViewInterface[1];

    }

    public void initialize() {
        LifecycleCATlet lifecycleCATlet = null;

        try {
            Class submodelGF = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel");
            lifecycleCATlet = (LifecycleCATlet)getMasterCATlet();
            // A failed lookup is logged and leaves submodel_ null, yet start depends on this field
            // being set.
            submodel_ = (LifecycleGraphicalSubModel)lifecycleCATlet.getSubModel(submodelGF);

         } catch (Exception e) {
           EnovLogger.exception(this, e, "Exception while processing initialize");
         }
    }

    public void start() {

        LifecycleState state = null;

        state = submodel_.getSelectedState();

        // No selection means no deletion, but the event below still ends the command.
        if (state != null)
        {
          submodel_.deleteState(state);
        }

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
