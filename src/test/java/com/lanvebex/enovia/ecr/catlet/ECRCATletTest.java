package com.lanvebex.enovia.ecr.catlet;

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

import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.ecr.catlet.view.ECRNtbkView;
import com.lanvebex.enovia.ecr.catlet.view.ECRTreeView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import start.Client;
import start.TestUser;

/**
 * The ECR screen, opened through the desktop start: as it opens, its model asks the VPM server for the action
 * types, then for the ECR types; the stand-in runs no server command, so each request fails with the server's
 * message in the screen's error box (which the user closes with OK) and no type is known. The screen then shows
 * its tree, with only its root, and its notebook.
 */
public class ECRCATletTest {

    @Test
    public void opensWithTheTreeAndNotebookAfterTheFailedTypesRequest() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        List<String> errorBoxes = new CopyOnWriteArrayList<>();
        // The error boxes have to be closed while the screen is still opening, so a separate
        // thread closes them and records each box's text.
        Thread user = new Thread(() -> TestUser.closeBoxes(ErrorBox.class, box -> box.taDesc.getText(), errorBoxes));
        // As a daemon, a closer still waiting for a box cannot keep the JVM running after the
        // test.
        user.setDaemon(true);
        user.start();
        JFrame frame = Client.open(ECRCATlet.class.getName());
        // The screen is open, so no more boxes are expected and the closer is stopped.
        user.interrupt();
        try {
            // There is one box for the action types request and one for the ECR types request. The
            // list is the failure message, so a wrong count shows what was caught.
            assertEquals(errorBoxes.toString(), 2, errorBoxes.size());
            for (String box : errorBoxes) {
                assertTrue(box, box.startsWith(EnoviaLanguage.ECRRB.getString("ErrorLog") + ":"));
                assertTrue(box, box.contains("'ECW_GetAllTypes'"));
            }
            // The Swing state is read on the event thread. A failed assertion there comes back
            // from invokeAndWait wrapped, and still fails the test.
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(EnoviaLanguage.ECRRB.getString("catletName"), frame.getTitle());
                // The catlet is the only thing the start puts in the frame's content pane.
                ECRCATlet catlet = (ECRCATlet) frame.getContentPane().getComponent(0);
                assertNotNull(catlet.getSubView(ECRTreeView.class));
                assertNotNull(catlet.getSubView(ECRNtbkView.class));
                assertTrue(catlet.getECRModel().actionTypesTable.isEmpty());
                assertTrue(catlet.getECRModel().typesTable.isEmpty());
                ECRTreeSubModel tree = (ECRTreeSubModel) catlet.getSubModel(ECRTreeSubModel.class);
                EnovigatorNode root = (EnovigatorNode) tree.getRoot();
                assertEquals("ECR_TREE_ROOT", root.getType());
                assertEquals(0, root.getChildCount());
            });
        } finally {
            // The frame is disposed on the event thread even when a check above fails.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
