package com.lanvebex.enovia.variant.category.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeFalse;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Test;

import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.servercomm.ServerReference;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.command.view.CatSelEditor;
import com.lanvebex.enovia.variant.category.model.CatEdObjectController;
import com.lanvebex.enovia.variant.category.model.CategoryException;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CategoryRootNode;
import com.lanvebex.enovia.variant.category.object.CategorySearch;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import start.Client;
import start.TestUser;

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
    public void theSheetViewSettingIsReadBackAsWritten() throws Exception {
        CategoryCATlet catlet = open();
        SwingUtilities.invokeAndWait(() -> {
            catlet.setSheetViewSetting(true);
            assertTrue(catlet.getSheetViewSetting());
            catlet.setSheetViewSetting(false);
            assertFalse(catlet.getSheetViewSetting());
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

    /**
     * The Refresh entry of the Category menu (from the screen's workshop) starts the refresh command, which asks in its
     * own dialog what to refresh; refreshing from the database asks the VPM server, and the failure is the message the
     * screen sends the user (the stand-in client's message window: standard error).
     */
    @Test
    public void theRefreshEntryAsksTheServer() throws Exception {
        CategoryCATlet catlet = open();
        ByteArrayOutputStream messages = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(messages, true));
        try {
            JMenuItem[] entry = new JMenuItem[1];
            SwingUtilities.invokeAndWait(() -> {
                entry[0] = (JMenuItem) frame.getJMenuBar().getMenu(0).getMenuComponent(1);
                assertEquals("Refresh...", entry[0].getText());
            });
            SwingUtilities.invokeLater(entry[0]::doClick);
            OKCancelCommandDialog dialog = TestUser.shown(OKCancelCommandDialog.class);
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(CategoryCATlet.getString("refreshDialogTitle"), dialog.getTitle());
                JRadioButton database = (JRadioButton) ((Container) dialog.getContentPane().getComponent(1)).getComponent(1);
                assertEquals(CategoryCATlet.getString("refreshDatabase"), database.getText());
                database.doClick();
                dialog.OKButton.doClick();
            });
        } finally {
            System.setErr(err);
        }
        assertTrue(messages.toString(), messages.toString().contains("Message 'EDV_refreshMemory' needs the VPM server"));
        assertEquals(0, catlet.getCategoryModel().getCatRoot().getChildCount());
    }

    /**
     * A specification opened from the portal brings its category into the category tree; deleting that category (the
     * server confirms it) takes it out of the tree again.
     */
    @Test
    public void aCategoryBroughtWithItsSpecificationIsDeleted() throws Exception {
        XNode cat = node("CAT-1", "ENOVIA_CATEGORYSPEC", 1);
        XNode spec = node("SPEC-1", "ENOVIA_SPECIFICATION", 2);
        CategoryModel model = new CategoryModel(null);
        Field server = CategoryModel.class.getDeclaredField("specRef");
        server.setAccessible(true);
        server.set(model, new ServerReference() {
            @Override
            public XNode[] sendMessageToServer(String message, XNode parameter) {
                return new XNode[] {cat, spec};
            }

            @Override
            public XNode[] sendMessageToServer(String message, XNode[] parameters) {
                return parameters;
            }
        });
        model.insertSpecWithCatAndSiblings(spec);
        assertEquals(1, model.getCatRoot().getChildCount());
        CatEdObjectController selection = new CatEdObjectController();
        selection.add((Cat) model.getCatRoot().getChildAt(0));
        model.deleteCatEdObjects(selection);
        assertEquals(0, model.getCatRoot().getChildCount());
    }

    private static XNode node(String name, String type, int uuid) {
        Node node = NodeUtilities.createNode(name, type);
        node.UUID = new byte[] {(byte) uuid};
        return NodeUtilities.createXNode(node);
    }

    /**
     * The check boxes of the attach products dialog's category table (CatSelEditor): an edit that ends without a click
     * on the box (started from the keyboard, ended by Enter or a focus change) leaves the cell as it was.
     */
    @Test
    public void anAttachCheckBoxEditEndedWithoutAClickKeepsTheCell() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        SwingUtilities.invokeAndWait(() -> {
            JTable table = new JTable(new DefaultTableModel(new Object[][] {{"CatA", Boolean.TRUE, Boolean.FALSE}},
                    new Object[] {"Category", "Mandatory", "Type defined"}));
            for (int column = 1; column < 3; column++) {
                table.getColumnModel().getColumn(column).setCellEditor(new CatSelEditor());
                assertTrue(table.editCellAt(0, column));
                assertTrue(table.getCellEditor().stopCellEditing());
            }
            assertEquals(Boolean.TRUE, table.getValueAt(0, 1));
            assertEquals(Boolean.FALSE, table.getValueAt(0, 2));
        });
    }
}
