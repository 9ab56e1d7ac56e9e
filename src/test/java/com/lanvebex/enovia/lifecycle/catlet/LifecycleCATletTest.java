package com.lanvebex.enovia.lifecycle.catlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.datatransfer.StringSelection;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchCATletTest;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleObjectSubModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.lifecycle.catlet.view.LifecycleObjectView;
import com.lanvebex.enovia.lifecycle.catlet.view.LifecycleTreeView;
import com.lanvebex.enovia.lifecycle.command.CopyLifecycleHeader;
import com.lanvebex.enovia.lifecycle.command.CutLifecycleHeader;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;

import start.Client;
import start.TestUser;

/**
 * The lifecycle editor, opened through the desktop start as creator: its six panels, the tree of the lifecycles
 * (the platform's server commands run nowhere here, so the list stays unloaded under its placeholder), and a new
 * lifecycle created and selected by the Lifecycle menu's New, which the lifecycle and graph panels then show; the
 * tree set again, as a save does, keeps the branches opened.
 */
public class LifecycleCATletTest {

    /** The editor opened through the desktop start as creator, once the model's worker has set its initial tree. */
    public static JFrame open() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        System.clearProperty("plm.role");
        JFrame frame = Client.open(LifecycleCATlet.class.getName());
        // the model's worker sets the initial tree on the event thread once the screen is built
        Thread.sleep(500);
        return frame;
    }

    @Test
    public void opensAndEditsANewLifecycle() throws Exception {
        JFrame frame = open();
        try {
            SwingUtilities.invokeAndWait(() -> {
                LifecycleCATlet catlet = (LifecycleCATlet) frame.getContentPane().getComponent(0);
                assertEquals(EnoviaLanguage.LifecycleRB.getString("catletName"), frame.getTitle());
                assertArrayEquals(new String[] {"Lifecycles", "Lifecycle Graph", "Lifecycle Graph", "Gate", "State", "Lifecycle"},
                        catlet.getSubViewsNames());
                // before any selection there is no bookmark
                assertEquals(0, catlet.getBookmark().length);

                LifecycleTreeSubModel tree = (LifecycleTreeSubModel) catlet.getSubModel(LifecycleTreeSubModel.class);
                Object root = ((TreeModel) tree).getChild(tree.getRoot(), 0);
                assertEquals("Lifecycles", root.toString());
                assertEquals(LifecycleNode.DUMMY_TYPE, ((LifecycleNode) tree.getChild(root, 0)).getType());
                JTree jtree = CatalogSearchCATletTest.find(catlet.getSubView(LifecycleTreeView.class), JTree.class);
                TreePath lifecycles = new TreePath(new Object[] {tree.getRoot(), root});

                // Lifecycle > New (the plain header's command); the entries then enable as their headers decide
                assertFalse(TestUser.item(frame, "Lifecycle", "Save").isEnabled());
                TestUser.item(frame, "Lifecycle", "New").doClick();
                LifecycleNode created = (LifecycleNode) tree.getChild(root, 0);
                assertEquals(1, tree.getChildCount(root));
                assertEquals("LIFECYCLE_NODE", created.getType());
                assertTrue(jtree.isExpanded(lifecycles));
                assertTrue(TestUser.item(frame, "Lifecycle", "Save").isEnabled());
                assertFalse(TestUser.item(frame, "Lifecycle", "Modify").isEnabled());

                LifecycleObjectSubModel object = (LifecycleObjectSubModel) catlet.getSubModel(LifecycleObjectSubModel.class);
                assertEquals("New Lifecycle", object.getName());
                assertTrue(object.isLifecycleNew());
                assertTrue(catlet.getSubView(LifecycleObjectView.class).isVisible());
                LifecycleGraphicalSubModel graphical = (LifecycleGraphicalSubModel) catlet.getSubModel(LifecycleGraphicalSubModel.class);
                graphical.addState();
                assertEquals(3, created.getGraph().getStatesNum());
                assertTrue(catlet.getLifecycleModel().hasDirtyGraph());

                // the tree set again, as a save does, keeps the branches the user opened
                catlet.getLifecycleModel().setTree((EnovigatorNode) tree.getRoot());
                assertTrue(jtree.isExpanded(lifecycles));
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /** The lifecycles tree shows its rows with the folder images the client's custom settings name, open and closed. */
    @Test
    public void theTreeShowsTheFolderImagesOfTheClientSettings() throws Exception {
        JFrame frame = open();
        try {
            SwingUtilities.invokeAndWait(() -> {
                LifecycleCATlet catlet = (LifecycleCATlet) frame.getContentPane().getComponent(0);
                JTree tree = CatalogSearchCATletTest.find(catlet.getSubView(LifecycleTreeView.class), JTree.class);
                Object root = tree.getModel().getRoot();
                for (boolean expanded : new boolean[] {true, false}) {
                    JLabel row = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, root, false, expanded,
                            false, 0, false);
                    assertEquals(16, row.getIcon().getIconWidth());
                    assertEquals(16, row.getIcon().getIconHeight());
                }
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /** Copy and Cut on a lifecycle that cannot be copied (a new, unsaved one) leave what the clipboard held. */
    @Test
    public void copyAndCutOfANewLifecycleKeepTheClipboard() throws Exception {
        JFrame frame = open();
        try {
            SwingUtilities.invokeAndWait(() -> {
                LifecycleCATlet catlet = (LifecycleCATlet) frame.getContentPane().getComponent(0);
                StringSelection earlier = new StringSelection("copied before");
                VPMClipboard.clipboard.setContents(earlier, null);
                TestUser.item(frame, "Lifecycle", "New").doClick();
                LifecycleTreeSubModel tree = (LifecycleTreeSubModel) catlet.getSubModel(LifecycleTreeSubModel.class);
                assertFalse(tree.getCurNode() != null && tree.getCurNode().isCopyable());

                for (CmdHeader header : catlet.getDisplayedWorkshop().getHeaderList()) {
                    if (header instanceof CopyLifecycleHeader || header instanceof CutLifecycleHeader) {
                        header.startCommand();
                    }
                }
                assertSame(earlier, VPMClipboard.clipboard.getContents(null));
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
