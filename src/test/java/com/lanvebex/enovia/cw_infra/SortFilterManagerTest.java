package com.lanvebex.enovia.cw_infra;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

/**
 * Sorting a tree node's children level by level, as the tree views sort their nodes.
 */
public class SortFilterManagerTest {

    /** Children are "kind:name"; the filter attribute 0 is the kind, 1 the name. */
    static class PartComparator extends CMDefaultComparator {
        private int field;

        public void setFilter(SortFilter filter) {
            setAscending(filter.isAscending());
            field = (Integer) filter.getAttribute();
        }

        public int compare(Object obj1, Object obj2) {
            if (obj1 == null || obj2 == null) {
                return obj1 == obj2 ? 0 : (obj1 == null ? -1 : 1);
            }
            String a = value(obj1);
            String b = value(obj2);
            return ascending ? a.compareTo(b) : b.compareTo(a);
        }

        private String value(Object node) {
            return ((String) ((DefaultMutableTreeNode) node).getUserObject()).split(":")[field];
        }
    }

    @Test(timeout = 10000)
    public void childrenAreSortedByKindThenByNameDescending() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        for (String child : new String[] {"b:x", "a:k", "b:z", "a:m", "c:q", "a:l", "b:y"}) {
            root.add(new DefaultMutableTreeNode(child));
        }
        JTree tree = new JTree(new DefaultTreeModel(root));

        SortFilterManager.applyFilters(
            new SortFilter[] {new SortFilter(0, true), new SortFilter(1, false)},
            new CMTreeNodeList(tree, root), new PartComparator());

        List<Object> order = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            order.add(((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject());
        }
        assertEquals(List.of("a:m", "a:l", "a:k", "b:z", "b:y", "b:x", "c:q"), order);
    }
}
