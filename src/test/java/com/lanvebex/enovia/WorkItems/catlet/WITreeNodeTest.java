/*
 * Checks that deleteAttribute removes every entry with the given name, even a name added twice,
 * and leaves the other attributes in place. On a node without attributes it leaves an empty list,
 * not null.
 */
package com.lanvebex.enovia.WorkItems.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Removing attributes from a work item tree node. */
public class WITreeNodeTest {

    @Test
    public void deletingANameAddedTwiceKeepsOnlyTheOtherAttributes() {
        WITreeNode node = new WITreeNode("ENOVIA_AFLAction");
        node.addNewAttribute("V_name", "first");
        node.addNewAttribute("V_status", "open");
        node.addNewAttribute("V_name", "second");

        node.deleteAttribute("V_name");

        assertEquals(1, node.getNode().AttributeList.length);
        assertEquals("V_status", node.getNode().AttributeList[0].Name);
        // A name that was never added gives null from getAttr.
        assertNull(node.getAttr("V_owner"));
    }

    @Test
    public void deletingFromANodeWithoutAttributesLeavesItEmpty() {
        WITreeNode node = new WITreeNode("ENOVIA_AFLAction");

        node.deleteAttribute("V_name");

        assertEquals(0, node.getNode().AttributeList.length);
    }
}
