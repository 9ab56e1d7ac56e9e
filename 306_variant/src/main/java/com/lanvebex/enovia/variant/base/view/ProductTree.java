/*
 * Builds a Swing tree of product classes whose data comes from a PCModelInterface, either a test
 * model or a server-backed PCModel. The constructor wires the expansion listeners, creates the
 * model, registers itself as the model's listener and then asks for roots. The test model answers
 * getRoots with an event of type 100 whose node becomes the tree model root through
 * setProductsRoot. Children load lazily, once per node, when treeWillExpand calls getChildren. The
 * selection methods turn the selected paths into vectors of productClass objects or of their
 * XNodes.
 */
package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.swing.EnovJTree;
import com.lanvebex.enovia.variant.base.util.TestModeController;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.interfaces.PCModelInterface;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.PCRenderer;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class allows to construct a simplified product tree on the model of the PCTree.
 *
 */

public class ProductTree implements productClassEventListener,
        TreeWillExpandListener, TreeExpansionListener {
    /**
     * Set by createModel in the constructor; getChildren returns early while it is null.
     */
    protected PCModelInterface pcModel;

    /**
     * The GUI object
     */
    protected JScrollPane treePane;

    /**
     * Receives the expansion listeners in the constructor and gets a new model on every
     * setProductsRoot call.
     */
    protected EnovJTree tree;
    /** Is the client in test mode */
    protected boolean isTest;

    public ProductTree() {
        // Must be read before createModel runs, because createModel picks the test or server model
        // from it.
        isTest = TestModeController.isTestMode("ProductTree");
        //Create a tree that allows several discontiguous selections.
        tree = new EnovJTree(); //empty tree

        // Several separate paths can be selected at once, so getCompletedSelections has to loop
        // over every selected path.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        tree.setShowsRootHandles(true);
        // The root delivered by the model is a container whose children are the top products, so
        // hiding it shows those products as the first level.
        tree.setRootVisible(false);

        // variant specific renderer
        tree.setCellRenderer(new PCRenderer());
        
        tree.addTreeExpansionListener(this);
        tree.addTreeWillExpandListener(this);
        
        
        treePane = new JScrollPane(tree);

        // The listener has to be registered before getRoots is called, because the roots come back
        // through productClassActionPerformed; the test model drops them when no listener is set.
        pcModel = createModel();
		/* Installing the listener on the model */
		pcModel.addProductClassEventListener(this);

		// to display top nodes
		pcModel.getRoots();
    }
    
    
    /**
     * With isTest false, the model is built from the client id, the server host and the marker
     * server that StartingModel returns for them.
     */
    protected PCModelInterface createModel()
    {
    	PCModelInterface pcModel=null;
    	
    	if (isTest) {
    		pcModel = new TestPCModel();
    	} else {
    		String user      = CommonSupport.getClientId();
    		String px_server = CommonSupport.getServerHost();
			String marker = new StartingModel(user, px_server).getMarkerServer();

    		pcModel = new PCModel(user, px_server, marker);
    	}
    	
    	return pcModel;
    }

    public JComponent getGUI() {
        return treePane;
    }



    /**
     * Fetches a node's children at most once: isChildrenTreePresent is set after a fetch, so later
     * expansions return immediately. Nodes of type ENOVIA_VPMProductRootClass are never fetched;
     * they are emptied and flagged as loaded, so they show no children.
     */
    protected void getChildren(productClass productClassObject) {
        if (pcModel == null) return;

        if (productClassObject.isChildrenTreePresent())
        {
            return;
        }

        // Assumes each productClass is also a VpmCorbaNode; a node without a Node is left unloaded
        // and is retried on the next expansion.
        Node node = ((VpmCorbaNode)productClassObject).getNode();
        if (node == null) {
            return;
        }

        if (node.Type.equals("ENOVIA_VPMProductRootClass")) {
            // The child count is set to 0 and the existing children are removed, so the root class
            // stays a leaf even if children were added before.
            node.ChildrenCount = 0;
            productClassObject.removeAllChildren();
            productClassObject.isChildrenTreePresent = true;
            return;
        }

        pcModel.getChildren(productClassObject);
        productClassObject.isChildrenTreePresent = true;
    }



    /**
     * Only productClass leaves are kept. With no selection, getSelectionPaths returns null and an
     * empty vector is returned.
     */
    public Vector getCompletedSelections() {
        TreePath[] selPath = tree.getSelectionPaths();
        if (selPath == null)
            selPath = new TreePath[0];
        Vector selectedProducts = new Vector(selPath.length);

        System.out.println("The number of paths is " + selPath.length);
        for (int i = 0; i < selPath.length; i++) {
            Object leaf = selPath[i].getLastPathComponent();

            if (leaf instanceof productClass) {
                selectedProducts.addElement(leaf);
            }
        }
        return selectedProducts;
    }



    /**
     * Keeps only the selections whose Node type is ENOVIA_VPMProductRootClass and returns their
     * XNodes instead of the tree nodes.
     */
    public Vector getCompletedPRCSelections() {
        Vector l = getCompletedSelections();
        Vector lim = new Vector();

        String PRC_TYPE = "ENOVIA_VPMProductRootClass";
        for (Enumeration enum0 = l.elements(); enum0.hasMoreElements();) {
            productClass product = (productClass) enum0.nextElement();
            String type = ((VpmCorbaNode)product).getNode().Type;

            if (PRC_TYPE.equals(type)) {
                lim.addElement(product.getXNode());
            }
        }

        return lim;
    }


    /**
     * Returns the XNode of every selected productClass, in the order of the selection paths.
     */
    public Vector getCompletedProdSelections() {
        Vector l = getCompletedSelections();
        Vector lim = new Vector();

        for (Enumeration enum0 = l.elements(); enum0.hasMoreElements();) {
            productClass product = (productClass) enum0.nextElement();
            lim.addElement(product.getXNode());
        }

        return lim;
    }

    /**
     * Collects prod and all its productClass descendants in pre-order, loading each node's
     * children before it walks them.
     */
    private void addProduct(Vector l, productClass prod)
    {
        getChildren(prod);
        l.addElement(prod);

        Enumeration enum0 = prod.children();
        while (enum0.hasMoreElements()) {
            Object leaf = enum0.nextElement();
            if (leaf instanceof productClass) {
                addProduct(l, (productClass)leaf);
            }
        }
    }

    /**
     * A method to catch event from the model. This particularly deals with addition of new root into the product tree
     */
    public void productClassActionPerformed(VpmNodeEvent event) {
        // 100: a new product root was added
        if (event.getType() == 100) {
            // Type 100 carries the new root node; events of any other type are ignored.
            setProductsRoot(event.getVpmNode());
        }
    }

    public void setProductsRoot(TreeNode nodes) {
        // Replaces the whole tree model, so earlier expansion and selection state is lost on every
        // new root.
        tree.setModel(new DefaultTreeModel(nodes));
        tree.setShowsRootHandles(true);
        tree.setRootVisible(false);

        treePane.setViewportView(tree);
    }

    /** Method used to tell a node in the data structure that it's not expanded */
    public void treeCollapsed(TreeExpansionEvent ev) {
        TreePath path = ev.getPath();
        // Marks the model node as collapsed so the data structure matches the view.
        VpmNode node = (VpmNode)path.getLastPathComponent();
        node.setExpanded(false);
    }

    /**
     * After a node expands, each direct child of type ENOVIA_VPMProductRootClass is expanded too.
     * That expansion fires treeWillExpand again, and getChildren then empties the child and flags
     * it as loaded.
     */
    public void treeExpanded(TreeExpansionEvent ev) {
        TreePath path = ev.getPath();
        productClass pClass = (productClass)path.getLastPathComponent();
        ((VpmCorbaNode)pClass).setExpanded(true);
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)pClass;
        int nbc = node.getChildCount();
        for (int i=0; i<nbc; i++)
        {
            productClass child = (productClass) node.getChildAt(i);
            Node n = ((VpmCorbaNode)child).getNode();
            if ((n!=null)&&(n.Type!=null)&& n.Type.equals("ENOVIA_VPMProductRootClass"))
            {
                TreePath p = ((VpmNode)child).getTreePath();
                tree.expandPath(p);
            }
        }
    }

    public void treeWillExpand(TreeExpansionEvent p1) {
        // Runs before Swing shows the children, so the lazily loaded children are in place by the
        // time the node opens.
        Object obj = p1.getPath().getLastPathComponent();
        if (obj instanceof productClass)
            getChildren((productClass)obj);
    }
    public void treeWillCollapse(TreeExpansionEvent p1) {
    }


}
