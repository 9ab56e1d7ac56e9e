/*
 * Acts as the UI delegate for a Graph component: it paints arcs and nodes, hit-tests points
 * against node bounds, and turns mouse gestures into selection, node moves and connection
 * requests. installUI stores the graph and attaches mouse, motion, model and key listeners plus a
 * contextual menu adapter, and sets the defaults. uninstallUI detaches the listeners and clears
 * the references, so most methods need installUI to have run first. Node sizes for hit tests,
 * preferred size and arc endpoints all come from per-node renderers that are created lazily and
 * cached by node. Left drags move a node, while right drags rubber-band a line that on release
 * fires a property change asking to create or select a connection.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.enovia.WorkItems.catlet.DefaultGraphNodeRenderer;
import com.lanvebex.enovia.WorkItems.catlet.Graph;
import com.lanvebex.enovia.WorkItems.catlet.GraphNode;
import com.lanvebex.enovia.WorkItems.catlet.GraphNodeRenderer;
import com.lanvebex.enovia.WorkItems.catlet.GraphUI;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphModelListener;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.util.GraphUtilities;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.Color;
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

import javax.swing.JComponent;

public class
DefaultGraphUI implements GraphUI
{
  private MouseListener                mouseListener;
  private MouseMotionListener          mouseMotionListener;
  private GraphModelListener           graphModelListener;
  private KeyListener                  keyListener;
  /**
   * Recreated lazily by addDblClickListener, since uninstallUI sets it to null.
   */
  private Vector                       DblClickListeners = new Vector();
  /**
   * Classifies link types for paintArcs, which uses it to choose between the two arc shapes.
   */
  private GraphUtilities               utils = new GraphUtilities();

  // Contextual Menu
  private GraphContextualMenuAdapter   ctxMenuAdapter;

  /**
   * Class instantiated for every node renderer; the static defaultGraphNodeRendererClass cache is
   * filled on first use, so later instances skip the reflective lookup.
   */
  private Class                        rendererClass = DefaultGraphUI.defaultGraphNodeRendererClass == null ? (defaultGraphNodeRendererClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.DefaultGraphNodeRenderer")) : defaultGraphNodeRendererClass;
  /**
   * One renderer per GraphNode, built on demand by getRenderer and cleared by setRenderer so every
   * node is rebuilt from the new class.
   */
  private Hashtable                    rendererTable;

  protected Graph                      graph;
  private Insets                       insets;
  private int                          arcType;
  private Color                        colorArc;
  private Color						   colorArcSelected;
  /**
   * Length in pixels of the horizontal stub an arc runs beside a node before crossing to the other
   * node; installDefaults sets it to 10.
   */
  private int                          arcLeader;

  public int
  getArcType()
  {
    return arcType;
  }


  /**
   * Repaints at once, so graph must already be set by installUI.
   */
  public void setArcType(int arcType) {
	    this.arcType = arcType;
	    graph.repaint();
  }

  /**
   * Passing the current class keeps the cached renderers, and passing null falls back to the
   * default renderer class. An abstract class passes both checks, but its newInstance then fails
   * and createRenderer substitutes DefaultGraphNodeRenderer.
   */
  public void
  setRenderer(Class rendererClass)
  {
    if (this.rendererClass == rendererClass)
      return;

    if (rendererClass == null)
    	rendererClass = DefaultGraphUI.defaultGraphNodeRendererClass == null ? (defaultGraphNodeRendererClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.DefaultGraphNodeRenderer")) : defaultGraphNodeRendererClass;

    Class grnc = DefaultGraphUI.graphNodeRendererClass == null ? 
              (graphNodeRendererClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.GraphNodeRenderer")) : graphNodeRendererClass;

    if (!grnc.isAssignableFrom(rendererClass))
    	throw new IllegalArgumentException("Class not a graph renderer: " + rendererClass);

    if (rendererClass.isInterface())
      throw new IllegalArgumentException("Class must be concrete: " + rendererClass);

    this.rendererClass = rendererClass;

    if (rendererTable != null)
      rendererTable.clear();
  }

  /**
   * Builds a renderer through the class's no-argument constructor. Any failure is printed and
   * replaced with a DefaultGraphNodeRenderer, so the result is never null.
   */
  protected GraphNodeRenderer
  createRenderer()
  {
    Object grn = null;
    GraphNodeRenderer renderer;

    try
    {
      renderer = (GraphNodeRenderer)rendererClass.newInstance();
    }
    catch (Exception e)
    {
      e.printStackTrace();

      renderer = new DefaultGraphNodeRenderer();
    }

    return renderer;
  }

  /**
   * Returns the renderer cached for this node. The first lookup for a node creates it and calls
   * init(graph, node) once, so later size queries reuse the same instance.
   */
  protected GraphNodeRenderer
  getRenderer(GraphNode node)
  {
    if (rendererTable == null)
      rendererTable = new Hashtable();

    GraphNodeRenderer renderer = (GraphNodeRenderer)rendererTable.get(node);

    if (renderer == null)
    {
      renderer = createRenderer();
      renderer.init(graph, node);

      rendererTable.put(node, renderer);
    }
  

    return renderer;
  }

  /**
   * Scans from the last node to the first, so where nodes overlap, the one painted last wins.
   * Bounds are strict: for a node at x=100 of width 50, only x from 101 to 149 hits, and a point
   * on the edge returns null.
   */
  public GraphNode
  getNodeAt(int x, int y)
  {
    for (int i = graph.getModel().getNodeCount() - 1; i >= 0; i--)
    {
      GraphNode node = graph.getModel().getNode(i);

      if (x > node.x && x < node.x + getRenderer(node).getNodeWidth() &&
          y > node.y && y < node.y + getRenderer(node).getNodeHeight())
      {
        return node;
      }
    }

    return null;
  }

  /**
   * Uses the largest right and bottom node edges plus the right and bottom insets. For example, a
   * node at (200,80) of size 60x40 gives (260,120), which with default insets of 25 becomes
   * 285x145. An empty model gives 0x0.
   */
  public Dimension
  getPreferredSize()
  {
    int                  nodeCount = graph.getModel().getNodeCount();

    if (nodeCount == 0)
      return new Dimension(0, 0);

    int                  maxx = Integer.MIN_VALUE;
    int                  maxy = Integer.MIN_VALUE;

    for (int i = 0; i < nodeCount; i++)
    {
      GraphNode node = graph.getModel().getNode(i);

      maxx = Math.max(node.x + getRenderer(node).getNodeWidth(), maxx);
      maxy = Math.max(node.y + getRenderer(node).getNodeHeight(), maxy);
    }

    int                  width = maxx + insets.right;
    int                  height = maxy + insets.bottom;

    return new Dimension(width, height);
  }

  /**
   * Moves the whole layout when a dropped node ends up above or left of the margin. For example,
   * node.x=10 with a left inset of 25 gives deltax=15, pushing every node right by 15. The
   * vertical limit is read from insets.right.
   */
  private void
  zeroNode(GraphNode node)
  {
    int                  deltax = node.x < insets.left ? -(node.x - insets.left) : 0;
    int                  deltay = node.y < insets.right ? -(node.y - insets.right) : 0;

    adjustNodes(deltax, deltay);
  }

  /**
   * Moves every node by the same amount, so their relative layout is kept; a zero shift does
   * nothing.
   */
  private void
  adjustNodes(int deltax, int deltay)
  {
    if (deltax == 0 && deltay == 0)
      return;

    for (int i = 0, nodeCount = graph.getModel().getNodeCount(); i < nodeCount; i++)
    {
      GraphNode node = graph.getModel().getNode(i);

      node.x += deltax;
      node.y += deltay;
    }
  }

  /**
   * The graph must be stored before installListeners, because the context menu adapter and
   * listener registration use it; installDefaults supplies the insets that getPreferredSize and
   * zeroNode read.
   */
  public void
  installUI(Graph graph)
  {
    this.graph = graph;

    installListeners();
    installDefaults();
  }

  /**
   * Listeners are removed before the fields are cleared, because uninstallListeners needs both
   * graph and the listener references. Afterwards any method that touches graph fails with a
   * NullPointerException until installUI runs again.
   */
  public void
  uninstallUI()
  {
    uninstallListeners();

    ctxMenuAdapter.cleanup();

    ctxMenuAdapter = null;
    mouseListener = null;
    mouseMotionListener = null;
    graphModelListener = null;
    keyListener = null;
    DblClickListeners = null;
    utils = null;
    rendererClass = null;
    graph = null;
  }

  /**
   * A subclass can return null from any create method to skip that listener. The mouse listener is
   * created first because createMouseMotionListener reuses it.
   */
  protected void
  installListeners()
  {
    if (null != (mouseListener = createMouseListener()))
      graph.addMouseListener(mouseListener);

    if (null != (mouseMotionListener = createMouseMotionListener()))
      graph.addMouseMotionListener(mouseMotionListener);

    if (null != (graphModelListener = createGraphModelListener()))
      graph.getModel().addGraphModelListener(graphModelListener);

    if (null != (keyListener = createKeyListener()))
      graph.addKeyListener(keyListener);

    ctxMenuAdapter = createCtxMenuAdapter();
  }

  protected void
  uninstallListeners()
  {
    if (mouseListener != null)
      graph.removeMouseListener(mouseListener);

    if (mouseMotionListener != null)
      graph.removeMouseMotionListener(mouseMotionListener);

    if (graphModelListener != null)
      graph.getModel().removeGraphModelListener(graphModelListener);

    if (keyListener != null)
      graph.removeKeyListener(keyListener);
  }

  /**
   * Sets a 25-pixel margin on every side, black for arcs, and a red tone for arcs of the lead
   * selection.
   */
  protected void
  installDefaults()
  {
    insets = new Insets(25, 25, 25, 25);
    arcType = 0;
    colorArc = new Color(0, 0, 0);
    colorArcSelected = new Color(222, 97, 115);
    arcLeader = 10;
  }

  protected void
  uninstallDefaults()
  {
  }

  protected MouseListener
  createMouseListener()
  {
    return new MouseHandler();
  }

  /**
   * Reuses the mouse listener so press, drag and release share one drag state. If a subclass's
   * mouse listener is not also a motion listener, dragging is not handled.
   */
  protected MouseMotionListener
  createMouseMotionListener()
  {
    if (mouseListener instanceof MouseMotionListener)
      return (MouseMotionListener)mouseListener;

    return null;
  }

  protected GraphModelListener
  createGraphModelListener()
  {
    return new GraphModelHandler();
  }

  protected KeyListener
  createKeyListener()
  {
    return new KeyHandler(this);
  }

  protected GraphContextualMenuAdapter
  createCtxMenuAdapter()
  {
    return new GraphContextualMenuAdapter(graph);
  }

  /**
   * Needs installUI first, since the adapter is created there.
   */
  public void addContextualMenuListener(ContextualMenuListener aListener)
  {
    ctxMenuAdapter.addContextualMenuListener(aListener);
  }

  public void removeContextualMenuListener(ContextualMenuListener aListener)
  {
    ctxMenuAdapter.removeContextualMenuListener(aListener);
  }

  public void
  addDblClickListener(DblClickListener dblListener)
  {
    if (DblClickListeners == null)
      DblClickListeners = new Vector();

    DblClickListeners.addElement(dblListener);
  }

  public void
  removeDblClickListener(DblClickListener dblListener)
  {
    if (DblClickListeners != null)
      DblClickListeners.removeElement(dblListener);
  }

  /**
   * Calls listeners in the order they were added, and all of them receive the same event.
   */
  public void
  fireDblClickEvent(ActionEvent evt)
  {
    if (DblClickListeners != null)
    {
      for(int i = 0; i < DblClickListeners.size(); i++)
      {
        DblClickListener listener = (DblClickListener)DblClickListeners.elementAt(i);

        listener.doubleClickPerformed(evt);
      }
    }
  }

  /**
   * Revalidates the parent after any node is added, removed or changed, but only while the graph
   * is visible.
   */
  class GraphModelHandler
    implements GraphModelListener
  {
    public void
    nodeRemoved(GraphNode node)
    {
      if (graph.isVisible())
        updateContainer();
    }

    public void
    nodeAdded(GraphNode node)
    {
      if (graph.isVisible())
        updateContainer();
    }

    public void
    nodeChanged(GraphNode node)
    {
      if (graph.isVisible())
        updateContainer();
    }
  }

  /**
   * Holds the drag state across press, drag and release. mousePressed sets dragNode, and
   * isDragging becomes true only once a drag event arrives, so a click without motion makes
   * mouseReleased do nothing.
   */
  class MouseHandler
    implements MouseListener, MouseMotionListener
  {
    private GraphNode                dragNode;
    private Point                    dragNodeOffset;
    private boolean                  isDragging;
    private int                      currentX;
    private int                      currentY;

    public boolean isLeftMouseButton(MouseEvent e)
    {
      // Also reports true when the modifiers carry no button 2 or 3 flag, so an event with no
      // button bits at all counts as a left click.
      return ((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0 || ((e.getModifiers() & (MouseEvent.BUTTON2_MASK|MouseEvent.BUTTON3_MASK)) == 0));
    }

    public boolean isRightMouseButton(MouseEvent e)
    {
      return (e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK;
    }

    protected boolean isToggleSelectionEvent(MouseEvent e)
    {
      if (isLeftMouseButton(e))
        if (e.isControlDown())
          return true;

      return false;
    }

    /**
     * Clicks on empty space are ignored. An exact plain double left click, with modifiers equal to
     * BUTTON1_MASK alone, fires the double-click event. Any other click on the root node goes to
     * the root popup, and on other nodes it first fires a selection event and then goes to the
     * node popup.
     */
    public void mouseClicked(MouseEvent e)
    {
      int x = e.getX();
      int y = e.getY();

      GraphNode node = getNodeAt(x, y);

      if (node != null)
      {
        graph.getModel().setCurrentNode(node);
        if ((e.getClickCount() == 2) && (e.getModifiers() == MouseEvent.BUTTON1_MASK))
        {
          fireDblClickEvent(new ActionEvent(this, 0, "DBLCLK"));
        }
        else if (node.isRoot())
        {
          ctxMenuAdapter.showContextualMenu(e,"ECOGraphPopup");
        }
        else
        {
          graph.getModel().fireGraphNodeSelected(new GraphNodeSelectedEvent(this, node));
          ctxMenuAdapter.showContextualMenu(e,"ECOGraphNodePopup");
        }
      }
    }

    public void
    mousePressed(MouseEvent e)
    {
      // Focus is requested only on an enabled graph, so the key handler receives events.
      if (graph.isEnabled())
      {
        graph.requestFocus();
      }

       // Clears the previous gesture so a press on empty space cannot continue an old drag.
       isDragging = false;
       dragNode = null;

      int x = e.getX();
      int y = e.getY();
      GraphNode       node = getNodeAt(x, y);

      if (node == null)
        return;

      graph.getModel().setCurrentNode(node);

      // Ctrl with the left button toggles selection and starts no drag, so mouseDragged returns
      // early for it.
      if (isToggleSelectionEvent(e))
      {
        if (graph.isNodeSelected(node))
          graph.removeSelectedNode(node);
        else
          graph.addSelectedNode(node);
      }
      else if (isLeftMouseButton(e)||(isRightMouseButton(e)))
      {
        graph.setSelectedNode(node);
        dragNode = node;

        // A left press records where the node was grabbed; for example, a press at (130,95) on a
        // node at (100,80) gives an offset of (30,15). A right press starts the rubber band at the
        // node's centre.
        if (isLeftMouseButton(e))
          dragNodeOffset = new Point(e.getX() - node.x, e.getY() - node.y);
        else
        {
          currentX = dragNode.x + getRenderer(dragNode).getNodeWidth()/2;
          currentY = dragNode.y + getRenderer(dragNode).getNodeHeight()/2;
        }
      }

      graph.repaint();
    }

    public void
    mouseReleased(MouseEvent e)
    {
      if (!isDragging)
        return;

      // Pulls the layout back inside the margin, then revalidates so the parent picks up the new
      // preferred size.
      if (isLeftMouseButton(e))
      {
       zeroNode(dragNode);
       updateContainer();
      }
      else if (isRightMouseButton(e))
      {
        Graphics g = graph.getGraphics();
        // In XOR mode, drawing the same line a second time restores the pixels under it, so this
        // erases the last rubber-band line.
        g.setXORMode (Color.white);
        g.drawLine(dragNode.x+getRenderer(dragNode).getNodeWidth()/2, dragNode.y+getRenderer(dragNode).getNodeHeight()/2, currentX, currentY);
        g.drawLine(dragNode.x+getRenderer(dragNode).getNodeWidth()/2, dragNode.y+getRenderer(dragNode).getNodeHeight()/2, 
                   dragNode.x+getRenderer(dragNode).getNodeWidth()/2, dragNode.y+getRenderer(dragNode).getNodeHeight()/2);

        // Check if a new connection was dropped on a node.
        int x = e.getX();
        int y = e.getY();
        GraphNode newNode = getNodeAt(x, y);
        if (newNode != null)
        {
           graph.getModel().setCurrentNode(newNode);

           if (dragNode.isConnected(newNode))
           {
              // Both property changes carry a null old value and a new value of {source, target},
              // so listeners can read the node pair.
              graph.firePropertyChange("SELECT_CONNECTION", null, new GraphNode[]{dragNode, newNode});
           }
           else             
           {
              graph.firePropertyChange("CREATE_CONNECTION", null, new GraphNode[]{dragNode, newNode});
           }
        }
      }

      isDragging = false;
      dragNode = null;
    }

    public void
    mouseEntered(MouseEvent e)
    {
    }

    public void
    mouseExited(MouseEvent e)
    {
    }

    /**
     * Shows a hand cursor over a node, and a crosshair in the 32x32 top-left corner of an editable
     * graph.
     */
    public void
    mouseMoved(MouseEvent e)
    {
      int x = e.getX();
      int y = e.getY();
      boolean         foundNode = (getNodeAt(x, y) != null);

      if (foundNode)
      {
        graph.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      }
      else
      {
        if ((graph.isEditable() && (x < 32) && (y < 32)))
          graph.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        else 
          graph.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    }

    /**
     * Chooses how a left drag is shown: 0 moves the node and repaints everything, 1 erases and
     * redraws the node image in XOR mode, and 2 does the same with an outline rectangle. Nothing
     * in this class changes it from 0.
     */
    private int          dragMode         = 0;

    public void
    mouseDragged(MouseEvent e)
    {
      // Null when the press missed every node or was a Ctrl toggle, so no drag takes place.
      if (dragNode == null)
        return;

      isDragging = true;

      if (isLeftMouseButton(e))
      {
        Graphics g = graph.getGraphics();

        switch (dragMode)
        {
          case 0:
            dragNode.x = e.getX() - dragNodeOffset.x;
            dragNode.y = e.getY() - dragNodeOffset.y;

            graph.repaint();
            break;

          // The first XOR paint at the old position erases the previous frame, and the second
          // paint at the new position draws the current one.
          case 1:
            g.setXORMode (Color.white);
            getRenderer(dragNode).paint(g);

            dragNode.x = e.getX() - dragNodeOffset.x;
            dragNode.y = e.getY() - dragNodeOffset.y;

            getRenderer(dragNode).paint(g);
            g.setPaintMode();

            break;

          case 2:
            g.setXORMode (Color.white);
            g.drawRect(dragNode.x, dragNode.y,
                getRenderer(dragNode).getNodeWidth(),
                getRenderer(dragNode).getNodeHeight());

            dragNode.x = e.getX() - dragNodeOffset.x;
            dragNode.y = e.getY() - dragNodeOffset.y;

            g.drawRect(dragNode.x, dragNode.y,
                getRenderer(dragNode).getNodeWidth(),
                getRenderer(dragNode).getNodeHeight());
            g.setPaintMode();
            
            break;
        }
      }
      else if (isRightMouseButton(e))
      {
        // Erases the previous line from the node centre to (currentX, currentY), then draws a new
        // one to the pointer; mouseReleased uses the last stored end point to erase it.
        Graphics g = graph.getGraphics();
        g.setXORMode (Color.white);
        g.drawLine(dragNode.x+getRenderer(dragNode).getNodeWidth()/2, dragNode.y+getRenderer(dragNode).getNodeHeight()/2, currentX, currentY);
        currentX = e.getX();
        currentY = e.getY();
        g.drawLine(dragNode.x+getRenderer(dragNode).getNodeWidth()/2, dragNode.y+getRenderer(dragNode).getNodeHeight()/2, currentX, currentY);
      }
    }
  }

  /**
   * On release of Ctrl+L, forces a full repaint of the graph.
   */
  static class
  KeyHandler extends KeyAdapter
  {
    private final DefaultGraphUI        ui;

    KeyHandler(DefaultGraphUI ui)
    {
       this.ui = ui;
    }

    public void keyReleased(KeyEvent e)
    {
      if (e.isControlDown())
        if (e.getKeyCode() == KeyEvent.VK_L)
          ui.graph.repaint();
    }
  }

  /**
   * Calling invalidate and then validate makes the parent query getPreferredSize again, so a
   * scrolling parent follows the nodes. Without a parent nothing happens, not even a repaint, and
   * a parent that is not a JComponent makes the cast throw ClassCastException.
   */
  protected void
  updateContainer()
      {
        JComponent                  container = (JComponent)graph.getParent();

        if (container != null)
        {
          container.invalidate();
          container.validate();

          graph.repaint();
        }
      }

  /**
   * Arcs are painted before nodes so node images cover the ends of the arcs.
   */
  public void
  paint(Graphics g)
  {
    paintBackground(g);
    paintArcs(g);
    paintNodes(g);
  }

  protected void
  paintBackground(Graphics g)
  {
    int                  width = graph.getSize().width;
    int                  height = graph.getSize().height;

    g.setColor(graph.getBackground());
    g.fillRect(0, 0, width, height);

    if (graph.hasFocus())
      g.setColor(Color.gray);
  }

  /**
   * Scratch point buffers shared by both arc painters and drawArrow; only the first four entries
   * are used. drawArrow overwrites them, so each painter passes the arrow position by value before
   * calling it.
   */
  int                    xs[] = new int[10];
  int                    ys[] = new int[10];

  /**
   * Draws every arc in the arc color, then draws the lead selection's arcs again in the selected
   * color on top.
   */
  protected void
  paintArcs(Graphics g)
  {
    g.setColor(colorArc);

    for (int i = 0, nodeCount = graph.getModel().getNodeCount(); i < nodeCount; i++)
    {
      paintArcs(graph.getModel().getNode(i), g);
    }

      GraphNode node = graph.getLeadSelection();
    
      if (node == null)
        return;
    
      g.setColor(colorArcSelected);
      paintArcs(node, g);
  }


   /**
    * Removes the text after the last "|" in the connection's graph ID and compares the rest,
    * ignoring case, with its graph child; for example, "B | 2" becomes "B", and it matches a child
    * of "b". A match draws a direct arc. Otherwise prerequisite or hierarchical link types draw
    * the reversed arc and all other types draw the direct one.
    */
   protected void
   paintArcs(GraphNode node, Graphics g)
   {
	   GraphNode         connection;

	   for (int k = 0, size = graph.getModel().getConnectionCount(node); k < size; k++)
       {
		   connection = graph.getModel().getConnection(node, k);           
           boolean isParent = true;
           // See if connection is a parent of this node.
           int pos = -1;
           String tmp = connection.getGraphID();
           if ((pos = tmp.lastIndexOf("|")) != -1) 
                   tmp = tmp.substring(0,pos).trim();               
	        		      
           if (tmp.equalsIgnoreCase(connection.getGraphChild()))
                   isParent = true;
           else
                   isParent = false;

           if (isParent)
        	   paintDirectArc(node, connection, g);
           else
           { 
        	   if ((utils.isPreReq(connection.getGraphLinkType())) || (utils.isHierarch(connection.getGraphLinkType()))) 
        		   paintLDirectArc(node, connection, g);
           	   else
        		   paintDirectArc(node, connection, g);
           }        
       }
   }


   /**
    * Draws four points: the middle of the source image's right edge, arcLeader past the node's
    * right edge, arcLeader before the target's left edge, then the middle of the target image's
    * left edge. For example, node.x=100 with width 60 puts the second point at x=170. The arrow
    * sits at the third point.
    */
   protected void
   paintDirectArc(GraphNode node, GraphNode connection, Graphics g)
      {
        xs[0] = getRenderer(node).getImageX()+getRenderer(node).getImageWidth();
        ys[0] = getRenderer(node).getImageY()+getRenderer(node).getImageHeight()/2;
        xs[1] = node.x+getRenderer(node).getNodeWidth()+arcLeader;
        ys[1] = ys[0];
        xs[3] = getRenderer(connection).getImageX();
        ys[3] = getRenderer(connection).getImageY()+getRenderer(connection).getImageHeight()/2;
        xs[2] = connection.x-arcLeader;
        ys[2] = ys[3];
        g.drawPolyline(xs, ys, 4);
        drawArrow(g,xs[2], ys[2]);
      }

   /**
    * Runs the other way: from the source image's left edge to arcLeader left of the node, then
    * across to arcLeader right of the target image, and into its right edge. The arrow is drawn at
    * the second point, beside the source.
    */
   protected void
   paintLDirectArc(GraphNode node, GraphNode connection, Graphics g)
  {
     xs[0] = getRenderer(node).getImageX();
     ys[0] = getRenderer(node).getImageY()+getRenderer(node).getImageHeight()/2;
     xs[1] = node.x-arcLeader;
     ys[1] = ys[0];
     xs[3] = getRenderer(connection).getImageX() + getRenderer(connection).getImageWidth();
     ys[3] = getRenderer(connection).getImageY()+getRenderer(connection).getImageHeight()/2;
     xs[2] = xs[3] + arcLeader;
     ys[2] = ys[3];
     g.drawPolyline(xs, ys, 4);
     drawArrow(g,xs[1], ys[1]);
   }



   /**
    * Fills a triangle whose vertical base runs from y-4 to y+4 at x and whose tip is at (x+11, y),
    * so it always points toward +x. It overwrites the first three scratch entries.
    */
   private void
   drawArrow(Graphics g, int x, int y)
   {
     int            len = 11;
     int            height = 8;

     xs[0] = x;
     ys[0] = y - height/2;

     xs[1] = xs[0];
     ys[1] = y + height/2;

     xs[2] = x + len;
     ys[2] = y;

     g.fillPolygon(xs, ys, 3);
   }

  /**
   * Paints in index order, so later nodes cover earlier ones; getNodeAt's reverse scan matches
   * this.
   */
  protected void
  paintNodes(Graphics g)
  {
    for (int i = 0, nodeCount = graph.getModel().getNodeCount(); i < nodeCount; i++)
      getRenderer(graph.getModel().getNode(i)).paint(g);
  }

  /**
   * Static caches shared by all instances and filled on first use by the field initializer and
   * setRenderer.
   */
  static Class defaultGraphNodeRendererClass;

  static Class graphNodeRendererClass;

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, an Error, so a missing renderer class
   * fails at once instead of needing a checked handler.
   */
  private static Class
  loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
