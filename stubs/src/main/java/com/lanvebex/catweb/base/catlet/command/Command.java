/* Stand-in for the desktop client framework's catlet command: the stand-in runs no command manager, so a
 * command has no master catlet unless it is given one, and its events go to no one. */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;

public class Command {

    /** The models the command works on. */
    protected com.lanvebex.catweb.base.catlet.model.Model[] models;

    private com.lanvebex.catweb.base.catlet.ICATlet masterCATlet;

    public void setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet catlet) {
        masterCATlet = catlet;
    }

    public JCATlet getMasterCATlet() {
        return masterCATlet instanceof JCATlet ? (JCATlet) masterCATlet : null;
    }

    /** Whether the command manager may drop the command once it has run. */
    public boolean isDeletable() {
        return true;
    }

    public void fireCommandEvent(CommandEvent event) {
    }

    /** The command's life, as the command manager runs it: each step does nothing unless the command says. */
    public void initialize() {
    }

    public void start() {
    }

    public void stop() {
    }

    public void suspend() {
    }

    public void resume() {
    }

    public void cleanup() {
    }

    /** The command's screen component: none unless the command has one. */
    public java.awt.Component getGUI() {
        return null;
    }

    /** The views the command works on. */
    protected com.lanvebex.catweb.base.catlet.view.ViewInterface[] views;

    /** The command's name: the stand-in's commands have none. */
    public String getName() {
        return null;
    }

    /** The command's listeners of property changes. */
    protected java.beans.PropertyChangeSupport support = new java.beans.PropertyChangeSupport(this);

    /** Listeners of the command's property changes (the command tells them of its own events). */
    public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

    public void firePropertyChangeEvent(java.beans.PropertyChangeEvent event) {
        support.firePropertyChange(event);
    }

    /** The viewer the command's header was shown in. */
    private Object masterViewer;

    public void setMasterViewer(Object viewer) {
        masterViewer = viewer;
    }

    public Object getMasterViewer() {
        return masterViewer;
    }

    /** Listeners of the command's events: the stand-in fires none to them. */
    public void addCommandListener(CommandListener listener) {
    }

    /** How the command manager activates the command: the stand-in runs no command manager. */
    public void setActivationMode(int mode) {
    }
}
