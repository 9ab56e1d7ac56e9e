package com.lanvebex.enovia.WorkItems.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView;
import com.lanvebex.enovia.WorkItems.catlet.view.WITreeView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import start.Client;
import start.TestUser;

/**
 * The work items screen, opened through the desktop start: as it opens, its model asks the VPM server for the
 * work item types; the stand-in runs no server command, so the request fails with the server's message in the
 * screen's error box (which the user closes with OK) and no type is known. The screen then shows its tree, with
 * only its root, and its notebook.
 */
public class WICATletTest {

    @Test
    public void opensWithTheTreeAndNotebookAfterTheFailedTypesRequest() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // Written by the closing thread and read here, hence a thread-safe list.
        List<String> errorBoxes = new CopyOnWriteArrayList<>();
        // Closes the error boxes raised while the screen opens and records their text. It is a
        // daemon so that, if no box appears, it cannot keep the JVM alive.
        Thread user = new Thread(() -> TestUser.closeBoxes(ErrorBox.class, box -> box.taDesc.getText(), errorBoxes));
        user.setDaemon(true);
        user.start();
        JFrame frame = Client.open(WICATlet.class.getName());
        // Stops the closer once the screen is open, so only boxes raised during opening are
        // counted.
        user.interrupt();
        try {
            // Exactly one box is expected: the failed work item types request.
            assertEquals(1, errorBoxes.size());
            assertTrue(errorBoxes.get(0), errorBoxes.get(0).startsWith(EnoviaLanguage.WorkItemsRB.getString("ErrorLog") + ":"));
            assertTrue(errorBoxes.get(0), errorBoxes.get(0).contains("'ECW_GetAllTypes'"));
            // Swing state is read on the event thread.
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(EnoviaLanguage.WorkItemsRB.getString("catletName"), frame.getTitle());
                WICATlet catlet = (WICATlet) frame.getContentPane().getComponent(0);
                assertNotNull(catlet.getSubView(WITreeView.class));
                assertNotNull(catlet.getSubView(WINtbkView.class));
                // The failed request leaves the types table empty rather than null.
                assertTrue(catlet.getWIModel().gettypesTable().isEmpty());
                WITreeSubModel tree = (WITreeSubModel) catlet.getSubModel(WITreeSubModel.class);
                EnovigatorNode root = (EnovigatorNode) tree.getRoot();
                assertEquals("WI_TREE_ROOT", root.getType());
                assertEquals(EnoviaLanguage.WorkItemsRB.getString("RootNodeName"), root.getName());
                // With no type known, the root gets no children.
                assertEquals(0, root.getChildCount());
            });
        } finally {
            // Disposed on the event thread even when an assertion above failed.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
