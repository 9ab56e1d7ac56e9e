/*
 * Send-to-editor header for catalog search results: when attached to a results catlet it caches
 * the catlet, view, tree controller and model, and registers for catalog view changes. Each view
 * change re-evaluates enablement from the selection, which must be exactly one row. When the
 * editor asks for documents, the selected row objects become XNodes, the model supplies the
 * objects linked to them, document-like types are reduced to their revision node, and one data
 * source is built per linked object. Cleanup unregisters the listener and also cleans up and drops
 * the view, catlet and controller.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchResultsCATlet;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEvent;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEventListener;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchResultsView;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

//=================================================================================================
/**
 * Command header sending the objects linked to the selected catalog results to the editor
 */
// =================================================================================================
public class CatalogsSendToEditorHeader extends SendToEditorCommandHeader
        implements CatalogViewChangeEventListener
{

    private CatalogTreeController   controller_;
    private CatalogModel            theModel_;
    private CatalogSearchResultsView   theView_;
    private CatalogSearchResultsCATlet theCatlet_;

    /**
     * Last array returned by getSelectedDocuments; it is overwritten on each call, including with
     * null.
     */
    EnovDataSource dataSource[] = null;

    // ---------------------------------------------------------------------------------------------
    // Constructor
    // ---------------------------------------------------------------------------------------------
    public CatalogsSendToEditorHeader() {}

    /**
     * Both representation factories return null instead of building a toolbar or menu widget.
     */
    public CmdRep createToolbarRep(Container container) { return null; }

    public CmdRep createMenuRep(Container container) { return null; }

    /*
     * Catlet associated to this command
     */
    public void setMasterCATlet(ICATlet iATlet) {
        super.setMasterCATlet(iATlet);

        theCatlet_ = (CatalogSearchResultsCATlet)( getMasterCATlet() );
        theView_ = (CatalogSearchResultsView)( theCatlet_.getView() );

        controller_ = theCatlet_.getCatalogController();
        theModel_ = controller_.getCatalogModel();

        theView_.addCatalogViewChangeEventListener(this);

        // The header starts invalid and disabled; catalogViewChanged later toggles only the
        // enabled flag.
        setValid(false);
        setEnabled(false);
    }


    //---------------------------------------------------------------------------------------------
    // cleanup
    // --------------------------------------------------------------------------------------------
    public void cleanup() {
        super.cleanup();
        // Listener removal uses theView_, so it must come before the view is nulled below; after
        // cleanup the other methods would meet null fields.
        theView_.removeCatalogViewChangeEventListener(this);

        theView_.cleanup();
        theView_=null;

        theCatlet_.cleanup();
        theCatlet_=null;

        controller_.cleanup();
        controller_=null;
        theModel_ = null;
    }

    /**
     * Builds the data sources for the objects linked to the selected rows;
     * documents are replaced by their revision
     */
    public EnovDataSource[] getSelectedDocuments()
    {
        EnovDataSource dataSource[] = null;

        {
            int         i;

            Object userObjects[] ;
            Object selections[] =null;

            userObjects = theView_.getSelectedUserData();
            selections=null;

            // With no selection the method returns null rather than an empty array.
            if(null != userObjects )
            {
                selections  = new XNode[userObjects.length];

                // System.arraycopy into an XNode array throws ArrayStoreException unless every
                // selected user object is an XNode.
                System.arraycopy(userObjects, 0, selections, 0, userObjects.length);

                if(null != selections )
                {
                    XNode linkedProps[] = null;

                    linkedProps = controller_.getCatalogModel().getLinkedObjectsProperties( (XNode[])selections );

                    // A null or empty result from the model also yields a null return.
                    if( null != linkedProps && linkedProps.length>0)
                    {
                        dataSource = new EnovDataSource[linkedProps.length];

                        for(i=0; i<linkedProps.length; i++)
                        {
                            String parenttype = linkedProps[i].Type;

                            // These four document types are replaced by their revision: a node
                            // whose Nodes are [n0, n1] becomes a node with the Name and Type of n1
                            // and Nodes [n1]; chapters and any other type pass through unchanged.
                            if (parenttype.equals("ENOVIA_VPMDocFile") ||
                                parenttype.equals("ENOVIA_VPMDocSecuredFile") ||
                                parenttype.equals("ENOVIA_VPMDocumentIterationFormat") ||
                                parenttype.equals("ENOVIA_VPMDocumentIteration") )
                            {
                                linkedProps[i] = convertDocumentToRevision(linkedProps[i]);
                            }
                            else if (parenttype.equals("CATCatalogChapter"))
                            {
                                // chapters are sent as they are
                            }
                            dataSource[i] = new EnovDataSource(linkedProps[i], null, linkedProps[i].Type);

                        }

                    }
                }
            }
        }
        // The local result is also stored in the dataSource field before it is returned.
        this.dataSource = dataSource;

        return this.dataSource;

    }

    /**
     * Convert to VPMDOCRevision
     */
    private XNode convertDocumentToRevision(XNode documentNode){
        XNode  revisionNode=null;

        // A node with at least two Nodes is replaced by a new XNode carrying only the second Node
        // and its name and type; a null node or one with fewer than two Nodes is returned as is.
        if((null != documentNode) &&
            ( documentNode.Nodes.length>1)) {

            revisionNode = new XNode();
            revisionNode.Name = documentNode.Nodes[1].Name;
            revisionNode.Type = documentNode.Nodes[1].Type;

            revisionNode.Nodes = new Node[1];
            revisionNode.Nodes[0] = documentNode.Nodes[1];
        } else {
            revisionNode = documentNode;
        }
        return revisionNode;
    }

    // ---------------------------------------------------------------------------------------------
    //
    // Catalog view changed in a way that may require an adjustment of this header's enability
    //
    // ---------------------------------------------------------------------------------------------
    public void catalogViewChanged( CatalogViewChangeEvent theEvent ) {

        Object userObjects[] = null;


        userObjects = theView_.getSelectedUserData();

        // A null selection leaves the enabled state as it was; one selected row enables, zero or
        // several disable.
        if(null != userObjects )
        {
            if (userObjects.length == 1 ){

                setEnabled(true);

            }
            else {
                setEnabled(false);

            }
        }
    }
}// end of CatalogsSendToEditorHeader
