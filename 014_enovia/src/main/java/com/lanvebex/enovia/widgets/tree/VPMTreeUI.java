package com.lanvebex.enovia.widgets.tree;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.CellRendererPane;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Basic UI for a VPMTree. This will attempt to install the UI for a VPMTree
 * into a VPMTree based upon values in the current Look and Feel. This
 * component does not support editing.
 */
public class VPMTreeUI extends ComponentUI {

    private static final Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);

    // Traces
    public static final String vpmTreeUITrace = "VPMTreeUITrace";
    protected Trace vpmTreeUITraces = Trace.getInstance(vpmTreeUITrace);

    // The color used to draw the connecting lines.
    private Color hashColor;

    // Cached instance of TreeState.
    protected TreeLayoutCache treeState;

    // The tree that this UI represents.
    protected VPMTree tree;

    // Tree model being represented.
    protected TreeModel treeModel;

    /**
     * TreeModelListener, created in installUI, returned from
     * createTreeModelListener and removed from the TreeModel in
     * uninstallUI.
     */
    private TreeModelListener treeModelListener;

    /**
     * TreeSelectionListener, added to the treeSelectionModel when there is
     * one and messaged with valueChanged.
     */
    private TreeSelectionListener treeSelectionListener;

    // Model for the selections.
    protected TreeSelectionModel treeSelectionModel;

    private PropertyChangeListener selectionModelPropertyChangeListener;

    // Cached per instance height and width.
    protected TreeLayoutCache.NodeDimensions nodeDimensions;

    /**
     * Whether or not the cell renderer was created by this UI.
     */
    protected boolean createdRenderer;

    /** Renders nodes. */
    protected transient VPMTreeCellRenderer currentCellRenderer;

    /** Responsible for drawing selected cells. */
    protected CellRendererPane rendererPane;

    /** A listener for Mouse events. */
    protected MouseListener mouseListener;

    /** A listener for Mouse-Motion events. */
    protected MouseMotionListener mouseMotionListener;

    /** Listens for property changes. */
    private PropertyChangeListener propertyChangeListener;

    /**
     * TreeExpansionListener, created in installUI, returned from
     * createTreeExpansionListener and removed from the tree in uninstallUI.
     */
    private TreeExpansionListener treeExpansionListener;

    /**
     * Set to true by updateCachedPreferredSize. If false the preferred size
     * is recalculated.
     */
    private boolean validCachedPreferredSize;

    /**
     * The preferred size and preferred minimum size of the view.
     */
    private Dimension preferredSize;
    private Dimension preferredMinSize;

    // Zoom factor applied when painting the tree.
    private double scale = 1.0;

    /** Last path that was added. */
    private TreePath leadPath;
    private boolean needToZeroGraph = false;

    // Preferred size of the tree when the paint image was last created.
    private Dimension lastPreferredSize;

    public VPMTreeUI(JComponent component) {
        super();

        if (component instanceof VPMTree) {
            tree = (VPMTree) component;
        }
    }

    protected Color getHashColor() {
        return hashColor;
    }

    protected void setHashColor(Color hashColor) {
        this.hashColor = hashColor;
    }

    protected void setRootVisible(boolean newValue) {
        if (this.treeState != null) {
            this.treeState.setRootVisible(newValue);
            this.treeState.invalidateSizes();
            updateSize();
        }
    }

    protected boolean isRootVisible() {
        return (tree != null) ? tree.isRootVisible() : false;
    }

    public void setScale(double in_Scale) {
        vpmTreeUITraces.println("In the setScale - " +
                "VPMTree");
        if (this.scale != in_Scale) {
            this.scale = in_Scale;
            updateSize();
        }

    }

    public double getScale() {
        return this.scale;
    }

    /**
     * Sets the lead path.
     */
    private void setLeadPath(TreePath path) {
        setLeadPath(path, false);
    }

    /**
     * Sets the lead path and repaints the tree.
     *
     * @param updateUI unused, the tree is always repainted
     */
    private void setLeadPath(TreePath path, boolean updateUI) {
        leadPath = path;

        tree.repaint();
    }

    /**
     * Returns the lead path.
     */
    private TreePath getLeadPath() {
        return leadPath;
    }

    /**
     * Responsible for setting/initializing the
     * UI-installed Default CellRenderer...one controlled by the UI.
     */
    protected void setTreeCellRenderer(VPMTreeCellRenderer newCellRenderer) {
        updateRenderer();
        updateSize();
    }

    protected void updateRenderer() {
        vpmTreeUITraces.println("In " +
                "the updateRenderer - VPMTree");
        if (tree != null) {
            VPMTreeCellRenderer tmp = tree.getTreeCellRenderer();

            if (tmp == null) {
                // When the tree has no renderer, a default one is installed and marked as ours, so
                // that uninstalling clears only a renderer this UI created.
                tree.setTreeCellRenderer(createDefaultCellRenderer());
                createdRenderer = true;
            } else {
                createdRenderer = false;
                currentCellRenderer = tmp;
            }
        } else
            createdRenderer = false;
    }

    protected VPMTreeCellRenderer createDefaultCellRenderer() {
        return new DefaultVPMTreeCellRenderer();
    }

    /**
     * Creates the UI delegate for the given component.
     */
    public static ComponentUI createUI(JComponent c) {
        return new VPMTreeUI(c);
    }

    /**
     * Configures this tree to use the UI delegate defaults, set any special
     * properties that are specific to this particual UI delegate.
     *
     * @see ComponentUI#installUI
     */
    public void installUI(JComponent c) {
        vpmTreeUITraces.println("In the installUI");
        if (c == null) {
            throw new NullPointerException("null component passed to VPMTreeUI.installUI()");
        }
        tree = (VPMTree) c;

        // The order matters. The model must be set before the listeners attach to it, and the
        // renderer and selection model must exist before the layout cache is created and sized.
        prepareForUIInstall();
        installDefaults();
        installListeners();
        installComponents();
        completeUIInstall();
    }

    /**
     * Invoked before any of the install methods are invoked.
     */
    protected void prepareForUIInstall() {
        // The node height is fixed at 20 before the model is set. configureLayoutCache later
        // copies it into the layout cache.
        preferredSize = new Dimension();
        tree.setNodeHeight(20);

        setModel(tree.getModel());

    }

    /**
     * Installs the UI defaults.
     */
    protected void installDefaults() {
        if (tree.getBackground() == null || tree.getBackground() instanceof UIResource)
            tree.setBackground(UIManager.getColor("Tree.background"));
        if (getHashColor() == null || getHashColor() instanceof UIResource) {
            setHashColor(UIManager.getColor("Tree.hash"));
        }
        if (tree.getFont() == null || tree.getFont() instanceof UIResource) {
            tree.setFont(UIManager.getFont("Tree.font"));
        }

    }

    /**
     * Installs the listeners for the UI. Subclasses are responsible for
     * calling this, if overriden.
     */
    protected void installListeners() {
        if ((mouseListener = createMouseListener()) != null) {
            tree.addMouseListener(mouseListener);
        }
        if ((mouseMotionListener = createMouseMotionListener()) != null) {
            tree.addMouseMotionListener(mouseMotionListener);
        }
        if ((propertyChangeListener = createPropertyChangeListener()) != null) {
            tree.addPropertyChangeListener(propertyChangeListener);
        }
        if ((treeExpansionListener = createTreeExpansionListener()) != null) {
            tree.addTreeExpansionListener(treeExpansionListener);
        }
        if ((treeModelListener = createTreeModelListener()) != null &&
                treeModel != null) {
            treeModel.addTreeModelListener(treeModelListener);
        }
        if ((treeSelectionListener = createTreeSelectionListener()) != null &&
                treeSelectionModel != null) {
            treeSelectionModel.addTreeSelectionListener(treeSelectionListener);
        }

        if ((selectionModelPropertyChangeListener =
                createSelectionModelPropertyChangeListener()) != null &&
                treeSelectionModel != null) {
            treeSelectionModel.addPropertyChangeListener
                    (selectionModelPropertyChangeListener);
        }
    }

    /**
     * Installs the subcomponents of the tree, which is the renderer pane.
     */
    protected void installComponents() {
        if ((rendererPane = createCellRendererPane()) != null) {
            tree.add(rendererPane);
        }
    }


    /**
     * Invoked after all the install methods have been invoked.
     */
    protected void completeUIInstall() {
        vpmTreeUITraces.println("In the completeUIInstall");
        updateRenderer();
        setSelectionModel(tree.getSelectionModel());
        // The layout cache is created only after the renderer is chosen, because node dimensions
        // come from the current renderer.
        treeState = createLayoutCache();

        configureLayoutCache();
        updateSize();
    }

    /**
     * Create the <code>CellRendererPane</code> that will be used to draw the
     * cells of the <code>DataTree</code>.
     *
     * @return the <code>CellRendererPane</code> used to draw cells
     */
    protected CellRendererPane createCellRendererPane() {
        return new CellRendererPane();
    }

    /**
     * Returns the listener to use on the tree.
     */
    protected MouseListener createMouseListener() {
        return new MouseHandler(this);
    }

    /**
     * Returns the listener to use on the tree.
     */
    protected MouseMotionListener createMouseMotionListener() {
        // The mouse handler also implements MouseMotionListener, so the same object is reused for
        // motion events. This only works because installListeners creates mouseListener first.
        if (mouseListener != null && mouseListener instanceof MouseMotionListener)
            return (MouseMotionListener) mouseListener;
        return null;

    }

    /**
     * Returns the listener to use on the tree.
     */
    protected PropertyChangeListener createPropertyChangeListener() {
        return new PropertyChangeHandler();
    }

    /**
     * Returns the listener that should be added to the tree.
     */
    protected TreeExpansionListener createTreeExpansionListener() {
        return new TreeExpansionHandler();
    }

    /**
     * Returns the listener that should be added to the model.
     */
    protected TreeModelListener createTreeModelListener() {
        return new TreeModelHandler();
    }

    protected TreeLayoutCache.NodeDimensions createNodeDimensions() {
        return new NodeDimensionsHandler();
    }

    /**
     * Creates the object responsible for updating the lead path when the
     * selection changes. Subclasses can override this if they want to augment
     * what is done when the TreeSelectionModel changes.
     */
    protected TreeSelectionListener createTreeSelectionListener() {
        return new TreeSelectionHandler();
    }

    protected PropertyChangeListener createSelectionModelPropertyChangeListener() {
        return new SelectionModelPropertyChangeHandler();
    }

    /**
     * Returns a new instance of TreeLayoutCache.
     */
    protected TreeLayoutCache createLayoutCache() {
        return new TreeLayoutCache();
    }

    /**
     * Configures the TreeLayoutCache instance used by the VPMTreeUI.
     */
    protected void configureLayoutCache() {
        vpmTreeUITraces.println("In the configureLayoutCache");
        if (treeState != null && tree != null) {

            if (nodeDimensions == null)
                nodeDimensions = createNodeDimensions();
            treeState.setNodeDimensions(nodeDimensions);
            treeState.setRootVisible(tree.isRootVisible());
            treeState.setNodeHeight(tree.getNodeHeight());

            treeState.setSelectionModel(getSelectionModel());
            if (this.treeState.getModel() != tree.getModel()) {
                treeState.setModel(tree.getModel());
            }

            updateLayoutCacheExpandedNodes();
        }
    }


    /**
     * Uninstalls all the components added in installComponents. This removes
     * all the components from the DataTree.
     */
    protected void uninstallComponents() {
        if (rendererPane != null)
            tree.remove(rendererPane);
    }

    public void uninstallUI(JComponent c) {
        prepareForUIUninstall();
        uninstallDefaults();
        uninstallListeners();
        uninstallComponents();
        completeUIUninstall();
    }

    protected void prepareForUIUninstall() {

    }

    protected void uninstallDefaults() {

    }

    /**
     * The opposite of installListeners.
     */
    protected void uninstallListeners() {
        if (mouseListener != null) {
            tree.removeMouseListener(mouseListener);
        }
        if (mouseMotionListener != null) {
            tree.removeMouseMotionListener(mouseMotionListener);
        }
        if (propertyChangeListener != null) {
            tree.removePropertyChangeListener(propertyChangeListener);
        }
        if (treeExpansionListener != null) {
            tree.removeTreeExpansionListener(treeExpansionListener);
        }
        if (treeModel != null && treeModelListener != null) {
            treeModel.removeTreeModelListener(treeModelListener);
        }
        if (selectionModelPropertyChangeListener != null && treeSelectionModel != null) {
            treeSelectionModel.removePropertyChangeListener(
                    selectionModelPropertyChangeListener);
        }
        if (treeSelectionListener != null && treeSelectionModel != null) {
            treeSelectionModel.removeTreeSelectionListener(treeSelectionListener);
        }
    }


    protected void completeUIUninstall() {
        // Only a renderer created by this UI is removed from the tree. A renderer the caller
        // supplied is left in place.
        if (createdRenderer) {
            tree.setTreeCellRenderer(null);
        }
        currentCellRenderer = null;
        rendererPane = null;
        propertyChangeListener = null;
        mouseListener = null;
        treeState = null;
        // The selection model is cleared through the setter so that its listeners are detached
        // before the fields are nulled.
        setSelectionModel(null);
        tree = null;
        treeModel = null;
        treeSelectionModel = null;
        treeExpansionListener = null;
    }

    /**
     * Updates the <code>selectionModel</code> based on
     * <code>event</code>. This is invoked when the user is to select/unselect
     * a path.
     */
    protected void selectPathForEvent(TreePath path, MouseEvent event) {
        // Control-click toggles the path in and out of the selection. A plain left click replaces
        // the selection, and a double click also expands or collapses the path. Shift-click does
        // nothing here.
        if (isToggleSelectionEvent(event)) {
            // Adjust the selection
            if (tree.isPathSelected(path)) {
                // It is already selected, remove it from the selection
                tree.removeSelectionPath(path);

            } else {
                tree.addSelectionPath(path);

            }
            setLeadPath(path);
        } else if (!isMultiSelectEvent(event) && SwingUtilities.isLeftMouseButton(event)) {
            tree.setSelectionPath(path);
            // If we need to toggle the expanded state of the path, do so.
            if (isToggleEvent(event)) {
                toggleExpandState(path);
            }
        }
    }

    protected boolean isToggleSelectionEvent(MouseEvent event) {
        return (SwingUtilities.isLeftMouseButton(event) &&
                event.isControlDown());
    }

    protected boolean isMultiSelectEvent(MouseEvent event) {
        return (SwingUtilities.isLeftMouseButton(event) &&
                event.isShiftDown());
    }

    protected boolean isToggleEvent(MouseEvent event) {
        return (SwingUtilities.isLeftMouseButton(event) &&
                (event.getClickCount() == 2));
    }

    /**
     * Toggles the expanded state of <code>path</code>.
     */
    protected void toggleExpandState(TreePath path) {
        vpmTreeUITraces.println("In the toggleExpandState");
        if (!tree.isExpanded(path)) {

            tree.expandPath(path);

            updateSize();
        } else {

            tree.collapsePath(path);

            updateSize();

        }
    }

    /**
     * Sets the TreeModel being used based on <code>treeModel</code>.
     * This will remove the treeModelListener from the previous model (if there
     * is one), and add the listener to the new model.
     */
    public void setModel(TreeModel treeModel) {
        // The listener moves from the old model to the new one, so only the current model notifies
        // this UI. Setting a null model just detaches the listener.
        if (this.treeModel != null && treeModelListener != null) {
            this.treeModel.removeTreeModelListener(treeModelListener);
        }
        this.treeModel = treeModel;

        // A new model forces the graph to be zeroed again on the next paint.
        needToZeroGraph = true;
        if (this.treeModel != null && treeModelListener != null) {
            this.treeModel.addTreeModelListener(treeModelListener);
        }
        if (treeState != null) {
            treeState.setModel(treeModel);
            updateLayoutCacheExpandedNodes();
            updateSize();
        }
    }

    /**
     * Returns the node height of the tree, or -1 if there is no tree.
     */
    protected int getNodeHeight() {
        return tree == null ? -1 : tree.getNodeHeight();
    }

    /**
     * Returns the node width of the tree, or -1 if there is no tree.
     */
    protected int getNodeWidth() {
        return tree == null ? -1 : tree.getNodeWidth();
    }


    /**
     * Returns the path to the node that is closest to x,y. If there is no tree
     * or no layout cache, returns null. The path is not necessarily to the node
     * <code>x,y</code> is contained in, the supplied point is just used to
     * get the closest node.
     */
    public TreePath getClosestPathForLocation(final VPMTree tree, int x, int y) {
        if (tree == null || this.treeState == null)
            return null;
        Insets insets = tree.getInsets();
        if (null == insets)
            insets = EMPTY_INSETS;
        x -= insets.left;
        y -= insets.top;

        // Mouse coordinates are divided by the scale after the insets are removed, because the
        // layout cache works in unscaled coordinates. For example, a click at x=110 with a left
        // inset of 10 and a scale of 2.0 maps to x=50.
        x /= scale;
        y /= scale;

        return treeState.getPathClosestTo(x, y);
    }

    /**
     * Zeros the graph placement.
     */
    public void zeroGraph() {
        treeState.zeroGraph();
        this.tree.revalidate();
        this.tree.repaint();
    }

    /**
     * Collapses a node.
     */
    public void collapseLastNode(final TreePath path) {
        this.treeState.collapseLastNode(path);
    }

    /**
     * Returns the minimum preferred size.
     */
    public Dimension getPreferredMinSize() {
        if (preferredMinSize == null) {
            return null;
        }
        return new Dimension(preferredMinSize);
    }

    /**
     * Sets the preferred Minimum Size for the data tree
     */
    public void setPreferredMinSize(Dimension index) {
        this.preferredMinSize = new Dimension(index);
    }

    // Size Methods
    //

    /**
     * Returns the preferred size to properly display the tree, this is a cover
     * method for getPreferredSize(c, true).
     */
    public Dimension getPreferredSize(final JComponent c) {
        return getPreferredSize(c, true);
    }

    /**
     * Returns the preferred size to represent the tree in <code>c</code>.
     * If <code>checkConsistency</code> is <code>true</code>, the cached
     * preferred size is recalculated before returning it.
     */
    public Dimension getPreferredSize(final JComponent c, boolean checkConsistency) {
        // A copy of the minimum is taken, so the result never shares the stored Dimension. The
        // size is at least the minimum on each axis.
        Dimension minSize = getPreferredMinSize();
        // Passing true always recomputes the size, even when the cache is valid.
        if (!validCachedPreferredSize || checkConsistency) {
            updateCachedPreferredSize();
        }
        if (tree != null) {
            if (minSize != null) {
                int preferredSizeWidth = Math.max(minSize.width, this.preferredSize.width);
                int preferredSizeHeight = Math.max(minSize.height, this.preferredSize.height);
                return new Dimension(preferredSizeWidth, preferredSizeHeight);
            }
            return new Dimension(this.preferredSize.width,
                    this.preferredSize.height);
        }
        if (minSize != null) {
            return minSize;
        }
        return new Dimension(0, 0);
    }

    /**
     * Recomputes the cached preferred size from the layout cache, the scale
     * and the tree insets.
     */
    protected void updateCachedPreferredSize() {
        if (this.treeState == null) {
            return;
        }

        Insets i = tree.getInsets();
        // Get width/height of the entire tree.
        this.preferredSize.width = this.treeState.getPreferredWidth(null);
        this.preferredSize.height = this.treeState.getPreferredHeight();

        // The width and height are ints, so each compound multiplication truncates. For example, a
        // width of 101 at a scale of 1.5 becomes 151.
        this.preferredSize.width *= this.scale;
        this.preferredSize.height *= this.scale;

        if (i != null) {
            this.preferredSize.width += i.left + i.right;
            this.preferredSize.height += i.top + i.bottom;
        }
        validCachedPreferredSize = true;
    }

    /**
     * Should be invoked when the size of the model changes; for example, when
     * nodes are expanded or collapsed.
     */
    public void updateSize() {
        vpmTreeUITraces.println("In the updateSize - VPMTree");
        validCachedPreferredSize = false;
        // The cached preferred size is invalidated first, then the layout is recomputed, then the
        // tree is told it changed. This requires treeState and tree to be non-null.
        this.treeState.updateSize();
        tree.treeDidChange();
    }

    // Painting routines
    //

    private Dimension computeImageSize() {
        Dimension currentTreeSize = tree.getPreferredSize();
        Insets insets = tree.getInsets();
        currentTreeSize.width -= (insets.left + insets.right);
        currentTreeSize.height -= (insets.top + insets.bottom);
        double width;
        double height;

        width = currentTreeSize.width / getScale();
        height = currentTreeSize.height / getScale();

        int diskImageWidth = (int) width + insets.left + insets.right;
        int diskImageHeight = (int) height + insets.top + insets.bottom;

        return new Dimension(diskImageWidth, diskImageHeight);
    }

    private Image image = null;

    /**
     * Paints the data tree within the specified graphics context. The
     * <code>paint</code> method will invoke <code>paintIn</code> to perform
     * the actual painting operation.
     */
    public void paint(Graphics g, JComponent c) {
        if (tree != c) {
            throw new InternalError("incorrect component");
        }
        if (treeState == null) {
            return;
        }

        Dimension currentTreeSize = tree.getPreferredSize();

        // Comparing against the cached preferred size means a new offscreen image is created only
        // when the tree's preferred size changes. The first paint always creates one, because
        // lastPreferredSize starts null and equals(null) is false.
        if (!(currentTreeSize.equals(lastPreferredSize))) {

            // the size changed: replace the cached image with a new
            // one that is the unscaled size of our tree graph.
            lastPreferredSize = currentTreeSize;
            // The image is sized to the unscaled graph plus insets. For example, a preferred size
            // of 220x120 with insets of 10 on every side and a scale of 2.0 gives (200/2)+20 = 120
            // by (100/2)+20 = 70.
            Dimension imageSize = computeImageSize();
            image = tree.createImage(imageSize.width, imageSize.height);

        }

        // The image is cleared to the background colour on every paint. Without this, nodes that
        // moved or were removed would leave marks from earlier frames, because the image is
        // reused.
        Graphics mg = image.getGraphics();
        mg.setColor(tree.getBackground());
        mg.fillRect(0, 0, image.getWidth(null), image.getHeight(null));
        paintIn(mg);

        Insets insets = tree.getInsets();
        // Drawing the unscaled image stretched to the full preferred size is what applies the
        // zoom. The image is painted at scale 1 and resized here by drawImage.
        g.drawImage(image, insets.left, insets.top, currentTreeSize.width, currentTreeSize.height,
                null);

    }

    /**
     * Paints the data tree into the graphics context <code>g</code>.
     */
    public void paintIn(Graphics g) {

        // Zeroing is deferred to paint time so that several model or structure changes between
        // paints cause only one re-placement of the graph.
        if (needToZeroGraph) {
            zeroGraph();
            needToZeroGraph = false;
        }

        paintAllLevels(g);
    }

    protected void paintAllLevels(Graphics g) {
        int levelCount;
        int mostXValue; // Most x value yet

        mostXValue = 0;

        levelCount = this.treeState.getLevelCount();

        for (int i = 0; i < levelCount; i++) {
            TreeLevel level;

            level = this.treeState.getLevelAt(i);

            paintTreeLevel(g, mostXValue, level);
            // The running x moves past this level's node column, then past the connector gap. The
            // gap is added only when another level follows, so the last level adds no trailing
            // gap.
            mostXValue += level.getPreferredWidth();
            // And draw the rest of the levels:
            if ((i + 1) < levelCount) {
                // Paints the line to the children nodes
                // Draw to the right
                paintConnectingLines(g, mostXValue, level);

                // note we are just incrementing the last displayed node's
                // right x value from above here:
                mostXValue += level.getRightXWidth();
            }
        }
    }

    protected void paintConnectingLines(Graphics g, int mostXValue,
                                        TreeLevel firstLevel) {
        int rxB;
        // rxB is the x where the lines reach the next level: the current x plus the gap width
        // between levels.
        rxB = mostXValue + firstLevel.getRightXWidth();
        int firstLevelNodes = firstLevel.getNodeCount();
        boolean isLastNodeEmpty = false;

        for (int i = 0; i < firstLevelNodes; i++) {
            TreeLayoutCache.TreeNodeState currentNode;
            int yA = 0; // y value at draw to left of line
            int yB = 0; // y value at right of line
            currentNode = firstLevel.getNodeAt(i);
            yA = (currentNode.getAbsolutePosition()).y +
                    (getNodeHeight() / 2);

            if (currentNode.isExpanded()) {
                int numberOfChildren = currentNode.getChildCount();
                isLastNodeEmpty = false;

                // The renderer is asked about an empty last node only when a node has exactly one
                // child. The flag is reset for each expanded node, so it only affects that node.
                if (numberOfChildren == 1) {
                    currentNode.getTreePath();
                    VPMTreeCellRenderer currentRenderer =
                            tree.getTreeCellRenderer();
                    TreeNode lastNode =
                            currentNode.getChildAt(0);
                    isLastNodeEmpty =
                            currentRenderer.isLastNodeEmpty(tree, lastNode);
                }


                if (!isLastNodeEmpty) {
                    for (int j = 0; j < numberOfChildren; j++) {
                        TreeNode childElement =
                                currentNode.getChildAt(j);
                        // A child's relative y is an offset from its parent's line start, yA. The
                        // line runs from the right edge of this level's nodes to the left edge of
                        // the next level.
                        yB = yA + ((TreeLayoutCache.TreeNodeState) childElement).
                                getRelativePosition().y;

                        // Paints the connecting lines between nodes
                        g.setColor(getHashColor());
                        g.drawLine(mostXValue, yA, rxB, yB);
                    }
                }

            }
        }
    }

    // Paint the level starting at mostXValue
    // Paint the nodes and the text
    protected void paintTreeLevel(Graphics g, int mostXValue, TreeLevel level) {
        tree.getTreeCellRenderer();

        // The level's absolute position is set while painting, so the layout cache's positions are
        // only current after a paint.
        level.setAbsolutePosition(new Point(mostXValue, 0));

        Enumeration levelNodes = level.getNodes();

        while (levelNodes.hasMoreElements()) {
            TreeLayoutCache.TreeNodeState currentNode =
                    (TreeLayoutCache.TreeNodeState) levelNodes.nextElement();

            paintNode(g, currentNode, mostXValue, level);
        }
    }

    /**
     * Renders the node <code>currentNode</code> of <code>level</code> at
     * x position <code>mostXValue</code> using the tree cell renderer.
     */
    protected void paintNode(Graphics g, TreeLayoutCache.TreeNodeState currentNode,
                             int mostXValue, TreeLevel level) {
        int yComponent = 0; // y component only of the x and y position
        yComponent = (currentNode.getRelativePosition()).y;
        // A node's absolute y is its parent's absolute y plus its own relative y. Root nodes use
        // their relative y alone.
        if (currentNode.getParent() != null) {
            yComponent +=
                    ((TreeLayoutCache.TreeNodeState) currentNode.getParent()).
                            getAbsolutePosition().y;
        }

        VPMTreeCellRenderer currentRenderer = tree.getTreeCellRenderer();
        TreePath currentpath = currentNode.getTreePath();
        Component component = currentRenderer.getVPMTreeCellRendererComponent
                (tree, currentpath.getLastPathComponent(),
                        tree.isPathSelected(currentpath),
                        currentNode.isExpanded(), currentNode.isLeaf(),
                        (currentpath == getLeadPath()));

        rendererPane.paintComponent(g, component, tree, mostXValue,
                yComponent,
                level.getPreferredWidth(),
                getNodeHeight(), true);
    }

    /**
     * Returns true if the layout cache has a node for <code>path</code>.
     */
    boolean isThisPathExpanded(final TreePath path) {
        if (path == null) {
            return false;
        }
        return treeState.isNodeForPath(path);
    }

    /**
     * Updates the expanded state.
     */
    protected void updateLayoutCacheExpandedNodes() {
        vpmTreeUITraces.println("In the updateLayoutCacheExpandedNodes");
        if (this.treeModel != null) {
            updateExpandedDescendants(new TreePath(treeModel.getRoot()));
        }
    }

    /**
     * Updates the <code>treeState</code> in response to nodes expanding.
     */
    public void updateExpandedDescendants(TreePath path) {
        vpmTreeUITraces.println("In the updateExpandedDescendants - VPMTree");
        if (treeState != null) {
            Enumeration descendants;
            // The path itself is marked expanded, followed by every expanded descendant the tree
            // reports.
            treeState.setExpandedState(path, true);
            System.out.println("After calling the first  setExpandedState");
            descendants = tree.getExpandedDescendants(path);
            if (descendants != null) {
                System.out.println("There are descendants");
                while (descendants.hasMoreElements()) {
                    System.out.println("There are more descendants");
                    TreePath child = (TreePath) descendants.nextElement();
                    treeState.setExpandedState(child, true);
                }
            }
            updateSize();
        }
    }

    public void erasePath(TreePath path) {
        if (path == null)
            return;
        treeState.delPath(path);
    }

    public void test() {
        int levelCount;
        levelCount = this.treeState.getLevelCount();
        for (int i = 0; i < levelCount; i++) {
            vpmTreeUITraces.println("Level[" + i + "]");
            TreeLevel level;
            int nodeCount;
            level = this.treeState.getLevelAt(i);
            vpmTreeUITraces.println("- level pos = " + level.getAbsolutePosition());
            nodeCount = level.getNodeCount();
            for (int n = 0; n < nodeCount; n++) {
                TreeLayoutCache.TreeNodeState node;
                node = level.getNodeAt(n);
                vpmTreeUITraces.println("   node[" + n + "]");
                vpmTreeUITraces.println("      abs = " + node.getAbsolutePosition());
                vpmTreeUITraces.println("      rel = " + node.getRelativePosition());
            }
        }
        treeState.printRoot();
        vpmTreeUITraces.println("Hash color = " + this.getHashColor());
    }


    /**
     * Sets the selection model. The listeners are moved from the previous
     * model to the new one, and the new model is switched to discontiguous
     * selection.
     */
    protected void setSelectionModel(TreeSelectionModel selectionModel) {
        // The listeners are removed from the old model before the field is replaced. Otherwise
        // they would stay attached to a model this UI no longer tracks.
        if (selectionModelPropertyChangeListener != null &&
                treeSelectionModel != null) {
            treeSelectionModel.removePropertyChangeListener
                    (selectionModelPropertyChangeListener);
        }
        if (treeSelectionListener != null && treeSelectionModel != null) {
            treeSelectionModel.removeTreeSelectionListener(treeSelectionListener);
        }
        treeSelectionModel = selectionModel;
        if (treeSelectionModel != null) {
            // Every installed selection model is forced to discontiguous selection, which allows
            // control-click toggling of separate paths.
            treeSelectionModel.setSelectionMode
                    (TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        }
        if (treeSelectionModel != null) {
            if (selectionModelPropertyChangeListener != null) {
                treeSelectionModel.addPropertyChangeListener(selectionModelPropertyChangeListener);
            }
            if (treeSelectionListener != null) {
                treeSelectionModel.addTreeSelectionListener(treeSelectionListener);
            }
            if (treeState != null) {
                treeState.setSelectionModel(treeSelectionModel);
            }
        } else if (treeState != null) {
            treeState.setSelectionModel(null);
        }
        if (tree != null) {
            tree.repaint();
        }
    }

    /**
     * Returns the selection model.
     */
    protected TreeSelectionModel getSelectionModel() {
        return treeSelectionModel;
    }


    public class TreeSelectionHandler implements TreeSelectionListener {
        // Subclass: VPMTreeUI.TreeSelectionHandler
        /**
         * Invoked by the TreeSelectionModel when the selection changes.
         */
        public void valueChanged(TreeSelectionEvent event) {

            TreePath lead = tree.getLeadSelectionPath();
            // The lead path follows the tree's lead selection, and it is compared by reference
            // when nodes are rendered.
            setLeadPath(lead);
            tree.repaint();
        }
    }

    public class SelectionModelPropertyChangeHandler implements
            PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent event) {

            // Whenever the selection model fires any property change, all current selections are
            // cleared.
            if (event.getSource() == treeSelectionModel) {
                TreePath[] selectedPaths = treeSelectionModel.getSelectionPaths();
                if (selectedPaths != null) {
                    treeSelectionModel.removeSelectionPaths(selectedPaths);
                }

            }
        }
    }

    public class TreeModelHandler implements TreeModelListener {
        // Subclass: VPMTreeUI.TreeModelHandler
        public void treeNodesChanged(TreeModelEvent e) {
            if (treeState != null && e != null) {
                treeState.treeNodesChanged(e);

                // Check that we should actually be doing work.
                TreePath changePath = e.getTreePath().getParentPath();
                if (changePath == null
                        || treeState.isExpanded(changePath)) {
                    updateSize();
                }
            }
        }

        public void treeNodesInserted(TreeModelEvent e) {
            if (treeState != null && e != null) {
                treeState.treeNodesInserted(e);
                TreePath parent = e.getTreePath();


                if (treeState.isExpanded(parent)) {
                    updateSize();
                } else {
                    // The parent was a leaf before: all its children were inserted.
                    int[] indices = e.getChildIndices();
                    int childCount = treeModel.getChildCount(parent.getLastPathComponent());
                    // When the parent is not expanded, a resize is still needed if the insert
                    // supplied every child the parent now has, meaning the parent was a leaf
                    // before. For example, 3 indices with a child count of 3 gives a difference of
                    // 0.
                    if (indices != null && (childCount - indices.length) == 0) {
                        updateSize();
                    }
                }
            }
        }

        public void treeNodesRemoved(TreeModelEvent e) {
            if (treeState != null && e != null) {
                treeState.treeNodesRemoved(e);
                TreePath parent = e.getTreePath();

                // A removal changes the size if the parent is expanded, or if it now has no
                // children and so has turned into a leaf.
                if (treeState.isExpanded(parent)
                        || treeModel.getChildCount(parent
                        .getLastPathComponent()) == 0) {

                    updateSize();
                }

            }
        }

        public void treeStructureChanged(TreeModelEvent e) {
            if (treeState != null && e != null) {
                treeState.treeStructureChanged(e);
                // A structure change re-places the whole graph on the next paint, not just the
                // sizes.
                needToZeroGraph = true;
                // Check that we should actually be doing work.
                TreePath changePath = e.getTreePath().getParentPath();
                if (changePath == null
                        || treeState.isExpanded(changePath)) {
                    updateSize();
                }
            }
        }
    }

    /**
     * MouseHandler updates the selection model on mouse presses and changes
     * the scale when the tree is dragged with the middle mouse button.
     */
    static class MouseHandler
            extends MouseAdapter
            implements MouseMotionListener {

        // Subclass: VPMTreeUI.MouseHandler

        /**
         * current mouse press.
         */
        private Point lastPress;

        /**
         * True while the mouse is pressed.
         */
        private boolean mouseDown;

        /**
         * last point we were dragged to.
         */
        private Point lastPoint;
        private final VPMTreeUI ui;

        MouseHandler(VPMTreeUI ui) {
            this.ui = ui;
            this.mouseDown = false;
        }

        /**
         * This name does not override MouseAdapter.mouseReleased, so AWT never calls it on a
         * button release.
         */
        public void mouseRelease(MouseEvent e) {
            this.mouseDown = false;
            lastPoint = null;
        }

        public void mousePressed(MouseEvent event) {
            if (ui.tree != null && ui.tree.isEnabled()) {

                ui.tree.requestFocus();

                mouseDown = true;
                lastPoint = new Point(event.getX(), event.getY());

                TreePath path = ui.getClosestPathForLocation(ui.tree, event.getX(),
                        event.getY());
                if (path != null) {
                    ui.selectPathForEvent(path, event);
                }

            }
        }

        public void mouseDragged(MouseEvent e) {
            if (SwingUtilities.isMiddleMouseButton(e)) {

                // Each pixel of vertical middle-button drag changes the scale by 0.001. Dragging
                // 100 pixels down adds 0.1, and dragging up shrinks the tree. lastPoint is set in
                // mousePressed, so a drag must follow a press on an enabled tree.
                double delta = ((double) e.getY() - (double) this.lastPoint.y) / ((double) 1000.0);
                if (ui.getScale() + delta > 0) {
                    ui.setScale(ui.getScale() + delta);
                }

                // lastPoint is moved to the current position so that the next drag event adds only
                // the new movement instead of adding the total again.
                this.lastPoint.x = e.getX();
                this.lastPoint.y = e.getY();
            }
        }

        public void mouseMoved(MouseEvent e) {
        }
    }

    /**
     * Class responsible for getting size of node, method is forwarded to
     * TreeState.
     */
    public class NodeDimensionsHandler extends TreeLayoutCache.NodeDimensions {

        public Dimension getNodeDimensions(Object value, TreePath path, boolean expanded,
                                           Dimension size) {

            vpmTreeUITraces.println("In getNodeDimensions");
            if (currentCellRenderer != null) {
                Component aComponent = currentCellRenderer.getVPMTreeCellRendererComponent(tree, value, tree.isPathSelected(path),
                        expanded, treeModel.isLeaf(value),
                        (path == getLeadPath()));

                if (tree != null) {
                    // The component is added to the renderer pane before it is validated, so that
                    // it has a parent and can lay itself out before it is measured.
                    rendererPane.add(aComponent);
                    try {
                        aComponent.validate();
                    } catch (Exception exception) {
                        vpmTreeUITraces.println("Exception: " + exception);
                    }
                }
                // The renderer's fixed cell dimension wins over the component's own preferred
                // size. The size argument is filled in place when it is given, and a new Dimension
                // is allocated only when it is null.
                Dimension retSize = currentCellRenderer.getCellDimension();

                if (retSize == null) {
                    retSize = aComponent.getPreferredSize();
                }
                // The icon width is added to every node width, so each cell reserves room for the
                // thumb image whenever the resource loads.
                final Image thumbUp = ImageLoader.loadImagefromClassRoot("Resources/thumbUp.gif");

                // Leave room for the thumb icon.
                if (thumbUp != null) {
                    ImageIcon imageIcon = new ImageIcon(thumbUp);
                    retSize.width += imageIcon.getIconWidth();
                }


                if (size != null) {
                    size.width = retSize.width;
                    size.height = retSize.height;
                } else {
                    size = new Dimension(retSize.width, retSize.height);
                }
                return size;

            }
            return null;
        }
    }

    public class TreeExpansionHandler implements TreeExpansionListener {

        public void treeExpanded(TreeExpansionEvent event) {
            if (event != null && tree != null) {
                TreePath path = event.getPath();
                updateExpandedDescendants(path);
            }
        }

        public void treeCollapsed(TreeExpansionEvent event) {

            if (event != null && tree != null) {
                TreePath path = event.getPath();

                // Collapse events for paths that are not visible are ignored, and the layout cache
                // is not changed for them.
                if (path != null && tree.isVisible(path)) {
                    treeState.setExpandedState(path, false);
                    updateSize();
                }
            }
        }
    }

    public class PropertyChangeHandler implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent event) {

            // Only handle events coming from our own tree
            if (event.getSource() != tree) {
                return;
            }

            String property = event.getPropertyName();

            if (property.equals("cellRenderer")) {
                setTreeCellRenderer((VPMTreeCellRenderer) event.getNewValue());
            } else if (property.equals("model")) {
                setModel((TreeModel) event.getNewValue());
            } else if (property.equals("selectionModel")) {
                setSelectionModel(tree.getSelectionModel());
            } else if (property.equals("rootVisible")) {
                // The layout cache applies the new root visibility only after installation, when
                // treeState exists.
                setRootVisible(((Boolean) event.getNewValue()).booleanValue());
            }
        }
    }
}
