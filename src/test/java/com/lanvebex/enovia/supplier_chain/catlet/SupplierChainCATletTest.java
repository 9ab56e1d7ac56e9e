package com.lanvebex.enovia.supplier_chain.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.lanvebex.enovia.supplier_chain.catlet.view.SupplierChainView_Language;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;

import start.Client;
import start.TestUser;

/**
 * The supplier chain screen, opened through the desktop start as an end user (creator, no role): its frame has
 * the screen's title, one tab (the end user panel, whose exchange kind is set to export on activation), and
 * the status bar shows the screen's title message. Setting the exchange kind asks the exchange script server for
 * the partner groups: the stand-in runs none of the platform server's commands, so its failure reply (S_FAIL) shows
 * in the screen's error box, which the user closes with OK.
 */
public class SupplierChainCATletTest {

    @Test
    public void opensTheEndUserPanel() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // With no role the screen opens as an end user: one tab and only the partner groups' error
        // box.
        System.clearProperty("plm.role");
        List<String> errorBoxes = new CopyOnWriteArrayList<>();
        // Started before the screen opens, so the boxes shown while it opens are closed and their
        // texts kept. As a daemon it cannot keep the JVM alive.
        Thread user = new Thread(() -> TestUser.closeBoxes(OKCancelCommandDialog.class, SupplierChainCATletTest::text, errorBoxes));
        user.setDaemon(true);
        user.start();
        JFrame frame = Client.open(SupplierChainCATlet.class.getName());
        // Opening is done, so the closing thread is stopped before the boxes are counted.
        user.interrupt();
        try {
            assertEquals(errorBoxes.toString(), 1, errorBoxes.size());
            assertTrue(errorBoxes.get(0), errorBoxes.get(0).startsWith("Error:Command 'ESC_ExScript_getPartnerGroupID' is not available"));
            // Swing components are read on the event thread. An assertion failing there is
            // rethrown by invokeAndWait.
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(DecMgrConstants.supplierChainCatlet, frame.getTitle());
                // The screen is the first component of the content pane, and its status bar is its
                // last component.
                SupplierChainCATlet catlet = (SupplierChainCATlet) frame.getContentPane().getComponent(0);
                assertEquals(1, catlet.mainView.supplierChainTabbedPane.getTabCount());
                assertEquals(DecMgrConstants.endUser, catlet.mainView.supplierChainTabbedPane.getTitleAt(0));
                assertSame(catlet.mainView.endUserPanel, catlet.mainView.supplierChainTabbedPane.getSelectedComponent());
                // The second entry of the exchange data is the exchange kind.
                assertEquals("EXPORT", catlet.mainView.endUserPanel.getExchangeData()[1]);
                assertEquals(SupplierChainView_Language.getMessagesString("SupplierChainCATlet_Title"),
                        ((JLabel) catlet.getComponent(catlet.getComponentCount() - 1)).getText());
            });
        } finally {
            // The frame is disposed even when an assertion fails, so no window outlives the test.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * An administrator's Save entry of the menu bar (from the screen's workshop) is enabled once the administrator tab
     * is selected; a click starts the save command, whose own dialog asks to save the administrator panel; on OK the
     * screen asks the server to save, and the server's failure reply (S_FAIL) shows in the screen's error box.
     */
    @Test
    public void theAdministratorsSaveEntryAsksTheServer() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // An administrator role adds the administrator tab. The property is JVM-wide, so it is
        // cleared in the finally block.
        System.setProperty("plm.role", "ctx::VPLMAdmin.Company Name.Default");
        List<String> boxes = new CopyOnWriteArrayList<>();
        Thread user = new Thread(() -> TestUser.closeBoxes(JDialog.class, TestUser::texts, boxes));
        user.setDaemon(true);
        user.start();
        JFrame frame = Client.open(SupplierChainCATlet.class.getName());
        try {
            // Opening as an administrator shows two error boxes: the protocols' and the partner
            // groups'.
            TestUser.awaitBoxes(boxes, 2);
            SwingUtilities.invokeAndWait(() -> {
                JMenu menu = frame.getJMenuBar().getMenu(0);
                assertEquals("Supplier Chain", menu.getText());
                JMenuItem save = (JMenuItem) menu.getMenuComponent(0);
                assertEquals("Save", save.getText());
                // Save stays disabled until the administrator tab is selected.
                assertFalse(save.isEnabled());
                ((SupplierChainCATlet) frame.getContentPane().getComponent(0)).selectTab("ADMINSTRATOR");
                assertTrue(save.isEnabled());
                save.doClick();
            });
            // The click adds two boxes: the save command's own dialog, then the server's error.
            TestUser.awaitBoxes(boxes, 4);
            assertEquals(boxes.toString(), 4, boxes.size());
            assertEquals(VpmLanguage.SupplierChainRB.getString("Save") + ":"
                    + VpmLanguage.SupplierChainRB.getString("SaveAdministratorPanel"), boxes.get(2));
            assertTrue(boxes.get(3), boxes.get(3).startsWith("Error:Command 'ESC_Dec_save' is not available"));
        } finally {
            user.interrupt();
            System.clearProperty("plm.role");
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /** The message of the error box (its text area). */
    static String text(Container box) {
        // Searches depth first and returns the text of the first text area found. A box without
        // one gives the empty string.
        for (Component c : box.getComponents()) {
            if (c instanceof JTextArea) {
                return ((JTextArea) c).getText();
            }
            // A nested container without a text area is passed over, and the search goes on with
            // the next component.
            if (c instanceof Container && !text((Container) c).isEmpty()) {
                return text((Container) c);
            }
        }
        return "";
    }
}
