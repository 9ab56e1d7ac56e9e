package com.lanvebex.enovia.catalogsearch.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchCATletTest;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchFilterCATlet;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchResultsCATlet;
import com.lanvebex.enovia.catalogsearch.view.search.CatalogFilterTable;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.view.DocumentTreeView;

import start.Client;

/**
 * The catalog search filter's and results' workshops, in the document director opened through the desktop start:
 * with the catalog branch selected, the filter and the results show their toolbars; a click on the filter's Add
 * Filter Row starts its command, which adds a row to the filter table; then Clear Filter (the framework's plain
 * header) starts its command, which leaves one empty row.
 */
public class AddFilterRowCmdTest {

    @Test
    public void addFilterRowFromTheFiltersToolbarAddsARow() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // Clears any plm.role set earlier in this JVM, so the document director starts without a
        // role taken from another test.
        System.clearProperty("plm.role");
        JFrame frame = Client.open(DocumentCATlet.class.getName());
        try {
            SwingUtilities.invokeAndWait(() -> {
                DocumentCATlet catlet = (DocumentCATlet) frame.getContentPane().getComponent(0);
                DocumentTreeView treeView = (DocumentTreeView) catlet.getSubView(DocumentTreeView.class);
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeView.getTree().getModel().getRoot();
                // Selecting the root's first child, the catalog branch, is what brings up the
                // filter and results screens with their toolbars.
                treeView.getTree().setSelectionPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(0)).getPath()));
            });
            // A second block on the event thread runs only after the events posted by the
            // selection, so the screens exist when they are looked up.
            SwingUtilities.invokeAndWait(() -> {
                CatalogSearchFilterCATlet filter = CatalogSearchCATletTest.find(frame.getContentPane(), CatalogSearchFilterCATlet.class);
                CatalogSearchResultsCATlet results = CatalogSearchCATletTest.find(frame.getContentPane(), CatalogSearchResultsCATlet.class);
                // The results screen shows its own toolbar too, found by its Copy button.
                assertNotNull(button(toolbar(results), "Copy"));
                AbstractButton addRow = button(toolbar(filter), "Add Filter Row");
                assertTrue(addRow.isShowing());
                CatalogFilterTable table = CatalogSearchCATletTest.find(filter, CatalogFilterTable.class);
                // The row count is read first so the check does not depend on how many rows the
                // filter starts with.
                int rows = table.getRowCount();
                addRow.doClick();
                assertEquals(rows + 1, table.getRowCount());
                button(toolbar(filter), "Clear Filter").doClick();
                // Clear Filter leaves exactly one empty row, whatever the count was before.
                assertEquals(1, table.getRowCount());
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /** The toolbar at the top of the catlet. */
    private static JToolBar toolbar(Container catlet) {
        // The toolbar is the NORTH component of the catlet's BorderLayout; the cast fails for any
        // other layout.
        return (JToolBar) ((BorderLayout) catlet.getLayout()).getLayoutComponent(BorderLayout.NORTH);
    }

    /** The toolbar's button of that label. */
    private static AbstractButton button(Container toolbar, String label) {
        // Only the toolbar's direct children are searched, and labels must match exactly; the
        // first match is returned and a missing label fails the test.
        for (Component c : toolbar.getComponents()) {
            if (c instanceof AbstractButton && label.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
        }
        throw new AssertionError("no button " + label);
    }
}
