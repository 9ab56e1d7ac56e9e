/*
 * Closes the lifecycle CATlet when run. It needs no submodel, so initialize does nothing. start
 * traces, asks the master CATlet to quit and then fires a completion CommandEvent with code 1,
 * which propertyChange also fires on a stopCommand property change.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;

import java.beans.PropertyChangeEvent;

import javax.swing.event.ChangeEvent;

public class ExitLifecycleCommand extends Command {

    private Trace exitLifecycleCommandTrace = Trace.getInstance("LifecycleCommand");

    public ExitLifecycleCommand() {
      exitLifecycleCommandTrace.println("<<<<<<<<< in ExitLifecycleCommand");
      models = new Model[1];
      views = new ViewInterface[1];
    }

    public void initialize() {
    }

    public void start() {
      exitLifecycleCommandTrace.println("<<<<<<<<<<< Start to run ExitLifecycleCommand");
      ((LifecycleCATlet)getMasterCATlet()).quit();
      // The completion event is fired only after quit returns.
      fireCommandEvent( new CommandEvent(this, this, 1) );
    }

    public void stop() {
      exitLifecycleCommandTrace.println("<<<<<<<<<<<< Stop running ExitLifecycleCommand");
    }

    public void resume() {}
    public void suspend() {}
    public void cleanup() {}

    /**
     * Always valid, because the command has no precondition to check.
     */
    public boolean isValid() {return true;}
    public void stateChanged(ChangeEvent event) {}
    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("stopCommand")) {
            fireCommandEvent( new CommandEvent(this, this, 1) );
        }
    }
}
