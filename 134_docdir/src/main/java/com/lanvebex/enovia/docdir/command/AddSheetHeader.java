/*
 * Keeps the AddSheet command button enabled only while the document view shows a single
 * table-of-contents node. setMasterCATlet stores the catlet, subscribes to its view-change events
 * and starts the button disabled. docDirViewChanged re-evaluates the state on each event, and
 * cleanup unsubscribes.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

//--------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------
// Header for command AddSheet
//--------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------
public class AddSheetHeader extends CmdHeader implements DocDirViewChgEventListener {

    private boolean flag = false;
    /**
     * Kept so that cleanup can unsubscribe from the same catlet. cleanup needs setMasterCATlet to
     * have run first, since this field starts null.
     */
    private DocumentCATlet docCATlet = null;

    //----------------------------------------------------------------------------------------------
    // Set the master CATlet for this header.
    //
    //----------------------------------------------------------------------------------------------
    public void setMasterCATlet(ICATlet mastercatlet) {
        DocumentCATlet.trace.println("Entering AddSheetHeader::setMasterCATlet()");
        docCATlet = (DocumentCATlet) mastercatlet;
        // The superclass gets the same object, so getMasterCATlet and docCATlet refer to one
        // catlet.
        super.setMasterCATlet(docCATlet);

        docCATlet.addDocDirViewChgEventListener(this);

        /* By default the command is disabled */
        setEnabled(false);
        DocumentCATlet.trace.println("Exiting AddSheetHeader::setMasterCATlet()");
    }

    public void cleanup() {

        DocumentCATlet.trace.println("Entering AddSheetHeader::cleanup()");

        docCATlet.removeDocDirViewChgEventListener(this);
        // Dropped after unsubscribing, so the header no longer holds the catlet.
        docCATlet = null;
        DocumentCATlet.trace.println("Exiting AddSheetHeader::cleanup()");
    }

    public void docDirViewChanged(DocDirViewChgEvent viewEvent) {
        DocumentCATlet.trace.println("Entering AddSheetHeader::docDirViewChanged(DocDirViewChgEvent)");
        boolean enabledb = false;
        DocumentNode[] docNodes = (DocumentNode[]) viewEvent.getEventData();
        // Zero or several nodes disable the button. One node counts only on an event of type 1,
        // and a null node disables the button.
        if (docNodes.length == 1) {
            if (viewEvent.getType() == 1) {
                DocumentNode docnode = docNodes[0];

                if (docnode == null) {
                    setEnabled(enabledb);
                    return;
                }
                // DocumentNode.isTOC decides whether the node is a table of contents; any other
                // single node leaves the button disabled.
                if (docnode.isTOC()) {
                    enabledb = true;
                }

                setEnabled(enabledb);
            }
        } else {
            setEnabled(enabledb);
        }
        DocumentCATlet.trace.println("Exiting AddSheetHeader::docDirViewChanged()");
    }

}
