package com.lanvebex.enovia.catalogsearch.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.enovia.util.EnoviaLanguage;

import start.Client;

/**
 * The properties screen of the external catalog editor's parts, opened through the desktop start: it is titled by
 * its name, builds the control node of its searches from the connection settings of its mapping (so it does not
 * report insufficient data), and a drop without any part leaves it as it is.
 */
public class AspectPropertiesCATletTest {

    @Test
    public void opensReadyForADroppedPart() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // The desktop start builds the screen with its constructor without arguments and puts it
        // first in a new frame's content pane.
        JFrame frame = Client.open(AspectPropertiesCATlet.class.getName());
        try {
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(EnoviaLanguage.CatalogRB.getString("editorPropertiesName"), frame.getTitle());
                AspectPropertiesCATlet catlet = (AspectPropertiesCATlet) frame.getContentPane().getComponent(0);
                // The status bar is the screen's last component. Any text other than the
                // insufficient-data message shows that the control node was built.
                JLabel statusBar = (JLabel) catlet.getComponent(catlet.getComponentCount() - 1);
                assertNotEquals(EnoviaLanguage.CatalogRB.getString("INSUFFICIENT_DATA"), statusBar.getText());
                int components = catlet.getComponentCount();
                // An empty drop array must leave the screen's components as they are.
                catlet.handlePortalURL(new PortalURL[0]);
                assertEquals(components, catlet.getComponentCount());
            });
        } finally {
            // The frame is disposed on the event thread even when an assertion fails, so no window
            // outlives the test.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
