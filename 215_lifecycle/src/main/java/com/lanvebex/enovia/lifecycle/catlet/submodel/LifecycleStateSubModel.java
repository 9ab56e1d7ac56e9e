package com.lanvebex.enovia.lifecycle.catlet.submodel;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleStateActionListener;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.lifecycle.graph.LifecycleState;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.EventListenerList;

/**
 * Sub-model of the state panel: the state selected in a graph panel. The view hears "newState"
 * when a state is set and "stateSaved" when its edits are to be written back; a change of the name
 * or of the sub-state is reported to the LifecycleStateActionListeners (type 7).
 */
public class LifecycleStateSubModel implements vpmApplicationSubModel {

    private LifecycleState state_ = null;

    private transient EventListenerList listenerList = new EventListenerList();
    private transient PropertyChangeSupport propSupport = new PropertyChangeSupport(this);

    private Trace StateSubmodelTrace = Trace.getInstance("LifecycleModel");

    /**
     * Sets the current state (null for none) and has the view refill its fields.
     */
    public void setState(LifecycleState state) {
        state_ = state;
        StateSubmodelTrace.println("[StateSubmodel] Setting the state");
        // The old value is null, so the view refreshes even when the same state is set again.
        firePropertyChange("newState", null, state_);
    }

    /**
     * Asks the view to write its pending edits to the current state, if there is one.
     */
    public void setData() {
        if (state_ != null) {
            // Without a state nothing is fired.
            firePropertyChange("stateSaved", null, state_);
        }
    }

    public String getTitle() {
        // The panel title is the state name, null without a state.
        return getState();
    }

    /**
     * The name of the current state, null when there is none.
     */
    public String getState() {
        return state_ == null ? null : state_.getState();
    }

    public String getGraphName() {
        // Null both without a state and for a state that has no graph.
        LifecycleGraph graph = state_ == null ? null : state_.getGraph();
        return graph == null ? null : graph.getName();
    }

    public String getSubState() {
        return state_ == null ? null : state_.getSubState();
    }

    /**
     * Renames the current state.
     */
    public void setState(String name) {
        if (state_ != null) {
            state_.setState(name);
            // Renames and sub-state changes fire the same type 7 with the same arguments, so a
            // listener cannot tell them apart by the event.
            fireLifecycleStateActionPerformed(new LifecycleComponentEvent(this, state_, 7, -1));
        }
    }

    public void setSubState(String substate) {
        if (state_ != null) {
            state_.setSubState(substate);
            fireLifecycleStateActionPerformed(new LifecycleComponentEvent(this, state_, 7, -1));
        }
    }

    /**
     * Only new (1) and modified (2) states are editable, as in the graph panels.
     */
    public boolean isStateEditable() {
        // Any other modification type, and no state at all, gives false.
        return state_ != null && (state_.getModificationType() == 1 || state_.getModificationType() == 2);
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        propSupport.addPropertyChangeListener(l);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        propSupport.removePropertyChangeListener(l);
    }

    protected void firePropertyChange(String propName, Object oldObj, Object newObj) {
        propSupport.firePropertyChange(propName, oldObj, newObj);
    }

    public void addLifecycleStateActionListener(LifecycleStateActionListener listener) {
        listenerList.add(LifecycleStateActionListener.class, listener);
    }

    public void removeLifecycleStateActionListener(LifecycleStateActionListener listener) {
        listenerList.remove(LifecycleStateActionListener.class, listener);
    }

    protected void fireLifecycleStateActionPerformed(LifecycleComponentEvent event) {
        Object[] listeners = listenerList.getListenerList();
        // Walked from the last pair, so the listener added last hears the event first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == LifecycleStateActionListener.class) {
                ((LifecycleStateActionListener) listeners[i + 1]).lifecycleStateActionPerformed(event);
            }
        }
    }
}
