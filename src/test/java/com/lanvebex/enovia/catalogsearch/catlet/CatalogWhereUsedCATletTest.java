package com.lanvebex.enovia.catalogsearch.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.lanvebex.enovia.catalogsearch.view.CatalogWhereUsedView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import start.Client;

/**
 * The catalog where-used screen, opened through the desktop start. It shows nothing until it is given an object;
 * it applies to part versions and part instances only; given a part, it asks the catalog server where the part is
 * catalogued: the stand-in runs none of the catalog server's commands, so no chapter comes back and the screen shows
 * its "not catalogued" panel.
 */
public class CatalogWhereUsedCATletTest {

    @Test
    public void appliesToPartsAndShowsWhereAPartIsCatalogued() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        JFrame frame = Client.open(CatalogWhereUsedCATlet.class.getName());
        try {
            SwingUtilities.invokeAndWait(() -> {
                CatalogWhereUsedCATlet catlet = (CatalogWhereUsedCATlet) frame.getContentPane().getComponent(0);
                assertEquals(0, catlet.getComponentCount());
                assertFalse(catlet.isEnabled(null, null));
                assertFalse(catlet.isEnabled(part("DOC-1", "ENOVIA_VPMDocumentRevision"), null));
                assertTrue(catlet.isEnabled(part("PRT-1", "VPMBOPartInstance"), null));
                XNode version = part("PRT-2", "ENOVIA_VPMPartVersion");
                assertTrue(catlet.isEnabled(version, null));

                catlet.setObject(version, null);
                CatalogWhereUsedView view = CatalogSearchCATletTest.find(catlet, CatalogWhereUsedView.class);
                assertNotNull(view);
                assertEquals(EnoviaLanguage.getCatalogString("CatalogNotFoundString"),
                        CatalogSearchCATletTest.find(view, JLabel.class).getText());
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * The host checks the part the screen is given, then another instance is checked for another part before the
     * first one gets its object: the first screen's where-used is asked for its own part.
     */
    @Test
    public void whereUsedIsAskedForTheObjectGivenNotTheLastOneChecked() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        JFrame frame = Client.open(CatalogWhereUsedCATlet.class.getName());
        try {
            SwingUtilities.invokeAndWait(() -> {
                CatalogWhereUsedCATlet catlet = (CatalogWhereUsedCATlet) frame.getContentPane().getComponent(0);
                XNode first = part("PRT-3", "ENOVIA_VPMPartVersion");
                assertTrue(catlet.isEnabled(first, null));
                assertTrue(new CatalogWhereUsedCATlet().isEnabled(part("PRT-4", "ENOVIA_VPMPartVersion"), null));

                catlet.setObject(first, null);
                try {
                    Field object = CatalogWhereUsedCATlet.class.getDeclaredField("_ObjectXNode");
                    object.setAccessible(true);
                    assertSame(first, object.get(null));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    private static XNode part(String name, String type) {
        Node node = new Node();
        node.Name = name;
        node.Type = type;
        node.DerivedType = "";
        return new XNode(name, type, new Node[] {node});
    }
}
