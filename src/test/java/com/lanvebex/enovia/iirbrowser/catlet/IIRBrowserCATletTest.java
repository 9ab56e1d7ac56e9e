/*
 * Opens each of the three impact browser classes by name through Client.open, skipped on a
 * headless machine. On the event thread it checks that the frame's first content component is an
 * IIRBrowserCATlet with a model and the default check boxes CON-NO, DEP-YES and TP-NO. It then
 * runs the screen's own Check on the title, mode, tree view title and workshop file. The frame is
 * disposed in finally, even when an assertion fails.
 */
package com.lanvebex.enovia.iirbrowser.catlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.lanvebex.enovia.util.EnoviaLanguage;

import start.Client;

/**
 * The three impact browser screens, opened through the desktop start: each shows the relation check boxes
 * (dependencies checked) and its tree view titled for its direction, with its model connected.
 */
public class IIRBrowserCATletTest {

    /**
     * Called with the frame and catlet inside the same invokeAndWait, so its Swing calls run on
     * the event thread.
     */
    private interface Check {
        void on(JFrame frame, IIRBrowserCATlet catlet);
    }

    private static void open(Class<? extends IIRBrowserCATlet> screen, Check check) throws Exception {
        // assumeFalse marks the test skipped, not failed, when no display exists.
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        JFrame frame = Client.open(screen.getName());
        try {
            SwingUtilities.invokeAndWait(() -> {
                IIRBrowserCATlet catlet = (IIRBrowserCATlet) frame.getContentPane().getComponent(0);
                assertNotNull(catlet.getIIRBrowserModel());
                assertArrayEquals(new String[] {"CON-NO", "DEP-YES", "TP-NO"}, catlet.getCBSelections());
                check.on(frame, catlet);
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    public void opensTheBrowser() throws Exception {
        // The base class opens in IMPACTED_BY_MODE with its tree view title taken from the
        // resource bundle.
        open(IIRBrowserCATlet.class, (frame, catlet) -> {
            assertEquals(IIRBrowserCATlet.IMPACTED_BY_MODE, catlet.getMode());
            assertEquals(EnoviaLanguage.IIRBrowserRB.getString("IIRBrowserImpactedByTreeView_Title"),
                    catlet.getTreeView().getTitle());
        });
    }

    @Test
    public void opensTheImpactedByBrowser() throws Exception {
        open(IIRBrowserImpactedByCATlet.class, (frame, catlet) -> {
            assertEquals("Impacted By", frame.getTitle());
            assertEquals(IIRBrowserCATlet.IMPACTED_BY_MODE, catlet.getMode());
            assertEquals("Impacted by", catlet.getTreeView().getTitle());
            // Each subclass reads its workshop from its simple class name plus ".workshop".
            assertEquals("IIRBrowserImpactedByCATlet.workshop", catlet.getWorkshopFilename());
        });
    }

    @Test
    public void opensTheImpactsOnBrowser() throws Exception {
        open(IIRBrowserImpactsOnCATlet.class, (frame, catlet) -> {
            assertEquals("Impacts On", frame.getTitle());
            assertEquals(IIRBrowserCATlet.IMPACTS_ON_MODE, catlet.getMode());
            assertEquals("Impacts on", catlet.getTreeView().getTitle());
            assertEquals("IIRBrowserImpactsOnCATlet.workshop", catlet.getWorkshopFilename());
        });
    }
}
