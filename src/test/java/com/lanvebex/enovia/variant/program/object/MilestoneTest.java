/*
 * Builds milestone XNodes from a value node that may hold START_DATE, START_RANGE, both or
 * neither, followed by a milestone node named M1. Milestone.verify accepts a date alone or a range
 * of zero or more alone, and refuses every other mix with a fixed message. A further test checks
 * the query that ProgramSearch builds for a product.
 */
package com.lanvebex.enovia.variant.program.object;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;

import org.junit.Test;

import com.lanvebex.enovia.variant.base.object.DateManager;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * A milestone starts either at a date or after a range that is not negative, which is checked before a milestone is
 * created or modified; the programs of a product are searched by the product's UUID.
 */
public class MilestoneTest {

    /**
     * A null argument leaves that attribute off the value node, so milestone(null, null) gives a
     * value node with neither start; the value node is placed first and the milestone node second.
     */
    private static XNode milestone(Date date, Integer range) {
        Node value = NodeUtilities.createNode("", "ENOVIA_NVALUE");
        if (date != null) {
            DateManager.setAttribute(value, "START_DATE", date);
        }
        if (range != null) {
            NodeUtilities.setIntValue(value, "START_RANGE", range.intValue());
        }
        return NodeUtilities.createXNode(new Node[] {value, NodeUtilities.createNode("M1", "ENOVIA_MILESTONE")});
    }

    /**
     * Passes only when verify throws ProgramException with exactly this message; if verify returns
     * normally, the test fails with the expected message as its text.
     */
    private static void refused(XNode xnode, String message) {
        try {
            Milestone.verify(xnode);
            fail(message);
        } catch (ProgramException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void aMilestoneStartsAtADateOrAfterARangeNotBoth() throws Exception {
        Milestone.verify(milestone(new Date(), null));
        // A range of 0 is accepted, so only ranges below zero are refused.
        Milestone.verify(milestone(null, 0));
        String startRule = "A milestone starts either at a date or after a range, not both and not neither";
        refused(milestone(new Date(), 3), startRule);
        refused(milestone(null, null), startRule);
        // The refused range is written into the message, which is why -1 appears in the expected
        // text.
        refused(milestone(null, -1), "The start range -1 of a milestone must not be negative");

        // 86_400_000 ms is one day after the epoch, and the constructor gives that START_DATE back
        // as an equal Date.
        Milestone byDate = new Milestone(milestone(new Date(86_400_000L), null));
        assertEquals(new Date(86_400_000L), byDate.getStartDate());
    }

    @Test
    public void theProgramsOfAProductAreSearchedByItsUuid() {
        Node product = NodeUtilities.createNode("Car", "ENOVIA_VPMProductClass");
        // A two-byte UUID is enough to show that the product's UUID is copied unchanged into the
        // query.
        product.UUID = new byte[] {4, 2};
        XNode query = ProgramSearch.createSearchXNode(new ProgramProduct(product));
        // The query's first node carries the search type and a CASESENSITIVE flag set to true; the
        // product's UUID is put in the second node as PRODUCT_UUID.
        assertEquals("ENOVIA_PROGRAMSEARCH", query.Nodes[0].Type);
        assertArrayEquals(new byte[] {4, 2}, NodeUtilities.getOctetSeqValue(query.Nodes[1], "PRODUCT_UUID"));
        assertTrue(NodeUtilities.getBooleanValue(query.Nodes[0], "CASESENSITIVE"));
    }
}
