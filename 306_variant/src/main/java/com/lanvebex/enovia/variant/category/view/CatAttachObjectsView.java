/*
 * Shows, in a tree, the products attached to a category, spec or variability space, optionally
 * above an effectivity panel in a vertical split. display must run before expandRoot, getCount or
 * the selection getters, because they read child 0 of the hidden root that display installs.
 * Selecting a Prod in the effectivity view records it and updates the panel. A right-click popup
 * opens EditApplicability for the recorded spec and product. Its "ShowEffectivityInfo" change
 * events come back through propertyChange to refresh the panel. Product children are loaded
 * lazily, and nested products that have children are expanded as their parents expand.
 */
package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.base.swing.EnovJTree;
import com.lanvebex.enovia.variant.base.view.EditApplicability;
import com.lanvebex.enovia.variant.base.view.VarEffectivityPanel;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.Prod;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class CatAttachObjectsView implements TreeWillExpandListener, TreeExpansionListener, 
									  TreeSelectionListener, PropertyChangeListener
{
	private CategoryModel 		catModel;
	private EnovJTree			tree;
	private CatEdObject			catSource;
	private Trace			trace = Trace.getInstance("CatAttachObjectsView");
	/**
	 * Set only from the constructor flag; sPane and effPanel are created only when it is true,
	 * otherwise both stay null.
	 */
	private boolean				effectivityView = false;
	private JSplitPane			sPane;
	private VarEffectivityPanel effPanel;
	private	MouseListener		mouseListener;
	private EditApplicability	editAppli;
	private ConfigModel cfgModel = new ConfigModel();
	/**
	 * Assigned only by display when the source is a Spec; together with selProd it gates the Edit
	 * Applicability action.
	 */
	private Spec				selectedSpec;
	/**
	 * Assigned only in valueChanged, and only in the effectivity view when a Prod node becomes the
	 * lead selection.
	 */
	private Prod				selProd;
	/**
	 * Without effView the scroll pane built here is not kept, and getGUI returns the bare tree.
	 */
	public CatAttachObjectsView(CategoryModel model,boolean effView) {
		this.catModel = model;
		this.tree = new EnovJTree();
		JScrollPane sp = new JScrollPane(tree);
		tree.setShowsRootHandles(true);
		tree.setRootVisible(false);
		tree.addTreeWillExpandListener(this);
		tree.addTreeExpansionListener(this);
		tree.setCellRenderer(new CatAttachTreeCellRenderer());
		tree.addTreeSelectionListener(this);
		TreeSelectionModel tsm = tree.getSelectionModel();

		tsm.setSelectionMode(
			TreeSelectionModel.SINGLE_TREE_SELECTION);

		if(effView){
			this.effectivityView = effView;
			this.effPanel = new VarEffectivityPanel();
			sPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, sp, effPanel);
		
		} 
		// Installs the popup mouse listener, so every new view starts with editing enabled.
		this.setEditingEnabled(true);


	}

	public JComponent getGUI() 
	{ 
		return this.effectivityView ? sPane : tree; 
	}

	public void display(CatEdObject catSource) 
	{
		trace.println("In CatAttachObjectsView display method");
		this.catSource = catSource;

		// The Cat, Spec or VarSpace wrapper passed to the model is built from a clone of the
		// source's XNode, not from catSource itself.
		XNode newNode = (XNode)catSource.getXNode().clone();
		// Load initial set of children
		MutableTreeNode rootNode=null;
		// Cat sources get their products from getProducts, Spec sources from getProductsForSpec,
		// and a VarSpace becomes the root itself; any other source type leaves rootNode null.
		if (catSource instanceof Cat)
		{
			Cat cat = new Cat(newNode);
			rootNode = catModel.getProducts(cat);
		}
		else if (catSource instanceof Spec)
		{
			rootNode = catModel.getProductsForSpec(
				new Spec(newNode));
			selectedSpec = (Spec) catSource;
		}
		else if (catSource instanceof VarSpace)
		{
			VarSpace varSpace = new VarSpace(newNode);
			rootNode = varSpace;
		}

		// This empty-labelled root is hidden by setRootVisible(false), so the real root shows at
		// top level with handles; getCatRoot depends on it being child 0.
		DefaultMutableTreeNode unseenRoot = new DefaultMutableTreeNode("");
		unseenRoot.add(rootNode);
		((DefaultTreeModel) tree.getModel()).setRoot(unseenRoot);  
	}

	/**
	 * Assumes display has run and that child 0 is a CatEdObject; before display there is no such
	 * child.
	 */
	private CatEdObject getCatRoot()
	{
		return (CatEdObject)((DefaultMutableTreeNode)tree.getModel().
								getRoot()).getChildAt(0);
	}

	public void expandRoot()
	{
		AbstractEnovObject rootObj=getCatRoot();
		if (rootObj == null)
			return;

		TreePath path = rootObj.getTreePath();
		tree.expandPath(path);
	}

	/**
	 * Counts only the direct children of the visible root, not deeper descendants.
	 */
	public int getCount()
	{
		DefaultMutableTreeNode rootNode=this.getCatRoot();
		if (rootNode == null)
		  return 0;
		return rootNode.getChildCount();
	}

	/**
	 * Return a list of productClass that were explicitly selected by the user.
	 *********************************************************************
	*/
	public productClass[] getSelectedProducts()
	{
		// JTree returns null when nothing is selected; the empty array makes the result an empty
		// array instead.
		TreePath[] paths = tree.getSelectionPaths();
		if (paths == null)
			paths = new TreePath[0];
		Vector list = new Vector(paths.length);
		for (int i = 0; i < paths.length; i++) {
			Object o = paths[i].getLastPathComponent();
			if (o instanceof productClass)
				list.addElement(o);
		}
		productClass[] array = new productClass[list.size()];
		list.copyInto(array);
		return array;
	}

	/**
	 * Return a list of productClass that were explicitly selected by the user
	 * and all their productClass descendants, loading children that are not
	 * yet present.
	* @return The array of products.
	*********************************************************************
	*/
	public productClass[] getCompletedSelections()
	{
		TreePath[] paths = tree.getSelectionPaths();
		if (paths == null)
			paths = new TreePath[0];
		// The capacity of three entries per selected path is only a sizing guess; the Vector grows
		// as addProduct adds descendants.
		Vector list = new Vector(paths.length*3);
		for (int i = 0; i < paths.length; i++) {
			Object o = paths[i].getLastPathComponent();
			if (o instanceof productClass)
				addProduct(list, (productClass)o);
		} 
		productClass[] array = new productClass[list.size()];
		list.copyInto(array);
		return array;
	}

	/**
	 * Depth-first pre-order walk: a product, then each productClass child subtree in order. For
	 * example, A with children B and C, where B has child D, yields A, B, D, C. Children are
	 * loaded once and the flag stops later reloads.
	 */
	private void addProduct(Vector list, productClass pc)
	{
		if (!pc.isChildrenTreePresent) {
			loadChildren(pc, pc.getXNode());
			// The flag is set even if loadChildren caught an exception, so a failed load is not
			// retried.
			pc.isChildrenTreePresent = true;
			// Expands the newly loaded children that have children of their own, so the loaded
			// subtree is visible in the tree.
			expandPRCs(pc);
		}

		list.addElement(pc);
		Enumeration e = pc.children();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof productClass)
				addProduct(list, (productClass)o);
		}
	}

	/**
	 * Returns the selection path that was added to the selection
	 * last in a discontiguous selection
	 */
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

	// the XNode gets passed along.
	protected void loadChildren(DefaultMutableTreeNode pc, XNode xNode) 
	{
 		// Model exceptions are printed and swallowed, leaving the node with whatever children were
 		// added before the failure.
 		try
 		{
 		catModel.getAttachedChildren(pc,catSource,xNode);
 		}
 		catch (Exception e)
 		{
 			e.printStackTrace();
 		}
		
	}

	/**
	 * Requires every child of pc to be a Prod, since each child is cast without a check.
	 */
	private void expandPRCs(DefaultMutableTreeNode pc)
	{
		int childCount = pc.getChildCount();		
		for(int i=0;i<childCount;i++) {
			Prod prc =(Prod) pc.getChildAt(i);
						
			if(prc.getChildCount()>0) {
				TreePath treePath = prc.getTreePath();
        		tree.expandPath(treePath);
			}
		}
	}

	/**
	 * Removes only the expansion listeners; the selection and mouse listeners stay registered on
	 * the tree.
	 */
	public void cleanup() 
	{
		if (tree != null) {
			tree.removeTreeWillExpandListener(this);
			tree.removeTreeExpansionListener(this);
		}
	}

	///////////////// Tree Listener implementation ///////////////

	/***********************************************************************
	* Displays the variant applicability of the selected product root class
	* in the effectivity panel.
	*********************************************************************
	*/
	public void valueChanged(TreeSelectionEvent tse) 
	{
		trace.println("CatAttachObjectsView::valueChanged()", 9);
		// The new lead path is null when the selection is cleared, giving a null newNode that
		// matches no branch below.
		TreePath newPath = tse.getNewLeadSelectionPath();
		Object newNode = newPath == null ? null : newPath.getLastPathComponent();
		TreePath oldPath = tse.getOldLeadSelectionPath();
		Object oldNode = oldPath == null ? null : oldPath.getLastPathComponent();
		if (newNode == oldNode) {
		}
		if(effectivityView && newNode instanceof Prod) {
			trace.println("The object is a Prod");
			selProd = ((Prod)newNode);
			// The XNode Type decides: a product root class loads its applicability for the current
			// spec, and product class, part master or variability space clears the panel. Any
			// other type leaves the panel unchanged, but selProd is still updated.
			if((selProd).getXNode().Type.equals("ENOVIA_VPMProductRootClass")){	
				trace.println("The object is a PRC");
				
				effPanel.getVarApplicability((Prod)newNode, (Spec) catSource);

			} 
			 else if((selProd).getXNode().Type.equals("ENOVIA_VPMProductClass") ||
						(selProd).getXNode().Type.equals("ENOVIA_VPMPartMaster")||
						(selProd).getXNode().Type.equals("ENOVIA_VARIABILITY_SPACE")
					) {

					effPanel.clearView();
			}
		}
		if (sPane != null) {
			// The divider is reset to 340 pixels after every selection change in the effectivity
			// view.
			sPane.setDividerLocation(340);
		}
	}
	public void treeWillCollapse(TreeExpansionEvent tee) { }
	public void treeWillExpand(TreeExpansionEvent tee) { }
	public void treeCollapsed(TreeExpansionEvent tee) { }

	/**
	 * {@inheritDoc}
	*********************************************************************
	*/
	public void treeExpanded(TreeExpansionEvent tee) 
	{
		// expandPRCs expands child paths, which fires this method again for each of them, so one
		// expansion cascades down every nested Prod that has children.
		TreePath treePath = tee.getPath();
		if (treePath == null)
			return;

		Object o = treePath.getLastPathComponent();
		if (!(o instanceof DefaultMutableTreeNode))
			return;

		DefaultMutableTreeNode pc = (DefaultMutableTreeNode) o;
		expandPRCs(pc);
	}

	//////////////// Listeners /////////////////////////////////////
/**
       * Called to set the editing state on or off. 
       * @param enable - true means edit is on; else false
 *********************************************************************
 */
    public void setEditingEnabled(boolean enable) 
	{	
		trace.println("CatAttachObjectsView::setEditing enabled");
		// mouseListener holds only the listener from the latest enable, so disabling removes just
		// that one.
		if (enable)
		{
		    mouseListener = new AttachObjectsTreePaneListener(this);
			this.tree.addMouseListener(mouseListener);
		}
		else if (mouseListener != null)
		{
            this.tree.removeMouseListener(mouseListener);
		}
	}


	/**
	 * Handle a property change event.
	 *********************************************************************
	 */
	public void propertyChange (PropertyChangeEvent event)
	{	
	    trace.println("AttachObjectsTreePane:: propertyChange");
	    trace.println("The propertyName is "+event.getPropertyName());
	    
		// This event comes from the EditApplicability dialog registered in showEditPane; the panel
		// is reloaded for the current lead selection.
		if (event.getPropertyName().equals("ShowEffectivityInfo"))
		{
			TreePath treePath = getLeadSelectionPath();
			if(treePath != null){
				Object selectedObj = treePath.getLastPathComponent();
				if(selectedObj instanceof Prod){
					effPanel.getVarApplicability((Prod)selectedObj, (Spec) catSource);
				}
			}
		}
	}
	//////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////
	public static class AttachObjectsTreePaneListener extends	MouseAdapter
	{
		/**
		 * Built once per listener with a single Edit Applicability item.
		 */
		private	JPopupMenu	popup;
		private JMenuItem	editA;
		private final CatAttachObjectsView owner;

		public AttachObjectsTreePaneListener (CatAttachObjectsView owner)
		{
			this.owner = owner;		
			owner.trace.println("AttachObjectsTreePaneListener constructor");
			this.popup  = new JPopupMenu();

			String editAString =CategoryCATlet.getString("EditApplicability");

			editA = new JMenuItem(editAString);

			// The inner action instance is bound to this owner, so it reads the owner's
			// selectedSpec and selProd.
			editA.addActionListener(owner.new EditAppliPaneActionListener());
			popup.add(editA);

		}

		public void mousePressed(MouseEvent e)
		{
			owner.trace.println("AttachObjectsTreePaneListener - mousePressed");
			// The right-button check also covers platforms where isPopupTrigger is true only on
			// release, not on press.
			if (e.isPopupTrigger() ||
				 SwingUtilities.isRightMouseButton(e))
			{
				owner.trace.println("AttachObjectsTreePaneListener - Right mouse button click");
				showPopup(e);
			}

		}

		public void showPopup(MouseEvent e)
		{
			owner.trace.println("AttachObjectsTreePaneListener - showPopup");

			int x = e.getX();
			int y = e.getY();
			JTree tree = owner.tree;

			// getRowForLocation returns -1 when the click is below the last row or outside any
			// row.
			int row = tree.getRowForLocation(x,y);

			if (row < 0)
				return;

			TreePath curPath = tree.getPathForRow(row);
			if (curPath == null)
				return;

			// In single-selection mode this replaces the selection, which fires valueChanged and
			// so records selProd before the menu appears.
			if(!tree.isRowSelected(row))
			{
			  tree.addSelectionRow(row);
			}

			// Spec nodes get no popup, because a spec's applicability cannot be edited here.
			Object userObject=curPath.getLastPathComponent();
			// cannot edit spec
			if (userObject != null && userObject instanceof Spec)
				return;


			popup.show(tree, x, y);
			popup.repaint();

		}
	}
	//////////////////////////////////////////////////////////////////////
	protected class EditAppliPaneActionListener implements ActionListener
	{

		public void actionPerformed(ActionEvent e)
		{
			mayShowEditPane();
		}

		private void mayShowEditPane(  )
		{
			// Both must be set: selectedSpec exists only for a Spec source, and selProd only after
			// a Prod is selected in the effectivity view; otherwise the action does nothing.
			if (selectedSpec == null || selProd == null)
				return;

			showEditPane();
		}


		private void showEditPane()
		{
			// Each action builds a new EditApplicability, with this view registered to receive its
			// property changes.
			editAppli = new EditApplicability(getGUI(),cfgModel,selectedSpec, selProd);
				editAppli.addPropertyChangeListener(CatAttachObjectsView.this);

		}
	}

}
