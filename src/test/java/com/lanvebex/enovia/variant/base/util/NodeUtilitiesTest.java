/*
 * Checks the attribute helpers on product nodes. Values are written by kind (string, boolean, int,
 * octet sequence) and read with the getter of the same kind. A getter of another kind, a missing
 * attribute or a null node all give null. Writing the same name again replaces the value instead
 * of adding an entry. An XNode built from several nodes takes its name and type from the last one,
 * and clone copies deeply enough that changes to the copy never reach the original.
 */
package com.lanvebex.enovia.variant.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * The attributes of the product nodes the variant editors exchange with the server: values of each kind are read
 * back as written, a value of another kind reads as none, setting an attribute again replaces it, and copies are
 * independent of their originals.
 */
public class NodeUtilitiesTest {

    @Test
    public void attributesReadBackByKindAndAreReplacedNotDuplicated() {
        Node node = NodeUtilities.createNode("Body", "ENOVIA_SPECIFICATION");
        NodeUtilities.setStringValue(node, "DESCRIPTION", "first");
        // The second write replaces the first, so the five entries counted below are DESCRIPTION,
        // CASESENSITIVE, START_RANGE, OID and LEVEL.
        NodeUtilities.setStringValue(node, "DESCRIPTION", "second");
        NodeUtilities.setBooleanValue(node, "CASESENSITIVE", true);
        NodeUtilities.setIntValue(node, "START_RANGE", 12);
        NodeUtilities.setOctetSeqValue(node, "OID", new byte[] {1, 2, 3});
        // The blanks around the digit show that getValueAsInt trims the text before parsing " 7 "
        // into 7.
        NodeUtilities.setStringValue(node, "LEVEL", " 7 ");

        assertEquals(5, node.AttributeList.length);
        assertEquals("second", NodeUtilities.getStringValue(node, "DESCRIPTION"));
        assertEquals(Boolean.TRUE, NodeUtilities.getBooleanValue(node, "CASESENSITIVE"));
        assertEquals(Integer.valueOf(12), NodeUtilities.getIntValue(node, "START_RANGE"));
        assertArrayEquals(new byte[] {1, 2, 3}, NodeUtilities.getOctetSeqValue(node, "OID"));
        assertEquals("a number held as text", Integer.valueOf(7), NodeUtilities.getValueAsInt(node, "LEVEL"));

        // A kind mismatch gives null and no conversion: START_RANGE holds an int, so reading it as
        // a string gives null, and getValueAsInt on the text "second" gives null rather than
        // throwing.
        assertNull("another kind", NodeUtilities.getStringValue(node, "START_RANGE"));
        assertNull("another kind", NodeUtilities.getIntValue(node, "DESCRIPTION"));
        assertNull("no number", NodeUtilities.getValueAsInt(node, "DESCRIPTION"));
        assertNull("no such attribute", NodeUtilities.getBooleanValue(node, "MISSING"));
        assertNull("no node", NodeUtilities.getStringValue(null, "DESCRIPTION"));

        // Removing an attribute shrinks the list from 5 entries to 4.
        NodeUtilities.removeAttribute(node, "DESCRIPTION");
        assertNull(NodeUtilities.getStringValue(node, "DESCRIPTION"));
        assertEquals(4, node.AttributeList.length);
    }

    @Test
    public void anExpandedNodeIsNamedAfterItsLastNodeAndFindsItsNodesByType() {
        Node category = NodeUtilities.createNode("Engine", "ENOVIA_CATEGORYSPEC");
        Node spec = NodeUtilities.createNode("V8", "ENOVIA_SPECIFICATION");
        // The category comes first and the specification last, so the XNode takes V8 and
        // ENOVIA_SPECIFICATION from the specification. getNode searches the nodes by type and
        // gives null when none matches.
        XNode xnode = NodeUtilities.createXNode(new Node[] {category, spec});

        assertEquals("V8", xnode.Name);
        assertEquals("ENOVIA_SPECIFICATION", xnode.Type);
        assertEquals(category, NodeUtilities.getNode(xnode, "ENOVIA_CATEGORYSPEC"));
        assertNull(NodeUtilities.getNode(xnode, "ENOVIA_PROGRAM"));
        // Given only a type, createXNode builds an XNode whose first node has that type.
        assertEquals("UNKNOWN", NodeUtilities.createXNode("UNKNOWN").Nodes[0].Type);
    }

    @Test
    public void aCopyOfAnExpandedNodeIsIndependentOfItsOriginal() {
        Node node = NodeUtilities.createNode("Engine", "ENOVIA_CATEGORYSPEC");
        node.UUID = new byte[] {9, 9};
        NodeUtilities.setStringValue(node, "DESCRIPTION", "original");
        XNode original = NodeUtilities.createXNode(node);

        // The copy is changed in three ways: an attribute value, one byte of the UUID array, and
        // the name. The original keeping all three shows that clone does not share the UUID array
        // or the attribute list.
        XNode copy = NodeUtilities.clone(original);
        NodeUtilities.setStringValue(copy.Nodes[0], "DESCRIPTION", "changed");
        copy.Nodes[0].UUID[0] = 1;
        copy.Nodes[0].Name = "Other";

        assertNotSame(original.Nodes[0], copy.Nodes[0]);
        assertEquals("original", NodeUtilities.getStringValue(original.Nodes[0], "DESCRIPTION"));
        assertArrayEquals(new byte[] {9, 9}, original.Nodes[0].UUID);
        assertEquals("Engine", original.Nodes[0].Name);
    }
}
