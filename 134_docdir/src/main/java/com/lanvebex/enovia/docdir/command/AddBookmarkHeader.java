/*
 * Keeps the AddBookmark command button enabled only while the document view shows exactly one node
 * of a bookmarkable kind. setMasterCATlet subscribes the header to the master's view-change events
 * and starts it disabled, docDirViewChanged re-evaluates the state on each event, and cleanup
 * unsubscribes. Document revisions, TP folder versions, TOC versions and standard part versions
 * qualify directly. Catalog nodes qualify only after extra checks on the underlying node.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

//--------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------
// Header for command AddBookmark
//--------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------
public class AddBookmarkHeader extends CmdHeader implements DocDirViewChgEventListener {

    //----------------------------------------------------------------------------------------------
    // Set the master and listen for view changes.
    //
    //----------------------------------------------------------------------------------------------
    public void setMasterCATlet(ICATlet mastercatlet) {
        DocumentCATlet.trace.println("Entering CreateMasterDocumentHeader::setMAsterCATlet()");
        super.setMasterCATlet(mastercatlet);
        ((DocumentCATlet) getMasterCATlet()).addDocDirViewChgEventListener(this);
        // The button stays disabled until the first view-change event says otherwise.
        setEnabled(false);
        DocumentCATlet.trace.println("Exiting AddBookmarkHeader::setMAsterCATlet()");
    }

    //------------------------------------------------------------------------------------------
    // cleanup
    //------------------------------------------------------------------------------------------
    public void cleanup() {
        // Removing the listener here mirrors the add in setMasterCATlet, so the header stops
        // reacting to events from a catlet it has left.
        DocumentCATlet.trace.println("Entering AddBookmarkHeader::cleanup()");
        ((DocumentCATlet) getMasterCATlet()).removeDocDirViewChgEventListener(this);
        DocumentCATlet.trace.println("Exiting AddBookmarkHeader::cleanup()");
    }

    //------------------------------------------------------------------------------------------
    // window change event receive
    //------------------------------------------------------------------------------------------
    public void docDirViewChanged(DocDirViewChgEvent viewEvent) {
        DocumentCATlet.trace.println("Entering AddBookmarkHeader::docDirViewChanged()");
        boolean enabledb = false;
        DocumentNode[] docNodes = (DocumentNode[]) viewEvent.getEventData();
        // Any count other than one, including an empty array, disables the button. With one node,
        // only an event of type 1 changes the state; other types leave it as it was.
        if (docNodes.length == 1) {
            if (viewEvent.getType() == 1) {
                DocumentNode docnode = docNodes[0];

                if (docnode == null) {
                    setEnabled(enabledb);
                    return;
                }
                // The type is read from the raw Node behind the EnovigatorNode.
                String selectedNodeType = ((EnovigatorNode) docnode).getNode().Type;
                if ((selectedNodeType.equals("ENOVIA_VPMDocumentRevision")) ||

                        (selectedNodeType.equals("ENOVIA_VPMTPFolderVersion")) ||
                        (selectedNodeType.equals("ENOVIA_VPMTOCVersion")) ||
                        (selectedNodeType.equals("ENOVIA_ENOVStdPartVersion"))) {

                    enabledb = true;

                }

                // The catalog types share none of the four types above, so at most one of the two
                // tests can set enabledb. For a catalog node, the verdict comes from the first
                // Node of its XNode.
                if ((selectedNodeType.equals("displaytypenodecatalog")) ||

                        (selectedNodeType.equals("CATCatalogDescription")) ||
                        (selectedNodeType.equals("CATCatalogChapter"))) {

                    XNode nodeObj = docnode.getXNode();
                    Node thisNode = nodeObj.Nodes[0];

                    // A first node whose derived type is Aspect is never bookmarkable.
                    if (thisNode.DerivedType.equals("Aspect")) {


                        enabledb = false;
                    } else {


                        // Only catalog nodes with no SubTyp_65 value, null or empty, can be
                        // bookmarked; any non-empty value disables the button.
                        String discipline = ((EnovigatorNode) docnode).getStringValue("SubTyp_65");
                        if (discipline == null || discipline.equals("")) {

                            enabledb = true;
                        } else {
                            enabledb = false;

                        }
                    }

                }
                setEnabled(enabledb);
            }
        } else {
            setEnabled(enabledb);
        }
        DocumentCATlet.trace.println(
            "Exiting AddBookmarkHeader::docDirViewChanged(DocDirViewChgEvent)");

    }

}
