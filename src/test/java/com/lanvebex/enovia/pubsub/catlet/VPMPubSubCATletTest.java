package com.lanvebex.enovia.pubsub.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;
import com.lanvebex.enovia.pubsub.catlet.view.ChooseSubscribersPanel;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import start.Client;
import start.TestUser;

/**
 * The Publish/Subscribe screen, opened through the desktop start as creator: its four tabs, the columns of the
 * publications, the logged-on user (upper case) as the current subscriber; the platform's server commands run
 * nowhere here, so its tables stay empty.
 */
public class VPMPubSubCATletTest {

    @Test
    public void opensWithTheUserAsSubscriber() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        System.clearProperty("plm.role");
        JFrame frame = Client.open(VPMPubSubCATlet.class.getName());
        try {
            SwingUtilities.invokeAndWait(() -> {
                // Titles come from the resource bundle, so the checks hold in any language.
                assertEquals(EnoviaLanguage.VPMPubSubRB.getString("pubsub.MainTitle"), frame.getTitle());
                VPMPubSubView view = (VPMPubSubView) ((VPMPubSubCATlet) frame.getContentPane().getComponent(0)).getView();
                assertEquals(4, view.getJTabbedPane().getTabCount());
                assertEquals(EnoviaLanguage.VPMPubSubRB.getString("profile.TabTitle"), view.getJTabbedPane().getTitleAt(3));
                JTable publications = view.getPubComp().getResultTable();
                assertEquals(EnoviaLanguage.VPMPubSubRB.getString("colPubObj.TabTitle"), publications.getColumnName(0));
                assertEquals(0, publications.getRowCount());
                VPMPubSubCATlet catlet = (VPMPubSubCATlet) frame.getContentPane().getComponent(0);
                // The subscriber is the logon user in upper case.
                assertEquals("CREATOR", ((VPMPubSubModel) catlet.getModel()).getUserId());
                // a logon after the screen is built (the framework's logon callback) makes its user the subscriber
                LogonEvent logon = new LogonEvent(this, null, "localhost", null, "VPLMAdminUser");
                CommonSupport.setLogonEvent(logon);
                catlet.logonPerformed(logon);
                assertEquals("VPLMADMINUSER", ((VPMPubSubModel) catlet.getModel()).getUserId());
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
            // This test changed the logon, so creator is logged on again for the tests that
            // follow.
            Client.logon();
        }
    }

    /**
     * The New Profile entry of the Profile menu (from the screen's workshop) starts the create profile command: it
     * shows the profiles tab and its own dialog asking for the profile's name, events and owners; the user cancels.
     */
    @Test
    public void theNewProfileEntryOpensTheProfileDialog() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        System.clearProperty("plm.role");
        JFrame frame = Client.open(VPMPubSubCATlet.class.getName());
        try {
            // The array carries the entry out of the lambda to the test thread.
            JMenuItem[] entry = new JMenuItem[1];
            SwingUtilities.invokeAndWait(() -> {
                JMenu profile = frame.getJMenuBar().getMenu(3);
                assertEquals("Profile", profile.getText());
                entry[0] = (JMenuItem) profile.getMenuComponent(0);
                assertEquals("New Profile...", entry[0].getText());
                assertTrue(entry[0].isEnabled());
            });
            // invokeLater leaves the test thread free to wait for the dialog while the click is
            // still running.
            SwingUtilities.invokeLater(entry[0]::doClick);
            OKCancelCommandDialog dialog = TestUser.shown(OKCancelCommandDialog.class);
            SwingUtilities.invokeAndWait(() -> {
                // The dialog's texts serve as the failure message.
                assertTrue(TestUser.texts(dialog), TestUser.texts(dialog).startsWith(
                        EnoviaLanguage.VPMPubSubRB.getString("CaptionProfileName") + " "));
                VPMPubSubView view = (VPMPubSubView) ((VPMPubSubCATlet) frame.getContentPane().getComponent(0)).getView();
                // Index 3 is the profiles tab.
                assertEquals(3, view.getJTabbedPane().getSelectedIndex());
                dialog.cancelButton.doClick();
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /** The Commit entry of the Edit menu (the plain header of CommitPubSubCommand) commits and reloads the screen's data. */
    @Test
    public void theCommitEntryCommitsTheChanges() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        System.clearProperty("plm.role");
        JFrame frame = Client.open(VPMPubSubCATlet.class.getName());
        try {
            // The entry is looked up on the test thread; only the click runs on the event thread.
            SwingUtilities.invokeAndWait(TestUser.item(frame, "Edit", "Commit")::doClick);
            SwingUtilities.invokeAndWait(() -> {
                VPMPubSubCATlet catlet = (VPMPubSubCATlet) frame.getContentPane().getComponent(0);
                // The status message is shown in the screen's last child component.
                assertEquals(EnoviaLanguage.VPMPubSubRB.getString("saveOK.InfoMessage"),
                        ((javax.swing.JLabel) catlet.getComponent(catlet.getComponentCount() - 1)).getText());
                assertTrue(!catlet.isDirty());
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /** The Subscribers button lists the persons to choose a subscriber among: the store's persons (plm-users.properties). */
    @Test
    public void theSubscribersButtonListsTheStorePersons() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        System.clearProperty("plm.role");
        JFrame frame = Client.open(VPMPubSubCATlet.class.getName());
        try {
            AbstractButton[] button = new AbstractButton[1];
            // Looked up by component name, searching the whole tree of the content pane.
            SwingUtilities.invokeAndWait(() -> button[0] = (AbstractButton) named(frame.getContentPane(), "SubscribersButton"));
            SwingUtilities.invokeLater(button[0]::doClick);
            ChooseSubscribersPanel dialog = TestUser.shown(ChooseSubscribersPanel.class);
            SwingUtilities.invokeAndWait(() -> {
                // A null name finds the first list in the dialog.
                JList<?> people = (JList<?>) named(dialog.getContentPane(), null);
                java.util.List<Object> names = new java.util.ArrayList<>();
                for (int i = 0; i < people.getModel().getSize(); i++) {
                    names.add(people.getModel().getElementAt(i));
                }
                // The persons come from the store, so both users of plm-users.properties must
                // appear.
                assertTrue(names.toString(), names.contains("creator") && names.contains("VPLMAdminUser"));
                dialog.cancelButton.doClick();
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /** The component of that name under the container (for null: its first list). */
    private static java.awt.Component named(java.awt.Container container, String name) {
        for (java.awt.Component c : container.getComponents()) {
            if (name == null ? c instanceof JList : name.equals(c.getName())) {
                return c;
            }
            java.awt.Component found = c instanceof java.awt.Container ? named((java.awt.Container) c, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
