package com.lanvebex.enovia.supplier_chain.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.lanvebex.enovia.supplier_chain.catlet.view.SupplierChainView_Language;

import start.Client;

/**
 * The supplier chain screen, opened through the desktop start as an end user (creator, no role): its frame has
 * the screen's title, one tab (the end user panel, whose exchange kind is set to export on activation), and
 * the status bar shows the screen's title message.
 */
public class SupplierChainCATletTest {

    @Test
    public void opensTheEndUserPanel() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        System.clearProperty("plm.role");
        JFrame frame = Client.open(SupplierChainCATlet.class.getName());
        try {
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
}
