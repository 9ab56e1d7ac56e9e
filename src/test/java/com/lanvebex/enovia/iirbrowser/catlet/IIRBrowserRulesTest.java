/*
 * Opens the Impacted By screen before each test, skipped without a display, and disposes it
 * afterwards. Helpers build VPM nodes, wrap them in XNode and make start events addressed to an
 * instance name. The tests feed these events straight to IIRBrowserActionPerformed on the event
 * thread. They then read the tree root, the mode, the check boxes, the notebook's components and
 * the status bar label. The last test builds a path by hand and expands it to check the
 * circular-dependency handling.
 */
package com.lanvebex.enovia.iirbrowser.catlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.submodel.IIRBrowserTreeSubModel;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserView;
import com.lanvebex.enovia.iirbrowser.command.event.IIRBrowserEvent;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import start.Client;

/**
 * What the impact browser screen does with a start event (only the one meant for it, in the direction asked, a
 * tech pack root with tech packs shown), with a selection (the notebook shows the node's attributes) and with an
 * expansion that runs into a circular dependency.
 */
public class IIRBrowserRulesTest {

    /**
     * Stays null when the display assumption fails in open, which is why close checks it.
     */
    private JFrame frame;
    private IIRBrowserCATlet catlet;

    @Before
    public void open() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        frame = Client.open(IIRBrowserImpactedByCATlet.class.getName());
        catlet = (IIRBrowserCATlet) frame.getContentPane().getComponent(0);
    }

    @After
    public void close() throws Exception {
        // JUnit 4 still runs @After when @Before stops on an assumption, so the frame may never
        // have been opened.
        if (frame != null) {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * Attributes come as name/value pairs; "Owner","alice","Revision","B" gives two attributes,
     * and an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static Node node(String type, String name, int uuid, String... attributes) {
        Node node = new Node();
        node.Type = type;
        node.Name = name;
        // The UUID is the int cast to one byte, so values above 127 wrap, for example 200 becomes
        // -56.
        node.UUID = new byte[] {(byte) uuid};
        node.Ref = new byte[0];
        node.DerivedType = "";
        node.AttributeList = new ProductAttribute[attributes.length / 2];
        for (int i = 0; i < attributes.length; i += 2) {
            node.AttributeList[i / 2] = new ProductAttribute(attributes[i], VpmUtilities.convertStringToAny(attributes[i + 1]));
        }
        return node;
    }

    private static XNode xnode(Node node) {
        // The node is the XNode's only element, and the XNode takes its name and type.
        return new XNode(node.Name, node.Type, new Node[] {node});
    }

    /**
     * The type code picks the direction: 0 gives IMPACTS_ON_MODE, 1 gives IMPACTED_BY_MODE and 7
     * is ignored; the instance must equal the catlet's name or the event is left.
     */
    private IIRBrowserEvent start(int type, String instance, XNode root) {
        IIRBrowserEvent event = new IIRBrowserEvent(this, type, root);
        event.setInstanceName(instance);
        return event;
    }

    private EnovigatorNode treeRoot() {
        return (EnovigatorNode) catlet.getTreeView().getTreeSubModel().getRoot();
    }

    private String statusBar() {
        // The status bar is the catlet's last child component and must be a JLabel, or the cast
        // throws.
        return ((JLabel) catlet.getComponent(catlet.getComponentCount() - 1)).getText();
    }

    /**
     * Depth-first in component order, parents before children, so the result order follows the
     * layout.
     */
    private static <T> List<T> find(Component component, Class<T> type, List<T> found) {
        if (type.isInstance(component)) {
            found.add(type.cast(component));
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                find(child, type, found);
            }
        }
        return found;
    }

    @Test
    public void startEventOpensItsRootInTheDirectionAsked() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            XNode part = xnode(node("ENOVIA_VPMItemInstance", "Bracket", 1));
            // Addressed to another instance, the event adds no root and leaves the mode unchanged.
            catlet.IIRBrowserActionPerformed(start(0, "another screen", part));
            assertEquals("an event for another screen is left", 0, treeRoot().getChildCount());
            assertEquals(IIRBrowserCATlet.IMPACTED_BY_MODE, catlet.getMode());

            catlet.IIRBrowserActionPerformed(start(7, catlet.getCATletName(), part));
            assertEquals("an unknown kind is left", 0, treeRoot().getChildCount());

            // A matching event switches the mode and adds the XNode as an unexpanded root.
            catlet.IIRBrowserActionPerformed(start(0, catlet.getCATletName(), part));
            assertEquals(IIRBrowserCATlet.IMPACTS_ON_MODE, catlet.getMode());
            assertEquals(1, treeRoot().getChildCount());
            EnovigatorNode root = (EnovigatorNode) treeRoot().getChildAt(0);
            assertSame(part, root.getXNode());
            assertFalse(root.isExpanded());

            XNode techPack = xnode(node("ENOVIA_V514TechPackVersion", "Pack", 2));
            // A second start adds a second root instead of replacing the first, and a tech pack
            // root turns the TP check box on.
            catlet.IIRBrowserActionPerformed(start(1, catlet.getCATletName(), techPack));
            assertEquals(IIRBrowserCATlet.IMPACTED_BY_MODE, catlet.getMode());
            assertEquals(2, treeRoot().getChildCount());
            assertArrayEquals(new String[] {"CON-NO", "DEP-YES", "TP-YES"}, catlet.getCBSelections());
        });
    }

    @Test
    public void selectedNodeShowsItsAttributesInTheNotebook() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            catlet.IIRBrowserActionPerformed(start(1, catlet.getCATletName(),
                    xnode(node("ENOVIA_VPMItemInstance", "Shaft", 3, "Owner", "alice", "Revision", "B"))));
            EnovigatorNode root = (EnovigatorNode) treeRoot().getChildAt(0);
            // Selecting a tree node makes it the catlet's current node.
            catlet.getTreeView().setSelectedNode(root);
            assertSame(root, catlet.getCurrentNode());

            // The view's getTreeView returns the notebook; its first scroll pane holds the
            // attribute form.
            Component notebook = ((IIRBrowserView) catlet.getView()).getTreeView();
            JScrollPane pane = find(notebook, JScrollPane.class, new ArrayList<>()).get(0);
            List<String> shown = new ArrayList<>();
            // Labels are collected before fields, so the expected list is the names then the
            // values, each in attribute order.
            for (JLabel label : find(pane.getViewport().getView(), JLabel.class, new ArrayList<>())) {
                shown.add(label.getText());
            }
            for (JTextField field : find(pane.getViewport().getView(), JTextField.class, new ArrayList<>())) {
                shown.add(field.getText());
            }
            assertEquals(List.of("Owner", "Revision", "alice", "B"), shown);
        });
    }

    @Test
    public void circularDependencyIsNotExpanded() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            catlet.IIRBrowserActionPerformed(start(1, catlet.getCATletName(), xnode(node("ENOVIA_VPMItemInstance", "A", 5))));
            EnovigatorNode a = (EnovigatorNode) treeRoot().getChildAt(0);
            // Clears what the start produced so the path is built by hand: A, then B, then A again
            // with an END placeholder child.
            a.removeAllChildren();
            EnovigatorNode b = new EnovigatorNode(xnode(node("ENOVIA_VPMItemInstance", "B", 6)));
            // Same type, name and UUID as the root A, making it a repeat of an ancestor on its own
            // path.
            EnovigatorNode againA = new EnovigatorNode(xnode(node("ENOVIA_VPMItemInstance", "A", 5)));
            againA.add(new EnovigatorNode("END", "END"));
            a.add(b);
            b.add(againA);
            IIRBrowserTreeSubModel tree = catlet.getTreeView().getTreeSubModel();
            List<Object> changed = new ArrayList<>();
            // Records the node of every structure change, so the test can see which subtree was
            // reported.
            tree.addTreeModelListener(new TreeModelListener() {
                public void treeStructureChanged(TreeModelEvent e) { changed.add(e.getTreePath().getLastPathComponent()); }
                public void treeNodesChanged(TreeModelEvent e) { }
                public void treeNodesInserted(TreeModelEvent e) { }
                public void treeNodesRemoved(TreeModelEvent e) { }
            });

            // Expanding the repeated A shows the dependency message, removes the placeholder,
            // leaves A collapsed and reports a structure change on it.
            tree.treeExpanded(new TreeExpansionEvent(this, new TreePath(againA.getPath())));
            assertEquals(EnoviaLanguage.IIRBrowserRB.getString("DepMessage"), statusBar());
            assertFalse(againA.isExpanded());
            assertEquals(0, againA.getChildCount());
            assertTrue("the tree is told that the children went", changed.contains(againA));

            // B is not a repeat, so it expands and the status bar no longer shows the dependency
            // message.
            tree.treeExpanded(new TreeExpansionEvent(this, new TreePath(b.getPath())));
            assertTrue(b.isExpanded());
            assertFalse("the message goes once a node expands", statusBar().equals(
                    EnoviaLanguage.IIRBrowserRB.getString("DepMessage")));
        });
    }
}
