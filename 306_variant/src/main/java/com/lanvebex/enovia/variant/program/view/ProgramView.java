/*
 * Builds the program window: a titled program tree on the left and a detail pane on the right,
 * held in a split pane inside a black-bordered panel. The view listens to the model and to tree
 * selection. Each selection change is re-sent as a "selectevent" vetoable change to listeners that
 * include the detail pane, so the detail follows the tree. Command events and attachment changes
 * are passed on to the detail pane, while the other model callbacks do nothing. cleanup detaches
 * the listeners and nulls the tree, the detail pane and the mouse adapter, so methods that use
 * those fields without a null check must not run afterwards.
 */
package com.lanvebex.enovia.variant.program.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramListener;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ProgramView implements ViewInterface,
                                    VetoableChangeListener,
                                    TreeSelectionListener,
                                    ProgramListener,
                                    VariantCommandListener {
    
    private Trace trace = Trace.getInstance("ProgramView");
    
    // Split pane holding the tree and the detail
    private JSplitPane backPane;
    
    // Top-level pane holding the split pane
    private JPanel borderPane;
    
    private ProgramTreePane tree;
    private ProgramDetailPane detail;
    private VetoableChangeSupport vetoableChangeSupport = null;
    /**
     * Bound to the tree's JTree with the "ProgramPopup" name; contextual menu listeners are
     * registered on it so right-clicks in the tree can raise a menu.
     */
    private VpmAppTreeMouseAdapter mouseAdapter;
    
    public ProgramView(ProgramModel model) {
    trace.println("ProgramView::ProgramView()", 10);
    
    // Listen to Model
    model.addProgramListener(this);
    
    // Tree (left)
    tree = new ProgramTreePane(model);
    
    // Listen to Tree
    tree.addTreeSelectionListener(this);
    
    // mouse adapter for the tree pane;
    mouseAdapter = new VpmAppTreeMouseAdapter(tree.getTree(), "ProgramPopup");
    String treeTitle = ProgramCATlet.getString("programTreeTitle");
    TitledBorder tb = BorderFactory.createTitledBorder(
                                      " "+treeTitle+" ");  
    tree.setBorder(tb);
    
    // Detail (right)
    detail = new ProgramDetailPane(model);
    // This is the first listener added, so it also creates the vetoable support lazily. From then
    // on the detail pane receives every event this view fires.
    addVetoableChangeListener(detail);
    
    // Back Pane
        borderPane = new JPanel(new BorderLayout());
        borderPane.setBorder(BorderFactory.createLineBorder(Color.black));
    backPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tree, detail);
    backPane.setContinuousLayout(true);
    backPane.setOneTouchExpandable(true);
    // The divider starts 200 pixels from the left, which sets the initial width of the tree.
    backPane.setDividerLocation(200);
        borderPane.add(backPane, BorderLayout.CENTER);
    }
    
    /**
     * Listeners are removed before each part is cleaned up and nulled. Each step is guarded by a
     * null check, so a second call does nothing.
     */
    public void cleanup() {
    if (tree != null) {
        tree.removeTreeSelectionListener(this);
        tree.cleanup();
        tree = null;
        }
    if (detail != null) {
        this.removeVetoableChangeListener(detail);
        detail.cleanup();
        detail = null;
    }
    if (mouseAdapter != null) {
      mouseAdapter.setJTree(null);
      mouseAdapter.cleanMouseAdapter();
      mouseAdapter = null;
    }
    }
    
    public javax.swing.JTree getTree() {
    if (tree != null) return tree.getTree();
    return null;
    }
    
    public void resetSelectedPrograms(Program prgs[]) {
    if (tree != null) tree.resetSelectedPrograms(prgs);
    }

    public Component getGUI() {
    return borderPane;
    }

    /**
     * Uses detail without a null check, so it is valid only before cleanup.
     */
    public void setSheetViewEnabled(boolean viewFlag) {
        detail.setSheetViewEnabled(viewFlag);
    }

    //
    // VetoableChangeListener implementation
    //
    public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException {
    // Re-fires any vetoable change it receives to its own listeners, so a veto raised by one of
    // them propagates back to the original sender as a PropertyVetoException.
    trace.println("ProgramView::vetoableChange()", 9);
    fireVetoableChange(pce);
    }
    
    //
    // VetoableChangeSources implementation
    //
    
    public void addVetoableChangeListener(VetoableChangeListener listener) {
    // The support is created on the first add; until then removing and firing do nothing.
    if (vetoableChangeSupport == null)
        vetoableChangeSupport = new VetoableChangeSupport(this);
    vetoableChangeSupport.addVetoableChangeListener(listener);
    }
    
    public void removeVetoableChangeListener(VetoableChangeListener listener) {
    if (vetoableChangeSupport != null)
        vetoableChangeSupport.removeVetoableChangeListener(listener);
    }
    
    /**
     * VetoableChangeSupport skips the event when the old and new values are equal and non-null, so
     * passing the values through unchanged keeps that rule.
     */
    public void fireVetoableChange(PropertyChangeEvent pce) throws PropertyVetoException {
    if (vetoableChangeSupport != null)
        vetoableChangeSupport.fireVetoableChange(pce.getPropertyName(), pce.getOldValue(), pce.getNewValue());
    }
    
    public void fireVetoableChange(String name, Object oldValue, Object newValue) throws PropertyVetoException {
    if (vetoableChangeSupport != null)
        vetoableChangeSupport.fireVetoableChange(name, oldValue, newValue);
    }
    
    //
    // ProgramListener implementation
    //
    
    public void programObjectCreated(ProgramObject child) {
    }
    
    public void programObjectDeleted(ProgramObject child) {
    }
    
    public void programObjectModified(ProgramObject child) {
    }
    
    public void programObjectListReloaded(TreeNode parent) {
    }
    
    public void programAttachmentsModified() {
    // The detail pane is told with a null argument and is skipped once it has been cleaned up.
    if (detail != null) detail.programAttachmentsModified(null);
    }
    
    public void productsAttached(ProgramObject[] parents, XNode[] xnodes) {
    }
    
    public void productsDetached(Program prg, ProgramProduct[] promodels) {
    }
    
    //
    // VariantCommandListener implementation
    //
    public void commandStarted(VariantCommand vcmd) {
    // Each command callback is passed straight to the detail pane with no null check, so these
    // must not arrive after cleanup.
    detail.commandStarted(vcmd);
    }
    
    public void commandStopped(VariantCommand vcmd) {
    detail.commandStopped(vcmd);
    }
    
    public void commandSuspended(VariantCommand vcmd) {
    detail.commandSuspended(vcmd);
    }
    
    public void commandResumed(VariantCommand vcmd) {
    detail.commandResumed(vcmd);
    }

    //
    // TreeSelectionListener implementation
    //
    
    public void valueChanged(TreeSelectionEvent treeEvent) {
    trace.println("ProgramView::valueChanged()", 9);
    
    // Send the select event from the view; the old value is null
    // when it equals the new one
    TreePath treePath;
    
    // Example: moving from node A to node B fires (A, B); clearing the selection fires (A, null);
    // reselecting the same node fires (null, A), because equal values would otherwise be dropped
    // by the support.
    treePath = treeEvent.getNewLeadSelectionPath();
    Object nv = (treePath == null) ? null : treePath.getLastPathComponent();

    treePath = treeEvent.getOldLeadSelectionPath();
    Object ov = (treePath == null) ? null : treePath.getLastPathComponent();
    if (ov == nv) ov = null;
    try {
    // A veto is caught and ignored, so the tree keeps the new selection even if a listener rejects
    // it.
    fireVetoableChange("selectevent", ov, nv);
    } catch (PropertyVetoException pve) {
    }
    
    }
    
    /**
     * These delegates use tree without a null check and throw after cleanup has nulled it.
     */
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

    public void addKeyListener(KeyListener keyListener) {
    tree.addKeyListener(keyListener);
    }
    
    public void removeKeyListener(KeyListener keyListener) {
    tree.removeKeyListener(keyListener);
    }

    /**
     * The listener is registered on both the tree's mouse adapter and the detail pane, so either
     * one can raise the contextual menu.
     */
    public void addContextualMenuListener(ContextualMenuListener menuListener) {
        mouseAdapter.addContextualMenuListener(menuListener);
        detail.addContextualMenuListener(menuListener);
    }

    public void removeContextualMenuListener(ContextualMenuListener menuListener) {
        mouseAdapter.removeContextualMenuListener(menuListener);
        detail.removeContextualMenuListener(menuListener);    
    }
   
    public void propertyChange(PropertyChangeEvent pce) {
      // Property changes are only traced and have no other effect.
      trace.println("ProgramView::propertyChange()", 9);
    }
}
