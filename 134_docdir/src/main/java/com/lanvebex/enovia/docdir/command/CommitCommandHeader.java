/*
 * A commit command header that becomes enabled as soon as it is attached to a master CATlet,
 * without listening for selection changes, after casting that CATlet to DocumentCATlet.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;

public class CommitCommandHeader extends CmdHeader {

    private DocumentCATlet docCATlet = null;

  public CommitCommandHeader() {
  }

  public void setMasterCATlet(ICATlet catlet) {
    DocumentCATlet.trace.println("Entering CommitCommandHeader::setMasterCATlet()");

    docCATlet = (DocumentCATlet)catlet;
    super.setMasterCATlet(catlet);

    setEnabled(true);

    DocumentCATlet.trace.println("Exiting CommitCommandHeader::setMasterCATlet()");
  }

  public void cleanup() {
  }
}
