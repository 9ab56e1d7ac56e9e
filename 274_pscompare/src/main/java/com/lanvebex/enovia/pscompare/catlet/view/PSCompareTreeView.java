/*
 * Shows the result of a product-structure comparison as a tree, drawn by one of two tree widgets
 * that share the same sub-model: a VPMTree, shown first, or a VpmJTree. A single scroll pane holds
 * whichever widget is active, and a legend of result colors sits below it. Each node's comparison
 * attribute picks its colors through a renderer per widget. toggleTreeView swaps the widget in the
 * viewport and moves the sub-model's selection and expansion listeners to it, while propertyChange
 * copies expansion, collapse and selection onto the hidden widget so both trees stay in step.
 */
package com.lanvebex.enovia.pscompare.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEvent;
import com.lanvebex.enovia.pscompare.catlet.submodel.PSCompareTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.enovia.utils.ContextualPopupAdapter;
import com.lanvebex.enovia.widgets.DragScrollPane;
import com.lanvebex.enovia.widgets.tree.DefaultVPMTreeCellRenderer;
import com.lanvebex.enovia.widgets.tree.VPMTree;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class PSCompareTreeView extends vpmApplicationSubView {

  /**
   * Name of the node attribute that holds the comparison result, which is matched against the
   * constants below; SAME and UNCHANGED are drawn alike.
   */
  public static final String COMP_RESULT_ATTR = "compResult";
  public static final String SAME = "SAME";
  public static final String UNCHANGED = "UNCHANGED";
  public static final String MOVED = "MOVED";
  public static final String REPLACED = "REPLACED";
  public static final String DELETED = "DELETED";
  public static final String ADDED = "ADDED";

  protected Trace viewTrace = Trace.getInstance("PS_Compare_View");

  protected PSCompareTreeSubModel treeSubModel;
  protected JScrollPane sp;
  protected JPanel codePanel;
  protected JPanel tempPanel;
  protected VPMTree vpmTree;
  protected VpmJTree jTree;
  private ContextualPopupAdapter jTreeCtxAdapter;
  private ContextualPopupAdapter vpmTreeCtxAdapter;

  /**
   * Besides the shown widget, this flag decides which tree getTree, isSelected and propertyChange
   * act on; it starts false, so the VPMTree is shown first.
   */
  private boolean jTreeView = false; // true if the jTree is displayed, false otherwise

  private JButton bUnchanged, bDeleted;
  private JButton bReplaced, bMoved;
  private JButton bAdded;
  /**
   * These colors are used by the legend buttons and by MyVPMTreeCellRenderer; MyTreeCellRenderer
   * keeps its own copies with the same values, so a change here has to be made there too.
   */
  private Color unchangedColor = new Color(0,0,255); // blue
  private Color deletedColor = new Color(255,0,0); // red
  private Color replacedColor = new Color( 192, 0, 192); // warm purple
  private Color movedColor = new Color( 255, 255, 96); // yellowish
  private Color addedColor = new Color(0,128,96);
  /**
   * Labels are read from the resource bundle once, when the view is built.
   */
  private String labelUnchanged = EnoviaLanguage.PSCompareRB.getString("Unchanged");
  private String labelDeleted = EnoviaLanguage.PSCompareRB.getString("Deleted");
  private String labelReplaced = EnoviaLanguage.PSCompareRB.getString("Replaced");
  private String labelMoved = EnoviaLanguage.PSCompareRB.getString("Moved");
  private String labelAdded = EnoviaLanguage.PSCompareRB.getString("Added");
  private String titleColorCode = EnoviaLanguage.PSCompareRB.getString("ColorCode");

  /**
   * The order of steps matters: initComponents creates both trees before initLayout wraps one of
   * them in the scroll pane, and the popup adapters need the trees to exist.
   */
  public PSCompareTreeView( PSCompareTreeSubModel aTreeSubModel ) {

    treeSubModel = aTreeSubModel;
    this.setTitle( EnoviaLanguage.PSCompareRB.getString("PSCompareTreeView_Title") );
    // Initializing components
   initComponents();
    // Initializing layout
   initLayout();
    // Contextual popup adapters for both trees
   jTreeCtxAdapter = new ContextualPopupAdapter(jTree, "TreePopup");
    vpmTreeCtxAdapter = new ContextualPopupAdapter(vpmTree, "TreePopup");

  }

  /**
   * Only the VPMTree gets the sub-model as its selection and expansion listener here, which
   * matches jTreeView starting false; the collapse handler goes only on the JTree and the mouse
   * handler only on the VPMTree.
   */
  protected void initComponents() {

    // jTree
   jTree = new VpmJTree( treeSubModel );
    jTree.setShowsRootHandles(true);
    jTree.setCellRenderer(new MyTreeCellRenderer(this));
    jTree.addTreeWillExpandListener(new TreeWillExpandHandler());

    // vpmTree
   vpmTree = new VPMTree(treeSubModel, null);
    vpmTree.addTreeSelectionListener(treeSubModel);
    vpmTree.addTreeExpansionListener(treeSubModel);
    vpmTree.setTreeCellRenderer(new MyVPMTreeCellRenderer(this));
    vpmTree.addMouseListener(new MouseHandler(this));

  }

  protected void initLayout() {

    GridBagLayout layout = new GridBagLayout();
    this.setLayout(layout);

    // The scroll pane is built once around the tree that matches jTreeView; toggleTreeView later
    // swaps its viewport instead of building a new pane.
    if(jTreeView)
      sp = new DragScrollPane(jTree);
    else
      sp = new DragScrollPane(vpmTree);
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.insets = new Insets( 10, 10, 10, 10);
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.fill = GridBagConstraints.BOTH;
    layout.setConstraints( sp, constraints );
    this.add( sp );

    codePanel = colorCodePanel();
    // This replaces the grid-bag layout set above, so what takes effect is the scroll pane in the
    // center and the legend in the south; sp is added again with the new constraint.
    this.setLayout(new BorderLayout());
    this.add(sp, BorderLayout.CENTER);
    this.add(codePanel, BorderLayout.SOUTH);
  }

  public void cleanup() {
  }

  /*
  *  Returns the currently displayed tree:
  *
  *  - a jTree if jTreeView is true
  *  - a vpmTree if jTreeView is false
  */
  public Object getTree() {
    if( jTreeView )
      return jTree;
    else
      return vpmTree;
  }

  public PSCompareTreeSubModel getTreeSubModel() {
    return treeSubModel;
  }

  /**
   * Builds the path from the root to the node through the sub-model, which has to be a
   * DefaultTreeModel for the cast to hold, and checks that path only in the tree that is shown.
   */
  public boolean isSelected(EnovigatorNode node) {
    TreeNode[] nodes = ((DefaultTreeModel) treeSubModel).getPathToRoot( node );
    TreePath path = new TreePath( nodes );
    TreeSelectionModel tsm;
    if( jTreeView )
      tsm = jTree.getSelectionModel();
    else
      tsm = vpmTree.getSelectionModel();
    return tsm.isPathSelected( path );
  }

  /**
   * Each call flips between the two widgets, so two calls in a row bring back the first one.
   */
  public void toggleTreeView() {

    EnovViewEvent event;
    if ( jTreeView ) {
      // The event names the tree being left first and the tree being shown second.
      event = new EnovViewEvent( this, 111, jTree, vpmTree);
      viewTrace.println( "Setting VPMTree view", 3);
      sp.setViewportView( vpmTree );
      jTreeView = false;
      // updating listeners
      vpmTree.addTreeSelectionListener(treeSubModel);
      vpmTree.addTreeExpansionListener(treeSubModel);
      jTree.removeTreeSelectionListener(treeSubModel);
      jTree.removeTreeExpansionListener(treeSubModel);
    }
    else {
      event = new EnovViewEvent( this, 111, vpmTree, jTree);
      viewTrace.println( "Setting JTree view", 3);
      sp.setViewportView( jTree );
      jTreeView = true;
      // updating listeners
      vpmTree.removeTreeSelectionListener(treeSubModel);
      vpmTree.removeTreeExpansionListener(treeSubModel);
      jTree.addTreeSelectionListener(treeSubModel);
      jTree.addTreeExpansionListener(treeSubModel);
    }
    // Fired only after the viewport, the flag and the listeners have been updated, so receivers
    // see the new state.
    treeSubModel.fireEnovViewEvent( event );
  }

  /**
   * Builds a one-row legend of five buttons, each with the background of one result; Moved gets
   * black text on its light yellow. Each call replaces the button fields.
   */
  public JPanel colorCodePanel() {

    bUnchanged = new JButton(labelUnchanged);
    bUnchanged.setBackground( unchangedColor );
    bDeleted = new JButton(labelDeleted);
    bDeleted.setBackground( deletedColor );
    bReplaced = new JButton(labelReplaced);
    bReplaced.setBackground( replacedColor );
    bMoved = new JButton(labelMoved);
    bMoved.setBackground( movedColor );
    bMoved.setForeground( Color.black );
    bAdded = new JButton(labelAdded);
    bAdded.setBackground( addedColor );

    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 1.0;
    constraints.weighty = 0.0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.insets = new Insets( 2, 2, 2, 2);
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;

    // This local panel is the one filled here; the field of the same name is not set by this
    // method.
    JPanel tempPanel = new JPanel();
    tempPanel.setLayout(new GridBagLayout());
    tempPanel.setBorder(
      BorderFactory.createTitledBorder( titleColorCode ) );

    constraints.gridx = 0;
    tempPanel.add(bUnchanged, constraints );
    constraints.gridx = 1;
    tempPanel.add(bDeleted, constraints );
    constraints.gridx = 2;
    tempPanel.add(bReplaced, constraints );
    constraints.gridx = 3;
    tempPanel.add(bMoved, constraints );
    constraints.gridx = 4;
    tempPanel.add(bAdded, constraints );

    // The titled row is wrapped in a vertical box panel, and the wrapper is what gets returned.
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(tempPanel);
    return panel;
  }

  public void propertyChange(PropertyChangeEvent event) {

    String propertyName = event.getPropertyName();

    // A new root is selected in the shown tree; a null root is ignored, and property names that
    // match none of the branches are ignored too.
    if( "newRoot".equals(propertyName) ) {
      viewTrace.println( "PSCompareTreeView::propertyChange (PROPERTY_NEW_ROOT)",
      3 );
      EnovigatorNode newRoot = (EnovigatorNode) event.getNewValue();
      if (newRoot!=null) {
        TreeNode[] nodes = ((DefaultTreeModel) treeSubModel).getPathToRoot( newRoot );
        TreePath path = new TreePath( nodes );
        if( jTreeView )
          jTree.setSelectionPath(path);
       else
          vpmTree.setSelectionPath(path);
      }
    }
    else if( "nodeExpanded".equals(propertyName) ) {
      // Expansion is applied to the tree that is not shown. Example: with the VPMTree shown
      // (jTreeView false), a "nodeExpanded" event for path P expands P in the JTree, so that tree
      // matches when toggled in.
      TreePath path = (TreePath) event.getNewValue();
      if( jTreeView )
        vpmTree.expandPath( path );
      else
        jTree.expandPath( path );
    }
    else if( "nodeCollapsed".equals(propertyName) ) {
      // Collapse is copied to the hidden tree the same way.
      TreePath path = (TreePath) event.getNewValue();
      if( jTreeView )
        vpmTree.collapsePath( path );
      else
        jTree.collapsePath( path );
    }
    else if( "nodeSelected".equals(propertyName) ) {
      // Selection is also copied to the hidden tree only, unlike "newRoot", which selects in the
      // shown tree.
      TreePath path = (TreePath) event.getNewValue();
      if( jTreeView )
        vpmTree.setSelectionPath( path );
      else
        jTree.setSelectionPath( path );
    }
  }

  /**
   * Registers on the popup adapters of both trees, so the menu works in either view.
   */
  public synchronized void addContextualMenuListener( ContextualMenuListener l ) {
    jTreeCtxAdapter.addContextualMenuListener(l);
    vpmTreeCtxAdapter.addContextualMenuListener(l);
  }

  /**
   * Removes from both adapters, the counterpart of addContextualMenuListener.
   */
  public synchronized void removeContextualMenuListener( ContextualMenuListener l ) {
    jTreeCtxAdapter.removeContextualMenuListener(l);
    vpmTreeCtxAdapter.removeContextualMenuListener(l);
  }

  /**
   * Sets its own colors from the node's comparison result, then lets the superclass build the
   * cell. The renderer is reused for every cell, so a node whose result is null or unknown keeps
   * whatever colors the previous node set.
   */
  static class MyVPMTreeCellRenderer extends DefaultVPMTreeCellRenderer {

    private final PSCompareTreeView view;

    /**
    *  @param aView
    *           PSCompareTreeView owning this renderer
    */
    public MyVPMTreeCellRenderer( PSCompareTreeView aView ) {
      view = aView;
    }

    private void updateView( EnovigatorNode node ) {

      // The root, compared by equals with the tree model's root, is always drawn black on light
      // lavender, selected or not, so it never shows a result color. The node has to be a
      // VpmCorbaNode for the cast to succeed.
      if( ((VpmCorbaNode)node).equals(((EnovigatorNode)view.vpmTree.getModel().getRoot())) ) {
        setTextNonSelectionColor( Color.black );
        setBackgroundNonSelectionColor( new Color( 204, 204, 255 ) );
        setTextSelectionColor( Color.black );
        setBackgroundSelectionColor( new Color( 204, 204, 255 ) );
      }
      else {
        String compResult = node.getStringValue(COMP_RESULT_ATTR);
        if( compResult == null ) {
              view.viewTrace.println("ERROR in MyVPMTreeCellRenderer", 0 );
              view.viewTrace.println("- comparison result attribute value is null",
                                               0 );
              return;
        }
            // For each known result, an unselected cell has colored text on white, and a selected
            // cell has white text on that color.
            if( SAME.equals(compResult) || UNCHANGED.equals(compResult) ) {
          setTextNonSelectionColor( view.unchangedColor );
          setBackgroundNonSelectionColor( Color.white );
          setBackgroundSelectionColor( view.unchangedColor );
          setTextSelectionColor( Color.white );
            }
            else if( DELETED.equals(compResult) ) {
          setTextNonSelectionColor( view.deletedColor );
          setBackgroundNonSelectionColor( Color.white );
          setBackgroundSelectionColor( view.deletedColor );
          setTextSelectionColor( Color.white );
            }
            else if( REPLACED.equals(compResult) ) {
          setTextNonSelectionColor( view.replacedColor );
          setBackgroundNonSelectionColor( Color.white );
          setBackgroundSelectionColor( view.replacedColor );
          setTextSelectionColor( Color.white );
            }
            else if( MOVED.equals(compResult) ) {
          setTextNonSelectionColor( view.movedColor );
          setBackgroundNonSelectionColor( Color.white );
          setBackgroundSelectionColor( view.movedColor );
          setTextSelectionColor( Color.white );
            }
            else if( ADDED.equals(compResult) ) {
          setTextNonSelectionColor( view.addedColor );
          setBackgroundNonSelectionColor( Color.white );
          setBackgroundSelectionColor( view.addedColor );
          setTextSelectionColor( Color.white );
            }
            else {
          view.viewTrace.println("ERROR inn MyVPMTreeCellRenderer", 0 );
              view.viewTrace.println("- unknown comparison result attribute value: " +
                                               compResult, 0 );
            }
        }
    }

    public Component getVPMTreeCellRendererComponent(VPMTree tree, Object value,
                                                     boolean sel,
                                                     boolean expanded,
                                                     boolean leaf,
                                                     boolean hasFocus) {

    // Only EnovigatorNode values are recolored; any other value is drawn with the colors left from
    // the last call.
    if( value instanceof EnovigatorNode )
      updateView((EnovigatorNode)value);
    return super.getVPMTreeCellRendererComponent( tree, value, sel, expanded, leaf, hasFocus );
    }

  }

  /**
   * Applies the same scheme to the JTree with its own copies of the colors. Unlike the VPMTree
   * renderer, it never sets the unselected background, and selected text is black for Deleted and
   * Moved and white for the other results.
   */
  static class MyTreeCellRenderer extends DefaultTreeCellRenderer {

    private final PSCompareTreeView view;
    private Color unchangedColor, deletedColor, replacedColor, movedColor, addedColor;

    /**
     * @param aView
     *            PSCompareTreeView owning this renderer
     */
    public MyTreeCellRenderer(PSCompareTreeView aView) {
    view = aView;
    unchangedColor = new Color(0,0,255);
    deletedColor = new Color(255,0,0);
    replacedColor = new Color( 192, 0, 192);
    movedColor = new Color( 255, 255, 96);
    addedColor = new Color(0,128,96);
      }

    private void updateView(EnovigatorNode node) {

      // The root is found through the JTree's own model, and it keeps fixed black-on-lavender
      // colors.
      if( ((VpmCorbaNode)node).equals(((EnovigatorNode)((JTree)view.jTree).getModel().getRoot())) ) {
        setTextNonSelectionColor( Color.black );
        setBackgroundNonSelectionColor( new Color( 204, 204, 255 ) );
        setTextSelectionColor( Color.black );
        setBackgroundSelectionColor( new Color( 204, 204, 255 ) );
      }
      else {
        String compResult = node.getStringValue(COMP_RESULT_ATTR);
        if( compResult == null ) {
              view.viewTrace.println("ERROR inn MyTreeCellRenderer", 0 );
              view.viewTrace.println("- comparison result attribute value is null",
                                               0 );
              return;
        }
            // Null or unknown results return without changing colors, as in the other renderer.
            if( SAME.equals(compResult) || UNCHANGED.equals(compResult) ) {
          setTextNonSelectionColor( unchangedColor );
          setBackgroundSelectionColor( unchangedColor );
          setTextSelectionColor( Color.white );
            }
            else if( DELETED.equals(compResult) ) {
          setTextNonSelectionColor( deletedColor );
              setBackgroundSelectionColor( deletedColor );
          setTextSelectionColor( Color.black );
            }
            else if( REPLACED.equals(compResult) ) {
          setTextNonSelectionColor( replacedColor );
              setBackgroundSelectionColor( replacedColor );
          setTextSelectionColor( Color.white );
            }
            else if( MOVED.equals(compResult) ) {
          setTextNonSelectionColor( movedColor );
              setBackgroundSelectionColor( movedColor );
          setTextSelectionColor( Color.black );
            }
            else if( ADDED.equals(compResult) ) {
          setTextNonSelectionColor( addedColor );
              setBackgroundSelectionColor( addedColor );
          setTextSelectionColor( Color.white );
            }
            else {
          view.viewTrace.println("ERROR inn TreeCellRenderer", 0 );
              view.viewTrace.println("- unknown comparison result attribute value: " +
                                               compResult, 0 );
            }
        }
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus) {

    if( value instanceof EnovigatorNode )
      updateView((EnovigatorNode)value);
    return super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
    }

  }

  // Listener to collapse children
  class TreeWillExpandHandler implements TreeWillExpandListener {

    public TreeWillExpandHandler() {
    }

    public void treeWillExpand(TreeExpansionEvent event)
    throws ExpandVetoException {
    }

    public void treeWillCollapse(TreeExpansionEvent event)
    throws ExpandVetoException {

    // Runs before the node itself collapses, while its children's expanded state can still be
    // read.
    collapseChildren(event.getPath());
    }

    private void collapseChildren(TreePath aPath) {

      Object parent = aPath.getLastPathComponent();
      // Children come from the sub-model, which is also the JTree's model, so indexes match the
      // tree's own paths.
      int childCount = ((DefaultTreeModel)treeSubModel).getChildCount(
        parent );
      for( int i=0; i<childCount; i++ ) {
        Object child = ((DefaultTreeModel)treeSubModel).getChild(parent, i);
        TreePath childPath = aPath.pathByAddingChild(child);
        if( jTree.isExpanded(childPath) ) {
          // Each collapsePath call raises this handler again for that child, so the collapse
          // reaches every expanded level below it.
          jTree.collapsePath(childPath);
        }
    }
    }

  }

  /**
   * While the middle button is held on the VPMTree, shows the zoom hint in the status bar. Events
   * from a disabled component are ignored.
   */
  static class MouseHandler extends MouseAdapter {

    private final PSCompareTreeView view;
  private boolean displayingMessage;
  String zoomMessage;

    /**
     * @param aView
     *            PSCompareTreeView owning this listener
     */
    public MouseHandler(PSCompareTreeView aView) {

      view = aView;
    displayingMessage = false;
    zoomMessage = EnoviaLanguage.PSCompareRB.getString("ZoomMessage");
    }

    public void mousePressed( MouseEvent event ) {

    if( event.getSource() instanceof JComponent ) {
      if( ((JComponent)event.getSource()).isEnabled() == false )
        return;
      if( SwingUtilities.isMiddleMouseButton(event) ) {
        // The flag records that the hint was added, so a release removes it only after a middle
        // press; that release may be of any button.
        displayingMessage = true;
        view.treeSubModel.addStatusBarMessage( zoomMessage );
      }
    }

  }

    public void mouseReleased( MouseEvent event ) {

    if( event.getSource() instanceof JComponent ) {
      if( ((JComponent)event.getSource()).isEnabled() == false )
        return;
      if( displayingMessage ) {
        displayingMessage = false;
        view.treeSubModel.removeStatusBarMessage( zoomMessage );
      }
    }

  }

  }

} // end of class
