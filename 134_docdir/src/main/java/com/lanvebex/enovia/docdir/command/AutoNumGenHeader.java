package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

//Command Header to launch the AutoNumber Generation tool..
public class AutoNumGenHeader extends CmdHeader implements	DocDirViewChgEventListener {

	/**
	 * Header that enables the auto-number command except when catalog or standard part nodes are
	 * selected.
	 */
	private DocumentCATlet docCATlet = null;
	
	public AutoNumGenHeader() {
		super();
	}

	public void setMasterCATlet(ICATlet catlet) {

		docCATlet = (DocumentCATlet) catlet;
		super.setMasterCATlet(docCATlet);

		// register as a listener
		docCATlet.addDocDirViewChgEventListener(AutoNumGenHeader.this);
		// Enabled from the start; only view change events can turn it off.
		super.setEnabled(true);
	}

	public void cleanup() {
	}

	//
	// DocDirViewChgEventListener interface methods
	//

	// caters for change of focus within a view by setting the enable state
	// for the AutoNumGen command based upon the currently selected node
	public void docDirViewChanged(DocDirViewChgEvent docDirEvent) {
		DocumentNode[] nodes = (DocumentNode[]) docDirEvent.getEventData();
		// Only the first selected node decides; an empty array or a null
		// first node enables the command.
		DocumentNode node = nodes.length > 0 ? nodes[0] : null;
		if (node == null) {
			super.setEnabled(true);
			return;
		}
		// catalog and standard part nodes cannot use the command
		String nodeType = node.getNode().Type;
		if ((nodeType.equals("displaytypenodecatalog"))
				|| (nodeType.equals("CATCatalogDescription"))
				|| (nodeType.equals("ENOVIA_ENOVStdPartVersion"))
				|| (nodeType.equals("displaytypenodepartroot"))
				|| (nodeType.equals("displaytypenodecatalogroot"))) {
			super.setEnabled(false); // disable the GUI command
			return;
		}
		super.setEnabled(true); // enable the GUI command
	}
}
