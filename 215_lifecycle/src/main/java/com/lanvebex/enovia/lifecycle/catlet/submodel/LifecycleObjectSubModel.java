package com.lanvebex.enovia.lifecycle.catlet.submodel;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleObjectActionListener;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.EventListenerList;

/**
 * Sub-model of the lifecycle panel: the lifecycle selected in the tree, its name, type, subtype
 * and status. The view hears "newLifecycle" when a lifecycle is set and "lifecycleSaved" when its
 * edits are to be written back. A rename is reported to the LifecycleObjectActionListeners: type 9
 * when the user renamed it (the tree node follows and is selected again), type 10 when it was
 * renamed while saving (the node and the titles follow).
 */
public class LifecycleObjectSubModel implements vpmApplicationSubModel {

    private LifecycleGraph lifecycle_ = null;

    private transient EventListenerList listenerList = new EventListenerList();
    private transient PropertyChangeSupport propSupport = new PropertyChangeSupport(this);

    private Trace ObjectSubmodelTrace = Trace.getInstance("LifecycleModel");

    /**
     * Sets the current lifecycle (null for none) and has the view refill its fields.
     */
    public void setLifecycle(LifecycleGraph lifecycle) {
        lifecycle_ = lifecycle;
        ObjectSubmodelTrace.println("[ObjectSubmodel] Setting the lifecycle");
        // With null as the old value, PropertyChangeSupport always fires. Setting the same
        // lifecycle again still refreshes the view, and setting null fires too.
        firePropertyChange("newLifecycle", null, lifecycle_);
    }

    /**
     * Asks the view to write its pending edits to the current lifecycle, if there is one.
     */
    public void setData() {
        if (lifecycle_ != null) {
            // Without a lifecycle nothing is fired.
            firePropertyChange("lifecycleSaved", null, lifecycle_);
        }
    }

    public String getTitle() {
        // The title follows the lifecycle name and is null without a lifecycle.
        return getName();
    }

    public String getName() {
        return lifecycle_ == null ? null : lifecycle_.getName();
    }

    /**
     * Renames the lifecycle; save is true for a rename by the user, false for one made while
     * saving.
     */
    public void setName(String name, boolean save) {
        if (lifecycle_ != null) {
            lifecycle_.changeName(name);
            // The event carries the modification type as it stands after the rename.
            fireLifecycleObjectActionPerformed(new LifecycleComponentEvent(this, lifecycle_, save ? 9 : 10,
                    lifecycle_.getModificationType()));
        }
    }

    public String getType() {
        return lifecycle_ == null ? null : lifecycle_.getType();
    }

    public void setType(String type) {
        // Type, subtype and status changes fire no object action; only a rename does.
        if (lifecycle_ != null) {
            lifecycle_.setType(type, true);
        }
    }

    public String getSubType() {
        return lifecycle_ == null ? null : lifecycle_.getSubType();
    }

    public void setSubType(String subtype) {
        if (lifecycle_ != null) {
            lifecycle_.setSubType(subtype, true);
        }
    }

    public String getStatus() {
        return lifecycle_ == null ? null : lifecycle_.getStatus();
    }

    public void setStatus(String status) {
        if (lifecycle_ != null) {
            lifecycle_.setStatus(status, true);
        }
    }

    public boolean isLifecycleNew() {
        // False without a lifecycle, as for the other checks.
        return lifecycle_ != null && lifecycle_.getModificationType() == LifecycleGraph.NEW;
    }

    public boolean isLifecycleModified() {
        return lifecycle_ != null && lifecycle_.getModificationType() == LifecycleGraph.MODIFIED;
    }

    /**
     * Only a lifecycle that is not as stored (EXISTING) may be edited.
     */
    public boolean isLifecycleEditable() {
        return lifecycle_ != null && lifecycle_.isModifiable();
    }

    /**
     * Marks the lifecycle and all its elements modified, so they can be edited.
     */
    public void makemodified() {
        if (lifecycle_ != null) {
            lifecycle_.makemodified();
        }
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

    public void addLifecycleObjectActionListener(LifecycleObjectActionListener listener) {
        listenerList.add(LifecycleObjectActionListener.class, listener);
    }

    public void removeLifecycleObjectActionListener(LifecycleObjectActionListener listener) {
        listenerList.remove(LifecycleObjectActionListener.class, listener);
    }

    protected void fireLifecycleObjectActionPerformed(LifecycleComponentEvent event) {
        Object[] listeners = listenerList.getListenerList();
        // EventListenerList keeps class and listener pairs. Walking back from the last pair
        // notifies the listener added last first, and entries of other classes are skipped.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == LifecycleObjectActionListener.class) {
                ((LifecycleObjectActionListener) listeners[i + 1]).lifecycleObjectActionPerformed(event);
            }
        }
    }
}
