/*
 * Enables a check-in/check-out command header from document view selection events, and labels its
 * context menu entry by the selected revision's check-in state. setMasterCATlet registers the
 * header for view-change and generic events on the document CATlet and starts it disabled; cleanup
 * removes both registrations. docDirViewChanged stores the selected node and its V_IsCheckedIn
 * value in fields that createCtxMenuRep later reads, so the menu text follows the most recent
 * type-1 single selection. A generic event of type 2 runs the command through startMe.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModelServerException;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

public class CheckInOutDocumentHeader extends CmdHeader implements DocDirViewChgEventListener, GenericEventListener {

    private DocumentCATlet docCATlet = null;
    /**
     * Starts empty, so createCtxMenuRep takes the check-in branch until a revision has been seen.
     */
    private String isCheckedIn = "";
    private CheckInInformation chkInInfo = null;
    private DocumentNode node = null;

  /**
   * The cast means any ICATlet other than a DocumentCATlet throws ClassCastException; the header
   * stays disabled until a selection event enables it.
   */
  public void setMasterCATlet(ICATlet catlet) {
      DocumentCATlet.trace.println("Entering CheckInOutDocumentHeader::setMasterCATlet()");
      docCATlet = (DocumentCATlet ) catlet;
      super.setMasterCATlet(docCATlet);
      docCATlet.addDocDirViewChgEventListener(this);
      docCATlet.addGenericEventListener(this);
      setEnabled(false);
      DocumentCATlet.trace.println("Exiting CheckInOutDocumentHeader::setMasterCATlet()");
    }

    /**
     * Must follow setMasterCATlet; afterwards docCATlet is null, so a second call would throw
     * NullPointerException.
     */
    public void cleanup() {
	DocumentCATlet.trace.println("Entering CheckInOutDocumentHeader::cleanup()");
        docCATlet.removeDocDirViewChgEventListener(this);
        docCATlet.removeGenericEventListener(this);
        docCATlet =  null;  //clean up
	DocumentCATlet.trace.println("Exiting CheckInOutDocumentHeader::cleanup()");
    }

    public void docDirViewChanged(DocDirViewChgEvent event) {
      DocumentCATlet.trace.println("Entering CheckInOutDocumentHeader::docDirViewChanged()");
      boolean enabled = false;

      // Any selection other than exactly one node disables the header.
      DocumentNode[] nodes = (DocumentNode[])event.getEventData();

      if(nodes.length == 1) {
          // A single-node event of another type leaves enabled false, so the header is disabled
          // without updating node.
          if(event.getType() == 1) {
            node = (DocumentNode) nodes[0];

            if(node == null) {
                setEnabled(enabled);
                return;
            }

            // Only ENOVIA_VPMDocumentRevision nodes can enable the header; other types fall
            // through with enabled still false.
            if(((EnovigatorNode)node).getNode().Type.equals("ENOVIA_VPMDocumentRevision") ) {
              isCheckedIn = ((EnovigatorNode)node).getStringValue("V_IsCheckedIn");

              // TOC revisions stay disabled, but isCheckedIn has already been updated for the
              // context menu.
              if(node.isTOC()) {
                  setEnabled(enabled);
                  return;
              }

              /* A checked-out revision with children is enabled only once it has an iteration numbered 1 or higher */

              if(node.getXNode().Nodes.length > 2 && isCheckedIn.equalsIgnoreCase("FALSE") ) {
                  EnovigatorNode itrNode = DocDirUtil.getDocumentNode(node.getXNode(),"ENOVIA_VPMDocumentIteration" );

                  // Returns without calling setEnabled, so the header keeps whatever enabled state
                  // it had before this event.
                  if(itrNode == null) {
                      return;
                  }

                  String itrName = itrNode.getValue("V_doc_iter_num");

                  // Example: an iteration number of "0" leaves the header disabled and "2" enables
                  // it; a non-numeric value makes Integer.valueOf throw NumberFormatException.
                  if(Integer.valueOf(itrName).intValue() >= 1) {
                      try {
                          chkInInfo = new CheckInInformation(node.getXNode());
                        } catch (DocumentModelServerException dmse) {
                          // The header is still enabled after this failure; chkInInfo then keeps
                          // its earlier value.
                          dmse.printStackTrace();
                        }
                      enabled = true;
                    }
                }
              else {
                  // Checked-in revisions, and revisions whose XNode has two or fewer child nodes,
                  // are enabled directly.
                  enabled = true;
              }
            }
          }
          setEnabled(enabled);
        } else {
          setEnabled(enabled);
      }

      DocumentCATlet.trace.println("Exiting CheckInOutDocumentHeader::docDirViewChanged()");
    }

    /**
     * Other event types are ignored.
     */
    public void genericDataChanged(GenericEvent event) {
	if(event.getType() == 2)
          startMe();
    }

    /**
     * Returns the check-out label when the stored flag is "TRUE" in any case. Otherwise it applies
     * the same iteration test as docDirViewChanged to refresh chkInInfo and returns the check-in
     * label. It returns null when no node has been stored or no iteration child is found.
     */
    public CmdRep createCtxMenuRep(Container c) {
        if(isCheckedIn.equalsIgnoreCase("TRUE")) {
            CmdRep rep = super.createCtxMenuRep(c);
            rep.setText(EnoviaLanguage.DocumentDirectorRB.getString("checkOutCommand"));
            return rep;
        }
        else {
          if(node == null)
            return null;

          if(node.getXNode().Nodes.length > 2) {
            EnovigatorNode itrNode = DocDirUtil.getDocumentNode(node.getXNode(),"ENOVIA_VPMDocumentIteration" );
            if(itrNode == null) {
                return null;
            }

            String itrName = itrNode.getValue("V_doc_iter_num");

            if(Integer.valueOf(itrName).intValue() >= 1) {
                try {
                    chkInInfo = new CheckInInformation(node.getXNode());
                  } catch (DocumentModelServerException dmse) {
                    dmse.printStackTrace();
                  }
              }
          }

          CmdRep rep = super.createCtxMenuRep(c);
          rep.setText(EnoviaLanguage.DocumentDirectorRB.getString("checkInCommand"));
          return rep;
        }
    }

    public void startMe() {
	startCommand();
    }
}
