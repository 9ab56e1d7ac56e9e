/*
 * Draws a graph of nodes and their connection arcs onto a Graph component, and turns mouse and key
 * input into selection, dragging, connection requests and context menus. installUI stores the
 * graph, attaches the listeners and then sets the drawing defaults; uninstallUI detaches the
 * listeners. Each node gets its own renderer, built lazily from a configurable class and cached
 * per node, and every hit test, size and paint call measures nodes through that cache. Painting
 * draws the background, then the arcs, then the nodes on top. Model events and finished drags
 * revalidate the graph's parent so the preferred size is recomputed.
 */
package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphModelListener;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.GraphUtilities;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The inner handlers share this instance's state: the graph, the renderer cache, the insets and
 * arc colours, and the xs/ys scratch arrays that every arc and arrow draw reuses.
 */
public class DefaultGraphUI implements GraphUI {

    /**
     * Returns the type of connector arcs to use for the graph.
     */
    public int getArcType() {
        return arcType;
    }

    /**
     * Sets the type of connector arcs to use for the graph.
     */
    public void setArcType(int value) {
        arcType = value;
        // Repaints so the new value reaches the screen at once.
        graph.repaint();
    }

    /**
     * Sets the default renderer class.
     */
    public void setRenderer(Class clazz) {
        // Passing the current class again returns early, so the per-node renderer cache is kept.
        if (rendererClass == clazz) {
            return;
        }
        // Null means the default renderer class, which is looked up by name once and then kept in
        // the static field.
        if (clazz == null) {
            clazz = (defaultGraphNodeRendererClass != null) ? defaultGraphNodeRendererClass
                    : (defaultGraphNodeRendererClass =
                            classForName("com.lanvebex.enovia.WorkItems.catlet.DefaultGraphNodeRenderer"));
        }
        Class graphNodeRendererClass = (DefaultGraphUI.graphNodeRendererClass !=
                null) ? DefaultGraphUI.graphNodeRendererClass
                        : (DefaultGraphUI.graphNodeRendererClass =
                                classForName("com.lanvebex.enovia.WorkItems.catlet.GraphNodeRenderer"));
        // rendererClass is assigned only after both checks pass, so a rejected class leaves the
        // current one in place; interfaces are refused because newInstance cannot build them.
        if (!graphNodeRendererClass.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException("Class not a graph renderer: " +
                    clazz);
        }
        if (clazz.isInterface()) {
            throw new IllegalArgumentException("Class must be concrete: " +
                    clazz);
        }
        rendererClass = clazz;

        // Clearing the cache makes every node get a renderer of the new class on its next lookup.
        if (rendererTable != null) {
            rendererTable.clear();
        }
    }

    /**
     * Creates a new instance of a renderer.
     */
    protected GraphNodeRenderer createRenderer() {
        GraphNodeRenderer renderer = null;
        try {
            // newInstance needs an accessible no-argument constructor; any failure is printed and
            // replaced by a DefaultGraphNodeRenderer, so callers never get null.
            renderer = (GraphNodeRenderer)rendererClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            renderer = new DefaultGraphNodeRenderer();
        }
        return renderer;
    }

    /**
     * Returns the renderer for the specified graph node.
     */
    protected GraphNodeRenderer getRenderer(GraphNode node) {
        // The table is created on first use and is keyed by the node itself.
        if (rendererTable == null) {
            rendererTable = new Hashtable();
        }
        GraphNodeRenderer renderer = (GraphNodeRenderer)rendererTable.get(node);
        if (renderer == null) {
            renderer = createRenderer();
            // The renderer is bound to this graph and node before caching, and later calls reuse
            // that same renderer.
            renderer.init(graph, node);
            rendererTable.put(node, renderer);
        }
        return renderer;
    }

    // maetrics

    /**
     * Returns the graph node at location (x, y) or null if not found.
     */
    public GraphNode getNodeAt(int x, int y) {
        // Scans from the last node down because paintNodes paints in index order, so where nodes
        // overlap the topmost one is found.
        for (int i = graph.getModel().getNodeCount() - 1; i >= 0; --i) {
            GraphNode node = graph.getModel().getNode(i);
            // The bounds are strict: for a node at x=100 with width 50, only x from 101 to 149
            // hits.
            if (x > node.x &&
                    x < node.x + getRenderer(node).getNodeWidth() &&
                    y > node.y &&
                    y < node.y + getRenderer(node).getNodeHeight()) {
                return node;
            }
        }
        return null;
    }

    /**
     * Returns the preferred size of the graph.
     */
    public Dimension getPreferredSize() {
        int nodeCount = graph.getModel().getNodeCount();
        // An empty model has no size at all, not even the insets.
        if (nodeCount == 0) {
            return new Dimension(0, 0);
        }
        // Starting at MIN_VALUE makes the first node set the maximum, even if coordinates are
        // negative.
        int width = Integer.MIN_VALUE;
        int height = Integer.MIN_VALUE;
        for (int i = 0; i < nodeCount; ++i) {
            GraphNode node = graph.getModel().getNode(i);
            width = Math.max(node.x + getRenderer(node).getNodeWidth(), width);
            height = Math.max(node.y + getRenderer(node).getNodeHeight(), height);
        }
        // Only right and bottom insets are added; the left and top margins are already in the node
        // coordinates. A node at (30,40) sized 60x20 gives 90+25 by 60+25, i.e. 115x85.
        width += insets.right;
        height += insets.bottom;
        return new Dimension(width, height);
    }

    // zero-ing nodes

    private void zeroNode(GraphNode node) {
        // Shifts the whole graph so the given node comes back inside the margin: with node.x=10
        // and a left inset of 25, dx is -(10-25)=15, putting the node at 25. A node already inside
        // gives 0.
        adjustNodes(-((node.x < insets.left) ? node.x - insets.left : 0),
                -((node.y < insets.right) ? node.y - insets.right : 0));
    }

    private void adjustNodes(int dx, int dy) {
        // Nothing moves when both offsets are zero.
        if (dx == 0 && dy == 0) {
            return;
        }
        int nodeCount = graph.getModel().getNodeCount();
        // Every node moves by the same amount, so their relative layout is kept.
        for (int i = 0; i < nodeCount; ++i) {
            GraphNode node = graph.getModel().getNode(i);
            node.x += dx;
            node.y += dy;
        }
    }

    // UI interface

    public void installUI(Graph graph) {
        // The graph is stored first because installListeners and the menu adapter both use it.
        this.graph = graph;
        installListeners();
        installDefaults();
    }

    public void uninstallUI() {
        uninstallListeners();
    }

    // listeners

    protected void installListeners() {
        mouseListener = createMouseListener();
        if (mouseListener != null) {
            graph.addMouseListener(mouseListener);
        }
        // Must follow mouseListener creation: createMouseMotionListener reuses that same
        // MouseHandler, so press, drag and release share one drag state.
        mouseMotionListener = createMouseMotionListener();
        if (mouseMotionListener != null) {
            graph.addMouseMotionListener(mouseMotionListener);
        }
        graphModelListener = createGraphModelListener();
        if (graphModelListener != null) {
            graph.getModel().addGraphModelListener(graphModelListener);
        }
        keyListener = createKeyListener();
        if (keyListener != null) {
            graph.addKeyListener(keyListener);
        }
        // The context menu adapter exists only after this runs, so adding or removing contextual
        // menu listeners requires installUI to have been called.
        ctxMenuAdapter = createCtxMenuAdapter();
    }

    protected void uninstallListeners() {
        // Each removal is guarded because the create methods may return null.
        if (mouseListener != null) {
            graph.removeMouseListener(mouseListener);
        }
        if (mouseMotionListener != null) {
            graph.removeMouseMotionListener(mouseMotionListener);
        }
        if (graphModelListener != null) {
            graph.getModel().removeGraphModelListener(graphModelListener);
        }
        if (keyListener != null) {
            graph.removeKeyListener(keyListener);
        }
    }

    // maetrics

    protected void installDefaults() {
        // A 25-pixel margin on every side; arcLeader is the length of the horizontal stub between
        // a node and an arc's bend.
        insets = new Insets(25, 25, 25, 25);
        arcType = 0;
        colorArc = new Color(0x00, 0x00, 0x00);
        colorArcSelected = new Color(0xde, 0x61, 0x73);
        arcLeader = 10;
    }

    protected void uninstallDefaults() {
    }

    // listeners

    protected MouseListener createMouseListener() {
        return new MouseHandler();
    }

    protected MouseMotionListener createMouseMotionListener() {
        if (mouseListener instanceof MouseMotionListener) {
            return (MouseMotionListener)mouseListener;
        }
        return null;
    }

    protected GraphModelListener createGraphModelListener() {
        return new GraphModelHandler();
    }

    protected KeyListener createKeyListener() {
        return new KeyHandler(this);
    }

    protected GraphContextualMenuAdapter createCtxMenuAdapter() {
        return new GraphContextualMenuAdapter(graph);
    }

    public void addContextualMenuListener(ContextualMenuListener l) {
        ctxMenuAdapter.addContextualMenuListener(l);
    }

    public void removeContextualMenuListener(ContextualMenuListener l) {
        ctxMenuAdapter.removeContextualMenuListener(l);
    }

    private Vector DblClickListeners = new Vector();

    public void addDblClickListener(DblClickListener listener) {
        if (DblClickListeners == null) {
            DblClickListeners = new Vector();
        }
        DblClickListeners.addElement(listener);
    }

    public void removeDblClickListener(DblClickListener listener) {
        if (DblClickListeners != null)
            DblClickListeners.removeElement(listener);
    }

    public void fireDblClickEvent(ActionEvent event) {
        if (DblClickListeners != null) {
            // Listeners are called in the order they were added.
            for (int i = 0; i < DblClickListeners.size(); i++) {
                DblClickListener listener = (DblClickListener)DblClickListeners.elementAt(i);
                listener.doubleClickPerformed(event);
            }
        }
    }

    // phase 1: true mouse handling

    class MouseHandler implements MouseListener, MouseMotionListener {

        // Evaluate mouse buttons code
        public boolean isLeftMouseButton(MouseEvent event) {
            // True when button 1 is set, or when neither button 2 nor button 3 is set, so an event
            // with no button bits counts as left.
            return (event.getModifiers() & MouseEvent.BUTTON1_MASK) != 0 ||
                    (event.getModifiers() & (MouseEvent.BUTTON2_MASK |
                            MouseEvent.BUTTON3_MASK)) == 0;
        }


        public boolean isRightMouseButton(MouseEvent event) {
            return (event.getModifiers() & MouseEvent.BUTTON3_MASK) ==
                    MouseEvent.BUTTON3_MASK;
        }


        protected boolean isToggleSelectionEvent(MouseEvent event) {
            return isLeftMouseButton(event) && event.isControlDown();
        }


        public void mouseClicked(MouseEvent event) {
            // Clicks on empty space do nothing.
            GraphNode node = getNodeAt(event.getX(), event.getY());
            if (node == null) {
                return;
            }
            graph.getModel().setCurrentNode(node);
            // The modifiers must equal BUTTON1_MASK exactly, so a double click with a modifier key
            // held goes down the menu path instead.
            if (event.getClickCount() == 2 &&
                    event.getModifiers() == MouseEvent.BUTTON1_MASK) {
                // A double click only notifies listeners and shows no menu.
                fireDblClickEvent(new ActionEvent(this, 0,
                        "DBLCLK"));
                return;
            } else {
                //if it is root then we should show the normal menu
                if (node.isRoot())
                    ctxMenuAdapter.showContextualMenu(event, "WIGraphPopup");
                else {
                    // A non-root node is announced as selected before its node menu is shown.
                    graph.getModel().fireGraphNodeSelected(new GraphNodeSelectedEvent(this,
                            node));
                    ctxMenuAdapter.showContextualMenu(event, "WIGraphNodePopup");
                }
            }

        }

        public void mousePressed(MouseEvent event) {
            // Focus is requested so that KeyHandler receives Ctrl+L.
            if (graph.isEnabled()) {
                graph.requestFocus();
            }
            // Drag state is reset on every press so an earlier gesture cannot carry over into this
            // one.
            isDragging = false;
            dragNode = null;

            // get node at location
            int x = event.getX();
            int y = event.getY();
            GraphNode node = getNodeAt(x, y);
            if (node == null) {
                return;
            }
            graph.getModel().setCurrentNode(node);

            // selection
            if (isToggleSelectionEvent(event)) {
                // Ctrl plus left button toggles the node in the selection and does not start a
                // drag.
                if (graph.isNodeSelected(node)) {
                    graph.removeSelectedNode(node);
                } else {
                    graph.addSelectedNode(node);
                }
            }

            // draggin node
            else if (isLeftMouseButton(event) || isRightMouseButton(event)) {
                // A plain press makes the node the only selection and arms a drag with it.
                graph.setSelectedNode(node);
                dragNode = node;
                if (isLeftMouseButton(event)) {
                    // The grab offset keeps the node from jumping to the pointer: a press at
                    // (130,60) on a node at (100,50) stores (30,10).
                    dragNodeOffset = new Point(event.getX() - node.x,
                            event.getY() - node.y);
                } else {
                    // A right press starts a connection line at the node's centre.
                    currentX = dragNode.x + getRenderer(dragNode).getNodeWidth() / 2;
                    currentY = dragNode.y + getRenderer(dragNode).getNodeHeight() / 2;
                }
            }

            // paint
            graph.repaint();
        }

        public void mouseReleased(MouseEvent event) {
            // A release with no drag does nothing here; plain clicks are handled in mouseClicked.
            if (!isDragging) {
                return;
            }
            if (isLeftMouseButton(event)) {
                // Pulls the dropped node back inside the margin, then revalidates so the preferred
                // size follows.
                zeroNode(dragNode);
                updateContainer();
            } else if (isRightMouseButton(event)) {
                // Drawing the last line again in XOR mode erases it from the screen.
                Graphics g = graph.getGraphics();
                g.setXORMode(Color.white);
                g.drawLine(dragNode.x + getRenderer(dragNode).getNodeWidth() / 2,
                        dragNode.y + getRenderer(dragNode).getNodeHeight() / 2,
                        currentX, currentY);
                g.drawLine(dragNode.x + getRenderer(dragNode).getNodeWidth() / 2,
                        dragNode.y + getRenderer(dragNode).getNodeHeight() / 2,
                        dragNode.x + getRenderer(dragNode).getNodeWidth() / 2,
                        dragNode.y + getRenderer(dragNode).getNodeHeight() / 2);

                // A release over a node sends the source and target pair: SELECT_CONNECTION if
                // they are already connected, otherwise CREATE_CONNECTION. A release over empty
                // space sends nothing.
                GraphNode end = getNodeAt(event.getX(), event.getY());
                if (end != null) {
                    graph.getModel().setCurrentNode(end);
                    if (dragNode.isConnected(end)) {
                        graph.firePropertyChange("SELECT_CONNECTION", null,
                                new GraphNode[] {dragNode, end});
                    } else {
                        graph.firePropertyChange("CREATE_CONNECTION", null,
                                new GraphNode[] {dragNode, end});
                    }
                }
            }
            // Cleared on every handled release so the next drag starts fresh.
            isDragging = false;
            dragNode = null;
        }

        public void mouseEntered(MouseEvent event) {
        }


        public void mouseExited(MouseEvent event) {
        }

        public void mouseMoved(MouseEvent event) {
            // Only changes the cursor: a hand over a node, a crosshair in the 32x32 top-left
            // corner when the graph is editable, and the default cursor elsewhere.
            GraphNode node = getNodeAt(event.getX(), event.getY());
            boolean hot = node != null;
            if (node == null) {
                if (graph.isEditable() && event.getX() < 32 &&
                        event.getY() < 32) {
                    graph.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                } else {
                    graph.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            } else {
                graph.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
        }

        // 0: move and repaint, 1: XOR-paint the node, 2: XOR-paint the bounds
        private int dragMode = 0;

        public void mouseDragged(MouseEvent event) {
            // A drag counts only when the press landed on a node.
            if (dragNode == null) {
                return;
            }
            // Setting this flag is what lets mouseReleased act.
            isDragging = true;

            if (isLeftMouseButton(event)) {
                Graphics g = graph.getGraphics();

                // Mode 0 moves the node and repaints everything; modes 1 and 2 XOR-draw at the old
                // position to erase it and then at the new one.
                if (dragMode == 0) {
                    dragNode.x = event.getX() - dragNodeOffset.x;
                    dragNode.y = event.getY() - dragNodeOffset.y;
                    graph.repaint();
                } else if (dragMode == 1) {
                    g.setXORMode(Color.white);
                    getRenderer(dragNode).paint(g);
                    dragNode.x = event.getX() - dragNodeOffset.x;
                    dragNode.y = event.getY() - dragNodeOffset.y;
                    getRenderer(dragNode).paint(g);
                    // Restores normal painting after the XOR ghost.
                    g.setPaintMode();
                } else if (dragMode == 2) {
                    g.setXORMode(Color.white);
                    g.drawRect(dragNode.x, dragNode.y,
                            getRenderer(dragNode).getNodeWidth(),
                            getRenderer(dragNode).getNodeHeight());
                    dragNode.x = event.getX() - dragNodeOffset.x;
                    dragNode.y = event.getY() - dragNodeOffset.y;
                    g.drawRect(dragNode.x, dragNode.y,
                            getRenderer(dragNode).getNodeWidth(),
                            getRenderer(dragNode).getNodeHeight());
                    g.setPaintMode();
                }
            } else if (isRightMouseButton(event)) {
                // Erases the line to the previous pointer position, then draws one to the current
                // position; on the first drag the erased line is zero-length at the node's centre.
                Graphics g = graph.getGraphics();
                g.setXORMode(Color.white);
                g.drawLine(dragNode.x +
                        getRenderer(dragNode).getNodeWidth() / 2,
                        dragNode.y +
                        getRenderer(dragNode).getNodeHeight() / 2, currentX,
                        currentY);
                currentX = event.getX();
                currentY = event.getY();
                g.drawLine(dragNode.x +
                        getRenderer(dragNode).getNodeWidth() / 2,
                        dragNode.y +
                        getRenderer(dragNode).getNodeHeight() / 2, currentX,
                        currentY);
            }
        }

        /**
         * Set on a press over a node and cleared on release.
         */
        private GraphNode dragNode;
        private Point dragNodeOffset;
        /**
         * End point of the connection line as it is now drawn in XOR, so the next drag or the
         * release can erase it.
         */
        private int currentX;
        private int currentY;
        private boolean isDragging;


    }

    // phase 2: Graph model events handling

    class GraphModelHandler implements GraphModelListener {

        public void nodeRemoved(GraphNode node) {
            // Changes are laid out only while the graph is visible, because nodes change the
            // preferred size.
            if (graph.isVisible()) {
                updateContainer();
            }
        }

        public void nodeAdded(GraphNode node) {
            if (graph.isVisible()) {
                updateContainer();
            }
        }

        public void nodeChanged(GraphNode node) {
            if (graph.isVisible()) {
                updateContainer();
            }
        }
    }

    /**
     * Static, so it gets the UI through its constructor rather than an outer instance.
     */
    static class KeyHandler extends KeyAdapter {

        // fields

        private final DefaultGraphUI ui;

        // constructors

        KeyHandler(DefaultGraphUI ui) {
            this.ui = ui;
        }

        // KeyAdapter methods

        public void keyReleased(KeyEvent event) {
            // Ctrl+L redraws the graph when the L key is released.
            if (event.isControlDown() && event.getKeyCode() == KeyEvent.VK_L) {
                ui.graph.repaint();
            }
        }
    }

    protected void updateContainer() {
        // Invalidating and validating the parent makes its layout ask again for getPreferredSize;
        // without a parent not even a repaint happens.
        Component c = graph.getParent();
        if (c != null) {
            c.invalidate();
            c.validate();
            graph.repaint();
        }
    }

    // paint routines

    public void paint(Graphics g) {
        // Arcs are drawn before nodes so the node images cover the arc ends.
        paintBackground(g);
        paintArcs(g);
        paintNodes(g);
    }

    protected void paintBackground(Graphics g) {
        // Background
        int w = graph.getSize().width;
        int h = graph.getSize().height;
        g.setColor(graph.getBackground());
        g.fillRect(0, 0, w, h);

        if (graph.hasFocus()) {
            g.setColor(Color.gray);
        }
    }

    protected void paintArcs(Graphics g) {
        // All arcs are drawn first in the normal colour; then the lead selection's arcs are drawn
        // again on top in the highlight colour.
        g.setColor(colorArc);
        int nodeCount = graph.getModel().getNodeCount();
        for (int i = 0; i < nodeCount; ++i) {
            paintArcs(graph.getModel().getNode(i), g);
        }

        GraphNode lead = graph.getLeadSelection();
        if (lead != null) {
            g.setColor(colorArcSelected);
            paintArcs(lead, g);
        }
    }

    protected void paintArcs(GraphNode from, Graphics g) {
        // The count here is the connections leaving this one node.
        int nodeCount = graph.getModel().getConnectionCount(from);
        for (int i = 0; i < nodeCount; ++i) {
            GraphNode to = graph.getModel().getConnection(from, i);
            // Chooses the arc shape: the target's graph ID equal to its graph child (ignoring
            // case) gives a direct arc; the listed link type gives a reversed L arc; a link type
            // that is neither isAFLOriented nor isAFLParent gives a direct arc; anything else
            // gives the reversed arc.
            if (to.getGraphID().equalsIgnoreCase(to.getGraphChild())) {
                paintDirectArc(from, to, g);
            } else if (to.getGraphLinkType().equals("ENOVIA_DELIVERABLE_LINK")) {
                paintLDirectArc(from, to, g);
            } else if (!utils.isAFLOriented(to.getGraphLinkType()) &&
                    !utils.isAFLParent(to.getGraphLinkType())) {
                paintDirectArc(from, to, g);
            } else {
                paintLDirectArc(from, to, g);
            }
        }
    }

    protected void paintDirectArc(GraphNode fromNode, GraphNode toNode,
            Graphics g) {

        // Four points: out of the right edge of the source image at mid-height, arcLeader past the
        // source node's right side, arcLeader before the target node, into the left edge of the
        // target image. An image at x=40, width 32, y=10, height 32 starts at (72,26).
        xs[0] = getRenderer(fromNode).getImageX() +
                getRenderer(fromNode).getImageWidth();
        ys[0] = getRenderer(fromNode).getImageY() +
                getRenderer(fromNode).getImageHeight() / 2;

        xs[1] = fromNode.x + getRenderer(fromNode).getNodeWidth() + arcLeader;
        ys[1] = ys[0];

        xs[3] = getRenderer(toNode).getImageX();
        ys[3] = getRenderer(toNode).getImageY() +
                getRenderer(toNode).getImageHeight() / 2;

        xs[2] = toNode.x - arcLeader;
        ys[2] = ys[3];

        g.drawPolyline(xs, ys, 4);
        // The arrow goes at the third point, pointing right toward the target; it overwrites xs
        // and ys, so it must follow the polyline.
        drawArrow(g, xs[2], ys[2]);

    }

    protected void paintLDirectArc(GraphNode fromNode, GraphNode toNode,
            Graphics g) {

        // Mirror of paintDirectArc: leaves the left edge of the source image, goes arcLeader left
        // of the source node, then comes back to arcLeader right of the target image and ends at
        // its right edge.
        xs[0] = getRenderer(fromNode).getImageX();
        ys[0] = getRenderer(fromNode).getImageY() +
                getRenderer(fromNode).getImageHeight() / 2;

        xs[1] = fromNode.x - arcLeader;
        ys[1] = ys[0];

        xs[3] = getRenderer(toNode).getImageX() +
                getRenderer(toNode).getImageWidth();
        ys[3] = getRenderer(toNode).getImageY() +
                getRenderer(toNode).getImageHeight() / 2;

        xs[2] = xs[3] + arcLeader;
        ys[2] = ys[3];

        g.drawPolyline(xs, ys, 4);
        // Here the arrow sits at the second point, beside the source node.
        drawArrow(g, xs[1], ys[1]);

    }


    private void drawArrow(Graphics g, int X, int Y) {
        // A filled triangle 8 pixels high and 11 long, with a vertical base at X and its tip
        // pointing right: X=100, Y=50 gives (100,46), (100,54), (111,50).
        final int arrow = 11;
        final int height = 8;
        xs[0] = X;
        ys[0] = Y - height / 2;
        xs[1] = xs[0];
        ys[1] = Y + height / 2;
        xs[2] = X + arrow;
        ys[2] = Y;

        g.fillPolygon(xs, ys, 3);

    }

    protected void paintNodes(Graphics g) {
        // Index order puts later nodes over earlier ones, which is the order getNodeAt searches in
        // reverse.
        int nodeCount = graph.getModel().getNodeCount();
        for (int i = 0; i < nodeCount; ++i) {
            GraphNode node = graph.getModel().getNode(i);
            getRenderer(node).paint(g);
        }
    }

    // fields

    private MouseListener mouseListener;
    private MouseMotionListener mouseMotionListener;
    private GraphModelListener graphModelListener;
    private KeyListener keyListener;

    /**
     * Created in installListeners; show and listener calls need it to be set.
     */
    private GraphContextualMenuAdapter ctxMenuAdapter;

    // renderer
    private Class rendererClass = (defaultGraphNodeRendererClass == null)
            ? (defaultGraphNodeRendererClass =
                    classForName("com.lanvebex.enovia.WorkItems.catlet.DefaultGraphNodeRenderer"))
            : defaultGraphNodeRendererClass;
    /**
     * Created lazily by getRenderer and cleared by setRenderer.
     */
    private Hashtable rendererTable;

    // other
    protected Graph graph;

    // metrics

    private Insets insets;
    private int arcType;
    private Color colorArc;
    private Color colorArcSelected;

    /**
     * Horizontal stub length in pixels used by both arc shapes.
     */
    private int arcLeader;

    private GraphUtilities utils = new GraphUtilities();

    /**
     * Scratch point buffers shared by every arc and arrow draw; each draw fills them again before
     * use, at most four entries at a time.
     */
    int[] xs = new int[10];
    int[] ys = new int[10];

    // renderer

    static Class defaultGraphNodeRendererClass;
    /**
     * Resolved on first setRenderer call and shared by all instances.
     */
    static Class graphNodeRendererClass;

    /**
     * Turns the checked ClassNotFoundException into an error so the lookup can be used inside
     * field initializers and conditional expressions.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
