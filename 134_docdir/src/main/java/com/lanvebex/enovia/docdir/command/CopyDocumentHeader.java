/*
 * Turns the copy toolbar command on or off to match the selection in the document view.
 * setMasterCATlet subscribes to view change events and starts the command disabled. Each selection
 * event stores the first selected node in selectedNode_, and setValidation derives the valid and
 * enabled states from its type. cleanup unsubscribes the listener.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

public class CopyDocumentHeader extends CmdHeader
                                implements DocDirViewChgEventListener {
    /** selected DocumentNode object */
    private DocumentNode selectedNode_;
    private DocumentCATlet docCATlet;

    /**
     * Initializes the DocumentCATlet as its master.
     *
     * @param aCATlet Interface that contains information about Catlet.
     */
    public void setMasterCATlet(ICATlet aCATlet) {
        super.setMasterCATlet(aCATlet);
        // From here on the header gets every DocDirViewChgEvent from this catlet, until cleanup
        // removes it.
        docCATlet = (DocumentCATlet)getMasterCATlet();
        docCATlet.addDocDirViewChgEventListener(this);
        setEnabled(false);
    }

    /**
     * Updates the valid and enabled state from the type of the selected node.
     */
    private void setValidation() {
       boolean isEnable=false;
       boolean isValid=false;

       // Both states are reset to false first, so the early return for a null selection leaves the
       // command disabled and invalid.
       setValid(isValid); // this parent method reset the member attribute
       setEnabled(isEnable);

       if(selectedNode_==null)
           return;

       String[] docsTypes = { "ENOVIA_VPMDocumentRevision",
                 "ENOVIA_VPMDocFile",
                 "ENOVIA_VPMTPFolderVersion",
                 "ENOVIA_VPMTOCVersion",
                 "ENOVIA_ENOVStdPartVersion",
                 "CATCatalogDescription",
                 "CATCatalogChapter",
       };

       // getType() is matched against the list, while the external link check below reads
       // getNode().Type instead.
       String nodeType = ((EnovigatorNode)selectedNode_).getType();

       for(int i=0; i<docsTypes.length; i++){
         if (nodeType.equals(docsTypes[i])) {
            isValid = true;
            isEnable = true;
            break;
         }
       }  // for


       if (((EnovigatorNode)selectedNode_).getNode().Type.equals("ENOVIA_VPMDocumentRevision") 
    		   || ((EnovigatorNode)selectedNode_).getNode().Type.equals("ENOVIA_VPMDocumentIterationFormat")
    		   || ((EnovigatorNode)selectedNode_).getNode().Type.equals("ENOVIA_VPMTPFolderVersion") ) {
           // Copying is blocked for these types while the catlet's external link flag is set, but
           // isValid is left as it is. Example: an ENOVIA_VPMDocumentRevision with the flag set
           // ends up valid but not enabled.
           isEnable &= !docCATlet.getFlagExternalLink();
        }

        setValid(isValid);
        setEnabled(isEnable);

   }

    /**
     * This method intercepts the DocDirViewChgEvent.
     *
     * @param docDirViewChgEvent Defines the DocDirViewChgEvent.
     */
    public void docDirViewChanged(DocDirViewChgEvent docDirViewChgEvent) {

        DocumentCATlet.trace.println ("Entering CopyDocumentHeader::docDirViewChanged()");
        // Cleared for every event, so events other than type 1 forget the selection without
        // changing the enabled state.
        selectedNode_ = null;
        boolean enable = false;
        DocumentNode   selectedNode   = null;
        DocumentNode[] selectedNodes  = (DocumentNode[]) docDirViewChgEvent.getEventData();

        // type 1: selection change
        if (docDirViewChgEvent.getType() == 1) {
                // Only the first selected node is considered, so the event data needs at least one
                // element.
                selectedNode = (DocumentNode)selectedNodes[0];

                // A null first node disables the command but leaves the valid state unchanged.
                if (selectedNode == null){
                    setEnabled(enable);
                    return;
                }
                else if(((EnovigatorNode)selectedNode).getNode().Type.equals("ENOVIA_VPMDocumentRevision")){
                }

                selectedNode_ = selectedNode;
                setValidation();
        }

        DocumentCATlet.trace.println ("Exiting CopyDocumentHeader::docDirViewChanged()");
    }

    /**
     * Cleans up the DocumentCATlet when it is no longer its master.
     */
    public void cleanup() {

        DocumentCATlet.trace.println ("Entering CopyDocumentHeader::cleanup()");

        DocumentCATlet ca = (DocumentCATlet)getMasterCATlet();
        // Unregisters before super.cleanup so the header stops receiving view events.
        ca.removeDocDirViewChgEventListener(this);
        super.cleanup();

        DocumentCATlet.trace.println ("Exiting CopyDocumentHeader::cleanup()");

    }


}
