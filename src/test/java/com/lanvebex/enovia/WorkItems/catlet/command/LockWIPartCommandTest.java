package com.lanvebex.enovia.WorkItems.catlet.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lanvebex.enovia.WorkItems.catlet.ErrorBox;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.view.WITreeView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;

import start.Client;
import start.TestUser;

/**
 * The lock/unlock command of the work items screen, on the objects selected in its tree: its header is enabled
 * only for affected objects and attachments that the VPM server offers a lock transition for, and the command
 * applies the transition the server offers. The stand-in runs no server command, so no object has a transition.
 */
public class LockWIPartCommandTest {

    private JFrame frame;
    private WICATlet catlet;
    private WITreeSubModel tree;

    /**
     * Opens the screen and closes the error box of the failed types request, as opening always
     * raises one here.
     */
    @Before
    public void open() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        List<String> errorBoxes = new CopyOnWriteArrayList<>();
        Thread user = new Thread(() -> TestUser.closeBoxes(ErrorBox.class, box -> box.taDesc.getText(), errorBoxes));
        user.setDaemon(true);
        user.start();
        frame = Client.open(WICATlet.class.getName());
        // Stops the closer, so boxes raised later by a test stay open for that test to inspect.
        user.interrupt();
        catlet = (WICATlet) frame.getContentPane().getComponent(0);
        tree = (WITreeSubModel) catlet.getSubModel(WITreeSubModel.class);
    }

    @After
    public void close() throws Exception {
        if (frame != null) {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * Builds a bare node and appends it under the root. UUID and Ref are one byte each, from id
     * and id + 1, so nodes made with ids far apart (20, 30, 40) stay distinct. Only the low 8 bits
     * of id count.
     */
    private WITreeNode add(String type, String name, int id) {
        Node node = new Node();
        node.Type = type;
        node.Name = name;
        node.UUID = new byte[] {(byte) id};
        node.Ref = new byte[] {(byte) (id + 1)};
        node.DerivedType = "";
        // An empty array rather than null, so attribute lookups find nothing instead of failing.
        node.AttributeList = new ProductAttribute[0];
        WITreeNode treeNode = new WITreeNode(node);
        WITreeNode root = (WITreeNode) tree.getRoot();
        // Inserted through the model so that the tree's listeners see the new node.
        tree.insertNodeInto(treeNode, root, root.getChildCount());
        return treeNode;
    }

    /**
     * Selects the node in the tree as the tree view does (the selection, then its event to the header). The screen's
     * notebook cannot show a node that it did not load from the server, so the tree's event is sent to the header here.
     */
    private void select(WITreeNode node, LockWIPartHeader header) {
        // Selects the node with the root as its parent.
        tree.doMultiSelect((WITreeNode) tree.getRoot(), new WITreeNode[] {node});
        header.wiTreeNodeSelected(new WITreeSelectionEvent(tree, node));
    }

    @Test
    public void lockingAnAffectedObjectThatTheServerOffersNoTransitionFor() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            WITreeNode affected = add("ENOVIA_AFLAffected_Object", "AO-h029", 20);
            LockWIPartHeader header = new LockWIPartHeader();
            header.setMasterCATlet(catlet);
            select(affected, header);
            assertArrayEquals(new WITreeNode[] {affected}, tree.getSelectedNodes());
            // The node is an affected object, but the server offers no transition, so the header
            // stays disabled.
            assertFalse("the server offers no lock transition", header.isEnabled());

            // The status bar is the screen's last component. It must be visible for the command's
            // message to be read from it.
            catlet.setStatusBarVisible(true);
            LockWIPartCommand command = new LockWIPartCommand();
            command.setMasterCATlet(catlet);
            // Started directly, bypassing the disabled header, to check what the command does with
            // nothing to apply.
            command.start();

            // nothing was locked or unlocked: the status bar is cleared and the node's lock stays unknown
            assertEquals("                                      ", ((JLabel) catlet.getComponent(catlet.getComponentCount() - 1)).getText());
            // No transition was applied, so the node's lock state is never filled in.
            assertEquals(WITreeNode.LOCK_INFO_UNAVAILABLE, affected.GetWILockInfo());
            header.cleanup();
        });
    }

    /**
     * The header's entry in the screen's menu bar (from its workshop) starts the command: a click with an affected
     * object selected shows the command's status message, then the server's failure replies (for the object's node and
     * its lock transitions) in the platform's error boxes; selecting the tree's root then disables the entry, as the
     * header decides.
     */
    @Test
    public void theMenuEntryStartsTheCommandAndFollowsTheSelection() throws Exception {
        // A one-element array, so the event-thread lambda can hand back the entry it finds.
        JMenuItem[] entry = new JMenuItem[1];
        // Filled on the event thread and read afterwards on the test thread.
        List<String> status = new CopyOnWriteArrayList<>();
        // Windows open before the click, so only boxes raised by the click are collected below.
        List<Window> shownBefore = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            WITreeNode affected = add("ENOVIA_AFLAffected_Object", "AO-h037", 40);
            tree.doMultiSelect((WITreeNode) tree.getRoot(), new WITreeNode[] {affected});
            catlet.setStatusBarVisible(true);
            catlet.getComponent(catlet.getComponentCount() - 1).addPropertyChangeListener("text",
                    event -> status.add((String) event.getNewValue()));
            // Menu index 3 is expected to be Actions, as asserted next.
            JMenu actions = frame.getJMenuBar().getMenu(3);
            assertEquals("Actions", actions.getText());
            for (Component item : actions.getMenuComponents()) {
                if (item instanceof JMenuItem && "Lock/Unlock".equals(((JMenuItem) item).getText())) {
                    entry[0] = (JMenuItem) item;
                }
            }
            assertTrue(entry[0].isEnabled());
            shownBefore.addAll(Arrays.asList(Window.getWindows()));
            // The click runs the command on the event thread before invokeAndWait returns.
            entry[0].doClick();
        });
        // The launch message comes first, then the status bar is cleared to blanks.
        assertEquals(Arrays.asList("    Locking/Unlocking  launched    ", "                                      "), status);
        List<String> boxes = new ArrayList<>();
        // A box here is a newly shown JDialog whose first content component is a JOptionPane. Each
        // one found is closed so none outlives the test.
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && !shownBefore.contains(window) && window instanceof JDialog
                        && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                    boxes.add(((JDialog) window).getTitle() + ":"
                            + ((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage());
                    window.dispose();
                }
            }
        });
        // One box per failed server command, in call order: the node first, then its lock
        // transitions.
        assertEquals(boxes.toString(), 2, boxes.size());
        assertTrue(boxes.get(0), boxes.get(0).startsWith("Error:Command 'VDPGetXNode' is not available"));
        assertTrue(boxes.get(1), boxes.get(1).startsWith("Error:Command 'VDPGetValidLockTransitions' is not available"));
        SwingUtilities.invokeAndWait(() -> {
            ((WITreeView) catlet.getSubView(WITreeView.class)).getTree().setSelectionRow(0);
            assertFalse(entry[0].isEnabled());
        });
    }

    @Test
    public void onlyAffectedObjectsAndAttachmentsCanBeLocked() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            WITreeNode action = add("ENOVIA_AFLAction", "WI-h029", 30);
            LockWIPartHeader header = new LockWIPartHeader();
            header.setMasterCATlet(catlet);
            select(action, header);
            assertFalse(header.isEnabled());
            // An action is neither an affected object nor an attachment, so the header is invalid
            // as well as disabled.
            assertFalse(header.isValid());
            header.cleanup();
        });
    }
}
