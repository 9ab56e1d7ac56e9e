/*
 * Shows, in a lazily loaded tree, either one program with its products or one product with its
 * programs, and under each such pair a milestone value model. The display methods install a cloned
 * root whose only child is a HolderNode placeholder, so the root gets an expand handle without
 * loading anything. Expanding a node calls treeWillExpand, which calls loadChildren: at the first
 * level it asks ProgramModel for the counterpart objects, and one level down setMilestoneValues
 * swaps the placeholder for a MilestoneValueModel. mProgram and mProduct record which mode is
 * active, and the renderer, editor and popup listener act on the nodes this process builds.
 */
package com.lanvebex.enovia.variant.program.view;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.base.object.HolderNode;
import com.lanvebex.enovia.variant.base.swing.EnovJTree;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.command.view.MilestoneValueDisplayPanel;
import com.lanvebex.enovia.variant.program.model.MilestoneValueModel;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.Milestone;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramFactory;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class MilestoneValuePane extends JPanel
	implements TreeWillExpandListener
	{
	private Trace trace = Trace.getInstance("MilestoneValuePane");
	private ProgramModel programModel;
	private JTree tree;
	private DefaultTreeModel treeModel;
	private MouseListener mouseListener;

	/**
	 * Mode switches: display(Program) sets mProgram and clears mProduct, display(ProgramProduct)
	 * does the reverse, and before any display both are null, so loadChildren and detach do
	 * nothing type-specific.
	 */
	private Program mProgram       = null;
	private ProgramProduct mProduct  = null;
	/**
	 * Package-visible so the nested MVPaneMouseListener can read it directly; setInlineEditing
	 * keeps it in step with the tree's editable flag.
	 */
	boolean inlineEditing    = false;

	/**
	 * Receives the "EditMVPop" events sent by edit(MilestoneValueModel); grows one slot at a time.
	 */
	private Vector ctxListeners = new Vector(1, 1);


	public MilestoneValuePane(ProgramModel model)
		{
		super(new BorderLayout());
		programModel = model;
		init();
		}

	protected void init()
		{
		// The first root is an empty DefaultMutableTreeNode, so getCount returns 0 until a display
		// call replaces it.
		treeModel = new DefaultTreeModel(new DefaultMutableTreeNode());
		tree = new EnovJTree(treeModel);
		tree.setShowsRootHandles(true);
		tree.setVisibleRowCount(5);
		MVTreeCellRenderer mvRenderer = new MVTreeCellRenderer(this);
		tree.setCellRenderer(mvRenderer);
		// The pane listens to its own tree's expansions; this is what drives the lazy loading in
		// loadChildren.
		tree.addTreeWillExpandListener(this);
		// Discontiguous selection lets getSelectedObjects and showPopup work with several
		// unrelated rows at once.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		JScrollPane scrollPane = new JScrollPane(tree);
		add(scrollPane);
		}

	public void addTreeSelectionListener(TreeSelectionListener tsl)
		{
		tree.addTreeSelectionListener(tsl);
		}

	public void removeTreeSelectionListener(TreeSelectionListener tsl)
		{
		tree.removeTreeSelectionListener(tsl);
		}

	public TreePath getPathForLocation(MouseEvent e)
		{
		return tree.getPathForLocation(e.getX(), e.getY());
		}

	public Object getObjectForLocation(MouseEvent e)
		{
		TreePath selectedPath = tree.getPathForLocation(e.getX(), e.getY());
		if (selectedPath == null){return null;}		
		return selectedPath.getLastPathComponent();
		}

	public Object getLeadSelectionObject()
		{
		TreePath selectedPath = tree.getLeadSelectionPath();
		if (selectedPath == null){return null;}		
		return selectedPath.getLastPathComponent();
		}

	public TreePath getLeadSelectionPath()
		{
		return tree.getLeadSelectionPath();
		}

	public TreePath getSelectionPath()
		{
		return tree.getSelectionPath();
		}

	public TreePath[] getSelectionPaths()
		{
		return tree.getSelectionPaths();
		}

	/**
	 * For each selected path, ProgramFactory.getLastPathComponent is asked for an object of the
	 * given type, and paths for which it returns null are dropped; for example three selected
	 * paths with one null result give a two-element array. No selection gives an empty array,
	 * never null.
	 */
	public Object[] getSelectedObjects(Class type)
		{
		TreePath[] paths = getSelectionPaths();
		if ( paths == null || paths.length == 0) return new Object[]{};

		Vector     v     = new Vector(paths.length);
		for ( int i = 0; i < paths.length; i++ )
			{
			Object obj = ProgramFactory.getLastPathComponent(paths[i], type);
			if ( obj != null ) v.addElement(obj);
			}
		Object[] array = new Object[v.size()];
		v.copyInto(array);

		return array;
		}

	public boolean getInlineEditing()
		{
		return inlineEditing;
		}

	/**
	 * Each true call installs a fresh MVTreeCellEditor; a false call only makes the tree
	 * non-editable and leaves the last editor in place.
	 */
	public void setInlineEditing(boolean b)
		{
		inlineEditing = b;
		if (b) tree.setCellEditor(new MVTreeCellEditor());
		tree.setEditable(b);
		}

	public void setEditingEnabled(boolean b)
		{
		// Each true call registers a new listener and overwrites the field, so only the most
		// recently added listener can be removed by a later false call.
		if (b)
			{
			mouseListener = new MVPaneMouseListener(this);
			tree.addMouseListener(mouseListener);
			}
		else if (mouseListener!= null)
			{
			tree.removeMouseListener(mouseListener);
			}

		}

	/**
	 * Right after a display call this is 1, the HolderNode placeholder, until the root has been
	 * expanded.
	 */
	public int getCount()
		{
		return ((TreeNode)treeModel.getRoot()).getChildCount();
		}

	public void expandRoot()
		{
		// Row 0 is the root; expanding it fires treeWillExpand, which loads the first level of
		// children.
		tree.expandRow(0);
		}

	/**
	 * A Milestone whose parent is a Program shows that program; any other object, including a
	 * Milestone without a Program parent, leaves the current tree unchanged.
	 */
	public void display(ProgramObject pObject)
		{
		if (pObject instanceof Program)
			{
			display((Program)pObject);
			}
		else if (pObject instanceof Milestone && pObject.getParent() instanceof Program)
			{	
			display((Program)pObject.getParent());
			}
		else if (pObject instanceof ProgramProduct)
			{
			display((ProgramProduct)pObject);
			}
		}

	public void display(Program program)
		{
		// mProgram keeps the object passed in, while the tree root is a clone stripped of
		// children, with a HolderNode as its only child.
		mProgram  = program;
		Program r = (Program) program.clone();
		r.removeAllChildren();
		HolderNode hn = new HolderNode();
		r.insert(hn, 0);
		treeModel.setRoot(r);
		// Starting collapsed means the user's first expansion, not this call, triggers the load.
		tree.collapseRow(0);
		mProduct         = null;
		}

	public void display(ProgramProduct product)
		{
		ProgramProduct prod = (ProgramProduct) product.clone();
		prod.removeAllChildren();
		HolderNode hn = new HolderNode();
		prod.insert(hn, 0);
		treeModel.setRoot(prod);

		tree.collapseRow(0);
		// Unlike display(Program), the recorded product is the cloned root itself.
		mProduct          = prod;
		mProgram        = null;
		}

	/**
	 * Tests whether the node still holds only the placeholder, that is, whether its children have
	 * not been loaded yet.
	 */
	protected boolean isHolderNode(TreeNode node)
		{
		if (node.getChildCount() == 1
			&&  node.getChildAt(0) instanceof HolderNode)
			{
			return true;
			}

		return false;
		}

	/*
 	 *    This method remove the holders node and insert an MileStoneValueModel
	 * 
	 */
	protected void setMilestoneValues(ProgramObject p) throws ENOVGeneralException
		{
		// Make sure this is the ProgramProduct or Program node and that it has
		// a single child, being the holder
		if (p.getChildCount() != 1) return;
		// This guard means a node already loaded is left alone, so expanding it again does not
		// rebuild its milestone value model.
		if (!(p.getChildAt(0) instanceof HolderNode))  return;
		p.removeAllChildren();
		MilestoneValueModel mv = null;
		if (mProgram != null)
			{
			if (!(p instanceof ProgramProduct))
				{
				throw new ProgramException("wNoMV", p.toString());
				}

			// In program mode the value model pairs the displayed program with the expanded
			// product.
			mv = new MilestoneValueModel(mProgram, (ProgramProduct)p, programModel);
			}
		else if (mProduct != null)
			{
			if (!(p instanceof Program))
				{
				throw new ProgramException("wNoMV", p.toString());
				}

			// In product mode the expanded program is cloned and given a fresh placeholder, so the
			// model receives a program without the tree's children.
			Program r = (Program) p.clone();
			r.removeAllChildren();
			r.add(new HolderNode());
			mv = new MilestoneValueModel(r, mProduct, programModel);
			}

		p.add(mv);
		}

	/**
	 * Chooses by mode and depth: in program mode a Program node asks the model for its products
	 * and a ProgramProduct node gets its milestone values, and product mode mirrors this with the
	 * types swapped.
	 */
	protected void loadChildren(ProgramObject p) throws ENOVGeneralException
		{
		if (mProgram != null)
			{
			if (p instanceof Program) programModel.getProducts((Program)p);
			else if (p instanceof ProgramProduct)  setMilestoneValues(p);
			}

		else if (mProduct != null)
			{
			if (p instanceof ProgramProduct) programModel.getPrograms((ProgramProduct)p);
			else if (p instanceof Program) setMilestoneValues(p);
			}
		// Tells the tree model that p's children changed, so the expanded node shows what was just
		// loaded.
		treeModel.nodeStructureChanged(p);
		}

	/**
	 * @see TreeWillExpandListener.treeWillExpand
	 */
	public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
		{
		try
			{
			TreePath path = event.getPath();
			if (path == null) return;

			Object obj = path.getLastPathComponent();
			if (obj == null) return;

			if (!(obj instanceof ProgramObject)) return;

			ProgramObject p = (ProgramObject)obj;
			// Loading happens before the expansion completes, so the children are in place when
			// the node opens.
			loadChildren(p);
			}

		catch (ENOVGeneralException e)
			{
			// A load failure is reported to the user, and the veto keeps the node collapsed; it
			// still holds its placeholder only if the failure came before the children were
			// removed.
			CommonSupport.sendNonAckMessage(0, e.getMessage());
			throw new ExpandVetoException(event);
			}

		}

	/**
	 * @see TreeWillExpandListener.treeWillCollapse
	 */
	public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
		{
		}

	public void detach(ProgramObject p)
		{
		AbstractEnovObject prog = null;
		AbstractEnovObject prod = null;
		// The displayed side supplies one half of the link and p the other: in program mode p must
		// be a product, in product mode p must be a program.
		if (mProgram != null && p instanceof ProgramProduct)
			{
			prog = mProgram;
			prod = (ProgramProduct)p;
			}
		else if (mProduct != null && p instanceof Program)
			{
			prod = mProduct;
			prog = (Program)p;
			}
		else
			{   // Cannot detach what we're not displaying!
     			JOptionPane.showMessageDialog(this,
				                  "Detach Failed.");
			// The failure event carries the node's name as its new value with a null old value,
			// just like the success event.
			firePropertyChange("detachMilestoneFailed", null, p.getName());
			return;
			}

		try
			{
			// The link is removed through the model using both objects' XNode handles; any
			// exception aborts before the tree is touched.
			programModel.detach(prog.getXNode(), prod.getXNode());
			}
		catch (Exception e)
			{
			firePropertyChange("detachMilestoneFailed", null, p.getName());
			JOptionPane.showMessageDialog(this, e.getMessage());
			return;
			}

		firePropertyChange("detachMilestoneSuccess", null, p.getName());
		// The node leaves the tree only after the model call succeeded and the success event was
		// fired.
		treeModel.removeNodeFromParent(p);
		}

	public void edit(TreePath path)
		{
		if (path != null)
			{
			tree.startEditingAtPath(path);
			}
		}


	public void edit(MilestoneValueModel mValue)
		{
		// One event with the "EditMVPop" command is built and handed to each registered listener
		// in the order they were added.
		ContextualMenuEvent evt = new ContextualMenuEvent(mValue, "EditMVPop");
		Enumeration e = ctxListeners.elements();
		while (e.hasMoreElements())
			{
			ContextualMenuListener listener = (ContextualMenuListener)(e.nextElement());
			listener.contextualMenuSelected(evt);
			}
		}

	public void addContextualMenuListener(ContextualMenuListener l)
		{
		ctxListeners.addElement(l);
		}

	public void removeContextualMenuListener(ContextualMenuListener l)
		{
		ctxListeners.removeElement(l);
		}

	/**
	 * Releases the registered contextual menu listeners.
	 */
	public void cleanup()
		{
		// After this the vector is null, so this must be the last use of the add, remove and
		// edit(MilestoneValueModel) methods.
		ctxListeners.removeAllElements();
		ctxListeners = null;
		}

	/**
	 * MilestoneValueModel cells are drawn with one shared MilestoneValueDisplayPanel, which is
	 * reset for each cell it paints; every other value uses the default label.
	 */
	public static class MVTreeCellRenderer extends DefaultTreeCellRenderer
										   implements TreeCellRenderer
		{
		private MilestoneValueDisplayPanel mvPane;
		private final MilestoneValuePane pane;

		public MVTreeCellRenderer(MilestoneValuePane mp)
			{
			super();
			pane    = mp;
			mvPane = new MilestoneValueDisplayPanel();
			}

		public Component getTreeCellRendererComponent(JTree tree,
													  Object value,
													  boolean sel,
													  boolean expanded,
													  boolean leaf,
													  int row,
													  boolean hasFocus)
			{
			if (value instanceof MilestoneValueModel)
				{
				mvPane.setBackground(tree.getBackground());
				mvPane.setModel((MilestoneValueModel)value);
				return mvPane;
				}
			else
				{
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

				// Blend the cell into the tree background and show its text as tooltip
				Color color = tree.getBackground();
				this.setBackground(color);
				// Setting the non-selection color as well keeps unselected rows the same color as
				// the tree.
				this.setBackgroundNonSelectionColor(color);
				String text = this.getText();
				this.setToolTipText(text);
				return this;
				}
			}
		}

	/**
	 * Lets the milestone value panel itself act as the editing component, so a MilestoneValueModel
	 * row can be worked on in place.
	 */
	public class MVTreeCellEditor
		implements TreeCellEditor
		{
		private EventListenerList listenerList = new EventListenerList();
		private MilestoneValueDisplayPanel mvPane     = null;
		protected transient ChangeEvent chEvent    = null;

		public boolean isCellEditable(EventObject event)
			{
			// Valid only for MouseEvents
			if ( !(event instanceof MouseEvent) ) return false;
			MouseEvent mEvent = (MouseEvent) event;
			// must be single left click for the cell editor to appear
			if ( !SwingUtilities.isLeftMouseButton(mEvent) ) return false;
			// Any click count of one or more passes, so a single left click is enough to start
			// editing.
			if ( mEvent.getClickCount() < 1 ) return false;

			// Check MV is selected (top-level)
			Component c = mEvent.getComponent();
			if ( !(c instanceof JTree) ) return false;
			JTree tree = (JTree) c;
			int row = tree.getRowForLocation(mEvent.getX(), mEvent.getY());
			// A click below the last row gives -1 and is rejected before the path is looked up.
			if (row == -1) return false;

			TreePath selectedPath = tree.getPathForRow(row);
			if ( selectedPath == null ) return false;
			Object selected = selectedPath.getLastPathComponent();
			if ( selected != null && selected instanceof MilestoneValueModel )
				return true;
			else return false;
			}

		/**
		 * The panel is built on first use and reused afterwards; for any value other than a
		 * MilestoneValueModel there is no editor component.
		 */
		public Component getTreeCellEditorComponent(JTree tree,
					Object value,
					boolean isSelected,
					boolean expanded,
					boolean leaf,
					int row)
			{
			// Return the MV table panel
			if ( value instanceof MilestoneValueModel )
				{
				// Build the panel if not available
				if (mvPane == null )
					{
					mvPane = new MilestoneValueDisplayPanel();
					}
				mvPane.setModel((MilestoneValueModel)value);
				mvPane.setBackground(tree.getBackground());
				mvPane.setEnabled(true);
				return mvPane;
				}
			return null;
			}

		public void addCellEditorListener(CellEditorListener l)
			{
			listenerList.add(CellEditorListener.class, l);
			}

		public void removeCellEditorListener(CellEditorListener l)
			{
			listenerList.remove(CellEditorListener.class, l);
			}

		public void cancelCellEditing()
			{
			fireCancelCellEditing();
			}

		/**
		 * Valid only after getTreeCellEditorComponent has built the panel.
		 */
		public Object getCellEditorValue()
			{
			//This is the MilestoneValueModel that we are returning
			return mvPane.getModel();
			}

		public boolean shouldSelectCell(EventObject event)
			{
			// Selection follows the same rule as editing, so only MilestoneValueModel rows become
			// selected through the editor.
			return isCellEditable(event);
			}

		public boolean stopCellEditing()
			{
			fireEditingStopped();
			return true;
			}

		/**
		 * The listener list stores class and listener in pairs, so the loop starts at length-2 and
		 * steps by two; with two listeners the array has four entries and i takes the values 2 and
		 * 0. One ChangeEvent is created lazily and shared by both fire methods.
		 */
		public void fireEditingStopped()
			{
			// Guaranteed to return a non-null array
			Object[] listeners = listenerList.getListenerList();
			// Process the listeners last to first, notifying
			// those that are interested in this event
			for (int i = listeners.length-2; i >= 0; i -= 2)
				{
				if (listeners[i] == CellEditorListener.class )
					{
					if (chEvent == null)
						chEvent = new ChangeEvent(this);
					((CellEditorListener)listeners[i+1]).editingStopped(chEvent);
					}
				}
			}

		public void fireCancelCellEditing()
			{
			// Guaranteed to return a non-null array
			Object[] listeners = listenerList.getListenerList();
			// Process the listeners last to first, notifying
			// those that are interested in this event
			for (int i = listeners.length-2; i >= 0; i -= 2)
				{
				if (listeners[i] == CellEditorListener.class )
					{
					if (chEvent == null)
						chEvent = new ChangeEvent(this);
					((CellEditorListener)listeners[i+1]).editingCanceled(chEvent);
					}
				}
			}
		}

	/**
	 * Holds the pane's popup menu with an edit item and a detach item, both of which act on the
	 * tree's lead selection.
	 */
	public static class MVPaneMouseListener extends MouseAdapter
		{
		private JPopupMenu popup;
		private JMenuItem editMI;
		private JMenuItem detachMI;
		final MilestoneValuePane pane;

		public MVPaneMouseListener(MilestoneValuePane p)
			{
			super();
			pane = p;

			popup = new JPopupMenu();

			String s;
			s = ProgramCATlet.getString("programEditMVCommandTitle");
			editMI = new JMenuItem(s);
			editMI.addActionListener(new ActionListener()
				{
				public void actionPerformed(ActionEvent evt)
					{
					Object obj = pane.getLeadSelectionObject();
					if (obj instanceof MilestoneValueModel)
						{
						if (pane.inlineEditing)
							{
							}
						}
					else
						System.out.println("JTS - selection is null");
					}
				});
			popup.add(editMI);

			s = ProgramCATlet.getString("detach");
			detachMI = new JMenuItem(s);
			detachMI.addActionListener(new ActionListener()
				{
				public void actionPerformed(ActionEvent evt)
					{
					// The lead selection, which showPopup sets to the clicked row, decides which
					// node is detached.
					Object obj = pane.getLeadSelectionObject();
					if (obj != null && obj instanceof ProgramObject)
						{
						pane.detach((ProgramObject)obj);
						}
					}
				});
			popup.add(detachMI);
			}

		public void mouseClicked(MouseEvent e)
			{
			if ( !pane.inlineEditing && e.getClickCount() > 0 
				 && SwingUtilities.isLeftMouseButton(e) )
				{
				Object obj = pane.getObjectForLocation(e);
				if (obj != null && obj instanceof MilestoneValueModel)
					{
					}
				}
			}

		public void mousePressed(MouseEvent e)
			{
			if (!e.isPopupTrigger() && SwingUtilities.isRightMouseButton(e))
				{
				}
			}

		/**
		 * Shows the menu only over a real row, with its items enabled to match the node that was
		 * clicked.
		 */
		public void showPopup(MouseEvent e)
			{
			int x = e.getX();
			int y = e.getY();

			int row = pane.tree.getRowForLocation(x, y);
			if (row < 0) return;

			TreePath path = pane.tree.getPathForRow(row);
			if (path == null) return;

			// An unselected row is added to the selection, which keeps earlier selections and
			// makes it the lead; a row that is already selected is only made the lead, so the menu
			// actions read the clicked node.
			if (!pane.tree.isRowSelected(row))
				{
				pane.tree.addSelectionRow(row);
				}
			else
				{
				pane.tree.setLeadSelectionPath(path);
				}

			Object obj = path.getLastPathComponent();
			// Edit is enabled only for milestone value rows and detach only for ProgramObject
			// rows.
			boolean b = (obj != null && obj instanceof MilestoneValueModel);
			editMI.setEnabled(b);

			b = (obj != null && obj instanceof ProgramObject);
			detachMI.setEnabled(b);

			popup.show(pane.tree, x, y);
			}
		}
	}
