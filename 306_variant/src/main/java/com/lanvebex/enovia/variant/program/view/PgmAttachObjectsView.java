package com.lanvebex.enovia.variant.program.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.object.HolderNode;
import com.lanvebex.enovia.variant.base.swing.EnovJTree;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.ProgramFactory;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree view of the objects attached to one program object; children are fetched lazily when a node
 * with a placeholder child is about to expand.
 */
public class PgmAttachObjectsView 
    implements TreeWillExpandListener,
               TreeExpansionListener
{  
    
    // Model
    private ProgramModel pgmModel;
    
    // Program tree GUI component
    private EnovJTree tree;
    
    // ... to determine if need update
    private ProgramObject pgmSource;
    
    // - - - 
    private Trace trace;
    
    // CONSTRUCTOR
    public PgmAttachObjectsView( ProgramModel model )
    {
        this.trace = Trace.getInstance("PgmAttachObjectsView");
        this.pgmModel = model;
        
        // The tree starts with Swing's default model, which is a DefaultTreeModel; display casts
        // it back to that type.
        this.tree = new EnovJTree();
        this.tree.setShowsRootHandles(true);
        // The empty-string root only exists to hold the displayed object, so it stays hidden and
        // handles are drawn for its single child.
        this.tree.setRootVisible(false);
        this.tree.addTreeWillExpandListener( this );
        this.tree.addTreeExpansionListener( this );
        this.tree.setCellRenderer(new PgmAttachTreeCellRenderer());
        // Discontiguous selection lets the user pick several separate products at once, and
        // getCompletedSelections collects all of them.
        this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);  
        // This pane is not kept, and getGUI returns the bare tree, so callers have to wrap it in
        // their own scroll pane.
        JScrollPane scrollPane = new JScrollPane(this.tree);         

    }
    
    public JComponent getGUI()
    {
        return this.tree;
    }
    
    /* ------------------------------------------------------------------
     * Display the Tree.
     * ------------------------------------------------------------------ */
    public void display( ProgramObject pgmSource )
    {
        trace.println("In PgmAttachObjectsView display method");
        // Compared by reference, so an equal but distinct source object still rebuilds the tree
        // and resets its expansion state.
        if (this.pgmSource == pgmSource) {
            // Skip updating the tree built by previous selection.
            return;
        }
        
        this.pgmSource = pgmSource;
        
        // The XNode is cloned before a tree node is built from it, so the tree does not share that
        // XNode with the source object.
        DefaultMutableTreeNode  child = 
 	      			    ProgramFactory.createProgram((XNode)pgmSource.getXNode().clone());

        // If no child, add a holder node so that the user will see 
        // a tree expander next to the parent node.
        if (child.getChildCount() == 0) {
                // treeWillExpand treats a node whose only child is a HolderNode as not yet loaded
                // and replaces it with the real children.
                child.add(new HolderNode());
        }

               
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("");
        root.add(child);
        
        DefaultTreeModel treeModel = (DefaultTreeModel)this.tree.getModel();
        
        // Setting a new root discards the previous tree, including its expansion state and
        // selection.
        treeModel.setRoot(root);
    }
    
    /* ------------------------------------------------------------------
     * Returns the root ProgramObject.  
     * Note: We just use the first child - should only be one.
     * ------------------------------------------------------------------ */
    private ProgramObject getCatRoot()
    {
        TreeModel tm = this.tree.getModel();
        // Before display has run, the default model's root holds Swing's sample nodes, so the cast
        // or the ProgramObject cast can fail.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)tm.getRoot();
        
        // getChildAt throws when the root has no children rather than returning null, so the null
        // checks in callers never trigger.
        ProgramObject catRoot = (ProgramObject)node.getChildAt(0);
        return catRoot;
    }
    
    /* ------------------------------------------------------------------
     * Expands (opens) root node so that we can see all children
     * ------------------------------------------------------------------ */
    public void expandRoot()
    {
        ProgramObject catRoot = getCatRoot();  
        if (catRoot == null) {
            return;  // should not happen
        }
        
        TreePath tp = catRoot.getTreePath();
        this.tree.expandPath( tp );
    }   
    
    /* ------------------------------------------------------------------
     * Returns the number of children of the root node.
     * ------------------------------------------------------------------ */
    public int getCount()
    {
        ProgramObject catRoot = getCatRoot();
        if (catRoot == null) {
            return 0;
        }
        return catRoot.getChildCount();
    }
    
    /* ------------------------------------------------------------------
     * Return array of selected ProgramProduct objects.
     * ------------------------------------------------------------------ */
    public ProgramProduct[] getCompletedSelections()
    {
        // assumes tree in discontiguous selection mode
        TreePath[] tps = this.tree.getSelectionPaths();
        // JTree returns null, not an empty array, when nothing is selected.
        if (tps == null) {
            tps = new TreePath[0];
        }
        // The factor of 3 only sizes the initial capacity. Only ProgramProduct nodes are kept, so
        // the result can be shorter than the selection.
        Vector pgmVector = new Vector( tps.length * 3);   
        for (int i=0; i<tps.length; i++)  
        {
            Object lastNode = tps[i].getLastPathComponent();
    		 // Other node types, including HolderNode placeholders and plain ProgramObjects, are
    		 // skipped.
    		 if ((lastNode instanceof ProgramProduct))
    		{
    		 ProgramProduct pgmProduct = (ProgramProduct)lastNode;  
 		     pgmVector.addElement( pgmProduct );
    		}
        }
        
        ProgramProduct[] pgmProducts  = new ProgramProduct[ pgmVector.size() ];
        pgmVector.copyInto( pgmProducts );
        return pgmProducts;
    }

    
    /* ------------------------------------------------------------------
     * Returns path to lead selection node.
     * ------------------------------------------------------------------ */
    public TreePath getLeadSelectionPath()
    {
        return this.tree.getLeadSelectionPath();
    }
    
    // ---------------------------------------------------------------
    // Add tree selection listener.
    // ---------------------------------------------------------------
    public void addTreeSelectionListener(TreeSelectionListener l) {
        this.tree.addTreeSelectionListener(l);
    }
    
    // ---------------------------------------------------------------
    // Remove tree selection listener.
    // ---------------------------------------------------------------
    public void removeTreeSelectionListener(TreeSelectionListener l) {
        this.tree.removeTreeSelectionListener(l);
    }
    /* ------------------------------------------------------------------
     * Fills in the nodes under the given node.
     * ------------------------------------------------------------------ */
    protected void loadChildren( DefaultMutableTreeNode parent, XNode parentIsReal )
    {
       try {
           // Children are requested for the source currently shown, not for the expanded node's
           // own source. Failures are printed and the placeholder is put back so the node can be
           // expanded again to retry.
           pgmModel.getAttachedChildren(parent, pgmSource, parentIsReal);
       }
       catch( Exception ex ) {
         	ex.printStackTrace();
         	parent.removeAllChildren();
         	parent.add(new HolderNode());
       }
      
              
    }
    
    public void cleanup()
    {
        // We need to remove ourself as a listener to avoid memory leaks
        if (this.tree != null) {
            // Both listeners were registered in the constructor, and both have to be removed here
            // to let go of this view.
            this.tree.removeTreeWillExpandListener(this);
            this.tree.removeTreeExpansionListener(this);
        }
    }
    
    /* ------------------------------------------------------------------
     * Implementation of TreeWillExpandListener interface
     * Invoked whenever an item in the tree is about to be collapsed.
     * ------------------------------------------------------------------ */
    public void treeWillCollapse(TreeExpansionEvent e)
    {
    }
    
    /* ------------------------------------------------------------------
     * Implementation of TreeWillExpandListener interface
     * Invoked whenever an item in the tree is about to be expanded.
     * Replaces a holder node by the real children.
     * ------------------------------------------------------------------ */
    public void treeWillExpand(TreeExpansionEvent e)
    {
        Object sel = e.getPath().getLastPathComponent();   
        if (sel instanceof ProgramObject==false) {
            return;
        } 
        DefaultMutableTreeNode node = (ProgramObject)sel; 
        // Exactly one child is required. Any other count means the children were either loaded
        // already or never had a placeholder.
        if (node.getChildCount() != 1) {
            return;
        }
        Object kid = node.getChildAt(0);
        if (kid instanceof HolderNode==false) {
            return;
        }            
        ((ProgramObject)sel).removeAllChildren();
        // Placeholders are removed before loading so the real children are not added next to the
        // placeholder. A null XNode is passed for the parentIsReal argument.
        loadChildren((ProgramObject)sel, null);
    }
    
    /* ------------------------------------------------------------------
     * Implementation of TreeExpansionListener interface
     * Invoked whenever an item in the tree has been collapsed.
     * ------------------------------------------------------------------ */
    public void treeCollapsed(TreeExpansionEvent e)
    {
    }
    
    /* ------------------------------------------------------------------
     * Implementation of TreeExpansionListener interface
     * Invoked whenever an item in the tree has been expanded.
     * ------------------------------------------------------------------ */
    public void treeExpanded(TreeExpansionEvent e)
    {
    }
}
