/*
 * Keeps a Swing tree of lifecycle nodes and relays its changes and selections to two kinds of
 * observers: PropertyChangeListeners through the model's own PropertyChangeSupport, and
 * LifecycleTreeEventListeners stored in the listenerList inherited from DefaultTreeModel. The tree
 * is expected to be shaped as root, then one virtual root child, then the lifecycle nodes, with a
 * "Dummy_Node_Type" child standing in until the real list is loaded. Selections arriving through
 * valueChanged or selectPath record curNode_, which deleteLifecycle, setNodeName and
 * renewSelection then act on. An incoming lifecycle tree event with code 5 swaps in a whole new
 * root.
 */
package com.lanvebex.enovia.lifecycle.catlet.submodel;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEventListener;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Acts as the tree model, as a listener on the JTree's selection and expansion, and as a receiver
 * of lifecycle tree events, so one object sees both the view's and the application's side.
 */
public class LifecycleTreeSubModel extends DefaultTreeModel implements vpmApplicationSubModel, LifecycleTreeEventListener, TreeSelectionListener, TreeWillExpandListener
{
    /**
     * Created in the constructor; the add, remove and fire methods below rely on it being
     * non-null.
     */
    private transient PropertyChangeSupport propSupport;
    private transient javax.swing.tree.TreePath currentTreePath_ = null;
    /**
     * Set only when a selected node has type "LIFECYCLE_NODE"; cleared by deleteLifecycle.
     */
    private transient LifecycleNode curNode_;
    private Trace TreeSubmodelTrace = Trace.getInstance("LifecycleModel");

    /**
     * The root must be an EnovigatorNode, because createLifecycle casts it to one.
     */
    public LifecycleTreeSubModel( EnovigatorNode root )
    {
        super(root);
        // property change support
        propSupport = new PropertyChangeSupport(this);
    }
	
    /**
     * A null definition gives a new empty graph, otherwise the graph is built from adef with copy
     * passed through. The new node is attached only when the root exists and has a child;
     * otherwise the graph and node are built and dropped without notice.
     */
    public void createLifecycle(LifecycleGraph adef,boolean copy)
    {
        LifecycleNode lnode = null;

        LifecycleGraph gr = null;

        if (adef == null)
        {
            gr = new LifecycleGraph();
        }
        else
        {
            gr = new LifecycleGraph(adef,copy);
        }

        lnode = new LifecycleNode(VpmCorbaNode.createNode(gr.getName(),"LIFECYCLE_NODE"), gr);

        if ( (root != null) && (! ((EnovigatorNode) root).isLeaf()) )
        {
            // The first child of the root is the virtual root that holds every lifecycle node.
            DefaultMutableTreeNode virtualroot = (EnovigatorNode) root.getChildAt(0);

            // The placeholder is removed only when it is the sole child, so a list such as [A, B]
            // is left alone and the new node goes in at index 2, while [Dummy] is emptied and the
            // new node goes in at index 0.
            if (virtualroot.getChildCount() == 1)
            {
                // remove the dummy placeholder child
                TreeSubmodelTrace.println("[TreeSubmodel] node has 1 child");
                LifecycleNode child = (LifecycleNode) virtualroot.getChildAt(0);
                TreeSubmodelTrace.println("[TreeSubmodel] type is " + child.getType());

                if ("Dummy_Node_Type".equals( child.getType()) )
                {
                    removeNodeFromParent(child);
                }
            }


            System.out.println("LifecycleRoot Count = " + virtualroot.getChildCount());
            insertNodeInto(lnode, virtualroot, virtualroot.getChildCount());
            nodeStructureChanged(root);
            reload();

            // property change on the tree
            firePropertyChange( "node Inserted", null,lnode);

            System.out.println("[TreeSubmodel] Created lifecycle");
        }

    }
	
    /**
     * Works only on the node last selected through valueChanged or selectPath; with nothing
     * selected it does nothing.
     */
    public void deleteLifecycle()
    {
        if (curNode_ != null)
        {
            LifecycleNode n = curNode_;

            ((DefaultMutableTreeNode) n).removeFromParent();
            // Both fields are cleared so that a second call cannot act on a node that has already
            // been removed.
            curNode_ = null;
            currentTreePath_ = null;
            nodeStructureChanged(root);
            reload();

            // property change on the tree
            firePropertyChange("node deleted", null,null );

            // notify tree event listeners of the removal
            fireLifecycleTreeActionPerformed(new LifecycleTreeEvent( this, null, 4));
        }

    }
	
    /**
     * Replaces the wrapped node with a new one carrying newName and renames the attached graph to
     * match, then tells event listeners with code 2.
     */
    public void setNodeName(LifecycleNode node, String newName)
    {

        if(node != null )
        {
            ( (VpmCorbaNode) node).setNode( VpmCorbaNode.createNode(newName,"LIFECYCLE_NODE"));

            TreeSubmodelTrace.println("[TreeSubmodel] the node attached to lifecycle node is null");

            if( node.getGraph() != null )
                node.getGraph().setName(newName);
            else
                TreeSubmodelTrace.println("[TreeSubmodel] the graph attached to lifecycle node is null");

            LifecycleNode[] selections = new LifecycleNode[1];
            // The event carries curNode_, the current selection, rather than the node argument;
            // they match only when the renamed node is the selected one.
            selections[0] = curNode_;
            fireLifecycleTreeActionPerformed(new LifecycleTreeEvent(this, selections, 2));
        }
        else
        {
            TreeSubmodelTrace.println("[TreeSubmodel] the lifecycle node is null");
        }
    }

    public LifecycleNode getCurNode()
    {
        return curNode_;
    }

    /**
   * Announces the given node as the selected one to property change
   * listeners and lifecycle tree event listeners.
   */

    public void makeCurrentSelected(LifecycleNode theCurNode)
    {
    		LifecycleNode [] newNode = new LifecycleNode[1];
    		newNode[0] = theCurNode;
    		System.out.println("@@@@@@@@@@@@@@ Inside makeCurrentSelected.");
        // The selection travels as the old value with a null new value, so listeners must read
        // getOldValue to find the node.
        firePropertyChange("nodeSelected", newNode, null);
        fireLifecycleTreeActionPerformed(new LifecycleTreeEvent(this, newNode, 2));

    }
    public void expandList()
    {
        if( !((TreeNode)getRoot()).isLeaf() )
        {
            TreeSubmodelTrace.println("[TreeSubmodel] expanding new tree");

            // Assumes the root's first child is a LifecycleNode; any other type throws
            // ClassCastException here.
            LifecycleNode real_root =  (LifecycleNode) getChild(getRoot(),0);

            // A two-element path from the root to the virtual root, again passed as the old value.
            Object[] sel = new Object[2];
            sel[0] = getRoot();
            sel[1] = real_root;
            firePropertyChange("node expanded", sel, null);

            System.out.println("@@@@@@@@@@@@@@ Before fireLifecycleTreeActionPerformed(SELECTED).");
            fireLifecycleTreeActionPerformed(new LifecycleTreeEvent(this, null, 7));
        }
    }
    /**
     * Announces a selection of the virtual root's first child as a three-element path (root,
     * virtual root, node), but only when that child exists and is not the placeholder; curNode_ is
     * not changed here.
     */
    public void selectFirstLifecycle()
    {
        if( !((TreeNode)getRoot()).isLeaf() )
        {
            TreeSubmodelTrace.println("[TreeSubmodel] selection has real root");
            LifecycleNode real_root =  (LifecycleNode) getChild(getRoot(),0);

            LifecycleNode the_node = null;

            if( !real_root.isLeaf() )
                the_node = (LifecycleNode) getChild(real_root,0);

            if( the_node!= null && !"Dummy_Node_Type".equals( the_node.getType()) )
            {
                TreeSubmodelTrace.println("[TreeSubmodel] node will be selected");
                // now select node
                Object[] sel = new Object[3];
                sel[0] = getRoot();
                sel[1] = real_root;
                sel[2] = the_node;
                firePropertyChange("nodeSelected", sel, null);
            }

        }
    }

    /**
     * Only code 5 is handled; events with any other code are ignored.
     */
    public void lifecycleTreeActionPerformed(LifecycleTreeEvent event)
    {
        try
        {
            switch(event.getType())
            {
                case 5:

                    // The first selection becomes the new root; a null or empty selection array
                    // throws, and the catch below logs it instead of passing it on.
                    LifecycleNode root = event.getSelections()[0];
                    TreeSubmodelTrace.println("[TreeSubmodel] SUBMODEL trapped LifecycleTreeEvent");
                    super.setRoot(root);

                    nodeStructureChanged(root);
                    reload();

                    // No old value is passed, so listeners of this property are told of every new
                    // tree, also when the same root is set again (as a save does).
                    firePropertyChange( "newLifecycleTree",null, root);

                    break;
			
            }
        }
        catch(Exception e)
        {
            EnovLogger.exception(this, e, "Exception while processing LifecycleTreeEvent");
        }

    }


    /**
     * Key under which lifecycle listeners are stored in listenerList, resolved lazily on first use
     * by add, remove or fire so all three use the same Class object.
     */
    static Class treeEventListenerClass;
    public void addLifecycleTreeEventListener(LifecycleTreeEventListener l)
    {
        listenerList
            .add(treeEventListenerClass == null ?
                (treeEventListenerClass = loadClass(
                    "com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEventListener"))
                : treeEventListenerClass,
                l);
    }
	
    public void removeLifecycleTreeEventListener(LifecycleTreeEventListener l)
    {
        listenerList
            .remove(treeEventListenerClass == null ?
                (treeEventListenerClass = loadClass(
                    "com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEventListener"))
                : treeEventListenerClass,
                l);
    }
	
    protected void fireLifecycleTreeActionPerformed(LifecycleTreeEvent lte)
    {


        // The array alternates class and listener, and also holds the TreeModelListeners of
        // DefaultTreeModel, hence the class identity test on each pair.
        Object[] listeners = listenerList.getListenerList();

        // Steps over [class, listener] pairs; with four entries i takes the values 0 and 2.
        for (int i = 0; i <= listeners.length - 2; i += 2)
        {
            if (listeners[i] == (treeEventListenerClass == null ?
                (treeEventListenerClass = loadClass(
                    "com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEventListener")): treeEventListenerClass))
            {
                ( (LifecycleTreeEventListener) listeners[i + 1]).lifecycleTreeActionPerformed(lte);
            }
        }
    }
    /**
     * A null path clears the stored path but keeps curNode_. Otherwise only a node of type
     * "LIFECYCLE_NODE" becomes current and is announced with code 2; other components are just
     * recorded in the path.
     */
    public void selectPath(javax.swing.tree.TreePath tp)
    {

        currentTreePath_ = tp;

        if (currentTreePath_ == null)
        {
            return;
        }
		
        Object object = currentTreePath_.getLastPathComponent();

        // if we found a node
        if ((object instanceof LifecycleNode))
        {
            LifecycleNode node = (LifecycleNode) object;

            TreeSubmodelTrace.println("[TreeSubmodel] The type of node is " + node.getType());
            if ("LIFECYCLE_NODE".equals(node.getType()))
            {
                LifecycleNode[] sel = new LifecycleNode[1];

                sel[0] = node;
                curNode_ = node;
                TreeSubmodelTrace.println("[TreeSubmodel] firing the LifecycleTreeEvent ");
                fireLifecycleTreeActionPerformed(new LifecycleTreeEvent(this, sel, 2));
            }
        }
        TreeSubmodelTrace.println("[TreeSubmodel] in the tree submodel: the last selected node is " + object.getClass());
    }
    /**
     * Re-announces the current node to event listeners without any change in the tree, for example
     * after they were added or reset.
     */
    public void renewSelection()
    {
        if (curNode_ == null)
        {
            return;
        }

        if ("LIFECYCLE_NODE".equals(((EnovigatorNode)curNode_).getType()))
        {
            LifecycleNode[] sel = new LifecycleNode[1];

            sel[0] = curNode_;
            fireLifecycleTreeActionPerformed(new LifecycleTreeEvent(this, sel, 2));
        }
    }

    //  select the lifecycle node
    public void valueChanged(TreeSelectionEvent e)
    {
        e.getPath();
        // A cleared selection leaves both the stored path and curNode_ as they were, unlike
        // selectPath with a null path.
        if (e.getNewLeadSelectionPath() == null)
        {
            return;
        }
        else
        {
            currentTreePath_ = e.getNewLeadSelectionPath();
        }
        Object lastSelected = e.getNewLeadSelectionPath().getLastPathComponent();

        // if we found a node
        if ((lastSelected instanceof LifecycleNode))
        {
            // cast the node to LifecycleNode
            LifecycleNode node = (LifecycleNode) lastSelected;

            TreeSubmodelTrace.println("[TreeSubmodel] The type of node is " + node.getType());
            if ("LIFECYCLE_NODE".equals(node.getType()))
            {
                LifecycleNode[] sel = new LifecycleNode[1];
                sel[0] = node;
                curNode_ = node;
                TreeSubmodelTrace.println("[TreeSubmodel] firing the LifecycleTreeEvent ");
                fireLifecycleTreeActionPerformed(new LifecycleTreeEvent(this, sel, 2));
            }
        }
    }

    /**
     * Does nothing and never vetoes, so collapsing is always allowed.
     */
    public void treeWillCollapse(TreeExpansionEvent event)  throws ExpandVetoException
    {

    }

    // when a node expands check if its only child is dummy,
    // if so fire the lifecycle list
    public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
    {
        // get the LifecycleNode
        TreePath tp = event.getPath();
        // Every node the JTree expands is assumed to be a LifecycleNode; any other type makes the
        // cast throw out of the listener.
        LifecycleNode node = (LifecycleNode) tp.getLastPathComponent();
        TreeSubmodelTrace.println("\n\n[TreeSubmodel] in tree willExpand \n");
        // Lazy loading: a lone placeholder child means the real list has not been fetched, so code
        // 6 asks listeners to fill it in before expandList announces the expansion. Expansion is
        // never vetoed.
        if (node.getChildCount() == 1)
        {
            TreeSubmodelTrace.println("[TreeSubmodel] node has 1 child");
            LifecycleNode child = (LifecycleNode) node.getChildAt(0);
            TreeSubmodelTrace.println("[TreeSubmodel] type is " + child.getType());

            // if we found dummy_node,  fire the lifecycle list
            if ("Dummy_Node_Type".equals(child.getType()))
            {
                TreeSubmodelTrace.println("[TreeSubmodel] firing the LifecycleTreeEvent to get lifecycle list");
                fireLifecycleTreeActionPerformed(new LifecycleTreeEvent(this, null, 6));

                expandList();
            }
        }
    }

    /**
     * Registration is synchronized on the model, while firing is not.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener pcl)
    {
        propSupport.addPropertyChangeListener(pcl);
    }
    public synchronized void removePropertyChangeListener(PropertyChangeListener pcl)
    {
        propSupport.removePropertyChangeListener(pcl);
    }
    protected void firePropertyChange(String name, Object oldValue, Object newValue)
    {
        propSupport.firePropertyChange(name, oldValue, newValue);
    }


    private void dump(VpmNode node)
    {
        for (int i = 0; i < ((DefaultMutableTreeNode) node).getChildCount(); i++)
        {
            VpmNode child = (VpmNode) ((DefaultMutableTreeNode) node).getChildAt(i);

            dump(child);
        }
    }

    // resolves a class by name, reporting a missing class as NoClassDefFoundError
    static Class loadClass(String className) {
        try {
         // Class.forName resolves the name through the class loader of this class; a missing class
         // surfaces as the error below.
         return Class.forName(className);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
