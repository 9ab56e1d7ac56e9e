package com.lanvebex.enovia.chgmgmt.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import start.Client;
import start.TestUser;

/**
 * The change management screen, opened through the desktop start: as it opens, its model asks the VPM server for
 * the action types and the change object types; the stand-in runs no server command, so each request fails with the
 * server's message in the screen's error box (which the user closes with OK). The screen then shows its tree, with
 * only its root, and its notebook.
 */
public class ECOCATletTest {

    @Test
    public void opensWithTheTreeAndNotebookAfterTheFailedTypesRequests() throws Exception {
        // The screen needs a real display, so the test is skipped on headless machines.
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        List<String> errorBoxes = new CopyOnWriteArrayList<>();
        // The error boxes appear while the screen opens, so the closing thread starts first; as a
        // daemon it cannot keep the JVM from exiting.
        Thread user = new Thread(() -> TestUser.closeBoxes(ErrorBox.class, box -> box.taDesc.getText(), errorBoxes));
        user.setDaemon(true);
        user.start();
        JFrame frame = Client.open(ECOCATlet.class.getName());
        // The opening requests are done by now, so the closer is stopped before the boxes are
        // counted.
        user.interrupt();
        try {
            // one box for the action types, one for the change object types
            assertEquals(errorBoxes.toString(), 2, errorBoxes.size());
            for (String box : errorBoxes) {
                // Each box starts with the localised ErrorLog label and a colon, then names the
                // failing server command.
                assertTrue(box, box.startsWith(EnoviaLanguage.WorkItemsRB.getString("ErrorLog") + ":"));
                assertTrue(box, box.contains("'ECW_GetAllTypes'"));
            }
            // Swing components are read on the event thread; an assertion failing there is
            // rethrown from invokeAndWait and fails the test.
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(EnoviaLanguage.ChangeManagementRB.getString("catletName"), frame.getTitle());
                ECOCATlet catlet = (ECOCATlet) frame.getContentPane().getComponent(0);
                assertNotNull(catlet.getSubView(ECOTreeView.class));
                assertNotNull(catlet.getSubView(ECONtbkView.class));
                ECOTreeSubModel tree = (ECOTreeSubModel) catlet.getSubModel(ECOTreeSubModel.class);
                EnovigatorNode root = (EnovigatorNode) tree.getRoot();
                assertEquals("ECO_TREE_ROOT", root.getType());
                assertEquals(EnoviaLanguage.ChangeManagementRB.getString("RootNodeName"), root.getName());
                // With both types requests failed, nothing is loaded under the root.
                assertEquals(0, root.getChildCount());
            });
        } finally {
            // The frame is disposed on the event thread even when an assertion fails.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * The refresh entry of the screen's menu bar (from its workshop) starts the refresh command, which asks in its own
     * dialog how to refresh; the user answers OK and the tree, with no change object loaded, keeps only its root.
     */
    @Test
    public void theRefreshEntryAsksHowToRefresh() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        List<String> boxes = new CopyOnWriteArrayList<>();
        // This closer accepts every JDialog, including the two error boxes from opening, so the
        // refresh dialog is the third recorded.
        Thread user = new Thread(() -> TestUser.closeBoxes(JDialog.class, box -> "", boxes));
        user.setDaemon(true);
        user.start();
        JFrame frame = Client.open(ECOCATlet.class.getName());
        try {
            SwingUtilities.invokeAndWait(() -> {
                JMenu change = frame.getJMenuBar().getMenu(0);
                assertEquals("Change", change.getText());
                // Refresh is expected as the third entry, index 2, of the Change menu.
                JMenuItem refresh = (JMenuItem) change.getMenuComponent(2);
                assertEquals("Refresh", refresh.getText());
                refresh.doClick();
            });
            user.interrupt();
            assertEquals(boxes.toString(), 3, boxes.size());
            // Entries 0 and 1 are the opening error boxes; entry 2 is the refresh dialog,
            // identified by its localised title.
            assertEquals("refresh dialog", EnoviaLanguage.ChangeManagementRB.getString("refreshDlgTitle") + ":", boxes.get(2));
            SwingUtilities.invokeAndWait(() -> {
                ECOCATlet catlet = (ECOCATlet) frame.getContentPane().getComponent(0);
                assertEquals(0, ((EnovigatorNode) ((ECOTreeSubModel) catlet.getSubModel(ECOTreeSubModel.class)).getRoot()).getChildCount());
            });
        } finally {
            // The closer is interrupted again here in case an assertion failed before the earlier
            // interrupt.
            user.interrupt();
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
