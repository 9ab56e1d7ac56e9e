/* Stand-in for the client platform's model of the user's session context (project, role, configuration) kept by
 * the VPM server. The stand-in has no VPM server: no session is saved there. */
package com.lanvebex.vpm.command.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class ContextModel extends com.lanvebex.catweb.base.catlet.model.ModelAbstract {

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public ContextModel(String clientID, String serverHost) {
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    /** Saves the session's context on the server: there is none, so it is not saved (false). */
    public boolean saveSession() {
        return false;
    }

    /** Tells the listeners the context changed. */
    public void firePropertyChange() {
        changes.firePropertyChange("Context", null, this);
    }
}
