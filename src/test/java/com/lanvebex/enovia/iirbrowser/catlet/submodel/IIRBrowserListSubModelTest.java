/*
 * Builds EnovigatorNode trees and feeds them to IIRBrowserListSubModel as new-selection events,
 * then reads the result through a JTable built on the model. The node helper fills a Node with a
 * type, a name and attribute pairs. The expanded helper hangs each item under its own CONNECTION
 * node below an expanded item instance. The test selects two instances in turn and expects the
 * table to show the second one's rows and columns.
 */
package com.lanvebex.enovia.iirbrowser.catlet.submodel;

import static org.junit.Assert.assertEquals;

import javax.swing.JTable;

import org.junit.Test;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;

/**
 * The impact browser's list of the selected item instance's children: a table shown over it follows each new
 * selection, with the new node's rows and columns.
 */
public class IIRBrowserListSubModelTest {

    /**
     * Attributes come as name, value pairs; with an odd count the loop reads attributes[i + 1]
     * past the end and throws ArrayIndexOutOfBoundsException.
     */
    private static EnovigatorNode node(String type, String name, String... attributes) {
        Node node = new Node();
        node.Type = type;
        node.Name = name;
        // UUID and Ref are filled with placeholder bytes, and DerivedType with an empty string.
        node.UUID = new byte[] {1};
        node.Ref = new byte[0];
        node.DerivedType = "";
        // The attribute array holds one entry per pair; for example, four strings make two
        // attributes.
        node.AttributeList = new ProductAttribute[attributes.length / 2];
        for (int i = 0; i < attributes.length; i += 2) {
            node.AttributeList[i / 2] = new ProductAttribute(attributes[i], VpmUtilities.convertStringToAny(attributes[i + 1]));
        }
        return new EnovigatorNode(node);
    }

    /** An expanded item instance with one child per item, each item under its own connection. */
    private static EnovigatorNode expanded(String name, EnovigatorNode... items) {
        EnovigatorNode instance = node("ENOVIA_VPMItemInstance", name);
        for (EnovigatorNode item : items) {
            // Each connection is named "link to " plus the item's name, so the connection's name
            // can be checked in the table.
            EnovigatorNode connection = node("CONNECTION", "link to " + item.getName());
            connection.add(item);
            instance.add(connection);
        }
        // The instance is marked as expanded, as an instance whose children are already loaded.
        instance.setExpanded(true);
        return instance;
    }

    private static void select(IIRBrowserListSubModel model, EnovigatorNode node) {
        // The model is both the source of the event and the receiver, and the selected node is
        // passed as its last argument.
        model.handleEnovCATletEvent(new EnovCATletEvent(model, EnovCATletEvent.NEW_SELECTION, null, node));
    }

    @Test
    public void tableFollowsEachSelectedInstance() {
        IIRBrowserListSubModel model = new IIRBrowserListSubModel();
        // JTable's column count comes from its own column model, which follows the table model
        // only when the model fires a structure change, so these asserts also check that each
        // selection fires one.
        JTable table = new JTable(model);

        select(model, expanded("Shaft", node("ENOVIA_VPMItemInstance", "Bolt", "Owner", "alice")));
        // One child with one attribute gives two columns, one attribute plus the connection, and
        // one row.
        assertEquals(2, table.getColumnCount());
        assertEquals(1, table.getRowCount());

        select(model, expanded("Frame",
                node("ENOVIA_VPMItemInstance", "Nut", "Owner", "bob", "Revision", "B"),
                node("ENOVIA_VPMItemInstance", "Pin", "Owner", "carol", "Revision", "C")));
        // Two children with two attributes each give three columns, two attributes plus the
        // connection, and two rows, one per child.
        assertEquals(3, table.getColumnCount());
        assertEquals(2, table.getRowCount());
        assertEquals("Revision", table.getColumnName(1));
        assertEquals("C", table.getValueAt(1, 1));
        // Row 1 is the second child, so its last column shows that child's connection name.
        assertEquals("link to Pin", table.getValueAt(1, 2));
    }
}
