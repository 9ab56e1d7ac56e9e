/*
 * Enables a context-menu-only command while the selected node is a checked-in document revision
 * that has an iteration format. When the master catlet is set, the header registers for its
 * view-change events and starts disabled. Each event then recomputes the enabled flag and caches
 * isCheckedIn and formatNode, which createCtxMenuRep reads later. No toolbar or menu
 * representations are ever produced, and cleanup unregisters the listener.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import java.awt.Container;

public class ExpressCheckOutDocumentHeader extends CmdHeader
    implements DocDirViewChgEventListener {
/*************************************************************************************************
* Member Data
*************************************************************************************************/
private DocumentCATlet docCATlet;

/**
 * Starts as "FALSE", so no context menu appears until a checked-in revision is seen. It is updated
 * only for non-TOC revision nodes; otherwise it keeps its last value.
 */
String isCheckedIn = "FALSE";
/**
 * Looked up on every type-1 event with a node, before the revision check, so it reflects the
 * latest selection even when that selection is not a revision.
 */
DocumentNode formatNode=null;

/*************************************************************************************************
* Public Methods
*************************************************************************************************/

public void setMasterCATlet(ICATlet catlet) {
    super.setMasterCATlet(catlet);
    docCATlet = (DocumentCATlet)getMasterCATlet();
    docCATlet.addDocDirViewChgEventListener(this);
    setEnabled(false);
}

public void cleanup() {
  docCATlet.removeDocDirViewChgEventListener(this);
}

public void docDirViewChanged(DocDirViewChgEvent event) {
  DocumentCATlet.trace.println("Entering ExpressCheckOutDocumentHeader::docDirViewChanged()");

  boolean enable = false;
  DocumentNode[] nodes = (DocumentNode[])event.getEventData();
  // Only type-1 events with a non-null first node can enable the header; all other events disable
  // it.
  if (event.getType() == 1) {
      DocumentNode node = nodes[0];
    if (node == null) {
            setEnabled(enable);
      return;
    }
    formatNode = DocDirUtil.getDocumentNode(node.getXNode(),"ENOVIA_VPMDocumentIterationFormat");
    
    // Only a revision that is not a TOC entry and whose V_IsCheckedIn is exactly "TRUE" turns
    // enable on.
    if (((EnovigatorNode)node).getNode().Type.equals("ENOVIA_VPMDocumentRevision")) {
      if (node.isTOC()) {
        setEnabled(enable);
        return;
      }

      isCheckedIn = ((EnovigatorNode)node).getStringValue("V_IsCheckedIn");

      if (isCheckedIn.equals("TRUE"))
      enable = true;

    }
    setEnabled(enable);
  } else {
    setEnabled(enable);
  }

  DocumentCATlet.trace.println("Exiting ExpressCheckOutDocumentHeader::docDirViewChanged()");
}



public CmdRep createToolbarRep(Container container) {
  return null;
}

public CmdRep createMenuRep(Container container) {
  return null;
}

public CmdRep createCtxMenuRep(Container container) {
    // Null means no context entry: both the cached checked-in state and a found format node are
    // needed.
    if(isCheckedIn.equals("TRUE")){
  
        if (formatNode == null)
                    return null;
     return super.createCtxMenuRep(container);
                
    }else
    return null;

}
}
