/*
 * Keeps the export command enabled only while a suitable document node is current. On
 * setMasterCATlet it registers for view-change events on the document CATlet and starts disabled,
 * and cleanup removes that listener again. Each event disables the command when os.name does not
 * start with "windows", ignoring case; otherwise the event's nodes decide.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

public class ExportIXFContentCommandHeader extends CmdHeader implements DocDirViewChgEventListener 
{
    private DocumentCATlet docCATlet;
    private DocumentNode currNode;

    public ExportIXFContentCommandHeader() {
    }

    /**
     * Starts disabled until a view-change event enables it.
     */
    public void setMasterCATlet(ICATlet icatlet) {
        super.setMasterCATlet(icatlet);
        docCATlet = (DocumentCATlet)getMasterCATlet();
        docCATlet.addDocDirViewChgEventListener(this);
        setEnabled (false);
    }

    /**
     * Release objects to prevent any memory leak.
     */
    public void cleanup() {
        docCATlet.removeDocDirViewChgEventListener(this);
        super.cleanup();
    }

    /**
     * Invoked when a DocumentView is changed observing CATlets.
     */
    public void docDirViewChanged(DocDirViewChgEvent e) {
        // regionMatches with ignoreCase compares the first seven characters, so "Windows 10"
        // matches.
        String szOS = System.getProperty ("os.name");
        if(!szOS.regionMatches (true, 0, "windows", 0, 7)) {
            setEnabled (false);
            return;
        }

        DocumentCATlet.trace.println("Entering ExtractDocumentHeader::docDirViewChanged()");

        boolean bEnabled = false;
        // Only an event of type 1 changes the state, and only its first node is examined before
        // returning; for other types or an empty array the enabled state stays as it was.
        DocumentNode ae[] = (DocumentNode[])e.getEventData();
        for(int i = 0; i < ae.length; i++)
            if(e.getType() == 1) {
                DocumentNode infoNode = ae[i];

                // A null node or any of the listed root, search and catalog display types disables
                // the command; any other node becomes currNode and enables it.
                if (infoNode == null
                    || infoNode.getDisplayNodeType().equals ("displaytypenodedocumentroot")
                    || infoNode.getDisplayNodeType().equals ("displaytypenodefulltextsearch")
                    || infoNode.getDisplayNodeType().equals ("displaytypenodesearch")
                    || infoNode.getDisplayNodeType().equals ("displaytypenodecatalogroot")
                    || infoNode.getDisplayNodeType().equals ("displaytypenodecatalog")
                    || infoNode.getDisplayNodeType().equals ("displaytypenodefolderroot")
                    || infoNode.getDisplayNodeType().equals ("displaytypenodepartroot")) {

                    setEnabled (bEnabled);
                    return;
                }

                currNode = infoNode;
                if (currNode == null) {
                    setEnabled (false);
                    return;
                }
                setEnabled (true);
                return;
            }

        // Reached only when no node was examined, as for an event of another type.
        DocumentCATlet.trace.println("Exiting ExtractDocumentHeader::docDirViewChanged(DocDirViewChgEvent)");
    }
}
