package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

/**
 * Command header that enables the regenerate command only while the selection holds at least one
 * non-TOC document revision in a CATIA format.
 */
public class RegenerateCATIAFormatHeader extends CmdHeader 
				 				 		 implements DocDirViewChgEventListener
{
	/**
	 * a reference to the master document catlet
	 */
	private DocumentCATlet docCATlet;

   /**
	* Sets the master CATlet.
	*
	* @param   masterCATlet the master catlet the command belongs to
	*/
	public void setMasterCATlet(ICATlet masterCATlet)
	{
 		// The master catlet must be set on the superclass first, because getMasterCATlet() reads
 		// it back for the cast.
 		super.setMasterCATlet(masterCATlet);
 		docCATlet = (DocumentCATlet)super.getMasterCATlet();
		// Must be undone in cleanup(), or the catlet keeps calling this header after it is gone.
		docCATlet.addDocDirViewChgEventListener(this);
		// disable the header initially
 		super.setEnabled(false);
	}
	
   /**
	* Cleans up when the command header is no longer needed.
	*/
	public void cleanup()
	{
		docCATlet.removeDocDirViewChgEventListener(this);
	}
	
   /**
	* Callback that is invoked when the master catlet's view has changed.  The
	* functionality for determining whether the command header is enabled is
	* located here.
	*
	* @param   evt  the event object
	*/
    public void docDirViewChanged(DocDirViewChgEvent evt)
    {
		DocumentCATlet.trace.println("Entering RegenerateCATIAFormatHeader::docDirViewChanged()");
		
 		// disable the command header
 		boolean enableCmdHeader = false;

 		// retrieve the event data
 		DocumentNode[] eventData = (DocumentNode[])evt.getEventData();
 		// type 1: selection change
 		if (evt.getType() == 1)
 		{
 			// Enabled if any one selected node qualifies; an empty selection or other event types
 			// leave the header disabled.
 			for (int loop=0; loop < eventData.length; loop++)
 			{
	 			DocumentNode node = eventData[loop];
		 		if (node == null)
					continue;
					
 				// Assumes every DocumentNode is an EnovigatorNode; another kind throws
 				// ClassCastException.
 				String type = ((EnovigatorNode)node).getNode().Type;
	 			if (type.equals("ENOVIA_VPMDocumentRevision") &&
	 				!node.isTOC())
	 			{
	                EnovigatorNode docNode = DocDirUtil.getDocumentNode(node.getXNode(),
	                                                                "ENOVIA_VPMDocumentIterationFormat");
	                
	                // format check: regenerate enabled only for a CATIA format document
	                if (docNode != null &&
	                	docNode.getStringValue("V_format_type").startsWith("application/catia"))
	                {
		                enableCmdHeader = true;
				 		// One CATIA document is enough to enable; the rest need not be checked.
				 		break;
		 			}
		 		}				
	 		}
 		}

 		super.setEnabled(enableCmdHeader);
		
		DocumentCATlet.trace.println("Exiting CheckOutDocumentHeader::docDirViewChanged()");
    }
}
