package com.lanvebex.enovia.WorkItems.catlet.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lanvebex.enovia.WorkItems.catlet.ErrorBox;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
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

    @Before
    public void open() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        List<String> errorBoxes = new CopyOnWriteArrayList<>();
        Thread user = new Thread(() -> TestUser.closeBoxes(ErrorBox.class, box -> box.taDesc.getText(), errorBoxes));
        user.setDaemon(true);
        user.start();
        frame = Client.open(WICATlet.class.getName());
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

    private WITreeNode add(String type, String name, int id) {
        Node node = new Node();
        node.Type = type;
        node.Name = name;
        node.UUID = new byte[] {(byte) id};
        node.Ref = new byte[] {(byte) (id + 1)};
        node.DerivedType = "";
        node.AttributeList = new ProductAttribute[0];
        WITreeNode treeNode = new WITreeNode(node);
        WITreeNode root = (WITreeNode) tree.getRoot();
        tree.insertNodeInto(treeNode, root, root.getChildCount());
        return treeNode;
    }

    /**
     * Selects the node in the tree as the tree view does (the selection, then its event to the header). The screen's
     * notebook cannot show a node that it did not load from the server, so the tree's event is sent to the header here.
     */
    private void select(WITreeNode node, LockWIPartHeader header) {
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
            assertFalse("the server offers no lock transition", header.isEnabled());

            catlet.setStatusBarVisible(true);
            LockWIPartCommand command = new LockWIPartCommand();
            command.setMasterCATlet(catlet);
            command.start();

            // nothing was locked or unlocked: the status bar is cleared and the node's lock stays unknown
            assertEquals("                                      ", ((JLabel) catlet.getComponent(catlet.getComponentCount() - 1)).getText());
            assertEquals(WITreeNode.LOCK_INFO_UNAVAILABLE, affected.GetWILockInfo());
            header.cleanup();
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
            assertFalse(header.isValid());
            header.cleanup();
        });
    }
}
