/*
 * Enables the create-new-revision command only for a single suitable selection. setMasterCATlet
 * registers the header on the DocumentCATlet for view change events and starts it disabled.
 * docDirViewChanged enables it when a type 1 event carries exactly one node that is either a TOC
 * or a document revision that isMltShtDoc does not report as multi-sheet. cleanup unregisters the
 * listener.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

/**
 * Controls the Create New Revision Header of the Document Catlet.
 */

public class CreateNewRevisionHeader extends CmdHeader implements
        DocDirViewChgEventListener {

    private boolean flag = false;

    public CreateNewRevisionHeader() {
        super();
    }

    /**
     * Set in setMasterCATlet; cleanup dereferences it, so cleanup must follow setMasterCATlet.
     */
    private DocumentCATlet docCATlet;

    /**
     * Registers this header as a view change listener on the master CATlet
     * and disables it.
     */
	public void setMasterCATlet(ICATlet masterCATlet) {
        DocumentCATlet.trace
                .println("Entering CreateNewRevisionHeader::setMasterCATlet()");
        super.setMasterCATlet(masterCATlet);
        docCATlet = (DocumentCATlet) getMasterCATlet();
        docCATlet.addDocDirViewChgEventListener(this);
        // Stays disabled until the first qualifying view change event arrives.
        this.setEnabled(false);
        DocumentCATlet.trace
                .println("Exiting CreateNewRevisionHeader::setMasterCATlet()");
    }

    /**
     * Removes this header from the view change listeners of the CATlet.
     */
    public void cleanup() {
        docCATlet.removeDocDirViewChgEventListener(this);
    }

    public void docDirViewChanged(DocDirViewChgEvent docDirViewChgEvt) {
        DocumentCATlet.trace
                .println("Entering CreateNewRevisionHeader::docDirViewChanged()");
        boolean isEnb = false;

        DocumentNode[] selectedDocs = (DocumentNode[]) docDirViewChgEvt
                .getEventData();

        // Zero or several selected nodes disable the command; a single node in an event whose type
        // is not 1 leaves the current state unchanged.
        if (selectedDocs.length == 1) {
            if (docDirViewChgEvt.getType() == 1) {
                DocumentNode selectedDoc = selectedDocs[0];
                // A null entry in the selection disables the command and returns early.
                if (selectedDoc == null) {
                    this.setEnabled(isEnb);
                    return;
                }

                // A node that is not a document revision qualifies only if it is a TOC, for
                // example a TOC version node.
                if (!((EnovigatorNode) selectedDoc).getNode().Type
                        .equals("ENOVIA_VPMDocumentRevision")) {
                    if (selectedDoc.isTOC()) {
                        isEnb = true;
                    }
                } else {
                    if (((EnovigatorNode) selectedDoc).getNode().Type
                            .equals("ENOVIA_VPMDocumentRevision")) {
                        // A document revision qualifies unless isMltShtDoc reports it as
                        // multi-sheet; with the isMltShtDoc below, every revision qualifies.
                        if (!this.isMltShtDoc(selectedDoc)) {
                            isEnb = true;
                        }
                    } else {
                        isEnb = true;
                    }
                }
                this.setEnabled(isEnb);

            }
        } else {
            this.setEnabled(isEnb);
        }

        DocumentCATlet.trace
                .println("Exiting CreateNewRevisionHeader::docDirViewChanged()");

    }

    /**
     * Tells whether the selected Document is a MultiSheeted document;
     * currently always returns false.
     * 
     * @param docnode
     * @return boolean yes or no
     */
    public boolean isMltShtDoc(DocumentNode docnode) {
        // Ignores its argument, so the multi-sheet check in docDirViewChanged never disables the
        // command.
        return false;
    }

}
