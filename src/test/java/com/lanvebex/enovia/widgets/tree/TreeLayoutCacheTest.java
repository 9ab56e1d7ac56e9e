/*
 * Builds small Swing trees of DefaultMutableTreeNode and checks how TreeLayoutCache lays them out
 * level by level after expand, collapse and insert events. The cache helper sizes every node W by
 * H through a NodeDimensions callback, sets the node height and root visibility, and sets the
 * model last. Tests read the layout through getLevelAt(depth), whose TreeLevel lists nodes in
 * order with their absolute positions.
 */
package com.lanvebex.enovia.widgets.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.event.TreeModelEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The level-by-level layout behind the tree screens: children of one parent sit SIBLING_GAP apart, children of
 * different parents NON_SIBLING_GAP apart, in model order; children of a later parent go after those of an
 * earlier one; collapsing takes the children out of the
 * level below.
 */
public class TreeLayoutCacheTest {

    /**
     * Every node is 40 wide and 10 high, so the vertical distance between nodes in one level is H
     * plus a gap.
     */
    private static final int W = 40, H = 10;

    /**
     * Appends the children in argument order, which becomes their order in the model.
     */
    private static DefaultMutableTreeNode node(String name, DefaultMutableTreeNode... kids) {
        DefaultMutableTreeNode n = new DefaultMutableTreeNode(name);
        for (DefaultMutableTreeNode k : kids) {
            n.add(k);
        }
        return n;
    }

    /** A cache of the model whose nodes are all W by H. */
    private static TreeLayoutCache cache(DefaultTreeModel model, boolean rootVisible) {
        TreeLayoutCache cache = new TreeLayoutCache();
        // The callback returns the same size whatever the node, path or expanded state, so only
        // the gaps decide the spacing.
        cache.setNodeDimensions(new TreeLayoutCache.NodeDimensions() {
            @Override
            public Dimension getNodeDimensions(Object value, TreePath path, boolean expanded, Dimension size) {
                return new Dimension(W, H);
            }
        });
        cache.setNodeHeight(H);
        cache.setRootVisible(rootVisible);
        cache.setModel(model);
        return cache;
    }

    @Test
    public void levelsKeepOrderAndGaps() {
        DefaultMutableTreeNode a1 = node("a1"), a2 = node("a2"), b1 = node("b1");
        DefaultMutableTreeNode a = node("a", a1, a2), b = node("b", b1);
        DefaultMutableTreeNode root = node("root", a, b);
        TreeLayoutCache cache = cache(new DefaultTreeModel(root), true);
        TreePath rootPath = new TreePath(root);
        // The root has to be expanded for its children a and b to be laid out in a level of their
        // own.
        cache.setExpandedState(rootPath, true);
        // expanding b before a: a's children must still come first in the level below
        cache.setExpandedState(rootPath.pathByAddingChild(b), true);
        cache.setExpandedState(rootPath.pathByAddingChild(a), true);
        assertTrue(cache.isExpanded(rootPath.pathByAddingChild(a)));
        // Three levels: the visible root, then a and b, then the grandchildren a1, a2 and b1.
        assertEquals(3, cache.getLevelCount());

        TreeLevel third = cache.getLevelAt(2);
        assertEquals(3, third.getNodeCount());
        assertEquals("a1", third.getNodeAt(0).getUserObject().toString());
        assertEquals("a2", third.getNodeAt(1).getUserObject().toString());
        assertEquals("b1", third.getNodeAt(2).getUserObject().toString());
        Point p1 = third.getNodeAt(0).getAbsolutePosition();
        Point p2 = third.getNodeAt(1).getAbsolutePosition();
        Point p3 = third.getNodeAt(2).getAbsolutePosition();
        // a1 and a2 share a parent and sit exactly one node height plus SIBLING_GAP apart; b1 has
        // another parent, and the test allows more than H plus NON_SIBLING_GAP above it.
        assertEquals(H + TreeLayoutCache.SIBLING_GAP, p2.y - p1.y);
        assertTrue(p3.y - p2.y >= H + TreeLayoutCache.NON_SIBLING_GAP);

        // the tree is as high as its lowest node's top plus one node
        assertEquals(p3.y + H, cache.getPreferredHeight());

        // Collapsing a removes a1 and a2 from level 2, leaving b1 alone at index 0.
        cache.setExpandedState(rootPath.pathByAddingChild(a), false);
        assertFalse(cache.isExpanded(rootPath.pathByAddingChild(a)));
        assertEquals(1, cache.getLevelAt(2).getNodeCount());
        assertEquals("b1", cache.getLevelAt(2).getNodeAt(0).getUserObject().toString());
    }

    @Test
    public void aChildInsertedUnderAHiddenRootJoinsTheFirstLevel() {
        // The root is hidden, so level 0 holds the root's children and not the root.
        DefaultMutableTreeNode a = node("a", node("a1"));
        DefaultMutableTreeNode root = node("root", a);
        DefaultTreeModel model = new DefaultTreeModel(root);
        TreeLayoutCache cache = cache(model, false);
        cache.setExpandedState(new TreePath(root).pathByAddingChild(a), true);

        DefaultMutableTreeNode b = node("b");
        root.add(b);
        // DefaultMutableTreeNode.add fires no model event, so the insertion is reported by hand,
        // with index 1 matching b's place after root.add.
        cache.treeNodesInserted(new TreeModelEvent(model, new TreePath(root), new int[] {1}, new Object[] {b}));

        // Level 0 now holds a and b, with b last as at child index 1.
        assertEquals(2, cache.getLevelAt(0).getNodeCount());
        assertEquals("b", cache.getLevelAt(0).getNodeAt(1).getUserObject().toString());
    }

    @Test
    public void aNodeExpandedAfterAnExpandedEmptyFolderLaysOutItsChildren() {
        // Built with allowsChildren true and no children; because the model is created to ask
        // allowsChildren, this node counts as a folder, not a leaf, and can be expanded.
        DefaultMutableTreeNode empty = new DefaultMutableTreeNode("empty", true);
        DefaultMutableTreeNode b = node("b", node("b1"));
        DefaultMutableTreeNode root = node("root", empty, b);
        TreeLayoutCache cache = cache(new DefaultTreeModel(root, true), true);
        TreePath rootPath = new TreePath(root);
        cache.setExpandedState(rootPath, true);
        cache.setExpandedState(rootPath.pathByAddingChild(empty), true);
        // b is expanded after the empty folder, whose expansion adds nothing to level 2, and b1
        // must still appear there.
        cache.setExpandedState(rootPath.pathByAddingChild(b), true);

        assertEquals(1, cache.getLevelAt(2).getNodeCount());
        assertEquals("b1", cache.getLevelAt(2).getNodeAt(0).getUserObject().toString());
    }
}
