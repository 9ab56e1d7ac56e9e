/*
 * Shows, for each category handed in, the product tree the model returns for it, hung under a
 * hidden placeholder root, so that attachments between products and that category can be viewed
 * and edited. Categories arrive through setCategory/setCategories or through "selectevent"
 * vetoable changes from another JTree. In the second case reconcilePaths adds newly selected
 * categories and drops ones no longer selected. Before a product tree is inserted, its Prod nodes
 * get a SpecAttachNode as first child, and edits on Prod and SpecAttachNode rows go back to the
 * model through setCatAttachment. The constructor registers the pane as attachment listener and
 * cleanup removes it again.
 */
package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatAttachmentListener;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatAttachment;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.Prod;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.enovia.variant.category.object.SpecAttachNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CatAttachTreePane extends JPanel implements CatAttachView, CatAttachmentListener {
    private Trace trace = Trace.getInstance("CatAttachTreePane"); 

    private CategoryModel catModel;

    private JTree tree;

    private DefaultTreeModel treeModel;

    /**
     * Categories already added, used to skip duplicates in addCat and returned by getCategories.
     */
    private Vector catV = new Vector(10);

    public CatAttachTreePane(CategoryModel model) {
	super(new BorderLayout());
	catModel = model;
	catModel.addCatAttachmentListener(this);
	init();
    }

    protected void init() {
	// The root is a placeholder that stays hidden; each product tree hangs directly under it, so
	// root index i is the i-th shown category.
	treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(""));
	tree = new CatAttachTreePaneClosure(this, treeModel);
	tree.setRootVisible(false);
	tree.setShowsRootHandles(true);
	tree.setBackground(getBackground());
	// Separate AttachRenderer instances draw and edit the cells.
	tree.setCellRenderer(new AttachRenderer(this));
	tree.setCellEditor(new AttachRenderer(this));
	tree.setEditable(true);
	// JTree only shows cell tooltips once it is registered with the shared ToolTipManager.
	ToolTipManager.sharedInstance().registerComponent(tree);
	add(new JScrollPane(tree));
    }

    /**
     * Returns true when nothing is being edited, otherwise JTree.stopEditing's result, which is
     * false if the editor refuses to commit.
     */
    public boolean stopEditing() {
	if (tree.isEditing()) {
	    return tree.stopEditing();
	} else {
	    return true;
	}
    }

    /**
     * Only product rows and their SpecAttachNode rows count as editable; a null path is not.
     */
    protected boolean isPathEditable(TreePath path) {
	if (path == null) {
	    return false;
	}

	Object cobj = path.getLastPathComponent();
	if (cobj instanceof Prod) {
	    return true;
	} else if (cobj instanceof SpecAttachNode) {
	    return true;
	} else {
	    return false;
	}
    }

    public void setCategory(Cat cat) {
	trace.println("CatAttachTreePane:setCategory");
	clear();
	if (cat != null) {
	    addCat(cat);
	}
    }

    public void setCategories(Cat[] cats) {
	trace.println("CatAttachTreePane::setCategories");
	clear();

	for (int i = 0; i < cats.length; i++) {
	    addCat(cats[i]);
	}
    }

    public Cat[] getCategories() {
	Cat[] cats = new Cat[catV.size()];
	catV.copyInto(cats);
	return cats;
    }

    public JComponent getGUI() {
	return this;
    }

    /**
     * Empties both the duplicate list and the tree; reload is needed because removeAllChildren on
     * the node itself fires no model events.
     */
    public void clear() {
	catV.removeAllElements();
	DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
	root.removeAllChildren();
	treeModel.reload();
    }

    /**
     * Call when the pane is discarded so the model no longer holds and notifies it.
     */
    public void cleanup() {
	clear();
	catModel.removeCatAttachmentListener(this);
    }

    /**
     * Null or already listed categories are ignored. The model's product tree for the category is
     * expanded, given SpecAttachNode children and appended as the last root child, then its path
     * is expanded in the view.
     */
    private void addCat(Cat catNode) {
	trace.println("CatAttachTreePane::addCat: " + catNode);

	if (catNode == null)
	    return;
	if (catV.indexOf(catNode) != -1)
	    return;

	AbstractEnovObject prodRoot;

	prodRoot = (Cat) catModel.getProducts(catNode);

	try {
	    catModel.expandChildren(catNode);
	} catch (ENOVGeneralException e) {
	    String msg = e.getMessage();
	    if (msg == null) {
		msg = e.toString();
	    }
	    CommonSupport.sendNonAckMessage(0, msg);
	    return;
	}
	// Adding the SpecAttachNodes before insertNodeInto means they are already in place when the
	// model fires its insert event, so no separate events are needed for them.
	setDefaultChildCount(prodRoot, catNode);
	catV.addElement(catNode);

	MutableTreeNode root = (MutableTreeNode) treeModel.getRoot();

	int childCount = root.getChildCount();

	treeModel.insertNodeInto(prodRoot, root, childCount);

	tree.expandPath(prodRoot.getTreePath());
    }

    /**
     * Depth-first: each child has its own children handled first and then, if it is a Prod, gets a
     * new SpecAttachNode at index 0. A Prod whose first child already is a SpecAttachNode ends the
     * walk of its current sibling level, so later siblings at that level are left as they are.
     */
    private void setDefaultChildCount(MutableTreeNode prodTNode,
	    TreeNode catTNode) {
	int count = prodTNode.getChildCount();
	if (count > 0) {
	    for (int i = 0; i < count; i++) {
		MutableTreeNode specTNode = (MutableTreeNode) prodTNode
			.getChildAt(i);

		setDefaultChildCount(specTNode, catTNode);

		if (specTNode instanceof Prod) {
		    if (specTNode.getChildCount() > 0) {
			if (specTNode.getChildAt(0) instanceof SpecAttachNode) {
			    return;
			}
		    }

		    specTNode.insert(new SpecAttachNode(((Prod) specTNode),
			    catTNode, catModel), 0);
		}
	    }
	}
    }

    public void reloadCatAttachments() {
	treeModel.reload();
    }

    public void vetoableChange(PropertyChangeEvent evt)
	    throws PropertyVetoException {
	if (!"selectevent".equals(evt.getPropertyName()))
	    return;

	if (evt.getSource() instanceof JTree) {
	    JTree tree = (JTree) evt.getSource();

	    TreePath paths[] = tree.getSelectionPaths();
	    reconcilePaths(paths);
	}
    }

    /**
     * found is sized from the root's children before any additions, so categories appended in this
     * pass fall outside it and are never removed. Example: shown A,B,C and selection B and D: D is
     * appended at index 3, found becomes [false,true,false], and indexes 2 then 0 are removed,
     * leaving B, D. Removal runs from the highest index down so lower indexes stay valid.
     */
    private synchronized void reconcilePaths(TreePath paths[]) {
	MutableTreeNode root = (MutableTreeNode) treeModel.getRoot();
	boolean found[] = new boolean[root.getChildCount()];
	Cat catTNode;

	int size = (paths == null) ? 0 : paths.length;
	for (int i = 0; i < size; i++) {
	    catTNode = (Cat) CategoryCATlet.getLastComponent(paths[i],
                         catClass == null? (catClass = classForName("com.lanvebex.enovia.variant.category.object.Cat")): catClass);
	    // A path without a Cat ends the pass: additions already made stay and nothing is removed.
	    if (catTNode == null) {
		// if we don't get a Cat selection single out, we
		// will not display any product objects.
		return;
	    }

	    // search to see if catTNode has been displayed already
	    int index = getIndex(catTNode);
	    if (index == -1) {
		addCat(catTNode);
	    } else if (index < found.length) {
		found[index] = true;
	    }
	}

	for (int i = (found.length - 1); i >= 0; i--) {
	    if (!found[i]) {
		MutableTreeNode child = (MutableTreeNode) root.getChildAt(i);
		catV.removeElement(child);
		root.remove(i);
		treeModel.nodesWereRemoved(root, new int[] { i },
			new Object[] { child });
	    }
	}
    }

    private int getIndex(Cat catTNode) {
	return getIndex((TreeNode) treeModel.getRoot(), catTNode);
    }

    /**
     * Linear scan using the category's equals against each child; -1 for null arguments or no
     * match.
     */
    private int getIndex(TreeNode parent, Cat child) {
	if (parent != null && child != null) {
	    int size = parent.getChildCount();
	    for (int i = 0; i < size; i++) {
		if (child.equals(parent.getChildAt(i)))
		    return i;
	    }
	}
	return -1;
    }

    /**
     * Uses the nearest Cat ancestor of the product and asks the model for that pair; null when
     * there is no Cat ancestor.
     */
    protected CatAttachment getCatAttachment(Prod prodTNode) {
	CatAttachment catAttachment = null;
        Cat catTNode = (Cat) prodTNode.getAncestor(catClass == null? (catClass = classForName("com.lanvebex.enovia.variant.category.object.Cat")): catClass);
	if (catTNode != null) {
	    catAttachment = catModel.getCatAttachment(prodTNode, catTNode);
	} else {
	    System.out.println("ERROR! Failed to get category for product: "
		    + prodTNode);
	}

	return catAttachment;
    }

    /**
     * For a Prod the category is its nearest Cat ancestor; for a Spec the Spec itself is the
     * category and its nearest Prod ancestor the product. Nothing is stored unless both are found;
     * attachObj is passed as its toString, null staying null.
     */
    protected void setCatAttachment(Object node, Object attachObj) {
	trace.println("CatAttachTreePane : setCatAttachment");
	Prod prodTNode = null;
	CatEdObject catTNode = null;
	if (node instanceof Prod) {
	    prodTNode = (Prod) node;
            catTNode = (Cat) prodTNode.getAncestor(catClass == null? (catClass = classForName("com.lanvebex.enovia.variant.category.object.Cat")): catClass);
	} else if (node instanceof Spec) {
	    catTNode = (Spec) node;
	    prodTNode = (Prod) catTNode.getAncestor(prodClass == null? (prodClass = classForName("com.lanvebex.enovia.variant.category.object.Prod")): prodClass);
	}

	if (prodTNode != null && catTNode != null) {
	    String attachStr = (attachObj == null) ? null : attachObj
		    .toString();
	    catModel.setCatAttachmentByName(prodTNode, catTNode, attachStr);
	}
    }

    /**
     * Filled on first use by the ancestor lookups and reused afterwards.
     */
    static Class catClass;
    static Class prodClass;

    /**
     * A missing class is rethrown as the unchecked NoClassDefFoundError, so the lazy field
     * initialisers above need no checked exception handling.
     */
    static Class classForName(String class_name) {
        try {
           return Class.forName(class_name);
        }catch(ClassNotFoundException e) {
	   throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
