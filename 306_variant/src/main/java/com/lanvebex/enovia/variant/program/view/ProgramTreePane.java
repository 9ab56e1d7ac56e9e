/*
 * Wraps the program model's tree model in an EnovJTree and listens for expansions itself, so that
 * the model fetches children lazily; callers reach the selection and key events through
 * pass-through methods. cleanup detaches the pane from the tree and the model and must come last,
 * since later calls other than the key-listener ones use the nulled tree.
 */
package com.lanvebex.enovia.variant.program.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.swing.EnovJTree;
import com.lanvebex.enovia.variant.base.view.VarIconableRenderer;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The program tree: the tree of the program model in a scroll pane. The children of a
 * program (its milestones) or of a product (its programs) are loaded from the model
 * when the node is first expanded; a failure to load is shown to the user and the node
 * expands with what it holds.
 */
public class ProgramTreePane extends JPanel implements TreeWillExpandListener {

    private ProgramModel model;
    private EnovJTree tree;

    public ProgramTreePane(ProgramModel model) {
        super(new BorderLayout());
        this.model = model;
        tree = new EnovJTree(model.getTreeModel());
        tree.setCellRenderer(new VarIconableRenderer());
        tree.setRootVisible(true);
        tree.setShowsRootHandles(true);
        // Several programs can be selected at once, even from different branches, which
        // resetSelectedPrograms relies on.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        tree.addTreeWillExpandListener(this);
        // Without this registration the tree shows no tool tips, so the renderer's tool tip text
        // would never appear.
        ToolTipManager.sharedInstance().registerComponent(tree);
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    public JTree getTree() {
        return tree;
    }

    public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
        Object node = event.getPath().getLastPathComponent();
        try {
            if (node instanceof Program) {
                model.loadChildren((Program) node);
            } else if (node instanceof ProgramProduct) {
                // For a product, the model's getPrograms call fills in the attached programs; its
                // result is not used here.
                model.getPrograms((ProgramProduct) node);
            }
        } catch (ENOVGeneralException e) {
            CommonSupport.sendNonAckMessage(0, e.getMessage());
        }
    }

    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
    }

    /**
     * Selects the programs given (those in the tree), in place of the selection.
     */
    public void resetSelectedPrograms(Program[] programs) {
        Vector paths = new Vector();
        for (int i = 0; programs != null && i < programs.length; i++) {
            // Skips null entries and programs whose root differs from the model's, that is, ones
            // not in this tree; when none are left, the empty path array clears the selection.
            if (programs[i] != null && programs[i].getRoot() == model.getRoot()) {
                paths.addElement(programs[i].getTreePath());
            }
        }
        TreePath[] array = new TreePath[paths.size()];
        paths.copyInto(array);
        tree.setSelectionPaths(array);
    }

    public void addTreeSelectionListener(TreeSelectionListener listener) {
        tree.addTreeSelectionListener(listener);
    }

    public void removeTreeSelectionListener(TreeSelectionListener listener) {
        tree.removeTreeSelectionListener(listener);
    }

    public TreePath[] getSelectionPaths() {
        return tree.getSelectionPaths();
    }

    public TreePath getSelectionPath() {
        return tree.getSelectionPath();
    }

    /**
     * Key listeners listen to the tree, which has the focus.
     */
    public synchronized void addKeyListener(KeyListener listener) {
        // tree is null after cleanup, so listeners added or removed from then on are ignored
        // instead of failing.
        if (tree != null) {
            tree.addKeyListener(listener);
        }
    }

    public synchronized void removeKeyListener(KeyListener listener) {
        if (tree != null) {
            tree.removeKeyListener(listener);
        }
    }

    public void cleanup() {
        if (tree != null) {
            // Undoes the constructor's registrations before the references are dropped, so the
            // shared ToolTipManager no longer holds the tree.
            tree.removeTreeWillExpandListener(this);
            ToolTipManager.sharedInstance().unregisterComponent(tree);
            tree = null;
        }
        model = null;
    }
}
