/*
 * Attaches the refresh command header to the document catlet and enables it unconditionally; it
 * registers no listeners, so cleanup has nothing to undo.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;

public class RefreshHeader extends CmdHeader {

	private DocumentCATlet docCATlet = null;

	public RefreshHeader() {}

	public void setMasterCATlet(ICATlet catlet) {

		DocumentCATlet.trace.println("Entering RefreshHeader::setMasterCATlet()");

		docCATlet = (DocumentCATlet)catlet;

		super.setMasterCATlet(docCATlet);

		setEnabled(true);

		DocumentCATlet.trace.println("Exiting RefreshHeader::setMasterCATlet()");

	}

	public void cleanup() {}


}
