package com.lanvebex.enovia.lifecycle.catlet.event;

import com.lanvebex.enovia.lifecycle.graph.LifecycleCommand;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGate;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.lifecycle.graph.LifecycleState;

import java.util.EventObject;

/**
 * An event on one component of a lifecycle: a gate, a state, a command or the lifecycle itself,
 * with its type and the modification type of the graph it belongs to (-1 where the sender does not
 * tell). Types: gate actions 1 changed, 2 created, 3 deleted, 11 to 16 definitions to load or names
 * set; selections 4 gate, 5 gate read-only, 6 state; 7 state changed; lifecycle 9 renamed, 10
 * changed.
 */
public class LifecycleComponentEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * Not final: each public constructor sets its component after delegating to this(...), and a
     * final field could not be assigned there.
     */
    private LifecycleGate gate_;
    private LifecycleState state_;
    private LifecycleCommand command_;
    private LifecycleGraph lifecycle_;
    private final int type_;
    private final int graphModificationType_;

    /**
     * Only the component passed is stored; the other three getters return null. A bare null
     * argument does not compile, because four overloads match.
     */
    public LifecycleComponentEvent(Object source, LifecycleGate gate, int type, int graphModificationType) {
        this(source, type, graphModificationType);
        gate_ = gate;
    }

    public LifecycleComponentEvent(Object source, LifecycleState state, int type, int graphModificationType) {
        this(source, type, graphModificationType);
        state_ = state;
    }

    public LifecycleComponentEvent(Object source, LifecycleCommand command, int type, int graphModificationType) {
        this(source, type, graphModificationType);
        command_ = command;
    }

    public LifecycleComponentEvent(Object source, LifecycleGraph lifecycle, int type, int graphModificationType) {
        this(source, type, graphModificationType);
        lifecycle_ = lifecycle;
    }

    private LifecycleComponentEvent(Object source, int type, int graphModificationType) {
        // EventObject throws IllegalArgumentException on a null source, so no constructor accepts
        // one.
        super(source);
        type_ = type;
        graphModificationType_ = graphModificationType;
    }

    /**
     * The codes are listed on the class; nothing here checks the value against them.
     */
    public int getType() {
        return type_;
    }

    public int getGraphModificationType() {
        return graphModificationType_;
    }

    public LifecycleGate getGate() {
        return gate_;
    }

    public LifecycleState getState() {
        return state_;
    }

    public LifecycleCommand getCommand() {
        return command_;
    }

    public LifecycleGraph getLifecycle() {
        return lifecycle_;
    }
}
