/*
 * Shows a tree of the products attached to one rule above an effectivity panel in a vertical split
 * pane, and lets the user open an applicability editor for a selected product. display builds the
 * tree from a clone of the rule's XNode under a hidden root. Attached children load lazily when a
 * node is about to expand: a HolderNode placeholder marks a rule not yet loaded, and
 * isChildrenTreePresent marks products already loaded. Expanding a node also expands its product
 * root class children. Selection updates selProd and the panel, and the popup action uses
 * ruleSource and selProd to open EditApplicability, whose ShowEffectivityInfo events refresh the
 * panel.
 */
package com.lanvebex.enovia.variant.rules.view;

import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.base.object.HolderNode;
import com.lanvebex.enovia.variant.base.swing.EnovJTree;
import com.lanvebex.enovia.variant.base.view.EditApplicability;
import com.lanvebex.enovia.variant.base.view.VarEffectivityPanel;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesException;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.object.RulesFactory;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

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
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class RuleAttachView implements TreeWillExpandListener, TreeExpansionListener, TreeSelectionListener, PropertyChangeListener
{

    private RulesModel rulesModel;
    private EnovJTree tree;
    /**
     * The rule last passed to display; it is the source for loading attachments and for
     * applicability, and display compares it by identity to skip a redisplay.
     */
    private Rule ruleSource;
    private JSplitPane sPane;
    private VarEffectivityPanel effPanel;
    private MouseListener mouseListener;
    private EditApplicability editAppli;
    private ConfigModel cfgModel;
    /**
     * The last productClass selected in the tree; selecting a rule or clearing the selection
     * leaves it unchanged, and the edit action uses it.
     */
    private productClass selProd;

    public RuleAttachView(RulesModel rulesModel) {
        this.rulesModel = rulesModel;
        cfgModel = new ConfigModel();

        tree = new EnovJTree();
        tree.setShowsRootHandles(true);
        tree.setRootVisible(false);
        tree.addTreeWillExpandListener(this);
        tree.addTreeExpansionListener(this);
        tree.setCellRenderer(new AttachTreeCellRenderer());
        tree.addTreeSelectionListener(this);
        // With single selection, getSelectionPaths yields at most one path, so the selection
        // methods below start from at most one directly selected product.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        JScrollPane ruleAttachPane = new JScrollPane(tree);
        effPanel = new VarEffectivityPanel();
        sPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, ruleAttachPane, effPanel);
        sPane.setDividerLocation(150);
        
        // Installs the right-click menu listener.
        setEditingEnabled(true);
    }

    public JComponent getGUI() {
        return sPane;
    }

    public void display(Rule rule) {
        if (ruleSource == rule) {
            return;
        }
        ruleSource = rule;

        Rule root = null;
        // The tree's rule is built from a clone of the given rule's XNode, not from the given rule
        // object itself.
        XNode originalXNode = (XNode)rule.getXNode().clone();
        try {
            root = RulesFactory.create(originalXNode);
        }
        catch (RulesException e) {
            ((ENOVGeneralException)e).printStackTrace();
            return;
        }

        // add a dummy holder node as child to indicate attached children exists.
        if (root.getChildCount() == 0) {
            // Covers a rule whose node reports no children, which RulesFactory leaves empty; with
            // one placeholder either way, the root always shows an expand handle and loads on its
            // first expansion.
            root.add(new HolderNode());
        }

        // The hidden root holds the rule as its only child, which getRuleRoot relies on by taking
        // child 0.
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("");
        rootNode.add(root);

        ((DefaultTreeModel) tree.getModel()).setRoot(rootNode);
    }

    private Rule getRuleRoot() {
        return (Rule)(((DefaultMutableTreeNode)tree.getModel().getRoot()).getChildAt(0));
    }

    public void expandRoot() {
        AbstractEnovObject root = getRuleRoot();
        if (root == null) {
            return;
        }
        TreePath path = root.getTreePath();
        tree.expandPath(path);
    }

    /**
     * Before the rule is first expanded the count includes its placeholder, so it reads 1 with no
     * attachments loaded.
     */
    public int getCount() {
        DefaultMutableTreeNode root = getRuleRoot();
        if (root == null) {
            return 0;
        }
        return root.getChildCount();
    }

    public productClass[] getSelectedProducts() {
        TreePath[] tpaths = tree.getSelectionPaths();
        if (tpaths == null) {
            tpaths = new TreePath[0];
        }
        Vector productVec = new Vector(tpaths.length);
        for (int i = 0;  i < tpaths.length;  i++) {
            Object obj = tpaths[i].getLastPathComponent();
            if (obj instanceof productClass) {
                productVec.addElement(obj);
            }
        }
        productClass products[] = new productClass[productVec.size()];
        productVec.copyInto(products);
        return products;
    }

    /**
     * Returns each selected product followed by all its product descendants, depth first, loading
     * any branch not yet loaded; for example a selected product with two child products, each
     * having one child product, gives five entries.
     */
    public productClass[] getCompletedSelections() {
        TreePath[] tpaths = tree.getSelectionPaths();
        if (tpaths == null) {
            tpaths = new TreePath[0];
        }
        Vector productVec = new Vector(tpaths.length * 3);
        for (int i = 0;  i < tpaths.length;  i++) {
            Object obj = tpaths[i].getLastPathComponent();
            if (obj instanceof productClass) {
                addProduct(productVec, (productClass)obj);
            }
        }
        productClass products[] = new productClass[productVec.size()];
        productVec.copyInto(products);
        return products;
    }

    private void addProduct(Vector v, productClass prc) {
        // Loading and marking first makes the children enumerated below complete, and expandPRCs
        // then opens any product root class among them.
        if (!prc.isChildrenTreePresent) {
            loadChildren(prc, prc.getXNode());
            prc.isChildrenTreePresent = true;
            expandPRCs(prc);
        }
        v.addElement(prc);

        // do selection on children as well
        Object obj = null;
        for (Enumeration en = prc.children();  en.hasMoreElements();) {
            obj = en.nextElement();
            if (obj instanceof productClass) {
                addProduct(v, (productClass)obj);
            }
        }
    }

    public TreePath getLeadSelectionPath() {
        return tree.getLeadSelectionPath();
    }

    public void addTreeSelectionListener(TreeSelectionListener tsl) {
        tree.addTreeSelectionListener(tsl);
    }

    public void removeTreeSelectionListener(TreeSelectionListener tsl) {
        tree.removeTreeSelectionListener(tsl);
    }

    protected void loadChildren(DefaultMutableTreeNode parent, XNode xnode) {
        try {
            // Fills the parent with attachments of ruleSource. A null xnode is passed when the
            // parent is the rule itself. A failure is printed, and a rule gets its placeholder
            // back so it can be expanded again to retry.
            rulesModel.getAttachedChildren(parent, ruleSource, xnode);
        }
        catch(Exception ex) {
            ex.printStackTrace();
            if (parent instanceof Rule) {
                parent.removeAllChildren();
                parent.add(new HolderNode());
            }
        }
    }

    /**
     *  Expand the product root class nodes among the direct children of the parent.
     */
    private void expandPRCs(DefaultMutableTreeNode parent) {
        // Assumes every child of parent is a productClass; any other child fails the cast.
        int count = parent.getChildCount();
        for (int i = 0;  i < count;  i++) {
            productClass child = (productClass)parent.getChildAt(i);
            Node node = ((VpmCorbaNode)child).getNode();
            if (node != null  &&  node.Type != null  &&  node.Type.equals("ENOVIA_VPMProductRootClass")) {
                // Setting the flag before expandPath keeps treeWillExpand from calling
                // loadChildren for that child, and the resulting treeExpanded event repeats this
                // step one level down.
                child.isChildrenTreePresent = true;
                TreePath path = ((VpmNode)child).getTreePath();
                tree.expandPath(path);
            }
        }
    }

    /**
     * Detaches the two expansion listeners registered in the constructor.
     */
    public void cleanup() {
        if (tree != null) {
            tree.removeTreeWillExpandListener(this);
            tree.removeTreeExpansionListener(this);
        }
    }

    /**
     * TreeWillExpandListener interface
     */
    public void treeWillCollapse(TreeExpansionEvent e) {
    }

    public void treeWillExpand(TreeExpansionEvent e) {
        Object obj = e.getPath().getLastPathComponent();
        if (obj instanceof Rule) {
            Rule rule = (Rule)obj;
            // Loads only when the sole child is the placeholder, so a rule is fetched on its first
            // expansion and later expansions keep what is already there.
            if (rule.getChildCount() != 1) {
                return;
            }
            if (!(rule.getChildAt(0) instanceof HolderNode)) {
                return;
            }
            rule.removeAllChildren();
            loadChildren(rule, null);
        }
        else if (obj instanceof productClass) {
            productClass prc = (productClass)obj;
            // The flag is set after loadChildren returns, so this listener loads each product at
            // most once.
            if (!prc.isChildrenTreePresent) {
                loadChildren(prc, prc.getXNode());
                prc.isChildrenTreePresent = true;
            }
        }
    }

    /**
     * TreeExpansionListener interface
     */
    public void treeCollapsed(TreeExpansionEvent e) {
    }

    public void treeExpanded(TreeExpansionEvent e) {
        TreePath path = e.getPath();
        if (path == null) {
            return;
        }
        Object obj = path.getLastPathComponent();
        if (!(obj instanceof DefaultMutableTreeNode)) {
            return;
        }
        // Runs after every expansion, so product root class children open automatically.
        expandPRCs((DefaultMutableTreeNode)obj);
    }

    /**
     * TreeSelectionListener interface
     */
    public void valueChanged(TreeSelectionEvent e){

        TreePath selPath = null;
        Object selObj = null;
        TreePath desPath = null;
        Object desObj = null;

        selPath = e.getNewLeadSelectionPath();
        selObj = (selPath == null)? null : selPath.getLastPathComponent();
        desPath = e.getOldLeadSelectionPath();
        desObj =  (desPath == null)? null : desPath.getLastPathComponent();

        if (desObj == selObj) {
            desObj = null;
        }

        // Only a product changes state: a product root class shows the rule's applicability for
        // it, a product class clears the panel, and selProd is set in both cases.
        if (selObj instanceof productClass) {
            selProd = (productClass)selObj;

            if (((VpmCorbaNode)selProd).getNode().Type.equals("ENOVIA_VPMProductRootClass")) {
                effPanel.getVarApplicability(selProd, ruleSource);
            }
            else if (selProd.getXNode().Type.equals("ENOVIA_VPMProductClass")) {
                effPanel.clearView();
            }
        }
    }

    /**
     * Each true call creates and adds a new menu listener, and false removes the most recent one.
     */
    public void setEditingEnabled(boolean editingEnabled) {
        if (editingEnabled) {
            mouseListener = new AttachObjectsTreePaneListener(this);
            tree.addMouseListener(mouseListener);
        }
        else {
            if (mouseListener != null) {
                tree.removeMouseListener(mouseListener);
            }
        }
    }

    public void propertyChange(PropertyChangeEvent ev) {
        // Refreshes the applicability for the lead-selected product, for any productClass, whereas
        // valueChanged shows it only for product root classes.
        if(ev.getPropertyName().equals("ShowEffectivityInfo")) {
            TreePath  selPath = getLeadSelectionPath();
            if (selPath != null) {
                Object selObj =  selPath.getLastPathComponent();
                if(selObj instanceof productClass) {
                    effPanel.getVarApplicability((productClass) selObj, ruleSource);
                }
            }
        }
    }

    /**
     * Being static, it holds its view explicitly and needs ruleAttachView.new to create the action
     * listener, which requires an enclosing view.
     */
    public static class AttachObjectsTreePaneListener extends MouseAdapter {
        private JPopupMenu popup;
        private JMenuItem editA;

        private final RuleAttachView ruleAttachView;

        public AttachObjectsTreePaneListener(RuleAttachView _ruleAttachView) {
            ruleAttachView = _ruleAttachView;
            popup = new JPopupMenu();
            String str = RulesCATlet.getString("EditApplicability"); //$NON-NLS-1$
            editA = new JMenuItem(str);
            editA.addActionListener(ruleAttachView.new EditAppliPaneActionListener());
            popup.add(editA);
        }

        public void mousePressed(MouseEvent event) {
            if (event.isPopupTrigger() || SwingUtilities.isRightMouseButton(event)) {
                showPopup(event);
            }
        }

        public void showPopup(MouseEvent event) {
            int x = event.getX();
            int y = event.getY();
            // getRowForLocation gives -1 when the click is not on a row, so no menu appears on
            // empty space.
            int row = ruleAttachView.tree.getRowForLocation(x, y);
            if (row < 0) {
                return;
            }

            TreePath path = ruleAttachView.tree.getPathForRow(row);
            if (path == null) {
                return;
            }
            // Selecting the clicked row fires valueChanged, which updates selProd before the menu
            // action can use it; in single selection mode this replaces the previous selection.
            if (!(ruleAttachView.tree.isRowSelected(row))) {
                ruleAttachView.tree.addSelectionRow(row);
            }

            Object obj = path.getLastPathComponent();
            if(obj != null ) {
                // Rule rows get no menu, so only attached objects can have their applicability
                // edited.
                if(obj instanceof Rule){
                    return;
                }
            }
            popup.show(ruleAttachView.tree, x, y);
            popup.repaint();
        }

    }

    protected class EditAppliPaneActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            mayShowEditPane();
        }

        private void mayShowEditPane() {
            // Nothing opens until a rule is displayed and a product has been selected.
            if (ruleSource == null || selProd == null) {
                return;
            }

            showEditPane();
        }

        private void showEditPane() {
            // A new editor is created on every action, with this view's split pane as parent and
            // the selected product's XNode; registering this view lets its ShowEffectivityInfo
            // events refresh the panel.
            editAppli = new EditApplicability( getGUI(), cfgModel, ruleSource, selProd.getXNode());
            editAppli.addPropertyChangeListener(RuleAttachView.this);
        }

    } //End EditAppliPaneActionListener

}
