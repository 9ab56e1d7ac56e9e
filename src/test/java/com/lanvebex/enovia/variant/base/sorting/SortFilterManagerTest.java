package com.lanvebex.enovia.variant.base.sorting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

/**
 * The sort of the editors' trees (SortCommand): the children of a node are reordered in place by a sequence of
 * filters, the first one first; each later filter only orders the runs the earlier ones find equal, a node without
 * the attribute comes first, a descending filter reverses its order, and a moved node keeps its expanded children.
 */
public class SortFilterManagerTest {

    private static Cat category(String name, String description, int uuid) {
        Node node = NodeUtilities.createNode(name, "ENOVIA_CATEGORYSPEC");
        // Distinct uuids, so no two nodes are equal as objects.
        node.UUID = new byte[] {(byte) uuid};
        if (description != null) {
            NodeUtilities.setStringValue(node, "DESCRIPTION", description);
        }
        return new Cat(NodeUtilities.createXNode(node));
    }

    private static List<String> names(DefaultMutableTreeNode parent) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            names.add(parent.getChildAt(i).toString());
        }
        return names;
    }

    @Test
    public void sortsByEachFilterInTurnAndKeepsExpandedChildren() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        root.add(category("wheel", "chassis", 1));
        root.add(category("engine", "drive", 2));
        Cat axle = category("axle", "chassis", 3);
        root.add(axle);
        root.add(category("misc", null, 4));
        // "CHASSIS" sorts with "chassis", so descriptions compare without case.
        root.add(category("Brake", "CHASSIS", 5));
        axle.add(category("bolt", null, 6));
        JTree tree = new JTree(new DefaultTreeModel(root));
        // Expanded before the sort, so the check after it shows the move kept the expansion.
        tree.expandPath(new TreePath(axle.getPath()));

        // DESCRIPTION ascending first, then NAME descending within runs of equal description.
        SortFilter[] filters = {new SortFilter("DESCRIPTION", true), new SortFilter(EnoviaSortFilterModel.NAME, false)};
        SortFilterManager.applyFilters(filters, new TreeNodeList(tree, root), new XNodeTreeComparator());

        // misc has no description and comes first. The chassis run (wheel, axle, Brake) then goes
        // by name descending ignoring case: wheel, Brake, axle. Then drive.
        assertEquals(List.of("misc", "wheel", "Brake", "axle", "engine"), names(root));
        assertTrue("the moved node stays expanded", tree.isExpanded(new TreePath(axle.getPath())));

        SortFilterManager.applyFilters(new SortFilter[] {new SortFilter(EnoviaSortFilterModel.NAME, true)},
                new TreeNodeList(tree, root), new XNodeTreeComparator());
        // A single name filter orders all children ignoring case, so "Brake" falls between "axle"
        // and "engine".
        assertEquals(List.of("axle", "Brake", "engine", "misc", "wheel"), names(root));
    }
}
