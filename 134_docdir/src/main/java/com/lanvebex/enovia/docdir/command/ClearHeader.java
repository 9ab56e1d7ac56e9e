/*
 * Enables the Clear command header when a type-1 view-change event selects a node that has an
 * XNode and is not a document, part or catalog root display node. The header starts disabled after
 * it registers on the CATlet in setMasterCATlet. Events of other types leave its state unchanged.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

public class ClearHeader extends CmdHeader implements DocDirViewChgEventListener {
  private DocumentCATlet docCATlet = null;

  public ClearHeader() {
  }

  public void setMasterCATlet(ICATlet catlet) {
    DocumentCATlet.trace.println("Entering ClearHeader::setMasterCATlet()");

    docCATlet = (DocumentCATlet)catlet;
    super.setMasterCATlet(catlet);

    docCATlet.addDocDirViewChgEventListener(this);
    setEnabled(false);

    DocumentCATlet.trace.println("Exiting ClearHeader::setMasterCATlet()");
  }

  /**
   * Does nothing; the view-change registration made in setMasterCATlet stays in place.
   */
  public void cleanup() {
  }

  public void docDirViewChanged(DocDirViewChgEvent evt) {
      DocumentCATlet.trace.println("Entering ClearHeader::docDirViewChanged()");

      DocumentNode[] nodes = (DocumentNode[])evt.getEventData();

      // Only the first node is checked; an empty array is skipped.
      if (nodes != null && nodes.length > 0 && nodes[0] != null) {
          DocumentCATlet.trace.println("Selected node type is: " +  ((EnovigatorNode)nodes[0]).getNode().Type);
      }

      // Example: a first node of type displaytypenodepartroot disables the header, while any other
      // type with a non-null XNode enables it; nodes after the first are not examined.
      if(evt != null && evt.getType() == 1) {

          // root display nodes cannot be cleared
          if (nodes != null && nodes.length > 0 && nodes[0] != null && nodes[0].getXNode() !=null
              && !"displaytypenodedocumentroot".equals(((EnovigatorNode)nodes[0]).getNode().Type)
              && !"displaytypenodepartroot".equals(((EnovigatorNode)nodes[0]).getNode().Type)
              && !"displaytypenodecatalogroot".equals(((EnovigatorNode)nodes[0]).getNode().Type)
              ) {
	      setEnabled(true);
	  }
         else {
	     setEnabled(false);
          }
      }

      DocumentCATlet.trace.println("Exiting ClearHeader::docDirViewChanged()");
  }
}
