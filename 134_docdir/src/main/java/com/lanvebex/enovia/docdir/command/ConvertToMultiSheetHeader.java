/*
 * Controls whether the convert-to-multi-sheet command can be chosen, by listening for view-change
 * events from the DocumentCATlet. setMasterCATlet registers the header as a listener and starts it
 * disabled. docDirViewChanged then recomputes the enabled state from the selection carried in each
 * event, and cleanup unregisters the listener and drops the CATlet reference.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

public class ConvertToMultiSheetHeader
	extends CmdHeader
	implements DocDirViewChgEventListener {
	private boolean flag = false;
	private DocumentCATlet docCATlet = null;

	public void setMasterCATlet(ICATlet catlet) {
		DocumentCATlet.trace.println("Entering ConvertToMultiSheetHeader::setMasterCATlet()");
		docCATlet = (DocumentCATlet)catlet;
		super.setMasterCATlet(catlet);
		docCATlet.addDocDirViewChgEventListener(this);
		// Starts disabled until a view change selects a suitable revision.
		setEnabled(false);
		DocumentCATlet.trace.println("Exiting ConvertToMultiSheetHeader::setMasterCATlet()");
	}

	public void cleanup() {
		DocumentCATlet.trace.println("Entering ConvertToMultiSheetHeader::cleanup()");
		// Must follow setMasterCATlet; afterwards docCATlet is null, so a second cleanup call
		// would fail on the null reference.
		docCATlet.removeDocDirViewChgEventListener(this);
		docCATlet = null;
		DocumentCATlet.trace.println("Exiting ConvertToMultiSheetHeader::cleanup()");
	}

	/*
	 * Enables the command only when a single document revision is selected
	 * in the explorer that is not a sheet and not a link.
	 */
	public void docDirViewChanged(DocDirViewChgEvent e) {
		DocumentCATlet.trace.println("Entering ConvertToMultiSheetHeader::docDirViewChanged(DocDirViewChgEvent)");
		boolean state = false;
		DocumentNode[] node = (DocumentNode[])e.getEventData();

		// Any selection count other than one disables the header. With exactly one node but an
		// event type other than 1, the enabled state is left as it was.
		if (node.length == 1) {
			if (e.getType() == 1) {
				DocumentNode exNode = node[0];
				if (exNode == null) {
					setEnabled(state);
					return;
				}

				Node nodeToAdd = ((EnovigatorNode)exNode).getNode();
				if (nodeToAdd.Type.equals("ENOVIA_VPMDocumentRevision") ){
					if( !exNode.isSheet() ){
						// A plain revision that is linked hierarchically or by association still
						// stays disabled.
						if ((node[0].isHierarchicalLink()) || (node[0].isAssociatedLink())){
							state = false;
						}
						else{
							state = true;
						}
					}
				}
				setEnabled(state);
			}
		}
		else{
			setEnabled(state);
		}
		DocumentCATlet.trace.println("Exiting ConvertToMultiSheetHeader::docDirViewChanged()");
	}
}
