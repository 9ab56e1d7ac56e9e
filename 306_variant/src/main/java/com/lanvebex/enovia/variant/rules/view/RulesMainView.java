package com.lanvebex.enovia.variant.rules.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.base.swing.EnovJTree;
import com.lanvebex.enovia.variant.base.view.VarIconableRenderer;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesListener;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.object.RuleTypeRoot;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Main view of the rules editor: the rules tree on the left (a root, a node per rule
 * type, the rules under it), the detail of the lead selection on the right. A rule is
 * shown in the rule detail view; a rule type node is shown in the sheet view (its rules
 * one a row) while the sheet view is enabled. The sheet view's "edit" of a row shows
 * that rule in the detail view, ready to edit. While a command runs, its UI takes the
 * place of the detail; the detail comes back when it stops.
 * <p>
 * The children of a rule are loaded from the model when it is first expanded.
 */
public class RulesMainView implements ViewInterface,
                                      TreeSelectionListener,
                                      TreeWillExpandListener,
                                      PropertyChangeListener,
                                      RulesListener,
                                      VariantCommandListener {

    private Trace trace = Trace.getInstance("RulesMainView");

    private RulesModel model;

    private JPanel borderPane;
    private JSplitPane backPane;
    private JPanel detailPane;

    private EnovJTree tree;
    private VpmAppTreeMouseAdapter mouseAdapter;

    private RuleDetailView detailView;
    private RuleSheetView sheetView;

    /**
     * Off by default, so a rule type node clears the detail until setSheetViewEnabled(true).
     */
    private boolean isSheetViewEnabled = false;

    /** The component that shows the lead selection. */
    private Component currObjView = null;

    /**
     * Non-null while a command's UI holds the detail pane; display and propertyChange then only
     * update currObjView.
     */
    private VariantCommand runningCommand = null;

    public RulesMainView(RulesModel model) {
        trace.println("RulesMainView::RulesMainView", 10);
        this.model = model;
        // Removed again in cleanup.
        model.addRulesListener(this);

        tree = new EnovJTree(model.getTreeModel());
        tree.setCellRenderer(new VarIconableRenderer());
        tree.setRootVisible(true);
        tree.setShowsRootHandles(true);
        // Many rules may be selected; only the lead one is displayed, while
        // ruleAttachmentsModified and getSelectionPaths act on them all.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        tree.addTreeSelectionListener(this);
        tree.addTreeWillExpandListener(this);
        // A JTree shows its cells' tool tips only once it is registered here; cleanup unregisters
        // it.
        ToolTipManager.sharedInstance().registerComponent(tree);
        mouseAdapter = new VpmAppTreeMouseAdapter(tree);
        mouseAdapter.setPopupManagement(true);

        JPanel rules = new JPanel(new BorderLayout(0, 0));
        String label = RulesCATlet.getString("rules");
        // With no resource text for "rules", the border has an empty title.
        rules.setBorder(new TitledBorder(label != null ? label : ""));
        rules.add(new JScrollPane(tree), BorderLayout.CENTER);

        detailView = new RuleDetailView(model);
        sheetView = new RuleSheetView(model);
        // The sheet view's "edit" requests arrive through propertyChange.
        sheetView.addPropertyChangeListener(this);
        detailPane = new JPanel(new BorderLayout());

        borderPane = new JPanel(new BorderLayout());
        borderPane.setBorder(BorderFactory.createLineBorder(Color.black));
        backPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, rules, detailPane);
        backPane.setContinuousLayout(true);
        backPane.setOneTouchExpandable(true);
        // The tree side starts 200 pixels wide.
        backPane.setDividerLocation(200);
        borderPane.add(backPane, BorderLayout.CENTER);
    }

    public Component getGUI() {
        return borderPane;
    }

    public JTree getTree() {
        return tree;
    }

    public void setSheetViewEnabled(boolean enabled) {
        isSheetViewEnabled = enabled;
    }

    public boolean isSheetViewEnabled() {
        return isSheetViewEnabled;
    }

    // ----------------------------------------------------------------------
    // DETAIL
    // ----------------------------------------------------------------------

    /**
     * Shows the object of the lead selection: a rule in the detail view, a rule type in
     * the sheet view while it is enabled; anything else clears the detail. The detail is
     * only put on screen while no command runs.
     */
    protected void display(Object object) {
        // Reset first, so an object of no shown kind leaves null and show empties the pane.
        currObjView = null;
        CommonSupport.showWaitingCursor();
        try {
            if (object instanceof Rule) {
                detailView.display((Rule) object);
                currObjView = detailView.getGUI();
            } else if (object instanceof RuleTypeRoot && isSheetViewEnabled) {
                sheetView.display((RuleTypeRoot) object);
                currObjView = sheetView.getGUI();
            }
        } finally {
            // Hidden in finally, so a failing display does not leave the waiting cursor on.
            CommonSupport.hideWaitingCursor();
        }
        // While a command runs, its UI keeps the pane; the new detail waits in currObjView for
        // commandStopped.
        if (runningCommand == null) {
            show(currObjView);
        }
    }

    protected void show(Component component) {
        // Hidden while its content is swapped and shown again afterwards, so the pane is laid out
        // and painted with the new content.
        detailPane.setVisible(false);
        detailPane.removeAll();
        if (component != null) {
            detailPane.add(component, BorderLayout.CENTER);
        }
        detailPane.setVisible(true);
        detailPane.repaint();
    }

    /**
     * The sheet view asks to edit one of its rows ("edit"): the rule is shown in the
     * detail view, ready to edit.
     */
    public void propertyChange(PropertyChangeEvent event) {
        if ("edit".equals(event.getPropertyName()) && event.getNewValue() instanceof Rule) {
            // Unlike a tree selection, the rule opens ready to edit; the tree selection is left as
            // it is.
            detailView.display((Rule) event.getNewValue(), true);
            currObjView = detailView.getGUI();
            if (runningCommand == null) {
                show(currObjView);
            }
        }
    }

    // ----------------------------------------------------------------------
    // TREE
    // ----------------------------------------------------------------------

    public void valueChanged(TreeSelectionEvent event) {
        trace.println("RulesMainView::valueChanged()", 9);
        TreePath path = event.getNewLeadSelectionPath();
        // A cleared selection has no lead, and null clears the detail.
        display(path == null ? null : path.getLastPathComponent());
    }

    public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
        Object object = event.getPath().getLastPathComponent();
        if (object instanceof Rule) {
            try {
                // Runs before the node opens, so its children are in the model first. A failure is
                // reported, the rule is not marked expanded, and since no veto is thrown the node
                // still opens.
                model.expandChildren((Rule) object);
                ((Rule) object).setExpanded(true);
            } catch (ENOVGeneralException e) {
                CommonSupport.sendNonAckMessage(0, e.getMessage());
            }
        }
    }

    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
        Object object = event.getPath().getLastPathComponent();
        if (object instanceof Rule) {
            ((Rule) object).setExpanded(false);
        }
    }

    /**
     * Selects the rules given (those in the tree), in place of the selection.
     */
    public void resetSelectedRules(Rule[] rules) {
        Vector paths = new Vector();
        for (int i = 0; rules != null && i < rules.length; i++) {
            // Null entries and rules not under the model's current root are skipped; a null or
            // empty array leaves nothing selected.
            if (rules[i] != null && rules[i].getRoot() == model.getRoot()) {
                paths.addElement(rules[i].getTreePath());
            }
        }
        TreePath[] array = new TreePath[paths.size()];
        paths.copyInto(array);
        // Replaces the whole selection; an empty array clears it.
        tree.setSelectionPaths(array);
    }

    public TreePath[] getSelectionPaths() {
        return tree.getSelectionPaths();
    }

    public TreePath getLeadSelectionPath() {
        return tree.getLeadSelectionPath();
    }

    public void addTreeSelectionListener(TreeSelectionListener listener) {
        tree.addTreeSelectionListener(listener);
    }

    public void removeTreeSelectionListener(TreeSelectionListener listener) {
        tree.removeTreeSelectionListener(listener);
    }

    public void addKeyListener(KeyListener listener) {
        tree.addKeyListener(listener);
    }

    public void removeKeyListener(KeyListener listener) {
        tree.removeKeyListener(listener);
    }

    public void addContextualMenuListener(ContextualMenuListener listener) {
        mouseAdapter.addContextualMenuListener(listener);
    }

    public void removeContextualMenuListener(ContextualMenuListener listener) {
        mouseAdapter.removeContextualMenuListener(listener);
    }

    // ----------------------------------------------------------------------
    // RulesListener
    // ----------------------------------------------------------------------

    /**
     * A rule was added: it becomes the selection.
     */
    public void ruleAdded(Rule rule) {
        // Selecting the rule fires valueChanged, which displays it; a rule outside the model's
        // current root is not selected.
        if (rule.getRoot() == model.getRoot()) {
            tree.setSelectionPath(rule.getTreePath());
        }
    }

    /**
     * A rule was modified: it is shown again where it is the lead selection.
     */
    public void ruleModified(Rule rule) {
        TreePath lead = tree.getLeadSelectionPath();
        // Only the lead is redisplayed; other selected rules show their change when next
        // displayed.
        if (lead != null && rule.equals(lead.getLastPathComponent())) {
            display(rule);
        }
    }

    /**
     * The attachments changed: the attachment views of the selected rules are made again
     * when they are next shown, and the lead selection is shown again.
     */
    public void ruleAttachmentsModified() {
        TreePath[] paths = tree.getSelectionPaths();
        for (int i = 0; paths != null && i < paths.length; i++) {
            Object object = paths[i].getLastPathComponent();
            if (object instanceof Rule) {
                // Every selected rule is told, not only the lead.
                detailView.ruleAttachmentsModified((Rule) object);
            }
        }
        TreePath lead = tree.getLeadSelectionPath();
        if (lead != null) {
            // The lead is displayed again whatever its kind.
            display(lead.getLastPathComponent());
        }
    }

    /**
     * The rules were loaded again: the node reloaded is shown expanded.
     */
    public void rulesReloaded(TreeNode root) {
        // The instanceof test already excludes null; getPath gives the nodes from the tree root
        // down to this node.
        if (root != null && root instanceof javax.swing.tree.DefaultMutableTreeNode) {
            tree.expandPath(new TreePath(((javax.swing.tree.DefaultMutableTreeNode) root).getPath()));
        }
    }

    // ----------------------------------------------------------------------
    // VariantCommandListener
    // ----------------------------------------------------------------------

    public void commandStarted(VariantCommand command) {
        runningCommand = command;
        showCommand(command);
    }

    public void commandStopped(VariantCommand command) {
        runningCommand = null;
        // Back to the last detail that display kept while the command ran; null leaves the pane
        // empty.
        show(currObjView);
    }

    public void commandSuspended(VariantCommand command) {
        // The command's UI stays on screen until the next display, which, with no running command,
        // puts the detail back.
        runningCommand = null;
    }

    public void commandResumed(VariantCommand command) {
        runningCommand = command;
        showCommand(command);
    }

    private void showCommand(VariantCommand command) {
        JComponent ui = command == null ? null : command.getGUI();
        // A command with no UI leaves the pane as it is, yet the detail stays hidden while it
        // runs.
        if (ui != null) {
            show(ui);
        }
    }

    // ----------------------------------------------------------------------

    public void cleanup() {
        // Each part is checked and released, so a second call skips what is already gone.
        if (model != null) {
            model.removeRulesListener(this);
            model = null;
        }
        if (tree != null) {
            tree.removeTreeSelectionListener(this);
            tree.removeTreeWillExpandListener(this);
            ToolTipManager.sharedInstance().unregisterComponent(tree);
        }
        if (sheetView != null) {
            sheetView.removePropertyChangeListener(this);
            sheetView.cleanup();
            sheetView = null;
        }
        if (detailView != null) {
            detailView.cleanup();
            detailView = null;
        }
        if (mouseAdapter != null) {
            // The tree is detached from the adapter before the adapter is cleaned.
            mouseAdapter.setJTree(null);
            mouseAdapter.cleanMouseAdapter();
            mouseAdapter = null;
        }
    }
}
