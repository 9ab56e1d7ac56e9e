/*
 * Shows a tree of DocumentNode objects backed by a DocumentTreeSubModel inside a scroll pane, and
 * keeps selection, expansion and drag and drop in step with that sub-model. A selection listener
 * prunes mixed multi-selections, records the selected paths in the sub-model and in selectedNodes,
 * then fires DocDirViewChgEvent, plus CatalogViewChangeEvent when every selected node is a catalog
 * node. The sub-model drives the tree back through propertyChange, using the PROPERTY_* names as
 * commands. The inner DndVpmJTree starts drags from selectedNodes and turns drops into generic
 * events for GenericEventListeners. cleanup and removeAll undo the wiring.
 */
package com.lanvebex.enovia.docdir.catlet.view;

import com.lanvebex.catweb.base.datatransfer.CATIADataFlavor;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.dnd.DragGestureEvent;
import com.lanvebex.catweb.dnd.DragGestureListener;
import com.lanvebex.catweb.dnd.DragSource;
import com.lanvebex.catweb.dnd.DragSourceDragEvent;
import com.lanvebex.catweb.dnd.DragSourceDropEvent;
import com.lanvebex.catweb.dnd.DragSourceEvent;
import com.lanvebex.catweb.dnd.DragSourceListener;
import com.lanvebex.catweb.dnd.DropTarget;
import com.lanvebex.catweb.dnd.DropTargetDragEvent;
import com.lanvebex.catweb.dnd.DropTargetDropEvent;
import com.lanvebex.catweb.dnd.DropTargetEvent;
import com.lanvebex.catweb.dnd.DropTargetListener;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEvent;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocTreeCellRenderer;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.submodel.DocumentTreeSubModel;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.util.JTreeKeyboardNavigator;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class represents giving a view to display a Tree of DocumentNodes.
 */

public class DocumentTreeView extends vpmApplicationSubView implements PropertyChangeListener, KeyListener
{

  /**
   * Property names matched in propertyChange; depending on the name, the event's new value is a
   * DocumentNode, a TreePath or a TreePath array.
   */
  public static final String PROPERTY_VALIDATE_SELECTION_PATH = "newSelectionPath";
  public static final String PROPERTY_SET_SELECTION_PATH = "setSelectionPath";
  public static final String PROPERTY_SET_SELECTION_PATHS = "setSelectionPaths";
  public static final String PROPERTY_NEW_TREE = "newTree";
  public static final String PROPERTY_NEW_NODE = "nodeInserted";
  public static final String PROPERTY_NODE_UPDATED = "nodeUpdated";
  public static final String PROPERTY_EXPAND_NODE = "expandnode";
  public static final String PROPERTY_COLLAPSE_NODE = "collapsenode";
  public static final String PROPERTY_REEXPAND_NODE = "reexpandnode";
  /**
   * Same object as the tree's model and the superclass sub-model; registered as the tree's
   * expansion listener, so it hears every expand and collapse.
   */
  private DocumentTreeSubModel subModel;
  /**
   * Set to null by removeAll, after which the methods that test it return early.
   */
  private DndVpmJTree jt; // the JTree holder
  /**
   * Owns popup and double-click handling; the contextual-menu and double-click listener methods
   * below simply delegate to it.
   */
  private TreeMouseAdapter theMouseAdapter;
  /**
   * Filled by the selection listener and read when a drag starts; stays null until the first
   * non-empty selection and keeps its old value when the selection becomes empty.
   */
  private DocumentNode[] selectedNodes;
  /**
   * Receivers of generic events; duplicates are allowed, so a listener added twice is called twice
   * per event.
   */
  private Vector GenericListeners = new Vector(0);

  private boolean rtFlg = false;

  /**
   * XNode of the tree node under the last drop point, sent as the first element of the drop event
   * payload.
   */
  private XNode targetXNode;
  private boolean _catalogFlag = false;

  /**
   * Created in the constructor with the tree as both gesture component and gesture listener; the
   * drop target is detached again in cleanup.
   */
  DragSource dragSource;
  DropTarget dropTarget;

  // ------------------------------------------------------------------------
  /**
   * Constructor.
   */

  public DocumentTreeView(DocumentTreeSubModel docTreeSubModel)
  {
    
    
    // Registers the sub-model with the superclass before any view state that depends on it is
    // built.
    super.setSubModel(docTreeSubModel);

    setTitle(EnoviaLanguage.DocumentDirectorRB.getString("documentTreeViewName"));

    subModel = docTreeSubModel;

    // A one-cell grid makes the single scroll pane fill the whole view.
    setLayout(new GridLayout(1, 1));   

    JScrollPane scrollpane = new JScrollPane();
    // The tree uses the sub-model directly as its TreeModel, which is why the selection listener
    // can cast jt.getModel() back to DocumentTreeSubModel.
    jt = new DndVpmJTree(this, docTreeSubModel);

    theMouseAdapter = new TreeMouseAdapter(jt);
    theMouseAdapter.setPopupManagement(true);

    // Manages the keyboard events
    JTreeKeyboardNavigator keyboardNavigator;
    // Attaches keyboard navigation to the tree; the navigator is not kept in a field.
    keyboardNavigator = new JTreeKeyboardNavigator(jt);

    // Allows any set of rows to be selected; the listener below then narrows a multi-selection to
    // nodes on one level.
    jt.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

    ((JTree) jt).getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() 
      {

      // Runs on every selection change: it prunes the selection, pushes it to the sub-model,
      // copies it into selectedNodes and fires the view-change events.
      public void valueChanged(TreeSelectionEvent e)
      {

        
        TreeSelectionModel source = (TreeSelectionModel) e.getSource();

        // The tree is null after removeAll, so late events are ignored.
        if (jt == null)
        {
          return;
        }
          
        else if (jt.getSelectionCount() > 1)
        {
          DocumentCATlet.trace.println("MultiSelection");

          // The level of the most recently selected node is the reference level every other
          // selected node must match.
          int selectedNodeLevel = (((DocumentNode) jt.getLastSelectedPathComponent()).getLevel());

          int countCompatible = 0;

          TreePath[] treePaths = jt.getSelectionPaths();        
                            
          if(treePaths == null)
             
             return;
          
          // Deselect the nodes above level 2 or at another level than the last selected one
          Vector validIndices = new Vector(0);

          // Collects the indices of paths whose node lies above level 2 or on a level different
          // from the reference. Example: reference level 3 with paths at levels 3, 1 and 3
          // collects only index 1.
          for (int p = 0; p < jt.getSelectionPaths().length; p++)
          {
            int currentLevel = ((DocumentNode) treePaths[p].getLastPathComponent()).getLevel();

            if (((p < 0) || ((currentLevel >= 2) && (currentLevel == selectedNodeLevel))))
            {
            } else
            {
                validIndices.addElement(new Integer(p));
            }
          }

          int vSize = validIndices.size();
          TreePath[] validPaths = new TreePath[vSize];
          for (int i = 0; i < vSize; i++)
          {
              validPaths[i] = treePaths[((Integer) validIndices.elementAt(i)).intValue()];
          }

          // Drops the collected paths, leaving only same-level nodes at level 2 or deeper in the
          // selection.
          jt.removeSelectionPaths(validPaths);

        } else
        {
          DocumentCATlet.trace.println("SingleSelection");
        }       
        

        // Local that shadows the field and is read from the tree model.
        DocumentTreeSubModel subModel = (DocumentTreeSubModel) jt.getModel();
                  
        TreePath[] treePaths = jt.getSelectionPaths();
        // Runs before the empty check, so the sub-model also receives a null or empty selection.
        subModel.setSelectedPaths(treePaths);
                  
        if (treePaths == null || treePaths.length < 1)
           return;

        // Snapshot of the selected nodes in selection-path order; dragGestureRecognized builds its
        // transferables from this array.
        selectedNodes = new DocumentNode[jt.getSelectionPaths().length];

        for (int i = 0; i < jt.getSelectionPaths().length; i++)
        {
          selectedNodes[i] = (DocumentNode) treePaths[i].getLastPathComponent();
        }
        
        boolean fromCatalog = false;

        String docType;
        
        DocumentCATlet.trace.println("firing the DocDirViewChgEvent ");
        if(selectedNodes == null)
           return;
        else
           docType = selectedNodes[0].getDisplayNodeType();
         
         // The selection counts as catalog-only when the first node's display type is catalog root
         // or catalog and every later node is one of those two. Example: [catalog, catalogroot]
         // gives true; [catalog, anything else] gives false. A later node with a null display type
         // ends the listener without firing any event.
         if("displaytypenodecatalogroot".equals(docType) || 
            "displaytypenodecatalog".equals(docType))
         {
             fromCatalog = true;
             
             for(int i = 1; i < selectedNodes.length; i++)
             {
                 String dType;
                 
                 if(selectedNodes[i].getDisplayNodeType() == null)
                    return;
                 else
                    dType = selectedNodes[i].getDisplayNodeType();
                  
                 if((!dType.equals("displaytypenodecatalogroot")) &&
                    (!dType.equals("displaytypenodecatalog")))
                 {
                    fromCatalog = false;
                    break;
                 }
                 else
                 {
                    fromCatalog = true;
                 }   
             } 
             
         }         
         
         // Catalog-only selections fire both a catalog view change and a document view change; any
         // other selection fires only the document view change.
         if(fromCatalog)
         {
             subModel.fireCatalogViewChangeEvent(new CatalogViewChangeEvent(this,selectedNodes,1));
             subModel.fireDocDirViewChgEvent(new DocDirViewChgEvent(this, selectedNodes, 1));
           
         } 
         else
         {   
             subModel.fireDocDirViewChgEvent(new DocDirViewChgEvent(this, selectedNodes, 1));
         }
        
        
      }
      
    
      });

    //Add a custom TreeExpansionListener to receive and handle tree nodes.
    jt.addTreeExpansionListener(docTreeSubModel);

    //add the keylistener for keyboard events
    jt.addKeyListener(this);

    // Custom renderer for document nodes; root handles let top-level nodes be expanded from the
    // tree itself.
    jt.setCellRenderer(new DocTreeCellRenderer());
    jt.setShowsRootHandles(true);


    // The tree is registered as drag gesture recognizer target and as a drop target component, so
    // its own DndVpmJTree callbacks handle both directions.
    dragSource = new DragSource();
    dragSource.createDefaultDragGestureRecognizer(jt, 3, jt);
    dropTarget = new DropTarget(jt);
    dropTarget.addTargetableComponent(jt);

    // Selects the last visible row when the view is built.
    jt.setSelectionRow(jt.getRowCount() - 1);

    if(scrollpane == null)
      return;
    // The tree goes into the viewport, and the scroll pane is the only child of the view.
    scrollpane.getViewport().add(jt);
    add(scrollpane);
  }
  //---------------------------------------------------------------------------  
  /**
   * Handles the property changes sent by the sub-model to update the tree.
   */

  public void propertyChange(PropertyChangeEvent pe)
  {
    // A new tree selects row 0 and opens the new node if it has children; a null node sends a user
    // message instead.
    if (pe.getPropertyName().equals(DocumentTreeView.PROPERTY_NEW_TREE))
    {
      DocumentNode newNode = (DocumentNode) pe.getNewValue();

      if (newNode != null)
      {
        jt.setSelectionRow(0);
        updateTreeOpening(newNode);
      } else
      {
        CommonSupport.sendNonAckMessage(2, EnoviaLanguage.DocumentDirectorRB.getString("noProdClassToDispMsg"));
      }
    } else if (pe.getPropertyName().equals(DocumentTreeView.PROPERTY_SET_SELECTION_PATH))
    {
      // Replaces the current selection with the single path from the event.
      jt.removeSelectionPath(jt.getSelectionPath());
      TreePath newPath = (TreePath) pe.getNewValue();
      jt.setSelectionPath(newPath);
    } else if (pe.getPropertyName().equals(DocumentTreeView.PROPERTY_SET_SELECTION_PATHS))
    {
      // Replaces the whole selection with the path array from the event.
      jt.removeSelectionPaths(jt.getSelectionPaths());
      TreePath[] newPath = (TreePath[]) pe.getNewValue();
      jt.setSelectionPaths(newPath);
    } else if (pe.getPropertyName().equals(DocumentTreeView.PROPERTY_EXPAND_NODE))
    {

      TreePath tp = (TreePath) pe.getNewValue();
      // makeVisible expands the path's ancestors so that the path can be seen; it does not expand
      // the node itself.
      if (jt.isVisible(tp) != true)
      {
        jt.makeVisible(tp);
      }
    } else if (pe.getPropertyName().equals(DocumentTreeView.PROPERTY_REEXPAND_NODE))
    {

      // Collapsing before expanding makes the tree send a collapse and an expand event to its
      // listeners, including the sub-model, even when the path was already open.
      TreePath tp = (TreePath) pe.getNewValue();
      jt.collapsePath(tp);
      jt.expandPath(tp);
    } else if (pe.getPropertyName().equals(DocumentTreeView.PROPERTY_COLLAPSE_NODE))
    {
      TreePath tp = (TreePath) pe.getNewValue();
      // Collapses only a path that is currently viewable; hidden paths are left as they are.
      if (jt.isVisible(tp) != false)
      {
        jt.collapsePath(tp);
      }

    } else if (pe.getPropertyName().equals(DocumentTreeView.PROPERTY_VALIDATE_SELECTION_PATH))
    {
      // Keeps the current selection when its node has a parent or is a root of type DOC_TREE_ROOT;
      // otherwise, including when nothing is selected, it selects the path from the event. The
      // cast to EnovigatorNode assumes document nodes are of that type.
      TreePath selectedpath = jt.getSelectionPath();
      if (selectedpath != null)
      {
        DocumentNode selectednode = (DocumentNode) selectedpath.getLastPathComponent();
        if(selectednode != null){
           if (selectednode.getParent() != null){
                return;
           }   
           else if(((EnovigatorNode) selectednode).getType().equals("DOC_TREE_ROOT")){
              return;
           }   
        } 
      }   
      TreePath newPath = (TreePath) pe.getNewValue();
      jt.setSelectionPath(newPath);
    }
  }
  // ------------------------------------------------------------------------

  public void keyPressed(KeyEvent key)
  {

  }
  // ------------------------------------------------------------------------

  public void keyReleased(KeyEvent key)
  {
  }
  // ------------------------------------------------------------------------

  public void keyTyped(KeyEvent key)
  {
  }
  // ------------------------------------------------------------------------

  public void addGenericEventListener(GenericEventListener lis)
  {
    // Vector.addElement makes no duplicate check; removeElement removes only the first matching
    // entry.
    GenericListeners.addElement(lis);
  }
  // ------------------------------------------------------------------------
  
  public void removeGenericEventListener(GenericEventListener lis)
  {
    GenericListeners.removeElement(lis);
  }
  // ------------------------------------------------------------------------
  
  public void fireGenericEvent(int eventType, Hashtable content)
  {
    Vector targetsListeners;
    synchronized (this)
    {
      // Listeners are called from a copy taken under the view's lock, so a listener may add or
      // remove listeners during dispatch without disturbing the loop.
      targetsListeners = (Vector) GenericListeners.clone();
    }
    Hashtable treeNodesRecomputed = new Hashtable();
    // The Hashtable overload wraps the table as the event content; each listener gets the same
    // event object.
    GenericEvent event = new GenericEvent(this, eventType, content);
     if(targetsListeners==null)
      return;
    for (int i = 0; i < targetsListeners.size(); i++)
     ((GenericEventListener) targetsListeners.elementAt(i)).genericDataChanged(event);
  }
  // ------------------------------------------------------------------------
  
  public void fireGenericEvent(int eventType, Object content)
  {
    Vector targetsListeners;
    synchronized (this)
    {
      targetsListeners = (Vector) GenericListeners.clone();
    }
    // Used by drop, which passes either the transferable array or a two-element array as content.
    GenericEvent event = new GenericEvent(this, eventType, content);
     if(targetsListeners==null)
      return;
    for (int i = 0; i < targetsListeners.size(); i++)
      ((GenericEventListener) targetsListeners.elementAt(i)).genericDataChanged(event);
  }
  // ------------------------------------------------------------------------
  
  public synchronized void addContextualMenuListener(ContextualMenuListener theListener)
  {
    DocumentCATlet.trace.println("DocumentTreeView - contextual menu listener added");
    // All contextual-menu and double-click registrations go to the mouse adapter built in the
    // constructor.
    theMouseAdapter.addContextualMenuListener(theListener);
  }
  // ------------------------------------------------------------------------
  
  public synchronized void removeContextualMenuListener(ContextualMenuListener theListener)
  {
    theMouseAdapter.removeContextualMenuListener(theListener);
  }
  // ------------------------------------------------------------------------
  
  public synchronized void addDblClickListener(DblClickListener theListener)
  {
    theMouseAdapter.addDblClickListener(theListener);
  }
  // ------------------------------------------------------------------------
  
  public synchronized void removeDblClickListener(DblClickListener theListener)
  {
    theMouseAdapter.removeDblClickListener(theListener);
  }
  // ------------------------------------------------------------------------
  
  /**
   * Expands the given node if it has children.
   */
  public void updateTreeOpening(DocumentNode docNode)
  {
    // Does nothing for a null node, after removeAll, or for a leaf.
    if (((docNode == null) || (jt == null)))
    {
    } else if (docNode.getChildCount() > 0)
    {
      // The path comes from the node itself, so the node must be a VpmNode.
      TreePath treePath = ((VpmNode) docNode).getTreePath();

      // Expansion listeners, including the sub-model, are notified explicitly first; expandPath
      // then opens the path and notifies them again only if it was collapsed.
      jt.fireTreeExpanded(treePath);
      jt.expandPath(treePath);
    }
  }
  // ------------------------------------------------------------------------
  
  public void setBackground(Color color)
  {
    // Passes the colour to the tree as well, so the tree area matches the view.
    super.setBackground(color);
    if (jt != null)
      ((JComponent) jt).setBackground(color);
  }
  // ------------------------------------------------------------------------
  
  public void setForeground(Color color)
  {
    super.setForeground(color);
    if (jt != null)
      ((JComponent) jt).setForeground(color);
  }
  // ------------------------------------------------------------------------
  
  public void removeAll()
  {
    // Detaches the model from the tree and drops the tree; later selection events,
    // updateTreeOpening, colour changes and cleanup then skip their tree work.
    super.removeAll();
    if (jt == null)
    {
    } else
    {
      jt.setModel(null);
      jt = null;
    }
  }
  // ------------------------------------------------------------------------
  
  class ExpandDocumentMouseListener extends MouseAdapter
  {

    ExpandDocumentMouseListener()
    {

    }

    public void mouseClicked(MouseEvent e)
    {
    }
  }
  // ----------------------------------------------------                                               

  class DndVpmJTree extends VpmJTree implements DragGestureListener, DragSourceListener, DropTargetListener
  {
    /**
     * The view argument is not stored; the inner class reaches the outer view's fields and
     * fireGenericEvent directly.
     */
    public DndVpmJTree(DocumentTreeView docTreeView, DocumentTreeSubModel jTreeModel)
    {
      super(jTreeModel);
    }
    // ----------------------------------------------------                                               
    
    public void dragGestureRecognized(DragGestureEvent event)
    {
      // Builds one QueryXNodeFlavor transferable per selected node and starts a single drag
      // carrying all of them.
      DocumentCATlet.trace.println("Entering DocumentTreeView::dragGestureRecognized(DragGestureEvent)");

      Transferable transferablesAry[] = null;
 
      if(selectedNodes == null)
         return;
      else
       transferablesAry = new Transferable[selectedNodes.length];

      for (int j = 0; j < selectedNodes.length; j++)
      {

        XNode xNode2Transfer = selectedNodes[j].getXNode();

        // A node with a null XNode, a null Nodes array or a null Type cancels the whole gesture,
        // and no drag starts.
        if(xNode2Transfer == null)
           return;
        else if(xNode2Transfer.Nodes == null)
           return;
        else
        {
           if(xNode2Transfer == null)
              return;
           else if(xNode2Transfer.Type == null)
               return;
           else if(xNode2Transfer.Type.equals("displaytypenodecatalog") ||
                   xNode2Transfer.Type.equals("CATCatalogDescription") ||
                   xNode2Transfer.Type.equals("CATCatalogChapter"))
           {
                    // Catalog nodes transfer their attached catalog XNode when one exists and
                    // raise the shared from-catalogs flag; drop lowers that flag in its finally
                    // block.
                    XNode _xNode2Transfer = ((EnovigatorNode)selectedNodes[j]).getAttachedCatalogXNode();
                    if(_xNode2Transfer != null)
                    {
                       xNode2Transfer = _xNode2Transfer;                  
                       DocDirUtil.setFromCatalogs(true);
                    }
           }
           
        }

        // Each contained Node becomes a NodeFlavor; the UUID bytes are copied into a new array
        // instead of sharing the node's array.
        NodeFlavor nflavor[] = new NodeFlavor[xNode2Transfer.Nodes.length];

        for (int l = 0; l < xNode2Transfer.Nodes.length; l++)
        {

          Node iNode = xNode2Transfer.Nodes[l];

          byte unid[] = new byte[iNode.UUID.length];

          if(iNode == null)
             return;
          else
          {
               for (int k = 0; k < iNode.UUID.length; k++)
               {
                  unid[k] = iNode.UUID[k];
               }
                // The node name is passed for both the name argument and the last argument.
                nflavor[l] = new NodeFlavor(unid, iNode.Type, iNode.Name, iNode.Level, iNode.Name);
          }
          
        }
        
        XNodeFlavor xNodeSend2 = new XNodeFlavor(xNode2Transfer.Name, xNode2Transfer.Type, nflavor);       
        transferablesAry[j] = new QueryXNodeFlavor(xNodeSend2);
      }      
           
       
      Point p = event.getPoint();
      // The drag is shown offset 15 pixels right and 10 pixels down from the gesture point, and
      // this tree is its source listener.
      event.getDragSource().startDrag(
      event,
      DragSource.DefaultCopyNoDrop,
      null,
      new Point(p.x + 15, p.y + 10),
      transferablesAry,
      this);

      DocumentCATlet.trace.println("Exiting DocumentTreeView::dragGestureRecognized(DragGestureEvent)");
    }
    // ----------------------------------------------------                                               
    
    public void dragEnter(DragSourceDragEvent event)
    {
      // The drag source callbacks below only write trace lines.
      DocumentCATlet.trace.println("Entering DocumentTreeView::dragEnter(DragSourceDragEvent)");

      DocumentCATlet.trace.println("Exiting DocumentTreeView::dragEnter(DragSourceDragEvent)");
    }
    // ----------------------------------------------------                                               
    
    public void dragDropEnd(DragSourceDropEvent event)
    {
      DocumentCATlet.trace.println("dragExit(DragSourceDropEvent)");
    }
    // ----------------------------------------------------                                               

    public void dragOver(DragSourceDragEvent event)
    {
      DocumentCATlet.trace.println("dragExit(DragSourceDragEvent)");
    }
    // ----------------------------------------------------                                               
    
    public void dragExit(DragSourceEvent event)
    {
      DocumentCATlet.trace.println("dragExit(DragSourceEvent)");
    }
    // ----------------------------------------------------                                               
    
    public void dropActionChanged(DragSourceDragEvent event)
    {
    }
    // ----------------------------------------------------                                               
    
    public void dragEnter(DropTargetDragEvent event)
    {
      // Accepts the drag when the first transferable supports the XNode flavor or the portal URL
      // flavor; any other transferables are not inspected.
      DocumentCATlet.trace.println("Entering DocumentTreeView::dragEnter(DropTargetDragEvent)");

      if(event == null)
         return;
      else
      { 
        if ((event.getTransferables())[0].isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor) || 
                (event.getTransferables())[0].isDataFlavorSupported(CATIADataFlavor.portalURLFlavor))
        {
                System.out.println("***&_(*&*(&*(^&^%^$*^%*$ -- dataflavorsupported");
                event.acceptDrag(4);
        } else
        {
                event.rejectDrag();
        }
      }

      DocumentCATlet.trace.println("Exiting DocumentTreeView::dragEnter(DropTargetDragEvent)");
    }
    // ----------------------------------------------------                                               
    
    public void dragOver(DropTargetDragEvent event)
    {

      DocumentCATlet.trace.println("dragOver(DropTargetDragEvent)");
    }
    // ----------------------------------------------------                                               
    
    public void dragExit(DropTargetEvent event)
    {

      DocumentCATlet.trace.println("dragExit(DropTargetEvent)");

    }
    // ----------------------------------------------------                                               
    
    public void dropActionChanged(DropTargetDragEvent event)
    {

      DocumentCATlet.trace.println("dropActionChanged(DropTargetDragEvent)");

    }
    // ----------------------------------------------------                                               
    
    public void drop(DropTargetDropEvent event)
    {
      DocumentCATlet.trace.println("Entering DocumentTreeView::drop(DropTargetDropEvent)");

      try
      {
       // The drop location picks the target row; a drop outside any row is rejected and completed
       // at once.
       TreePath selectionPath = getPathForLocation(event.getLocation().x,(event.getLocation().y));
       if(selectionPath == null)
       {
          System.out.println("Drop did not occur on a valid tree node"); 
          event.rejectDrop();
          event.dropComplete(true);
          return;
       }
       else
       {    
        // Returning from inside the try still runs the finally block, so dropComplete(true) and
        // lowering the catalog flag happen on every exit after this point.
        targetXNode = ((DocumentNode)selectionPath.getLastPathComponent()).getXNode();

        if (targetXNode == null)
         return;

         // Moves the selection to the drop target row, which also runs the selection listener and
         // refreshes selectedNodes.
         removeSelectionPath(getSelectionPath());
         setSelectionPath(selectionPath);
        
        Transferable[] t = event.getTransferables();

        if( t == null )
        {
          return;
        }
        else
        {
           System.out.println( "Before for loop :: DropTargetDropEvent :: value of t is:: " + t.length );
           
           if( t.length > 0 )
           {

             // A portal URL is forwarded as generic event 15 with the whole transferable array as
             // content.
             if( t[0] instanceof PortalURL )
             {

                     System.out.println( "Portal URL instance" );
                     fireGenericEvent(15, t);
                     event.dropComplete(true);
                     return;
             }
             else if( t[0] != null )
             {

                     // Reads the first transferable as an XNodeFlavor; an unsupported flavor
                     // throws and ends in the reject branch below.
                     XNodeFlavor xNodeFlavor2Receiv = (XNodeFlavor)(t[0].getTransferData(VPMDatasFlavor.XnodeFlavor));
                     if (xNodeFlavor2Receiv != null)
                     {
                      System.out.println("The xnodeflavour is not null and it is " + xNodeFlavor2Receiv.getType());
                    
                      // For the eight listed type names, the payload is {targetXNode,
                      // XNodeFlavor[] of all transferables}, fired as generic event 29. Example:
                      // dropping two documents on a folder gives subNodes of length 2.
                      if (xNodeFlavor2Receiv.getType().equals("ENOVIA_VPMDocumentRevision") ||
                      xNodeFlavor2Receiv.getType().equals("ENOVIA_VPMDocFile") ||
                      xNodeFlavor2Receiv.getType().equals("ENOVIA_VPMTPFolderVersion") ||
                      xNodeFlavor2Receiv.getType().equals("ENOVIA_VPMTOCVersion") ||
                      xNodeFlavor2Receiv.getType().equals("ENOVIA_ENOVStdPartVersion") ||
                      xNodeFlavor2Receiv.getType().equals("displaytypenodecatalog") ||
                      xNodeFlavor2Receiv.getType().equals("CATCatalogChapter") ||
                      xNodeFlavor2Receiv.getType().equals("CATCatalogDescription"))
                      {
                          
                          DocumentCATlet.trace.println("\n\n\n dropping object with a name " + xNodeFlavor2Receiv.getName());
                          
                          XNodeFlavor[] subNodes = new XNodeFlavor[t.length];
                         
                          subNodes[0] = xNodeFlavor2Receiv;
                          
                          Object[] objectTab = new Object[2]; 
                      
                          objectTab[0] = targetXNode;
                          
                          for( int i = 0; i < t.length; i++ )
                               subNodes[i] = (XNodeFlavor)(t[i].getTransferData(VPMDatasFlavor.XnodeFlavor));
                          objectTab[1] = subNodes;
                      
                          fireGenericEvent(29, objectTab);
                                                    
                       }
                       else
                       {
                           // Types not in the list build the same target and sub-node pair and
                           // fire event 29 as well.
                           DocumentCATlet.trace.println("\n\n\n dropping object with a name " + xNodeFlavor2Receiv.getName());
                          
                           XNodeFlavor[] subNodes = new XNodeFlavor[t.length];
                         
                           subNodes[0] = xNodeFlavor2Receiv;
                          
                           Object[] objectTab = new Object[2]; 
                      
                           objectTab[0] = targetXNode;
                          
                           // This loop reads every transferable, including index 0, so subNodes[0]
                           // ends up holding the data read here.
                           for( int i = 0; i < t.length; i++ )
                            subNodes[i] = (XNodeFlavor)(t[i].getTransferData(VPMDatasFlavor.XnodeFlavor));
                           objectTab[1] = subNodes;
                      
                           fireGenericEvent(29, objectTab);
                         
                       }
                     }
                     // Listeners have already handled event 29 by the time the drop is accepted.
                     event.acceptDrop(1);
             }
             else
             {
                     return;
             }
           }
           else
           {
             return;
           }
        }
       }
      }catch (IOException e)
      {
              // Every failure prints its stack trace and rejects the drop; the finally block still
              // completes it.
              e.printStackTrace();
              event.rejectDrop();
      } catch (UnsupportedFlavorException ufe)
      {
              ufe.printStackTrace();
              event.rejectDrop();
      } catch (Exception exc)
      {
              exc.printStackTrace();
              event.rejectDrop();
      }finally
      {
              // Runs on every exit from the try, including the early returns.
              event.dropComplete(true);
              DocDirUtil.setFromCatalogs(false);
      }
      DocumentCATlet.trace.println("Entering DocumentTreeView::drop(DropTargetDropEvent)");
    }
    // ----------------------------------------------------                                               

  }
  // ----------------------------------------------------                                               

  public JTree getTree()
  {
    // Returns null after removeAll.
    return jt;
  }
  
  public void cleanup()
  {
    if(jt == null)
      return;
    // Undoes the expansion listener, key listener and drop target registrations made in the
    // constructor; it does nothing once the tree has been removed.
    jt.removeTreeExpansionListener(subModel);

    //remove the keylistener for keyboard events
    jt.removeKeyListener(this);
    dropTarget.removeTargetableComponent(jt);           
    
  }                                            
}
