package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

import java.awt.Container;

/**
 * This command synchronizes the currently selected document with the Vault
 * sync cache.
 */
public class VaultSyncHeader extends CmdHeader
  implements DocDirViewChgEventListener {

  //
  // Member variables.
  //
  // CATlet containing this command.
  private DocumentCATlet  docCATlet;

  //
  // Class methods.
  //
  // CmdHeader interface methods.
  public void cleanup() {
    // Undoes the registration made in setMasterCATlet() so this header stops getting view events.
    docCATlet.removeDocDirViewChgEventListener(this);
  }

  public CmdRep createToolbarRep(Container targetcontainer) {
    // This command is only available as a context menu item.
    return null;
  }

  public CmdRep createMenuRep(Container targetcontainer) {
    // This command is only available as a context menu item.
    return null;
  }

  public CmdRep createCtxMenuRep(Container targetcontainer) {
/**
 * The context menu representation ("synchronize with vault") is
 * only created if the Vault session uses a cache.
 */
    try{
       // Asked on every menu build, so the item appears or disappears as the session's cache
       // setting changes; without a session the item is not created.
       if(docCATlet.getVaultSession() != null && docCATlet.getVaultSession().isCacheUsed())
           return super.createCtxMenuRep(targetcontainer);
        
        return null;
       } 
       catch(ENOVIVaultError enovivaulterror){
          // A vault error while checking the cache hides the item rather than failing menu
          // creation.
          enovivaulterror.printStackTrace();
          return null;
         }
  }

  public void docDirViewChanged(DocDirViewChgEvent docdirviewchgevent) {
    DocumentCATlet.trace.println("Entering VaultSyncHeader::docDirViewChanged()");
    boolean flag = false;
    //Get the current document nodes
    DocumentNode[] docnodes = (DocumentNode[])docdirviewchgevent.getEventData();
    
    // Only type-1 events change the state; other types leave the enabled flag as it was.
    if(docdirviewchgevent.getType() == 1) {
      // Only the first node is examined, so a multi-selection is judged by its first element.
      DocumentNode docNode = docnodes.length > 0 ? docnodes[0] : null;
      if(docNode == null) {
        setEnabled(flag);
        return;
      }
      // Get the type of the selected document
      String type = docNode.getNode().Type;
      // If the type of the selected document is "ENOVIA_VPMDocumentRevision"
      // enable this command to synchronize the document with the vault cache
      if(type.equals("ENOVIA_VPMDocumentRevision")) {
        // Any other type, including ENOVIA_VPMDocFile itself, leaves the command disabled.
        flag = true;
      }
      setEnabled(flag);
    }
    DocumentCATlet.trace.println("Exiting VaultSyncHeader::docDirViewChanged()");
  }

  public void setMasterCATlet(ICATlet icatlet) {
    super.setMasterCATlet(icatlet);
    docCATlet = (DocumentCATlet)getMasterCATlet();
    docCATlet.addDocDirViewChgEventListener(this);
    // Disabled until a qualifying selection event arrives.
    setEnabled(false);
  }
}
