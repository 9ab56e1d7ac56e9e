/*
 * Maintains a Swing tree model for a document directory whose content root holds three top-level
 * roots: catalogs, standard parts and documents. docDirActionPerformed is the entry point for
 * DocDirEvents. It turns each incoming XNode into a DocumentNode through
 * convertXNodeToDocumentNode, then inserts, replaces or removes tree nodes. It reports these
 * changes with the DefaultTreeModel notices and asks the view to select, expand or collapse
 * through property change events. Nodes whose children are not loaded yet carry a single UNKNOWN
 * marker child; treeExpanded stores such a node in expandedNode_ and fires a DocDirViewChgEvent or
 * CatalogViewChangeEvent for it, and a later node-expanded event fills expandedNode_ with real
 * children. Modify events work on the selection that setSelectedPaths stored beforehand, and
 * showHideLinks adds or drops the link list nodes under master revisions according to the stored
 * link mode.
 */
package com.lanvebex.enovia.docdir.catlet.submodel;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEvent;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEventListener;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.cw_infra.CMTreeNodeList;
import com.lanvebex.enovia.cw_infra.SortFilter;
import com.lanvebex.enovia.cw_infra.SortFilterManager;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEventListener;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.ContentMgmtComparator;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Besides being the model, the instance listens for tree expansion and collapse so that each
 * DocumentNode's expanded flag follows the view. When all roots are shown, the content root's
 * children are the catalog root at index 0, the standard parts root at index 1 and the documents
 * root at index 2. showhideNode and resetCatalogRootNode rely on these positions.
 */
public class DocumentTreeSubModel extends DefaultDocumentTreeModel implements vpmApplicationSubModel, TreeExpansionListener, DocDirEventListener
{
  private DocumentNode curNode_ ;
  /**
   * Holds both DocDirViewChgEventListener and CatalogViewChangeEventListener registrations, each
   * keyed by its class, so the two fire methods can share one list.
   */
  private EventListenerList listenerList = new EventListenerList();
  /**
   * Carries requests to the view. The property names used are setSelectionPaths, expandnode,
   * reexpandnode and collapsenode, each sent with a TreePath or a TreePath array as the new value.
   */
  private PropertyChangeSupport propSupport;
  /**
   * Set once in the constructor and cleared only by cleanup; showhideNode adds and removes its
   * children.
   */
  private DocumentNode rootNode_;//to keep track of the root
  /**
   * Stored by setSelectedPaths and read at the start of every type 2 and type 210 event. Those
   * handlers dereference it, so it has to be set before such an event arrives.
   */
  private TreePath [] selectedPaths_;
  /**
   * Rebuilt from selectedPaths_ by type 2 and type 210 events; getSelectedNode hands out its first
   * entry.
   */
  private DocumentNode [] selectedNodes_ ;
  /**
   * Parallel to selectedNodes_: entry i is the index of selectedNodes_[i] within its parent,
   * captured before any subtype handler changes the tree. The parent-refreshed case shrinks it to
   * a single entry.
   */
  private int [] selectedIndices_ ;
  /**
   * The node that a node-expanded event (subtype 204) fills. treeExpanded, setExpandedNode,
   * insertAssocHierNodes and the refresh cases set it just before a view change event asks for
   * that node's children.
   */
  private DocumentNode expandedNode_ ;
  /**
   * When showhideNode shows the catalog or parts root again, it replaces that root with a new
   * object, so code must read these fields afresh instead of keeping an old reference.
   */
  private DocumentNode _catalogRootNode ;
  private DocumentNode _foldersRootNode ;
  private DocumentNode _partsRootNode ;
  private DocumentNode _documentsRootNode ;
  private DocumentNode _SearchRootNode ;
  private DocumentNode _documentsFullTextSearchNode;

  /**
   * insertAssocHierNodes reads this flag so that it leaves its insertion notice and expand request
   * to the node-expanded handler, which reports all children at once.
   */
  boolean nodeExpandedCalled = false;  // set while a node expansion is being processed
  /**
   * Set together with refDocName by setCallFromRefreshInfo and kept until the next call. While
   * true, a document-created event selects the created node named refDocName instead of the last
   * created node.
   */
  private boolean isCallFromRefresh = false;
  private String refDocName = null;
  /**
   * Link display modes that getLinkInfo returns and that showHideLinks and insertAssocHierNodes
   * compare against; getLinkInfo returns 0 when no mode label has been stored.
   */
  public static int ASSOCIATED_LINK = 1;
  public static int HIERARCHIAL_LINK = 2;
  public static int SHOW_BOTH_LINKS = 3;
  public static int HIDE_BOTH_LINKS = 4;
  /**
   * The localized mode label given to setLinkInfo or showHideLinks, compared with resource bundle
   * strings in getLinkInfo.
   */
  private String linkType = null;    
  /**
   * Queried in the node-expanded case for the lock user of each catalog child whose SubTyp_65
   * value is non-empty.
   */
  private CatalogModel catalogModel;
  private StartingModel startModel;
  /**
   * True after showhideNode removed the standard parts root; a document-created event that carries
   * parts shows the root again before inserting them.
   */
  private boolean stdPartRootNodeHidden_ = false;

  /**
   * Builds the content root and its three top-level roots. Only the catalog root gets an UNKNOWN
   * marker child, so its first expansion makes treeExpanded fire a CatalogViewChangeEvent. The
   * parts and documents roots start empty and are filled by created events.
   */
  public DocumentTreeSubModel(Hashtable useStartTable)
  {
    // The content root has no XNode and is built from an EnovigatorNode named DOC_TREE_ROOT, the
    // literal that treeExpanded compares against before returning early.
    super(new DocumentNode(null, 
                           (new EnovigatorNode("DOC_TREE_ROOT")).getNode(), 
                           "displaytypenoderoot", "displaytypenodemasterrevision"), useStartTable); 

    ((DocumentNode)getRoot()).setName(EnoviaLanguage.
                                        DocumentDirectorRB.getString("contentNodeTag"));
    rootNode_ = (DocumentNode)getRoot();
    
    // resetCatalogRootNode later overwrites this XNode's Nodes array and the attribute list of the
    // catalog root's own node.
    XNode xCNode = new XNode(EnoviaLanguage.
                                 DocumentDirectorRB.getString("catalogNodeTag"), 
                                 "displaytypenodecatalogroot", 
                                 null);
    _catalogRootNode = new DocumentNode(xCNode,
                                        (new EnovigatorNode("displaytypenodecatalogroot")).getNode(), 
                                        "displaytypenodecatalogroot", 
                                        EnoviaLanguage.DocumentDirectorRB.getString("catalogNodeTag"));
    _catalogRootNode.setName(EnoviaLanguage.DocumentDirectorRB.getString("catalogNodeTag"));
    ((DefaultMutableTreeNode)_catalogRootNode).add(new DocumentNode(null, 
                                                                    (new EnovigatorNode("UNKNOWN")).getNode(),
                                                                    "", 
                                                                    ""));

    // Create the standard parts root node
    XNode xPNode = new XNode(EnoviaLanguage.
                                 DocumentDirectorRB.getString("stdPartsNodeTag"), 
                                 "displaytypenodepartroot", 
                                 null);

    _partsRootNode = new DocumentNode(xPNode, 
                                      (new EnovigatorNode("displaytypenodepartroot")).getNode(),
                                      "displaytypenodepartroot",
                                      EnoviaLanguage.DocumentDirectorRB.getString("stdPartsNodeTag"));
    _partsRootNode.setName(EnoviaLanguage.DocumentDirectorRB.getString("stdPartsNodeTag"));

    // Create the document root node
    XNode xFNode = new XNode(EnoviaLanguage.
                                 DocumentDirectorRB.getString("folderNodeTag"), 
                                 "displaytypenodedocumentroot", 
                                 null);

    _documentsRootNode = new DocumentNode(xFNode, 
                                          (new EnovigatorNode("displaytypenodedocumentroot")).getNode(), 
                                          "displaytypenodedocumentroot", 
                                          EnoviaLanguage.DocumentDirectorRB.getString("folderNodeTag"));
    _documentsRootNode.setName(EnoviaLanguage.DocumentDirectorRB.getString("folderNodeTag"));

    ((DefaultMutableTreeNode)rootNode_).add(_catalogRootNode);
    ((DefaultMutableTreeNode)rootNode_).add(_partsRootNode);
    ((DefaultMutableTreeNode)rootNode_).add(_documentsRootNode);

    propSupport = new PropertyChangeSupport(this);
    // StartingModel is built before CatalogModel because the catalog model takes the starting
    // model's marker server; both use the client id and server host from CommonSupport.
    startModel = new StartingModel(CommonSupport.getClientId(),CommonSupport.getServerHost());
    catalogModel = new CatalogModel(CommonSupport.getClientId(),CommonSupport.getServerHost(),startModel.getMarkerServer(),false);
    DocumentCATlet.trace.println("Exiting DocumentTreeSubModel::DocumentTreeSubModel()");
  }

  public DocumentNode getCurrentNode()
  {
    return this.curNode_ ;
  }

  /**
   * Dispatches on event.getType(). Type 1 adds created objects under their top-level roots; type 2
   * edits the tree around the current selection by subtype. Type 207 empties the documents and
   * parts roots, type 210 loads catalogs, and other types are ignored. Exceptions are printed and
   * swallowed, so an event that fails partway leaves the tree as far as it got; the finally block
   * always clears nodeExpandedCalled.
   */
  public void docDirActionPerformed(DocDirEvent event)
  {
    DocumentCATlet.trace.println("Entering DocumentTreeSubModel::docDirActionPerformed(DocDirEvent)");

    try
    {
      DocumentNode childNode = null ;
      DocumentNode parent = null ;
      TreePath [] paths ;

      switch(event.getType())
      {
        case 1:         // document created
        {
          DocumentCATlet.trace.println("DocDirEvent.DOCUMENT_CREATED");
          // The created objects are first sorted into three groups by the root that
          // getRootNodeofXNode picks for each. This lets each group's insertion notice list a
          // contiguous block of indices under one parent.
          XNode[] docXNodes = event.getXNodeSeq();
          DocumentNode selectedParent = null;
          int start=0;

          DocumentNode rootNode = null;
          Vector cVec = new Vector();
          Vector pVec = new Vector();
          Vector dVec = new Vector();
          // For example, created XNodes typed ENOVIA_VPMDocumentRevision, ENOVIA_ENOVStdPartMaster
          // and CATCatalogChapter end up one each in dVec, pVec and cVec. A null entry makes
          // getRootNodeofXNode return null and ends the event before anything is inserted.
          for(int j=0;j<docXNodes.length;j++)
          {
            rootNode = this.getRootNodeofXNode(docXNodes[j]);
            if (rootNode == null) return;

            if (rootNode.equals(_catalogRootNode))
            {
              cVec.addElement(docXNodes[j]);
            }
            else if(rootNode.equals(_partsRootNode))
            {
              pVec.addElement(docXNodes[j]);
            }
            else
            {
              dVec.addElement(docXNodes[j]);
            }
          }
          XNode[] catalogNodes = new XNode[cVec.size()];
          XNode[] partNodes = new XNode[pVec.size()];
          XNode[] docNodes =  new XNode[dVec.size()];
          cVec.copyInto(catalogNodes);
          pVec.copyInto(partNodes);
          dVec.copyInto(docNodes);
          // Groups are processed parts first, then catalogs, then documents. After the loop,
          // parent is the root of the last non-empty group, which the default selection below
          // uses.
          XNode[][] xxxDocs = new XNode[3][];
          xxxDocs[0] = partNodes;
          xxxDocs[1] = catalogNodes;
          xxxDocs[2] = docNodes;

          // The hidden parts root is rebuilt before insertion because showhideNode assigns a new
          // _partsRootNode, and getRootNodeofXNode below must return the node that is back in the
          // tree. The grouping above compared against the old object, which the field still held
          // while the root was hidden.
          if (stdPartRootNodeHidden_)
          {
            if (partNodes != null && partNodes.length > 0)
              showhideNode(EnoviaLanguage.DocumentDirectorRB.getString("stdPartsNodeTag"));                    
          }

          if (xxxDocs == null || xxxDocs.length == 0)
            return;

          for (int n = 0; n < xxxDocs.length; n++)
          {
            // Skip groups without nodes
            if(xxxDocs[n] == null || xxxDocs[n].length == 0  || xxxDocs[n][0] == null)
              continue;

            // New nodes are appended after the root's current children. For example, a documents
            // root with 4 children that receives 2 documents gets them at indices 4 and 5, which
            // docIndices records for nodesWereInserted.
            parent = this.getRootNodeofXNode(xxxDocs[n][0]);
            start = parent.getChildCount();
            int[] docIndices = new int[xxxDocs[n].length];

            for (int i = 0; i < xxxDocs[n].length; i++)
            {
              docIndices[i] = start + i;

              XNode docXNode = xxxDocs[n][i];
              if (docXNode == null) return;
              String docXNodeType = docXNode.Type; 
              DocumentNode selPartNode = null;
              if (docXNodeType == null) return;

              // A folder version whose second sub-node is derived from a TOC version is shown as a
              // TOC; the length check guards Nodes[1]. Every non-leaf node created here gets an
              // UNKNOWN marker child so that its first expansion fires a fetch in treeExpanded.
              if (docXNodeType.equals("ENOVIA_VPMTPFolderVersion"))                        
              {
                if (xxxDocs[n][i].Nodes.length >1 && xxxDocs[n][i].Nodes[1].DerivedType.equals("ENOVIA_VPMTOCVersion"))                        
                {
                  childNode = convertXNodeToDocumentNode(xxxDocs[n][i], "displaytypenodetoc", "");
                  if(childNode == null) return;

                  ((DefaultMutableTreeNode)childNode).add(new DocumentNode(new XNode(), 
                                                              (new EnovigatorNode("UNKNOWN")).getNode(), 
                                                              "",
                                                              ""));
                }
                else
                {
                  childNode = convertXNodeToDocumentNode(xxxDocs[n][i], "displaytypenodefolder", "");
                  if(childNode == null) return;

                  ((DefaultMutableTreeNode)childNode).add(new DocumentNode(new XNode(), 
                                                              (new EnovigatorNode("UNKNOWN")).getNode(), 
                                                              "",
                                                              ""));
                }
              }
              else if (docXNodeType.equals("ENOVIA_VPMTOCVersion"))                        
              {
                childNode = convertXNodeToDocumentNode(xxxDocs[n][i], "displaytypenodetoc", "");
                if(childNode == null) return;

                ((DefaultMutableTreeNode)childNode).add(new DocumentNode(new XNode(), 
                                                            (new EnovigatorNode("UNKNOWN")).getNode(), 
                                                            "",
                                                            ""));
              }
              else if (docXNodeType.equals("ENOVIA_ENOVStdPartMaster") ||
                       docXNodeType.equals("ENOVIA_ENOVStdPartVersion"))
              {
                // Parts get a marker child of type ENOVIA_ENOVStdPartVersion instead of UNKNOWN;
                // treeExpanded accepts either type on a part node as a sign that its children are
                // not loaded yet.
                selPartNode = convertXNodeToDocumentNode(xxxDocs[n][i], "displaytypenodepart", "");
                if(selPartNode == null) return;

                ((DefaultMutableTreeNode)selPartNode).add( new DocumentNode(new XNode(),
                                                (new EnovigatorNode("ENOVIA_ENOVStdPartVersion")).getNode(),
                                                "",
                                                ""));
                childNode = selPartNode;
              }
              else if (docXNodeType.equals("displaytypenodecatalog") ||
                       docXNodeType.equals("CATCatalogDescription") ||
                       docXNodeType.equals("CATCatalogChapter") )
              {
                childNode = convertXNodeToDocumentNode(xxxDocs[n][i], "displaytypenodecatalog", "");
                if(childNode == null) return;    
                ((DefaultMutableTreeNode)childNode).add(new DocumentNode(new XNode(), 
                                                            (new EnovigatorNode("UNKNOWN")).getNode(), 
                                                            "",
                                                            ""));                                
              }
              else
              {
                // Any other type becomes a master revision whose children are shown as format
                // files; convertXNodeToDocumentNode takes Nodes[1] for it.
                childNode = convertXNodeToDocumentNode(xxxDocs[n][i], "displaytypenodemasterrevision", "displaytypenodeformatfile");
                if(childNode == null) return;
                ((DefaultMutableTreeNode)childNode).add(new DocumentNode(new XNode(), 
                                                            (new EnovigatorNode("UNKNOWN")).getNode(), 
                                                            "",
                                                            ""));

                // A TOC that lands here keeps the master revision display type, but lists master
                // revisions as its children instead of format files.
                if(childNode.isTOC())
                  childNode.setChildDisplayNodeType("displaytypenodemasterrevision");                               
              } 
              if (parent==null) return;
              ((DefaultMutableTreeNode)parent).add(childNode);

              // With refresh info set, the last created node named refDocName, in any group,
              // becomes the node to select.
              if(isCallFromRefresh && refDocName != null )                   
              {
                if(childNode.getXNode().Name.equals(refDocName))
                  selectedParent = childNode;                            
              } 
            } //end for (int i = 0; i < xxxDocs[n].length; i++)

            // nodesWereInserted(parentNode, inserted node indices)
            nodesWereInserted(parent, docIndices);  
          }

          // Selection goes to the node matched by name during a refresh. Otherwise it goes to the
          // last child of the last non-empty group's root, which is the last node inserted.
          if (xxxDocs.length != 0 )
          {
            paths = new TreePath[1];
            if (isCallFromRefresh && refDocName != null && selectedParent != null)
            {
              // The index lookup re-resolves the matched node under its root, and getChildAt then
              // returns that same node.
              DocumentNode parentOfSelNode = this.getRootNodeofXNode(selectedParent.getXNode());
              if( parentOfSelNode != null && parentOfSelNode.getChildCount() != 0 )
              {
                int indexOfChild = parentOfSelNode.getIndex(selectedParent);
                paths[0] = new TreePath(this.getPathToRoot(parentOfSelNode.getChildAt(indexOfChild)));                 
              }
              else
                paths[0] = new TreePath(this.getPathToRoot(((DefaultMutableTreeNode)parent).getLastChild()));
            }
            else
              paths[0] = new TreePath(this.getPathToRoot(((DefaultMutableTreeNode)parent).getLastChild()));

            firePropertyChange("setSelectionPaths", null, paths);                        
          }                  

          break ;
        }

        // Every modify subtype starts by snapshotting the selection: the node at the end of each
        // stored path and that node's index in its parent.
        case 2:         // document modified
        {
          DocumentCATlet.trace.println("DocDirEvent.DOCUMENT_MODIFIED");
          int i=0;
          int start=0;
          // Both arrays are sized from selectedPaths_, which must hold at least one path for the
          // subtypes that read index 0.
          selectedNodes_= new DocumentNode[selectedPaths_.length];
          selectedIndices_ = new int[selectedPaths_.length];           

          for (i = 0; i < selectedPaths_.length; i++)
          {
            selectedNodes_[i] = (DocumentNode)selectedPaths_[i].getLastPathComponent();

            // A selected node without a parent, such as the content root, is looked up under the
            // documents root, where getIndex gives -1 because it is not a child there.
            if (((DefaultMutableTreeNode)selectedNodes_[i]).getParent()==null)
              parent = _documentsRootNode;
            else
              parent = (DocumentNode)((DefaultMutableTreeNode)selectedNodes_[i]).getParent();

            if (parent==null) return;
            selectedIndices_[i] = ((DefaultMutableTreeNode)parent).getIndex(selectedNodes_[i]);
          }

          // Subtype 208 falls through into 203 after moving the selection up to the node to
          // refresh.
          switch (event.getSubType())
          {
            case 201:  // node inserted
            {
              DocumentCATlet.trace.println("case NODE_INSERTED");
              XNode[] docXNodes = event.getXNodeSeq();

              if (this.selectedNodes_==null) return;
              // New nodes go beside the first selected node by default, or inside it when it is a
              // folder, a catalog or the catalog root.
              parent = (DocumentNode)((DefaultMutableTreeNode)this.selectedNodes_[0]).getParent();

              if(this.selectedNodes_[0].getDisplayNodeType().equals("displaytypenodefolder") ||
                 this.selectedNodes_[0].getDisplayNodeType().equals("displaytypenodecatalog") ||
                 this.selectedNodes_[0].getDisplayNodeType().equals("displaytypenodecatalogroot")   )
              {               
                parent = this.selectedNodes_[0];                      
              }

              if (parent==null) return;
              // start is the parent's child count, so new nodes are appended in XNode order and
              // their indices are collected in tmpIndices.
              start=((DefaultMutableTreeNode)parent).getChildCount();  
              if (docXNodes==null) return;
              int[] tmpIndices = new int[docXNodes.length];
              for (i=0;i<docXNodes.length;i++)
              {
                String subType = docXNodes[i].Type;   

                // Each XNode's branch is checked in this order: folder parent, XNode typed
                // attachedToPart, catalog parent, anything else. A folder parent takes folders,
                // TOCs and revisions, each with an UNKNOWN marker child so that expanding it
                // fetches its contents.
                if(parent.getDisplayNodeType().equals("displaytypenodefolder"))
                {
                  childNode = null ;                                
                  if(docXNodes[i].Type.equals("ENOVIA_VPMTPFolderVersion"))
                  {
                    childNode = convertXNodeToDocumentNode(docXNodes[i], "displaytypenodefolder", "");
                  }
                  else if(docXNodes[i].Type.equals("ENOVIA_VPMTOCVersion"))
                  {
                    childNode = convertXNodeToDocumentNode(docXNodes[i], "displaytypenodetoc", "");
                  }
                  else
                  {
                    childNode = convertXNodeToDocumentNode(docXNodes[i], "displaytypenodemasterrevision", "displaytypenodeformatfile");
                  }
                  childNode.add(new DocumentNode(null,
                                                 (new EnovigatorNode("UNKNOWN")).getNode(), 
                                                 "", 
                                                 ""));
                  ((DefaultMutableTreeNode)parent).insert(childNode, start+i); 
                  tmpIndices[i]=start+i;
                }
                else if(subType.equals("attachedToPart")) 
                {
                  // The incoming XNode is retyped in place as a document revision and inserted
                  // into the first selected node. parent stays switched to that node for the
                  // remaining XNodes and for the insertion notice. With 3 children there when i is
                  // 1, start becomes 2 and the node lands at index 3, the end.
                  docXNodes[i].Type = "ENOVIA_VPMDocumentRevision";                        
                  //Set parent to Selected Node
                  parent = this.selectedNodes_[0];
                  //Start is set so that start+i is the current number of Child Nodes of the Parent Node
                  start=((DefaultMutableTreeNode)parent).getChildCount() - i;  

                  childNode = null ;
                  childNode = convertXNodeToDocumentNode(docXNodes[i], "displaytypenodemasterrevision", "displaytypenodeformatfile");
                  childNode.add(new DocumentNode(null,
                                                 (new EnovigatorNode("UNKNOWN")).getNode(), 
                                                 "", 
                                                 ""));
                  ((DefaultMutableTreeNode)parent).insert(childNode, start+i); 

                  tmpIndices[i]=start+i;
                }
                else if(parent.getDisplayNodeType().equals("displaytypenodecatalog") || parent.getDisplayNodeType().equals("displaytypenodecatalogroot"))
                {                
                  childNode = null ;   
                  childNode = convertXNodeToDocumentNode(docXNodes[i], "displaytypenodecatalog", "");
                  childNode.add(new DocumentNode(null, 
                                                 (new EnovigatorNode("UNKNOWN")).getNode(),
                                                 "",
                                                 ""));                    
                  ((DefaultMutableTreeNode)parent).insert(childNode, start+i); 
                  tmpIndices[i]=start+i;
                }
                else
                {
                  ((DefaultMutableTreeNode)parent).insert(convertXNodeToDocumentNode(docXNodes[i],
                                                                                      "displaytypenodeformatfile", 
                                                                                      ""), 
                                                                                      start+i-1);
                  // Other parents receive format file leaves at start+i-1, one slot before the
                  // end. With 3 existing children, the first goes to index 2, ahead of the
                  // previously last child, and tmpIndices records the same index.
                  tmpIndices[i]=start+i-1;
                }
              }//for( i=0;i<docXNodes.length;i++) 

              // nodesWereInserted(parentNode, inserted node indices)
              this.nodesWereInserted(parent, tmpIndices);
              // After a catalog insertion the view is asked to expand down to the parent's last
              // child, so the new catalog is visible.
              if(parent.getDisplayNodeType().equals("displaytypenodecatalog")  ||
                 parent.getDisplayNodeType().equals("displaytypenodecatalogroot"))
              {
                // Expand to the last node of the catalog
                firePropertyChange("expandnode", 
                                   null, 
                                   new TreePath(this.getPathToRoot(((DefaultMutableTreeNode)parent).getLastChild())));
              }

              break;
            }  
            case 202:  // node removed
            {
              DocumentCATlet.trace.println("case NODE_REMOVED");

              event.getXNodeSeq();

              // Each selected node that has a parent is removed with removeNodeFromParent, which
              // also sends the removal notice. The previous sibling is read before removal; only
              // the last selected node's sibling and parent survive the loop and decide the new
              // selection.
              DocumentNode smblingNode = null;
              for (i=0;i<selectedNodes_.length;i++)
              {
                parent = (DocumentNode)((DefaultMutableTreeNode)selectedNodes_[i]).getParent();                    
                smblingNode = (DocumentNode)((DefaultMutableTreeNode) selectedNodes_[i]).getPreviousSibling();

                if (parent!=null)
                  //remove from the tree : send it to UI. 
                  this.removeNodeFromParent(this.selectedNodes_[i]);
              }

              // Selection moves to that previous sibling, or to the parent when the removed node
              // was the first among its siblings.
              paths=new TreePath[1];                
              if(smblingNode != null)
                paths[0] = new TreePath(this.getPathToRoot(smblingNode));
              else
                paths[0] = new TreePath(this.getPathToRoot(parent));

              firePropertyChange("setSelectionPaths", null, paths);
              break;
            }
            case 208:  // parent refreshed
            {
              DocumentCATlet.trace.println("case PARENT_REFRESHED");
              // parent here is left over from the snapshot loop: it is the parent of the last
              // selected node.
              if (parent==null || parent.getDisplayNodeType()==null) return;
              // Walks the first selected node up one level per pass until it reaches a master
              // revision or a TOC, or until its parent is the documents root. For a format file
              // under an iteration under a revision under the documents root, the first pass moves
              // to the iteration and the second to the revision, which case 203 then refreshes.
              while (!parent.getDisplayNodeType().equals("displaytypenodedocumentroot"))
              {
                this.selectedNodes_[0] = (DocumentNode)((DefaultMutableTreeNode)this.selectedNodes_[0]).getParent();
                parent = (DocumentNode)((DefaultMutableTreeNode)this.selectedNodes_[0]).getParent();
                if(this.selectedNodes_[0].getDisplayNodeType().equals("displaytypenodemasterrevision"))
                  break;
                else if(this.selectedNodes_[0].getDisplayNodeType().equals("displaytypenodetoc"))
                {
                  // A TOC reached as a hierarchical link is not refreshed itself; instead its
                  // parent is marked expanded, and a code 2 view change asks for that parent's
                  // children again.
                  if(this.selectedNodes_[0].isHierarchicalLink())
                  {
                    DocumentNode[] nds = { parent };
                    this.setExpandedNode(parent);
                    fireDocDirViewChgEvent(new DocDirViewChgEvent(this, nds, 2));     
                    return;						  
                  }
                  else if(parent.isAssociatedLink() || parent.getDisplayNodeType().equals("displaytypenodeassociateddocs"))
                  {
                    DocumentNode thePart = (DocumentNode)((DefaultMutableTreeNode)parent).getParent();
                    DocumentNode[] nds = { thePart };
                    this.setExpandedNode(thePart);
                    fireDocDirViewChgEvent(new DocDirViewChgEvent(this, nds, 2));     
                    return;						  
                  }
                  break;
                }
              }
              // The index of the node found above replaces the snapshot indices with a single
              // entry for the fall-through.
              int numIndex = ((DefaultMutableTreeNode)parent).getIndex(this.selectedNodes_[0]);

              selectedIndices_ = new int[1];
              selectedIndices_[0]=numIndex;            
              // falls through: the selection now points to the parent, which gets refreshed below
            }
            case 203:  // node refreshed
            {
              DocumentCATlet.trace.println("case NODE_REFRESHED");
              // Each selected node is replaced by a new node built from the XNode at the same
              // position in the event; the new node keeps the old one's index, expanded flag and
              // child count. docXNodes[p] pairs with selectedIndices_[p], and all selected nodes
              // are looked up under the first one's parent.
              XNode[] docXNodes = event.getXNodeSeq();

              if(selectedNodes_[0] == null) return;                  
              // A refresh of the catalog root only updates its attributes and selection.
              if(((EnovigatorNode)this.selectedNodes_[0]).getNode().Type.equals("displaytypenodecatalogroot"))
              {                       
                DocumentCATlet.trace.println("... reset catalog root node");
                resetCatalogRootNode(docXNodes);
                return;
              }
              if( ((DefaultMutableTreeNode)this.selectedNodes_[0]).getParent() == null)
                parent = _documentsRootNode;
              else
                parent = (DocumentNode)((DefaultMutableTreeNode)selectedNodes_[0]).getParent();
              for(int p=0;p<selectedIndices_.length;p++)
              {
                // get the selected path node
                DocumentNode selectedNode = (DocumentNode) ((DefaultMutableTreeNode)parent).getChildAt(selectedIndices_[p]);

                if (selectedNode==null) return;

                boolean expandedNode = selectedNode.isExpanded();

                DocumentCATlet.trace.println("...THNDEBUG parent = getParent()");

                if (parent==null) return;                     
                //Store the number of children for the selected node
                start = (((DocumentNode)((DefaultMutableTreeNode)parent).getChildAt(selectedIndices_[p])).getChildCount());
                int selectedNodeType = 0;

                // selectedNodeType 1 marks a node that is a hierarchical link or a hierarchical
                // link list, so that the rebuilt node records the old node's XNode as its
                // hierarchical link parent.
                if((((DocumentNode)((DefaultMutableTreeNode)parent).getChildAt(selectedIndices_[p])).isHierarchicalLink()) ||
                   (((DocumentNode)((DefaultMutableTreeNode)parent).getChildAt(selectedIndices_[p])).getDisplayNodeType().equals("displaytypenodehierarchicaldocs")))
                  selectedNodeType = 1;

                //Store the childDisplayNodeType & displayNodeType of the selected node.
                //Used later on to determine the type of childNode to create. 
                String childDisplayNodeType = (((DocumentNode)((DefaultMutableTreeNode)parent).getChildAt(selectedIndices_[p])).getChildDisplayNodeType());
                String displayNodeType = (((DocumentNode)((DefaultMutableTreeNode)parent).getChildAt(selectedIndices_[p])).getDisplayNodeType());

                // Go ahead and remove the selected node completely from the tree
                ((DefaultMutableTreeNode)parent).remove(selectedIndices_[p]); 

                childNode = null;

                // Recreate the node as a TOC node if the XNode carries
                // a TOC object as its second element
                if( docXNodes[p].Nodes.length > 1 &&
                    docXNodes[p].Nodes[1].DerivedType.equals("ENOVIA_VPMTOCVersion"))
                {                               
                  childNode = convertXNodeToDocumentNode(docXNodes[p], "displaytypenodetoc", "");    
                }
                else
                { 
                  // Otherwise the old display types are reused; a display type that
                  // convertXNodeToDocumentNode does not handle gives a null node.
                  childNode = convertXNodeToDocumentNode(docXNodes[p], displayNodeType, childDisplayNodeType);
                }

                if(selectedNodeType == 1 )
                {
                  if (childNode==null) return;
                  childNode.setHierarchicalLinkParentXNode(selectedNode.getXNode());                
                }

                // The new node gets one UNKNOWN marker child per child the old node had, and at
                // least one: an old node with 3 children gives 3 markers, a leaf gives 1. The real
                // children are loaded again on expansion.
                for (int h=0;h<start;h++)
                {
                  ((DefaultMutableTreeNode)childNode).add(new DocumentNode(new XNode(),
                                                           (new EnovigatorNode("UNKNOWN")).getNode(), 
                                                           "",
                                                           ""));                    
                }  

                if( start < 1)
                {
                  ((DefaultMutableTreeNode)childNode).add(new DocumentNode(new XNode(),
                                                           (new EnovigatorNode("UNKNOWN")).getNode(), 
                                                           "",
                                                           ""));                    
                }  

                // Keeping the expanded flag lets the loop at the end re-request children for nodes
                // that were open.
                if(expandedNode)
                  childNode.setExpanded(true);

                ((DefaultMutableTreeNode)parent).insert(childNode, selectedIndices_[p]); 
              }           
              // A replacement at the same indices is reported as a change, not as a removal
              // followed by an insertion.
              nodesChanged(parent, selectedIndices_);

              DocumentCATlet.trace.println("AKF : xNodeSeq_.length = " + docXNodes.length);
              // When the event holds a TOC version followed by a document revision, the revision's
              // own sibling entry, found by display string, is removed from the parent. If that
              // entry sat before the refreshed node, selectedIndices_[0] drops by one so it still
              // points at the refreshed node: refreshed at 4 and removed at 2 gives 3.
              if (2 == docXNodes.length )
              {
                if (docXNodes[0].Type.equals("ENOVIA_VPMTOCVersion"))
                {
                  DocumentCATlet.trace.println("AKF : akfNode[0] is TOC_VERSION)");

                  if (docXNodes[1].Type.equals("ENOVIA_VPMDocumentRevision"))
                  {
                    DocumentCATlet.trace.println("AKF : akfNode[1] is DOC_REVISION. Remove it from tree, if exists");

                    for (int x = 0; x < parent.getChildCount(); x++)
                    {
                      DocumentCATlet.trace.println("AKF : parent.getChildAt(" + x + ") = " +parent.getChildAt(x));
                      DocumentCATlet.trace.println("AKF :\takfNode[1].Name = " + docXNodes[1].Name);

                      if (parent.getChildAt(x).toString().equals(docXNodes[1].Name))
                      {
                        DocumentCATlet.trace.println("AKF : NODE_REMOVAL Starts");

                        // removeNodeFromParent sends its own removal notice, and the loop stops at
                        // the first match.
                        removeNodeFromParent((DocumentNode)parent.getChildAt(x));

                        if (x < selectedIndices_[0])
                        {
                          selectedIndices_[0] = selectedIndices_[0] - 1;
                        }

                        DocumentCATlet.trace.println("AKF : NODE_REMOVAL ends");
                        break;
                      }
                    }   
                  }
                }
              }
              else
              {
                DocumentCATlet.trace.println("AKF : xNodeSeq.length != 2. Multi-select of docs may have occured.");
              }
              // Every refreshed node is reselected. Each one that was expanded becomes
              // expandedNode_ and gets a code 2 view change, so its real children replace the
              // marker children.
              paths=new TreePath[selectedPaths_.length];
              for( i=0;i<selectedPaths_.length;i++)
              {
                paths[i] = new TreePath(this.getPathToRoot(((DefaultMutableTreeNode)parent).getChildAt(selectedIndices_[i])));
              }
              firePropertyChange("setSelectionPaths", null, paths);

              for(i=0;i<selectedIndices_.length;i++)
              {
                if (((DocumentNode)((DefaultMutableTreeNode)parent).getChildAt(selectedIndices_[i])).isExpanded())
                {
                  this.expandedNode_ = (DocumentNode)(((DefaultMutableTreeNode)parent).getChildAt(selectedIndices_[i]));
                  DocumentNode[] nds = {(DocumentNode)(((DefaultMutableTreeNode)parent).getChildAt(selectedIndices_[i]))};
                  fireDocDirViewChgEvent(new DocDirViewChgEvent(this, nds, 2));
                }
              }               
              break;
            }
            case 204:  // node expanded
            {
              DocumentCATlet.trace.println("case NODE_EXPANDED");

              nodeExpandedCalled = true;

              // Rebuilds expandedNode_'s children from the event. The marker children are removed,
              // and each XNode becomes a child built by a rule that depends on expandedNode_'s
              // display type, kept in XNode order.
              XNode[] docXNodes = event.getXNodeSeq();

              DocumentNode node = this.expandedNode_ ;

              if (this.expandedNode_ == null)
                return;

              int[] childIndex = new int[((DefaultMutableTreeNode)this.expandedNode_).getChildCount()];

              DocumentNode[] childNodes = new DocumentNode[((DefaultMutableTreeNode)this.expandedNode_).getChildCount()]; 

              for (i=0;i<((DefaultMutableTreeNode)this.expandedNode_).getChildCount();i++)
              {
                childIndex[i] = i;
                childNodes[i] = (DocumentNode)((DefaultMutableTreeNode)this.expandedNode_).getChildAt(i);
              }

              ((DefaultMutableTreeNode)node).removeAllChildren();

              // The structure change notice tells the view that the old children are gone before
              // the new ones are added.
              this.nodeStructureChanged(node);

              if (expandedNode_.getDisplayNodeType() == null) return;

              // Catalog and part nodes without children are left empty
              if ((expandedNode_.getDisplayNodeType().equals("displaytypenodecatalog") || 
                   expandedNode_.getDisplayNodeType().equals("displaytypenodecatalogroot")||
                   (expandedNode_.getDisplayNodeType().equals("displaytypenodepart"))) &&
                  (docXNodes==null || docXNodes.length==0))
              {
                return;
              }

              if (docXNodes == null) return;
              int[] newPaths = new int[docXNodes.length];
              // Both display types are read before the children are replaced; displayNodeType also
              // decides the master revision steps after the loop.
              String childDisplayNodeType = expandedNode_.getChildDisplayNodeType();
              String displayNodeType = expandedNode_.getDisplayNodeType();

              int checkNum = 0;

              // For a master revision, the last V507_NumHierLinks XNodes are hierarchical link
              // children and the rest are ordinary children. With 5 XNodes and 2 links, checkNum
              // is 3: indices 0 to 2 use the child display type and 3 to 4 become link children. A
              // link count above the XNode count, such as 7, gives a negative result, and all 5
              // are treated as ordinary.
              if (displayNodeType.equals("displaytypenodemasterrevision"))
              {
                EnovigatorNode docMaster = DocDirUtil.getDocumentNode(expandedNode_.getXNode(), "ENOVIA_VPMTPDocumentMaster");
                String numOfHierLinks = null;

                if (docMaster != null)
                {
                  numOfHierLinks = docMaster.getStringValue("V507_NumHierLinks");
                }

                // A missing or empty attribute counts as zero links.
                if (numOfHierLinks==null || numOfHierLinks.equals("")) numOfHierLinks = "0";
                if (numOfHierLinks.equals("")) numOfHierLinks = "0";
                // A non-numeric attribute value throws NumberFormatException here. The handler
                // then abandons the expansion.
                Integer numOfHierLinksInt = new Integer (numOfHierLinks);
                checkNum = docXNodes.length - numOfHierLinksInt.intValue();
                if (checkNum < 0)
                {
                  checkNum = docXNodes.length;
                }

                System.out.println("NODE_EXPANDED - REVISION CHILDREN: " + checkNum);
              }

              DocumentNode childDocNode = null;
              for(int j=0;j<docXNodes.length;j++)
              {
                childDocNode = null;

                // Children of a TOC are master revisions. The TOC records each child's XNode as
                // its hierarchical link child, so the XNode it keeps is the last child's.
                if (this.expandedNode_.getDisplayNodeType().equals("displaytypenodetoc"))
                {
                  childDocNode = convertXNodeToDocumentNode(docXNodes[j], "displaytypenodemasterrevision", "displaytypenodeformatfile");
                  this.expandedNode_.setHierarchicalLinkChildXNode(childDocNode.getXNode()); 

                  if (docXNodes[j].Nodes.length >= 2 && childDocNode==null) return;

                  ((DefaultMutableTreeNode)childDocNode).add(new DocumentNode(new XNode(),
                                                (new EnovigatorNode("UNKNOWN")).getNode(), 
                                                "",
                                                ""));                           
                }
                else if(this.expandedNode_.getDisplayNodeType().equals("displaytypenodeassociateddocs") || 
                        this.expandedNode_.getDisplayNodeType().equals("displaytypenodehierarchicaldocs") ||
                        this.expandedNode_.getDisplayNodeType().equals("displaytypenodeexternaldocs"))   
                {
                  if (docXNodes[j].Type.equals("ENOVIA_VPMTOCVersion"))
                    childDocNode = convertXNodeToDocumentNode(docXNodes[j], "displaytypenodetoc", "");    
                  else
                    childDocNode = convertXNodeToDocumentNode(docXNodes[j], "displaytypenodemasterrevision", "displaytypenodeformatfile");    

                  if (childDocNode==null) return;

                  ((DefaultMutableTreeNode)childDocNode).add(new DocumentNode(new XNode(),
                                                (new EnovigatorNode("UNKNOWN")).getNode(), 
                                                "",
                                                ""));                           
                }
                else if (this.expandedNode_.getDisplayNodeType().equals("displaytypenodecatalog") ||
                         this.expandedNode_.getDisplayNodeType().equals("displaytypenodecatalogroot"))
                {
                  childDocNode = convertXNodeToDocumentNode(docXNodes[j], "displaytypenodecatalog", "");
                  if (childDocNode==null) return;
                  ((DefaultMutableTreeNode)childDocNode).add(new DocumentNode(null,
                                                (new EnovigatorNode("UNKNOWN")).getNode(), 
                                                "",
                                                ""));

                  String sCheckOut = ((EnovigatorNode)childDocNode).getStringValue("SubTyp_65");

                  if (sCheckOut.length()>0)
                  {
                    XNode[] chkOutXNode = new XNode[1];                        

                    chkOutXNode[0]=docXNodes[j];
                    XNode[] cNodes =null;

                    cNodes = catalogModel.getLinkedObjectsProperties(chkOutXNode);

                    if(cNodes != null && cNodes.length>0)
                    {
                      DocDirUtil.printXNode(cNodes[0],"Printing XNode back from server - BCC");

                      String checkOutUser = VpmUtilities.getAttributeValue("lockUser",cNodes[0].Nodes[cNodes[0].Nodes.length-1]);
                      String currentUser = ENOVTypesManager.getCurrentUser();

                      // Mark the node as locked by the current user or by another user
                      if (checkOutUser.length()>0)
                      {
                        if (checkOutUser.equalsIgnoreCase(currentUser))
                        {
                          ((EnovigatorNode)childDocNode).setStringValue("ObjectLockStatus", "locked");
                        }
                        else
                        {
                          ((EnovigatorNode)childDocNode).setStringValue("ObjectLockStatus", "other_locked");                                                       
                        }
                      }
                      else
                      {
                        ((EnovigatorNode)childDocNode).setStringValue("ObjectLockStatus", "unlocked");
                      }
                    }
                  } 
                }
                else if (this.expandedNode_.getDisplayNodeType().equals("displaytypenodepart"))
                {
                  childDocNode = convertXNodeToDocumentNode(docXNodes[j], "displaytypenodemasterrevision", "displaytypenodeformatfile");
                  if (childDocNode==null) return;

                  ((DefaultMutableTreeNode)childDocNode).add(new DocumentNode(null,
                                                (new EnovigatorNode("UNKNOWN")).getNode(), 
                                                "",
                                                ""));
                }
                else if (this.expandedNode_.getDisplayNodeType().equals("displaytypenodefolder"))
                {
                  if (docXNodes[j].Type.equals("ENOVIA_VPMTPFolderVersion"))
                  {
                    childDocNode = convertXNodeToDocumentNode(docXNodes[j], "displaytypenodefolder", "");
                  }
                  else if (docXNodes[j].Nodes[1].DerivedType.equals("ENOVIA_VPMTOCVersion"))
                  {
                    childDocNode = convertXNodeToDocumentNode(docXNodes[j], "displaytypenodetoc", "");
                  }
                  else
                  {
                    childDocNode = convertXNodeToDocumentNode(docXNodes[j], "displaytypenodemasterrevision", "displaytypenodeformatfile");
                  }

                  if (childDocNode==null) return;

                  ((DefaultMutableTreeNode)childDocNode).add(new DocumentNode(null,
                                                (new EnovigatorNode("UNKNOWN")).getNode(), 
                                                "",
                                                ""));
                }
                else if (this.expandedNode_.getDisplayNodeType().equals("displaytypenodeiteration"))
                {
                  childDocNode = convertXNodeToDocumentNode(docXNodes[j], childDisplayNodeType, "");
                }
                else if(j < checkNum)
                {
                  if (childDisplayNodeType==null) return;

                  if(childDisplayNodeType.equals("displaytypenodeiteration"))
                  {                              
                    // Use this code to display empty formatfile cells
                    childDocNode = convertXNodeToDocumentNode(docXNodes[j], childDisplayNodeType, "displaytypenodeformatfile");
                    if (childDocNode==null) return;

                    ((DefaultMutableTreeNode)childDocNode).add(new DocumentNode(new XNode(),
                                                (new EnovigatorNode("UNKNOWN")).getNode(), 
                                                "",
                                                ""));                           
                  }
                  else if (childDisplayNodeType.equals("displaytypenodeformatfile"))    
                  {
                    childDocNode = convertXNodeToDocumentNode(docXNodes[j], childDisplayNodeType, "");
                  }
                }
                else
                {
                  if (docXNodes[j].Type.equals("ENOVIA_VPMTOCVersion"))                                 
                    childDocNode = convertXNodeToDocumentNode(docXNodes[j], "displaytypenodetoc", "");
                  else
                    childDocNode = convertXNodeToDocumentNode(docXNodes[j], "displaytypenodemasterrevision", "displaytypenodeformatfile");    
                  if (childDocNode==null) return;
                  ((DefaultMutableTreeNode)childDocNode).add(new DocumentNode(new XNode(),
                                                (new EnovigatorNode("UNKNOWN")).getNode(), 
                                                "",
                                                ""));

                  childDocNode.setHierarchicalLinkParentXNode(this.expandedNode_.getXNode());                             
                }

                // Children of a link node or a link list also record expandedNode_'s XNode as the
                // matching kind of link parent.
                if (expandedNode_.isAssociatedLink() || expandedNode_.getDisplayNodeType().equals("displaytypenodeassociateddocs"))
                  childDocNode.setAssociatedLinkParentXNode(this.expandedNode_.getXNode());
                else if (expandedNode_.isHierarchicalLink() || expandedNode_.getDisplayNodeType().equals("displaytypenodehierarchicaldocs"))
                  childDocNode.setHierarchicalLinkParentXNode(this.expandedNode_.getXNode());
                else if (expandedNode_.isExternalLink() || expandedNode_.getDisplayNodeType().equals("displaytypenodeexternaldocs"))
                  childDocNode.setExternalLinkParentXNode(this.expandedNode_.getXNode());

                ((DefaultMutableTreeNode)node).insert(childDocNode, j);

                newPaths[j]=j;
              } //for(j=0;j<docXNodes.length;j++)

              int[] assocPaths = null;

              if (displayNodeType==null) return;
              // A master revision that is not a TOC version, and whose revision sub-node reports
              // V508_NumExtLinks above zero, gets an external docs list node after its children,
              // at index docXNodes.length. The list node shares the first child's XNode, or the
              // revision's own XNode when there are no children, and gets an UNKNOWN marker child.
              if (displayNodeType.equals("displaytypenodemasterrevision"))
              {
                if (this.expandedNode_.getXNode()== null) return;
                if(!this.expandedNode_.getXNode().Type.equals("ENOVIA_VPMTOCVersion"))
                {
                  XNode theExpandedXNode = this.expandedNode_.getXNode();

                  String numExtLinks = null;
                  EnovigatorNode docrevision = DocDirUtil.getDocumentNode(theExpandedXNode, "ENOVIA_VPMDocumentRevision");
                  if (docrevision != null)
                    numExtLinks = docrevision.getStringValue("V508_NumExtLinks");

                  if (numExtLinks != null)
                  {
                    // Treat an empty value as zero
                    if(numExtLinks.equals(""))
                      numExtLinks="0";
                    // An empty value counts as zero; a non-numeric one throws, and the outer catch
                    // abandons the expansion.
                    Integer numExtLinkInt = new Integer (numExtLinks);

                    int returnVal = numExtLinkInt.intValue();
                    if(returnVal>0)
                    {
                      if(docXNodes.length>0)
                      {                        
                        DocumentNode externalLinkDummyRef = new DocumentNode(docXNodes[0],
                                                                             (new EnovigatorNode("displaytypenodeexternaldocs")).getNode(),
                                                                             "displaytypenodeexternaldocs",
                                                                             "");
                        externalLinkDummyRef.add(new DocumentNode(null, 
                                                                  (new EnovigatorNode("UNKNOWN")).getNode(),
                                                                  "UNKNOWN",
                                                                  ""));

                        if (assocPaths!=null) newPaths = assocPaths;
                        ((DefaultMutableTreeNode)expandedNode_).insert(externalLinkDummyRef, newPaths.length);
                        int[] tmpPath1 = new int[newPaths.length+1];
                        System.arraycopy(newPaths, 0, tmpPath1, 0, newPaths.length);                        
                        tmpPath1[newPaths.length]=newPaths.length;       
                      }
                      else
                      {
                        DocumentNode externalLinkDummyRef = new DocumentNode(expandedNode_.getXNode(),
                                                                             (new EnovigatorNode("displaytypenodeexternaldocs")).getNode(),
                                                                             "displaytypenodeexternaldocs",
                                                                             "");
                        externalLinkDummyRef.add(new DocumentNode(null, 
                                                                  (new EnovigatorNode("UNKNOWN")).getNode(),
                                                                  "UNKNOWN",
                                                                  ""));

                        if (assocPaths!=null) newPaths = assocPaths;
                        ((DefaultMutableTreeNode)expandedNode_).insert(externalLinkDummyRef, newPaths.length);

                        int[] tmpPath2 = new int[newPaths.length+1];
                        System.arraycopy(newPaths, 0, tmpPath2, 0, newPaths.length);                        
                        tmpPath2[newPaths.length]=newPaths.length;
                      }	                            
                    }
                  }
                }
              }
              if (displayNodeType.equals("displaytypenodemasterrevision"))
              {
                // showHideLinks adds or removes the associated and hierarchical link lists for the
                // stored mode. Because nodeExpandedCalled is set, insertAssocHierNodes leaves its
                // insertion notice to the step below.
                showHideLinks(expandedNode_, linkType);
              }

              // send event to UI for the node insertion.
              int[] newPathss = new int[((DefaultMutableTreeNode)expandedNode_).getChildCount()];
              for(int k=0;k<((DefaultMutableTreeNode)expandedNode_).getChildCount();k++)
              {
                newPathss[k] = k;
              }

              // nodesWereInserted(parentNode, inserted node indices)
              nodesWereInserted(expandedNode_, newPathss);  

              // Asking the view to expand down to the first child opens expandedNode_ itself.
              if (!(((DefaultMutableTreeNode)expandedNode_).isLeaf()))
              {
                firePropertyChange("expandnode", 
                                   null, 
                                   new TreePath(this.getPathToRoot(((DefaultMutableTreeNode)expandedNode_).getFirstChild())));
              }
              // The flag is also reset when the handler exits by any other path.
              nodeExpandedCalled = false;
              break;
            }
            // Rebuilds the first numSkip children of the selected node's parent in place, one per
            // returned XNode. This runs only when no more XNodes than children are
            // returned, and it keeps each child's expanded state and placeholder count.
            case 205:  // nodes refreshed
            {
              DocumentCATlet.trace.println("case NODES_REFRESHED");
              XNode[] docXNodes = event.getXNodeSeq();   
              // Only the first selected node's parent matters: its first numSkip children are
              // replaced, whichever nodes were selected. With 3 XNodes and a parent of 5 children,
              // children 0 to 2 are rebuilt and children 3 to 4 stay.
              parent = (DocumentNode)((DefaultMutableTreeNode)selectedNodes_[0]).getParent();

              if (docXNodes == null)  return;

              int numSkip = docXNodes.length;

              if (parent == null) return;

              if (numSkip > ((DefaultMutableTreeNode)parent).getChildCount()) return;

              int[] newDocIdx = new int[numSkip];

              for (i=0; i<numSkip; i++)
              {
                // The old child's expanded flag, child count and both display types are read
                // before removal, so the rebuilt node gets the same number of UNKNOWN marker
                // children.
                boolean isTemp = ((DocumentNode)((DefaultMutableTreeNode)parent).getChildAt(i)).isExpanded();
                int numChild = ((DocumentNode)((DefaultMutableTreeNode)parent).getChildAt(i)).getChildCount();
                String tempChildType = ((DocumentNode)((DefaultMutableTreeNode)parent).getChildAt(i)).getChildDisplayNodeType();
                String tempDisplayType = ((DocumentNode)((DefaultMutableTreeNode)parent).getChildAt(i)).getDisplayNodeType();

                ((DefaultMutableTreeNode)parent).remove(i);

                childNode = convertXNodeToDocumentNode(docXNodes[i], tempDisplayType, tempChildType);

                for (int j=0; j < numChild; j++)
                  ((DefaultMutableTreeNode)childNode).add(new DocumentNode(new XNode(),
                                                           (new EnovigatorNode("UNKNOWN")).getNode(), "", ""));                           

                if(isTemp)
                {
                  childNode.setExpanded(true);
                }
                ((DefaultMutableTreeNode)parent).insert(childNode, i);         
                newDocIdx[i]=i;
              }
              nodesChanged(parent, newDocIdx);  
              // All rebuilt children are selected, and those that were expanded get a code 2 view
              // change so their children are fetched again.
              paths = new TreePath[newDocIdx.length];

              for(i=0;i<newDocIdx.length;i++)
              {
                paths[i] = new TreePath(this.getPathToRoot(((DefaultMutableTreeNode)parent).getChildAt(newDocIdx[i])));
              }               

              firePropertyChange("setSelectionPaths", null, paths);
              for(i=0;i<newDocIdx.length;i++)
              {
                if (((DocumentNode)((DefaultMutableTreeNode)parent).getChildAt(newDocIdx[i])).isExpanded()) 
                {
                  this.expandedNode_ = (DocumentNode)((DefaultMutableTreeNode)parent).getChildAt(newDocIdx[i]);

                  DocumentNode[] nds = {(DocumentNode)((DefaultMutableTreeNode)parent).getChildAt(newDocIdx[i])};

                  DocumentCATlet.trace.println("DOCUMENT_EXPANDED");
                  fireDocDirViewChgEvent(new DocDirViewChgEvent(this, nds, 2));
                }
              }

              break;
            }
            case 209:  // catalog refreshed
            {
              DocumentCATlet.trace.println("case CATALOG_REFRESHED");
              DocumentNode child = null;

              // Resets the catalog root to a single UNKNOWN marker child and asks the view,
              // through reexpandnode, to expand it again so catalogs are fetched anew. This
              // happens when the root is empty or when its first child is not typed UNKNOWN; a
              // root whose first child is already the marker is left alone.
              if (_catalogRootNode == null) return;
              if ( ((DefaultMutableTreeNode)this._catalogRootNode).getChildCount() > 0)
                child = (DocumentNode)((DefaultMutableTreeNode)this._catalogRootNode).getFirstChild();

              if (child != null)
              {
                if (child.getNode().Type != "UNKNOWN")
                {
                  ((DefaultMutableTreeNode)this._catalogRootNode).removeAllChildren();
                  ((DefaultMutableTreeNode)this._catalogRootNode).add(new DocumentNode(null, 
                                           (new EnovigatorNode("UNKNOWN")).getNode(), 
                                           "",
                                           ""));
                  firePropertyChange("reexpandnode", null, new TreePath(this.getPathToRoot(_catalogRootNode)));
                }
              }
              else
              {
                ((DefaultMutableTreeNode)this._catalogRootNode).removeAllChildren();
                ((DefaultMutableTreeNode)this._catalogRootNode).add(new DocumentNode(null, 
                                         (new EnovigatorNode("UNKNOWN")).getNode(), 
                                         "",
                                         ""));
                firePropertyChange("reexpandnode", null, new TreePath(this.getPathToRoot(_catalogRootNode)));
              }
              break;
            }
            case 211:  // catalog name changed
            {  
              DocumentCATlet.trace.println("case CATALOG_NAME_CHANGED");

              // Reads the first selected path again. Every path in the new selection points to
              // this node, or to the catalog root when the path ends in null.
              selectedNodes_[0] = (DocumentNode) selectedPaths_[0].getLastPathComponent();

              DocumentNode selNode;

              if (selectedNodes_[0] != null){
                selNode = selectedNodes_[0];
              }
              else {
                selNode = _catalogRootNode;
              }

              paths = new TreePath[selectedPaths_.length];

              for(i=0;i<selectedPaths_.length;i++)
              {
                paths[i] = new TreePath(this.getPathToRoot(selNode));
              }

              firePropertyChange("setSelectionPaths", null, paths);

              break;
            }
            case 213:  // catalog node refreshed
            {
              // parent is the last selected node's parent from the snapshot loop. Its children
              // collapse to one UNKNOWN marker, and the view re-expands it so they are fetched
              // again.
              DocumentCATlet.trace.println("case CATALOG_NODE_REFRESHED");
              ((DefaultMutableTreeNode)parent).removeAllChildren();
              ((DefaultMutableTreeNode)parent).add(new DocumentNode(null, 
                                                                    (new EnovigatorNode("UNKNOWN")).getNode(), 
                                                                    "",
                                                                    ""));
              firePropertyChange("reexpandnode", null, new TreePath(this.getPathToRoot(parent)));
              break;
            } 
            case 214:  // catalog node removed
            {
              DocumentCATlet.trace.println("case CATALOG_NODE_REMOVED");
              XNode[] catXNodes = event.getXNodeSeq();
              DocumentNode smblingNode = null;            
              // A node built from the first XNode is compared with each selected node through
              // DocumentNode.equals, and only the first match is removed. The selection moves to
              // the previous sibling or to the parent only when exactly one node was selected.
              DocumentNode deleteNode = convertXNodeToDocumentNode(catXNodes[0], "displaytypenodecatalog", "");

              if(selectedNodes_.length == 1)
              {
                parent = (DocumentNode)((DefaultMutableTreeNode)selectedNodes_[0]).getParent();                    
                smblingNode = (DocumentNode)((DefaultMutableTreeNode) selectedNodes_[0]).getPreviousSibling();
              }

              for(i=0;i<selectedNodes_.length;i++)
              {      
                if (deleteNode.equals(selectedNodes_[i]))                    
                {
                  this.removeNodeFromParent(selectedNodes_[i]);
                  break;
                }
              }

              if(selectedNodes_.length == 1)
              {
                paths = new TreePath[1];
                if(smblingNode != null)
                  paths[0] = new TreePath(this.getPathToRoot(smblingNode));
                else
                  paths[0] = new TreePath(this.getPathToRoot(parent));

                firePropertyChange("setSelectionPaths", 
                                   null, 
                                   paths);
              }
              break;
            }
            default:
              break;
          }

          break;
        }
        case 207:  // clear all nodes
        {
          DocumentCATlet.trace.println("case CLEAR_ALL_NODES");

          if (this._documentsRootNode== null) return;
          // Every child of the documents root is removed from index 0, while the original indices
          // 0 to n-1 and the removed nodes are recorded for nodesWereRemoved. With 3 children, the
          // loop removes at index 0 three times and reports [0, 1, 2].
          int pcount = ((DefaultMutableTreeNode)this._documentsRootNode).getChildCount();

          int[] delpath_count = new int[pcount];
          Object[] properties = new Object[pcount];

          for(int i=0;i<pcount;i++)
          {
            delpath_count[i] = i;
            // Save pointer to nodes to be removed
            properties[i] = ((DefaultMutableTreeNode)this._documentsRootNode).getChildAt(0);
            ((DefaultMutableTreeNode)this._documentsRootNode).remove(0); 
          }  
          this.nodesWereRemoved(this._documentsRootNode, delpath_count, properties);
          paths = new TreePath[1];
          // The documents root is selected first. clearStandardParts then selects the parts root
          // and clearCatalogs asks the view to collapse the catalog root, so the parts root ends
          // up selected when it exists.
          paths[0] = new TreePath(this.getPathToRoot(_documentsRootNode));
          firePropertyChange("setSelectionPaths", 
                             null, 
                             paths);

          clearStandardParts();
          clearCatalogs();

          break;
        }
        case 210:  // catalog added to the document tree
        {
          DocumentCATlet.trace.println("DocDirEvent.CATALOG_ADDED_TO_DOCTREE");
          // Loads catalogs into a catalog node. When the first XNode is a catalog type, the target
          // is the last selected node, or the catalog root if a path ends in null; otherwise the
          // target is the catalog root. The target's children are replaced by the XNodes in order,
          // and its last child is selected.
          selectedNodes_= new DocumentNode[selectedPaths_.length];
          selectedIndices_ = new int[selectedPaths_.length];

          XNode[] docXNodes = event.getXNodeSeq();
          int[] docIndices = new int[docXNodes.length];

          // Only the first XNode decides where the catalogs go; each XNode is later built as a
          // catalog only if its own type is a catalog type.
          if (docXNodes[0]== null) return;
          String subtype = docXNodes[0].Type;

          if(subtype == null) return;
          if(subtype.equals("displaytypenodecatalog") ||
             subtype.equals("CATCatalogDescription") ||
             subtype.equals("CATCatalogChapter"))
          {
            for(int i=0;i<selectedPaths_.length;i++)
            {
              selectedNodes_[i] = (DocumentNode)selectedPaths_[i].getLastPathComponent();
              if (selectedNodes_[i] != null)
              {
                parent = selectedNodes_[i];
              }
              else
                parent = _catalogRootNode;

              if (parent==null) return;
              selectedIndices_[i] = ((DefaultMutableTreeNode)parent).getIndex(selectedNodes_[i]);
            }

            DocumentNode unknownNode = null;
            if (parent==null) return;
            int count = ((DefaultMutableTreeNode)parent).getChildCount();
            // A target with no children ends the event here without loading anything. A first
            // child with no XNode is dropped before all children are cleared below.
            if(count > 0)
              unknownNode
                = (DocumentNode)((DefaultMutableTreeNode)parent).getFirstChild();

            if (unknownNode==null) return;
            if(unknownNode.getXNode() == null)
              ((DefaultMutableTreeNode)parent).remove(unknownNode) ;
          }    
          else
          {
            parent = _catalogRootNode; 
          }

          if (parent==null) return;

          ((DefaultMutableTreeNode)parent).removeAllChildren();
          ((DefaultTreeModel)this).nodeStructureChanged(parent);

          // start is always 0 after removeAllChildren, so docIndices holds 0 to n-1.
          int start = ((DefaultMutableTreeNode)parent).getChildCount();   
          for(int j=0;j<docXNodes.length;j++)
          {
            docIndices[j]=start+j;

            XNode docXNode = docXNodes[j];

            if (docXNode==null) return;
            String type = docXNode.Type; 
            DefaultMutableTreeNode catNode = null;

            if(type == null) return;
            if(type.equals("displaytypenodecatalog") ||
               type.equals("CATCatalogDescription") ||
               type.equals("CATCatalogChapter") )
            {
              catNode = convertXNodeToDocumentNode(docXNodes[j], "displaytypenodecatalog", "");
              catNode.add(new DocumentNode(new XNode(),
                                           (new EnovigatorNode("UNKNOWN")).getNode(), 
                                           "",
                                           ""));
            }

            ((DefaultMutableTreeNode)parent).add(catNode);
          }// for j

          // nodesWereInserted(parentNode, inserted node indices)
          nodesWereInserted(parent, docIndices);    
          // Select the last node of the parent
          paths = new TreePath[1];
          paths[0] = new TreePath(this.getPathToRoot(((DefaultMutableTreeNode)parent).getLastChild()));
          firePropertyChange("setSelectionPaths", null, paths);

          break;   
        }
        default:
          break ;
      }
    }  
    catch ( Exception ex )
    {
      System.out.println("Exception while processing DocDirEvent in DocumentTreeSubmodel");
      ex.printStackTrace();
    }
    finally
    {
      nodeExpandedCalled = false;
    }

    DocumentCATlet.trace.println("Exiting DocumentTreeSubModel::docDirActionPerformed(DocDirEvent)");    
  }

  /**
   * Builds a DocumentNode whose shown node is one entry of xNode.Nodes, chosen by display type. A
   * catalog uses Nodes[0]; a master revision, folder or TOC uses Nodes[1]; an iteration uses
   * Nodes[2]; a format file or part uses Nodes[3]. The child display type matters only for master
   * revisions, which list iterations when asked and format files otherwise. Null arguments or an
   * unhandled display type give null, and too few sub-nodes for the chosen index throw
   * ArrayIndexOutOfBoundsException.
   */
  public DocumentNode convertXNodeToDocumentNode(XNode xNode, 
                                                 String displayNodeType, 
                                                 String childDisplayNodeType)
  {
    DocumentCATlet.trace.println("convertXNodeToDocumentNode");
    DocumentNode dNode = null ;

    if (displayNodeType==null || childDisplayNodeType==null) return null;

    if (displayNodeType.equals("displaytypenodemasterrevision"))
    {
      if(childDisplayNodeType.equals("displaytypenodeiteration"))
        dNode = new DocumentNode(xNode, xNode.Nodes[1], "displaytypenodemasterrevision", "displaytypenodeiteration");
      else
        dNode = new DocumentNode(xNode, xNode.Nodes[1], "displaytypenodemasterrevision", "displaytypenodeformatfile");
    }
    else if (displayNodeType.equals("displaytypenodeiteration"))
      dNode = new DocumentNode(xNode, xNode.Nodes[2], "displaytypenodeiteration", "displaytypenodeformatfile");
    else if (displayNodeType.equals("displaytypenodeformatfile"))
      dNode = new DocumentNode(xNode, xNode.Nodes[3], "displaytypenodeformatfile", "");
    else if (displayNodeType.equals("displaytypenodefolder"))
      dNode = new DocumentNode(xNode, xNode.Nodes[1], "displaytypenodefolder", "");
    else if (displayNodeType.equals("displaytypenodetoc"))
      dNode = new DocumentNode(xNode, xNode.Nodes[1], "displaytypenodetoc", "");
    else if (displayNodeType.equals("displaytypenodecatalog"))
      dNode = new DocumentNode(xNode, xNode.Nodes[0], "displaytypenodecatalog", "");    
    else if (displayNodeType.equals("displaytypenodepart"))
      dNode = new DocumentNode(xNode, xNode.Nodes[3], "displaytypenodepart", "");    

    if (dNode == null) return null;

    return dNode;
  }

  /**
   * Listeners added here receive the code 2 and code 4 view changes that request a node's
   * children.
   */
  public void addDocDirViewChgEventListener( DocDirViewChgEventListener listener )
  {
     listenerList.add( DocDirViewChgEventListener.class, listener );
  }
 
  public void removeDocDirViewChgEventListener( DocDirViewChgEventListener listener )
  {
     listenerList.remove( DocDirViewChgEventListener.class, listener );
  }

  public void fireDocDirViewChgEvent( DocDirViewChgEvent event)
  {
    Object[] listeners = listenerList.getListenerList();

    // The list stores class and listener in pairs. Walking from the end visits listeners newest
    // first and calls only those registered under this class.
    for (int i=listeners.length-2; i>=0; i-=2)
     {
     if ( listeners[i] == DocDirViewChgEventListener.class)
      {
       ( (DocDirViewChgEventListener) (listeners[i+1])).docDirViewChanged(event);
      }
     }
  }
 
  /**
   * Listeners added here receive the requests for catalog, catalog root and part children from
   * treeExpanded.
   */
  public void addCatalogViewChangeEventListener( CatalogViewChangeEventListener listener )
  {
     listenerList.add( CatalogViewChangeEventListener.class, listener );
  }
 
  public void removeCatalogViewChangeEventListener( CatalogViewChangeEventListener listener )
  {
     listenerList.remove( CatalogViewChangeEventListener.class, listener );
  }

  public void fireCatalogViewChangeEvent( CatalogViewChangeEvent event)
  {
    Object[] listeners = listenerList.getListenerList();

    for (int i=listeners.length-2; i>=0; i-=2)
     {
     if ( listeners[i] == CatalogViewChangeEventListener.class)
      {
       ( (CatalogViewChangeEventListener) (listeners[i+1])).catalogViewChanged(event);
      }
     }
  }
 
   /**
    * Stores the array itself, not a copy. Modify events read it as the current selection, so it
    * must be updated before they arrive.
    */
   public void setSelectedPaths(TreePath [] path)
   {
    	selectedPaths_ = path ;
   }
   
   /**
    * Only clears the expanded flag. The loaded children stay, so expanding the node again fires no
    * fetch while its first child is a real node.
    */
   public void treeCollapsed(TreeExpansionEvent event)
   {
      DocumentNode node = (DocumentNode)
                           event.getPath().getLastPathComponent();

      if (node==null) return;
      node.setExpanded(false);
   }

   /**
    * Runs for every expansion in the view: it records the node as expandedNode_, marks it
    * expanded, and fires a fetch only when the node's first child is still the marker. Catalog,
    * catalog root and part nodes go to catalog listeners, a TOC uses view change code 4, and the
    * other handled types use code 2; unlisted display types fire nothing.
    */
   public void treeExpanded(TreeExpansionEvent event)
   {
      DocumentCATlet.trace.println("DocumentTreeSubModel.treeExpanded");
      expandedNode_ = (DocumentNode)event.getPath().getLastPathComponent();
      
      if (expandedNode_==null) return;

      // auto update the catlet isExpanded for use in other methods.
      expandedNode_.setExpanded(true);
      
      DocumentCATlet.trace.println("EXPANDED NODE TYPE IS : " + expandedNode_.getNode().Type);
      DocumentCATlet.trace.println("EXPANDED NODE DISPLAYTYPE IS : " + expandedNode_.getDisplayNodeType());
      DocumentCATlet.trace.println("EXPANDED NODE CHILDDISPLAYTYPE IS : " + expandedNode_.getChildDisplayNodeType());
      
      if(expandedNode_.getNode().Type == "DOC_TREE_ROOT") 
      {
          return;
      }
      
      if((expandedNode_.getChildCount())<1)  return;
      
      // Each branch below tests whether the first child is still the marker, meaning the children
      // were never loaded; a node that is already filled fires nothing when expanded again.
      if(expandedNode_.getDisplayNodeType() != null && ((DefaultMutableTreeNode)expandedNode_).getFirstChild() != null)
      {
         if(expandedNode_.getDisplayNodeType().equals("displaytypenodemasterrevision"))
         {                                          
            if( ((DocumentNode)((DefaultMutableTreeNode)expandedNode_).getFirstChild()).getNode().Type == "UNKNOWN")
            {             
               DocumentNode[] nds = {expandedNode_};
               fireDocDirViewChgEvent(new DocDirViewChgEvent(this, nds, 2));      
            }
         }
         else if(expandedNode_.getDisplayNodeType().equals("displaytypenodeiteration"))
         {                                          
            if( ((DocumentNode)((DefaultMutableTreeNode)expandedNode_).getFirstChild()).getNode().Type == "UNKNOWN")
            {             
               DocumentNode[] nds = {expandedNode_};
               fireDocDirViewChgEvent(new DocDirViewChgEvent(this, nds, 2));      
            }
         }
         else if(expandedNode_.getDisplayNodeType().equals("displaytypenodefolder"))
         {                                          
            if( ((DocumentNode)((DefaultMutableTreeNode)expandedNode_).getFirstChild()).getNode().Type == "UNKNOWN")
            {             
               DocumentNode[] nds = {expandedNode_};
               fireDocDirViewChgEvent(new DocDirViewChgEvent(this, nds, 2));      
            }
         }
         else if(expandedNode_.getDisplayNodeType().equals("displaytypenodeassociateddocs"))
         {                                          
            if( ((DocumentNode)((DefaultMutableTreeNode)expandedNode_).getFirstChild()).getNode().Type == "UNKNOWN")
            {             
               DocumentNode[] nds = {expandedNode_};
               fireDocDirViewChgEvent(new DocDirViewChgEvent(this, nds, 2));      
            }
         }
         else if(expandedNode_.getDisplayNodeType().equals("displaytypenodehierarchicaldocs"))
         {                                          
            if( ((DocumentNode)((DefaultMutableTreeNode)expandedNode_).getFirstChild()).getNode().Type == "UNKNOWN")
            {             
               DocumentNode[] nds = {expandedNode_};
               fireDocDirViewChgEvent(new DocDirViewChgEvent(this, nds, 2));      
            }
         }          
         else if(expandedNode_.getDisplayNodeType().equals("displaytypenodeexternaldocs"))
         {                                          
            if( ((DocumentNode)((DefaultMutableTreeNode)expandedNode_).getFirstChild()).getNode().Type == "UNKNOWN")
            {             
               DocumentNode[] nds = {expandedNode_};
               fireDocDirViewChgEvent(new DocDirViewChgEvent(this, nds, 2));      
            }
         }          
         else if(expandedNode_.getDisplayNodeType().equals("displaytypenodecatalogroot") ||
            expandedNode_.getDisplayNodeType().equals("displaytypenodecatalog"))
         {                                          
            if( ((DocumentNode)((DefaultMutableTreeNode)expandedNode_).getFirstChild()).getNode().Type == "UNKNOWN") 
            {              
               DocumentNode[] nds = {expandedNode_};
               fireCatalogViewChangeEvent(new CatalogViewChangeEvent(this, nds, 2));               
            }
         }
         else if(expandedNode_.getDisplayNodeType().equals("displaytypenodepart"))
         {                                          
            // Part nodes accept the ENOVIA_ENOVStdPartVersion marker made by the document-created
            // handler as well as UNKNOWN.
            if( ( ((DocumentNode)((DefaultMutableTreeNode)expandedNode_).getFirstChild()).getNode().Type == "ENOVIA_ENOVStdPartVersion") || 
               ( ((DocumentNode)((DefaultMutableTreeNode)expandedNode_).getFirstChild()).getNode().Type == "UNKNOWN") )
            {             
               DocumentNode[] nds = {expandedNode_};
               fireCatalogViewChangeEvent(new CatalogViewChangeEvent(this, nds, 2));               
            }
         } 
         else if(expandedNode_.getDisplayNodeType().equals("displaytypenodetoc"))
         {
            if( ((DocumentNode)((DefaultMutableTreeNode)expandedNode_).getFirstChild()).getNode().Type == "UNKNOWN")
            {                                                        
               DocumentNode[] nds = {expandedNode_};
               fireDocDirViewChgEvent(new DocDirViewChgEvent(this, nds, 4));
            }
         }
      } 
   }
   
   public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
   {
      DocumentCATlet.trace.println("adding propertyChangeEvent.............. ");
      propSupport.addPropertyChangeListener(listener);
   }

   public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
   {
      DocumentCATlet.trace.println("remove propertyChangeEvent.............. ");
      propSupport.removePropertyChangeListener(listener);
   }

   /**
    * The old value is always null, so PropertyChangeSupport delivers every call, even when the
    * same path is sent twice.
    */
   protected void firePropertyChange(String propName, Object oldValue, Object newValue)
   {
      DocumentCATlet.trace.println("firing propertyChangeEvent.............. ");
      propSupport.firePropertyChange(propName, oldValue, newValue);
   }

   /**
    * Paired in the parent-refreshed case with a code 2 view change, so the next node-expanded
    * event fills this node. Marking it expanded also lets the refresh cases re-request its
    * children later.
    */
   public void setExpandedNode(DocumentNode node)
   {
     expandedNode_ = node;
     if (expandedNode_ == null) return;
     expandedNode_.setExpanded(true);      
   }

   public DocumentNode getSelectedNode()
   {
     if(selectedNodes_ != null && selectedNodes_.length > 0)
         return selectedNodes_[0];
     else
         return null; 
   }
   
   /**
    * Toggles a top-level root given its localized label. A root among the content root's children
    * with that name is removed; for the standard parts root, its children are cleared first and
    * the hidden flag is set. If nothing matched, a catalog or standard parts label rebuilds that
    * root as a new object and inserts it at index 0 or 1, while any other label adds nothing. The
    * view then gets a structure change and a selection.
    */
   public void showhideNode(String showRoodNodeName)
   {
      DocumentNode rmNode = null ;
      boolean isNodeRemoved = false;
      rmNode = rootNode_ ;
      String catalogNodeNameTemp = "" ;
      for (int i=0;i<((DefaultMutableTreeNode)rootNode_).getChildCount();i++)
      {
        DocumentNode node =(DocumentNode)((DefaultMutableTreeNode)rootNode_).getChildAt(i);
        if (node==null) continue;
        catalogNodeNameTemp = node.getNode().Name;
        if(catalogNodeNameTemp.equals(showRoodNodeName))
        {
          isNodeRemoved = true;
           
          if(catalogNodeNameTemp.equals(EnoviaLanguage.DocumentDirectorRB.
                                                 getString("stdPartsNodeTag")))
          {
            clearStandardParts();
            stdPartRootNodeHidden_ = true;                              
          }
          ((DefaultMutableTreeNode)rootNode_).remove(i);
        }
      }
      // if the node is not in the tree then add it back to the tree.
      if(!isNodeRemoved)
      {
        // The rebuilt catalog root gets an UNKNOWN marker child so that catalogs load on
        // expansion. The rebuilt parts root starts empty.
        if(showRoodNodeName.equals(EnoviaLanguage.DocumentDirectorRB.
                                            getString("catalogNodeTag")))
        {
          XNode xCNode = new XNode(EnoviaLanguage.
                          DocumentDirectorRB.getString("catalogNodeTag"), 
                          "displaytypenodecatalogroot", 
                          null);
          _catalogRootNode = new DocumentNode(xCNode,
                          (new EnovigatorNode("displaytypenodecatalogroot")).getNode(), 
                          "displaytypenodecatalogroot", 
                          EnoviaLanguage.DocumentDirectorRB.getString("catalogNodeTag"));
          if (_catalogRootNode == null) return;
          _catalogRootNode.setName(EnoviaLanguage.DocumentDirectorRB.getString("catalogNodeTag"));
          ((DefaultMutableTreeNode)_catalogRootNode).add(new DocumentNode(null, 
                                       (new EnovigatorNode("UNKNOWN")).getNode(), 
                                       "",
                                       ""));

          if (rootNode_ == null) return;
          ((DefaultMutableTreeNode)rootNode_).insert(_catalogRootNode, 0);
          rmNode = _catalogRootNode;
        }
        else if(showRoodNodeName.equals(EnoviaLanguage.DocumentDirectorRB.
                                            getString("stdPartsNodeTag")))
        {               
             XNode xPNode = new XNode(EnoviaLanguage.
                                           DocumentDirectorRB.getString("stdPartsNodeTag"), 
                                           "displaytypenodepartroot", 
                                           null);
             _partsRootNode = new DocumentNode(xPNode, 
                                 (new EnovigatorNode("displaytypenodepartroot")).getNode(),
                                 "displaytypenodepartroot",
                                 EnoviaLanguage.DocumentDirectorRB.getString("stdPartsNodeTag"));
             if (_partsRootNode == null) return;
             _partsRootNode.setName(EnoviaLanguage.DocumentDirectorRB.getString("stdPartsNodeTag"));

            if (rootNode_ == null) return;
            ((DefaultMutableTreeNode)rootNode_).insert(_partsRootNode, 1);
            rmNode = _partsRootNode;
            stdPartRootNodeHidden_ = false;
        }
      }  

      this.nodeStructureChanged(rootNode_);
      TreePath[] paths = new TreePath[1];
      // rmNode is still the content root unless a root was rebuilt, so a removal selects the
      // content root.
      paths[0] = new TreePath(this.getPathToRoot(rmNode));
      firePropertyChange("setSelectionPaths", 
                         null, 
                         paths);
   }
   
   /**
    * Selects the last child of treeNode's last child. Called from sortTree with the content root,
    * this is the last node under the documents root while that root is the content root's last
    * child. Nothing is selected when that child has no children.
    */
   public void refreshTreeStructure(DocumentNode treeNode)
   {
     TreePath[] paths = new TreePath [1];  
     DocumentNode temparentNode =  (DocumentNode)((DefaultMutableTreeNode)treeNode).getLastChild();
     if(temparentNode == null) return;
     if(temparentNode.getChildCount()>0)
     {
        paths[0] = new TreePath(this.getPathToRoot(temparentNode.getLastChild()));
        firePropertyChange("setSelectionPaths", null, paths);
     }
   }  
  
  /**
   * Stores the mode label, then, for a master revision, makes its link list children match the
   * mode. Missing lists are requested through insertAssocHierNodes, and unwanted ones are removed.
   * Associated links are found by display type, hierarchical ones by isHierarchicalLink. Mode 0,
   * meaning no label was ever stored, changes nothing, and other display types return after only
   * storing the label.
   */
  public void showHideLinks(DocumentNode nodeToExpand, String linkString)
  {
    setLinkInfo(linkString);
		
	if ((nodeToExpand != null) && (nodeToExpand.getDisplayNodeType() != null))
	{
		if (!nodeToExpand.getDisplayNodeType().equals("displaytypenodemasterrevision")) return;
					
		TreePath[] paths = new TreePath[1];
		boolean associationLinkNodeExists = false;
		boolean hierarchicalLinkNodeExists = false;
		Vector curObjVct = new Vector();
		Vector curIndxVct = new Vector();
		int numCurrentChildren = ((DefaultMutableTreeNode)nodeToExpand).getChildCount();

		// ASSOCIATED_LINK drops hierarchical children and adds an associated list if it is
		// missing. HIERARCHIAL_LINK drops the associated list and requests hierarchical children
		// if there are none. SHOW_BOTH_LINKS requests whichever is missing, and HIDE_BOTH_LINKS
		// drops both.
		int linkTypesForTree = getLinkInfo();

		if (linkTypesForTree == ASSOCIATED_LINK)     // If associations links shown, but NOT hierarchical links shown
		{
			for (int i=0; i < numCurrentChildren; i++)
			{
				DocumentNode currentChild = (DocumentNode)((DefaultMutableTreeNode)nodeToExpand).getChildAt(i);

				if (currentChild.getDisplayNodeType().equals("displaytypenodeassociateddocs"))
				{
					associationLinkNodeExists = true;
				}
				else if (currentChild.isHierarchicalLink())
				{
					curObjVct.addElement(currentChild);
					curIndxVct.addElement(new Integer(i));
				}
			}
			if (!associationLinkNodeExists)
			{
				insertAssocHierNodes(nodeToExpand, linkTypesForTree);                       // Show the association node
			}
		}
		else if (linkTypesForTree == HIERARCHIAL_LINK) // If hierarchical links shown, but NOT association links shown
		{
			for (int i=0; i < numCurrentChildren; i++)
			{
				DocumentNode currentChild = (DocumentNode)((DefaultMutableTreeNode)nodeToExpand).getChildAt(i);

				if (currentChild.getDisplayNodeType().equals("displaytypenodeassociateddocs"))
				{
					curObjVct.addElement(currentChild);
					curIndxVct.addElement(new Integer(i));
				}
				else if (currentChild.isHierarchicalLink())
				{
					hierarchicalLinkNodeExists = true;
				}
			}
			if (!hierarchicalLinkNodeExists)
			{
				insertAssocHierNodes(nodeToExpand, linkTypesForTree);						// Show the hierarchical links
			}
		}
		else if (linkTypesForTree == SHOW_BOTH_LINKS)
		{
			for (int i=0; i < numCurrentChildren; i++)
			{
				DocumentNode currentChild = (DocumentNode)((DefaultMutableTreeNode)nodeToExpand).getChildAt(i);

				if (currentChild.getDisplayNodeType().equals("displaytypenodeassociateddocs"))
				{
					associationLinkNodeExists = true;
				}
				else if (currentChild.isHierarchicalLink())
				{
					hierarchicalLinkNodeExists = true;
				}
			}
			if ((hierarchicalLinkNodeExists == false) && (associationLinkNodeExists == false))		// If no association or hierarchical node exist
			{
				insertAssocHierNodes(nodeToExpand, SHOW_BOTH_LINKS);						// Insert both association and hierarchical lists
			}
			else if ((hierarchicalLinkNodeExists == false) && (associationLinkNodeExists))
			{
				insertAssocHierNodes(nodeToExpand, HIERARCHIAL_LINK);						// Insert ONLY hierarchical
			}
			else if ((hierarchicalLinkNodeExists) && (associationLinkNodeExists == false))
			{
				insertAssocHierNodes(nodeToExpand, ASSOCIATED_LINK);						// Insert ONLY association
			}
		}
		else if (linkTypesForTree == HIDE_BOTH_LINKS)
		{
			for (int i=0; i < numCurrentChildren; i++)
			{
				DocumentNode currentChild = (DocumentNode)((DefaultMutableTreeNode)nodeToExpand).getChildAt(i);

				if (currentChild.getDisplayNodeType().equals("displaytypenodeassociateddocs"))
				{
					curObjVct.addElement(currentChild);
					curIndxVct.addElement(new Integer(i));
				}
				else if (currentChild.isHierarchicalLink())
				{
					curObjVct.addElement(currentChild);
					curIndxVct.addElement(new Integer(i));
				}
			}
		}
		// The collected indices are in ascending original order, as nodesWereRemoved expects. The
		// removals themselves look each node up again, because every removal shifts the later
		// siblings. Insertions made above append at the end, so they do not disturb these indices.
		Object[] curObjArray = new Object[curObjVct.size()];
		int[] curIntArray = new int[curIndxVct.size()];

		curObjVct.copyInto(curObjArray);
		for (int i=0; i<curIndxVct.size(); i++)
			curIntArray[i] = ((Integer)curIndxVct.elementAt(i)).intValue();

		for (int i=0; i<curIndxVct.size(); i++)
		{
			((DefaultMutableTreeNode)nodeToExpand).remove(((DefaultMutableTreeNode)nodeToExpand).getIndex((DocumentNode)curObjArray[i]));
		}
	    // nodesWereRemoved(TreeNode parent, int[] childIndices, Object[] removedChildren)
		if (curIndxVct.size() > 0)
		{
			nodesWereRemoved(nodeToExpand, curIntArray, curObjArray); 

			if (!(((DefaultMutableTreeNode)nodeToExpand).isLeaf()))    // If it is a leaf, don't automatically expand.
			{
				firePropertyChange("expandnode", 
									null, 
									new TreePath(this.getPathToRoot(((DefaultMutableTreeNode)nodeToExpand).getFirstChild())));			
			}
		}
	}
  }


	/**
	 * Adds link list children to a master revision, or requests a fetch when it cannot yet. A node
	 * that is not expanded becomes expandedNode_ with a code 2 view change, and nothing is
	 * inserted; a later node-expanded event for a master revision calls showHideLinks again.
	 */
	private void insertAssocHierNodes(DocumentNode nodeToExpand, int linkTypesForTree)
	{
		if ((nodeToExpand != null) && (nodeToExpand.getDisplayNodeType() != null))
		{
			// Link list nodes themselves get no link list nodes
			if (!nodeToExpand.getDisplayNodeType().equals("displaytypenodeassociateddocs") && !nodeToExpand.getDisplayNodeType().equals("displaytypenodehierarchicaldocs"))
			{
				int[] curIntArray = new int[((DefaultMutableTreeNode)nodeToExpand).getChildCount()];   

				Vector curIndxVct = new Vector();

				if (((VpmNode)nodeToExpand).isExpanded() == false)
				{
					expandedNode_ = nodeToExpand;								
					DocumentNode[] nds = {nodeToExpand};						
					fireDocDirViewChgEvent(new DocDirViewChgEvent(this, nds, 2));
					return;
				}

				XNode theExpandedXNode = nodeToExpand.getXNode();
				EnovigatorNode docMaster = DocDirUtil.getDocumentNode(theExpandedXNode,"ENOVIA_VPMTPDocumentMaster");
				String numOfAssocLinks = null;
				String numOfHierLinks = null;

				if (docMaster != null)
				{
					numOfAssocLinks = docMaster.getStringValue("V507_NumAsscLinks");
					numOfHierLinks = docMaster.getStringValue("V507_NumHierLinks");
				}

				// When hierarchical links are wanted and V507_NumHierLinks is above zero, a
				// hierarchical link child already in place triggers a code 2 view change for the
				// node and ends the method. Otherwise the method goes on to the associated list;
				// hierarchical children themselves are created by the node-expanded handler.
				if(numOfHierLinks != null){
				if ((linkTypesForTree == 0 || linkTypesForTree == HIERARCHIAL_LINK || linkTypesForTree == SHOW_BOTH_LINKS))
				{
					if (numOfHierLinks.equals("")) numOfHierLinks = "0";
					Integer numOfHierLinksInt = new Integer(numOfHierLinks);

					if(numOfHierLinksInt.intValue() > 0)
					{
						boolean found = false;
						for (int i=0; i<((DefaultMutableTreeNode)nodeToExpand).getChildCount(); i++)
						{
							DocumentNode currentChild;
							currentChild = (DocumentNode) ((DefaultMutableTreeNode)nodeToExpand).getChildAt(i);
							if (currentChild==null) return;
							if (currentChild.isHierarchicalLink())
							{
								found = true;
							}
						}
						if (found)
						{
							expandedNode_ = nodeToExpand;
							DocumentNode[] nds = {nodeToExpand};
							DocumentCATlet.trace.println("THNDEBUG12 DOCUMENT_EXPANDED");
							fireDocDirViewChgEvent(new DocDirViewChgEvent(this, nds, 2));
							return;
						}
					}
				}
				}
				// When associated links are wanted and V507_NumAsscLinks is above zero, an
				// associated docs list node sharing the revision's XNode is appended after the
				// children present at entry, with an UNKNOWN marker child. An empty count means
				// zero, and a non-numeric count throws to the caller.
				if ((numOfAssocLinks != null) && (linkTypesForTree == 0 || linkTypesForTree == ASSOCIATED_LINK || linkTypesForTree == SHOW_BOTH_LINKS))
				{
					for (int i=0; i < ((DefaultMutableTreeNode)nodeToExpand).getChildCount(); i++)
					{
						curIntArray[i] = i;
					}
					if (numOfAssocLinks.equals("")) numOfAssocLinks = "0";
					Integer numOfAssocLinksInt = new Integer(numOfAssocLinks);

					if(numOfAssocLinksInt.intValue() > 0)
					{
						DocumentNode associatedLinkDummyNode = new DocumentNode(nodeToExpand.getXNode(), 
																				(new EnovigatorNode("displaytypenodeassociateddocs")).getNode(), 
																				"displaytypenodeassociateddocs", "");
						if (associatedLinkDummyNode == null) return;

						associatedLinkDummyNode.add(new DocumentNode(null, (new EnovigatorNode("UNKNOWN")).getNode(), "UNKNOWN", ""));
						((DefaultMutableTreeNode)nodeToExpand).insert(associatedLinkDummyNode, curIntArray.length);
						curIndxVct.addElement(new Integer(curIntArray.length));
					}
				}
				// Outside a node-expanded event, the insertion is reported here and the view is
				// asked to expand the node. During one, that handler reports all children itself.
				if (!nodeExpandedCalled)
				{
					int[] curIntArray2 = new int[curIndxVct.size()];
					for (int i=0; i<curIndxVct.size(); i++)
						curIntArray2[i] = ((Integer)curIndxVct.elementAt(i)).intValue();
					if (curIntArray2.length > 0)
					{
						nodesWereInserted(nodeToExpand, curIntArray2);
					}

					if (!(((DefaultMutableTreeNode)nodeToExpand).isLeaf()))    // If it is a leaf, don't automatically expand.
					{
						firePropertyChange("expandnode", 
											null, 
											new TreePath(this.getPathToRoot(((DefaultMutableTreeNode)nodeToExpand).getFirstChild())));
					}
				}
			}
		}
	}


  /**
  * setLinkInfo() is a public method that registers the link information 
  * to be brought out
  * @param linkInfo
  * The link information
  */
  public void setLinkInfo(String linkInfo)
  {
      linkType = linkInfo;
  }
  
  /**
  * getLinkInfo() is a public method that will return the link information 
  * to be fetched 
  * @return int
  */
  public int getLinkInfo()
  {     
    // A null label gives 0. An unrecognised label falls back to SHOW_BOTH_LINKS, as does the
    // assocHierType label.
    int rc = 0;
    if(linkType == null)
      return rc;
    if(linkType.equals(EnoviaLanguage.
                          DocumentDirectorRB.
                            getString("assocHierType")))
      rc =  SHOW_BOTH_LINKS;
    else if(linkType.equals(EnoviaLanguage.
                          DocumentDirectorRB.
                            getString("hierType")))
      rc = HIERARCHIAL_LINK;
    else if(linkType.equals(EnoviaLanguage.
                          DocumentDirectorRB.
                           getString("assocType")))
      rc = ASSOCIATED_LINK;
    else if(linkType.equals(EnoviaLanguage.
                          DocumentDirectorRB.
                           getString("noneType")))
      rc = HIDE_BOTH_LINKS;
    else
      rc = SHOW_BOTH_LINKS;
    
    return rc;
  }

	/**
	 * Applies the sort filters, with ContentMgmtComparator, to the children of the documents root
	 * and the parts root; catalogs are left as they are. refreshTreeStructure then moves the
	 * selection.
	 */
	public void sortTree(JTree tree, SortFilter [] sortFilters)
	{
		CMTreeNodeList docList = new CMTreeNodeList(tree, _documentsRootNode); 
		CMTreeNodeList stdPartList = new CMTreeNodeList(tree, _partsRootNode); 
		ContentMgmtComparator compare = new ContentMgmtComparator();
		SortFilterManager.applyFilters(sortFilters, docList, compare);
		SortFilterManager.applyFilters(sortFilters, stdPartList, compare);
		refreshTreeStructure(rootNode_);
	}

  /**
   * Copies the attribute list of the first sub-node of the first XNode into the catalog root's own
   * node, as a new array holding the same attribute objects, and makes that node the only entry of
   * the root's XNode. Null or empty input does nothing; an exception during the copy is printed
   * and the change notice is still sent. If the first selected node has the catalog root type, the
   * content root's child at index 0 is selected again.
   */
  public void resetCatalogRootNode(XNode [] docXNodes)
  {
    if(docXNodes != null && docXNodes.length != 0 && docXNodes[0].Nodes.length != 0)
    {
      try
      {
        ProductAttribute [] tempAttArr = new ProductAttribute[docXNodes[0].Nodes[0].AttributeList.length];
        for(int k=0;k<docXNodes[0].Nodes[0].AttributeList.length;k++)
        {
          tempAttArr[k] = docXNodes[0].Nodes[0].AttributeList[k];    
        }
        ((EnovigatorNode)_catalogRootNode).getNode().AttributeList = tempAttArr;
        _catalogRootNode.getXNode().Nodes=new Node[1];
        _catalogRootNode.getXNode().Nodes[0] = ((EnovigatorNode)_catalogRootNode).getNode();
      }
      catch (Exception ex)
      {
        System.out.println("ERROR in CatalogRoot::setAttribute");
        System.out.println(ex.toString());         
      }
      this.nodeChanged(_catalogRootNode);

      if(selectedNodes_ != null && selectedNodes_.length > 0)
      {
        if(((EnovigatorNode)selectedNodes_[0]).getNode().Type.equals("displaytypenodecatalogroot"))
        {
          TreePath[] paths = new TreePath[1];
          paths[0] = new TreePath(this.getPathToRoot(((DefaultMutableTreeNode)rootNode_).getChildAt(0)));
          firePropertyChange("setSelectionPaths", null, paths);
        }
      }
    }
  }  

  public void setStandardPartSelected()
  {     
      TreePath[] paths = new TreePath[1];
      paths[0] = new TreePath(this.getPathToRoot(_partsRootNode));
      firePropertyChange("setSelectionPaths", null, paths);   
  }

  public void setCatalogSelected()
  {     
      TreePath[] paths = new TreePath[1];
      paths[0] = new TreePath(this.getPathToRoot(_catalogRootNode));
      firePropertyChange("setSelectionPaths", null, paths);   
  }

  public void setDocRootSelected()
  {     
      TreePath[] paths = new TreePath[1];
      paths[0] = new TreePath(this.getPathToRoot(_documentsRootNode));
      firePropertyChange("setSelectionPaths", null, paths);   
  } 
  
  /**
   * Selects a top-level root by localized label. The catalog and standard parts roots accept
   * either the long label or the s_ label, and the documents root accepts only folderNodeTag;
   * other labels and null do nothing.
   */
  public void setRootNode(String rootNodeName)
  {    
    if(rootNodeName == null) return;
    
    if(rootNodeName.equals(EnoviaLanguage.
                                       DocumentDirectorRB.
                                       getString("catalogNodeTag")) ||
       rootNodeName.equals(EnoviaLanguage.
                                       DocumentDirectorRB.
                                       getString("s_catalogNodeTag")))
    {
        setCatalogSelected();
    }
    else if(rootNodeName.equals(EnoviaLanguage.
                                       DocumentDirectorRB.
                                       getString("stdPartsNodeTag")) ||
            rootNodeName.equals(EnoviaLanguage.
                                       DocumentDirectorRB.
                                       getString("s_stdPartsNodeTag")))
    {
        setStandardPartSelected();
    }
    else if(rootNodeName.equals(EnoviaLanguage.
                                       DocumentDirectorRB.
                                       getString("folderNodeTag")))
    {
        setDocRootSelected();            
    }
  }

  /**
   * The values stay in effect for every later document-created event until this is called again.
   */
  public void setCallFromRefreshInfo(boolean _isCallFromRefresh, String objName)
  {    
     isCallFromRefresh = _isCallFromRefresh;
     refDocName = objName;   
  }
 
  public DocumentNode getDocumentRootNode()
  {
    return rootNode_;
  }
  
  /**
   * Drops the references the model holds. Afterwards, listener registration and firing fail with
   * NullPointerException because listenerList and propSupport are null.
   */
  public void cleanup()
  {
	  this.curNode_ = null;
	  this.listenerList = null;
	  this.propSupport = null;
	  this.rootNode_ = null; 
	  this.selectedPaths_ = null;
	  this.selectedNodes_ = null;
	  this.selectedIndices_ = null;
	  this.expandedNode_ = null;
	  this._catalogRootNode = null;
	  this._foldersRootNode = null;
	  this._partsRootNode = null;
	  this._documentsRootNode = null;
	  this._SearchRootNode = null;
  }
  
  /**
   * Picks the top-level root for an XNode by Type: standard part types go to the parts root,
   * catalog types to the catalog root, and everything else to the documents root; a null XNode
   * gives null. For catalogs it also removes the root's first child when that child has no XNode,
   * so created catalogs are appended to a root holding only real children.
   */
  public DocumentNode getRootNodeofXNode(XNode xnode) 
  {
	  DocumentNode returnNode = null;
	  DocumentNode child = null;
	  
	  if(xnode == null) return null;
	  
      if (xnode.Type.equals("ENOVIA_ENOVStdPartMaster") || 
    	  xnode.Type.equals("ENOVIA_ENOVStdPartVersion"))
      {
    	  returnNode = this._partsRootNode;
      } 
      else if (xnode.Type.equals("displaytypenodecatalog") ||
    		  xnode.Type.equals("CATCatalogDescription") ||
    		  xnode.Type.equals("CATCatalogChapter"))
      {
      	  returnNode = this._catalogRootNode;
          if (((DefaultMutableTreeNode)returnNode).getChildCount() > 0)
              child = (DocumentNode)((DefaultMutableTreeNode)returnNode).getFirstChild();

          if (child != null)
          {
              if (child.getXNode() == null)
              {
            	  ((DefaultMutableTreeNode)returnNode).remove(child) ;
              }
          }          
      }
      else
      {
    	  returnNode = this._documentsRootNode;
      }
	  return returnNode;	  
  }
  
  /**
   * Removes every child of the parts root in the same way the clear-all case empties the documents
   * root, reports the removed indices and nodes, then selects the parts root.
   */
  private void clearStandardParts()
  {
      if(_partsRootNode == null) return;
      int child_count = ((DefaultMutableTreeNode)_partsRootNode).getChildCount();
      
      int[] delpath_count = new int[child_count];
      Object[] properties = new Object[child_count];
      
      for(int i=0;i<child_count;i++)
      {
       delpath_count[i] = i;
       // Save pointer to nodes to be removed
       properties[i] = ((DefaultMutableTreeNode)_partsRootNode).getChildAt(0);
       ((DefaultMutableTreeNode)_partsRootNode).remove(0); 
      }

      nodesWereRemoved(_partsRootNode, delpath_count, properties);
      TreePath[] paths = new TreePath[1];
      paths[0] = new TreePath(this.getPathToRoot(_partsRootNode));
      firePropertyChange("setSelectionPaths", 
                          null, 
                          paths);
  }
  
  /**
   * Only asks the view to collapse the catalog root; its children stay in the model.
   */
  private void clearCatalogs()
  {
    firePropertyChange("collapsenode", null, new TreePath(this.getPathToRoot(_catalogRootNode)));  
  }
}
