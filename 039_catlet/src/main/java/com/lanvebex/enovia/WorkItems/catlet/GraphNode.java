package com.lanvebex.enovia.WorkItems.catlet;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the links graph: where it is drawn (x, y), the nodes it is connected to, and the
 * product node it shows (its user object).
 */
public class GraphNode extends DefaultMutableTreeNode {

    /** Top-left corner of the node in the graph. */
    public int x;
    public int y;

    /**
     * Connections are one-way: addConnection adds only to this node's list, so isConnected is not
     * symmetric.
     */
    private Vector connections = new Vector();
    private boolean root = false;
    private boolean expanded = false;

    public GraphNode(Object userObject) {
        super(userObject);
    }

    /**
     * Overrides the tree node's isRoot: it answers the flag set here, not whether the node has a
     * tree parent.
     */
    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    /** Connects this node to the given one (once). */
    public void addConnection(GraphNode to) {
        if (!connections.contains(to)) {
            connections.addElement(to);
        }
    }

    public void removeConnection(GraphNode to) {
        connections.removeElement(to);
    }

    public boolean isConnected(GraphNode to) {
        return connections.contains(to);
    }

    public int getConnectionCount() {
        return connections.size();
    }

    public GraphNode getConnection(int i) {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException outside 0 to getConnectionCount()
        // - 1.
        return (GraphNode) connections.elementAt(i);
    }

    /** The id the arcs are drawn by; the node's own id unless a subclass knows better. */
    public String getGraphID() {
        return getUUID();
    }

    /** The id of the child end of the link the node stands for. */
    public String getGraphChild() {
        return "";
    }

    /** The type of the link the node stands for. */
    public String getGraphLinkType() {
        return "";
    }

    /** The image the node is drawn with; none unless a subclass knows better. */
    public String getImageName() {
        return null;
    }

    public String getUUID() {
        // The identity hash as decimal text; it differs between runs and is kept nowhere.
        return String.valueOf(System.identityHashCode(this));
    }
}
