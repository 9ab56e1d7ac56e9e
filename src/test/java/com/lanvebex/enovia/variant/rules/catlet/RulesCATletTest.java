/*
 * Opens the rules editor through Client.open on a real display and skips when headless, then
 * inspects its tree, frame title, root icons and menu on the Swing event thread. The first test
 * moves the tree selection with the sheet view off and then on, and searches the showing component
 * hierarchy for a JTable. The last test clicks a menu entry asynchronously and waits through
 * TestUser.shown for the dialog that the click opens. The frame kept in the field is disposed
 * after each test.
 */
package com.lanvebex.enovia.variant.rules.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Test;

import com.lanvebex.enovia.variant.base.object.VarIconable;
import com.lanvebex.enovia.variant.rules.object.RuleTypeRoot;
import com.lanvebex.enovia.variant.rules.object.RulesProperties;
import com.lanvebex.enovia.variant.rules.view.RulesMainView;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import start.Client;
import start.TestUser;

/**
 * The rules editor, opened through the desktop start: its tree holds a node per rule type (inclusion rules, then
 * expression rules), still empty; a rule type shows as a sheet of its rules only while the sheet view is enabled.
 */
public class RulesCATletTest {

    /**
     * Set by each test that opens the editor so that close can dispose it; it stays null when a
     * test is skipped before opening.
     */
    private JFrame frame;

    /**
     * Disposing on the event thread and waiting for it to finish keeps a frame from one test from
     * staying open into the next.
     */
    @After
    public void close() throws Exception {
        if (frame != null) {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    public void opensTheRuleTypesAndShowsATypeAsASheetOnlyInSheetView() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        frame = Client.open(RulesCATlet.class.getName());
        // The cast relies on the editor being the first component of the frame's content pane.
        RulesCATlet catlet = (RulesCATlet) frame.getContentPane().getComponent(0);
        // Swing reads and selection changes run on the event thread; an assertion error thrown
        // inside comes back from invokeAndWait wrapped in InvocationTargetException, which fails
        // the test.
        SwingUtilities.invokeAndWait(() -> {
            RulesMainView view = catlet.getRulesMainView();
            JTree tree = view.getTree();
            TreeNode root = (TreeNode) tree.getModel().getRoot();
            assertEquals("Rules", root.toString());
            assertEquals(2, root.getChildCount());
            assertEquals(RulesProperties.INCLRULETAG, ((RuleTypeRoot) root.getChildAt(0)).getType());
            assertEquals(RulesProperties.SPECRULETAG, ((RuleTypeRoot) root.getChildAt(1)).getType());
            // The inclusion type has no rules under it yet, because nothing has been searched or
            // inserted.
            assertEquals(0, root.getChildAt(0).getChildCount());
            // The tree's second child is the same object the model gives for the expression type,
            // so the tree and the model share their type roots.
            assertEquals(catlet.getRulesModel().getTypeRoot("ENOVIA_EXPRESSIONSPEC"), root.getChildAt(1));

            // Row 0 is the root and row 1 is the inclusion type; selecting it while the sheet view
            // is off leaves no showing JTable.
            tree.setSelectionRow(1);
            assertFalse("no sheet while the sheet view is off", contains(view.getGUI(), JTable.class));

            view.setSheetViewEnabled(true);
            // After the sheet view is enabled, a different row (the expression type) is selected,
            // so the new selection is what brings its sheet in.
            tree.setSelectionRow(2);
            assertTrue("the sheet of the rule type", contains(view.getGUI(), JTable.class));
            // find returns the first showing JTable in depth-first order, and a type with no rules
            // gives a sheet with zero rows.
            assertEquals("an empty type has no row", 0, find(view.getGUI(), JTable.class).getRowCount());
        });
    }

    /**
     * The editor does not name itself: the frame is titled by its class; its tree's root shows the icon its custom
     * settings name, open and closed.
     */
    @Test
    public void opensTitledByItsClassWithTheIconsOfItsSettings() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        frame = Client.open(RulesCATlet.class.getName());
        RulesCATlet catlet = (RulesCATlet) frame.getContentPane().getComponent(0);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(RulesCATlet.class.getName(), frame.getTitle());
            VarIconable root = (VarIconable) catlet.getRulesMainView().getTree().getModel().getRoot();
            // Both the expanded and the collapsed variants of the root's small icon must be 16 by
            // 16 pixels.
            for (boolean expanded : new boolean[] {true, false}) {
                Icon icon = root.getSmallIcon(false, expanded, false, false);
                assertEquals(16, icon.getIconWidth());
                assertEquals(16, icon.getIconHeight());
            }
        });
    }

    /**
     * Depth-first search from the given component for the first component of the type that is also
     * showing. A component of the type that is hidden is passed over, but its children are still
     * searched, and null means nothing matched.
     */
    private static <T> T find(Component component, Class<T> type) {
        if (type.isInstance(component) && component.isShowing()) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean contains(Component component, Class<?> type) {
        return find(component, type) != null;
    }

    /**
     * The Open entry of the Rules menu (from the screen's workshop) starts the open command, which shows its search
     * dialog for rules; the user closes it.
     */
    @Test
    public void theOpenEntryShowsTheRulesSearch() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        frame = Client.open(RulesCATlet.class.getName());
        // A one-element array lets the lambda hand the menu item out of the event-thread block to
        // the test thread.
        JMenuItem[] entry = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> {
            entry[0] = (JMenuItem) frame.getJMenuBar().getMenu(0).getMenuComponent(1);
            assertEquals("Open...", entry[0].getText());
        });
        // The click is posted with invokeLater, so the test thread does not wait for the click to
        // finish and can go on to wait for the dialog.
        SwingUtilities.invokeLater(entry[0]::doClick);
        OKCancelCommandDialog dialog = TestUser.shown(OKCancelCommandDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            // The expected title is read from the editor's strings under the key SearchForRules;
            // the dialog is disposed here so that only the frame is left for close.
            assertEquals(RulesCATlet.getString("SearchForRules"), dialog.getTitle());
            dialog.dispose();
        });
    }
}
