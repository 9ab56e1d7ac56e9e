package com.lanvebex.enovia.variant.program.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Test;

import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.object.HolderNode;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.ProgramFactory;
import com.lanvebex.enovia.variant.program.object.ProgramRootNode;
import com.lanvebex.enovia.variant.program.object.ProgramSearch;
import com.lanvebex.enovia.variant.program.view.PgmAttachObjectsView;

import start.Client;

/**
 * The program editor, opened through the desktop start: an empty program tree under its root (shown with the icon
 * its custom settings name), whose search of
 * the server fails with the stand-in's message. The variant editors' base screen (VarCATlet) is abstract: it opens
 * only as one of its editors.
 */
public class ProgramCATletTest {

    private JFrame frame;

    @After
    public void close() throws Exception {
        if (frame != null) {
            // The frame is disposed on the event thread and waited for, so it is gone before the
            // next test opens another one.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    public void opensTheEmptyProgramTreeWhoseSearchNeedsTheServer() throws Exception {
        // Client.open builds a JFrame, which needs a display, so without one the test is skipped
        // rather than failed.
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        frame = Client.open(ProgramCATlet.class.getName());
        // The screen is the first child of the content pane. The cast fails if Client.open lays
        // the frame out otherwise.
        ProgramCATlet catlet = (ProgramCATlet) frame.getContentPane().getComponent(0);
        // The tree, its model and the icon are read on the event thread, where Swing components
        // are meant to be touched.
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = catlet.getProgramView().getTree();
            TreeNode root = (TreeNode) tree.getModel().getRoot();
            assertTrue(root instanceof ProgramRootNode);
            assertEquals("Programs", root.toString());
            assertEquals(0, root.getChildCount());
            // The small root icon is 16 pixels wide, in the state the second flag selects.
            assertEquals(16, ((ProgramRootNode) root).getSmallIcon(false, true, false, false).getIconWidth());
        });
        ProgramSearch search = new ProgramSearch();
        search.setProgramFilter("P*");
        try {
            // The search runs on the test thread. The test passes only if it fails with a
            // ProgramException whose message names the server request EDV_getProgramList.
            catlet.getProgramModel().search(search.getXNode());
            fail("the search needs the VPM server");
        } catch (ProgramException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("EDV_getProgramList"));
        }
    }

    @Test
    public void theBaseScreenOpensOnlyAsOneOfItsEditors() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        try {
            frame = Client.open(VarCATlet.class.getName());
            fail("VarCATlet is abstract");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("no screen that opens alone"));
        }
    }

    /**
     * The New Program entry of the Program menu (from the screen's workshop) starts the create program command: its
     * panel, titled as the command, shows in the screen's detail pane.
     */
    @Test
    public void theNewProgramEntryShowsTheCreatePanel() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        frame = Client.open(ProgramCATlet.class.getName());
        SwingUtilities.invokeAndWait(() -> {
            // This is the first entry of the first menu, so the cast and the text check fail if
            // the menu order changes.
            JMenuItem entry = (JMenuItem) frame.getJMenuBar().getMenu(0).getMenuComponent(0);
            assertEquals("New Program...", entry.getText());
            // No panel carries the title before the click, so finding one afterwards shows the
            // click added it.
            assertNull(titled(frame, "New Program"));
            entry.doClick();
            assertTrue(titled(frame, "New Program").isShowing());
        });
    }

    /**
     * A program's attached products load when its node in the attach view expands; where that fails (it needs the
     * server), the node keeps its placeholder, so expanding it again tries again.
     */
    @Test
    public void aFailedLoadOfAttachedProductsKeepsThePlaceholder() throws Exception {
        // No frame is opened here, so this test does not assume a display.
        PgmAttachObjectsView view = new PgmAttachObjectsView(new ProgramModel());
        SwingUtilities.invokeAndWait(() -> {
            view.display(ProgramFactory.createProgram(
                    NodeUtilities.createXNode(NodeUtilities.createNode("P1", "ENOVIA_PROGRAM"))));
            JTree tree = (JTree) view.getGUI();
            // Expanding row 0 tries to load the attached products. That load fails, and the single
            // child must still be the HolderNode placeholder.
            tree.expandRow(0);
            TreeNode program = (TreeNode) tree.getPathForRow(0).getLastPathComponent();
            assertEquals(1, program.getChildCount());
            assertTrue(program.getChildAt(0) instanceof HolderNode);
        });
    }

    /** The component of the container bordered with that title (null: none). */
    private static Component titled(Container container, String title) {
        // The search is depth-first and the first match in component order wins. Only descendants
        // are checked, never the container itself.
        for (Component c : container.getComponents()) {
            if (c instanceof JComponent && ((JComponent) c).getBorder() instanceof TitledBorder
                    && title.equals(((TitledBorder) ((JComponent) c).getBorder()).getTitle())) {
                return c;
            }
            Component found = c instanceof Container ? titled((Container) c, title) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
