package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

/**
 * The Sort command header class
 */

public class SortHeader extends CmdHeader implements DocDirViewChgEventListener
{
	/** 
	* Creates the Sort Command Header
	*/
	public SortHeader()
	{
	        super(); 
	}
	
	/** 
	* setMasterCatlet method. When the command header is
	* created, the master catlet is set through this method
	* @See com.lanvebex.catweb.base.catlet.CmdHeader
	*/
	public void setMasterCATlet(ICATlet CATlet)
	{
		DocumentCATlet.trace.println("Entering SortHeader::setMAsterCATlet()");
		super.setMasterCATlet(CATlet);
		
		//	Add the SortHeader as an event listener to the doc dir catlet
		((DocumentCATlet)getMasterCATlet()).addDocDirViewChgEventListener(this);
		setEnabled(false);
		DocumentCATlet.trace.println("Exiting SortHeader::setMAsterCATlet()");
	}
	
	/** 
	* Cleanup Method
	*/
	public void cleanup()
	{
		DocumentCATlet.trace.println("Entering SortHeader::cleanup()");
	((DocumentCATlet)getMasterCATlet()).removeDocDirViewChgEventListener(this);
		DocumentCATlet.trace.println("Exiting SortHeader::cleanup()");
	}

	/**
	* Updates the state of the UI representations
	*/
	public void docDirViewChanged(DocDirViewChgEvent event)
	{
		DocumentCATlet.trace.println("Entering SortHeader::docDirViewChanged()");
		boolean enabled = false;

		DocumentNode[] currNodes = (DocumentNode[])event.getEventData();
		// Only a single selection can enable sorting; zero or several selected nodes disable it.
		if(currNodes.length == 1)
		{
			// Events of other types leave the enabled state unchanged.
			if (event.getType() == 1)
			{
				DocumentNode currNode = currNodes[0];
				
				// A null selected node disables the header, since enabled is still false at this
				// point.
				if(currNode == null)
				{
					setEnabled(enabled);
					return;
				}
				String currNodeType = ((EnovigatorNode)currNode).getNode().Type;
				
				//	Sorting is only offered on container-like node types
				if(currNodeType.equals("ENOVIA_VPMDocumentRevision") || currNodeType.equals("ENOVIA_VPMTPFolderVersion")
						|| currNodeType.equals("ENOVIA_VPMTOCVersion") || currNodeType.equals("ENOVIA_ENOVStdPartVersion"))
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
		DocumentCATlet.trace.println("Exiting SortHeader::docDirViewChanged(DocDirViewChgEvent)");
	}
}
