package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.enovia.chgmgmt.catlet.event.GraphModelListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.GraphNodeSelectedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.GraphNodeSelectedEventListener;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * The nodes of the links graph, their connections, and the node the user works on (the current
 * node). Tells its listeners when nodes come, go or change, and when a node is selected.
 */
public class GraphModel {

    private Vector nodes = new Vector();
    private GraphNode currentNode = null;
    private EventListenerList listenerList = new EventListenerList();

    public int getNodeCount() {
        return nodes.size();
    }

    public GraphNode getNode(int i) {
        return (GraphNode) nodes.elementAt(i);
    }

    public boolean contains(GraphNode node) {
        return nodes.contains(node);
    }

    public void addNode(GraphNode node) {
        if (!nodes.contains(node)) {
            nodes.addElement(node);
            Object[] listeners = listenerList.getListenerList();
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == GraphModelListener.class) {
                    ((GraphModelListener) listeners[i + 1]).nodeAdded(node);
                }
            }
        }
    }

    /** Takes the node out, with the connections other nodes have to it. */
    public void removeNode(GraphNode node) {
        if (nodes.removeElement(node)) {
            for (int i = 0; i < nodes.size(); i++) {
                getNode(i).removeConnection(node);
            }
            if (currentNode == node) {
                currentNode = null;
            }
            Object[] listeners = listenerList.getListenerList();
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == GraphModelListener.class) {
                    ((GraphModelListener) listeners[i + 1]).nodeRemoved(node);
                }
            }
        }
    }

    public void removeAllNodes() {
        while (!nodes.isEmpty()) {
            removeNode(getNode(nodes.size() - 1));
        }
    }

    public void nodeChanged(GraphNode node) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == GraphModelListener.class) {
                ((GraphModelListener) listeners[i + 1]).nodeChanged(node);
            }
        }
    }

    public int getConnectionCount(GraphNode from) {
        return from.getConnectionCount();
    }

    public GraphNode getConnection(GraphNode from, int i) {
        return from.getConnection(i);
    }

    public GraphNode getCurrentNode() {
        return currentNode;
    }

    public void setCurrentNode(GraphNode node) {
        currentNode = node;
    }

    public void addGraphModelListener(GraphModelListener l) {
        listenerList.add(GraphModelListener.class, l);
    }

    public void removeGraphModelListener(GraphModelListener l) {
        listenerList.remove(GraphModelListener.class, l);
    }

    public void addGraphNodeSelectedEventListener(GraphNodeSelectedEventListener l) {
        listenerList.add(GraphNodeSelectedEventListener.class, l);
    }

    public void removeGraphNodeSelectedEventListener(GraphNodeSelectedEventListener l) {
        listenerList.remove(GraphNodeSelectedEventListener.class, l);
    }

    public void fireGraphNodeSelected(GraphNodeSelectedEvent event) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == GraphNodeSelectedEventListener.class) {
                ((GraphNodeSelectedEventListener) listeners[i + 1]).graphNodeSelected(event);
            }
        }
    }
}
