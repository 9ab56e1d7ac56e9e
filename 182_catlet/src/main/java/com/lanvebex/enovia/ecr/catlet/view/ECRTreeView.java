/*
 * Shows an ECR tree sub model as a Swing tree inside a scroll pane and keeps the two in step in
 * both directions. Selections and expansions made in the tree reach valueChanged, treeExpanded and
 * treeCollapsed, which pass them to the sub model as doMultiSelect, doSelect and doExpand calls.
 * Changes from the sub model reach propertyChange, which selects, expands or clears nodes in the
 * tree. Popup menus, double clicks and drag and drop are handled by helper objects bound to the
 * same tree. implementDragAndDrop must run before cleanup, because cleanup uses the drop listener
 * it creates.
 */
package com.lanvebex.enovia.ecr.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.dnd.DragSource;
import com.lanvebex.catweb.dnd.DropTarget;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeMenuAdapter;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeDragGestureListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeDropTargetListener;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.util.VpmCorbaNode;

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
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ECRTreeView extends vpmApplicationSubView implements TreeSelectionListener, TreeExpansionListener, PropertyChangeListener {

	private JTree tree = null;
	private ECRTreeMenuAdapter mouseAdapter = null;
	/**
	 * Every trace message of this view goes to the channel named ActionTreeTrace at level 5.
	 */
	private Trace ECRTreeTrace = Trace.getInstance("ActionTreeTrace");
	
	/**
	 * Property names of sub model events; propertyChange reacts to the new selection path and new
	 * tree names and to CLEAR_CURRENT_SELECTION.
	 */
	public static final String PROPERTY_NEW_SELECTION_PATH = "newSelectionPath";
	public static final String PROPERTY_NEW_TREE = "newPCTree";
	public static final String PROPERTY_NEW_NODE = "node Inserted";
	public static final String PROPERTY_NODE_UPDATED = "node changed";
	
	// Property name that clears the current tree selection
	public static final String CLEAR_CURRENT_SELECTION = EnoviaLanguage.ECRRB.getString("ecrTreeViewClearSelection");
	
	/**
	 * Nodes of the last selection read from a real tree event; the value is kept between calls, so
	 * an event that propertyChange builds with this view as source reuses these nodes.
	 */
	private ECRTreeNode[] selNodes = null; 
	
	private JScrollPane scrollPane = null;
	
	private ECRTreeDragGestureListener ecrDGL; 
	private ECRTreeDropTargetListener ecrDTL; 
	
	/**
	 * Builds a VpmJTree over the sub model, registers this view for the tree's selection and
	 * expansion events, and binds the contextual menu adapter to the same tree under the name
	 * ECRPopup.
	 */
	public ECRTreeView(ECRTreeSubModel i_modelInstance) {
		super();
		
		ECRTreeTrace.println("++++++++++  ECRTreeView:  constructor ++++++++++", 5);
		
		setSubModel(i_modelInstance);
		setTitle(EnoviaLanguage.ECRRB.getString("TreeViewName"));	
		setLayout(new GridLayout(1,1));
		scrollPane = new JScrollPane(); 
		tree = new VpmJTree(i_modelInstance); 
		mouseAdapter = new ECRTreeMenuAdapter(tree, "ECRPopup"); 
		tree.addTreeSelectionListener(this);
		tree.addTreeExpansionListener(this);
		tree.setCellRenderer(new ECRTreeCellRenderer());
				
		tree.setShowsRootHandles(true);
		// Discontiguous mode allows the scattered multi selections that valueChanged turns into
		// doMultiSelect calls.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		scrollPane.getViewport().add(tree);
		add(scrollPane);
	}
	
	/**
	 * 	accessor to the tree JTree object.
	 */
	public JTree getTree(){
		ECRTreeTrace.println("++++++++++  ECRTreeView:  getTree  ++++++++++", 5);
		// The constructor always sets tree, so the plain JTree fallback is not reached once the
		// view is built.
		if ( tree == null)
			tree = new JTree();
		return tree;
	}
	
	public void implementDragAndDrop(ECRCATlet i_ecrCATlet) {
		ECRTreeTrace.println("++++++++++  ECRTreeView:  implementDragAndDrop  ++++++++++", 5);
		// Drags starting on the tree may copy or move; the gesture listener and the drop listener
		// both receive the tree and the catlet.
		DragSource ds = new DragSource();
		ecrDGL = new ECRTreeDragGestureListener(tree, i_ecrCATlet);
		ds.createDefaultDragGestureRecognizer(tree, 
											  DnDConstants.ACTION_COPY|DnDConstants.ACTION_MOVE, 
											  ecrDGL);
		ecrDTL = new ECRTreeDropTargetListener(tree, i_ecrCATlet);
		DropTarget dt = new DropTarget(ecrDTL);
		dt.addTargetableComponent(tree); 

	}

	/**
	 *	This internal method is used to clean up the object internal references.
	 */
	public void cleanup() {
		ECRTreeTrace.println("++++++++++  ECRTreeView:  cleanup  ++++++++++", 5);
		// ecrDTL is created only in implementDragAndDrop, so that method must have run first;
		// listeners are removed before myModelInstance is cleared, because every callback casts
		// and uses it.
		ecrDTL.cleanup();
		ecrDTL = null;
		ecrDGL = null;
		tree.removeTreeSelectionListener(this);
		tree.removeTreeExpansionListener(this);
		scrollPane.remove(tree);
		scrollPane.removeAll();
		myModelInstance = null;
	}
	

	/**
	 * Callback when the user selects another node in the tree.
	 */
	public void valueChanged(TreeSelectionEvent i_selEvent) {
		ECRTreeTrace.println("++++++++++  ECRTreeView:  valueChanged  ++++++++++", 5);
		// Two kinds of event arrive here: real ones whose source is the JTree, and ones built by
		// propertyChange whose source is this view; only real events refresh selNodes and can call
		// doMultiSelect.
		TreePath l_leadingNodePath = i_selEvent.getNewLeadSelectionPath();
		
		if ( !(i_selEvent.getSource() instanceof ECRTreeView)) {
			ECRTreeNode l_leadingNode = null;
			
			// With a lead path, each selected path of the source tree becomes one entry of
			// selNodes; without one, only the event's first changed path is stored, and
			// l_leadingNode stays null, so no multi selection is sent.
			if ( l_leadingNodePath != null ) { 
				boolean newSelection = true;
				l_leadingNode = (ECRTreeNode)l_leadingNodePath.getLastPathComponent();

				JTree l_otherTree = (JTree)i_selEvent.getSource();
				TreePath[] l_paths = l_otherTree.getSelectionPaths();
				selNodes = new ECRTreeNode[l_paths.length];
				for ( int i = 0; i < l_paths.length; i++ ) {
					selNodes[i] = (ECRTreeNode)l_paths[i].getLastPathComponent();
				}
			} else if ( i_selEvent.getPath() != null ) {
				selNodes = new ECRTreeNode[1]; 
				selNodes[0] = (ECRTreeNode)i_selEvent.getPath().getLastPathComponent();
			}
			if ( (l_leadingNode != null) && (selNodes != null) ) 
				((ECRTreeSubModel)myModelInstance).doMultiSelect(l_leadingNode, selNodes);
		} 

		// With several nodes, the anchor decides which one doSelect gets: selecting A, B, C with
		// anchor A and lead C differs, so selNodes[2] is chosen, while an anchor equal to the lead
		// chooses selNodes[0]; a null anchor selects nothing.
		if ((selNodes != null) && (selNodes.length > 1) && (l_leadingNodePath != null) ) {
			ECRTreeNode myEventSourceNode = null;			
			JTree l_otherTree = null;
			
			if ( !(i_selEvent.getSource() instanceof ECRTreeView)  ) 
				l_otherTree = (JTree)i_selEvent.getSource();
			else
				l_otherTree = this.getTree();
		
			
			TreePath anchorPath = l_otherTree.getAnchorSelectionPath();
			
			if ( anchorPath != null ) { 
				ECRTreeTrace.println("ANCHOR PATH = " + anchorPath.toString(),5);
				if ( !anchorPath.equals(l_leadingNodePath) ) {
					((ECRTreeSubModel)myModelInstance).doSelect(selNodes[selNodes.length-1]);
				} else {
					((ECRTreeSubModel)myModelInstance).doSelect(selNodes[0]);
				}
			}
		} else if ( i_selEvent.getNewLeadSelectionPath() != null ) { 
			((ECRTreeSubModel)myModelInstance).doSelect((ECRTreeNode)i_selEvent.getNewLeadSelectionPath().getLastPathComponent());
		}
	}

	/**
	 *	Removes all active contextual menus.
	 */
	public void removePopup() {
		ECRTreeTrace.println("+++++ ECRTreeView.removePopup() +++++", 5);
		mouseAdapter.removePopup();
	}
	
	/**
	 * Expands the given node in the tree if it has children.
	 * @param i_selNode, the base node to update in reference to.
	 */
	private void updateTreeOpening(ECRTreeNode i_selNode) {
		ECRTreeTrace.println("++++++++++  ECRTreeView:  updateTreeOpening  ++++++++++", 5);
		
		/* selNode has children ?*/
		if (i_selNode.getChildCount() > 0) {
			// fireTreeExpanded notifies the expansion listeners, this view included, so
			// treeExpanded marks the node and calls doExpand before expandPath opens the path on
			// screen; a node without children is left untouched.
			TreePath l_path = ((ECRTreeNode) i_selNode).getTreePath();
			
			/* Expands the selected node's Path*/
			tree.fireTreeExpanded(l_path);
			tree.expandPath(l_path);
		}
	}

	//-----------------------------------------------------------------------------------------------------------------------
	//------------  From TreeExpansionListener
	//-----------------------------------------------------------------------------------------------------------------------	
	/**
	 * invoked when a node get collapsed.  
	 */
	public void treeCollapsed(TreeExpansionEvent i_treeExpEvent) {
		ECRTreeTrace.println("++++++++++  ECRTreeView:  treeCollapsed  ++++++++++", 5);
		
		ECRTreeNode l_collapsedNode = (ECRTreeNode) i_treeExpEvent.getPath().
				getLastPathComponent();
		// Only the node's flag is cleared; collapses are not reported to the sub model.
		l_collapsedNode.setExpanded(false);
	}
	/**
	 * invoked when a node gets expanded.
	 */
	public void treeExpanded(TreeExpansionEvent i_treeExpEvent) {
		ECRTreeTrace.println("++++++++++  ECRTreeView:  treeExpanded  ++++++++++", 5);
		
		// Unlike a collapse, an expansion is both recorded on the node and passed on to the sub
		// model.
		ECRTreeNode l_expandedNode = (ECRTreeNode) i_treeExpEvent.getPath().getLastPathComponent();
		((VpmCorbaNode)l_expandedNode).setExpanded(true);
		((ECRTreeSubModel)myModelInstance).doExpand(l_expandedNode);
	}
	
	//-----------------------------------------------------------------------------------------------------------------------
	//------------  ContextualMenuListener code
	//-----------------------------------------------------------------------------------------------------------------------
	public synchronized void addContextualMenuListener(ContextualMenuListener listener) {
		// Menu and double click listeners are kept by the adapter, not by this view.
		mouseAdapter.addContextualMenuListener(listener);
	}
	
	public synchronized void removeContextualMenuListener(ContextualMenuListener listener) {
		mouseAdapter.removeContextualMenuListener(listener);
	}
	
	/**
	 * Registers a double-click listener on the tree.
	 * @param listener, the new doubleclick listener. 
	 */
	public synchronized void addDblClickListener(DblClickListener listener) {
		mouseAdapter.addDblClickListener(listener);
	}
	
	/**
	 * Unregisters a double-click listener from the tree.
	 * @param listener, the doubleclick listener to remove. 
	 */
	public synchronized void removeDblClickListener(DblClickListener listener) {
		mouseAdapter.removeDblClickListener(listener);
	}


	public void addKeyListener(KeyListener listener) {
		// Overrides the panel's own registration and forwards it to the tree, so keys pressed
		// while the tree has focus reach the listener.
		tree.addKeyListener(listener);
	}
	
	public void removeKeyListener(KeyListener listener) {
		tree.removeKeyListener(listener);
	}
	


    /**
     * Callback triggered on ECRTreeSubModel property change.
     */

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {

		ECRTreeTrace.println("&&&&&&&&&&&&&  inside propertyChange&&&&&&&&&&&&&",5 );

        if ( propertyChangeEvent.getPropertyName().equals(PROPERTY_NEW_TREE)) {
       	
			// For a new tree the value is the root node; selecting row 0 is reported to
			// valueChanged if the selection changes, then the root is opened if it has children,
			// while a null root only raises a level 2 message.
			ECRTreeNode l_selNode = (ECRTreeNode)propertyChangeEvent.getNewValue();
			if ( l_selNode != null ) {				
				tree.setSelectionRow(0);
				updateTreeOpening(l_selNode);				
			} else {
	    		CommonSupport.sendNonAckMessage(2, EnoviaLanguage.ECRRB.getString("ecrTreeViewNoRootFound"));
			}

        } else if ( propertyChangeEvent.getPropertyName().equals(PROPERTY_NEW_SELECTION_PATH)) {

        	TreePath l_newSelectedPath = (TreePath)propertyChangeEvent.getNewValue();
        	TreePath l_oldSelectedPath = (TreePath)propertyChangeEvent.getOldValue();
        	
        	// The built event is sent only when an old path exists and its last node is a
        	// different object from the new one; valueChanged then calls doSelect with the stored
        	// selNodes before the tree itself changes, and setSelectionPath brings a real tree
        	// event to valueChanged if the selection changes.
        	boolean selectedNodeChanged = ((l_oldSelectedPath != null) && (l_newSelectedPath.getLastPathComponent() != l_oldSelectedPath.getLastPathComponent())); 
        	if ( selectedNodeChanged ) {
        		TreeSelectionEvent e = new TreeSelectionEvent(this, l_newSelectedPath, true, l_newSelectedPath, l_newSelectedPath);
        		this.valueChanged(e);
        	}
        	tree.setSelectionPath(l_newSelectedPath);

        } else if ( propertyChangeEvent.getPropertyName().equals(CLEAR_CURRENT_SELECTION)) {
        	
        	// When a selection existed, the resulting event has no new lead path, so valueChanged
        	// stores only the first removed node and calls neither doMultiSelect nor doSelect.
        	tree.clearSelection();
        }
  	}
}
