/*
 * Keeps the paste command's enabled state in step with the document-view selection and the shared
 * clipboard. Selection changes arrive through docDirViewChanged, which records the target node.
 * Clipboard changes arrive through propertyChange, and every menu, context-menu and toolbar
 * representation being built reruns checkClipBoard, which records the source nodes. Both paths ask
 * the catlet's copy/paste utility whether pasting the recorded sources onto the recorded target is
 * valid. setMasterCATlet registers both listeners and cleanup removes them.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class PasteHeader extends CmdHeader
    implements
      DocDirViewChgEventListener,
      PropertyChangeListener {

  private boolean isRevision = false;

  private boolean isDocumentCopied = false;

  private DocumentCATlet docCATlet;

  /**
   * Paste target, taken from a single selected node, or from the catlet's current node when
   * checkClipBoard finds it still null.
   */
  XNode targetXNode;

  /**
   * Source nodes read by checkClipBoard; a failed clipboard read leaves the previous value in
   * place.
   */
  XNodeFlavor[] sourceXnodesFlavor;

  public PasteHeader() {

  }

  public void setMasterCATlet(ICATlet catlet) {

    DocumentCATlet.trace.println("Entering PasteHeader::setMasterCATlet(ICATlet)");

    super.setMasterCATlet(catlet);

    docCATlet = (DocumentCATlet) getMasterCATlet();

    docCATlet.addDocDirViewChgEventListener(this);

    // Starts disabled until a selection or clipboard check finds a valid paste.
    setEnabled(false);

    VPMClipboard.clipboard.addPropertyChangeListener(this);

    DocumentCATlet.trace.println("Exiting PasteHeader::setMasterCATlet(ICATlet)");

  }

  public void cleanup() {

    DocumentCATlet.trace.println("Entering PasteHeader::cleanup()");

    docCATlet.removeDocDirViewChgEventListener(this);

    VPMClipboard.clipboard.removePropertyChangeListener(this);

    DocumentCATlet.trace.println("Exiting PasteHeader::cleanup()");

  }

  public void docDirViewChanged(DocDirViewChgEvent event) {

    DocumentCATlet.trace.println("Entering PasteHeader::docDirViewChanged()");

    boolean valid = false;

    DocumentNode[] nodes = (DocumentNode[]) event.getEventData();

    // Only a single selected node can be a paste target; any other count, including zero, disables
    // the command.
    if (nodes.length == 1) {

      if (event.getType() == 1) {

        EnovigatorNode oNode = nodes[0];

        // A null node returns without changing the enabled state or the recorded target.
        if (oNode == null) {

          return;

        }

        targetXNode = nodes[0].getXNode();

        valid = docCATlet.getCopyPasteDnDUtilityInstance().isPasteValid(targetXNode,
            sourceXnodesFlavor);

        System.out.println("Type of Object to Paste is: " + oNode.getNode().Type);

        // For these node types a paste is allowed only while the catlet's external-link flag is
        // off; valid is ANDed, so a false result from isPasteValid stays false.
        if (oNode.getNode().Type.equals("ENOVIA_VPMDocumentRevision")
            || oNode.getNode().Type.equals("ENOVIA_VPMDocFile")
            || oNode.getNode().Type.equals("ENOVIA_VPMTPFolderVersion")
            || oNode.getNode().Type.equals("ENOVIA_ENOVStdPartVersion")) {

          valid &= !docCATlet.getFlagExternalLink();

        }

        setEnabled(valid);

      }

    }
    else {

      setEnabled(valid);

    }

    DocumentCATlet.trace.println("Exiting PasteHeader::docDirViewChanged()");

  }

  private void checkClipBoard() {

    DocumentCATlet.trace.println("Entering PasteHeader::checkClipBoard()");

    Transferable clipboardContents = VPMClipboard.clipboard.getContents(this);

    if (clipboardContents != null) {

      // This local shadows the field, and the field is overwritten only after a successful read;
      // if neither flavor is supported, null is stored.
      XNodeFlavor[] sourceXnodesFlavor = null;

      if (clipboardContents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {

        Object object = null;

        sourceXnodesFlavor = new XNodeFlavor[1];

        try {

          object = clipboardContents.getTransferData(VPMDatasFlavor.XnodeFlavor);

          sourceXnodesFlavor[0] = (XNodeFlavor) object;

        }
        catch (Exception e) {

          e.printStackTrace();

          System.out.println("Error in checkClipBoard()");

          return;

        }

      }
      else {

        if (clipboardContents
            .isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {

          Object object = null;

          try {

            object = clipboardContents
                .getTransferData(VPMDatasFlavor.XnodeSeqFlavor);

            sourceXnodesFlavor = (XNodeFlavor[]) object;

          }
          catch (Exception e) {

            e.printStackTrace();

            System.out.println("Error in checkClipBoard()");

            return;

          }

        }

      }

      this.sourceXnodesFlavor = sourceXnodesFlavor;

      if (targetXNode == null)
        targetXNode = docCATlet.getCurrentXNode();

      setEnabled(docCATlet.getCopyPasteDnDUtilityInstance().isPasteValid(
          targetXNode, sourceXnodesFlavor));

    }

    DocumentCATlet.trace.println("Exiting PasteHeader::checkClipBoard()");

  }

  public void propertyChange(PropertyChangeEvent evt) {

    DocumentCATlet.trace.println("Entering PasteHeader::propertyChange()");

    // Only this property name triggers a clipboard recheck; all other properties go to the base
    // header.
    if (evt.getPropertyName().equals("VPMUsualDesktop")) {

      checkClipBoard();

    }
    else {

      super.propertyChange(evt);

    }

  }

  public CmdRep createMenuRep(Container rep) {

    // Rechecks the clipboard so the representation is built with a current enabled state.
    checkClipBoard();

    return super.createMenuRep(rep);

  }

  public CmdRep createCtxMenuRep(Container rep) {

    checkClipBoard();

    return super.createCtxMenuRep(rep);

  }

  public CmdRep createToolbarRep(Container rep) {

    checkClipBoard();

    return super.createToolbarRep(rep);

  }

}
