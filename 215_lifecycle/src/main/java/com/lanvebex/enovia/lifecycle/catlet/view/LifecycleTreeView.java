package com.lanvebex.enovia.lifecycle.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorMouseAdapter;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleTreeCellRenderer;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.util.JTreeKeyboardNavigator;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 <B>LifecycleTreeView</B> manages the expand/collapse for tree nodes.
 */

public class  LifecycleTreeView extends vpmApplicationSubView implements PropertyChangeListener, TreeExpansionListener
{
    private JTree jt;
	/**
	 * property change event for a new tree
	 */
	public static final String PROPERTY_NEW_TREE = "newLifecycleTree" ;

    /**
     * property change event in display new node
     */
    public static final String PROPERTY_NEW_NODE = "node Inserted" ;

    /**
     * property change event in updating a node
     */
    public static final String PROPERTY_NODE_UPDATED = "node changed" ;
    
    /**
     * property change event in deleting a node
     */
    public static final String PROPERTY_NODE_DELETED = "node deleted" ;

    /**
     * property change event in expanding a node
     */
    public static final String PROPERTY_NODE_EXPANDED = "node expanded" ;

    /**
     * property change event in selecting a node
     */
    public static final String PROPERTY_NODE_SELECTED = "nodeSelected" ;
    
    private EnovigatorMouseAdapter theMouseAdapter;
    /**
     *  <B>trace</B> is an object for the trace.
     */
    private Trace TreeViewTrace = Trace.getInstance("LifecycleView");
    private LifecycleTreeSubModel iMdl;

    private ExpandLifecycleMouseListener expMlist;
	private LifecycleTreeModelListener treeModlist;
    private ContextualMenuListener l;

    /**
     * Builds the tree on the given sub model, which also listens to selection and will-expand
     * events, and wires mouse, keyboard, renderer and focus handling.
     */
    public LifecycleTreeView( LifecycleTreeSubModel iMdl )
    {
        super();
		setSubModel(iMdl);
	    setTitle(EnoviaLanguage.LifecycleRB.getString("lifecycleTreeViewName"));

	    // panel being layed out
        setLayout( new GridLayout(1,1));
        JScrollPane theScroll = new JScrollPane();

        // The tree uses the sub model as its tree model, so the model listener added below sees
        // the sub model's own events.
        jt = new VpmJTree(iMdl);
        // The root is hidden and root handles are shown, so top-level children look like roots
        // that can still be opened.
        jt.setRootVisible(false);
        jt.setEditable(false);

        theMouseAdapter = new EnovigatorMouseAdapter(jt,"LifecyclePopup");
		theMouseAdapter.setPopupManagement(true);

        new JTreeKeyboardNavigator(jt);

	    // The mouse listener handles no clicks; it is kept in a field so cleanup can remove it
	    // from the tree.
	    expMlist = new ExpandLifecycleMouseListener(this);
	    jt.addTreeSelectionListener(iMdl);
        jt.addMouseListener(expMlist);
	    jt.addTreeWillExpandListener(iMdl);
	    jt.addTreeExpansionListener(this);

	    treeModlist = new LifecycleTreeModelListener();
        jt.getModel().addTreeModelListener(treeModlist);

        jt.setCellRenderer(new LifecycleTreeCellRenderer());

        // Show handles on the root nodes
        jt.setShowsRootHandles(true);

        theScroll.getViewport().add(jt);
	    add(theScroll);

        // On focus gain the sub model renews its selection, so other listeners see the current
        // node again after focus returns; getSubModel may be null after cleanup, hence the check.
        jt.addFocusListener( new FocusListener() {
			/**
			 * Invoked when a component gains the keyboard focus.
			 */
			public void focusGained(FocusEvent e) {
				TreeViewTrace.println("[LifecycleTreeView] the tree view have gained focus");
				LifecycleTreeSubModel subModel = getSubModel() ;
				if (subModel != null) {
					subModel.renewSelection() ;
				}
			};

			/**
			 * Invoked when a component loses the keyboard focus.
			 */
			public void focusLost(FocusEvent e) {

			};
		}) ;
    }



    /**
     * Reads the model field set by setSubModel; it is null after cleanup or removeAll.
     */
    protected LifecycleTreeSubModel getSubModel() {
		return (LifecycleTreeSubModel)super.myModelInstance ;
	}
   /**
    * <B>propertyChange</B> updates the tree on the property change
    * events sent by the tree sub model
    *
    * @param evt contains the property change event
    */
    public void propertyChange(PropertyChangeEvent evt)
    {
		TreeViewTrace.println("[LifecycleTreeView] property changed called");
		// Event names are compared with equals, so the constants must match exactly what the sub
		// model fires.
		if (evt.getPropertyName().equals(PROPERTY_NEW_TREE))
		{

            VpmNode theNode = (VpmNode) evt.getNewValue();
            // A null new tree only posts a message; the tree view is left as it is.
            if(theNode  == null){
                CommonSupport.sendNonAckMessage(
                    2 ,"There is no Product Classes to display");
            } else {
                updateTreeOpening(theNode);
            }
		} else if (evt.getPropertyName().equals(PROPERTY_NEW_NODE)){
            System.out.println("*****Inside PropertyChange(PROPERTY_NEW_NODE******");
            // For a new node the new value must be a VpmNode; its path is scrolled into view
            // before it is selected.
            TreePath path =((VpmNode) evt.getNewValue()).getTreePath();
            System.out.println("*****Before make new node visible***********");
            jt.scrollPathToVisible(path);
            System.out.println("*****Before make new node selected***********");
            jt.setSelectionPath(path);
            System.out.println("*****After make new node selected***********");
		}  else if (evt.getPropertyName().equals(PROPERTY_NODE_DELETED)){
            jt.setSelectionPath(null);
		} else if (evt.getPropertyName().equals(PROPERTY_NODE_EXPANDED)){
            // Expanded and selected events carry the path as an Object array in the old value, not
            // the new value.
            Object [] path =((Object [])  evt.getOldValue());
            jt.expandPath(new TreePath(path));
		} else if (evt.getPropertyName().equals(PROPERTY_NODE_SELECTED)){
            Object [] path =((Object [])  evt.getOldValue());
            jt.setSelectionPath(new TreePath(path));
		}
    }

	public synchronized void addContextualMenuListener(ContextualMenuListener l) {
        TreeViewTrace.println("[LifecycleTreeView] context. menu listener added");
		theMouseAdapter.addContextualMenuListener(l);
	}

	public synchronized void removeContextualMenuListener(ContextualMenuListener l) {
		theMouseAdapter.removeContextualMenuListener(l);
	}

	/**
	 * Walks the whole subtree depth first and reopens every node flagged as expanded, so a rebuilt
	 * tree keeps its open branches. Every child must be a VpmNode and a DefaultMutableTreeNode, or
	 * the casts fail.
	 */
	private void updateTreeOpening(VpmNode node){
		if(node.isExpanded()){
                    TreePath tp = node.getTreePath();
			jt.expandPath(tp);
		}
    DefaultMutableTreeNode theDefaultNode =  (DefaultMutableTreeNode) node;
    Enumeration theEnums = theDefaultNode.children();
    while (theEnums.hasMoreElements())
 			updateTreeOpening((VpmNode)theEnums.nextElement());
	}

    // Overridden to pass the background on to the tree
    public void setBackground(Color c)
    {
        super.setBackground(c);

        if(jt != null)
            jt.setBackground(c);
    }

    // Overridden to pass the foreground on to the tree
    public void setForeground(Color c)
    {
        super.setForeground(c);

        if(jt != null)
            jt.setForeground(c);
    }

    /**
     * After this the tree field is null, so any later call that uses it, cleanup included, throws
     * NullPointerException.
     */
    public void removeAll()
    {
		super.removeAll();
        jt.setModel(null);
		setSubModel(null);
        jt = null;
    }

    /**
     * Listeners are removed while the tree and its model are still set; removeAll runs last
     * because it clears the tree and its model.
     */
    public void cleanup()
   	{
        // The listeners of the tree are cleaned
        jt.removeTreeSelectionListener(iMdl);
        jt.removeMouseListener(expMlist);
        jt.removeTreeWillExpandListener(iMdl);
        jt.getModel().removeTreeModelListener(treeModlist);

        // cleanup the mouse listener
        theMouseAdapter.removeContextualMenuListener(l);
        theMouseAdapter = null;

        // cleanup the Model

        myModelInstance  = null;

		 // cleanup the mouse listener of the tree
        expMlist = null;
		// cleanup the tree model listener
        treeModlist = null;
		removeAll();
   	}
    /**
     * Invoked whenever a node in the tree has been collapsed.
     * Sets the node expand flag to false.
     */
    public void treeCollapsed(TreeExpansionEvent e)
    {
		System.out.println("[LifecycleTreeView] Document Tree View: tree is expanded");
		VpmNode collapseNode = (VpmNode)e.getPath().getLastPathComponent();
        collapseNode.setExpanded(false);
    }

    /**
     * Invoked whenever a node in the tree has been expanded.
     * Sets the node expand flag to true.
     */
    public void treeExpanded(TreeExpansionEvent e)
    {
		System.out.println("[LifecycleTreeView] Document Tree View: tree is collapsed");
		VpmNode expandNode = (VpmNode)e.getPath().getLastPathComponent();
        expandNode.setExpanded(true);
    }

    /**
    * <BR><B>ExpandLifecycleMouseListener</B> is a Mouse Listener for the tree;
    * clicks are not handled.
    */

    static class  ExpandLifecycleMouseListener extends MouseAdapter
    {
        private final LifecycleTreeView lifecycleTreeView;

        ExpandLifecycleMouseListener(LifecycleTreeView lifecycleTreeView) {
            this.lifecycleTreeView = lifecycleTreeView;
        }

        public void mouseClicked(MouseEvent mavt) {
        }
    }

    /**
    * <BR><B>LifecycleTreeModelListener</B> is a Listener for the tree model
    * Handles tree model events. It catches the end of editing.
    */
    class LifecycleTreeModelListener implements TreeModelListener
    {

         LifecycleTreeModelListener(){
              TreeViewTrace.println("[LifecycleTreeView] ATTENTION: Creating a TreeModelListener");
         }
         /**
         * treeNodesChanged(TreeModelEvent e)
         * called after editing a node
         */
        public void treeNodesChanged(TreeModelEvent e)
        {
             TreeViewTrace.println("[LifecycleTreeView] ATTENTION Tree nodes have changed");
             // Starts from the parent in the event path and moves to the first changed child; with
             // no child indices the parent itself is used, because the NullPointerException is
             // swallowed.
             EnovigatorNode myNode = (EnovigatorNode)((e.getTreePath()).getLastPathComponent());
             try {
                 myNode = (EnovigatorNode)myNode.getChildAt((e.getChildIndices())[0]);
             }  catch (NullPointerException npe) { }
             TreeViewTrace.println ("[LifecycleTreeView] The user has finished editing the node.");
             LifecycleTreeSubModel iSubmdl= getSubModel();
             // Only a LifecycleNode is renamed, using its user object as the new name.
             if (myNode instanceof LifecycleNode){
                    iSubmdl.setNodeName((LifecycleNode)myNode,
                                             (String)myNode.getUserObject());
               }
        	   // force renaming
               jt.cancelEditing();

        }

        public void treeNodesInserted(TreeModelEvent e)
        {
             TreeViewTrace.println("[LifecycleTreeView] ATTENTION: tree nodes inserted");
        }

        public void treeNodesRemoved(TreeModelEvent e)
        {
            TreeViewTrace.println ("[LifecycleTreeView] ATTENTION: tree nodes removed");
        }

        public void treeStructureChanged(TreeModelEvent e)
        {
            TreeViewTrace.println ("[LifecycleTreeView] ATTENTION: tree structure changed");
        }
    }
}
