/*
 * Runs the impact browser screen in a real Swing frame, opened by Client.open for the impacted-by
 * catlet; on a headless JVM every test is skipped. open starts the browser on one root object by
 * firing a start event and keeps the tree node it adds. Each test then builds children under that
 * root with model.setChildren and checks how a command header or a menu entry follows the tree
 * selection. All tree and model work runs on the event dispatch thread through invokeAndWait,
 * which carries a failing assertion back to the test thread wrapped in an
 * InvocationTargetException.
 */
package com.lanvebex.enovia.iirbrowser.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserImpactedByCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;
import com.lanvebex.enovia.iirbrowser.command.event.IIRBrowserEvent;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import start.Client;
import start.TestUser;

/**
 * The commands of the impact browser screen that rest on its selection: selecting the instances of the
 * product context of the selected root, and synchronizing the branch of an object under a connection.
 */
public class IIRBrowserCommandsTest {

    private JFrame frame;
    private IIRBrowserCATlet catlet;
    private IIRBrowserModel model;
    private EnovigatorNode root;
    /**
     * The root object's XNode, reused in a test to register the root's product context.
     */
    private XNode rootX;

    @Before
    public void open() throws Exception {
        // Skips instead of failing when no display exists; the frame then stays null.
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        frame = Client.open(IIRBrowserImpactedByCATlet.class.getName());
        // The catlet is the first component of the frame's content pane.
        catlet = (IIRBrowserCATlet) frame.getContentPane().getComponent(0);
        model = catlet.getIIRBrowserModel();
        SwingUtilities.invokeAndWait(() -> {
            rootX = new XNode("Root", "ENOVIA_VPMItemInstance", new Node[] {node("ENOVIA_VPMItemInstance", "Root", 40)});
            // A type 1 event on rootX, carrying the catlet's own name as instance name, starts the
            // browser on the root.
            IIRBrowserEvent start = new IIRBrowserEvent(this, 1, rootX);
            start.setInstanceName(catlet.getCATletName());
            catlet.IIRBrowserActionPerformed(start);
            EnovigatorNode top = (EnovigatorNode) catlet.getTreeView().getTreeSubModel().getRoot();
            // The root is taken as the last child of the top node, which holds only if the start
            // appends the new root at the end.
            root = (EnovigatorNode) top.getChildAt(top.getChildCount() - 1);
        });
    }

    @After
    public void close() throws Exception {
        // frame is null when open was skipped or failed before the frame was opened.
        if (frame != null) {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * Builds an attribute-less Node with a one-byte UUID, to keep nodes distinct.
     */
    private static Node node(String type, String name, int uuid) {
        Node node = new Node();
        node.Type = type;
        node.Name = name;
        node.UUID = new byte[] {(byte) uuid};
        node.Ref = new byte[0];
        node.DerivedType = "";
        node.AttributeList = new ProductAttribute[0];
        return node;
    }

    @Test
    public void selectsTheInstancesOfTheRootsProductContext() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The same product Node is used in inside's path and in the context set later, so
            // inside is in the context and outside, under another product, is not.
            Node product = node("ENOVIA_VPMProductRootClass", "Product", 41);
            XNode inside = new XNode("i1", "VPMBOPartInstance", new Node[] {product, node("VPMBOPartInstance", "i1", 42)});
            XNode outside = new XNode("i2", "VPMBOPartInstance",
                    new Node[] {node("ENOVIA_VPMProductRootClass", "Other", 43), node("VPMBOPartInstance", "i2", 44)});
            // The connection comes first, so inside and outside both land under it.
            model.setChildren(root, new XNode[] {
                new XNode("c", "CONNECTION", new Node[] {node("CONNECTION", "c", 45)}), inside, outside});
            EnovigatorNode connection = (EnovigatorNode) root.getChildAt(0);
            EnovigatorNode insideNode = (EnovigatorNode) connection.getChildAt(0);

            SelectInstancesInCtxtCommandHeader header = new SelectInstancesInCtxtCommandHeader();
            header.setMasterCATlet(catlet);
            // With nothing selected the header is disabled.
            assertFalse(header.isEnabled());

            catlet.getTreeView().setSelectedNode(root);
            assertFalse("no product context is known for the root", header.isEnabled());

            model.setRootContext(rootX, new XNode("Product", "ENOVIA_VPMProductRootClass", new Node[] {product}));
            catlet.getTreeView().setSelectedNode(connection);
            assertFalse("a connection has no context instances", header.isEnabled());
            catlet.getTreeView().setSelectedNodes(new EnovigatorNode[] {root, insideNode});
            assertFalse("one node must be selected", header.isEnabled());
            catlet.getTreeView().setSelectedNode(root);
            // Enabled only for one selected root whose product context is known.
            assertTrue(header.isEnabled());

            SelectInstancesInCtxtCommand command = new SelectInstancesInCtxtCommand();
            command.setMasterCATlet(catlet);
            command.start();
            // Starting the command replaces the selection with the context's instances found in
            // the tree, here only inside.
            assertArrayEquals(new EnovigatorNode[] {insideNode}, catlet.getTreeView().getSelectedNodes());
            header.cleanup();
        });
    }

    @Test
    public void synchronizesOnlyAnObjectUnderAConnection() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            model.setChildren(root, new XNode[] {
                new XNode("c", "CONNECTION", new Node[] {node("CONNECTION", "c", 50)}),
                new XNode("o", "ENOVIA_VPMItemInstance", new Node[] {node("ENOVIA_VPMItemInstance", "o", 51)})});
            EnovigatorNode connection = (EnovigatorNode) root.getChildAt(0);
            EnovigatorNode object = (EnovigatorNode) connection.getChildAt(0);
            EnovigatorNode placeholder = (EnovigatorNode) object.getChildAt(0);

            SynchronizeBranchCommandHeader header = new SynchronizeBranchCommandHeader();
            header.setMasterCATlet(catlet);
            catlet.getTreeView().setSelectedNode(object);
            // An object whose parent is a connection can be synchronized.
            assertTrue(header.isEnabled());
            catlet.getTreeView().setSelectedNode(root);
            assertFalse("a root has no branch", header.isEnabled());
            catlet.getTreeView().setSelectedNode(connection);
            assertFalse("a connection is no branch", header.isEnabled());
            // The placeholder's parent is the object, not a connection.
            catlet.getTreeView().setSelectedNode(placeholder);
            assertFalse("an object not under a connection", header.isEnabled());
            header.cleanup();
        });
    }

    /**
     * The Synchronize Branch entry of the Actions menu (from the impacted by workshop) follows the selection as its
     * header decides; a click on an object under a connection starts the command, which asks the dependency server to
     * synchronize the object (by its connector): the server's failure shows in the platform's error box.
     */
    @Test
    public void theSynchronizeBranchEntryAsksTheServer() throws Exception {
        // Written by the helper thread and read by the test thread, so a copy-on-write list is
        // used.
        List<String> boxes = new CopyOnWriteArrayList<>();
        // The helper closes each JDialog it sees and records its texts; as a daemon it cannot keep
        // the JVM alive, and the finally block interrupts it.
        Thread user = new Thread(() -> TestUser.closeBoxes(JDialog.class, TestUser::texts, boxes));
        user.setDaemon(true);
        try {
            SwingUtilities.invokeAndWait(() -> {
                Node object = node("ENOVIA_VPMItemInstance", "o", 61);
                // The object carries a connector name, the attribute through which the command
                // reaches the server.
                object.AttributeList = new ProductAttribute[] {
                    new ProductAttribute("CONNECTOR_NAME", VpmUtilities.convertStringToAny("VPMTPConnector"))};
                model.setChildren(root, new XNode[] {
                    new XNode("c", "CONNECTION", new Node[] {node("CONNECTION", "c", 60)}),
                    new XNode("o", "ENOVIA_VPMItemInstance", new Node[] {object})});
                // Menu and entry are found by position and then checked by text, so a changed menu
                // layout fails with a clear message.
                JMenu actions = frame.getJMenuBar().getMenu(2);
                assertEquals("Actions", actions.getText());
                JMenuItem synchronize = (JMenuItem) actions.getMenuComponent(9);
                assertEquals("Synchronize Branch", synchronize.getText());
                catlet.getTreeView().setSelectedNode(root);
                assertFalse(synchronize.isEnabled());
                catlet.getTreeView().setSelectedNode((EnovigatorNode) root.getChildAt(0).getChildAt(0));
                assertTrue(synchronize.isEnabled());
                // If the error box is modal, the click does not return until the box is closed, so
                // the helper must already be running.
                user.start();
                synchronize.doClick();
            });
            // Waits off the event thread for one box, then checks that exactly one came.
            TestUser.awaitBoxes(boxes, 1);
            assertEquals(boxes.toString(), 1, boxes.size());
            // The box text names the server command that could not be reached.
            assertTrue(boxes.get(0), boxes.get(0).startsWith("Error:Command 'EConn_SynchronizeObject' is not available"));
        } finally {
            user.interrupt();
        }
    }
}
