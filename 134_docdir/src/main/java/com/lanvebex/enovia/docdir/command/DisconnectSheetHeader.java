/*
 * Keeps the disconnect-sheet command enabled only when exactly one node is selected and that node
 * is a document revision which is a sheet and not an orphan. setMasterCATlet registers the header
 * for view-change events on the master DocumentCATlet and starts it disabled; cleanup removes the
 * registration.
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
 * DisconnectSheetHeader class.
 * <BR>Header for the Disconnect sheet command.
 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader
 * @see com.lanvebex.enovia.docdir.command.DisconnectSheetCommand
 */
public class DisconnectSheetHeader extends CmdHeader implements DocDirViewChgEventListener {
  public DisconnectSheetHeader() {
  }

  private DocumentCATlet docCATlet;

  public void setMasterCATlet(ICATlet catlet) {
    super.setMasterCATlet(catlet);
    docCATlet = (DocumentCATlet) getMasterCATlet();
    docCATlet.addDocDirViewChgEventListener(this);
    setEnabled(false);
    
  }

  public void cleanup() {
    docCATlet.removeDocDirViewChgEventListener(this);
  }

  public void docDirViewChanged(DocDirViewChgEvent ev) {
    docCATlet.trace.println("Entering DisconnectSheetHeader::docDirViewChanged(DocDirViewChgEvent)");
    boolean enabled = false;

    DocumentNode[] obj = (DocumentNode[]) ev.getEventData();
    // A selection of any size other than one disables the header; a single selection with an event
    // type other than 1 leaves the state unchanged.
    if (obj.length == 1)
      switch(ev.getType()) {
        case 1:
          // Enabled only for a document revision that is a sheet and not orphan
          DocumentNode aNode = obj[0];
          if(aNode == null)  {
            setEnabled(enabled);
            return;
          }
          
          // The node must also be an EnovigatorNode for this cast to succeed.
          if(((EnovigatorNode)aNode).getNode().Type.equals("ENOVIA_VPMDocumentRevision") && aNode.isSheet() && !aNode.isOrphan())
            enabled = true;
          setEnabled(enabled);
          break;

        case 0:
        case 2:
        case 3:
        default:
          break;
        
      }
    else
      setEnabled(enabled);
    docCATlet.trace.println("Exiting DisconnectSheetHeader::docDirViewChanged(DocDirViewChgEvent)");
  }
}
