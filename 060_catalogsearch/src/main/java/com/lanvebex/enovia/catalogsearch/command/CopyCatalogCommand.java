/*
 * Command that copies the objects linked to the selected catalog result rows to the shared
 * clipboard. It resolves the selected row XNodes through the catalog model, keeps the rows
 * themselves when the first linked object is a chapter, and converts each object and its Nodes
 * into clipboard flavors. The resulting sequence flavor is placed on the clipboard with this
 * command as owner, and a command event is fired whether or not anything was copied.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchResultsCATlet;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchResultsView;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class CopyCatalogCommand extends Command implements ClipboardOwner {

    /**
     * Set to true once this command places contents on the clipboard; lostOwnership does not reset
     * it.
     */
    private boolean isOwner;
    private XNodeFlavor copyObject_ = null;
    protected  String  markerServer;

    private CatalogTreeController   controller_;
    private CatalogModel            theModel_;
    private CatalogSearchResultsView   theView_;
    private CatalogSearchResultsCATlet theCatlet_;

    /**
     * The catlet, view, controller and model are resolved here, so initialize must run after
     * setMasterCATlet and before start.
     */
    public void initialize()
    {
        theCatlet_ = (CatalogSearchResultsCATlet)( getMasterCATlet() );
        theView_ = (CatalogSearchResultsView)( theCatlet_.getView() );

        controller_ = theCatlet_.getCatalogController();  
        theModel_ = controller_.getCatalogModel();  
    }


    public CopyCatalogCommand() {
    }

    /** Links the command with its catlet */
    public void setMasterCATlet(ICATlet catlet) {

        super.setMasterCATlet(catlet);

    }


    /** Starts the command */
    public void start() {
        NodeFlavor[] nodeFlavors = new NodeFlavor[0];

        Object userObjects[] = null;
        Object selections[] =null;

        userObjects = theView_.getSelectedUserData();
        selections=null;

        // With no selection nothing is put on the clipboard.
        if(null != userObjects )
        {
            selections  = new XNode[userObjects.length];

            XNodeFlavor[] xNodeFlavors = null;

            QueryXNodeSeqFlavor theQueryXNodeSeqFlavor = null;

            xNodeFlavors = new XNodeFlavor[userObjects.length];
            for(int id=0; id<userObjects.length; id++) {
                // Each selected user object must be an XNode, or the cast throws
                // ClassCastException.
                selections[id] = (XNode )userObjects[id];
            }

            if(null != selections )
            {
                XNode linkedProps[] = null;

                linkedProps = controller_.getCatalogModel().getLinkedObjectsProperties( (XNode[])selections );


                if( null != linkedProps && linkedProps.length>0)
                {
                    // Only the first linked object's type is checked: if it is a chapter, the
                    // selected rows themselves are copied instead of the linked objects.
                    if ((linkedProps[0].Type).equals("CATCatalogChapter"))
                    {
                        linkedProps = (XNode[])selections;
                    }

                    for(int i=0; i<linkedProps.length; i++) {
                        XNode docNode = linkedProps[i];
                        if(docNode!=null) {
                            nodeFlavors = new NodeFlavor[docNode.Nodes.length];
                            // Each Node becomes a NodeFlavor built on a copy of its UUID, with its
                            // name passed twice; for example an object with two Nodes yields a
                            // two-element flavor array.
                            for(int  nodeIdx=0; nodeIdx<docNode.Nodes.length; nodeIdx++) {
                                Node doc = docNode.Nodes[nodeIdx];
                                byte[] uid = new byte[doc.UUID.length];
                                System.arraycopy(doc.UUID, 0, uid, 0, doc.UUID.length);
                                nodeFlavors[nodeIdx] = new NodeFlavor(uid, doc.Type, doc.Name, doc.Level, doc.Name);
                            }
                            String sTypel = docNode.Type;
                            xNodeFlavors[i] = new XNodeFlavor(docNode.Name,sTypel, nodeFlavors);
                            // The sequence flavor is rebuilt after each object from the same
                            // xNodeFlavors array, so the last build holds every filled entry;
                            // entries for null objects stay null.
                            theQueryXNodeSeqFlavor = new QueryXNodeSeqFlavor(xNodeFlavors);
                        }
                    }

                    isOwner = true;
                    VPMClipboard.clipboard.setContents(theQueryXNodeSeqFlavor ,this);
                }
            }
        } 

        fireCommandEvent(new CommandEvent(this, this, 1));
    }



    /** Suspends the command */
    public void suspend() {
    }

    /** Resumes the command */
    public void resume() {
    }

    /** Stops the command */
    public void stop() {
    }

    /** Called on clean-up; nothing to release */
    public void cleanup() {
    }


    /* (non-Javadoc)
     * @see java.awt.datatransfer.ClipboardOwner#lostOwnership(java.awt.datatransfer.Clipboard, java.awt.datatransfer.Transferable)
     */
    public void lostOwnership(Clipboard clipoard, Transferable transferable) {
    }

}
