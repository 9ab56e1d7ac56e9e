package com.lanvebex.enovia.variant.program.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Test;

import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.enovia.variant.program.object.ProgramRootNode;
import com.lanvebex.enovia.variant.program.object.ProgramSearch;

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
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    public void opensTheEmptyProgramTreeWhoseSearchNeedsTheServer() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        frame = Client.open(ProgramCATlet.class.getName());
        ProgramCATlet catlet = (ProgramCATlet) frame.getContentPane().getComponent(0);
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = catlet.getProgramView().getTree();
            TreeNode root = (TreeNode) tree.getModel().getRoot();
            assertTrue(root instanceof ProgramRootNode);
            assertEquals("Programs", root.toString());
            assertEquals(0, root.getChildCount());
            assertEquals(16, ((ProgramRootNode) root).getSmallIcon(false, true, false, false).getIconWidth());
        });
        ProgramSearch search = new ProgramSearch();
        search.setProgramFilter("P*");
        try {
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
}
