package com.lanvebex.enovia.chgmgmt.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import start.Client;

/**
 * The change management screen, opened through the desktop start: as it opens, its model asks the VPM server for
 * the action types and the change object types; the stand-in runs no server command, so each request fails with the
 * server's message in the screen's error box (which the user closes with OK). The screen then shows its tree, with
 * only its root, and its notebook.
 */
public class ECOCATletTest {

    @Test
    public void opensWithTheTreeAndNotebookAfterTheFailedTypesRequests() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        List<String> errorBoxes = new CopyOnWriteArrayList<>();
        Thread user = new Thread(() -> closeErrorBoxes(errorBoxes));
        user.setDaemon(true);
        user.start();
        JFrame frame = Client.open(ECOCATlet.class.getName());
        user.interrupt();
        try {
            // one box for the action types, one for the change object types
            assertEquals(errorBoxes.toString(), 2, errorBoxes.size());
            for (String box : errorBoxes) {
                assertTrue(box, box.startsWith(EnoviaLanguage.WorkItemsRB.getString("ErrorLog") + ":"));
                assertTrue(box, box.contains("'ECW_GetAllTypes'"));
            }
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(EnoviaLanguage.ChangeManagementRB.getString("catletName"), frame.getTitle());
                ECOCATlet catlet = (ECOCATlet) frame.getContentPane().getComponent(0);
                assertNotNull(catlet.getSubView(ECOTreeView.class));
                assertNotNull(catlet.getSubView(ECONtbkView.class));
                ECOTreeSubModel tree = (ECOTreeSubModel) catlet.getSubModel(ECOTreeSubModel.class);
                EnovigatorNode root = (EnovigatorNode) tree.getRoot();
                assertEquals("ECO_TREE_ROOT", root.getType());
                assertEquals(EnoviaLanguage.ChangeManagementRB.getString("RootNodeName"), root.getName());
                assertEquals(0, root.getChildCount());
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /** As the user: reads each error box shown (title: text) and closes it with its OK button. */
    private static void closeErrorBoxes(List<String> seen) {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof ErrorBox && window.isShowing()) {
                        ErrorBox box = (ErrorBox) window;
                        SwingUtilities.invokeAndWait(() -> {
                            if (box.isShowing()) {
                                seen.add(box.getTitle() + ":" + box.taDesc.getText().trim());
                                button(box).doClick();
                            }
                        });
                    }
                }
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            // the screen is open
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The box's OK button (the one oval button; its scroll bars have buttons too). */
    private static AbstractButton button(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof CATJOvalButton) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton b = button((Container) c);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
