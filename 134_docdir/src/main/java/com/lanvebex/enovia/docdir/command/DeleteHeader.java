/*
 * Keeps a delete command header enabled or disabled according to the current document selection,
 * and starts the command when the tree view sends a generic event of type 3. setMasterCATlet
 * registers the header for view-change events on the master DocumentCATlet and, when a tree view
 * is found, for generic events on it; cleanup removes both registrations. docDirViewChanged acts
 * only on type 1 events, judging the first selected node's type, its root XNode and the CATlet's
 * external-link flag. startMe creates the command once from commandClass, wires it to the master
 * CATlet, viewer and command selector, initializes it and then starts it.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.view.DocumentTreeView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class DeleteHeader extends CmdHeader implements DocDirViewChgEventListener , GenericEventListener  {
  /**
   * Set in setMasterCATlet; cleanup and docDirViewChanged rely on that call having come first.
   */
  private DocumentCATlet docCATlet;
  public void setMasterCATlet(ICATlet catlet) {
    super.setMasterCATlet(catlet);
    // The master must be a DocumentCATlet, or the cast throws a ClassCastException.
    docCATlet = (DocumentCATlet) getMasterCATlet();
    docCATlet.addDocDirViewChgEventListener(this);
    DocumentTreeView treeView = getDocumentTreeView();
    if(treeView != null)
      treeView.addGenericEventListener(this);
    // The header stays disabled until a type 1 view-change event enables it.
    setEnabled(false);
  }

  public void cleanup() {
    docCATlet.removeDocDirViewChgEventListener(this);
    // The tree view is looked up again instead of being stored; a failed lookup returns null, and
    // then no removal is done.
    DocumentTreeView treeView = getDocumentTreeView();
    if(treeView != null)
      treeView.removeGenericEventListener(this);
  }

  public void docDirViewChanged(DocDirViewChgEvent event) {
    docCATlet.trace.println("Entering DeleteHeader::docDirViewChanged()");
    boolean enabled = false;
    // The event data must be a DocumentNode array for this cast to succeed.
    DocumentNode[] obj = (DocumentNode[]) event.getEventData();
    // The root is read in case 1 only after the first node has been checked, so an empty array or
    // a null first node disables the command.
    XNode unknownRoot = null;
    switch(event.getType()) {
      case 1:
        DocumentNode aNode = obj.length > 0 ? obj[0] : null;
        if(aNode == null) {
          setEnabled(enabled);
          return;
        }
        unknownRoot = aNode.getXNode();
        if(((EnovigatorNode)aNode).getNode().Type.equals("ENOVIA_VPMDocumentRevision"))
          enabled = true;
        if(((EnovigatorNode)aNode).getNode().Type.equals("ENOVIA_VPMTOCVersion"))
          enabled = true;
        // The latest iteration cannot be deleted
        if(((EnovigatorNode)aNode).getNode().Type.equals("ENOVIA_VPMDocumentIteration")) {
          // Any value other than "TRUE" counts as not latest, so such an iteration can be deleted.
          String strCheckIn = ((EnovigatorNode)aNode).getStringValue("V505_IsLatest");
          if(strCheckIn.equals("TRUE")) {
            setEnabled(enabled);
            return;
          }
          else
            enabled = true;
        }
        if(((EnovigatorNode)aNode).getNode().Type.equals("ENOVIA_VPMDocumentIterationFormat"))
          enabled = true;
        if(((EnovigatorNode)aNode).getNode().Type.equals("ENOVIA_VPMTPFolderVersion"))
          enabled = true;
        // These root checks set the local flag, so their result is applied by setEnabled(enabled)
        // further down. The checks assume the root has at least one child in
        // Nodes.
        if(unknownRoot.Type.equals("displaytypenodecatalog"))
          if(!unknownRoot.Nodes[0].DerivedType.equals("Aspect"))
            enabled = true;
          else
            enabled = false;
        if(unknownRoot.Type.equals("CATCatalogDescription"))
          if(!unknownRoot.Nodes[0].DerivedType.equals("Aspect"))
            enabled = true;
          else
            enabled = false;
        if(unknownRoot.Type.equals("ENOVIA_ENOVStdPartVersion")) {
          enabled = true;
          setEnabled(true);
        }
        // Example: a revision node that is not shown as a master revision, under a standard part
        // root, with the CATlet's external-link flag set, gives true &= false, so the header ends
        // up disabled.
        if((((EnovigatorNode)aNode).getNode().Type.equals("ENOVIA_VPMDocumentRevision") || ((EnovigatorNode)aNode).getNode().Type.equals("ENOVIA_VPMDocumentIterationFormat") || ((EnovigatorNode)aNode).getNode().Type.equals("ENOVIA_VPMTPFolderVersion")) && (!aNode.getDisplayNodeType().equals("displaytypenodemasterrevision") || aNode.isExternalLink()))
          enabled &= !docCATlet.getFlagExternalLink();
        setEnabled(enabled);
        break;

      // Event types other than 1 leave the enabled state unchanged.
      case 2:
      case 4:
      default:
        break;
    }
    docCATlet.trace.println("Exiting DeleteHeader::docDirViewChanged()");
  }

  public void genericDataChanged(GenericEvent e) {
    switch(e.getType()) {
      // A generic event of type 3 from the tree view starts the command directly.
      case 3:
        startMe();
        break;

      case 1:
      case 2:
      default:
        break;
    }
  }

  public void startMe() {
    // The command is created only on the first call and is reused after that.
    if(super.command == null) {
      if(super.commandClass != null)
        try {
          System.out.println("sleeping");
          // newInstance needs an accessible no-argument constructor; any exception is printed, the
          // command stays null, and the method then returns without starting anything.
          super.command = (Command) super.commandClass.newInstance();
        }
        catch(Exception e) {
          e.printStackTrace();
        }
      if(super.command == null)
        return;
      super.command.setMasterCATlet(getMasterCATlet());
      super.command.setMasterViewer(getMasterViewer());
      super.command.addPropertyChangeListener(this);
      // The command selector comes from the master CATlet when one is set, and from this header
      // otherwise.
      if(getMasterCATlet() != null)
        super.command.addCommandListener(getMasterCATlet().getCommandSelector());
      else
        super.command.addCommandListener(getCommandSelector());
      // initialize runs after wiring because commands such as DisconnectSheetCommand read the
      // master CATlet's model in it.
      super.command.initialize();
    }
    startCommand();
  }

  private DocumentTreeView getDocumentTreeView() {
    try {
      // Any failure here, in the class lookup, the sub-view search or the cast, is traced and
      // gives null, which both callers check for.
      Class classType = Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentTreeView");
      return (DocumentTreeView) docCATlet.getSubView(classType);
    }
    catch(Exception exp) {
      docCATlet.trace.println("Exception while processing DeleteHeader.getDocumentTreeView");
    }
    return null;
  }

}
