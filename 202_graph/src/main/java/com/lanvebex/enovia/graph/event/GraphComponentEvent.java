/*
 * A graph event: its type (as the graph sends it: 0 a change, 2 a click, 3 a double click) and either the grid
 * point of a state or the two points of a transition.
 */
package com.lanvebex.enovia.graph.event;

import java.awt.Point;
import java.util.EventObject;

public class GraphComponentEvent extends EventObject {

    /**
     * Follows the graph's codes: 0 change, 2 click, 3 double click; other values pass unchecked.
     */
    private final int eventType;
    private final Point state;
    private final Point transitionSource;
    private final Point transitionDestination;

    /** An event on the state at the point. */
    public GraphComponentEvent(Object source, int eventType, Point state) {
        super(source);
        this.eventType = eventType;
        // Points are kept as given, not copied, so a caller that changes one afterwards changes
        // the event.
        this.state = state;
        this.transitionSource = null;
        this.transitionDestination = null;
    }

    /** An event on the transition between the points. */
    public GraphComponentEvent(Object source, int eventType, Point transitionSource, Point transitionDestination) {
        super(source);
        this.eventType = eventType;
        this.state = null;
        this.transitionSource = transitionSource;
        this.transitionDestination = transitionDestination;
    }

    public int getEventType() {
        return eventType;
    }

    public boolean isStateEvent() {
        return state != null;
    }

    public boolean isTransitionEvent() {
        // True when either endpoint is set, so one null point still counts as a transition.
        return transitionSource != null || transitionDestination != null;
    }

    public Point getStateCoordinates() {
        return state;
    }

    public Point getTransitionSource() {
        return transitionSource;
    }

    public Point getTransitionDestination() {
        return transitionDestination;
    }
}
