/*
 * Shows categories as a tree beside a detail pane in a split pane, all wrapped in the bordered
 * panel that getGUI returns. Model callbacks move the tree selection. Each change of the lead
 * selection becomes a "selectevent" vetoable event, which reaches the detail pane and any other
 * registered listener. Expanding a node asks the model to load its children, and command
 * notifications are passed straight to the detail pane. cleanup detaches the listeners and nulls
 * the model, tree, detail pane and mouse adapter, which the other methods use.
 */
package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.base.swing.EnovJTree;
import com.lanvebex.enovia.variant.base.view.VarIconableRenderer;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatListener;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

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
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class CategoryCATletView implements ViewInterface,
		VetoableChangeListener, TreeSelectionListener, TreeWillExpandListener,
		CatListener, VariantCommandListener {

	/** The trace used in this class */
	private Trace trace = Trace.getInstance("CategoryCATletView");

	private CategoryModel model;

	/**
	 * Split pane holding the titled tree panel on the left and the detail pane on the right;
	 * borderPane wraps it.
	 */
	private JSplitPane backPane;

	private JPanel borderPane;

	private EnovJTree tree;

	private VpmAppTreeMouseAdapter mouseAdapter;

	private CatDetailPane detail;

	/**
	 * Created lazily on the first listener registration, with the tree as the event source.
	 */
	private VetoableChangeSupport vetoableChangeSupport = null;

	/**
	 * The object of the lead selection, as the last selection event gave it (null when
	 * nothing is selected).
	 */
	public Object currentSelection = null;

	public CategoryCATletView(CategoryModel model) {
		trace.println("CategoryCATletView::CategoryCATletView", 10);
		this.model = model;
		this.model.addCatListener(this);

		tree = new EnovJTree(this.model.getTreeModel());
		tree.setCellRenderer(new VarIconableRenderer());

		// When VarCATlet.IS_IN_VS is set, the root is hidden and its children become the top rows;
		// root handles keep those rows expandable.
		if (VarCATlet.IS_IN_VS)
			tree.setRootVisible(false);
		else
			tree.setRootVisible(true);

		tree.setShowsRootHandles(true);

		// Discontiguous mode lets several unrelated rows be selected at once, which
		// catAttachmentsModified iterates over.
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		tree.setVisibleRowCount(5);
		tree.addTreeSelectionListener(this);
		tree.addTreeWillExpandListener(this);
		// Popups and contextual menu listeners go through this adapter rather than through the
		// tree itself.
		mouseAdapter = new VpmAppTreeMouseAdapter(tree);
		mouseAdapter.setPopupManagement(true);
		// Registration lets the tree show per-row tooltips; cleanup unregisters it.
		ToolTipManager.sharedInstance().registerComponent(tree);

		JPanel cats = new JPanel(new BorderLayout(0, 0));
		String label = CategoryCATlet.getString("cats");
		cats.setBorder(new TitledBorder(label));
		cats.add(new JScrollPane(tree), BorderLayout.CENTER);

		detail = new CatDetailPane(this.model);
		// The detail pane receives every "selectevent" fired from valueChanged.
		addVetoableChangeListener(detail);
		borderPane = new JPanel(new BorderLayout());
		borderPane.setBorder(BorderFactory.createLineBorder(Color.black));
		backPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, cats, detail);
		backPane.setContinuousLayout(true);
		backPane.setOneTouchExpandable(true);
		// The divider starts 200 pixels from the left edge, giving the tree that width.
		backPane.setDividerLocation(200);
		borderPane.add(backPane, BorderLayout.CENTER);
	}

	/**
	 * Cleanup
	 */
	public void cleanup() {
		// Each field is null-checked, so a second cleanup call does nothing more; the detail pane
		// is removed from the veto support before its own cleanup, so it gets no further select
		// events.
		if (model != null) {
			model.removeCatListener(this);
			model = null;
		}
		if (tree != null) {
			tree.removeTreeSelectionListener(this);
			tree.removeTreeWillExpandListener(this);
			ToolTipManager.sharedInstance().unregisterComponent(tree);
			tree = null;
		}
		if (detail != null) {
			removeVetoableChangeListener(detail);
			detail.cleanup();
			detail = null;
		}
		if (mouseAdapter != null) {
			mouseAdapter.setJTree(null);
			mouseAdapter.cleanMouseAdapter();
			mouseAdapter = null;
		}
	}

	/**
	 * Update the catobj in CategoryTree at current selection.
	 * 
	 * @param catObj
	 *            the object where state has changed
	 * @see CatEdObject
	 */
	public void catObjectModified(final CatEdObject catObj) {
		// Runs later on the event thread. If the modified object is the lead row, it is first
		// deselected, so re-setting the same path fires a real selection change and the detail
		// pane refreshes. Nothing happens when there is no lead selection.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TreePath path = getLeadSelectionPath();
				if (path != null) {
					if (catObj.equals(path.getLastPathComponent())) {
						tree.removeSelectionPath(path);
					}
					tree.setSelectionPath(catObj.getTreePath());
				}
			}
		});
	}

	// Refreshes the detail pane for every selected category object.
	public void catAttachmentsModified() {
		// JTree returns null, not an empty array, when nothing is selected.
		TreePath[] paths = getSelectionPaths();
		if (paths == null)
			return;
		for (int i = 0; i < paths.length; i++) {
			Object lastCat = paths[i].getLastPathComponent();
			if (lastCat instanceof CatEdObject) {
				detail.catAttachmentsModified((CatEdObject) lastCat);
			}
		}
	}

	/**
	 * Update the catobj in CategoryTree by adding it to the selection.
	 * 
	 * @param catObj
	 *            the object added.
	 * @see CatEdObject
	 */
	public void catObjectAdded(CatEdObject catObj) {
		// Only Cat instances extend the current selection; other CatEdObjects are ignored.
		if (catObj instanceof Cat) {
			addSelection(catObj);
		}
	}

	/**
	 * Update the catobj in CategoryTree. way of selecting a created cat object
	 * 
	 * @param catObj
	 *            the Cat.
	 * @see CatEdObject
	 */
	public void catObjectCreated(CatEdObject catObj) {
		setSelection(catObj);
	}

	/**
	 * Selects the last object of each reloaded branch, or the last child if
	 * nothing got selected.
	 * 
	 * @param treeNode
	 *            the reloaded node.
	 * @see CatEdObject
	 */
	public void catObjectListReloaded(TreeNode treeNode) {
		// setSelection replaces the selection each time, so only the last match survives. For
		// example, with children A (a1, a2) and B (no children), a2 ends up selected; when B is
		// reached the selection is not empty, so B is left alone.
		int childCount = treeNode.getChildCount();
		for (int i = 0; i < childCount; i++) {
			TreeNode child = treeNode.getChildAt(i);
			int granChilds = child.getChildCount();
			for (int j = 0; j < granChilds; j++) {
				TreeNode granChild = child.getChildAt(j);
				if (granChild instanceof CatEdObject) {
					// Only the last grandchild is considered; a CatEdObject earlier in the list is
					// never selected.
					if (j == granChilds - 1) {
						setSelection((CatEdObject) granChild);
					}
				}
			}
			// The fallback runs only at the last child and only if the selection is empty, so a
			// selection left from before the reload also blocks it; the child must be a
			// DefaultMutableTreeNode for the cast.
			if ((i == childCount - 1)
					&& (tree.getSelectionModel().isSelectionEmpty())) {
				TreePath newPath = new TreePath(((DefaultMutableTreeNode) child)
						.getPath());
				tree.setSelectionPath(newPath);
			}
		}
	}

	/*
	 * Selects the object later on the event thread, reselecting it if it is
	 * already the lead selection. */
	private void waitAndSetSelected(CatEdObject catObj) {
		// The path is taken now, but the lead comparison happens when the runnable runs, and it is
		// made with equals on the last path components.
		final TreePath path = catObj.getTreePath();

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				final TreePath currentPath = tree.getLeadSelectionPath();

				if ((currentPath != null)
						&& (currentPath.getLastPathComponent().equals(path
								.getLastPathComponent()))) {
					tree.removeSelectionPath(path);
				}
				tree.setSelectionPath(path);
			}
		});
	}

	/**
	 * Enables or disables the sheet view of the detail pane.
	 */
	public void setSheetViewEnabled(boolean enabled) {
		detail.setSheetViewEnabled(enabled);
	}

	/**
	 * The outer bordered panel, not the split pane, is what callers place in their layout.
	 */
	public Component getGUI() {
		trace.println("CategoryCATletView::getGUI()", 10);
		return borderPane;
	}

	public void vetoableChange(PropertyChangeEvent evt)
			throws PropertyVetoException {
		trace.println(
				new StringBuffer().append(
						"CategoryCATletView::vetoableChange(").append(evt)
						.append(")").toString(), 9);

		// The event is re-fired with the same name and values to this view's own listeners, with
		// the tree as the new source.
		fireVetoableChange(evt);
	}

	public void addVetoableChangeListener(VetoableChangeListener vetoableChangelistener)
	{
		if (vetoableChangeSupport == null)
		{
			vetoableChangeSupport = new VetoableChangeSupport(tree);
		}
		vetoableChangeSupport.addVetoableChangeListener(vetoableChangelistener);
	}

	public void removeVetoableChangeListener(VetoableChangeListener vetoableChangelistener)
	{
		if (vetoableChangeSupport != null)
		{
			vetoableChangeSupport.removeVetoableChangeListener(vetoableChangelistener);
		}
	}
	
	public void fireVetoableChange(PropertyChangeEvent evt)
	throws PropertyVetoException {
		if (vetoableChangeSupport != null)
		{
			// VetoableChangeSupport skips firing when old and new values are both non-null and
			// equal.
			vetoableChangeSupport.fireVetoableChange(evt.getPropertyName(), evt
				.getOldValue(), evt.getNewValue());
		}
	}

	public void fireVetoableChange(String catName, Object oldValue,
				Object newValue) throws PropertyVetoException {
		if (vetoableChangeSupport != null) {
			vetoableChangeSupport.fireVetoableChange(catName, oldValue,
					newValue);
		}
	}

	public void valueChanged(TreeSelectionEvent evt)
	{
		trace.println("CategoryCATletView::valueChanged()", 9);
	
		// Only lead paths count; adding rows without moving the lead sends listeners the same
		// object again.
		TreePath newPath = evt.getNewLeadSelectionPath();
		Object newObj = (newPath == null) ? null : newPath.getLastPathComponent();
		TreePath oldPath = evt.getOldLeadSelectionPath();
		Object oldObj = (oldPath == null) ? null : oldPath.getLastPathComponent();
		currentSelection = newObj;
	
		// Clearing oldObj when the lead object is unchanged stops VetoableChangeSupport from
		// dropping the event. For example, reselecting cat X fires old=null, new=X.
		if (oldObj == newObj)
		{
			oldObj = null;
		}
	
		// A veto is swallowed, so the tree selection stays as the user left it.
		try
		{
			fireVetoableChange("selectevent", oldObj, newObj);
		}
		catch (PropertyVetoException e)
		{}
	}
	
	/**
	 * Adds to the existing selection, whereas setSelection below replaces it.
	 */
	public void addSelection(CatEdObject selectedObject)
	{
		tree.addSelectionPath(selectedObject.getTreePath());
	}
	
	public void setSelection(CatEdObject selectedObject)
	{
		tree.setSelectionPath(selectedObject.getTreePath());
	}
	
	public TreePath[] getSelectionPaths()
	{
		return tree.getSelectionPaths();
	}

	public TreePath getLeadSelectionPath()
	{
		return tree.getLeadSelectionPath();
	}

	public void addTreeSelectionListener(TreeSelectionListener listener)
	{
		tree.addTreeSelectionListener(listener);
	}
	
	public void removeTreeSelectionListener(TreeSelectionListener listener)
	{
		tree.removeTreeSelectionListener(listener);
	}

	public void addKeyListener(KeyListener listener)
	{
		tree.addKeyListener(listener);
	}
	
	public void removeKeyListener(KeyListener listener)
	{
		tree.removeKeyListener(listener);
	}
	
	public JTree getTree()
	{
		return tree;
	}
	
	/**
	 * Only records the collapsed state on a Cat; a collapse is never vetoed.
	 */
	public void treeWillCollapse(TreeExpansionEvent evt) throws ExpandVetoException {
		trace.println("CategoryCATletView::treeWillCollapse()", 9);
	
		Object catObj = evt.getPath().getLastPathComponent();
		if (catObj instanceof Cat) {
			((Cat) catObj).setExpanded(false);
		}
	}

	/**
	 * Children are loaded before Swing expands the node, so the new rows appear on this expansion.
	 */
	public void treeWillExpand(TreeExpansionEvent evt) throws ExpandVetoException {
		trace.println("CategoryCATletView::treeWillExpand()", 9);
		
		Object object = evt.getPath().getLastPathComponent();
		try
		{
			if (object instanceof Cat)
			{
				// If loading throws, setExpanded is skipped, but the expansion itself is not
				// vetoed.
				model.expandChildren((Cat) object);	
				((Cat) object).setExpanded(true);
			}
			else if (object instanceof VarSpace)
			{
				model.displayChildren((VarSpace) object);
				((VarSpace) object).setExpanded(true);
			}
		}
		catch (ENOVGeneralException e)
		{
			// The failure is reported as a message instead of being thrown on to the tree.
			CommonSupport.sendNonAckMessage(0, e.getMessage());
		}
	}

	/**
	 * Command notifications are handed to the detail pane unchanged.
	 */
	public void commandStarted(VariantCommand command) {
		detail.commandStarted(command);
	}

	public void commandStopped(VariantCommand command) {
		detail.commandStopped(command);
	}

	public void commandSuspended(VariantCommand command) {
		detail.commandSuspended(command);
	}

	public void commandResumed(VariantCommand command) {
		detail.commandResumed(command);
	}

	/**
	 * Contextual menu listeners are held by the mouse adapter, which is null after cleanup.
	 */
	public void addContextualMenuListener(ContextualMenuListener listener) {
		mouseAdapter.addContextualMenuListener(listener);
	}

	public void removeContextualMenuListener(ContextualMenuListener listener) {
		mouseAdapter.removeContextualMenuListener(listener);
	}

	/**
	 * Only traces the event; property changes have no other effect here.
	 */
	public void propertyChange(PropertyChangeEvent arg0) {
		trace.println(
				new StringBuffer().append(
						"CategoryCATletView::propertyChange(").append(arg0)
						.append(")").toString(), 9);
	}

}
