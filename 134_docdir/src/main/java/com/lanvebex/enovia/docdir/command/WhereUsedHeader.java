package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

/**
 * This command shows where the currently selected document is used.
 */
public class WhereUsedHeader extends CmdHeader
  implements DocDirViewChgEventListener {

  private DocumentCATlet  docCATlet;

 
  public void cleanup() {
    docCATlet.removeDocDirViewChgEventListener(this);
  }



  public void docDirViewChanged(DocDirViewChgEvent docdirviewchgevent) {
    DocumentCATlet.trace.println("Entering WhereUsedHeader::docDirViewChanged()");
    boolean flag = false;
    //Get the current document nodes
    DocumentNode[] docnodes = (DocumentNode[])docdirviewchgevent.getEventData();
    // the command is only available when exactly one node is selected
    if(docnodes.length == 1) {
       // Other event types keep the current enabled state.
       if(docdirviewchgevent.getType() == 1) {
          DocumentNode docNode = docnodes[0];
           if(docNode == null) {
              setEnabled(flag);
              return;
            }
         // Get the type of the selected document
          String type = docNode.getNode().Type;
        // If the type of the selected document is "ENOVIA_VPMDocumentRevision"
        // or "ENOVIA_VPMTOCVersion" enable this command
           if(type.equals("ENOVIA_VPMDocumentRevision") || type.equals ("ENOVIA_VPMTOCVersion")) {
             flag = true;
           }
          setEnabled(flag);
       }
    }
    else
        setEnabled(false);
    
    
    DocumentCATlet.trace.println("Exiting WhereUsedHeader::docDirViewChanged(DocDirViewChgEvent)");
  }

  public void setMasterCATlet(ICATlet icatlet) {
    super.setMasterCATlet(icatlet);
    docCATlet = (DocumentCATlet)getMasterCATlet();
    docCATlet.addDocDirViewChgEventListener(this);
    // Disabled until a single qualifying node is selected.
    setEnabled(false);
  }
}
