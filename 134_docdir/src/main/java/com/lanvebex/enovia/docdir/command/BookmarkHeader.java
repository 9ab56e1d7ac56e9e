/*
 * Keeps the Bookmark command's enabled state in step with the selection. setMasterCATlet registers
 * the header as a view-change listener and starts it disabled. docDirViewChanged then decides from
 * the type of the first selected node, and cleanup unregisters the listener.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

public class BookmarkHeader extends CmdHeader implements
		DocDirViewChgEventListener {

	public void setMasterCATlet(ICATlet catlet) {
		DocumentCATlet.trace.println("Entering BookmarkHeader::setMAsterCATlet()");
		super.setMasterCATlet(catlet); // set master cat let
		((DocumentCATlet) getMasterCATlet()).addDocDirViewChgEventListener(this);
		// Disabled until a selection event enables it.
		super.setEnabled(false);
		
		DocumentCATlet.trace.println("Exiting BookmarkHeader::setMAsterCATlet()");
	}

	public void cleanup() {
		DocumentCATlet.trace.println("Entering BookmarkHeader::cleanup()");
		((DocumentCATlet) getMasterCATlet())
				.removeDocDirViewChgEventListener(this);
		DocumentCATlet.trace.println("Exiting BookmarkHeader::cleanup()");
	}

	public void docDirViewChanged(DocDirViewChgEvent dde) {
		DocumentCATlet.trace.println("Entering BookmarkHeader::docDirViewChanged()");
		boolean permission = false;
		String type = null ;
		DocumentNode[] nodes = (DocumentNode[]) dde.getEventData();
		// An empty selection disables the command; selection events of a type other than 1 leave
		// the state unchanged.
		if (nodes.length >= 1) {
			if (dde.getType() == 1) {

				DocumentNode node = nodes[0];
				// check the permission to perform this command
				if (node == null) {
					super.setEnabled(permission);
					return;
				}
				type = ((EnovigatorNode) node).getNode().Type;
				// Document revisions, folders, TOCs and standard parts are always bookmarkable.
				if (type.equals("ENOVIA_VPMDocumentRevision")
			         || type.equals("ENOVIA_VPMTPFolderVersion")
			         || type.equals("ENOVIA_VPMTOCVersion")
			         || type.equals("ENOVIA_ENOVStdPartVersion")) {
					permission = true;
				}

				if (type.equals("displaytypenodecatalog")
	 			   || type.equals("CATCatalogDescription")
				   || type.equals("CATCatalogChapter")){
		 		  // Catalog nodes are decided by the derived type of the first child XNode:
		 		  // "Aspect" disables, anything else enables; any other node type stays disabled.
		 		  String derivedType = node.getXNode().Nodes[0].DerivedType;
				 if (derivedType.equals("Aspect"))
					    permission = false;
				   else
					   permission = true;
					}
				super.setEnabled(permission);
			}
		} else {
			super.setEnabled(permission);
		}
		DocumentCATlet.trace.println("Exiting BookmarkHeader::docDirViewChanged(DocDirViewChgEvent)");
	}
}
