/*
 * Implements the send-to-editor command for the document catalog tree, for catalog nodes and
 * standard part versions. setMasterCATlet must run first: it caches the document model, catalog
 * controller and catalog model, registers this header for view-change and tree double-click
 * events, and starts it disabled. Each view change stores the first selected node and sets
 * enablement from its XNode type. getSelectedDocuments then turns that stored node into a
 * one-element EnovDataSource array, and for catalog nodes it first resolves the linked object
 * through the catalog model. cleanup removes both listener registrations and releases the view and
 * catalog references.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocDirDataSource;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.catlet.view.DocumentTreeView;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;
import java.util.Vector;

public class CatalogSendToEditorHeader extends SendToEditorCommandHeader implements DocDirViewChgEventListener
{

    private DocumentCATlet docCATlet;
    private DocumentModel  dModel;
    private DocumentTreeView dView;
    private DocumentNode   selectedNode_=null;
    private DocumentNode masterNode;
    private DocumentNode vaultItem;
    private String extractedFile;
    private String mDocID;
    private boolean isCATIA=false;
    private static Vector vFile_ = new Vector();
    private  CatalogTreeController controller_;
    private CatalogModel catalogModel_;

    public CatalogSendToEditorHeader()
    {
    }

    /**
     * No toolbar representation is built for this header, so null is returned.
     */
    public CmdRep createToolbarRep(Container parent)
    {
        return null;
    }

    /**
     * No menu representation is built either, so null is returned.
     */
    public CmdRep createMenuRep(Container parent)
    {
        return null;
    }

    /**
     * docCATlet is assigned before the superclass call, but dModel is read through
     * getMasterCATlet, so it depends on super.setMasterCATlet having stored the catlet.
     */
    public void setMasterCATlet(ICATlet catlet)
    {
        this.docCATlet = (DocumentCATlet)catlet;
        super.setMasterCATlet(catlet);
        this.dModel = (DocumentModel)((DocumentCATlet)getMasterCATlet()).getModel();
        ((DocumentCATlet)getMasterCATlet()).addDocDirViewChgEventListener(this);
        this.setEnabled(false);
        DocumentTreeView atv = null;
        controller_ = docCATlet.getCatalogController();
        catalogModel_ = controller_.getCatalogModel();

        try
        {
            // The tree subview is looked up by its Class object; if the lookup throws, the stack
            // trace is printed and dView keeps its previous value.
            Class cl = Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentTreeView");
            dView = (DocumentTreeView)((DocumentCATlet)getMasterCATlet()).getSubView(cl);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        dView.addDblClickListener(this);


     }


    /**
     * With more than one child, returns a new XNode named and typed after the second child,
     * holding only that child; for example, three children [a, b, c] give a node built from b with
     * Nodes = [b]. Otherwise the input is returned unchanged, including null.
     */
    private XNode convertDocumentToRevision(XNode  pNode)
    {
        XNode xDocument=null;

        DocumentCATlet.trace.println("Converting document to revision");

        if (pNode != null && pNode.Nodes.length > 1)
        {
            xDocument = new XNode();
            xDocument.Name = pNode.Nodes[1].Name;
            xDocument.Type = pNode.Nodes[1].Type;
            xDocument.Nodes = new Node[1];
            xDocument.Nodes[0] = pNode.Nodes[1];
        }
        else
        {
            DocumentCATlet.trace.println("Document cannot be converted to revision, returning input XNode");
            xDocument=pNode;
        }

        return xDocument;
    }


    /**
     * Always returns a one-element array unless an early exit returns null. The element stays null
     * when no node is stored or when the node is neither a catalog node nor a standard part
     * version. Null is returned when the catalog model or the stored node's XNode is null, when
     * the linked object is an empty marker, or when EnovDataSource cannot be built.
     */
    public EnovDataSource[] getSelectedDocuments()
    {
        EnovDataSource[] enovArray  = null;
        DocDirDataSource[] array    = null;
        XNode[] linkedObjects       = new XNode[1];
        XNode            selNode    = null;
        array                       = new DocDirDataSource[1];
        enovArray                   = new EnovDataSource[1];
        String type                 = null;

          if(selectedNode_ != null)
           {
             selNode = DocDirUtil.getXNode(selectedNode_);

             if(catalogModel_ == null || selNode == null)
             {
               return null;
             }

                 // Catalog description, chapter and display catalog nodes are sent as the object
                 // linked to them, not as themselves.
                 if((selNode.Type.equals("displaytypenodecatalog")) ||
                     (selNode.Type.equals("CATCatalogDescription")) ||
                     (selNode.Type.equals("CATCatalogChapter")) )
                 {
                   linkedObjects[0] = selNode;
                   // The catalog model's answer replaces the array, and only its first entry is
                   // examined below.
                   linkedObjects = (XNode[])catalogModel_.getLinkedObjectsProperties(linkedObjects);

                   if(linkedObjects[0].Type.equals("EMPTY_NODE") || linkedObjects[0].Name.equals("EMPTY_NODE")|| linkedObjects[0].Name.equals("NO_DATA"))
                   {
                     DocumentCATlet.trace.println("Attached Object Not found");
                     return null;
                   }
                   else
                   {
                        // This linked-object type is passed to EnovDataSource even when a chapter
                        // is replaced by the selected node.
                        type = linkedObjects[0].Type;
                        if (type.equals("ENOVIA_VPMDocFile") || type.equals("ENOVIA_VPMDocSecuredFile") ||
                            type.equals("ENOVIA_VPMDocumentIterationFormat") || type.equals("ENOVIA_VPMDocumentIteration"))
                        {
                            // Document files and iterations are lifted to their second child
                            // before sending.
                            linkedObjects[0]=convertDocumentToRevision(linkedObjects[0]);
                        }
                        else if (type.equals("CATCatalogChapter"))
                        {
                            // a linked chapter is sent as the selected node itself
                            linkedObjects = new XNode[] { selNode };

                        }
                   }
                    try
                    {
                     enovArray[0] = new EnovDataSource(linkedObjects[0],null,type);

                    }
                    catch(Exception e)
                    {
                     DocumentCATlet.trace.println("Exception: "+e.toString()+" -instanciating EnovDataSource");
                     return null;
                    }
              }
            // Runs after the catalog branch. A standard part version is wrapped directly with its
            // own type; selNode is known to be non-null here.
            if(selNode.Type.equals("ENOVIA_ENOVStdPartVersion"))
            {
                enovArray[0] = new EnovDataSource(selNode,null,selNode.Type);
            }
    }
    return enovArray;
  }
    /**
     * Only the first node in the event data is used, and it is stored even when its XNode is null.
     */
    public void docDirViewChanged(DocDirViewChgEvent docdirviewchgevent)
    {
            DocumentNode docnode[] = (DocumentNode[])docdirviewchgevent.getEventData();
            DocumentNode pNode= docnode[0];
            selectedNode_= docnode[0];
            XNode xDoc = docnode[0].getXNode();

            if(xDoc == null)
            {
                this.setEnabled(false);
                return;
            }
            if(xDoc.Type.equals("displaytypenodecatalog") || xDoc.Type.equals("CATCatalogDescription"))
            {
                 // Expects at least one child; catalog nodes whose first child has derived type
                 // "Aspect" keep the command disabled.
                 if(xDoc.Nodes[0].DerivedType.equals("Aspect"))
                    setEnabled(false);
                 else
                    setEnabled(true);
            }
            else if(xDoc.Type.equals("ENOVIA_ENOVStdPartVersion"))
            {
                 setEnabled(true);
            }
            else
            {
              // Every other type, including a catalog chapter selected directly, disables the
              // command.
              this.setEnabled(false);
            }
     }

    /**
     * Undoes the registrations made in setMasterCATlet; dView is set to null after its own
     * cleanup, so a second call skips that block.
     */
    public void cleanup()
    {
        DocumentCATlet.trace.println("LaunchEditorHeadr::cleanup");
        ((DocumentCATlet)getMasterCATlet()).removeDocDirViewChgEventListener(this);

        if(dView != null)
        {
           dView.removeDblClickListener(this);
           dView.cleanup();
           dView = null;
        }
        catalogModel_ = null;
        controller_ = null;

    }



}
