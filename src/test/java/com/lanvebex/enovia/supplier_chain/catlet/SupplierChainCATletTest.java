package com.lanvebex.enovia.supplier_chain.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.lanvebex.enovia.supplier_chain.catlet.view.SupplierChainView_Language;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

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
        System.clearProperty("plm.role");
        List<String> errorBoxes = new CopyOnWriteArrayList<>();
        Thread user = new Thread(() -> TestUser.closeBoxes(OKCancelCommandDialog.class, SupplierChainCATletTest::text, errorBoxes));
        user.setDaemon(true);
        user.start();
        JFrame frame = Client.open(SupplierChainCATlet.class.getName());
        user.interrupt();
        try {
            assertEquals(errorBoxes.toString(), 1, errorBoxes.size());
            assertTrue(errorBoxes.get(0), errorBoxes.get(0).startsWith("Error:Command 'ESC_ExScript_getPartnerGroupID' is not available"));
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(DecMgrConstants.supplierChainCatlet, frame.getTitle());
                SupplierChainCATlet catlet = (SupplierChainCATlet) frame.getContentPane().getComponent(0);
                assertEquals(1, catlet.mainView.supplierChainTabbedPane.getTabCount());
                assertEquals(DecMgrConstants.endUser, catlet.mainView.supplierChainTabbedPane.getTitleAt(0));
                assertSame(catlet.mainView.endUserPanel, catlet.mainView.supplierChainTabbedPane.getSelectedComponent());
                assertEquals("EXPORT", catlet.mainView.endUserPanel.getExchangeData()[1]);
                assertEquals(SupplierChainView_Language.getMessagesString("SupplierChainCATlet_Title"),
                        ((JLabel) catlet.getComponent(catlet.getComponentCount() - 1)).getText());
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /** The message of the error box (its text area). */
    static String text(Container box) {
        for (Component c : box.getComponents()) {
            if (c instanceof JTextArea) {
                return ((JTextArea) c).getText();
            }
            if (c instanceof Container && !text((Container) c).isEmpty()) {
                return text((Container) c);
            }
        }
        return "";
    }
}
