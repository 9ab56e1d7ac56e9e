package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

/**
 * Command header of the transfer command.
 */
public class TransferHeader extends CmdHeader implements DocDirViewChgEventListener
{
	private DocumentCATlet docCATlet;

	/**
	 * associate this command to a dedicated Catlet
	 * 
	 * @param master master catlet
	 */
	public void setMasterCATlet(ICATlet master)
	{
		super.setMasterCATlet(master);
		docCATlet = (DocumentCATlet)getMasterCATlet();
		docCATlet.addDocDirViewChgEventListener(this);
		// Disabled until a transferable node is selected
		setEnabled(false);
	}

	public void cleanup()
	{
		docCATlet.removeDocDirViewChgEventListener(this);
	}

	/**
	 * Check the DocDirViewChgEvent
	 * 
	 * @param evt event carrying the selected <code>DocumentNode</code>s,
	 *            used to enable or disable this command
	 */
	public void docDirViewChanged(DocDirViewChgEvent evt)
	{
		DocumentCATlet.trace.println("Entering TransferHeader::docDirViewChanged() VMNOPVCY");
		boolean enabled = false;

		DocumentNode[] nodes = (DocumentNode[])evt.getEventData();
		if (nodes.length > 0)
		{
			if (evt.getType() == 1)
			{
				// Only the first node is checked; with several selected, the type of nodes[0]
				// alone decides.
				EnovigatorNode node = nodes[0];
				if (node == null)
				{
					setEnabled(enabled);
					return;
				}
				// Only document revisions, TOC versions and folder versions can be transferred
				if (node.getNode().Type.equals("ENOVIA_VPMDocumentRevision")
						|| node.getNode().Type.equals("ENOVIA_VPMTOCVersion")
						|| node.getNode().Type.equals("ENOVIA_VPMTPFolderVersion"))
				{
					enabled = true;
				}
				setEnabled(enabled);
			}
		}
		else
		{
			setEnabled(enabled);
		}
		DocumentCATlet.trace.println("Exiting TransferHeader::docDirViewChanged()");
	}
}
