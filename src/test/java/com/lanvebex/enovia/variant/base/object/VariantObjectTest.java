/*
 * Checks the base behaviour shared by the editor objects, using Cat instances built over single
 * product nodes. Equality and hash codes follow the UUID bytes and ignore the name. A clone gets
 * its own expanded node, so attribute and name changes stay on the copy. Octet sequences convert
 * to and from hexadecimal text, dates lose their milliseconds, and an IconTable answers a stored
 * icon for the closest set of state flags. Each test builds its own data, so the tests share no
 * state and may run in any order.
 */
package com.lanvebex.enovia.variant.base.object;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.junit.Test;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

/**
 * What every object of the variant editors rests on: its identity is its UUID (octet sequences compare by their
 * bytes and travel as hexadecimal text in portal URLs), a copy holds its own data, dates are kept to the second,
 * and an icon table answers the nearest icon set for a state.
 */
public class VariantObjectTest {

    /**
     * The UUID is set on the Node before createXNode wraps it, so the new Cat carries these bytes
     * as its identity.
     */
    private static Cat category(String name, byte... uuid) {
        Node node = NodeUtilities.createNode(name, "ENOVIA_CATEGORYSPEC");
        node.UUID = uuid;
        return new Cat(NodeUtilities.createXNode(node));
    }

    @Test
    public void objectsAreTheSameByTheirUuidAndTheirCopiesHoldTheirOwnData() {
        Cat engine = category("Engine", (byte) 0x0A, (byte) 0xFF);
        Cat renamed = category("Motor", (byte) 0x0A, (byte) 0xFF);
        Cat other = category("Engine", (byte) 0x0B);

        // engine and renamed differ only in their names, so equal objects and equal hash codes
        // show that the name takes no part; other differs in its UUID bytes (0x0B against 0x0A,
        // 0xFF).
        assertEquals(engine, renamed);
        assertEquals(engine.hashCode(), renamed.hashCode());
        assertFalse(engine.equals(other));
        assertEquals(new EnovOctetSeq(new byte[] {0x0A, (byte) 0xFF}), engine.getUUID());

        // clone returns Object, hence the cast. The changes made to the copy must leave engine
        // untouched, which the asserts check through its DESCRIPTION (still unset) and its
        // toString (still Engine).
        Cat copy = (Cat) engine.clone();
        copy.setAttribute("DESCRIPTION", "copied");
        copy.getNode().Name = "Changed";
        assertNotSame(engine.getXNode(), copy.getXNode());
        assertNull(engine.getStringAttribute("DESCRIPTION"));
        assertEquals("Engine", engine.toString());
    }

    @Test
    public void octetSequencesTravelAsHexadecimalText() {
        byte[] uuid = {0, 1, (byte) 0xAB, (byte) 0xFF};
        // Each byte becomes two uppercase hex digits and keeps its leading zero: 0 gives 00, 0xAB
        // gives AB.
        assertEquals("0001ABFF", EnovOctetSeq.toHexString(uuid));
        // Parsing accepts lowercase digits as well.
        assertArrayEquals(uuid, EnovOctetSeq.hexToBytes("0001abff"));
        // A null array gives empty text, two nulls count as equal, and arrays of different lengths
        // count as unequal.
        assertEquals("", EnovOctetSeq.toHexString(null));
        assertTrue(EnovOctetSeq.equal(null, null));
        assertFalse(EnovOctetSeq.equal(uuid, new byte[] {0, 1}));
        // "ABC" has an odd number of digits and "0G" holds a non-hex digit; each must throw a
        // NumberFormatException whose message names the input.
        for (String wrong : new String[] {"ABC", "0G"}) {
            try {
                EnovOctetSeq.hexToBytes(wrong);
                fail(wrong + " is no hexadecimal octet sequence");
            } catch (NumberFormatException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(wrong));
            }
        }
    }

    @Test
    public void datesAreKeptToTheSecondAndANullDateRemovesTheAttribute() {
        Node node = NodeUtilities.createNode("M1", "ENOVIA_NVALUE");
        // 1_700_000_000_999 ms is read back as 1_700_000_000_000, so the 999 ms below the second
        // are dropped.
        DateManager.setAttribute(node, "START_DATE", new Date(1_700_000_000_999L));
        assertEquals(new Date(1_700_000_000_000L), DateManager.getDateAttribute(node, "START_DATE"));
        // A null date removes the attribute rather than storing an empty value, which leaves the
        // node with no attributes.
        DateManager.setAttribute(node, "START_DATE", null);
        assertNull(DateManager.getDateAttribute(node, "START_DATE"));
        assertEquals(0, node.AttributeList.length);
    }

    @Test
    public void anIconTableAnswersTheIconOfTheNearestState() {
        Icon open = new ImageIcon();
        Icon closed = new ImageIcon();
        IconTable table = new IconTable(2);
        // With nothing stored, getIcon gives null rather than a default icon.
        assertNull("an empty table", table.getIcon(false, false, false, false, true));

        // Only two states are filled, and they differ only in the third flag; lookups for states
        // that are not stored (fifth flag set, or first flag set) get the icon of the stored state
        // that matches their other flags.
        table.setIcon(false, false, true, false, false, open);
        table.setIcon(false, false, false, false, false, closed);
        assertSame(open, table.getIcon(false, false, true, false, false));
        assertSame(closed, table.getIcon(false, false, false, false, false));
        assertSame("the small icon of a leaf falls back to the open one", open, table.getIcon(false, false, true, false, true));
        assertSame("a selected node keeps its icon", closed, table.getIcon(true, false, false, false, false));

        Icon replaced = new ImageIcon();
        // Storing into an already filled state replaces its icon.
        table.setIcon(false, false, false, false, false, replaced);
        assertSame(replaced, table.getIcon(false, false, false, false, false));
    }
}
