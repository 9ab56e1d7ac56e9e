package com.lanvebex.enovia.variant.category.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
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

import com.lanvebex.enovia.variant.category.model.CategoryException;
import com.lanvebex.enovia.variant.category.object.CategoryRootNode;
import com.lanvebex.enovia.variant.category.object.CategorySearch;

import start.Client;

/**
 * The category editor, opened through the desktop start: an empty category tree under its root (shown with the icon
 * its custom settings name; the categories come from the VPM server, which the stand-in does not have), whose
 * requests to the server fail with the stand-in's message.
 */
public class CategoryCATletTest {

    private JFrame frame;

    @After
    public void close() throws Exception {
        if (frame != null) {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    private CategoryCATlet open() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        frame = Client.open(CategoryCATlet.class.getName());
        return (CategoryCATlet) frame.getContentPane().getComponent(0);
    }

    @Test
    public void opensTheEmptyCategoryTree() throws Exception {
        CategoryCATlet catlet = open();
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = catlet.getCategoryView().getTree();
            assertSame(catlet.getCategoryModel().getTreeModel(), tree.getModel());
            TreeNode root = (TreeNode) tree.getModel().getRoot();
            assertTrue(root instanceof CategoryRootNode);
            assertEquals("Categories", root.toString());
            assertEquals(0, root.getChildCount());
            assertTrue(tree.isRootVisible());
            assertFalse(catlet.isDirty());
            assertEquals("category.workshop", catlet.getWorkshopFilename());
            assertEquals(16, ((CategoryRootNode) root).getSmallIcon(false, true, false, false).getIconWidth());
        });
    }

    @Test
    public void aSearchOfTheServerFailsWithTheStandInMessage() throws Exception {
        CategoryCATlet catlet = open();
        CategorySearch search = new CategorySearch();
        search.setCategoryFilter("CAT*");
        try {
            catlet.getCategoryModel().search(search.getXNode());
            fail("the search needs the VPM server");
        } catch (CategoryException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("needs the VPM server"));
        }
        assertEquals(0, catlet.getCategoryModel().getCatRoot().getChildCount());
    }
}
