/*
 * Runs against the TestCommonRulesEditor returned by getInstance, whose rules and attachments are
 * shared by all the tests here. Each test therefore uses its own identifiers and checks with
 * contains wherever other rules may already be listed. Rules go in through addList, are listed by
 * getList with a one-node type query, and are removed by deleteList. attachList and detachList
 * link a rule, given first, to product XNodes taken from getRoots and getChildren, and
 * getAttachList reads the links back. Errors are RuntimeExceptions whose messages are checked word
 * for word.
 */
package com.lanvebex.enovia.variant.testServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * The rules server of the editors' test mode: rules are listed, added (an identifier is required) and deleted by
 * type; a rule attached to products lists only the top-most attached product of each branch; categories are found
 * by the text before the first "*" of the criterion; unknown requests fail.
 */
public class TestCommonRulesEditorTest {

    /**
     * Each test object asks getInstance, so a rule added by one test can still be listed by
     * another; this is why the identifiers differ from test to test.
     */
    private final TestCommonRulesEditor server = TestCommonRulesEditor.getInstance();

    private static XNode query(String type) {
        return NodeUtilities.createXNode(type);
    }

    private static XNode newRule(String type, String id) {
        Node node = NodeUtilities.createNode("", type);
        NodeUtilities.setStringValue(node, "ID", id);
        NodeUtilities.setStringValue(node, "DESCRIPTION", "made by " + id);
        return NodeUtilities.createXNode(node);
    }

    /**
     * The name is read from the last node of each XNode, so an XNode with several nodes still
     * yields the name of its final node.
     */
    private static List<String> names(XNode[] nodes) {
        List<String> names = new ArrayList<>();
        for (XNode node : nodes) {
            names.add(node.Nodes[node.Nodes.length - 1].Name);
        }
        return names;
    }

    @Test
    public void rulesAreListedAddedAndDeletedByType() throws Exception {
        // addList returns the stored rules in the order given; the returned rule keeps the
        // DESCRIPTION that was supplied and is later passed back to deleteList.
        XNode added = server.addList(new XNode[] {newRule("ENOVIA_EXPRESSIONSPEC", "expr-add-delete")})[0];
        assertEquals("made by expr-add-delete", NodeUtilities.getStringValue(added.Nodes[0], "DESCRIPTION"));
        assertTrue(names(server.getList(new XNode[] {query("ENOVIA_EXPRESSIONSPEC")})).contains("expr-add-delete"));
        // "Inclusion [4]" is already held by the server before any rule is added here.
        assertTrue(names(server.getList(new XNode[] {query("ENOVIA_INCLUSIONSPEC")})).contains("Inclusion [4]"));

        server.deleteList(new XNode[] {added});
        assertTrue(!names(server.getList(new XNode[] {query("ENOVIA_EXPRESSIONSPEC")})).contains("expr-add-delete"));
        try {
            // Deleting the same rule a second time fails with the not-found message.
            server.deleteList(new XNode[] {added});
            fail("already deleted");
        } catch (RuntimeException e) {
            assertEquals("ERROR! object not found", e.getMessage());
        }
        try {
            // A bare query node carries no ID, so adding it is refused with the missing-field
            // message.
            server.addList(new XNode[] {query("ENOVIA_PACKAGE")});
            fail("no identifier");
        } catch (RuntimeException e) {
            assertEquals("ERROR! missing required field: ID", e.getMessage());
        }
        try {
            // Category specifications are not a type that getList lists, so the query is refused
            // as an unknown type.
            server.getList(new XNode[] {query("ENOVIA_CATEGORYSPEC")});
            fail("no rule type");
        } catch (RuntimeException e) {
            assertEquals("ERROR! unknown query type: ENOVIA_CATEGORYSPEC", e.getMessage());
        }
    }

    @Test
    public void anAttachedRuleListsTheTopMostAttachedProductOfEachBranch() throws Exception {
        XNode rule = server.addList(new XNode[] {newRule("ENOVIA_INCLUSIONSPEC", "incl-attach")})[0];
        XNode[] roots = server.getRoots();
        // Roots 1 and 3 are PC01 and PC03, and PRC02 is the first child of PC01, as the names
        // listed below show.
        XNode pc01 = roots[1];
        XNode pc03 = roots[3];
        XNode prc02 = server.getChildren(pc01.Nodes[0])[0];
        // The rule comes first in the sequence and each XNode after it is a product to attach;
        // PRC02 lies under PC01, so it is attached below a product that is also attached.
        server.attachList(new XNode[] {rule, pc01, prc02, pc03});

        // PRC02 is left out of the first list because PC01 above it is attached; giving a product
        // after the rule lists the attached children of that product instead.
        assertEquals(List.of("PC01", "PC03"), names(server.getAttachList(new XNode[] {rule})));
        assertEquals("the attached children of a product", List.of("PRC02"),
                names(server.getAttachList(new XNode[] {rule, pc01})));

        server.detachList(new XNode[] {rule, pc01});
        // Detaching PC01 uncovers PRC02, which now heads its branch and is listed before PC03.
        assertEquals(List.of("PRC02", "PC03"), names(server.getAttachList(new XNode[] {rule})));
        try {
            // A sequence holding no rule is refused, even though it holds a product.
            server.attachList(new XNode[] {pc01});
            fail("no rule");
        } catch (RuntimeException e) {
            assertEquals("ERROR! no rules found in input sequence!", e.getMessage());
        }
    }

    @Test
    public void categoriesAreFoundByTheTextBeforeTheFirstStar() throws Exception {
        Node criterion = NodeUtilities.createNode("", "ENOVIA_CATEGORYSPEC");
        // Only the text before the first "*" of the ID is matched, and the single category found
        // is CatObject[3].
        NodeUtilities.setStringValue(criterion, "ID", " Object[3]*x");
        XNode[] found = server.getCategoryList(new XNode[] {NodeUtilities.createXNode(criterion)});
        assertEquals(List.of("CatObject[3]"), names(found));

        XNode[] specs = server.getSpecificationList(found[0]);
        // Category 3 gives 5 specifications, numbered from Spec[0] to Spec[4].
        assertEquals("category n has n+2 specifications", 5, specs.length);
        assertArrayEquals(new String[] {"Spec[0]", "Spec[4]"},
                new String[] {names(specs).get(0), names(specs).get(4)});
    }
}
