/*
 * Builds a titled panel that shows the tree sub-model through one of two tree widgets, a VpmJTree
 * or a VPMTree, inside a single drag scroll pane, with jTreeView telling which one is on screen.
 * The sub-model's selection and expansion listeners and the contextual popup sit on the shown
 * tree, and toggleTreeView moves them across and fires a view event through the sub-model.
 * Property change events select a new root in the shown tree and copy expand, collapse and select
 * events onto the other tree. The constructor must run initComponents before initLayout, because
 * the layout wraps a tree that initComponents creates.
 */
package com.lanvebex.enovia.iirbrowser.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEvent;
import com.lanvebex.enovia.iirbrowser.catlet.submodel.IIRBrowserTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.enovia.utils.ContextualPopupAdapter;
import com.lanvebex.enovia.widgets.DragScrollPane;
import com.lanvebex.enovia.widgets.tree.VPMTree;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class IIRBrowserTreeView extends vpmApplicationSubView
{
    /**
     * Trace channel used for the selected-node count and the view-switch messages.
     */
    protected Trace viewTrace = Trace.getInstance("IIRB_View");
    
    // Local fields
    protected IIRBrowserTreeSubModel treeSubModel;
    /**
     * Its mode picks the panel title, and it is handed to the jTree renderer and the VPMTree.
     */
    protected final IIRBrowserCATlet catlet;

    protected JScrollPane sp;
    protected VPMTree     vpmTree;
    protected VpmJTree     jTree;
    /**
     * Created once, then re-pointed at the shown tree by toggleTreeView and detached by cleanup.
     */
    private ContextualPopupAdapter jTreeCtxAdapter;
    
    // true when the plain JTree is shown instead of the VPMTree
    protected boolean jTreeView = false;    
    
    public IIRBrowserTreeView( IIRBrowserTreeSubModel mdl,
                               IIRBrowserCATlet ctlt )
    {
	    this.treeSubModel = mdl;
	    this.catlet = ctlt;

	    // Mode 1 gives the "impacts on" title; any other mode gives the "impacted by" title.
	    if (catlet.getMode() == 1)
	    {
	      this.setTitle(EnoviaLanguage.IIRBrowserRB.getString("IIRBrowserImpactsOnTreeView_Title"));
	    }
	    else
	    {
	      this.setTitle(EnoviaLanguage.IIRBrowserRB.getString("IIRBrowserImpactedByTreeView_Title"));
	    }
	    	  
	    initComponents();
	    initLayout();
    }
    
    /**
     * Initializes the swing components
     */
    protected void initComponents()
    {	  	
        // create jtree
        jTree = new VpmJTree( treeSubModel );
    	// The root is hidden, so root handles are turned on to keep the first-level nodes
    	// expandable.
    	jTree.setRootVisible(false);
    	jTree.setShowsRootHandles(true);
    	jTree.setCellRenderer(new MyTreeCellRenderer(catlet));
    	// Allows several separate paths to be selected, as setSelectedNodes may pass.
    	jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    	// create vpm tree
    	vpmTree = new VPMTree( treeSubModel, catlet );
        vpmTree.setRootVisible(false);
        // specific renderer
        vpmTree.setTreeCellRenderer(new MyVPMTreeCellRenderer());
        
        // jTreeView starts false, so only the VPMTree feeds the sub-model at first; the jTree gets
        // these listeners only on a toggle.
        vpmTree.addTreeSelectionListener(treeSubModel);
        vpmTree.addTreeExpansionListener(treeSubModel);
        vpmTree.addMouseListener(new MouseHandler(this)); // shows the zoom message while the middle button is pressed
        
        // At construction jTreeView is still false, so this takes the VPMTree branch.
        if(jTreeView)
        	jTreeCtxAdapter = new ContextualPopupAdapter(jTree, "TreePopup");
        else
        	jTreeCtxAdapter = new ContextualPopupAdapter(vpmTree, "TreePopup");
    }
    
    /**
     * Consolidates the location of all swing components
     */
    protected void initLayout()
    {
        // set grid layout
        GridBagLayout cGbl = new GridBagLayout();
        this.setLayout( cGbl );

    	// add scroll pane
        if(jTreeView)
        	sp = new DragScrollPane( jTree   );
        else
        	sp = new DragScrollPane( vpmTree   );
        
        // One cell that grows in both directions with a 10-pixel margin, so the scroll pane fills
        // the panel.
        GridBagConstraints cConstraints = new GridBagConstraints();
        cConstraints.gridx = 0;
        cConstraints.gridy = 0;
        cConstraints.weightx = 1.0;
        cConstraints.weighty = 1.0;
        cConstraints.gridwidth = 1;
        cConstraints.gridheight = 1;
        cConstraints.insets = new Insets( 10, 10, 10, 10 );
        cConstraints.anchor = GridBagConstraints.CENTER;
        cConstraints.fill = GridBagConstraints.BOTH;
        cGbl.setConstraints( sp, cConstraints );
        add( sp );
    }
    
    public void cleanPath(EnovigatorNode path)
    {
    	// The path is built before the children are removed; the VPMTree's cached path is erased
    	// only when it is the shown tree.
    	TreePath askedPath = new TreePath(treeSubModel.getPathToRoot(path));
    	if(!jTreeView)
    		vpmTree.getUI().erasePath(askedPath); // clean path
    	// Children are removed in either view.
    	path.removeAllChildren();
    }

    public void refreshTree()
    {
        if(!jTreeView)
        {	
	        // Size is recomputed before the repaint; the full-expand flag is cleared on the
	        // VPMTree only in its own view, but on the sub-model in both.
	        vpmTree.getUI().updateSize();
	        vpmTree.invalidate();
	        vpmTree.repaint();
	        vpmTree.setFullExpand(false);
        }
        treeSubModel.setFullExpand(false);
    }

    // detaches the contextual popup from its component
    public void cleanup() 
    {
    	// After this the adapter has no component until toggleTreeView sets one again.
    	jTreeCtxAdapter.setComponent(null);
    }
    
    /**
     * Returns Object, so callers must cast according to the current view.
     */
    public Object getTree()
    {
        if(jTreeView)
        	return jTree;
        else
        	return vpmTree;
    }
    
    public IIRBrowserTreeSubModel getTreeSubModel() 
    { 
    	return treeSubModel; 
    }
    
    /**
     * Returns true if a node is selected
     *
     * @param node the node to be checked
     * @return true if node is selected
     */
    public boolean isSelected(EnovigatorNode node)
    {
    	// The path comes from the sub-model and is checked against the shown tree's selection
    	// model.
    	TreeNode [] treePath = (TreeNode [])treeSubModel.getPathToRoot(node);
    	TreePath path = new TreePath(treePath);
        if(getSelectionModel().isPathSelected(path))
            return true;
        return false;
    }
    
    private TreeSelectionModel getSelectionModel()
    {
      if(jTreeView)
      	return jTree.getSelectionModel();
      else
          return vpmTree.getSelectionModel();
    }

    /**
     * @return the selected nodes casted into EnovigatorNode objects in tree
     */
    public EnovigatorNode [] getSelectedNodes() {
        TreeSelectionModel selmod = getSelectionModel();
        // Swing returns null when nothing is selected; that becomes an empty array, so the result
        // is never null.
        TreePath [] treePaths = selmod.getSelectionPaths();
        if(treePaths == null)
        	treePaths = new TreePath[0];
        EnovigatorNode [] selectedNodes = new EnovigatorNode[treePaths.length];
        viewTrace.println("The number of selectedNodes is "+treePaths.length);
        // return copy of selected nodes
        for(int i=0; i<treePaths.length; i++)
        	selectedNodes[i] = (EnovigatorNode) treePaths[i].getLastPathComponent();
        return selectedNodes;
    }

    /**
     * Sets the selected node in the tree model which is equivalent to a graphical selection
     *
     * @param node the node to be selected
     */
    public void setSelectedNode(EnovigatorNode node)
    {
        // A null node gives an array holding only null, which setSelectedNodes turns into an empty
        // selection.
        setSelectedNodes( new EnovigatorNode[] {node} );
    }
        
    public void setSelectedNodes(EnovigatorNode[] nodes)
    {
    	// A null array leaves the selection untouched, whereas an array of only nulls clears it.
    	if(nodes == null)
    		return;
    	TreeSelectionModel selmod = getSelectionModel();
    	List treePaths = new ArrayList(nodes.length);
    	// Null entries are skipped, e.g. {a, null, b} selects the two paths of a and b.
    	for(int i = 0; i < nodes.length; i ++)
    		if(nodes[i] != null)
    			treePaths.add(nodes[i].getTreePath());
    	selmod.setSelectionPaths((TreePath[]) treePaths.toArray(new TreePath[treePaths.size()]));
    }
    
    /**
     * Change to vpmTree if we are in jTree view, and vice-versa
     */
    public void toggleTreeView()
    {
    	EnovViewEvent eEvent;
    	
      if(jTreeView)
      {
        // Event 111 carries the old tree, then the new one.
        eEvent = new EnovViewEvent(this, 111, jTree, vpmTree);

        viewTrace.println("Setting VPMTree view", 3);
      	sp.setViewportView(vpmTree);
      	// clean path - start with an empty tree
      	EnovigatorNode eRoot = ((EnovigatorNode)treeSubModel.getRoot());
      	// Each first-level path is erased so the VPMTree starts empty before the model is set
      	// again.
      	for(int i=0; i<eRoot.getChildCount(); i++)
      	{
      		EnovigatorNode rChild = (EnovigatorNode) eRoot.getChildAt(i);
     	    TreePath askedPath = rChild.getTreePath();
     	    vpmTree.getUI().erasePath(askedPath); // clean path 
      	}
      	  
      	vpmTree.setModel(treeSubModel);
      	    
        // Expansion is replayed from each node's own isExpanded state, then the size is
        // recomputed.
        expandChildren(eRoot);
      	vpmTree.getUI().updateSize();
      	  
      	jTreeView = false;
        // Listeners move so that the sub-model hears only the shown tree.
        vpmTree.addTreeSelectionListener(treeSubModel);      	
        vpmTree.addTreeExpansionListener(treeSubModel); 
        jTree.removeTreeSelectionListener(treeSubModel);      	
        jTree.removeTreeExpansionListener(treeSubModel); 
        jTreeCtxAdapter.setComponent(vpmTree);
        vpmTree.invalidate();
        vpmTree.repaint();
      } else {  
        eEvent = new EnovViewEvent(this, 111, vpmTree, jTree);
        viewTrace.println("Setting JTree view", 3);
    	// The jTree shares the same model, so it is shown without any rebuild.
    	sp.setViewportView(jTree);
        jTreeView = true;
        vpmTree.removeTreeSelectionListener(treeSubModel);      	
        vpmTree.removeTreeExpansionListener(treeSubModel); 
        jTree.addTreeSelectionListener(treeSubModel);      	
        jTree.addTreeExpansionListener(treeSubModel);
        jTreeCtxAdapter.setComponent(jTree);
      }
      // Fired in both branches, after the switch is done.
      treeSubModel.fireEnovViewEvent(eEvent);
    }
    
    public void expandChildren(EnovigatorNode Node)
    {
    	// start may be an EnovigatorNode or a root 	
    	boolean expand = false;
    	
    	XNode Xparent = Node.getXNode();
    	String name = Xparent.Name;
    	String type = Xparent.Type;
    	// Only a node whose name and type both match the dummy root values is forced open; if
    	// either differs, e.g. the name matches but the type does not, the node's own isExpanded
    	// decides.
    	if(!name.equals("DUMMY ROOT NAME") || !type.equals("DUMMY ROOT TYPE"))
    		expand = Node.isExpanded();
    	else
    		expand = true;
    	
    	if(!expand)
    		return; // do nothing
    	
    	TreePath tp = Node.getTreePath();
    	// check child count
    	int childCount = Node.getChildCount();
    	// A leaf stops the recursion.
    	if(childCount == 0)  // without any child
    		return; // do nothing
    	else if (childCount == 1)
    	{
    		// check if child is really someone
    		EnovigatorNode child = (EnovigatorNode) Node.getChildAt(0);
    		XNode Xchild = child.getXNode();
    		String cName = Xchild.Name;
    		String cType = Xchild.Type;
    		
    		// A lone END/END or INVALID/INVALID child counts as no real child, so the node is not
    		// expanded.
    		if(cName.equals("END") && cType.equals("END"))
    			return;// do nothing
    		if(cName.equals("INVALID") && cType.equals("INVALID"))
    			return;// do nothing
    	} 
		// Expansion is applied to the VPMTree only, then each child is visited; a collapsed child
		// stops its own branch.
		vpmTree.setFullExpandedState(tp, true);
		vpmTree.getUI().updateExpandedDescendants(tp);
    	// do the same for all child nodes
		for(int i=0; i<childCount; i++)
		{
			EnovigatorNode child = (EnovigatorNode) Node.getChildAt(i);
			expandChildren(child);
		}
    }
    
    
    //PROPERTY CHANGE LISTENER
    public void propertyChange(PropertyChangeEvent evt)
	{
    	String eName = evt.getPropertyName();
    	if( "newRoot".equals(eName) )
    	{
    		viewTrace.println("IIRBrowserTreeView::propertyChange (PROPERTY_NEW_ROOT)", 3);
    		EnovigatorNode startNode = (EnovigatorNode)evt.getNewValue();
    	    // A null new root is ignored.
    	    if (startNode == null)
    	    {
    	      return;
    	    }
    	    TreeNode []tNodes = treeSubModel.getPathToRoot(startNode);
    		TreePath TP = new TreePath(tNodes);
    		if(jTreeView)
    			jTree.setSelectionPath(TP);
    		else
    			vpmTree.setSelectionPath(TP);
    	}
    	else if( "nodeExpanded".equals(eName) )
    	{
    		// Copies the expansion onto the hidden tree so that both trees stay in step.
    		TreePath treePath = (TreePath)evt.getNewValue();
    		if(jTreeView)
    		  vpmTree.expandPath(treePath);
    		else
    		  jTree.expandPath(treePath);
    	}
    	else if( "nodeCollapsed".equals(eName) )
    	{
    		TreePath treePath = (TreePath)evt.getNewValue();
    		if(jTreeView)
    		  vpmTree.collapsePath(treePath);
    		else
    		  jTree.collapsePath(treePath);
    	}
    	else if( "nodeSelected".equals(eName) )
    	{
    		TreePath treePath = (TreePath)evt.getNewValue();
    		if(jTreeView)
    		  vpmTree.setSelectionPath(treePath);
    		else
    		  jTree.setSelectionPath(treePath);
    	}
	}
    
    /**
     * Listeners are kept by the adapter, so they follow the popup when the view is toggled.
     */
    public synchronized void addContextualMenuListener(ContextualMenuListener cml)
    {
      jTreeCtxAdapter.addContextualMenuListener(cml);
    }
    	
    public synchronized void removeContextualMenuListener(ContextualMenuListener cml)
    {
      jTreeCtxAdapter.removeContextualMenuListener(cml);
    }

    /**
     * Added only to the VPMTree; it shows the zoom status message for as long as the middle button
     * is held.
     */
    static class MouseHandler extends MouseAdapter
    {
      /**
       * Lets a release remove only the message that a middle press added; e.g. a left press and
       * release does nothing.
       */
      private boolean displayingMessage;
      String zoomMessage;

      private final IIRBrowserTreeView treeView;

      public MouseHandler(IIRBrowserTreeView view)
      {
        treeView = view;
        displayingMessage = false;
        zoomMessage = EnoviaLanguage.IIRBrowserRB.getString("ZoomMessage");
      }

      public void mousePressed(MouseEvent ev)
      {
        // Events from a disabled component are ignored.
        if(ev.getSource() instanceof JComponent)
        {
          if(!((JComponent)ev.getSource()).isEnabled())
            return;

          if(SwingUtilities.isMiddleMouseButton(ev))
          {
            displayingMessage = true;
            treeView.treeSubModel.addStatusBarMessage(zoomMessage);
          }
        }
      }

      public void mouseReleased(MouseEvent ev)
      {
        if(ev.getSource() instanceof JComponent)
        {
          if(!((JComponent)ev.getSource()).isEnabled())
            return;

          // Any button release clears the message once a middle press has set it.
          if(displayingMessage)
          {
            displayingMessage = false;
            treeView.treeSubModel.removeStatusBarMessage(zoomMessage);
          }
        }
      }
    }
}
