/*
 * Exercises RulesFactory and RulesModel without a display. Rules are built from a type name, a
 * type tag or a rule XNode, are placed under their type's root by insertRuleObject, and are
 * expanded by expandChildren. The rule helper builds one-node XNodes whose UUID is what the
 * model's duplicate check compares and whose child count decides whether the factory adds a
 * placeholder child. Calls that have to reach the server are expected to throw an exception that
 * names the missing server.
 */
package com.lanvebex.enovia.variant.rules.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.lanvebex.enovia.variant.base.object.HolderNode;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.rules.object.InclRule;
import com.lanvebex.enovia.variant.rules.object.OrExp;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.object.RuleTypeRoot;
import com.lanvebex.enovia.variant.rules.object.RulesFactory;
import com.lanvebex.enovia.variant.rules.object.RulesProperties;
import com.lanvebex.enovia.variant.rules.object.SpecRule;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * The rules model the rules editor rests on: rules are made by type (or type tag) and refused for other types, a
 * rule found by a search goes under the root of its type once (a second time is reported), the children of an
 * expression rule are never loaded, and what needs the server fails with the stand-in's message.
 */
public class RulesModelTest {

    /**
     * The UUID is two bytes, the given byte followed by 42, so rules built here differ by their
     * first byte; children is set as the node's ChildrenCount.
     */
    private static XNode rule(String type, String name, byte uuid, int children) {
        Node node = NodeUtilities.createNode(name, type);
        node.UUID = new byte[] {uuid, 42};
        node.ChildrenCount = children;
        return NodeUtilities.createXNode(node);
    }

    @Test
    public void rulesAreMadeByTypeOrTagAndRefusedForOtherTypes() throws Exception {
        assertTrue(RulesFactory.create("ENOVIA_INCLUSIONSPEC") instanceof InclRule);
        assertTrue(RulesFactory.create(RulesProperties.SPECRULETAG) instanceof SpecRule);
        assertTrue(RulesFactory.create("ENOVIA_OREXP") instanceof OrExp);
        Rule withChildren = RulesFactory.create(rule("ENOVIA_INCLUSIONSPEC", "With specs", (byte) 1, 2));
        // A ChildrenCount of 2 gives a rule whose first child is a HolderNode instead of its real
        // specifications.
        assertTrue("its specifications load when it expands", withChildren.getChildAt(0) instanceof HolderNode);
        try {
            // A category specification is refused by the string form, and a program node is
            // refused by the XNode form, both with the same message pattern naming the type.
            RulesFactory.create("ENOVIA_CATEGORYSPEC");
            fail("no rule");
        } catch (RulesException e) {
            assertEquals("Type ENOVIA_CATEGORYSPEC is not valid here", e.getMessage());
        }
        try {
            RulesFactory.create(rule("ENOVIA_PROGRAM", "P", (byte) 2, 0));
            fail("no rule");
        } catch (RulesException e) {
            assertEquals("Type ENOVIA_PROGRAM is not valid here", e.getMessage());
        }
    }

    @Test
    public void aSearchedRuleGoesUnderItsTypeOnce() throws Exception {
        RulesModel model = new RulesModel();
        RuleTypeRoot inclusions = model.getTypeRoot("ENOVIA_INCLUSIONSPEC");
        assertEquals(RulesProperties.INCLRULETAG, inclusions.getType());

        XNode found = rule("ENOVIA_INCLUSIONSPEC", "Needs airbag", (byte) 3, 0);
        // insertRuleObject returns 0 for a first insertion and 1 when a rule with the same UUID is
        // already under its type, even under another name; the first name is the one kept.
        assertEquals(0, model.insertRuleObject(found));
        assertEquals(1, model.insertRuleObject(rule("ENOVIA_INCLUSIONSPEC", "Same rule renamed", (byte) 3, 0)));
        assertEquals(1, inclusions.getChildCount());
        assertEquals("Needs airbag", inclusions.getChildAt(0).toString());
        // Inserting an inclusion rule leaves the expression type's root untouched.
        assertEquals(0, model.getTypeRoot("ENOVIA_EXPRESSIONSPEC").getChildCount());

        SpecRule expression = (SpecRule) RulesFactory.create(rule("ENOVIA_EXPRESSIONSPEC", "E", (byte) 4, 1));
        // This expression rule reports one child, yet expanding it adds nothing and does not reach
        // the server.
        model.expandChildren(expression);
        assertEquals(0, expression.getChildCount());
        // The condition is kept exactly as the text given, with its spaces, brackets and operators
        // unchanged.
        expression.setCondition("<Engine|V8> AND NOT <Body|Cabrio>");
        assertEquals("<Engine|V8> AND NOT <Body|Cabrio>", expression.getCondition());
    }

    @Test
    public void whatNeedsTheServerFailsWithTheStandInMessage() {
        RulesModel model = new RulesModel();
        try {
            // The failure must be a RulesException whose message names the EDV_getList request.
            model.search(NodeUtilities.createXNode("ENOVIA_INCLUSIONSPEC"));
            fail("the search needs the VPM server");
        } catch (Exception e) {
            assertTrue(e instanceof RulesException);
            assertTrue(e.getMessage(), e.getMessage().contains("'EDV_getList' needs the VPM server"));
        }
        InclRule inclusion = new InclRule();
        // A HolderNode added by hand makes the inclusion rule look as if its specifications are
        // not loaded yet, so expandChildren goes to the server and fails.
        inclusion.add(new HolderNode());
        try {
            model.expandChildren(inclusion);
            fail("the specifications of an inclusion rule come from the server");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("needs the VPM server"));
        }
    }
}
