/*
 * Shows the change-order tree of an ECOTreeSubModel in a scrolling Swing tree and keeps the two in
 * step. Selection and expansion events from the tree go into the sub-model through doMultiSelect,
 * doSelect and doExpand. Property-change events go the other way and load a new tree, move the
 * selection or clear it. The last set of selected nodes is kept between selection events, so a
 * selection pushed in by a property change reuses it. Popup, double-click and contextual-menu
 * listeners are handed to a mouse adapter. Drag and drop is wired onto the tree only when
 * implementDragAndDrop is called, and cleanup depends on that call.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.dnd.DragSource;
import com.lanvebex.catweb.dnd.DropTarget;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeDragGestureListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeDropTargetListener;
import com.lanvebex.enovia.cw_infra.CMTreeNodeList;
import com.lanvebex.enovia.cw_infra.SortFilter;
import com.lanvebex.enovia.cw_infra.SortFilterManager;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ECOTreeView extends vpmApplicationSubView implements PropertyChangeListener, TreeSelectionListener, TreeExpansionListener
{
	/**
	 * Property names come from the resource bundle, and propertyChange matches them with equals,
	 * so a sender must use these constants rather than the bundle keys; only the new-tree,
	 * selection-path and clear-selection names are acted on there, others are ignored.
	 */
	public static final String PROPERTY_NEW_SELECTION_PATH = EnoviaLanguage.ChangeManagementRB.getString("ecoTreeViewNewPath");
	public static final String PROPERTY_NEW_TREE = EnoviaLanguage.ChangeManagementRB.getString("ecoTreeViewNewTree");
	public static final String PROPERTY_NEW_NODE = EnoviaLanguage.ChangeManagementRB.getString("ecoTreeViewNewNode");
	public static final String PROPERTY_NODE_UPDATED = EnoviaLanguage.ChangeManagementRB.getString("ecoTreeViewUpdateNode");
	public static final String CLEAR_CURRENT_SELECTION = EnoviaLanguage.ChangeManagementRB.getString("ecoTreeViewClearSelection");
	private static String docPopupTitle = "ECOGraphNodePopup";
	private javax.swing.JPopupMenu popupMenu = new javax.swing.JPopupMenu();
	private java.util.Vector CtxtMenuListeners;
	private ECOTreeSubModel subModel = null;
	private JTree jt = null;
	private ECOTreeMenuAdapter theMouseAdapter = null;
	private ECOTreeDragGestureListener ecoDGL; 
	private ECOTreeDropTargetListener ecoDTL;  
    private Trace ECONtbkTrace = Trace.getInstance("ECONtbk");
    /**
     * Nodes of the most recent selection reported by the tree itself; synthetic events whose
     * source is this view leave it unchanged and reuse it.
     */
    private ECOTreeNode[] selNodes = null; 
	
	/**
	 * Builds the tree on the sub-model, attaches the popup adapter and registers this view for
	 * selection and expansion events, then places the tree in a scroll pane that fills the single
	 * grid cell.
	 */
	public ECOTreeView(ECOTreeSubModel model)
	{
		super.setSubModel(model);
		super.setTitle(EnoviaLanguage.ChangeManagementRB.getString("TreeViewName"));		
		subModel = model;
		
		setLayout(new java.awt.GridLayout(1,1));
		javax.swing.JScrollPane dataPane = new JScrollPane();
		jt = new VpmJTree(subModel);
		jt.setName ("ECOVpmJTree");
		theMouseAdapter = new ECOTreeMenuAdapter(jt, "ECOPopup");
		theMouseAdapter.setPopupManagement(true);		
		jt.addTreeSelectionListener(this);
		jt.addTreeExpansionListener (this);
		jt.setCellRenderer(new ECOTreeCellRenderer());
		jt.setShowsRootHandles(true);	
		jt.getSelectionModel().setSelectionMode(4); 		
		dataPane.getViewport().add(jt);
		add(dataPane);

	}
	
	/**
	 * Reads the child straight from the root node; the row is not range-checked here.
	 */
	public ECOTreeNode getChildAt(int row){
	    return (ECOTreeNode) ((ECOTreeNode)((DefaultTreeModel)jt.getModel()).getRoot()).getChildAt(row);
	}

	public ECOTreeNode getRoot() {
		return (ECOTreeNode)((DefaultTreeModel)jt.getModel()).getRoot();
	}

	public int getRootChildCount() {
		return ((ECOTreeNode)((DefaultTreeModel)jt.getModel()).getRoot()).getChildCount();
	}
	
	/**
	 * Unlike getChildAt, asks the tree model's getChild, so the result is whatever the model
	 * reports for its root.
	 */
	public ECOTreeNode getChild(int i) {
		DefaultTreeModel dtm = (DefaultTreeModel)jt.getModel();
		return (ECOTreeNode)dtm.getChild(dtm.getRoot(),i);
	}
	
	public int getRootChildCountfromModel() {
		DefaultTreeModel dtm = (DefaultTreeModel)jt.getModel();
		return dtm.getChildCount(dtm.getRoot());
	}
	
	/**
	 * Wraps the subtree under root, tied to this tree, in a node list and hands it with the
	 * filters and a change-management comparator to the sort filter manager.
	 */
	public void sortTree(ECOTreeNode root, SortFilter[] sortFiltersAry){
        ChangeMgmtComparator comparator = new ChangeMgmtComparator();
        ECONtbkTrace.println("ECOTreeSubmodel:  sortTree", 5);
        CMTreeNodeList nodes = new CMTreeNodeList(jt, root);        
        SortFilterManager.applyFilters(sortFiltersAry, nodes, comparator);
	}
	
	protected JTree getTree(){
	    return jt;
	}
	/**
	 * Events from the tree carry the JTree as source and refresh selNodes; synthetic events built
	 * in propertyChange carry this view and skip that step.
	 */
	public void valueChanged(javax.swing.event.TreeSelectionEvent e)
	{
	    ECONtbkTrace.println("+++++ ECOTreeView.valueChanged() +++++", 5);
	    TreePath path = e.getNewLeadSelectionPath();
	    JTree theTree = null;

	    if (!(e.getSource() instanceof ECOTreeView))
	    {
	        boolean multiSelect = true;
	        ECOTreeNode theNode = null;
	                
	        // With a lead path, each selected path contributes its last node in selection order
	        // and the lead node drives doMultiSelect; without one, only the event's path is kept
	        // and theNode stays null, so doMultiSelect is skipped.
	        if (path != null)
	        {
	            theNode = (ECOTreeNode)path.getLastPathComponent();
		        TreePath[] ps = ((JTree)e.getSource()).getSelectionPaths();
		        selNodes = new ECOTreeNode[ps.length];
		            
		        for (int ij = 0; ij < ps.length; ij++)
		        {
		            selNodes[ij] = (ECOTreeNode)ps[ij].getLastPathComponent();
	            }
	        } 	            
	        else 
	        {
	            if (e.getPath() != null)
	            {
	                selNodes = new ECOTreeNode[1];
	                selNodes[0] = (ECOTreeNode)e.getPath().getLastPathComponent();
	            }
	        }
	            
            if (theNode != null && selNodes != null)
            {
                ((ECOTreeSubModel)myModelInstance).doMultiSelect(theNode, selNodes);
            }
	    }
	                
		// For several selected nodes the anchor decides which becomes current: with three nodes,
		// an anchor differing from the lead selects selNodes[2], an anchor equal to the lead
		// selects selNodes[0], and with no anchor nothing is selected.
		if (selNodes != null && selNodes.length > 1 && path != null)// is a multi selection
		{
		    TreePath theAnchorPath = null;
	
		    if (!(e.getSource() instanceof ECOTreeView))
		    {
			    theTree = (JTree)e.getSource();
			}
		        else
			{
			    theTree = getTree();		            
			}

		    theAnchorPath = theTree.getAnchorSelectionPath();
		        
		    if (theAnchorPath != null)
		    {
		        ECONtbkTrace.println("ANCHOR PATH = "+theAnchorPath.toString(), 5);
			        
		        if (!theAnchorPath.equals(path))
		        {
			            ((ECOTreeSubModel)myModelInstance).doSelect(selNodes[selNodes.length-1]);
		            }
		        else {
			            ((ECOTreeSubModel)myModelInstance).doSelect(selNodes[0]);
		        }
		    }
		} 	             
		else if (e.getNewLeadSelectionPath() != null)
		{
		    // Reached when a lead exists and at most one node is selected, or selNodes was never
		    // set; the lead node alone becomes current.
		    ECONtbkTrace.println("+++++ In valuechanged, path not null +++++");
			((ECOTreeSubModel)myModelInstance).doSelect((ECOTreeNode)e.getNewLeadSelectionPath().getLastPathComponent());
		}
	}

	public void removePopup()
	{	
	    ECONtbkTrace.println("+++++ ECOTreeView.removePopup() +++++", 5);	    
		theMouseAdapter.removePopup();
	}
	
	
	/**
	 * Only records the collapsed state on the node; the sub-model is not told.
	 */
	public void treeCollapsed	(	TreeExpansionEvent 	event	)
	{
		ECOTreeNode theNode = (ECOTreeNode)event.getPath().getLastPathComponent();
		theNode.setExpanded(false);
	}
	/**
	 * Marks the node expanded and then asks the sub-model to expand it; this also runs when
	 * updateTreeOpening fires the event itself.
	 */
	public void treeExpanded	(	TreeExpansionEvent 	event	)
	{
		ECOTreeNode theNode = (ECOTreeNode)event.getPath().getLastPathComponent();
		((VpmCorbaNode)theNode).setExpanded(true);
		((ECOTreeSubModel)myModelInstance).doExpand(theNode);
	}

	public void propertyChange(PropertyChangeEvent ev)
	{
		if (ev.getPropertyName().equals(PROPERTY_NEW_TREE))
		{
			ECOTreeNode aNode = (ECOTreeNode)ev.getNewValue();
		
			if (aNode != null)
			{
			    // A new root selects the first row and opens the root if it has children; a null
			    // root only posts a message that there are no change orders.
			    jt.setSelectionRow(0);  
				updateTreeOpening(aNode);
			}
			else
			{
				CommonSupport.sendNonAckMessage(2, EnoviaLanguage.ChangeManagementRB.getString("noChangeOrdersToDisplay"));	
			}
		}
		else if (ev.getPropertyName().equals(PROPERTY_NEW_SELECTION_PATH))
		{
			TreePath newPath = (TreePath)ev.getNewValue();
			TreePath oldPath = (TreePath)ev.getOldValue();
		
			// When the last node really changes (compared by reference), the sub-model is updated
			// through a synthetic event whose lead is the new path, before the tree's own
			// selection is set; with no old path only the tree selection changes, which fires the
			// tree's own event if the selection differs.
			if (oldPath != null)
			{
				if (newPath.getLastPathComponent() != oldPath.getLastPathComponent())
					this.valueChanged(new TreeSelectionEvent(this, newPath, true, newPath, newPath));
			}
			jt.setSelectionPath(newPath);
		} 	        
	    else if (ev.getPropertyName().equals(CLEAR_CURRENT_SELECTION))
	    {	        
	        jt.clearSelection();
	    }
	}
    /**
     * Gives the tree a drag gesture recognizer and makes it a drop target, both with listeners
     * bound to the given CATlet; cleanup later calls into the drop listener created here.
     */
    public void implementDragAndDrop(ECOCATlet theTlet)
    {
        ECONtbkTrace.println("++++++++++  ECONtbkTrace:  implementDragAndDrop  ++++++++++", 5);
        DragSource ds = new DragSource();
        ecoDGL = new ECOTreeDragGestureListener(jt, theTlet);
        ds.createDefaultDragGestureRecognizer(jt, 3, ecoDGL);
       
        ecoDTL = new ECOTreeDropTargetListener(jt, theTlet);
        DropTarget dt = new DropTarget(ecoDTL);
       
        dt.addTargetableComponent(jt);
       }

	/**
	 * Registers the listener with the mouse adapter and also in a local list, created on first
	 * use, that fireContextualEvent walks.
	 */
	public synchronized void addContextualMenuListener	(	ContextualMenuListener 	l	)	
	{
		System.out.println("ECOTreeView - contextual menu listener added");
		theMouseAdapter.addContextualMenuListener(l);
	    
		if (CtxtMenuListeners == null)
		{
			CtxtMenuListeners = new java.util.Vector();
		}
		CtxtMenuListeners.addElement(l);
	}
	public synchronized void removeContextualMenuListener	(	ContextualMenuListener 	l	)	
	{
		theMouseAdapter.removeContextualMenuListener(l);
	}
	public synchronized void addDblClickListener(DblClickListener l)
	{
		theMouseAdapter.addDblClickListener(l);
	}
	public synchronized void removeDblClickListener(DblClickListener l)
	{
		theMouseAdapter.removeDblClickListener(l);
	}
	public void addKeyListener	(	KeyListener 	l	)
	{
		jt.addKeyListener(l);
	}
	public void removeKeyListener	(	KeyListener 	l	)
	{
		jt.removeKeyListener(l);
	}

	/**
	 * Fires the expansion event by hand before expanding the path, so treeExpanded runs and the
	 * sub-model gets doExpand even if the path is already open; childless nodes are left alone.
	 */
	private void updateTreeOpening(ECOTreeNode node)
	{
		if (((DefaultMutableTreeNode) node).getChildCount() > 0)
		{
			TreePath oldPath = ((VpmNode) node).getTreePath();
			
				jt.fireTreeExpanded(oldPath);

			jt.expandPath(oldPath);
			
		}
	}
	/**
	 * Detaches the model and drops the tree after removing child components, so methods that use
	 * the tree must not be called afterwards.
	 */
	public void removeAll()
	{
		super.removeAll();
		jt.setModel(null);
		jt = null;
	}

	/**
	 * Requires implementDragAndDrop to have run first, because the drop listener is dereferenced
	 * here before both drag-and-drop listeners are released.
	 */
	public void cleanup()
	{
	    this.ecoDTL.cleanup();
	    this.ecoDTL = null;
	    this.ecoDGL = null;
	}

    public void fireContextualEvent(ContextualMenuEvent event)
    {
        java.util.Vector currentListeners = null;

        if (CtxtMenuListeners != null)
        {
            // The list is copied under the view's lock and walked outside it, so listeners added
            // during dispatch do not disturb the loop and listener code runs without holding the
            // lock.
            synchronized(this)
            {
                currentListeners = (java.util.Vector)CtxtMenuListeners.clone();
            }

            for (int i = 0; i < currentListeners.size(); i++)
            {
                ContextualMenuListener clistener = (ContextualMenuListener)currentListeners.elementAt(i);
                clistener.contextualMenuCreationAsked(event);
            }
        }
    }
}
