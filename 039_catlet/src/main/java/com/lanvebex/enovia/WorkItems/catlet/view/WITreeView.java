/*
 * Shows the work items as a Swing tree inside a scroll pane and relays what the user does in it to
 * the WITreeSubModel. Its own selection and expansion events become doMultiSelect, doSelect and
 * doExpand calls on the sub-model. Property changes coming from outside (a new root, a new
 * selection path, a clear request) are applied back onto the tree. The field selNodes is shared
 * between real tree events and the synthetic events built in propertyChange. Drag and drop is
 * attached only by implementDragAndDrop, and cleanup has to come after it.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.dnd.DragSource;
import com.lanvebex.catweb.dnd.DropTarget;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIComparator;
import com.lanvebex.enovia.WorkItems.catlet.WITreeMenuAdapter;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeDragGestureListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeDropTargetListener;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.cw_infra.CMTreeNodeList;
import com.lanvebex.enovia.cw_infra.SortFilter;
import com.lanvebex.enovia.cw_infra.SortFilterManager;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.GridLayout;
import java.awt.dnd.DnDConstants;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class manages the component view for the work items JTree.
 */
public class WITreeView extends vpmApplicationSubView implements
														TreeSelectionListener,
														TreeExpansionListener,
														PropertyChangeListener
{
    // ATTRIBUTES
    private JTree tree = null;
	/**
	 * Kept in this field and also passed to setSubModel in the constructor; the selection and
	 * expansion handlers reach the sub-model through myModelInstance instead.
	 */
	private WITreeSubModel subModel = null;
    private WITreeMenuAdapter mouseAdapter = null;
    /**
     * Every trace call in this view writes to the "ActionTreeTrace" channel, most of them at level
     * 5.
     */
    private Trace WITreeTrace = Trace.getInstance("ActionTreeTrace");
    
    /**
     * Property name whose new value is a TreePath; propertyChange selects that path on the tree.
     */
    public final static String PROPERTY_NEW_SELECTION_PATH = "newSelectionPath";
    /**
     * Property name whose new value is the new root WITreeNode; a null root produces a user
     * message instead of a selection.
     */
    public final static String PROPERTY_NEW_TREE = "newPCTree";
    public final static String PROPERTY_NEW_NODE = "node Inserted";
    public final static String PROPERTY_NODE_UPDATED = "node changed";
    
    /**
     * A localized resource string used as a property name: an event carrying this name makes
     * propertyChange clear the tree selection.
     */
    public final static String CLEAR_CURRENT_SELECTION = EnoviaLanguage.WorkItemsRB.getString("wiTreeViewClearSelection");

    /**
     * The last selection built from a real tree event. It survives between events, so a synthetic
     * event whose source is this view reuses the nodes collected earlier.
     */
    private WITreeNode[] selNodes = null;
    
    /**
     * Both drag and drop listeners stay null until implementDragAndDrop runs; cleanup dereferences
     * wiDTL.
     */
    private WITreeDragGestureListener wiDGL;
    private WITreeDropTargetListener wiDTL;
    
    /**
     * @param subModel
     */
    public WITreeView(WITreeSubModel subModel)
	{
		WITreeTrace.println("++++++++++  WITreeView:  constructor ++++++++++",5);
		  		
		setSubModel(subModel);
		
		this.subModel= subModel;
		
        setTitle(EnoviaLanguage.WorkItemsRB.getString("TreeViewName"));
        
	  	// A 1x1 grid makes the single scroll pane fill the whole view.
	  	setLayout(new GridLayout(1,1));
	  		  
	  	// TREE
		JScrollPane scrollA = new JScrollPane();

		tree = new VpmJTree(subModel);
		tree.setName("VpmJTree");
		// The adapter owns the "WIPopup" contextual menu and the double-click handling; the
		// listener add and remove methods below only delegate to it.
		mouseAdapter = new WITreeMenuAdapter(tree,"WIPopup");
		tree.addTreeSelectionListener(this);
		tree.addTreeExpansionListener(this);
		tree.setCellRenderer(new WITreeCellRenderer());
		tree.setShowsRootHandles(true);
		// Discontiguous selection lets the user pick any set of nodes, which is why valueChanged
		// collects an array of selected paths.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);		
		
		scrollA.getViewport().add(tree);
		add(scrollA);
    }

    /**
	 * 
	 * @param selNode
	 */
    public void sortTree(WITreeNode selNode, SortFilter[] filters) 
	{
		WITreeTrace.println("WITreeSubmodel:  sortTree",5);
		// Wraps the tree and the chosen node in a CMTreeNodeList and lets SortFilterManager apply
		// the filters, ordering with WIComparator.
		SortFilterManager.applyFilters(filters, new CMTreeNodeList(getTree(), selNode), new WIComparator() );
    }
    
    /**
     * getter of the root son count
     * @return int
	 */
    public int getRootChildCount()
    {
		// Counts children on the root node itself, whereas getRootChildCountfromModel asks the
		// model. Both casts require the tree model to be a DefaultTreeModel.
		return ((WITreeNode)((DefaultTreeModel) getTree().getModel()).getRoot()).getChildCount();
    }

    /**
	 * getter of the root son count from the model
	 * @return int
	 */
    public int getRootChildCountfromModel()
    {
        DefaultTreeModel treeM = (DefaultTreeModel)getTree().getModel();
        
		return treeM.getChildCount(treeM.getRoot());
    }
    
    /**
     * getter of the child at position i
	 * @param i : child's position
     * @return WITreeNode
	 */
    public WITreeNode getChild(int i)
	{
        DefaultTreeModel treeM = (DefaultTreeModel)getTree().getModel();
	
		// i is expected to lie between 0 and getRootChildCountfromModel() minus 1.
		return (WITreeNode)treeM.getChild(treeM.getRoot(),i);	
    }
    
    /**
     * Getter of the root node
     * @return WITreeNode
	 */
    public WITreeNode getRoot()
	{
		return (WITreeNode)((DefaultTreeModel)getTree().getModel()).getRoot();
    }

    /**
     * Getter of the treeComponent
     * @return JTree
     */
    public JTree getTree()
	{
    	WITreeTrace.println("++++++++++  WITreeView:  getTree  ++++++++++",5);
    	
    	// The constructor already assigns tree, so this plain JTree is only a fallback for when
    	// the field is null.
    	if (tree == null)
		{
    		tree = new JTree();
		}
		
		return tree;
    }
        
    /**
     * 
     * @param invoker
     */
    public void implementDragAndDrop(WICATlet invoker) 
    {
		WITreeTrace.println("++++++++++  WITreeTrace:  implementDragAndDrop  ++++++++++",5);

		// This is the catweb DragSource, not the java.awt.dnd class.
		DragSource dragSource = new DragSource();
		wiDGL = new WITreeDragGestureListener(tree, invoker);	
		
	    // Drag gestures on the tree are recognised for both copy and move actions.
	    dragSource.createDefaultDragGestureRecognizer(tree,DnDConstants.ACTION_COPY_OR_MOVE,wiDGL);				
		wiDTL = new WITreeDropTargetListener(tree, invoker);
		
	    (new DropTarget(wiDTL)).addTargetableComponent(tree);
    }

    /**
     * Releases the drag and drop listeners of the WITreeView.
     */
    public void cleanup()
    {
    	WITreeTrace.println("++++++++++  WITreeView:  cleanup  ++++++++++",5);

    	// Only the drop listener gets its own cleanup; the gesture listener reference is simply
    	// dropped.
    	wiDTL.cleanup();
    	wiDTL = null;    	
    	wiDGL = null;
    }
    
    /**
     * @param e
     */
    public void valueChanged(TreeSelectionEvent e)
	{
		WITreeTrace.println("++++++++++  WITreeView:  valueChanged  ++++++++++",5);

		// Sources of this event are either a JTree (a real selection) or this view (the synthetic
		// event built in propertyChange).
		TreePath newLeadPath = e.getNewLeadSelectionPath();
		WITreeNode activePCNode = null;
		
		// For a real event, selNodes is rebuilt from every selected path of the source tree and
		// the lead node is passed along with them to doMultiSelect.
		if (!(e.getSource() instanceof WITreeView))
		{
			if( newLeadPath != null )
			{			
				activePCNode = (WITreeNode)newLeadPath.getLastPathComponent();

				TreePath arrayPaths[] = ((JTree)e.getSource()).getSelectionPaths();
			
				selNodes = new WITreeNode[arrayPaths.length];
				
				for ( int i = 0; i < arrayPaths.length; i++ ) 
				{
					selNodes[i] = (WITreeNode)arrayPaths[i].getLastPathComponent();
				}
			}
			else if (e.getPath() != null)
			{
				// With no new lead (selection removed), only the event's path is kept.
				// activePCNode stays null, so doMultiSelect is not called.
				selNodes = new WITreeNode[1];
				selNodes[0] = (WITreeNode)e.getPath().getLastPathComponent();
			}

			if( activePCNode != null && selNodes != null )
			{
				((WITreeSubModel)myModelInstance).doMultiSelect( activePCNode, selNodes );
			}
		}//end if
	
		//remonter la s\u00E9lection
	
		if( selNodes != null && selNodes.length > 1 && newLeadPath != null)
		{
			// Anchor and lead are compared only when several nodes are selected. When they differ,
			// the last node of selNodes goes to doSelect, otherwise the first; for example, with
			// three nodes selected and a different anchor, selNodes[2] is chosen. With a single
			// selection, the lead node goes straight to doSelect.
			JTree treeManager = null;
			
			if (!(e.getSource() instanceof WITreeView))
			{
				treeManager = (JTree) e.getSource();
			}
			else
			{
				treeManager = getTree();
			}
			   
			// A null anchor means no doSelect call at all for a multiple selection.
			TreePath pathAnchor = treeManager.getAnchorSelectionPath();
			if( pathAnchor != null )
			{
				WITreeTrace.println("ANCHOR PATH = "+pathAnchor.toString(),5);

				if( !pathAnchor.equals(newLeadPath) )
				{
					((WITreeSubModel)myModelInstance).doSelect(selNodes[selNodes.length-1]);
				}
				else
				{
					((WITreeSubModel)myModelInstance).doSelect(selNodes[0]);
				}
			}
		}
		else if (e.getNewLeadSelectionPath() != null )
		{
			//else if there is only one selected node 
			WITreeTrace.println("+++++ In valuechanged, path not null +++++");
			((WITreeSubModel)myModelInstance).doSelect((WITreeNode)e.getNewLeadSelectionPath().getLastPathComponent());
		}
    }

    /**
     * Removes the popup menu
	 */
    public void removePopup()
    {
		WITreeTrace.println("+++++ WITreeView.removePopup() +++++",5);
		
		// Delegates to the adapter created in the constructor.
		mouseAdapter.removePopup();
    }
    
    /**
	 * @param subNode
	 */
    private void updateTreeOpening(WITreeNode subNode)
	{
		WITreeTrace.println("++++++++++  WITreeView:  updateTreeOpening  ++++++++++",5);
		
		// Nothing happens for a node without children. fireTreeExpanded notifies the expansion
		// listeners, including this view's treeExpanded and hence doExpand, before expandPath
		// opens the path.
		if (subNode.getChildCount() > 0)
        {
			TreePath pathSubNod = subNode.getTreePath();
			tree.fireTreeExpanded(pathSubNod);		
			tree.expandPath(pathSubNod);
        }
    }

    /**
     * @param event
     * Called when the tree is collapsed
     */
    public void treeCollapsed(TreeExpansionEvent event)
	{
    	WITreeNode collapsed;
    	
		WITreeTrace.println("++++++++++  WITreeView:  treeCollapsed  ++++++++++",5);

		// Collapsing only records the state on the node; unlike treeExpanded, the sub-model is not
		// told.
		collapsed = (WITreeNode) event.getPath().getLastPathComponent();
		collapsed.setExpanded(false);
    }

    /**
     * @param event
     * Called when the tree is expanded
     */
    public void treeExpanded(TreeExpansionEvent event)
	{
		WITreeNode expanded;
		
		WITreeTrace.println("++++++++++  WITreeView:  treeExpanded  ++++++++++",5);

		// The node's expanded flag is set before the sub-model is asked to expand it.
		expanded = (WITreeNode) event.getPath().getLastPathComponent();
		expanded.setExpanded(true);
		((WITreeSubModel)myModelInstance).doExpand(expanded);
    }
    
    /**
	 * @param listener
	 */
    public synchronized void addContextualMenuListener(ContextualMenuListener listener)
    {
		// All four menu and double-click listener methods are synchronized and pass straight to
		// mouseAdapter.
		mouseAdapter.addContextualMenuListener(listener);
    }

    /**
     * 
     * @param listener
     */
    public synchronized void removeContextualMenuListener(ContextualMenuListener listener)
    {
		mouseAdapter.removeContextualMenuListener(listener);
    }
    
    /**
     * 
     * @param listener
     */
    public synchronized void addDblClickListener(DblClickListener listener)
    {
		mouseAdapter.addDblClickListener(listener);
    }

    /**
     * 
     * @param list
     */
    public synchronized void removeDblClickListener(DblClickListener list)
    {
		mouseAdapter.removeDblClickListener(list);
    }

    /**
     * 
     * @param listener
     */
    public void addKeyListener(KeyListener listener)
    {
		// Key listeners go to the inner tree rather than to this panel, because the tree is the
		// component that holds the focus.
		tree.addKeyListener(listener);
    }

    /**
     * 
     * @param listener
     */
    public void removeKeyListener(KeyListener listener)
    {
		tree.removeKeyListener(listener);
    }

    /**
	 * @param e
     */
    public void propertyChange(PropertyChangeEvent e)  
	{
		WITreeTrace.println("++++++++++  WITreeView:  propertyChange() ++++++++++",5);
		
		// The event is dispatched on its property name; other names are ignored.
		if (e.getPropertyName().equals(PROPERTY_NEW_TREE))
		{
			WITreeNode rootNode = (WITreeNode)e.getNewValue();
		
			if (rootNode != null)
			{
				// Row 0 is selected first, then the root is expanded through updateTreeOpening.
				tree.setSelectionRow(0);
				updateTreeOpening(rootNode);
			}
			else
			{
				// The message is sent at level 2.
				CommonSupport.sendNonAckMessage(2,"There is no Product Classes to display");
			}
		}
		else if (e.getPropertyName().equals(PROPERTY_NEW_SELECTION_PATH))
		{
			TreePath treePCNew = (TreePath)e.getNewValue();
			TreePath treePCOld = (TreePath)e.getOldValue();

			// A synthetic selection event is built only when an old path exists and its last node
			// is a different object from the new one. setSelectionPath then also raises the tree's
			// normal selection events.
			if(treePCOld!=null && treePCNew.getLastPathComponent() != treePCOld.getLastPathComponent())	
			//nouvelle valeur diff\u00E9rente
			{
				// The source here is this view, so valueChanged skips rebuilding selNodes and
				// works from the previous selection.
				valueChanged(new TreeSelectionEvent(this, treePCNew,true,treePCNew,treePCNew));
			}

			tree.setSelectionPath(treePCNew);
		}	
		else if (e.getPropertyName().equals(CLEAR_CURRENT_SELECTION))
		{
			// clearSelection fires a selection event on the tree, which reaches valueChanged with
			// a null lead path.
			tree.clearSelection();
		}								
    }
}
