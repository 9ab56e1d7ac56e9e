/*
 * Shows a tree submodel in one of two tree widgets inside a scroll pane, switching between a
 * VPMTree and a VpmJTree. The constructor builds both trees, then places the one chosen by
 * jTreeView in the scroll pane. The shown tree gets the submodel as its selection and expansion
 * listener and is the target of the contextual popup adapter. toggleTreeView moves the viewport,
 * those listeners and the popup target from one tree to the other, then fires a view event through
 * the submodel. propertyChange applies root, expand, collapse and select notifications from the
 * submodel to the trees.
 */
package com.lanvebex.enovia.iirbrowser.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEvent;
import com.lanvebex.enovia.iirbrowser.catlet.submodel.IIRBrowserTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.enovia.utils.ContextualPopupAdapter;
import com.lanvebex.enovia.widgets.DragScrollPane;
import com.lanvebex.enovia.widgets.tree.VPMTree;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class IIRBrowserTreeView extends vpmApplicationSubView
{
  protected Trace viewTrace = Trace.getInstance("IIRB_View");

  protected IIRBrowserTreeSubModel treeSubModel;
  protected JScrollPane sp;

  /**
   * Component to hold the tree.
   */
  protected VPMTree vpmTree;

  protected VpmJTree jTree;
  private ContextualPopupAdapter jTreeCtxAdapter;
  
  /**
   * Boolean value for the view of Tree or JTree 
   * <BR>true  - JTree view
   * <BR>false - VPMTree
   */
  protected boolean jTreeView = false;

  /**
   * Constructor for the view
   */
  public IIRBrowserTreeView(IIRBrowserTreeSubModel sb, int type)
  {
    super();
    treeSubModel = sb;
    // A type of 1 gives the "impacts on" title; any other value gives the "impacted by" title.
    if (type == 1)
       setTitle(EnoviaLanguage.IIRBrowserRB.getString("IIRBrowserImpactsOnTreeView_Title"));
    else
    	setTitle(EnoviaLanguage.IIRBrowserRB.getString("IIRBrowserImpactedByTreeView_Title"));
    	
    // initComponents must run before initLayout. initLayout wraps vpmTree or jTree in the scroll
    // pane, and those fields are still null until initComponents creates them.
    initComponents();
    initLayout();
  }

  /**
   * Initializes the tree
   */
  protected void initComponents()
  {
    jTree= new VpmJTree(treeSubModel);
    jTree.setRootVisible(false);
    jTree.setShowsRootHandles(true);
    MyTreeCellRenderer rendererJ = new MyTreeCellRenderer();
    jTree.setCellRenderer(rendererJ);
    
    // Single and double clicks are handled the same way. The path nearest the pointer is selected
    // and expanded, so a click below the last row acts on the last row. The path is null only when
    // the tree shows no rows.
    jTree.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        TreePath tp = jTree.getClosestPathForLocation(e.getX(),e.getY());
        if (tp != null)
        {
          if ((e.getClickCount() == 1))
          {
             jTree.setSelectionPath(tp);
             jTree.expandPath(tp);
          }
          else if (e.getClickCount() == 2)
          {
            jTree.setSelectionPath(tp);
            jTree.expandPath(tp);
          }
          
        }
      }
    });    
    
    // multiple selection allowed in the JTree
    jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

    // jTreeView starts false, so the VPMTree is the first tree shown and the only one given the
    // submodel listeners here. toggleTreeView moves those listeners to the other tree.
    vpmTree = new VPMTree(treeSubModel);
    vpmTree.setRootVisible(false);
 
    vpmTree.addTreeSelectionListener(treeSubModel);
    vpmTree.addTreeExpansionListener(treeSubModel);

    MyVPMTreeCellRenderer renderer = new MyVPMTreeCellRenderer();    
    vpmTree.setTreeCellRenderer(renderer);

    // MouseHandler shows a status-bar message while the middle button is held down over the
    // VPMTree.
    vpmTree.addMouseListener(new MouseHandler(this));
    
    // The popup adapter is attached to the tree that is shown. Later switches retarget it through
    // setComponent instead of creating a new adapter.
    if (jTreeView)    
    	jTreeCtxAdapter = new ContextualPopupAdapter(jTree, "TreePopup");
    else jTreeCtxAdapter = new ContextualPopupAdapter(vpmTree, "TreePopup");
    
  }

  /*
   * Initialize the Layout manager and build the UI.
   */
  protected void initLayout()
  {
    // set the GridBagLayout for the view
    GridBagLayout gbl = new GridBagLayout();
    setLayout(gbl);

    if (jTreeView)
    {
      sp = new DragScrollPane(jTree);  
    }
    else
    {
      sp = new DragScrollPane(vpmTree);
    }
    
    GridBagConstraints gbc = new GridBagConstraints();

    // scrollpane located at top-left 
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.insets = new Insets(10,10,10,10);
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(sp,gbc);
    add(sp);
  }
  
  /**
   * Erases the node's path from the tree and removes all of its children.
   * @param node the node to clean
   */
  public void cleanPath(EnovigatorNode node) {
    
    // getPathToRoot returns the nodes from the root down to the given node, so the TreePath
    // matches the one the trees use.
    TreePath tp = new TreePath(treeSubModel.getPathToRoot(node));
    
    // Only the VPMTree UI has painted paths to erase. The node's children are removed in both
    // modes, so they must be fetched again before the node can show them.
    if (!jTreeView)
    vpmTree.getUI().erasePath(tp);
     
    node.removeAllChildren();
  }
  
  /**
   * Refresh the Tree in expanded view.
   */
  public void refreshTree(){
    if (!jTreeView)
    {
      vpmTree.getUI().updateSize();
      vpmTree.invalidate();
      vpmTree.repaint();
      vpmTree.setFullExpand(false);
    }
    
    // The submodel's full-expand flag is reset even in JTree mode, where the VPMTree steps above
    // are skipped.
    treeSubModel.setFullExpand(false);
    
  }

  /**
   * Cleans up the view by removing any MFC (presentation classes) references. This is 
   * done via the method "setComponent(null)" of the ContextualPopupAdapter (jTreeCtxAdapter).
   */
  public void cleanup()
  {
    // After this call the adapter is detached from both trees, so no contextual menu is raised
    // until setComponent is called again.
    jTreeCtxAdapter.setComponent(null);
  }

  /** 
   * Gets reference to the tree utilized by this view
   */
  public Object getTree()
  {
    if (jTreeView)
    {
      return jTree;   
    }
    else  
    {
      return vpmTree;
    }
  }
  
  /** 
   * Gets reference to the tree submodel utilized by this view
   */
  public IIRBrowserTreeSubModel getTreeSubModel()
  {
    return treeSubModel;
  }

  /**
   * Tells whether a given node is currently selected in the tree (JTree or VPMTree)
   */
  public boolean isSelected(EnovigatorNode node){
    
    
    TreeNode[] t = treeSubModel.getPathToRoot(node);
    TreePath tp = new TreePath(t);
    
    // The path is checked against the selection model of the tree that is shown, so the same node
    // can give different answers after a toggle.
    return getSelectionModel().isPathSelected(tp);
  
  }
  
  private TreeSelectionModel getSelectionModel() {
	  TreeSelectionModel rtnSM = null;
	  
	  if (jTreeView)    
		  rtnSM = jTree.getSelectionModel();
	  else 
		  rtnSM = vpmTree.getSelectionModel();
	  
	  return rtnSM;
  }

  /**
   * Get the associated nodes of the selected path in an array of objects.
   */
  public EnovigatorNode[] getSelectedNodes()
  {
    // getSelectionPaths returns null when nothing is selected, which is why the empty array
    // replaces it below.
    TreePath[] tp = getSelectionModel().getSelectionPaths();

    // use an empty array if nothing is selected
    if (tp == null) tp = new TreePath[0];

    EnovigatorNode[] selectedNodes = new EnovigatorNode[tp.length];
    
    viewTrace.println("The number of selectedNodes is "+tp.length);

    for (int i=0; i < tp.length; i++)
    {
        // This cast assumes every tree node is an EnovigatorNode supplied by the submodel.
        selectedNodes[i] = (EnovigatorNode)tp[i].getLastPathComponent();
        
    }
    
    return selectedNodes;
  }  

  /**
   * Toggle the tree view based on user request
   * <br><b>Role</b>:Toggles between VPMTree and JTree views.
   */
  public void toggleTreeView()
  {
     EnovViewEvent e;
     
     if (jTreeView)
     {
       // Id 111 marks a tree switch; the event carries the old tree and then the new tree.
       e = new EnovViewEvent(this, 111, jTree, vpmTree);
       
      viewTrace.println("Setting VPMTree view", 3);
      sp.setViewportView(vpmTree);
      
       // Before the VPMTree is shown again, the stale painted paths under each top-level child are
       // erased. The model is then reset and the tree re-expanded from the root.
       final EnovigatorNode root = (EnovigatorNode)treeSubModel.getRoot();
        
      for (int loop=0;loop<root.getChildCount();loop++) {
        EnovigatorNode child = (EnovigatorNode)root.getChildAt(loop);
        TreePath tp = child.getTreePath();
        vpmTree.getUI().erasePath(tp);          
      }
      
      vpmTree.setModel(treeSubModel);
      // Expansion only follows nodes that are already marked expanded, so collapsed branches stay
      // collapsed.
      expandChildren(root);
      vpmTree.getUI().updateSize();
      jTreeView = false;
      
      vpmTree.addTreeSelectionListener(treeSubModel);
      vpmTree.addTreeExpansionListener(treeSubModel);
      
      // The JTree stops forwarding events so that the submodel receives selection and expansion
      // events only from the tree that is shown.
      jTree.removeTreeSelectionListener(treeSubModel);
      jTree.removeTreeExpansionListener(treeSubModel);
      
      jTreeCtxAdapter.setComponent(vpmTree);
      
      vpmTree.invalidate();
      vpmTree.repaint();
    }
    else 
    {
      e = new EnovViewEvent(this, 111, vpmTree, jTree);
      
      viewTrace.println("Setting JTree view", 3);
      sp.setViewportView(jTree);
      jTreeView = true;
      
      vpmTree.removeTreeSelectionListener(treeSubModel);
      vpmTree.removeTreeExpansionListener(treeSubModel);
      
      jTree.addTreeSelectionListener(treeSubModel);
      jTree.addTreeExpansionListener(treeSubModel);
      
      jTreeCtxAdapter.setComponent(jTree);
    }

    // fire enovigator's view toggle event
    treeSubModel.fireEnovViewEvent(e);
  }

    
  /**
   * Expands a node locally.
   */
  public void expandChildren (EnovigatorNode currentNode)
  {
    // Recursion stops at collapsed nodes, at leaves and at nodes whose only child is a
    // placeholder. For example, a node whose single child has both name and type END is left as it
    // is.
    if (!currentNode.isExpanded()) return;

    TreePath tp = currentNode.getTreePath();
    
    int childCount = currentNode.getChildCount();
    
    // return if the node is already a leaf
    if (childCount == 0) return;
    
    if (childCount == 1)
    {
      XNode xnode = ((EnovigatorNode)currentNode.getChildAt(0)).getXNode();
      String name = xnode.Name;
      String type = xnode.Type;
      if ((name.equals("END"))&&(type.equals("END"))) return;
      if ((name.equals("INVALID"))&&(type.equals("INVALID"))) return;
    }
    
    // This works on the VPMTree whatever jTreeView says, because it is called only while switching
    // back to that view.
    vpmTree.setFullExpandedState(tp, true);

    // expand the node
    vpmTree.getUI().updateExpandedDescendants(tp);

    // for every children, do the same
    for (int i=0;i < childCount;i++)
    {
      expandChildren((EnovigatorNode)currentNode.getChildAt(i));
    }
    
  }   

  /** Handles property change events **/
  public void propertyChange(PropertyChangeEvent evt)
  {
    TreePath treePath = null;
    
    /* the property being fired */
    String evtString = evt.getPropertyName();

    // newRoot carries a node. Its path from the root is selected in the tree that is shown.
    if ("newRoot".equals(evtString)) 
    {
      viewTrace.println("IIRBrowserTreeView::propertyChange (PROPERTY_NEW_ROOT)", 3);
      EnovigatorNode selectedNode = (EnovigatorNode)evt.getNewValue();

      if (selectedNode != null)
      {
         TreeNode[] t = treeSubModel.getPathToRoot(selectedNode);
         treePath  = new TreePath(t);

         if (jTreeView)
         {
           jTree.setSelectionPath(treePath);           
         }
         else
         {
           vpmTree.setSelectionPath(treePath);
         }      
      }

    }
    else if ("nodeExpanded".equals(evtString))
    {
      treePath = (TreePath)evt.getNewValue();

      // In JTree mode the path is also made visible and the UI refreshed after it is expanded.
      if (!jTreeView) vpmTree.expandPath(treePath);
      else { jTree.expandPath(treePath);
             jTree.makeVisible(treePath);
             jTree.updateUI();
           }
    }
    else if ("nodeCollapsed".equals(evtString))
    {
        // nodeExpanded, nodeCollapsed and nodeSelected carry a TreePath as the new value, not a
        // node.
        treePath = (TreePath)evt.getNewValue();
        if (!jTreeView) vpmTree.collapsePath(treePath);
        else            jTree.collapsePath(treePath);
    }
    else if ("nodeSelected".equals(evtString))
    {
      treePath = (TreePath)evt.getNewValue();
        if (jTreeView) vpmTree.setSelectionPath(treePath);
        else           jTree.setSelectionPath(treePath);
    }
  }

  public synchronized void addContextualMenuListener(ContextualMenuListener l)
  {
    // Listeners go to the adapter, so they follow whichever tree it is currently attached to.
    jTreeCtxAdapter.addContextualMenuListener(l);
  }

  public synchronized void removeContextualMenuListener(ContextualMenuListener l)
  {
    jTreeCtxAdapter.removeContextualMenuListener(l);
  }

  static class MouseHandler extends MouseAdapter
    {
      /**
       * Pairs each status message added on a middle-button press with exactly one removal on the
       * next release.
       */
      private boolean displayingMessage;
      String zoomMessage;
      private final IIRBrowserTreeView treeView;

      public MouseHandler(IIRBrowserTreeView tv)
      {
        treeView = tv;
        displayingMessage = false;
        zoomMessage = EnoviaLanguage.IIRBrowserRB.getString("ZoomMessage");
      }

      public void mousePressed(MouseEvent e)
      {
        // Events from disabled components are ignored, both on press and on release.
        if (e.getSource() instanceof JComponent)
        {
          // Return if event originated from a disabled component
          if (!((JComponent)(e.getSource())).isEnabled())
            return;
        
          if (SwingUtilities.isMiddleMouseButton(e)) 
          {
            displayingMessage = true;
            treeView.treeSubModel.addStatusBarMessage(zoomMessage);
          }  
        }
      }
      public void mouseReleased(MouseEvent e)
      {
        if (e.getSource() instanceof JComponent)
        {
          // Return if event originated from a disabled component
          if (!((JComponent)(e.getSource())).isEnabled())
            return;

          // A release removes the message only if a press added one. A release over a disabled
          // component leaves the message shown until a later release.
          if (displayingMessage) 
          {
            displayingMessage = false;
            treeView.treeSubModel.removeStatusBarMessage(zoomMessage);
          }  
        }
      }
    }

}
