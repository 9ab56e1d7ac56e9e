/*
 * Checks how CategoryFactory turns server XNodes into editor objects, and how links, legacy
 * product nodes and searches carry their data. The factory picks the class from the node type,
 * gives a category with a nonzero ChildrenCount a HolderNode child, gives a variability space two
 * named children, and throws CategoryException for other types. CatAttachment keeps its link type
 * as a code that can be set from a display name, and it refuses names from the specification link
 * family. CategorySearch writes its criteria straight into the query node it exposes.
 */
package com.lanvebex.enovia.variant.category.object;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.beans.PropertyVetoException;

import org.junit.Test;

import com.lanvebex.enovia.variant.base.object.EnovOctetSeq;
import com.lanvebex.enovia.variant.base.object.HolderNode;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.model.CategoryException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * The objects the category editor builds from the server's nodes: the factory's choice by type (and its refusal of
 * other types), the links of products to categories and specifications by type and by the names the user picks,
 * and the criteria of a category search.
 */
public class CategoryObjectTest {

    /**
     * ChildrenCount is set on the Node only, giving the count of children the server holds without
     * any child nodes attached.
     */
    private static XNode xnode(String type, int children) {
        Node node = NodeUtilities.createNode("N-" + type, type);
        node.ChildrenCount = children;
        return NodeUtilities.createXNode(node);
    }

    @Test
    public void theFactoryBuildsEachTypeAndRefusesOthers() throws Exception {
        CatEdObject cat = CategoryFactory.createCatEdObject(xnode("ENOVIA_CATEGORYSPEC", 3));
        assertTrue(cat instanceof Cat);
        // With ChildrenCount 3 the first child is a HolderNode; with 0 the category has no
        // children at all.
        assertTrue("a category with children can be expanded before they load", cat.getChildAt(0) instanceof HolderNode);
        assertEquals(0, CategoryFactory.createCatEdObject(xnode("ENOVIA_CATEGORYSPEC", 0)).getChildCount());
        assertTrue(CategoryFactory.createCatEdObject(xnode("ENOVIA_SPECIFICATION", 0)) instanceof Spec);
        // A space with a count of 2 gets two children, Modifications and then Configuration
        // Handlers, in that order.
        VarSpace space = (VarSpace) CategoryFactory.createCatEdObject(xnode("ENOVIA_VARIABILITY_SPACE", 2));
        assertEquals("Modifications", space.getChildAt(0).toString());
        assertEquals("Configuration Handlers", space.getChildAt(1).toString());
        // ENOVIA_PROGRAM is not among the types the factory builds, so it throws, and the message
        // names the type.
        try {
            CategoryFactory.createCatEdObject(xnode("ENOVIA_PROGRAM", 0));
            fail("no category editor object");
        } catch (CategoryException e) {
            assertEquals("Type ENOVIA_PROGRAM is not valid here", e.getMessage());
        }
    }

    @Test
    public void aLegacyProductNodeBecomesAProductClassOrRootClass() {
        // A legacy VARIANT node carries its data in attributes: TYPE 0 yields a PRC, ID becomes
        // the product's name, and the OID bytes become the UUID of its node.
        Node variant = NodeUtilities.createNode("", "VARIANT");
        NodeUtilities.setIntValue(variant, "TYPE", 0);
        NodeUtilities.setOctetSeqValue(variant, "OID", new byte[] {7, 7});
        NodeUtilities.setStringValue(variant, "ID", "Car");
        Prod prod = CategoryFactory.createProd(NodeUtilities.createXNode(variant));
        assertTrue(prod instanceof PRC);
        assertEquals("Car", prod.getName());
        assertArrayEquals(new byte[] {7, 7}, prod.getNode().UUID);

        // Without a TYPE attribute, createProd gives null rather than throwing.
        Node untyped = NodeUtilities.createNode("", "VARIANT");
        assertNull("a legacy node of no type is no product", CategoryFactory.createProd(NodeUtilities.createXNode(untyped)));
    }

    @Test
    public void linksChangeTypeByTheNameTheUserPicksAndRefuseOthers() throws Exception {
        // The link starts with the code NOTMANDATORYCAT and UUID {1}. isCatType and isSpecType
        // classify codes on their own: TYPEDEFINEDCAT is a category code, ATTACHSPEC is not, and
        // ATTACHSPECLOCK is a specification code. objectEquals matches a fresh EnovOctetSeq
        // holding the same bytes.
        CatAttachment link = new CatAttachment(null, new EnovOctetSeq(new byte[] {1}), "NOTMANDATORYCAT");
        assertTrue(CatAttachment.isCatType("TYPEDEFINEDCAT"));
        assertFalse(CatAttachment.isCatType("ATTACHSPEC"));
        assertTrue(CatAttachment.isSpecType("ATTACHSPECLOCK"));
        assertTrue(link.objectEquals(new EnovOctetSeq(new byte[] {1})));

        // The display name Mandatory sets the code MANDATORYCAT, and the name from
        // getDetachCatType sets a detach code.
        link.setTypeByName("Mandatory");
        assertEquals("MANDATORYCAT", link.getType());
        assertTrue(link.isMandatory());
        link.setTypeByName(CatAttachment.getDetachCatType());
        assertTrue(link.isDetach());
        // Available is a specification link name, so a PropertyVetoException is thrown, and the
        // type stays DETACHCAT; a refused name changes nothing.
        try {
            link.setTypeByName("Available");
            fail("a specification link type is no category link type");
        } catch (PropertyVetoException e) {
            assertEquals("DETACHCAT", link.getType());
        }
        // A specification link marked not available is a detach link and shows as "Not available".
        // The category names come in the order mandatory, not mandatory, detached.
        assertTrue(CatAttachment.createSpecNotAvail().isDetach());
        assertEquals("Not available", CatAttachment.createSpecNotAvail().toString());
        assertArrayEquals(new String[] {"Mandatory", "Not mandatory", "Detached"}, CatAttachment.getCatTypeNames());
    }

    @Test
    public void aSearchKeepsItsCriteriaOnTheQueryNode() {
        // A new search has an empty category filter, no mutual exclusion filter, and is not case
        // sensitive.
        CategorySearch search = new CategorySearch();
        assertEquals("", search.getCategoryFilter());
        assertNull("no mutual exclusion filter", search.getMutexFilter());
        assertFalse(search.getCaseSensitive());

        search.setCategoryFilter("ENG*");
        search.setMutexFilter("Yes");
        search.setCategoryTypeFilter("Marketing");
        search.setCaseSensitive(true);
        // The asserts that follow read this same query after further setters, so the search writes
        // into this node rather than into a copy.
        Node query = search.getXNode().Nodes[0];
        assertEquals("ENOVIA_CATEGORYSPEC", query.Type);
        assertEquals("ENG*", NodeUtilities.getStringValue(query, "ID"));
        // Yes is stored as "1" under SPECEXCLU and read back as Boolean.TRUE.
        assertEquals("1", NodeUtilities.getStringValue(query, "SPECEXCLU"));
        assertEquals(Boolean.TRUE, search.getMutexFilter());
        assertEquals("Marketing", search.getCategoryTypeFilter());

        search.setMutexFilter("No");
        assertEquals(Boolean.FALSE, search.getMutexFilter());
        // Empty text clears a criterion: the mutex filter reads null again, and VCATTYPE
        // disappears from the query node.
        search.setMutexFilter("");
        search.setCategoryTypeFilter("");
        assertNull(search.getMutexFilter());
        assertNull(NodeUtilities.getStringValue(query, "VCATTYPE"));
    }
}
