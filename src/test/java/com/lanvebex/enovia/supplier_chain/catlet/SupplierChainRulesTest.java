/*
 * Checks the supplier chain screen and its model. The tests that open windows are skipped with
 * assumeFalse when there is no display. Those that start the whole screen set the plm.role system
 * property, open it through Client.open with a background thread closing and counting the error
 * boxes, and read widgets only on the Swing event thread. The other tests call the model's static
 * helpers, its checks on server replies, the text translations and the length-limited text
 * document directly. The role property is cleared after each test so one test's role does not
 * reach the next.
 */
package com.lanvebex.enovia.supplier_chain.catlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.lanvebex.PortalNative.PLNtools.OSServices;
import com.lanvebex.enovia.supplier_chain.catlet.command.CreateProtocolCommandHeader;
import com.lanvebex.enovia.supplier_chain.catlet.command.EditXMLFileCommand;
import com.lanvebex.enovia.supplier_chain.catlet.command.SaveCommandHeader;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;
import com.lanvebex.enovia.supplier_chain.catlet.model.ExScriptMgrModel;
import com.lanvebex.enovia.supplier_chain.catlet.view.ExScriptMgrView;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import start.Client;
import start.TestUser;

/**
 * The rules the supplier chain screen rests on: the user type from the logon role (administrators get the
 * administrator panel first), the command headers following the selected tab, the end user panel's save
 * validation, the texts between views and model, and the model's handling of server replies and data rows.
 */
public class SupplierChainRulesTest {

    @After
    public void noRole() {
        // Without this, a role set by one test would still be in force for the next test,
        // including the tests that set none.
        System.clearProperty("plm.role");
    }

    @Test
    public void anAdministratorGetsTheAdministratorPanelAndTheTabsDriveTheCommands() throws Exception {
        // assumeFalse reports the test as skipped rather than failed on a machine with no display.
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        System.setProperty("plm.role", "ctx::VPLMAdmin.Company Name.Default");
        // An administrator's start shows two error boxes, one for protocols and one for partner
        // groups, and open fails unless exactly that many are closed.
        JFrame frame = open(2);
        try {
            SupplierChainCATlet catlet = (SupplierChainCATlet) frame.getContentPane().getComponent(0);
            SaveCommandHeader save = new SaveCommandHeader();
            CreateProtocolCommandHeader create = new CreateProtocolCommandHeader();
            // Exceptions thrown in the block, assertion errors included, come back wrapped from
            // invokeAndWait, so a failed check still fails the test.
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(2, catlet.mainView.supplierChainTabbedPane.getTabCount());
                assertEquals(DecMgrConstants.administrator, catlet.mainView.supplierChainTabbedPane.getTitleAt(0));
                assertEquals(DecMgrConstants.endUser, catlet.mainView.supplierChainTabbedPane.getTitleAt(1));
                assertTrue(catlet.getDecMgrModel() instanceof DecMgrModel);

                // Both headers are attached before any tab is chosen, and at that point they must
                // be disabled.
                save.setMasterCATlet(catlet);
                create.setMasterCATlet(catlet);
                assertFalse(save.isEnabled());
                assertFalse(create.isEnabled());

                // Choosing the administrator tab enables both commands and makes the admin panel
                // the active GUI. Choosing the end user tab below disables them again.
                catlet.selectTab("ADMINSTRATOR");
                assertEquals("ADMINSTRATOR", catlet.whatIsSelected());
                assertTrue(save.isEnabled());
                assertTrue(create.isEnabled());
                assertTrue(catlet.getActiveGUI() == catlet.mainView.adminPanel);

                catlet.selectTab("ENDUSER");
                assertEquals("ENDUSER", catlet.whatIsSelected());
                assertFalse(save.isEnabled());
                assertFalse(create.isEnabled());
                assertTrue(catlet.getActiveGUI() == catlet.mainView.endUserPanel);
            });
        } finally {
            // The frame is disposed on the event thread in every case, so a failed test leaves no
            // window behind for the next one.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * The remove protocol dialog holds the screen while it is open (the protocols' request fails first, in its error
     * box): the user's click on the end user tab does not reach the screen.
     */
    @Test
    public void theRemoveProtocolDialogHoldsTheScreen() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        System.setProperty("plm.role", "ctx::VPLMAdmin.Company Name.Default");
        JFrame frame = open(2);
        SupplierChainCATlet catlet = (SupplierChainCATlet) frame.getContentPane().getComponent(0);
        OKCancelCommandDialog dialog = null;
        try {
            SwingUtilities.invokeAndWait(() -> catlet.selectTab("ADMINSTRATOR"));
            // The windows already open are recorded first, so TestUser.shown waits for a window
            // that appears after this point.
            List<Window> earlier = Arrays.asList(Window.getWindows());
            // The click is posted with invokeLater so the test thread is not held while the
            // dialogs it opens are showing.
            SwingUtilities.invokeLater(TestUser.item(frame, "Protocol", "Remove Protocol")::doClick);
            JDialog error = TestUser.shown(JDialog.class, earlier);
            assertEquals(DecMgrConstants.Error, error.getTitle());
            // The first button in the error box's button row is found by position: the first child
            // of the content pane, its second child, then that child's first component.
            SwingUtilities.invokeLater(((JButton) ((Container) ((Container) error.getContentPane().getComponent(0))
                    .getComponent(1)).getComponent(0))::doClick);
            dialog = TestUser.shown(OKCancelCommandDialog.class, earlier);
            Rectangle tab = catlet.mainView.supplierChainTabbedPane.getBoundsAt(1);
            Point at = catlet.mainView.supplierChainTabbedPane.getLocationOnScreen();
            Robot robot = new Robot();
            // Tab bounds are relative to the tabbed pane, so the pane's screen position is added.
            // With the pane at (100,200) and tab bounds (80,0,60,20), the robot clicks at
            // (210,210).
            robot.mouseMove(at.x + tab.x + tab.width / 2, at.y + tab.y + tab.height / 2);
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            robot.waitForIdle();
            // waitForIdle is followed by a fixed pause so that any tab change caused by the click
            // has time to show before the checks.
            Thread.sleep(500);
            assertTrue(dialog.isShowing());
            assertEquals("ADMINSTRATOR", catlet.whatIsSelected());
        } finally {
            // dialog is still null if the test failed before the dialog appeared, and there is
            // then nothing to cancel.
            if (dialog != null) {
                SwingUtilities.invokeLater(dialog.cancelButton::doClick);
            }
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    public void anotherRoleGetsTheEndUserPanelOnly() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // A viewer role starts with one error box, for partner groups only. It gets a single tab,
        // no admin panel and no DecMgrModel.
        System.setProperty("plm.role", "ctx::VPLMViewer.Company Name.Default");
        JFrame frame = open(1);
        try {
            SupplierChainCATlet catlet = (SupplierChainCATlet) frame.getContentPane().getComponent(0);
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(1, catlet.mainView.supplierChainTabbedPane.getTabCount());
                assertNull(catlet.mainView.adminPanel);
                assertNull(catlet.getDecMgrModel());
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    public void theEndUserPanelNeedsAnExchangeFileThenTheObject() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        SwingUtilities.invokeAndWait(() -> {
            ExScriptMgrView view = new ExScriptMgrView();
            // The field is found by the label text in front of it, because the view offers no
            // direct access to it.
            JTextField exchangeFile = fieldAfter(view, DecMgrConstants.exchangeFile);
            assertEquals(42, view.validateSave());

            exchangeFile.setText("   ");
            // A text of spaces only gives the same code, 42, as an empty field.
            assertEquals(42, view.validateSave());

            exchangeFile.setText("/tmp/exchange.xml");
            assertEquals(41, view.validateSave());

            XNode object = DecMgrModel.createXNode(1);
            object.Nodes[0].Name = "PRD-0001";
            object.Type = "ENOVIA_VPMProductRootClass";
            view.setObjectField(object);
            // With both the exchange file and an object set, validation returns 0.
            assertEquals(0, view.validateSave());
            assertArrayEquals(new String[] {"/tmp/exchange.xml", ""}, view.getExchangeData());
        });
    }

    @Test
    public void theExchangeTextsGoBetweenViewAndModelInAnyCase() {
        // The upper-cased export label still maps to EXPORT, and text that matches neither label,
        // such as SYNC, passes through unchanged. The same holds from model to view below.
        assertEquals("EXPORT", SupplierChainCATlet.translatTheTextFromViewToModel(DecMgrConstants.exportColon.toUpperCase()));
        assertEquals("IMPORT", SupplierChainCATlet.translatTheTextFromViewToModel(DecMgrConstants.importColon));
        assertEquals("SYNC", SupplierChainCATlet.translatTheTextFromViewToModel("SYNC"));
        assertEquals(DecMgrConstants.exportColon, SupplierChainCATlet.translatTheTextFromModelToView("export"));
        assertEquals(DecMgrConstants.importColon, SupplierChainCATlet.translatTheTextFromModelToView("IMPORT"));
        assertEquals("MAPPER", SupplierChainCATlet.translatTheTextFromModelToView("MAPPER"));
    }

    @Test
    public void requestsAreFreshCopiesAndFailedRepliesTellWhy() throws Exception {
        // addNameAndValueToXnode returns a filled copy. The checks on request below show that the
        // original keeps its Dummy_Field and DUMMY_STRING placeholder entries.
        XNode request = DecMgrModel.createXNode(2);
        XNode filled = DecMgrModel.addNameAndValueToXnode(request, "PROTOCOL_IDS", "P1", 0);
        filled = DecMgrModel.addNameAndValueToXnode(filled, "SCHEMA_NAME", "S1", 1);
        assertEquals("Dummy_Field", request.Nodes[0].AttributeList[0].Name);
        assertEquals("DUMMY_STRING", VpmUtilities.convertAnyToString(request.Nodes[0].AttributeList[1].Value));
        // Both name/value pairs sit in one row of the result, keyed by their names.
        Vector rows = DecMgrModel.getDataFromXNode(filled);
        assertEquals(1, rows.size());
        Hashtable row = (Hashtable) rows.get(0);
        assertEquals("P1", row.get("PROTOCOL_IDS"));
        assertEquals("S1", row.get("SCHEMA_NAME"));

        DecMgrModel model = new DecMgrModel(null, null);
        XNode reply = new XNode("Protocol P1 exists", "S_FAIL", new Node[] {node("in library L1"), node("see log"), node("end")});
        // Only the type S_FAIL counts as an error here. S_OK and a null type both give false.
        assertTrue(model.checkForError(reply));
        reply.Type = "S_OK";
        assertFalse(model.checkForError(reply));
        reply.Type = null;
        assertFalse(model.checkForError(reply));

        // A partner is selected while the server's lookups of its files fail: each failure is told, then the view is sent the rest.
        List<String> told = new ArrayList<>();
        // The listener records the property names in the order they are fired, so the expected
        // list checks the order as well as the count.
        model.addPropertyChangeListener(event -> told.add(event.getPropertyName()));
        Hashtable partner = new Hashtable();
        partner.put("PARTNER_IDS", "PARTNER-1");
        model.setDataToServer(7, partner);
        assertEquals(List.of("SHOW_ERROR_MSG", "SHOW_ERROR_MSG", "SEND_DATA_TO_VIEW"), told);
    }

    /** The ATB mask editor saves a mask whose attribute lacks a WRITE right as it read it, in place of the file it opened. */
    @Test
    public void theMaskEditorSavesAnAttributeWithoutWriteRight() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        String content = "<DATAX_MASK><ENTITY Name='Part'><ATTRIBUTE Name='V_ID'><READ Right='ALL'></READ>"
                + "<DEF_VALUE Value='P-1'></DEF_VALUE></ATTRIBUTE></ENTITY></DATAX_MASK>";
        // The mask is written into the platform's temp directory, and the command is then given
        // this file to open and save over.
        File mask = new File(OSServices.get().getTempPath(), "SupplierChainRulesTest-mask.xml");
        Files.writeString(mask.toPath(), content);
        try {
            EditXMLFileCommand edit = new EditXMLFileCommand(mask, "ATBMASK", null);
            // start shows a dialog, so it is posted to the event thread and TestUser.shown waits
            // for that dialog on this thread.
            SwingUtilities.invokeLater(edit::start);
            OKCancelCommandDialog dialog = TestUser.shown(OKCancelCommandDialog.class);
            SwingUtilities.invokeAndWait(dialog.OKButton::doClick);
            // The saved file must match the written text exactly, so the attribute with only a
            // READ right survives the save unchanged.
            assertEquals(content, Files.readString(mask.toPath()));
        } finally {
            mask.delete();
        }
    }

    @Test
    public void rowsAreNarrowedByEveryPairAndValuesKeptOnceInOrder() {
        Vector rows = new Vector();
        rows.add(row("ENGINE_IDS", "E1", "PROTOCOL_IDS", "P1", "ENGINE_TYPE", "MAPPER"));
        rows.add(row("ENGINE_IDS", "E2", "PROTOCOL_IDS", "P1", "ENGINE_TYPE", "CHECKER"));
        rows.add(row("ENGINE_IDS", "E1", "PROTOCOL_IDS", "P2", "ENGINE_TYPE", "MAPPER"));
        rows.add(row("ENGINE_IDS", "E3", "PROTOCOL_IDS", "P1", "ENGINE_TYPE", "MAPPER"));

        // Values are kept once in the order first seen. The ENGINE_IDS column reads E1, E2, E1, E3
        // and gives E1, E2, E3.
        assertArrayEquals(new String[] {"E1", "E2", "E3"}, DecMgrModel.getStringFromVector(rows, "ENGINE_IDS"));
        Hashtable filter = new Hashtable();
        filter.put("PROTOCOL_IDS", "P1");
        filter.put("ENGINE_TYPE", "MAPPER");
        // A row must match every pair of the filter. Row 2 fails on CHECKER and row 3 fails on P2,
        // which leaves rows 1 and 4, that is E1 and E3.
        assertArrayEquals(new String[] {"E1", "E3"}, DecMgrModel.getMoreDataFromVector(rows, filter, "ENGINE_IDS"));
        assertArrayEquals(new String[] {"E1", "E3"}, ExScriptMgrModel.getMoreDataFromVector(rows, filter, "ENGINE_IDS"));
        assertArrayEquals(new String[] {"P1", "P2"}, ExScriptMgrModel.getStringFromVector(rows, "PROTOCOL_IDS"));
        filter.put("ENGINE_IDS", "E9");
        // Adding ENGINE_IDS=E9 to the filter matches no row, and the result is an empty array, not
        // null.
        assertArrayEquals(new String[0], DecMgrModel.getMoreDataFromVector(rows, filter, "ENGINE_IDS"));
        // The row whose ENGINE_IDS is E2 is found and its ENGINE_TYPE is returned.
        assertEquals("CHECKER", DecMgrModel.getDataFromVector(rows, "ENGINE_IDS", "E2", "ENGINE_TYPE"));

        DecMgrModel model = new DecMgrModel(null, null);
        // The name after the last separator is returned for both '/' and '\' paths, and a name
        // with no separator comes back as it is.
        assertEquals("mask.xml", model.getFileName("/home/user/masks/mask.xml"));
        assertEquals("mask.xml", model.getFileName("C:\\masks\\mask.xml"));
        assertEquals("mask.xml", model.getFileName("mask.xml"));
    }

    @Test
    public void aTextFieldTakesNoMoreThanItsLimit() throws Exception {
        CustomDocumentForTextFields document = new CustomDocumentForTextFields(5);
        document.insertString(0, "ABC", null);
        // Adding "DEF" to "ABC" would make six characters against a limit of five, so the whole
        // insert is dropped rather than cut short. "DE" below fills exactly five and is accepted.
        document.insertString(3, "DEF", null);
        assertEquals("ABC", document.getText(0, document.getLength()));
        document.insertString(3, "DE", null);
        assertEquals("ABCDE", document.getText(0, document.getLength()));
    }

    /**
     * Opens the screen through the desktop start: its requests to the platform's server fail (the stand-in runs none of
     * its commands), each in an error box the user closes (the protocols' for an administrator, the partner groups'
     * for everyone).
     */
    private static JFrame open(int errorBoxes) throws Exception {
        // The closing thread appends titles while this thread later reads them, so a list that is
        // safe to use from both threads is needed.
        List<String> seen = new CopyOnWriteArrayList<>();
        Thread user = new Thread(() -> TestUser.closeBoxes(JDialog.class, JDialog::getTitle, seen));
        // A daemon thread cannot keep the JVM running if the interrupt below does not stop it.
        user.setDaemon(true);
        user.start();
        JFrame frame = Client.open(SupplierChainCATlet.class.getName());
        // The interrupt comes only after Client.open has returned, so the error boxes shown during
        // the start are all closed and counted first.
        user.interrupt();
        assertEquals(seen.toString(), errorBoxes, seen.size());
        return frame;
    }

    private static Node node(String name) {
        Node node = new Node();
        node.Name = name;
        return node;
    }

    /**
     * Arguments alternate key and value. An odd count makes the last key read past the end of the
     * array and throw.
     */
    private static Hashtable row(String... pairs) {
        Hashtable row = new Hashtable();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /** The text field that follows the label of that text in its panel. */
    private static JTextField fieldAfter(Container container, String label) {
        // The search is depth-first. In each container the first text field after a matching label
        // is returned, otherwise each child container is searched in turn, and null is returned
        // when nothing is found.
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JLabel && label.equals(((JLabel) components[i]).getText())) {
                for (int j = i + 1; j < components.length; j++) {
                    if (components[j] instanceof JTextField) {
                        return (JTextField) components[j];
                    }
                }
            }
            if (components[i] instanceof Container) {
                JTextField found = fieldAfter((Container) components[i], label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
