package com.lanvebex.enovia.lifecycle.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.Test;

import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATletTest;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;

import start.TestUser;

/**
 * The lifecycle editor's workshop, through the desktop start: Save (its Lifecycle menu) is disabled while no
 * lifecycle has changes and enabled once a new lifecycle is made; a click starts the save command, which sends the
 * lifecycles to the platform's server: that server is not here, so the save fails, the status bar says so and the
 * lifecycle keeps its changes.
 */
public class SaveCommandTest {

    @Test
    public void saveFromTheMenuSendsTheNewLifecycleToTheServer() throws Exception {
        JFrame frame = LifecycleCATletTest.open();
        try {
            SwingUtilities.invokeAndWait(() -> {
                LifecycleCATlet catlet = (LifecycleCATlet) frame.getContentPane().getComponent(0);
                JMenuItem save = TestUser.item(frame, "Lifecycle", "Save");
                assertFalse(save.isEnabled());

                LifecycleTreeSubModel tree = (LifecycleTreeSubModel) catlet.getSubModel(LifecycleTreeSubModel.class);
                Object root = ((TreeModel) tree).getChild(tree.getRoot(), 0);
                tree.createLifecycle(null, false);
                tree.makeCurrentSelected((LifecycleNode) tree.getChild(root, 0));
                assertTrue(save.isEnabled());

                save.doClick();
                JLabel statusBar = (JLabel) catlet.getComponent(catlet.getComponentCount() - 1);
                assertEquals(EnoviaLanguage.LifecycleRB.getString("saveFailed"), statusBar.getText());
                assertTrue(catlet.getLifecycleModel().hasDirtyGraph());
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
