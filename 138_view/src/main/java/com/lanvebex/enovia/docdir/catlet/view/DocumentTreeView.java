/*
 * Shows the document tree of a DocumentTreeSubModel in a scrollable JTree and links the tree both
 * ways with that model. The constructor builds the tree and keeps multi-selection to nodes on one
 * level. On each selection change it pushes the selected paths into the model and fires
 * view-change events from it. Changes from the model side arrive through propertyChange, which
 * selects, expands or collapses paths according to the event name. The inner DndVpmJTree turns the
 * shared selectedNodes array into drag data, and turns drops into generic events that carry the
 * target node's XNode. cleanup has to run before removeAll, because removeAll discards the tree
 * reference that cleanup needs.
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
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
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

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The DocumentTreeView class represents the document tree view which will
 * be displayed in the client.
 */

public class DocumentTreeView extends vpmApplicationSubView implements
        PropertyChangeListener, KeyListener
{

    /**
     * Event names that propertyChange compares against; this one applies the new path only when
     * the current selection is empty or sits on a parentless node that is not the DOC_TREE_ROOT.
     */
    public final static String PROPERTY_VALIDATE_SELECTION_PATH = "newSelectionPath";
    public final static String PROPERTY_SET_SELECTION_PATH = "setSelectionPath";
    public final static String PROPERTY_SET_SELECTION_PATHS = "setSelectionPaths";
    public final static String PROPERTY_NEW_TREE = "newTree";
    public final static String PROPERTY_NEW_NODE = "nodeInserted";
    public final static String PROPERTY_NODE_UPDATED = "nodeUpdated";
    /**
     * These three names carry a TreePath as the event's new value.
     */
    public final static String PROPERTY_EXPAND_NODE = "expandnode";
    public final static String PROPERTY_COLLAPSE_NODE = "collapsenode";
    public final static String PROPERTY_REEXPAND_NODE = "reexpandnode";

    /**
     * Same model the tree is built on; kept so cleanup can unregister it as expansion listener
     * after the tree has been set up.
     */
    private DocumentTreeSubModel subModel;
    /**
     * The displayed tree; set to null by removeAll, which is why several methods check it before
     * use.
     */
    private DndVpmJTree jt;
   
    /**
     * Handles popups and double clicks on the tree; the contextual-menu and double-click listener
     * methods only delegate to it.
     */
    private TreeMouseAdapter theMouseAdapter;
    /**
     * Written by the selection listener and read by the drag gesture. It keeps its last non-empty
     * value when the selection is emptied, because the listener returns before reassigning it.
     */
    private DocumentNode selectedNodes[];
    /**
     * Receivers of fireGenericEvent; dispatch iterates over a clone, so a listener may add or
     * remove listeners while it is being notified.
     */
    private java.util.Vector GenericListeners = new Vector(0);
    
    private boolean rtFlg = false;
    /**
     * Set by drop from the node under the drop point and sent as the first element of the command
     * 29 payload.
     */
    private com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode targetXNode;
    private boolean _catalogFlag = false;
   

    /**
     * Builds the tree on the given sub-model, wires selection, expansion, key, drag and drop
     * handling, then places the tree in a scroll pane.
     */
    public DocumentTreeView(DocumentTreeSubModel ptm) {
        super();

        setSubModel(ptm);

        setTitle(EnoviaLanguage.DocumentDirectorRB.getString("documentTreeViewName"));  //$NON-NLS-1$

        subModel = ptm;

        setLayout(new GridLayout(1, 1));

        JScrollPane sc = new JScrollPane();

        // The tree shares ptm as its model, so the selection listener below can cast jt.getModel()
        // back to DocumentTreeSubModel.
        jt = new DndVpmJTree(ptm);
        theMouseAdapter = new TreeMouseAdapter(jt);
        theMouseAdapter.setPopupManagement(true);
        new com.lanvebex.vpm.util.JTreeKeyboardNavigator(jt);

        // Discontiguous selection lets the user pick separate nodes; the listener below then trims
        // the selection to one level.
        jt.getSelectionModel().setSelectionMode(
                TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        jt.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent treeSelectionEvent) {

                TreeSelectionModel fullListSelModel = (TreeSelectionModel)treeSelectionEvent.getSource();
    //          Get the nodes corresponding to the tree paths explicitly selected by
    //          the user
                if(jt==null)
                   return;
    //          If multiple selection
                if (jt.getSelectionCount() > 1) {
                    DocumentCATlet.trace.println("MultiSelection");
                    // The lead (last selected) node fixes the level every other selected path must
                    // match.
                    int pathLevel = ((DocumentNode)jt.getLastSelectedPathComponent()).getLevel();
                    int nodeCount = 0;
    //              Get the non-explicitly selected paths, and determine which of these
    //              need to be removed.
                    TreePath selectedPaths[] = jt.getSelectionPaths();
                    if(selectedPaths==null)
                       return;
                    Vector Remov = new Vector(0);
                    for (int i=0;i<jt.getSelectionPaths().length;i++) {
                        int numpaths = ((DocumentNode)selectedPaths[i]
                                .getLastPathComponent()).getLevel();
                        // A path is dropped when it is above level 2 or off the lead's level.
                        // Example: lead at level 3, selected levels 3, 2, 3 gives Remov = [1].
                        // With a level-1 lead every path is removed, the lead included.
                        if ((i>=0 && numpaths<2) || (numpaths!=pathLevel)) {
                            Remov.addElement(new Integer(i));
                        }
                    }

                    int nbremoves = Remov.size();
                    TreePath rpaths[] = new TreePath[nbremoves];
                    for (int i=0; i<nbremoves;i++)
                        rpaths[i] = selectedPaths[((Integer)Remov.elementAt(i)).intValue()];

                    jt.removeSelectionPaths(rpaths);

                }
                else {
                    DocumentCATlet.trace.println("SingleSelection");
                }
    //          Nodes which are considered as selected after removal of
    //          invalid ones.
                DocumentTreeSubModel ptmd = (DocumentTreeSubModel)jt.getModel();
                TreePath selPaths[] = jt.getSelectionPaths();
                // The model receives the paths even when they are null or empty, so it sees a
                // cleared selection before the early return below.
                ptmd.setSelectedPaths(selPaths);
                if ((selPaths==null) || (selPaths.length<1)) {
                    return;
                }
                selectedNodes = new DocumentNode[jt.getSelectionPaths().length];
                for (int i = 0; i < jt.getSelectionPaths().length; i++)
                {
                    selectedNodes[i]
                            = (DocumentNode) selPaths[i].getLastPathComponent();
                }

                DocumentCATlet.trace.println("firing the DocDirViewChgEvent ");

                boolean isFromCatalog  = false;
                if(selectedNodes==null) return;
                // The selection counts as catalog-only when the first node and every later node
                // have a catalog root or catalog display type; one other type ends the scan with
                // isFromCatalog false.
                if(selectedNodes[0].getDisplayNodeType() != null && (selectedNodes[0].getDisplayNodeType().equals("displaytypenodecatalogroot") || selectedNodes[0].getDisplayNodeType().equals("displaytypenodecatalog"))){
                	 isFromCatalog  = true;
                	 for(int i=1;i<selectedNodes.length;i++){
                         // A later node without a display type ends the method without firing any
                         // event, although the model already holds the new paths.
                         if(selectedNodes[i].getDisplayNodeType() ==null){
                        	 return;
                         }
                		 if(selectedNodes[i].getDisplayNodeType().equals("displaytypenodecatalogroot") || selectedNodes[i].getDisplayNodeType().equals("displaytypenodecatalog")){
                			 isFromCatalog  = true;
                		 }else{
                			 isFromCatalog = false;
                			 break;
                		 }
                	 }
                }
               
                if(isFromCatalog){
                	// Inside the anonymous listener, this is the listener object, so it is the
                	// event source rather than the view. Catalog selections fire both events,
                	// others only DocDirViewChgEvent.
                	ptmd.fireCatalogViewChangeEvent(new CatalogViewChangeEvent(this, selectedNodes, 1));
                	ptmd.fireDocDirViewChgEvent(new com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent(this,
                			selectedNodes, 1));
                     
                } else {
                ptmd.fireDocDirViewChgEvent(new com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent(this,
                		 selectedNodes,
                         1));
                 }              
                   
            }
        });

        // Expansion events go to the sub-model; updateTreeOpening and the reexpand property depend
        // on this registration.
        jt.addTreeExpansionListener(ptm);
        jt.addKeyListener(this);

        
        DocTreeCellRenderer cellRenderer  = new DocTreeCellRenderer();
        jt.setCellRenderer(cellRenderer);
        jt.setShowsRootHandles(true);
                
        // The tree itself acts as gesture listener, and the drop target is built on the tree;
        // cleanup later removes the tree from dropTarget.
        dragSource = new DragSource();
        dragSource.createDefaultDragGestureRecognizer(jt, 3, jt);
        dropTarget = new DropTarget(jt);
        dropTarget.addTargetableComponent(jt);
        
        // Starts with the last visible row selected; with 4 visible rows that is row 3.
        jt.setSelectionRow(jt.getRowCount()-1);

        if(sc == null)
           return;

        sc.getViewport().add(jt);
        add(sc);

    }

    /**
     * catch an property change event. According to event name do the specific
     * jt processings
     * 
     * @param event  the property change event
     */
    public void propertyChange(PropertyChangeEvent event) {
        // A new root selects row 0 and expands the root when it has children; a null root only
        // posts the no-class message.
        if (event.getPropertyName().equals(PROPERTY_NEW_TREE)) {
            DocumentNode tn = (DocumentNode) event.getNewValue();
            if (tn != null) {
                jt.setSelectionRow(0);

                updateTreeOpening(tn);
            } else {
                CommonSupport.sendNonAckMessage(2,
                        EnoviaLanguage.DocumentDirectorRB.getString("noProdClassToDispMsg")); //$NON-NLS-1$
            }
        } else if (event.getPropertyName().equals(PROPERTY_SET_SELECTION_PATH)) {
             // Only the lead path is removed before the new path replaces the selection, so
             // listeners see two selection changes.
             jt.removeSelectionPath(jt.getSelectionPath());
            TreePath tp = (TreePath) event.getNewValue();
            
            jt.setSelectionPath(tp);
            
        }else if (event.getPropertyName().equals(PROPERTY_SET_SELECTION_PATHS)) {
           
             jt.removeSelectionPaths(jt.getSelectionPaths());
            // The value must hold at least one path, because the last one is scrolled into view.
            TreePath[] tps = (TreePath[]) event.getNewValue();
            jt.setSelectionPaths(tps);
            jt.scrollPathToVisible(tps[tps.length-1]);
          
        } else if (event.getPropertyName().equals(PROPERTY_EXPAND_NODE)) {
            TreePath newPath = (TreePath) event.getNewValue();
            boolean isVisib = jt.isVisible(newPath);
            if (!isVisib) {
                // makeVisible expands the ancestors so the path can be seen; it does not expand
                // the node itself.
                jt.makeVisible(newPath);
            }
        } else if (event.getPropertyName().equals(PROPERTY_REEXPAND_NODE)) {
            TreePath newPath = (TreePath) event.getNewValue();
            // Collapsing first makes expandPath raise a fresh expansion event for the sub-model
            // even if the path was already open.
            jt.collapsePath(newPath);
            jt.expandPath(newPath);
        } else if (event.getPropertyName().equals(PROPERTY_COLLAPSE_NODE)) {
            TreePath newPath = (TreePath) event.getNewValue();
            boolean isVisib = jt.isVisible(newPath);
            if (isVisib) {
                jt.collapsePath(newPath);
            }
        } else if (event.getPropertyName().equals(PROPERTY_VALIDATE_SELECTION_PATH)) {
            // The current selection is kept when its node has a parent or is the DOC_TREE_ROOT.
            // The new path is applied when nothing is selected, the node is null, or it is any
            // other parentless node.
            TreePath tp = jt.getSelectionPath();
            if (tp!=null) {
                DocumentNode node =
                    (DocumentNode)tp.getLastPathComponent();
                if (node == null) {
                } else if ((node.getParent() != null)) {
                    return;
                } else {
                    if (node.getType().equals("DOC_TREE_ROOT"))
                        return;
                }
            }
            tp = (TreePath) event.getNewValue();
            jt.setSelectionPath(tp);
        }
    }

    /**
     * Method for the KeyListener interface
     * 
     * @param event  must be an KeyEvent that nevertheless will be ignored
     */
    public void keyPressed(KeyEvent event) {
    }

    /**
     * Method for the KeyListener interface
     * 
     * @param event  must be an KeyEvent that nevertheless will be ignored
     */
    public void keyReleased(KeyEvent event) {
    }

    /**
     * Method for the KeyListener interface
     * 
     * @param event  must be an KeyEvent that nevertheless will be ignored
     */
    public void keyTyped(KeyEvent event) {
    }

    /**
     * Duplicates are allowed; a listener added twice is notified twice per event.
     */
    public void addGenericEventListener(GenericEventListener gevl)
    {
        GenericListeners.addElement(gevl);
    }

    public void removeGenericEventListener(GenericEventListener gevl)
    {
        GenericListeners.removeElement(gevl);
    }

    /**
     * Sends one GenericEvent to every registered listener with a command number and a table of
     * data. The clone is taken under the view's lock so iteration never sees concurrent changes to
     * the vector.
     */
    public void fireGenericEvent(int command, Hashtable dataC)
    {
        Vector listeners = null;
        synchronized (this)
        {
            listeners = (Vector) GenericListeners.clone();
        }

        new Hashtable();

        GenericEvent gev = new GenericEvent(this, command, dataC);
        if(listeners==null){
        	return; // Need to re visit this code
        }
        for (int i = 0; i < listeners.size(); i++)
        {
            ((GenericEventListener)listeners.elementAt(i)).genericDataChanged(
                gev);
        }
    }

    /**
     * Same dispatch with any object as payload; drop uses it with command 15 for portal URLs and
     * 29 for an Object pair.
     */
    public void fireGenericEvent(int command, Object dataC)
    {
        Vector listeners = null;
        synchronized (this)
        {
            listeners = (Vector) GenericListeners.clone();
        }

        GenericEvent gev = new GenericEvent(this, command, dataC);
        if(listeners==null){
        	return; // Need to re visit this code
        }
        for (int i = 0; i < listeners.size(); i++)
        {
            ((GenericEventListener)listeners.elementAt(i)).genericDataChanged(
                gev);
        }
    }

    /**
     * Delegates to the mouse adapter, which raises the popup events; the view keeps no list of its
     * own.
     */
    public synchronized void addContextualMenuListener(
        ContextualMenuListener listener) {
    	DocumentCATlet.trace.println("DocumentTreeView - contextual menu listener added");
        theMouseAdapter.addContextualMenuListener(listener);
    }

    public synchronized void removeContextualMenuListener(
        ContextualMenuListener listener) {
        theMouseAdapter.removeContextualMenuListener(listener);
    }

    public synchronized void addDblClickListener(DblClickListener listener) {
        theMouseAdapter.addDblClickListener(listener);
    }

    public synchronized void removeDblClickListener(DblClickListener listener) {
        theMouseAdapter.removeDblClickListener(listener);
    }

    /**
     * Opens a node only when it has at least one child, so a leaf or an unloaded node stays
     * closed.
     */
    public void updateTreeOpening(DocumentNode refdNode) {

        // Expansion depending on number of children only
        if(refdNode==null || jt==null)
           return;
        if (refdNode.getChildCount() > 0) {
            TreePath currPath = refdNode.getTreePath();
            // Notifies expansion listeners, the sub-model among them, before expandPath, so the
            // model can supply children ahead of the visible expansion.
            jt.fireTreeExpanded(currPath);
            jt.expandPath(currPath);
            
        }

    }

    @Override
    public void setBackground(Color c) {
        // jt is null after removeAll and before the constructor creates it, so only the panel is
        // recoloured then.
        super.setBackground(c);
        if(jt!=null)
           jt.setBackground(c);

    }

    @Override
    public void setForeground(Color c) {
        super.setForeground(c);
        if(jt!=null)
           jt.setForeground(c);
    }

    /**
     * remove all swing components and release the tree model.
     */
    public void removeAll(){
       super.removeAll();
       if(jt==null)
          return;
       // Detaching the model releases the sub-model. After this, getTree returns null and cleanup
       // does nothing, so cleanup must come first.
       jt.setModel(null);
       jt = null;
       
    }
    
    class ExpandDocumentMouseListener extends MouseAdapter {
        public void mouseClicked(MouseEvent me) {
        }
    }

    /**
     * The inner class that represents the drag gesture, the drop target gesture
     * and the registration of drag and drop listeners.
     */

    class DndVpmJTree extends VpmJTree
        implements DragGestureListener, DragSourceListener, DropTargetListener {

        /**
         * The constructor
         * 
         * @param ptm
         *            the tree model corresponding to this JTree
         */
        public DndVpmJTree(DocumentTreeSubModel ptm) {
            // Builds the tree on the sub-model; the rest of this class reads and writes the outer
            // view's selectedNodes and targetXNode, and fires the view's generic events.
            super(ptm);
        }

        // DnD DragGestureListener interface
        /** Implementing the dragGestureRecognized method */
        public void dragGestureRecognized(DragGestureEvent dge) {
           // Builds one QueryXNodeFlavor per selected node and starts a drag carrying the whole
           // array.
           DocumentCATlet.trace.println("Entering DocumentTreeView::dragGestureRecognized(DragGestureEvent)");
           Transferable[] t = null;
           XNodeFlavor xnf = null;
           // No selection has happened yet, so there is nothing to drag.
           if(selectedNodes==null){
        	   return;
           }
           t = new Transferable[selectedNodes.length];

           for(int ii=0; ii<selectedNodes.length; ii++)
           {
               XNode  xnode = selectedNodes[ii].getXNode();
               // One node without an XNode, node list or type cancels the whole drag, not just
               // that entry.
               if (xnode==null || xnode.Nodes==null)
                  return;
               if(xnode!=null){
            	   
            	   if(xnode.Type==null){
            		   return;
            	   }
            	   
                  // For catalog types the attached catalog XNode replaces the node's own when
                  // present. The static fromCatalogs flag set here stays on until drop's finally
                  // block resets it.
                  if(xnode.Type.equals("displaytypenodecatalog") || 
                		  xnode.Type.equals("CATCatalogDescription") 
                		  || xnode.Type.equals("CATCatalogChapter") ){

					XNode atCXnode = selectedNodes[ii]
							.getAttachedCatalogXNode();

					if (atCXnode != null) {
						xnode = atCXnode;
						DocDirUtil.setFromCatalogs(true);
					}
                  }
               }
               // Each Node becomes a NodeFlavor with its own copy of the UUID bytes; the name is
               // passed in two argument positions.
               NodeFlavor[] nl = new NodeFlavor[xnode.Nodes.length];
               for(int jj=0; jj<xnode.Nodes.length; jj++)
               {
                   Node npro = xnode.Nodes[jj];
                   byte uuid[]= new byte[npro.UUID.length];
                   if(npro==null){
                	   return;
                   }
                   for(int kk=0; kk<npro.UUID.length; kk++)
                   {
                       uuid[kk]=npro.UUID[kk];
                   }
                   nl[jj]=new NodeFlavor(uuid, npro.Type ,npro.Name, npro.Level,npro.Name);
               }
               xnf = new XNodeFlavor(xnode.Name, xnode.Type, nl);
               t[ii] = new QueryXNodeFlavor(xnf);
           }
           Point p= dge.getPoint();
           // Starts the drag with the no-drop copy cursor, no single transferable, an image point
           // 15 right and 10 below the gesture point, and this tree as source listener.
           dge.getDragSource().startDrag(dge,
                                         DragSource.DefaultCopyNoDrop,
                                         (Transferable)null,
                                         new Point(p.x+15, p.y+10),
                                          t,this);
           DocumentCATlet.trace.println("Exiting DocumentTreeView::dragGestureRecognized(DragGestureEvent)");
        }

        // Implementation of the DragSourceListener interface

        public void dragEnter(DragSourceDragEvent dsde) {
           DocumentCATlet.trace.println("Entering DocumentTreeView::dragEnter(DragSourceDragEvent)");
           DocumentCATlet.trace.println("Exiting DocumentTreeView::dragEnter(DragSourceDragEvent)");
        }

        /**
         * Source-side callbacks only trace; the outcome of the drag is not used here.
         */
        public void dragDropEnd(DragSourceDropEvent dsde) {
           DocumentCATlet.trace.println("dragExit(DragSourceDropEvent)");
        }

        public void dragOver(DragSourceDragEvent dsde) {
           DocumentCATlet.trace.println("dragExit(DragSourceDragEvent)");
        }

        public void dragExit(DragSourceEvent dsde) {
           DocumentCATlet.trace.println("dragExit(DragSourceEvent)");
        }

        public void dropActionChanged(DragSourceDragEvent dsde){
        }

        public void dragEnter(DropTargetDragEvent dtde) {
           DocumentCATlet.trace.println("Entering DocumentTreeView::dragEnter(DropTargetDragEvent)");
           if (dtde == null){
        	   return;
           }
           // Only the first transferable is checked; it must offer the XNode flavor or the portal
           // URL flavor for the drag to be accepted.
           if (dtde.getTransferables()[0].isDataFlavorSupported( VPMDatasFlavor.XnodeFlavor) || dtde.getTransferables()[0].isDataFlavorSupported(CATIADataFlavor.portalURLFlavor)){
        	   System.out.println("***&_(*&*(&*(^&^%^$*^%*$ -- dataflavorsupported");
        	   dtde.acceptDrag(4);
           }else{
        	   dtde.rejectDrag();
           }
           DocumentCATlet.trace.println("Exiting DocumentTreeView::dragEnter(DropTargetDragEvent)");
        }

        public void dragOver(DropTargetDragEvent dtde) {
           DocumentCATlet.trace.println("dragOver(DropTargetDragEvent)");
        }

        public void dragExit(DropTargetEvent dte) {
           DocumentCATlet.trace.println("dragExit(DropTargetEvent)");
        }
        public void dropActionChanged(DropTargetDragEvent dtde) {
           DocumentCATlet.trace.println("dropActionChanged(DropTargetDragEvent)");
        }

        /**
         * Resolves the tree node under the drop point, selects it and forwards the dropped data as
         * a generic event; the finally block completes the drop on every path out.
         */
        public void drop(DropTargetDropEvent dtde){
           DocumentCATlet.trace.println("Entering DocumentTreeView::drop(DropTargetDropEvent)");

           Transferable t[] = null;
           XNodeFlavor xnf = null;

           try{

              // A drop on empty space, outside any row, is rejected.
              TreePath tp = getPathForLocation((dtde.getLocation()).x, (dtde.getLocation()).y);
              if(tp==null)
              {
                 System.out.println("Drop did not occur on a valid tree node");
                 dtde.rejectDrop();
                 dtde.dropComplete(true);
                 return;
              }
              // A target node without an XNode ends the drop; the finally block still completes
              // it.
              targetXNode = ((DocumentNode)tp.getLastPathComponent()).getXNode();
              if (targetXNode == null) return;
              // Selecting the target fires the selection listener, so the model and selectedNodes
              // follow the drop target before the event is sent.
              removeSelectionPath(getSelectionPath());
              setSelectionPath(tp);
              t = dtde.getTransferables();
              if(t==null)
                 return;
              System.out.println("Before for loop :: DropTargetDropEvent :: value of t is:: " + t.length);
              if(t.length<=0){
                  return;
              }
              // A portal URL in first position sends the whole transferable array as command 15
              // without reading any flavor.
              if(t[0] instanceof PortalURL){
                  System.out.println("Portal URL instance");
                  fireGenericEvent(15, (Transferable[])t);
                  dtde.dropComplete(true);
                  return;
              }
              if(t[0]==null){
                  return;
              }
              // only the first transferable decides the drop, all are sent with the event
              xnf = (XNodeFlavor)t[0].getTransferData(VPMDatasFlavor.XnodeFlavor);
              // A null flavor skips the event but still accepts the drop.
              if(xnf!=null){
                System.out.println("The xnodeflavour is not null and it is " + xnf.getType());
                if(!xnf.getType().equals("ENOVIA_VPMDocumentRevision") &&
                   !xnf.getType().equals("ENOVIA_VPMDocFile") &&  
                   !xnf.getType().equals("ENOVIA_VPMTPFolderVersion") &&
                   !xnf.getType().equals("ENOVIA_VPMTOCVersion") &&
                   !xnf.getType().equals("displaytypenodecatalog") &&  
                   !xnf.getType().equals("CATCatalogChapter") &&
                   !xnf.getType().equals("CATCatalogDescription")){
              	  DocumentCATlet.trace.println("\n\n\n"+" dropping object with a name "+xnf.getName());   
              	  // The payload is {targetXNode, XNodeFlavor[]} with one flavor per transferable.
              	  // Any transferable lacking the XNode flavor throws, and the drop is then
              	  // rejected.
              	  XNodeFlavor xf[] = new XNodeFlavor[t.length];
              	  XNodeFlavor xfl = xf[0] = xnf;
              	  Object[] o = new Object[2]; 
                    o[0] = targetXNode;
              	  for(int i=0; i<t.length;i++){
              		   xfl = (XNodeFlavor)t[i].getTransferData(VPMDatasFlavor.XnodeFlavor);                 		    
              		   xf[i] = xfl;
              	   }	   
              	  o[1] = xf;
              	   fireGenericEvent(29, o);
                }else{
              	  DocumentCATlet.trace.println("\n\n\n"+" dropping object with a name "+xnf.getName());   
              	  XNodeFlavor xf[] = new XNodeFlavor[t.length];
              	  XNodeFlavor xfl = xf[0] = xnf;
              	  Object[] o = new Object[2]; 
                    o[0] = targetXNode;
              	  for(int i=0; i<t.length;i++){
              		   xfl = (XNodeFlavor)t[i].getTransferData(VPMDatasFlavor.XnodeFlavor);                 		    
              		   xf[i] = xfl;
              	   }	   
              	  o[1] = xf;
              	   fireGenericEvent(29, o);
                    }
              }
              // The drop is accepted only after listeners have handled command 29.
              dtde.acceptDrop(1);
           }
           catch(IOException io){
              io.printStackTrace();
              dtde.rejectDrop();
           }
           catch(UnsupportedFlavorException ufe){
              ufe.printStackTrace();
              dtde.rejectDrop();
           }
           catch(Exception e)
           {
              e.printStackTrace();
              dtde.rejectDrop();
           }
           finally
           {
              // This also runs after the early returns above, so the catalog flag from the drag is
              // cleared whatever the outcome.
              dtde.dropComplete(true);
              DocDirUtil.setFromCatalogs(false);
           }

           DocumentCATlet.trace.println("Entering DocumentTreeView::drop(DropTargetDropEvent)");
        }
    }

     /** The method that returns the JTree associated with the view */
    public JTree getTree() {
            // Returns null once removeAll has run.
            return jt;
    }

    /** Removes the listeners registered on the tree. */
    public void cleanup() {
        // Unregisters the sub-model, the key listener and the drop registration; the selection
        // listener and gesture recognizer stay in place.
        if (jt == null)
           return;
        jt.removeTreeExpansionListener(subModel);
        jt.removeKeyListener(this);
        dropTarget.removeTargetableComponent(jt);
        
    }

    /**
     * Created by the constructor; cleanup uses dropTarget to unregister the tree.
     */
    DragSource dragSource = null;
    DropTarget dropTarget = null;
}
