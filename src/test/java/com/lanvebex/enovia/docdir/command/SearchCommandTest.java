package com.lanvebex.enovia.docdir.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.view.DocumentTreeView;
import com.lanvebex.enovia.docdir.command.view.ClearCommandView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import start.Client;
import start.TestUser;

/**
 * The document director's workshop, through the desktop start as a user without a role (the screen's default
 * workshop): its menus hold its headers (Clear disabled on the documents branch selected at opening); a right click
 * on the documents branch opens the tree's contextual menu of that branch, and a click on its Search starts the
 * command, which opens the document search dialog; Cancel closes it.
 */
public class SearchCommandTest {

    @Test
    public void searchFromTheContextualMenuOpensTheSearchDialog() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        System.clearProperty("plm.role");
        // the mouse event class is set up before any window shows (set up later on the event thread, it can deadlock
        // with the X toolkit's thread)
        Class.forName(MouseEvent.class.getName());
        JFrame frame = Client.open(DocumentCATlet.class.getName());
        try {
            JMenuItem[] search = new JMenuItem[1];
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(TestUser.item(frame, "Document", "Search").isEnabled());
                assertFalse(TestUser.item(frame, "Document", "Clear").isEnabled());
                DocumentCATlet catlet = (DocumentCATlet) frame.getContentPane().getComponent(0);
                JTree tree = ((DocumentTreeView) catlet.getSubView(DocumentTreeView.class)).getTree();
                Rectangle documents = tree.getPathBounds(tree.getSelectionPath());
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                        InputEvent.BUTTON3_MASK, documents.x + 5, documents.y + 5, 1, true));
                JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
                for (Component entry : popup.getComponents()) {
                    if (entry instanceof JMenuItem && "Search".equals(((JMenuItem) entry).getText())) {
                        search[0] = (JMenuItem) entry;
                    }
                }
                assertTrue(popup.isShowing());
                assertTrue(search[0].isEnabled());
            });
            SwingUtilities.invokeLater(search[0]::doClick);
            OKCancelCommandDialog dialog = TestUser.shown(OKCancelCommandDialog.class);
            assertNotNull("no search dialog", dialog);
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(EnoviaLanguage.DocumentDirectorRB.getString("SearchCommand"), dialog.getTitle());
                dialog.cancelButton.doClick();
            });
            assertFalse(dialog.isShowing());
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * Clear, confirmed with OK on Clear All, clears the screen's current node; run again and cancelled, it clears
     * nothing: the node selected since stays current.
     */
    @Test
    public void clearCancelledAfterAConfirmedClearClearsNothing() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        System.clearProperty("plm.role");
        JFrame frame = Client.open(DocumentCATlet.class.getName());
        try {
            DocumentCATlet catlet = (DocumentCATlet) frame.getContentPane().getComponent(0);
            JTree tree = ((DocumentTreeView) catlet.getSubView(DocumentTreeView.class)).getTree();
            ClearCommand clear = new ClearCommand();
            clear.setMasterCATlet(catlet);
            clear.initialize();
            SwingUtilities.invokeLater(clear::start);
            ClearCommandView dialog = TestUser.shown(ClearCommandView.class);
            assertNotNull("no clear dialog", dialog);
            SwingUtilities.invokeAndWait(() -> {
                dialog.clearAll.setSelected(true);
                dialog.OKButton.doClick();
            });
            SwingUtilities.invokeAndWait(() -> {
                assertNull(catlet.getCurrentXNode());
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
                tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(0)).getPath()));
            });
            SwingUtilities.invokeLater(clear::start);
            assertNotNull("no clear dialog", TestUser.shown(ClearCommandView.class));
            SwingUtilities.invokeAndWait(dialog.cancelButton::doClick);
            SwingUtilities.invokeAndWait(() -> assertNotNull(catlet.getCurrentXNode()));
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
