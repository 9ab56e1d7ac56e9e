/*
 * Tests the browser model on trees of EnovigatorNode built from hand-made Node and XNode values,
 * with no server behind the model. setUp fixes the checkbox selections and records each model
 * event in a list, so a test can check both the tree it gets and what the model told its
 * listeners. The node and xnode helpers build the inputs, and names renders a tree as one string
 * so that a whole tree is compared in one assertion.
 */
package com.lanvebex.enovia.iirbrowser.catlet.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEventListener;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * The impact browser's model: how an impact list becomes a tree (connections over the objects they link, each
 * object with a placeholder to expand later), what counts as a connection, the synchronization marks, the
 * product contexts of the roots, and the impact queries' stop mark and server failure.
 */
public class IIRBrowserModelTest {

    /**
     * JUnit 4 creates a new instance for each test method, so the model and the event list start
     * fresh in every test.
     */
    private IIRBrowserModel model;
    private final List<EnovModelEvent> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Built with null arguments and false, the model has nothing to send impact queries to,
        // which is why those queries fail in the last test.
        model = new IIRBrowserModel(null, null, null, false);
        model.setCBSelections(new String[] {"CON-NO", "DEP-YES", "TP-NO"});
        // The listener appends every event in the order it fires, so a test reads events by index.
        model.addEnovModelEventListener(new EnovModelEventListener() {
            public void handleEnovModelEvent(EnovModelEvent event) {
                events.add(event);
            }
        });
    }

    /**
     * Attributes come as name and value pairs, so ("MML_INFORMATION", "CONNECTION_SYNCHRO") gives
     * one ProductAttribute. The count must be even: with an odd count the loop reads one past the
     * end and throws ArrayIndexOutOfBoundsException.
     */
    private static Node node(String type, String name, int uuid, String... attributes) {
        Node node = new Node();
        node.Type = type;
        node.Name = name;
        // The uuid is cast to a byte, so values above 127 wrap; the tests keep their values
        // distinct and small.
        node.UUID = new byte[] {(byte) uuid};
        node.Ref = new byte[0];
        node.DerivedType = "";
        node.AttributeList = new ProductAttribute[attributes.length / 2];
        for (int i = 0; i < attributes.length; i += 2) {
            node.AttributeList[i / 2] = new ProductAttribute(attributes[i], VpmUtilities.convertStringToAny(attributes[i + 1]));
        }
        return node;
    }

    /**
     * The XNode takes its name and type from the last Node of the path, which runs from the
     * outermost Node (a product, say) to the object; an empty path fails on index -1.
     */
    private static XNode xnode(Node... path) {
        Node last = path[path.length - 1];
        return new XNode(last.Name, last.Type, path);
    }

    /**
     * Renders children depth first, separated by spaces, with the children of any non-leaf in
     * brackets: "c1[a[END] b[END]]" is c1 holding a and b, each holding one child named END.
     */
    private static String names(EnovigatorNode parent) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < parent.getChildCount(); i++) {
            EnovigatorNode child = (EnovigatorNode) parent.getChildAt(i);
            names.append(i == 0 ? "" : " ").append(child.getName());
            if (child.getChildCount() > 0) {
                names.append("[").append(names(child)).append("]");
            }
        }
        return names.toString();
    }

    @Test
    public void impactListBecomesConnectionsOverTheirObjects() {
        EnovigatorNode parent = new EnovigatorNode(xnode(node("ENOVIA_VPMItemInstance", "P", 1)));
        // Order matters: objects after a connection go under it until the next connection, and
        // "first", which comes before any connection, stays directly under the parent.
        XNode[] list = {
            xnode(node("ENOVIA_VPMItemInstance", "first", 2)),
            xnode(node("CONNECTION", "c1", 3)),
            xnode(node("ENOVIA_VPMItemInstance", "a", 4)),
            xnode(node("ENOVIA_VPMItemInstance", "b", 5)),
            xnode(node("ENOVIA_VPMTPRelation", "c2", 6, "MML_INFORMATION", "NOT_CONNECTION_SYNCHRO")),
            xnode(node("ENOVIA_VPMItemInstance", "c", 7))};

        model.setChildren(parent, list);

        // Each object gets one END placeholder child, while each connection holds the objects that
        // follow it.
        assertEquals("first[END] c1[a[END] b[END]] c2[c[END]]", names(parent));
        assertEquals(1, events.size());
        // A single event of type 300 is told, carrying the parent as its new value.
        assertEquals(300, events.get(0).getType());
        assertSame(parent, events.get(0).getNewValue());

        model.setShowConnections(false);
        // The old children are replaced, not kept, so with connections hidden the same list gives
        // only the objects, flat under the parent.
        model.setChildren(parent, list);
        assertEquals("first[END] a[END] b[END] c[END]", names(parent));

        events.clear();
        // A null list empties the parent.
        model.setChildren(parent, null);
        assertEquals(0, parent.getChildCount());
        assertEquals("the removal of the old children is told for an empty list too", 1, events.size());
        assertEquals(300, events.get(0).getType());
        assertSame(parent, events.get(0).getNewValue());
    }

    @Test
    public void connectionsAreKnownByTypeOrByTheirMark() {
        // The CONNECTION and ENOVIA_VPMTechRelation types are enough without any attribute;
        // another type needs the connection mark, and an item marked ALL_CHILD_SYNCHRO is no
        // connection.
        assertTrue(IIRBrowserModel.isConnection(new EnovigatorNode(node("CONNECTION", "c", 1))));
        assertTrue(IIRBrowserModel.isConnection(new EnovigatorNode(node("ENOVIA_VPMTechRelation", "t", 2))));
        assertTrue(IIRBrowserModel.isConnection(
                new EnovigatorNode(node("Other", "m", 3, "MML_INFORMATION", "CONNECTION_SYNCHRO"))));
        assertFalse(IIRBrowserModel.isConnection(
                new EnovigatorNode(node("ENOVIA_VPMItemInstance", "o", 4, "MML_INFORMATION", "ALL_CHILD_SYNCHRO"))));
    }

    @Test
    public void synchronizingDropsTheNotSynchronizedMarks() {
        EnovigatorNode connection = new EnovigatorNode(node("CONNECTION", "c", 1, "MML_INFORMATION", "NOT_CONNECTION_SYNCHRO"));
        // changeCodeColor rewrites the MML_INFORMATION mark in place, and getMMLInformation reads
        // it back.
        model.changeCodeColor(connection);
        assertEquals("CONNECTION_SYNCHRO", model.getMMLInformation(connection));

        EnovigatorNode object = new EnovigatorNode(
                node("ENOVIA_VPMItemInstance", "o", 2, "MML_INFORMATION", "ALL_CHILD_SYNCHRONOT_SYNCHRO_WITH_MOTHER_DEP"));
        model.changeCodeColor(object);
        assertEquals("SYNCHRO_WITH_MOTHER_DEP", model.getMMLInformation(object));

        // A lone NOT_ALL_CHILD_SYNCHRO, by contrast, keeps ALL_CHILD_SYNCHRO.
        EnovigatorNode children = new EnovigatorNode(node("ENOVIA_VPMItemInstance", "k", 3, "MML_INFORMATION", "NOT_ALL_CHILD_SYNCHRO"));
        model.changeCodeColor(children);
        assertEquals("ALL_CHILD_SYNCHRO", model.getMMLInformation(children));
    }

    @Test
    public void instancesInTheProductContextOfTheirRoot() {
        Node product = node("ENOVIA_VPMProductRootClass", "product", 10);
        Node otherProduct = node("ENOVIA_VPMProductRootClass", "other", 11);
        XNode rootX = xnode(node("ENOVIA_VPMItemInstance", "root", 12));
        // The dummy node plays the top of the tree, above every root.
        EnovigatorNode top = new EnovigatorNode("DUMMY ROOT TYPE", "DUMMY ROOT NAME");
        EnovigatorNode root = new EnovigatorNode(rootX);
        EnovigatorNode below = new EnovigatorNode(xnode(node("CONNECTION", "link", 13)));
        EnovigatorNode leaf = new EnovigatorNode(xnode(node("ENOVIA_VPMItemInstance", "leaf", 14)));
        top.add(root);
        root.add(below);
        below.add(leaf);
        EnovigatorNode otherRoot = new EnovigatorNode(xnode(node("ENOVIA_VPMItemInstance", "root2", 15)));
        top.add(otherRoot);

        XNode context = xnode(product);
        // The context is registered against rootX, and any node finds it by going up to its root,
        // the child of the top node.
        model.setRootContext(rootX, context);

        assertSame(context, model.getRootContext(leaf));
        assertSame(context, model.getRootContext(root));
        // otherRoot has no registered context, and the top node is no root at all, so both answer
        // null.
        assertNull(model.getRootContext(otherRoot));
        assertNull(model.getRootContext(top));

        XNode inside = xnode(product, node("VPMBOPartInstance", "i1", 20));
        XNode outside = xnode(otherProduct, node("VPMBOPartInstance", "i2", 21));
        XNode deeper = xnode(otherProduct, product, node("VPMBOPartInstance", "i3", 22));
        // An instance is kept when the context's product appears in its path, even behind another
        // product as in deeper; outside is dropped and the input order is kept.
        assertArrayEquals(new XNode[] {inside, deeper}, model.getInstancesInContext(context, new XNode[] {inside, outside, deeper}));
    }

    @Test
    public void impactQueriesStopAtTheMarkAndFailWithoutServer() {
        XNode stopped = xnode(node("ENOVIA_VPMItemInstance", "s", 30, "NO_MORE_EXPANSION", "YES"));
        // With NO_MORE_EXPANSION set to YES both directions answer an empty array without any
        // query.
        assertEquals(0, model.getImpactsOnList(stopped).length);
        assertEquals(0, model.getImpactedByList(stopped).length);

        XNode open = xnode(node("ENOVIA_VPMItemInstance", "o", 31, "NO_MORE_EXPANSION", "NO"));
        // With NO the query is tried and fails, and the int overload of getImpactedByList fails
        // the same way.
        assertNull("the failure is reported, no list is answered", model.getImpactsOnList(open));
        assertNull(model.getImpactedByList(open, 1));
    }
}
