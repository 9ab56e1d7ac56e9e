/*
 * Opens the ECR screen through Client.open while a helper thread closes the error boxes that
 * appear as it opens, then checks the menus on the Swing event thread. Selecting the tree root
 * enables ECR > Search and leaves View > Properties disabled. Clicking Search opens an
 * OKCancelCommandDialog titled with the search label, and its Cancel button closes it. The frame
 * is disposed on the event thread even when an assertion fails.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ErrorBox;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.ecr.catlet.view.ECRTreeView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import start.Client;
import start.TestUser;

/**
 * The ECR screen's workshop, through the desktop start: its menus hold its headers; once the tree's root is
 * selected, Search is enabled and Properties (ECRs only) is not, and a click on Search starts its command, which
 * opens the screen's search dialog; Cancel closes it.
 */
public class SearchECRCommandTest {

    @Test
    public void searchFromTheMenuOpensTheSearchDialog() throws Exception {
        // The test is skipped, not failed, where no display is available.
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        System.clearProperty("plm.role");
        List<String> errorBoxes = new CopyOnWriteArrayList<>();
        // A daemon thread clicks away each ErrorBox that appears while the screen opens and
        // records its text. It is interrupted once Client.open returns.
        Thread user = new Thread(() -> TestUser.closeBoxes(ErrorBox.class, box -> box.taDesc.getText(), errorBoxes));
        user.setDaemon(true);
        user.start();
        JFrame frame = Client.open(ECRCATlet.class.getName());
        user.interrupt();
        try {
            // A one-element array lets the lambda running on the event thread hand the menu item
            // back.
            JMenuItem[] search = new JMenuItem[1];
            SwingUtilities.invokeAndWait(() -> {
                ECRCATlet catlet = (ECRCATlet) frame.getContentPane().getComponent(0);
                ECRTreeView treeView = (ECRTreeView) catlet.getSubView(ECRTreeView.class.getName());
                ECRTreeSubModel tree = (ECRTreeSubModel) catlet.getSubModel(ECRTreeSubModel.class.getName());
                treeView.getTree().setSelectionPath(new TreePath(tree.getRoot()));
                search[0] = TestUser.item(frame, "ECR", "Search");
                assertTrue(search[0].isEnabled());
                assertFalse(TestUser.item(frame, "View", "Properties").isEnabled());
            });
            // The click is queued with invokeLater rather than run with invokeAndWait, which
            // leaves this thread free to wait for the dialog.
            SwingUtilities.invokeLater(search[0]::doClick);
            OKCancelCommandDialog dialog = TestUser.shown(OKCancelCommandDialog.class);
            assertNotNull("no search dialog", dialog);
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(EnoviaLanguage.ECRRB.getString("searchLabel"), dialog.getTitle());
                dialog.cancelButton.doClick();
            });
            assertFalse(dialog.isShowing());
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
