package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

/**
 * The command Header class for the Show Iterations Icon button/ Menu item
 * 
 * This header is enabled when the single selected node is a Revision that is not a TOC
 * 
 */
public class ShowIterationsHeader extends CmdHeader
								  implements DocDirViewChgEventListener
{

	private DocumentCATlet docCATlet;
	private DocumentNode currNode;

	public ShowIterationsHeader()
	{
		super();
	}

	/** 
	 * setMasterCATlet Method
	 */
	public void setMasterCATlet(ICATlet CATlet)
	{
		super.setMasterCATlet(CATlet);

		// The cast assumes the master is always a DocumentCATlet; the listener registered here is
		// removed in cleanup.
		docCATlet = (DocumentCATlet)getMasterCATlet();

	//	Add the ShowIterationsHeader as an event listener to the doc dir catlet
		docCATlet.addDocDirViewChgEventListener(this);

		setEnabled(false);
	}
	
	/** 
	 * Cleanup Method
	 */
	public void cleanup()
	{
		docCATlet.removeDocDirViewChgEventListener(this);
		super.cleanup();
	}

	/**
	 * Updates the state of the UI representations
	 */
	public void docDirViewChanged(DocDirViewChgEvent event)
	{
		DocumentCATlet.trace.println("Entering ExtractDocumentHeader::docDirViewChanged()");

		boolean enabled = false;

		// Event data is read as an array of the selected nodes; more than one node, or none,
		// disables the header.
		DocumentNode[] nodes=(DocumentNode[])event.getEventData();
		if(nodes.length == 1)
		{
			// Only type 1 events change the state; other event types leave the current enabled
			// state as it is.
			if (event.getType() == 1)
			{
				DocumentNode node = nodes[0];
				if(node == null)
				{
					setEnabled (false);
					return;
				}
				
				String nodeType = ((EnovigatorNode)node).getNode().Type;

				//	Enable the Show Iterations Icon and Context Menu item if
				//	the node is a VPMDocumentRevision
				if(nodeType.equals("ENOVIA_VPMDocumentRevision"))
				{
					// TOC revisions are excluded even though their type matches.
					if (node.isTOC())
					{
						setEnabled (false);
						return;
					}
					enabled = true;
				}
				// The node is remembered whatever its type, but the header is enabled only for a
				// non-TOC revision.
				currNode = node;
				setEnabled(enabled);
			}
		}
		else
		{
			setEnabled(false);
		}
		DocumentCATlet.trace.println("Exiting ExtractDocumentHeader::docDirViewChanged(DocDirViewChgEvent)");
	}
}
