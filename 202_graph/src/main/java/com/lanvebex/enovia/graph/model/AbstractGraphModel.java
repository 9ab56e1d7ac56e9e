/*
 * Base for graph models that keep GraphModelListener registrations in a Swing EventListenerList
 * and notify them when data changes, while subclasses supply the grid size, state and transition
 * names and icons, connections and command info. Adding, removing and firing all key entries by
 * one lazily resolved Class object held in a shared static field.
 */
package com.lanvebex.enovia.graph.model;

import com.lanvebex.enovia.graph.event.GraphModelListener;

import java.awt.Point;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.event.EventListenerList;

/**
 * A graph model.
 */
public abstract class AbstractGraphModel implements GraphModel, Serializable {
    /**
     * Holds alternating type/listener pairs, and every entry added here is keyed by the listener
     * class.
     */
    protected EventListenerList listenerList = new EventListenerList();

    public void addGraphModelListener(GraphModelListener listener) {
        // Resolves the listener class on first use and caches it, so later calls reuse the same
        // key.
        listenerList.add((graphModelListenerClass == null ? graphModelListenerClass = classForName("com.lanvebex.enovia.graph.event.GraphModelListener") : graphModelListenerClass), listener);
    }

    public void removeGraphModelListener(GraphModelListener listener) {
        listenerList.remove((graphModelListenerClass == null ? graphModelListenerClass = classForName("com.lanvebex.enovia.graph.event.GraphModelListener") : graphModelListenerClass), listener);
    }

    protected void fireDataChanged() {
        Object[] listeners = listenerList.getListenerList();
        // Walks the pairs from last to first, so later-added listeners are notified first; index i
        // is the key and i+1 the listener.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == (graphModelListenerClass == null ? graphModelListenerClass = classForName("com.lanvebex.enovia.graph.event.GraphModelListener") : graphModelListenerClass))
                ((GraphModelListener) listeners[i + 1]).dataChanged();
    }

    public abstract boolean getBackwardFlag();

    public abstract boolean getForwardFlag();

    public abstract String[] getCommandInfo(Point p1, Point p2);

    public abstract Point[] getConnectionInfo(Point p);

    public abstract ImageIcon getTransitionIcon(Point p1, Point p2);

    public abstract String getTransitionName(Point p1, Point p2);

    public abstract ImageIcon getStateIcon(int i, int j);

    public abstract String getStateName(int i, int j);

    public abstract int getStatesNum();

    public abstract int getRowNum();

    public abstract int getColumnNum();

    // Lazily resolved listener type used as the key in the listener list
    static Class graphModelListenerClass;
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Turns the checked lookup failure into an Error, so callers need not declare it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
