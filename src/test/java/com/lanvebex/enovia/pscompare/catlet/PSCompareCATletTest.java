package com.lanvebex.enovia.pscompare.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchCATletTest;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.pscompare.catlet.view.PSCompareTreeView;
import com.lanvebex.enovia.pscompare.catlet.view.PSCompareView;
import com.lanvebex.enovia.pscompare.command.event.PSCompareEvent;
import com.lanvebex.enovia.widgets.tree.VPMTree;

import start.Client;

/**
 * The product structure compare screen, opened through the desktop start as creator: its compare view with the
 * tree panel, and the compare results it takes: only those addressed to its own instance name and carrying a
 * result tree node, which becomes the new root for its panels.
 */
public class PSCompareCATletTest {

    @Test
    public void opensAndTakesOnlyTheCompareResultsAddressedToIt() throws Exception {
        // The screen needs a real display; on a headless machine the test is skipped, not failed.
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // Cleared so a role set by another test does not carry into this screen.
        System.clearProperty("plm.role");
        JFrame frame = Client.open(PSCompareCATlet.class.getName());
        try {
            // Swing components are touched only on the event thread; a failing assertion inside
            // comes back as an InvocationTargetException and fails the test.
            SwingUtilities.invokeAndWait(() -> {
                PSCompareCATlet catlet = (PSCompareCATlet) frame.getContentPane().getComponent(0);
                assertTrue(catlet.views[0] instanceof PSCompareView);
                assertTrue(catlet.getTreeView() instanceof PSCompareTreeView);

                // the panels read the new root's objects from the VPM server, which does not stand here:
                // the rule is watched alone
                for (EnovCATletEventListener panel : catlet.listenerList.getListeners(EnovCATletEventListener.class)) {
                    catlet.removeEnovCATletEventListener(panel);
                }
                List<EnovCATletEvent> seen = new ArrayList<>();
                catlet.addEnovCATletEventListener(seen::add);
                EnovigatorNode result = new EnovigatorNode("h274-root");

                // A result addressed to another instance name is ignored.
                PSCompareEvent elsewhere = new PSCompareEvent(this, 0, result);
                elsewhere.setInstanceName(catlet.getCATletName() + "-other");
                catlet.PSCompareActionPerformed(elsewhere);
                assertEquals(0, seen.size());

                // A payload that is not a tree node is ignored even when the name matches.
                PSCompareEvent noNode = new PSCompareEvent(this, 0, "not a node");
                noNode.setInstanceName(catlet.getCATletName());
                catlet.PSCompareActionPerformed(noNode);
                assertEquals(0, seen.size());

                PSCompareEvent mine = new PSCompareEvent(this, 0, result);
                mine.setInstanceName(catlet.getCATletName());
                catlet.PSCompareActionPerformed(mine);
                assertEquals(1, seen.size());
                // The accepted result becomes the new root with no old value and the very node
                // sent.
                assertEquals(EnovCATletEvent.NEW_ROOT, seen.get(0).getType());
                assertNull(seen.get(0).getOldValue());
                assertSame(result, seen.get(0).getNewValue());
            });
        } finally {
            // Disposed on the event thread in finally so a failed assertion still closes the
            // frame.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * Selecting the tree's placeholder root (shown until a compare result arrives) is passed on to the list, which
     * leaves it alone: no objects are read for it and the list stays empty.
     */
    @Test
    public void selectingThePlaceholderRootLeavesTheListEmpty() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        System.clearProperty("plm.role");
        JFrame frame = Client.open(PSCompareCATlet.class.getName());
        try {
            SwingUtilities.invokeAndWait(() -> {
                PSCompareCATlet catlet = (PSCompareCATlet) frame.getContentPane().getComponent(0);
                VPMTree tree = (VPMTree) catlet.getTreeView().getTree();
                EnovigatorNode root = (EnovigatorNode) tree.getModel().getRoot();
                // The placeholder root is shown until a compare result arrives.
                assertEquals("DUMMY ROOT TYPE", root.getType());
                tree.setSelectionPath(new TreePath(root));
                assertSame(root, tree.getSelectionPath().getLastPathComponent());
                // No objects are read for the placeholder, so the list stays empty.
                assertEquals(0, CatalogSearchCATletTest.find(catlet, JTable.class).getRowCount());
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * The Graph/Tree View entry of the View menu (from the screen's workshop) starts the toggle command: the tree
     * panel shows the plain tree instead of the graph, and the zoom entries, which act on the graph only, are disabled
     * as their headers decide.
     */
    @Test
    public void theTreeViewEntryTogglesTheGraph() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        System.clearProperty("plm.role");
        JFrame frame = Client.open(PSCompareCATlet.class.getName());
        try {
            SwingUtilities.invokeAndWait(() -> {
                PSCompareCATlet catlet = (PSCompareCATlet) frame.getContentPane().getComponent(0);
                // Menu and entry positions follow the workshop; reordering it breaks these
                // lookups.
                JMenu view = frame.getJMenuBar().getMenu(1);
                assertEquals("View", view.getText());
                JMenuItem toggle = (JMenuItem) view.getMenuComponent(3);
                JMenuItem resetZoom = (JMenuItem) view.getMenuComponent(4);
                assertEquals("Graph/Tree View", toggle.getText());
                assertEquals("Reset Zoom", resetZoom.getText());
                assertTrue(catlet.getTreeView().getTree() instanceof VPMTree);
                assertTrue(resetZoom.isEnabled());
                // The click runs on the event thread, so the toggle has finished before the next
                // checks.
                toggle.doClick();
                assertTrue(catlet.getTreeView().getTree() instanceof JTree);
                assertFalse(resetZoom.isEnabled());
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
