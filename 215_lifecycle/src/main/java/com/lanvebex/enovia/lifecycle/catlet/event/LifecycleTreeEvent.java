package com.lanvebex.enovia.lifecycle.catlet.event;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;

import java.util.EventObject;

/**
 * An event of the lifecycle tree: its type and the lifecycle nodes it concerns (null for the types
 * that concern none). Types: 2 a lifecycle is selected, 4 the selected lifecycle was deleted, 5 a
 * new tree is set (its root is the selection), 6 the lifecycle list is asked for, 7 the tree was
 * expanded.
 */
public class LifecycleTreeEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final LifecycleNode[] selections_;
    private final int type_;

    /**
     * The nodes are kept as lifecycle nodes; every node of the lifecycle tree is one.
     */
    public LifecycleTreeEvent(Object source, EnovigatorNode[] selections, int type) {
        super(source);
        if (selections == null) {
            selections_ = null;
        } else {
            // Each node is cast as it is copied into a new array of the narrower type. A node that
            // is not a LifecycleNode throws ClassCastException here.
            selections_ = new LifecycleNode[selections.length];
            for (int i = 0; i < selections.length; i++) {
                selections_[i] = (LifecycleNode) selections[i];
            }
        }
        type_ = type;
    }

    public int getType() {
        return type_;
    }

    /**
     * Returns the event's own array, so any change to it is seen by every later listener of this
     * event.
     */
    public LifecycleNode[] getSelections() {
        return selections_;
    }
}
