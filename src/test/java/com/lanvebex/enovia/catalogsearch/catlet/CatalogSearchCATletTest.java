package com.lanvebex.enovia.catalogsearch.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchResultsView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import start.Client;

/**
 * The catalog search screen and its two inner screens (the search filter and the search results). None of the three
 * has a constructor without arguments: the desktop start refuses them, and the program builds them itself through the
 * catalog tree controller (which the document director screen holds): the controller builds the search screen, which
 * builds the filter and the results screens on the same controller and makes the results screen listen to the filter.
 */
public class CatalogSearchCATletTest {

    @Test
    public void theDesktopStartRefusesTheScreensThatNeedTheirController() throws Exception {
        // Each screen is refused with an IllegalArgumentException that names the missing
        // constructor without arguments.
        for (Class<?> screen : new Class<?>[] {CatalogSearchCATlet.class, CatalogSearchFilterCATlet.class,
                CatalogSearchResultsCATlet.class}) {
            try {
                Client.open(screen.getName());
                fail(screen.getSimpleName() + " opened alone");
            } catch (IllegalArgumentException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("no public constructor without arguments"));
            }
        }
    }

    @Test
    public void theControllerBuildsTheSearchScreenWithItsFilterAndResults() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        Client.logon();
        // A one-element array lets the lambda hand the frame out so it can be disposed after the
        // event-thread block.
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            CatalogTreeController controller = new CatalogTreeController();
            CatalogSearchCATlet search = (CatalogSearchCATlet) controller.getView();
            frame[0] = new JFrame();
            frame[0].getContentPane().add(search);
            frame[0].setSize(900, 650);
            frame[0].setVisible(true);
            // The results screen is checked with isShowing, which needs the frame visible before
            // the search is activated.
            search.activate();
            CatalogSearchFilterCATlet filter = find(search, CatalogSearchFilterCATlet.class);
            CatalogSearchResultsCATlet results = find(search, CatalogSearchResultsCATlet.class);
            // All three screens must hold the very same controller instance, not equal copies.
            assertSame(controller, search.getCatalogController());
            assertSame(controller, filter.getCatalogController());
            assertSame(controller, results.getCatalogController());
            assertTrue(results.isShowing());
        });
        SwingUtilities.invokeAndWait(frame[0]::dispose);
    }

    /**
     * A finished query of the filter is shown by the results screen (the filter's attribute names as columns, its
     * rows as rows, each query's rows in place of the last's); adding results to the tree is offered for the platform's
     * own catalogs only, not for a chapter of the external catalog editor (which has no configuration to search).
     */
    @Test
    public void theResultsShowTheFiltersQueryAndOfferTheTreeForOwnCatalogsOnly() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        Client.logon();
        SwingUtilities.invokeAndWait(() -> {
            // No frame is shown in this test, so the add-to-tree control is checked with isVisible
            // and not isShowing.
            CatalogSearchCATlet search = (CatalogSearchCATlet) new CatalogTreeController().getView();
            CatalogSearchFilterCATlet filter = find(search, CatalogSearchFilterCATlet.class);
            CatalogSearchResultsCATlet results = find(search, CatalogSearchResultsCATlet.class);
            CatalogSearchResultsView view = find(results, CatalogSearchResultsView.class);
            // The add-to-tree control is the oval button's parent, and that parent is what is
            // shown or hidden.
            Component addToTree = find(view, CATJOvalButton.class).getParent();

            // An empty derived type marks the platform's own catalog, which gives the catalog type
            // "EnoviaCatalog".
            filter.setConfigList(node("Screws", ""));
            assertEquals("EnoviaCatalog", results.getCatalogType());
            assertTrue(addToTree.isVisible());

            Vector names = new Vector(java.util.List.of("std_part_number", "diameter"));
            Vector rows = new Vector();
            rows.add(new Vector(java.util.List.of("M6-20", "6")));
            rows.add(new Vector(java.util.List.of("M8-30", "8")));
            // The results show the filter's attribute names as columns and its rows as rows: row
            // 1, column 0 is "M8-30".
            filter.queryComplete(names, rows, new XNode[0]);
            assertEquals(2, view.getTable().getRowCount());
            assertEquals(2, view.getTable().getColumnCount());
            assertEquals("M8-30", view.getTable().getValueAt(1, 0));
            assertEquals(names, view.getColumnNames());
            assertEquals("Screws", view.getCurrentEntity());
            assertEquals("DEFAULT", view.getCurrentConfiguration());

            // an external editor's chapter without configurations: no search, and a query shown then is not for the tree
            filter.setConfigList(node("Bolts", "Aspect"));
            assertFalse(filter.isSearchEnabled());
            // One row replaces the earlier two, so the table holds 1 row, not 3.
            filter.queryComplete(names, new Vector(rows.subList(0, 1)), new XNode[0]);
            assertNull(results.getCatalogType());
            assertFalse(addToTree.isVisible());
            assertEquals(1, view.getTable().getRowCount());
        });
    }

    /**
     * Every test chapter has the chapter type and no attributes; the derived type alone decides
     * own catalog or external editor.
     */
    private static Node node(String name, String derivedType) {
        Node node = new Node();
        node.Name = name;
        node.Type = "CATCatalogChapter";
        node.DerivedType = derivedType;
        node.AttributeList = new ProductAttribute[0];
        return node;
    }

    /**
     * Depth-first over the children only, never the container itself; it returns the first match
     * in component order, or null. Other tests use it too.
     */
    public static <T> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
