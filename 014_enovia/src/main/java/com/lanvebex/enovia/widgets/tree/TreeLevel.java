package com.lanvebex.enovia.widgets.tree;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreePath;

/**
 * One level of a TreeLayoutCache: the column of the nodes at the same depth,
 * top to bottom in the order of the tree. The levels are laid out left to
 * right; a level is as wide as its widest node, and the lines to the children
 * are drawn in the gap on its right.
 */
class TreeLevel {

    /**
     * The width of the gap between a level and the next one, where the lines
     * from the nodes to their children are drawn.
     */
    static final int RIGHT_X_WIDTH = 30;

    /**
     * The nodes of the level, top to bottom.
     */
    protected Vector nodes = new Vector();

    /**
     * The position of the level, set when it is painted.
     */
    protected Point absPos = new Point(0, 0);

    /**
     * The width of the widest node, -1 until it is computed again.
     */
    protected int preferredWidth = -1;

    public void addNode(TreeLayoutCache.TreeNodeState node) {
        nodes.addElement(node);
        // The cached width may change with the new node.
        invalidatePreferredWidth();
    }

    /**
     * The index must lie between 0 and the node count, or Vector throws.
     */
    public void insertNodeAt(TreeLayoutCache.TreeNodeState node, int index) {
        nodes.insertElementAt(node, index);
        invalidatePreferredWidth();
    }

    public void removeNode(TreeLayoutCache.TreeNodeState node) {
        // Only the first occurrence is removed; an absent node changes nothing, but the width is
        // still computed again.
        nodes.removeElement(node);
        invalidatePreferredWidth();
    }

    /**
     * @return the index of the node in the level, -1 when it is not in it.
     */
    public int getIndexOf(TreeLayoutCache.TreeNodeState node) {
        return nodes.indexOf(node);
    }

    public TreeLayoutCache.TreeNodeState getNodeAt(int index) {
        // Throws for an index outside 0 to count minus one.
        return (TreeLayoutCache.TreeNodeState) nodes.elementAt(index);
    }

    public int getNodeCount() {
        return nodes.size();
    }

    public Enumeration getNodes() {
        return nodes.elements();
    }

    /**
     * @return the node above the given one in the level, null for the first.
     */
    public TreeLayoutCache.TreeNodeState getPrevNode(TreeLayoutCache.TreeNodeState node) {
        // A node outside the level gives -1 as well, and so null.
        int index = nodes.indexOf(node);
        return index > 0 ? getNodeAt(index - 1) : null;
    }

    /**
     * @return the node below the given one in the level, null for the last.
     */
    public TreeLayoutCache.TreeNodeState getNextNode(TreeLayoutCache.TreeNodeState node) {
        int index = nodes.indexOf(node);
        // A node outside the level gives -1 and null, not the first node.
        return index >= 0 && index + 1 < nodes.size() ? getNodeAt(index + 1) : null;
    }

    /**
     * @return the width of the widest node of the level.
     */
    public int getPreferredWidth() {
        // A negative value marks the cache as stale; the loop runs only then.
        if (preferredWidth < 0) {
            // An empty level is 0 wide.
            int width = 0;
            for (int i = 0; i < nodes.size(); i++) {
                width = Math.max(width, getNodeAt(i).getPreferredWidth());
            }
            preferredWidth = width;
        }
        return preferredWidth;
    }

    /**
     * The width is computed again at the next request, after a node was
     * added, removed or resized.
     */
    public void invalidatePreferredWidth() {
        preferredWidth = -1;
    }

    /**
     * @return the width of the gap on the right of the level.
     */
    public int getRightXWidth() {
        return RIGHT_X_WIDTH;
    }

    public Point getAbsolutePosition() {
        // A copy, so a caller cannot move the level by changing the result.
        return new Point(absPos);
    }

    public void setAbsolutePosition(Point position) {
        // Copied, so later changes to the caller's point do not move the level.
        absPos = new Point(position);
    }

    /**
     * @return true when the x coordinate lies within the nodes of the level.
     */
    public boolean contains(int x) {
        // The right edge is excluded and so is the gap; at x 100 with width 80, 100 to 179 match.
        return x >= absPos.x && x < absPos.x + getPreferredWidth();
    }

    /**
     * @return the path of the node at the y coordinate, or of the node
     *         closest to it; null for an empty level.
     */
    public TreePath getNodeAtLocation(int y) {
        TreeLayoutCache.TreeNodeState closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < nodes.size(); i++) {
            TreeLayoutCache.TreeNodeState node = getNodeAt(i);
            int top = node.getAbsolutePosition().y;
            int bottom = top + node.getPreferredHeight();
            // The bottom is excluded, as in contains.
            if (y >= top && y < bottom) {
                return node.getTreePath();
            }
            // The distance to the nearest row of the node: with top 10 and height 20, y 5 gives 5
            // and y 32 gives 32 - 30 + 1 = 3.
            int distance = y < top ? top - y : y - bottom + 1;
            // The strict comparison keeps the first of equally close nodes, the upper one.
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = node;
            }
        }
        return closest == null ? null : closest.getTreePath();
    }
}
