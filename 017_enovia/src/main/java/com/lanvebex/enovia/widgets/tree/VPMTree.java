/*
 * A Swing component that shows a TreeModel drawn by a VPMTreeUI, and keeps its own per-path
 * expansion map, selection model and listener lists. Expansion requests (expandPath, collapsePath
 * and the full and all-children variants) update the expandedState Hashtable, which maps TreePath
 * to Boolean, ask TreeWillExpandListeners for vetoes and notify TreeExpansionListeners. isExpanded
 * reads this map by requiring TRUE on a path and on every ancestor. A TreeModelHandler registered
 * on the model prunes the map when the structure changes or nodes are removed, and a
 * TreeSelectionRedirector republishes selection-model events with this tree as the source.
 * Scaling, hit testing and drawing go through the installed UI, which must be a VPMTreeUI because
 * each delegating method casts it.
 */
package com.lanvebex.enovia.widgets.tree;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Insets;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class VPMTree extends JComponent {

    /**
     * Property names equal to the strings that setNodeWidth and setNodeHeight pass to
     * firePropertyChange, so listeners can match on these constants.
     */
    public static final String NODE_WIDTH_PROPERTY = "nodeWidth";
    public static final String NODE_HEIGHT_PROPERTY = "nodeHeight";

    /**
     * Trace channel name; every trace message in this class goes to the Trace instance looked up
     * with it.
     */
    public static final String vpmTreeTrace = "VPMTreeTrace";
    protected Trace vpmTreeTraces = Trace.getInstance(vpmTreeTrace);

    /**
     * Created by setModel for the first non-null model and kept afterwards, so the same handler is
     * moved from model to model.
     */
    protected transient TreeModelListener treeModelListener;

    protected TreeModel treeModel;

    /**
     * Fixed padding of 5 on each side, which getInsets adds to whatever the superclass reports.
     */
    private Insets insets = new Insets(5, 5, 5, 5);

    protected VPMTreeCellRenderer treeCellRenderer;

    /**
     * Maps TreePath to Boolean. A FALSE entry differs from an absent one: the model handler prunes
     * only paths that have an entry, and getExpandedDescendants keeps only TRUE entries. setModel
     * clears it whenever the model is replaced.
     */
    private transient Hashtable expandedState;

    protected TreeSelectionModel selectionModel;
    /**
     * The constructor sets defaults of 30 high and 50 wide; the setters fire property changes and
     * invalidate the layout.
     */
    protected int nodeHeight;
    protected int nodeWidth;

    /**
     * Reported by isRootVisible and fired as a property change; isVisible does not read it.
     */
    protected boolean rootVisible;

    /**
     * Present only while at least one TreeSelectionListener is registered:
     * addTreeSelectionListener creates it, and it is dropped when the last listener is removed.
     */
    protected transient TreeSelectionRedirector selectionRedirector;

    /**
     * When true, expandPath takes the full route through setFullExpandedState instead of
     * setExpandedState.
     */
    protected boolean fullExpandFlag = false;

    /**
     * Set once by the constructor and exposed through getCATlet.
     */
    protected final ICATlet catlet;

    /**
     * Shows the sample hierarchy from getDefaultTreeModel until setModel is called with other
     * data.
     */
    public VPMTree(ICATlet catlet) {

        this(getDefaultTreeModel(), catlet);

    }

    public VPMTree(TreeModel treemodel, ICATlet cat) {

        this.catlet = cat;

        rootVisible = true;

        // Must exist before setModel below, which clears it and may mark the root expanded.
        expandedState = new Hashtable();

        nodeHeight = 30;
        nodeWidth = 50;

        setOpaque(true);
        setDoubleBuffered(false);
        // The renderer and the selection model are both set before updateUI creates the UI.
        setTreeCellRenderer(new DefaultVPMTreeCellRenderer());
        setSelectionModel(new DefaultTreeSelectionModel());

        updateUI();
        // The model is set after the UI exists, so the "model" property change fires with the UI
        // already installed.
        setModel(treemodel);

    }

    @Override
    public Insets getInsets() {

        // Adds the fixed padding on top of the component's own insets; for a border reporting 2 on
        // every side, the result is 7 on every side.
        Insets i = super.getInsets();

        i.top += insets.top;
        i.bottom += insets.bottom;
        i.left += insets.left;
        i.right += insets.right;

        return i;
    }

    /**
     * Like the other UI delegates below, this casts ui and throws ClassCastException if a UI other
     * than a VPMTreeUI is installed.
     */
    public void setScale(double d) {
        ((VPMTreeUI) ui).setScale(d);
    }

    /**
     * Delegates to the UI's closest-path lookup, so the result comes from the UI's layout rather
     * than from a hit test made here.
     */
    public TreePath getPathForLocation(int x, int y) {
        return ((VPMTreeUI) ui).getClosestPathForLocation(this, x, y);
    }

    public ICATlet getCATlet() {

        return catlet;
    }

    public TreePath getPathForNode(TreeNode treenode) {

        TreeModel treemodel = getModel();

        // DefaultTreeModel builds the root-first node array itself; any other model falls back to
        // walking parent links.
        if (treemodel instanceof DefaultTreeModel) {

            TreeNode atreenode[] = ((DefaultTreeModel) treemodel).getPathToRoot(treenode);
            return new TreePath(atreenode);

        } else {

            // Pushes the node and then each ancestor, counting them, so popping yields the root
            // first. For C under B under A, it pushes C, B and A, i becomes 3, and the array is
            // [A, B, C].
            int i = 0;
            Stack stack = new Stack();

            stack.push(treenode);
            i++;

            for (TreeNode treenode1 = treenode.getParent(); treenode1 != null; treenode1 = treenode1.getParent()) {
                stack.push(treenode1);
                i++;
            }

            // The array's runtime type is TreeNode[], so only TreeNode values can be stored in it.
            Object aobj[] = new TreeNode[i];

            for (int j = 0; !stack.empty(); j++) {
                aobj[j] = (TreeNode) stack.pop();
            }

            return new TreePath(aobj);
        }
    }

    public String convertValueToText(Object obj) {

        vpmTreeTraces.println("VPMTree - convertValueToText");

        // Null becomes the empty string; any other value uses its toString.
        if (obj != null) {
            return obj.toString();
        } else {
            return "";
        }
    }

    public void zeroGraph() {
        ((VPMTreeUI) ui).zeroGraph();
    }

    public void test() {
        ((VPMTreeUI) ui).test();
    }

    public void treeDidChange() {

        vpmTreeTraces.println("VPMTree - tree did change");
        // revalidate queues a new layout and repaint queues a redraw, so both size and picture
        // follow the changed tree.
        revalidate();
        repaint();
    }

    public boolean isVisible(TreePath treepath) {
        // A path counts as visible when isExpanded holds for its parent; a one-element path is
        // always visible, and null never is.
        if (treepath != null) {

            TreePath parentPath = treepath.getParentPath();

            if (parentPath != null) {
                return isExpanded(parentPath);
            } else {
                return true;
            }

        } else {
            return false;
        }
    }

    public boolean isRootVisible() {
        return rootVisible;
    }

    public void setRootVisible(boolean flag) {

        boolean flag1 = rootVisible;

        rootVisible = flag;
        firePropertyChange("rootVisible", flag1, rootVisible);
    }

    public void setModel(TreeModel model) {

        TreeModel oldmodel = treeModel;

        // Detaching first stops the old model from notifying this tree after the switch.
        if (treeModel != null && treeModelListener != null) {
            treeModel.removeTreeModelListener(treeModelListener);
        }

        treeModel = model;
        // Expansion state from the previous model is discarded; no paths carry over.
        clearToggledPaths();

        if (treeModel != null) {

            if (treeModelListener == null) {
                treeModelListener = createTreeModelListener();
            }

            if (treeModelListener != null) {
                treeModel.addTreeModelListener(treeModelListener);
            }

            // A root with children starts expanded, so its children show at once; a leaf root gets
            // no entry.
            if (!treeModel.isLeaf(treeModel.getRoot())) {
                expandedState.put(new TreePath(treeModel.getRoot()), Boolean.TRUE);
            }
        }

        firePropertyChange("model", oldmodel, treeModel);
        invalidate();
    }

    public TreeModel getModel() {
        return treeModel;
    }

    protected TreeModelListener createTreeModelListener() {
        return new TreeModelHandler();
    }

    public void setSelectionModel(TreeSelectionModel treeselectionmodel) {

        // Null is replaced by the shared EmptySelectionModel, so selectionModel is non-null once
        // this setter has run.
        if (treeselectionmodel == null) {
            treeselectionmodel = EmptySelectionModel.sharedInstance();
        }

        // The redirector, if present, follows the selection model: it is detached from the old
        // model and attached to the new one.
        if (selectionRedirector != null && selectionModel != null) {
            selectionModel.removeTreeSelectionListener(selectionRedirector);
        }

        selectionModel = treeselectionmodel;

        if (selectionRedirector != null) {
            selectionModel.addTreeSelectionListener(selectionRedirector);
        }
        firePropertyChange("selectionModel", selectionModel, selectionModel);
    }

    public TreeSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public void setTreeCellRenderer(VPMTreeCellRenderer c_renderer) {

        // Fires cellRenderer with the old and new renderer, and invalidates so the layout is
        // recomputed.
        VPMTreeCellRenderer oldrenderer = treeCellRenderer;

        treeCellRenderer = c_renderer;
        firePropertyChange("cellRenderer", oldrenderer, treeCellRenderer);
        invalidate();
    }

    public VPMTreeCellRenderer getTreeCellRenderer() {
        return treeCellRenderer;
    }

    /**
     * Each selection accessor here forwards to the current selection model; with
     * EmptySelectionModel installed, the set, add and remove calls change nothing.
     */
    public void addSelectionPath(TreePath treepath) {

        vpmTreeTraces.println("VPMTree - addSelectionPath");

        getSelectionModel().addSelectionPath(treepath);
    }

    public void setSelectionPath(TreePath treepath) {
        getSelectionModel().setSelectionPath(treepath);
    }

    public void removeSelectionPath(TreePath treepath) {
        getSelectionModel().removeSelectionPath(treepath);
    }

    public boolean isPathSelected(TreePath treepath) {
        return getSelectionModel().isPathSelected(treepath);
    }

    public TreePath[] getSelectionPaths() {
        return getSelectionModel().getSelectionPaths();
    }

    public TreePath getSelectionPath() {
        return getSelectionModel().getSelectionPath();
    }

    public TreePath getLeadSelectionPath() {
        return getSelectionModel().getLeadSelectionPath();
    }

    /**
     * Returns null, not an empty enumeration, when the path itself is not expanded. Otherwise it
     * yields each key at or under the path whose entry is TRUE and whose parent is expanded, in
     * the Hashtable's unspecified order.
     */
    public Enumeration getExpandedDescendants(TreePath treepath) {

        vpmTreeTraces.println("VPMTree - getExpandedDescendants");

        if (!isExpanded(treepath)) {
            return null;
        }

        Enumeration enumeration = expandedState.keys();

        Vector vector = new Vector();

        if (enumeration != null) {

            while (enumeration.hasMoreElements()) {

                TreePath treepath1 = (TreePath) enumeration.nextElement();
                Object obj = expandedState.get(treepath1);

                // isDescendant also accepts the path itself, so the argument path is included when
                // it qualifies.
                if (obj != null && ((Boolean) obj).booleanValue() && treepath.isDescendant(treepath1) && isVisible(treepath1)) {
                    vector.addElement(treepath1);
                }
            }
        }

        return vector.elements();
    }

    public void expandPath(TreePath treepath) {

        vpmTreeTraces.println("In the expandPath");

        // A null path or a null model does nothing; otherwise fullExpandFlag picks which expansion
        // routine runs.
        if (treepath == null) {
            return;
        }

        if (getModel() == null) {
            return;
        }

        if (getFullExpand()) {
            fullExpandPath(treepath);
        } else {
            setExpandedState(treepath, true);
        }
    }

    /**
     * Same null checks as expandPath, then the full route, which marks ancestors and the path
     * expanded without consulting TreeWillExpandListeners.
     */
    public void fullExpandPath(TreePath treepath) {

        if (treepath == null) {
            return;
        }

        vpmTreeTraces.println("In the fullExpandPath");

        if (getModel() == null) {
            return;
        }

        vpmTreeTraces.println("In the fullExpandPath - after getModel");

        setFullExpandedState(treepath, true);

        vpmTreeTraces.println("In the fullExpandPath - after setFullExpandedState");

    }

    /**
     * Stores FALSE for the expanded paths its walk finds and, if it found any, lets the UI
     * collapse its last node. No collapse events fire, and the argument path's own entry is left
     * as it is.
     */
    public void collapseLastNode(TreePath treepath) throws ExpandVetoException {

        if (treepath == null) {
            return;
        }

        // Child paths in the walk below are built from this node's children.
        TreeNode treenode = (TreeNode) treepath.getLastPathComponent();

        // Nothing happens when neither the stored state nor the UI treats the path as expanded.
        if (!isExpanded(treepath) && !getUI().isThisPathExpanded(treepath)) {
            return;
        }

        Stack stack = new Stack();
        Vector vector = new Vector();

        vector.addElement(treepath);

        // Taking from the end of the vector and inserting at the front visits paths in the order
        // they were found.
        while (!vector.isEmpty()) {

            TreePath treepath1 = (TreePath) vector.elementAt(vector.size() - 1);
            vector.removeElementAt(vector.size() - 1);

            for (int i = treenode.getChildCount() - 1; i >= 0; i--) {

                TreePath treepath2 = treepath1.pathByAddingChild(treenode.getChildAt(i));

                if (isExpanded(treepath2)) {

                    vector.insertElementAt(treepath2, 0);
                    stack.push(treepath2);
                }
            }
        }

        // Records whether anything was collected before the stack is emptied.
        boolean flag = false;

        if (!stack.empty()) {
            flag = true;
        }

        while (!stack.empty()) {

            TreePath treepath3 = (TreePath) stack.pop();
            expandedState.put(treepath3, Boolean.FALSE);
        }

        if (flag) {
            getUI().collapseLastNode(treepath);
        }
    }

    public void collapsePath(TreePath treepath) {

        // Null is ignored. Otherwise setExpandedState with false opens the path's unexpanded
        // ancestors first and then collapses the path itself.
        if (treepath == null) {
            return;
        }

        setExpandedState(treepath, false);
    }

    /**
     * Collapses through setFullExpandedState, which fires no collapsed event.
     */
    public void fullCollapsePath(TreePath treepath) {

        if (treepath == null) {
            return;
        }
        setFullExpandedState(treepath, false);
    }

    /**
     * Shared by expand and collapse. Unless the END check below returns or a listener vetoes,
     * unexpanded ancestors are opened top-down first, so even a collapse leaves the path visible.
     */
    protected void setExpandedState(TreePath treepath, boolean flag) {

        vpmTreeTraces.println("In the setExpandedState");

        // A connection whose only child is the END marker node is not expanded
        Object lastPathComp = treepath.getLastPathComponent();

        // This check runs before flag is read, so collapse requests also leave such a connection
        // untouched.
        if (lastPathComp instanceof EnovigatorNode) {

            EnovigatorNode node = (EnovigatorNode) treepath.getLastPathComponent();

            if (node.getChildCount() == 1) {

                if (IIRBrowserModel.isConnection(node)) {

                    Object o = node.getChildAt(0);

                    if (o instanceof EnovigatorNode) {

                        EnovigatorNode child = (EnovigatorNode) node.getChildAt(0);

                        XNode xtmp = child.getXNode();

                        if ((xtmp != null) && "END".equals(xtmp.Type) && "END".equals(xtmp.Name)) {
                            return;
                        }
                    }
                }
            }
        }

        // For an expand, the path itself goes on the stack first. Each unexpanded ancestor is then
        // pushed until an expanded one is met or the root is passed, which leaves the outermost
        // ancestor on top.
        Stack stack = new Stack();

        if (flag) {
            stack.push(treepath);
        }

        String s = treepath.toString();

        vpmTreeTraces.println("The path is : " + s);

        TreePath parentPath = treepath.getParentPath();

        while (parentPath != null) {

            if (isExpanded(parentPath)) {

                vpmTreeTraces.println("The Parent path is already - expanded");
                parentPath = null;
            } else {
                vpmTreeTraces.println("The Parent path is not - expanded");
                stack.push(parentPath);
                parentPath = parentPath.getParentPath();
            }
        }

        // Pops top-down. For /r/a/b with r expanded and a not, the stack holds b and then a, so a
        // opens before b. A veto stops the loop, and ancestors opened so far stay expanded.
        for (int i = stack.size() - 1; i >= 0; i--) {

            TreePath treepath2 = (TreePath) stack.pop();

            // Checked again because opening an ancestor can already make this path count as
            // expanded when its own entry was TRUE.
            if (!isExpanded(treepath2)) {

                try {
                    fireTreeWillExpand(treepath2);
                } catch (ExpandVetoException expandvetoexception) {
                    return;
                }

                expandedState.put(treepath2, Boolean.TRUE);
                fireTreeExpanded(treepath2);
            }
        }

        // A collapse acts only on a path whose own entry is TRUE; with an absent or FALSE entry,
        // nothing fires.
        if (!flag) {
            Object obj = expandedState.get(treepath);

            if (obj != null && ((Boolean) obj).booleanValue()) {

                try {
                    fireTreeWillCollapse(treepath);
                } catch (ExpandVetoException expandvetoexception1) {
                    return;
                }

                expandedState.put(treepath, Boolean.FALSE);
                fireTreeCollapsed(treepath);
            }
        }
    }

    public void setFullExpand(boolean flag) {
        // expandPath reads this on each call; changing it does not alter paths that are already
        // expanded.
        fullExpandFlag = flag;
    }

    public boolean getFullExpand() {
        return fullExpandFlag;
    }

    /**
     * Like setExpandedState, but it stores TRUE for every stacked path without the END check and
     * without asking TreeWillExpandListeners. An expanded event fires only for paths the UI does
     * not already report as expanded.
     */
    public void setFullExpandedState(TreePath treepath, boolean flag) {

        vpmTreeTraces.println("In the setfullExpandState");

        Stack stack = new Stack();

        if (flag) {
            stack.push(treepath);
        }

        TreePath parentPath = treepath.getParentPath();
        TreeNode treenode = (TreeNode) treepath.getLastPathComponent();

        while (parentPath != null) {

            if (isExpanded(parentPath)) {

                vpmTreeTraces.println("Parent path is already expanded");
                parentPath = null;

            } else {

                vpmTreeTraces.println("Parent path is not expanded");
                stack.push(parentPath);

                TreeNode treenode1 = (TreeNode) parentPath.getLastPathComponent();
                parentPath = parentPath.getParentPath();
            }
        }

        for (int i = stack.size() - 1; i >= 0; i--) {

            TreePath treepath3 = (TreePath) stack.pop();

            expandedState.put(treepath3, Boolean.TRUE);
            if (!getUI().isThisPathExpanded(treepath3)) {
                fireTreeExpanded(treepath3);
            }
        }

        // The collapse branch consults treeWillCollapse and stores FALSE, but fires no collapsed
        // event.
        if (!flag) {
            Object obj = expandedState.get(treepath);

            if (obj != null && ((Boolean) obj).booleanValue()) {

                try {
                    fireTreeWillCollapse(treepath);
                } catch (ExpandVetoException expandvetoexception) {
                    return;
                }

                expandedState.put(treepath, Boolean.FALSE);
            }
        }
    }

    /**
     * Walks breadth-first from the given path, following only children that isExpanded already
     * reports as expanded, then stores TRUE for each collected path, the last found first. The
     * given path's own entry is not touched.
     */
    public void expandAllChildren(TreePath treepath) throws ExpandVetoException {

        Stack stack = new Stack();
        Vector vector = new Vector();

        vector.addElement(treepath);

        while (!vector.isEmpty()) {

            TreePath treepath1 = (TreePath) vector.elementAt(vector.size() - 1);
            vector.removeElementAt(vector.size() - 1);

            TreeNode treenode = (TreeNode) treepath1.getLastPathComponent();
            int i = treenode.getChildCount();

            for (int j = 0; j < i; j++) {

                TreePath treepath2 = treepath1.pathByAddingChild(treenode.getChildAt(j));

                if (isExpanded(treepath2)) {

                    vector.insertElementAt(treepath2, 0);
                    stack.push(treepath2);
                }
            }
        }

        while (!stack.empty()) {

            TreePath treepath3 = (TreePath) stack.pop();

            try {
                // Each popped path goes through fireTreeWillCollapse. A veto propagates to the
                // caller, and paths popped before it keep the TRUE they were given.
                fireTreeWillCollapse(treepath3);
            } catch (ExpandVetoException expandvetoexception) {
                throw expandvetoexception;
            }

            expandedState.put(treepath3, Boolean.TRUE);
        }
    }

    /**
     * Collapses the given path and every descendant reachable through expanded children, innermost
     * first, firing will-collapse and collapsed events for each one.
     */
    public void collapseAllChildren(TreePath treepath) throws ExpandVetoException {

        if (!isExpanded(treepath) && !getUI().isThisPathExpanded(treepath)) {
            return;
        }

        Stack stack = new Stack();
        Vector vector = new Vector();

        vector.addElement(treepath);
        // Pushed first so that it is popped last: descendants collapse before the path itself.
        stack.push(treepath);

        // Collection finishes before any entry changes; storing FALSE on a parent earlier would
        // make isExpanded hide its children from the walk.
        while (!vector.isEmpty()) {

            TreePath treepath1 = (TreePath) vector.elementAt(vector.size() - 1);
            vector.removeElementAt(vector.size() - 1);

            TreeNode treenode = (TreeNode) treepath1.getLastPathComponent();

            for (int i = treenode.getChildCount() - 1; i >= 0; i--) {

                TreePath treepath2 = treepath1.pathByAddingChild(treenode.getChildAt(i));

                if (isExpanded(treepath2)) {

                    vector.insertElementAt(treepath2, 0);
                    stack.push(treepath2);
                }
            }
        }

        while (!stack.empty()) {

            TreePath treepath3 = (TreePath) stack.pop();

            try {
                // A veto aborts the rest. Paths already popped stay collapsed, while the vetoed
                // path and those still on the stack keep their state.
                fireTreeWillCollapse(treepath3);
            } catch (ExpandVetoException expandvetoexception) {
                throw expandvetoexception;
            }
            expandedState.put(treepath3, Boolean.FALSE);
            fireTreeCollapsed(treepath3);
        }
    }

    /**
     * True only when the path and every ancestor have a TRUE entry. With root TRUE, /r/a FALSE and
     * /r/a/b TRUE, isExpanded(/r/a/b) is false because the recursion reaches /r/a.
     */
    public boolean isExpanded(TreePath treepath) {

        if (treepath == null) {
            return false;
        }

        Object obj = expandedState.get(treepath);

        if (obj == null) {
            return false;
        }

        if (!((Boolean) obj).booleanValue()) {
            return false;
        }

        TreePath parentPath = treepath.getParentPath();

        if (parentPath != null) {
            return isExpanded(parentPath);
        } else {
            return true;
        }
    }

    protected void clearToggledPaths() {
        // Removes every entry, whether expanded or not.
        expandedState.clear();
    }

    /**
     * Returns every key equal to or under the path, whatever its Boolean value, or null for a null
     * path. The keys are copied into a Vector, so callers remove them only after the key
     * enumeration has finished.
     */
    protected Enumeration getDescendantToggledPaths(TreePath treepath) {

        vpmTreeTraces.println("VPMTree - getDescendantToggledPaths");

        if (treepath == null) {
            return null;
        }

        Vector vector = new Vector();
        Enumeration enumeration = expandedState.keys();

        while (enumeration.hasMoreElements()) {

            TreePath treepath1 = (TreePath) enumeration.nextElement();

            if (treepath.isDescendant(treepath1)) {
                vector.addElement(treepath1);
            }
        }

        return vector.elements();
    }

    /**
     * For each path given, removes its own entry and every entry beneath it.
     */
    protected void removeDescendantToggledPaths(Enumeration enumeration) {

        if (enumeration != null) {
            while (enumeration.hasMoreElements()) {

                Enumeration enumeration1 = getDescendantToggledPaths((TreePath) enumeration.nextElement());

                if (enumeration1 != null) {
                    while (enumeration1.hasMoreElements()) {
                        expandedState.remove(enumeration1.nextElement());
                    }
                }
            }
        }
    }

    public int getNodeHeight() {
        return nodeHeight;
    }

    /**
     * Fires nodeHeight, matching NODE_HEIGHT_PROPERTY, with the old and new values, then
     * invalidates the layout.
     */
    public void setNodeHeight(int i) {

        int j = nodeHeight;

        nodeHeight = i;
        firePropertyChange("nodeHeight", j, nodeHeight);
        invalidate();
    }

    public int getNodeWidth() {
        return nodeWidth;
    }

    /**
     * Fires nodeWidth, matching NODE_WIDTH_PROPERTY, with the old and new values, then invalidates
     * the layout.
     */
    public void setNodeWidth(int i) {

        int j = nodeWidth;

        nodeWidth = i;
        firePropertyChange("nodeWidth", j, nodeWidth);
        invalidate();
    }

    /**
     * Class objects for the three listener types. class$ resolves each one on first use, and the
     * listener methods reuse the cached value after that.
     */
    static Class class$javax$swing$event$TreeWillExpandListener;

    static Class class$javax$swing$event$TreeExpansionListener;

    static Class class$javax$swing$event$TreeSelectionListener;

    /**
     * Will-expand listeners are stored in listenerList under the TreeWillExpandListener class,
     * which the fire methods match by identity.
     */
    public void addTreeWillExpandListener(TreeWillExpandListener listener) {

        listenerList.add(class$javax$swing$event$TreeWillExpandListener == null ? (class$javax$swing$event$TreeWillExpandListener = class$("javax.swing.event.TreeWillExpandListener")) : class$javax$swing$event$TreeWillExpandListener, listener);
    }

    public void removeTreeWillExpandListener(TreeWillExpandListener listener) {
        listenerList.remove(class$javax$swing$event$TreeWillExpandListener == null ? (class$javax$swing$event$TreeWillExpandListener = class$("javax.swing.event.TreeWillExpandListener")) : class$javax$swing$event$TreeWillExpandListener, listener);
    }

    /**
     * Walks the listenerList pairs from the end, so the most recently added listener hears first.
     * The event is created once, at the first match, and shared. A listener's ExpandVetoException
     * leaves the method at once, and the remaining listeners are not called.
     */
    public void fireTreeWillExpand(TreePath treepath) throws ExpandVetoException {
        vpmTreeTraces.println("In the fireTreeWillExpand");

        Object[] obj = listenerList.getListenerList();
        TreeExpansionEvent event = null;

        for (int i = obj.length - 2; i >= 0; i -= 2) {

            if (obj[i] == (class$javax$swing$event$TreeWillExpandListener == null ? (class$javax$swing$event$TreeWillExpandListener = class$("javax.swing.event.TreeWillExpandListener")) : class$javax$swing$event$TreeWillExpandListener)) {

                if (event == null) {
                    event = new TreeExpansionEvent(this, treepath);
                }

                ((TreeWillExpandListener) obj[i + 1]).treeWillExpand(event);
            }
        }
    }

    /**
     * Same walk as fireTreeWillExpand, but it calls treeWillCollapse; the same
     * TreeWillExpandListener registrations receive both.
     */
    public void fireTreeWillCollapse(TreePath treepath) throws ExpandVetoException {

        Object[] obj = listenerList.getListenerList();
        TreeExpansionEvent event = null;

        for (int i = obj.length - 2; i >= 0; i -= 2) {

            if (obj[i] == (class$javax$swing$event$TreeWillExpandListener == null ? (class$javax$swing$event$TreeWillExpandListener = class$("javax.swing.event.TreeWillExpandListener")) : class$javax$swing$event$TreeWillExpandListener)) {

                if (event == null) {
                    event = new TreeExpansionEvent(this, treepath);
                }

                ((TreeWillExpandListener) obj[i + 1]).treeWillCollapse(event);
            }
        }
    }

    public void addTreeExpansionListener(TreeExpansionListener listener) {
        listenerList.add(class$javax$swing$event$TreeExpansionListener == null ? (class$javax$swing$event$TreeExpansionListener = class$("javax.swing.event.TreeExpansionListener")) : class$javax$swing$event$TreeExpansionListener, listener);
    }

    public void removeTreeExpansionListener(TreeExpansionListener listener) {
        listenerList.remove(class$javax$swing$event$TreeExpansionListener == null ? (class$javax$swing$event$TreeExpansionListener = class$("javax.swing.event.TreeExpansionListener")) : class$javax$swing$event$TreeExpansionListener, listener);
    }

    /**
     * Notifies TreeExpansionListeners, last added first, with one shared event; unlike the
     * will-methods, it cannot be vetoed.
     */
    public void fireTreeExpanded(TreePath treepath) {

        Object[] obj = listenerList.getListenerList();
        TreeExpansionEvent event = null;

        for (int i = obj.length - 2; i >= 0; i -= 2) {

            if (obj[i] == (class$javax$swing$event$TreeExpansionListener == null ? (class$javax$swing$event$TreeExpansionListener = class$("javax.swing.event.TreeExpansionListener")) : class$javax$swing$event$TreeExpansionListener)) {

                if (event == null) {
                    event = new TreeExpansionEvent(this, treepath);
                }

                ((TreeExpansionListener) obj[i + 1]).treeExpanded(event);
            }
        }
    }

    /**
     * Mirror of fireTreeExpanded that calls treeCollapsed.
     */
    public void fireTreeCollapsed(TreePath treepath) {

        Object[] obj = listenerList.getListenerList();
        TreeExpansionEvent treeexpansionevent = null;

        for (int i = obj.length - 2; i >= 0; i -= 2) {

            if (obj[i] == (class$javax$swing$event$TreeExpansionListener == null ? (class$javax$swing$event$TreeExpansionListener = class$("javax.swing.event.TreeExpansionListener")) : class$javax$swing$event$TreeExpansionListener)) {

                if (treeexpansionevent == null) {
                    treeexpansionevent = new TreeExpansionEvent(this, treepath);
                }

                ((TreeExpansionListener) obj[i + 1]).treeCollapsed(treeexpansionevent);
            }
        }
    }

    /**
     * The redirector is created and attached when the first selection listener arrives, so
     * selection events reach this tree's listeners only while someone is listening.
     */
    public void addTreeSelectionListener(TreeSelectionListener listener) {

        listenerList.add(class$javax$swing$event$TreeSelectionListener == null ? (class$javax$swing$event$TreeSelectionListener = class$("javax.swing.event.TreeSelectionListener")) : class$javax$swing$event$TreeSelectionListener, listener);

        if (listenerList.getListenerCount(class$javax$swing$event$TreeSelectionListener == null ? (class$javax$swing$event$TreeSelectionListener = class$("javax.swing.event.TreeSelectionListener")) : class$javax$swing$event$TreeSelectionListener) != 0 && selectionRedirector == null) {

            selectionRedirector = new TreeSelectionRedirector();
            selectionModel.addTreeSelectionListener(selectionRedirector);
        }
    }

    public void removeTreeSelectionListener(TreeSelectionListener listener) {

        listenerList.remove(class$javax$swing$event$TreeSelectionListener == null ? (class$javax$swing$event$TreeSelectionListener = class$("javax.swing.event.TreeSelectionListener")) : class$javax$swing$event$TreeSelectionListener, listener);

        if (listenerList.getListenerCount(class$javax$swing$event$TreeSelectionListener == null ? (class$javax$swing$event$TreeSelectionListener = class$("javax.swing.event.TreeSelectionListener")) : class$javax$swing$event$TreeSelectionListener) == 0 && selectionRedirector != null) {

            // Detaches once the last listener goes. setSelectionModel moves the redirector to a
            // new model, so it is removed from the current model.
            selectionModel.removeTreeSelectionListener(selectionRedirector);
            selectionRedirector = null;
        }
    }

    /**
     * The redirector calls this with an event already re-sourced to this tree; selection listeners
     * are notified last added first.
     */
    protected void fireValueChanged(TreeSelectionEvent treeselectionevent) {

        vpmTreeTraces.println("VPMTree - fireValueChanged");

        Object obj[] = listenerList.getListenerList();

        for (int i = obj.length - 2; i >= 0; i -= 2) {
            if (obj[i] == (class$javax$swing$event$TreeSelectionListener == null ? (class$javax$swing$event$TreeSelectionListener = class$("javax.swing.event.TreeSelectionListener")) : class$javax$swing$event$TreeSelectionListener)) {
                ((TreeSelectionListener) obj[i + 1]).valueChanged(treeselectionevent);
            }
        }

    }

    public void updateUI() {

        // Creates a fresh VPMTreeUI for this tree on every call and installs it through setUI.
        vpmTreeTraces.println("VPMTree - updateUI");

        setUI((VPMTreeUI) VPMTreeUI.createUI(this));
        invalidate();
    }

    /**
     * Same as expandPath, including its null checks and the fullExpandFlag choice.
     */
    public void updateExpTree(TreePath trpath) {
        expandPath(trpath);
    }

    public VPMTreeUI getUI() {
        return (VPMTreeUI) ui;
    }

    public void setUI(VPMTreeUI vpmtreeui) {

        vpmTreeTraces.println("VPMTree - setUI");

        // Installing the same instance again is skipped; a different one goes through
        // JComponent.setUI followed by a repaint.
        if ((VPMTreeUI) ui != vpmtreeui) {
            super.setUI(vpmtreeui);
            repaint();
        }
    }

    /**
     * Builds a fixed sample hierarchy under a root named VPMTree; the root has children, so
     * setModel stores it as expanded.
     */
    protected static TreeModel getDefaultTreeModel() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("VPMTree");
        DefaultMutableTreeNode colors = new DefaultMutableTreeNode("colors");
        root.add(colors);
        colors.add(new DefaultMutableTreeNode("blue"));
        colors.add(new DefaultMutableTreeNode("violet"));
        colors.add(new DefaultMutableTreeNode("red"));
        colors.add(new DefaultMutableTreeNode("yellow"));
        DefaultMutableTreeNode moreColors = new DefaultMutableTreeNode("more colors");
        colors.add(moreColors);
        moreColors.add(new DefaultMutableTreeNode("blue"));
        moreColors.add(new DefaultMutableTreeNode("violet"));
        moreColors.add(new DefaultMutableTreeNode("red"));
        moreColors.add(new DefaultMutableTreeNode("yellow"));

        DefaultMutableTreeNode sports = new DefaultMutableTreeNode("sports");
        root.add(sports);
        DefaultMutableTreeNode fff = new DefaultMutableTreeNode("FFF");
        fff.add(new DefaultMutableTreeNode("basketball"));
        fff.add(new DefaultMutableTreeNode("soccer"));
        fff.add(new DefaultMutableTreeNode("football"));
        fff.add(new DefaultMutableTreeNode("hockey"));
        sports.add(fff);
        sports.add(new DefaultMutableTreeNode("basketball"));
        sports.add(new DefaultMutableTreeNode("soccer"));
        sports.add(new DefaultMutableTreeNode("football"));
        sports.add(new DefaultMutableTreeNode("hockey"));
        DefaultMutableTreeNode food = new DefaultMutableTreeNode("food");
        root.add(food);
        food.add(new DefaultMutableTreeNode("hot dogs"));
        food.add(new DefaultMutableTreeNode("pizza"));
        food.add(new DefaultMutableTreeNode("ravioli"));
        food.add(new DefaultMutableTreeNode("bananas"));
        food.add(new DefaultMutableTreeNode("bananas"));
        food.add(new DefaultMutableTreeNode("bananas"));
        DefaultMutableTreeNode moreFood = new DefaultMutableTreeNode("more food");
        food.add(moreFood);
        moreFood.add(new DefaultMutableTreeNode("hot dogs"));
        moreFood.add(new DefaultMutableTreeNode("pizza"));
        moreFood.add(new DefaultMutableTreeNode("ravioli"));
        moreFood.add(new DefaultMutableTreeNode("bananas"));
        return (new DefaultTreeModel(root));
    }

    /**
     * Resolves a class by name, turning a missing class into NoClassDefFoundError, which callers
     * are not forced to catch.
     */
    static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Registered on the selection model by this tree. Each event is cloned with this tree as its
     * source and passed to fireValueChanged, so listeners see the tree rather than the model.
     */
    protected class TreeSelectionRedirector implements Serializable, TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent treeselectionevent) {
            TreeSelectionEvent redirectedEvent = (TreeSelectionEvent) treeselectionevent.cloneWithSource(VPMTree.this);
            VPMTree.this.fireValueChanged(redirectedEvent);
        }
    }

    /**
     * Selection model used when setSelectionModel receives null. Its array set, add and remove
     * methods do nothing, and DefaultTreeSelectionModel routes its single-path variants through
     * them, so the selection stays empty.
     */
    protected static class EmptySelectionModel extends DefaultTreeSelectionModel {

        /**
         * One shared instance: every tree given a null selection model uses this same object.
         */
        protected static final EmptySelectionModel sharedInstance = new EmptySelectionModel();

        public static EmptySelectionModel sharedInstance() {
            return sharedInstance;
        }

        public void setSelectionPaths(TreePath atreepath[]) {
        }

        public void addSelectionPaths(TreePath atreepath[]) {
        }

        public void removeSelectionPaths(TreePath atreepath[]) {
        }
    }

    /**
     * setModel registers this on the current model. Only structure changes and removals update
     * expandedState; changed and inserted nodes leave it alone.
     */
    protected class TreeModelHandler implements TreeModelListener {

        public void treeNodesChanged(TreeModelEvent treemodelevent) {
        }

        public void treeNodesInserted(TreeModelEvent treemodelevent) {
        }

        public void treeStructureChanged(TreeModelEvent treemodelevent) {

            if (treemodelevent == null) {
                return;
            }

            TreePath treepath = treemodelevent.getTreePath();

            if (treepath == null) {
                return;
            }

            // A one-element path is the root: all state is dropped, and the root is marked
            // expanded again if it still has children.
            if (treepath.getPathCount() == 1) {

                clearToggledPaths();

                if (!treeModel.isLeaf(treeModel.getRoot())) {
                    expandedState.put(treepath, Boolean.TRUE);
                }

            } else if (expandedState.get(treepath) != null) {

                // Handles only paths that already hold an entry. The old expansion is read before
                // the entries for the path and its descendants are removed. An expanded path stays
                // expanded if it is still not a leaf; otherwise collapsePath runs. Descendant
                // states are not restored.
                Vector vector = new Vector(1);
                boolean flag = isExpanded(treepath);

                vector.addElement(treepath);
                removeDescendantToggledPaths(vector.elements());

                if (flag) {

                    TreeModel treemodel = VPMTree.this.getModel();

                    if (treemodel != null && !treemodel.isLeaf(treepath.getLastPathComponent())) {
                        expandedState.put(treepath, Boolean.TRUE);
                    } else {
                        collapsePath(treepath);
                    }
                }
            }
        }

        /**
         * Drops the entries for removed children and for everything under them; a null event or a
         * null children array does nothing.
         */
        public void treeNodesRemoved(TreeModelEvent treemodelevent) {

            if (treemodelevent == null) {
                return;
            }

            TreePath treepath = treemodelevent.getTreePath();
            Object aobj[] = treemodelevent.getChildren();

            if (aobj == null) {
                return;
            }

            Vector vector = new Vector(Math.max(1, aobj.length));

            for (int i = aobj.length - 1; i >= 0; i--) {

                // Rebuilds each removed child's path under the event's parent path; only paths
                // that have an entry are pruned.
                TreePath treepath1 = treepath.pathByAddingChild(aobj[i]);

                if (expandedState.get(treepath1) != null) {
                    vector.addElement(treepath1);
                }
            }

            if (vector.size() > 0) {
                removeDescendantToggledPaths(vector.elements());
            }

            // If the parent has become a leaf, or there is no model, the parent's own entry is
            // removed too.
            TreeModel treemodel = VPMTree.this.getModel();

            if (treemodel == null || treemodel.isLeaf(treepath.getLastPathComponent())) {
                expandedState.remove(treepath);
            }
        }
    }
}
