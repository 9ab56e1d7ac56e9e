/*
 * A header that enables the lock/unlock command according to the single node selected in the
 * document directory. setMasterCATlet registers it with the master catlet as a view-change
 * listener and starts it disabled, and cleanup removes that registration. On each type-1 event it
 * derives an enabled state from the first node's type, its TOC flag and its check-in value. Events
 * of other types leave the state as it was.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

public class LockUnlockHeader extends CmdHeader implements DocDirViewChgEventListener
{
	private boolean flag = false;
	private DocumentCATlet docCATlet;
	
    public void setMasterCATlet(ICATlet icatlet)
    {
		DocumentCATlet.trace.println( "Entering LockUnlockHeader::setMasterCATlet()" );        
        super.setMasterCATlet(icatlet);
        docCATlet = (DocumentCATlet)getMasterCATlet();
        docCATlet.addDocDirViewChgEventListener( this );
        setEnabled(false);
        DocumentCATlet.trace.println( "Exiting LockUnlockHeader::setMasterCATlet()" );        
    }
    
    public void cleanup()
    {
    	docCATlet.removeDocDirViewChgEventListener(this);
    }

    
	public void docDirViewChanged(DocDirViewChgEvent e)
    {
		DocumentCATlet.trace.println( "Entering LockUnlockHeader::docDirViewChanged()" );
		
		// The command stays disabled unless one of the branches below sets this flag to true.
		boolean status = false;

	    DocumentNode selectedNodes_[] = (DocumentNode[])e.getEventData();
	    // 1: single selection
	    if( e.getType() == 1 )
	    {
			DocumentNode selectedNode = selectedNodes_[0];
			// A null node, or a revision that is also a TOC, disables the command at once.
			if(selectedNode == null || (((EnovigatorNode)selectedNode).getNode().Type.equals("ENOVIA_VPMDocumentRevision") && selectedNode.isTOC()) )
			{
				setEnabled( status );
				return;
			}
			if(((EnovigatorNode)selectedNode).getNode().Type.equals( "ENOVIA_VPMDocumentRevision" ) || selectedNode.isTOC() || ((EnovigatorNode)selectedNode).getNode().Type.equals( "ENOVIA_VPMTPFolderVersion" ))
			{
				if(!selectedNode.isTOC() && !((EnovigatorNode)selectedNode).getNode().Type.equals( "ENOVIA_VPMTPFolderVersion" ) && ((EnovigatorNode)selectedNode).getNode().Type.equals( "ENOVIA_VPMDocumentRevision" )&& isMltShtDoc( selectedNode ))
				{
					status = false;
				}
				else if( ((EnovigatorNode)selectedNode).getStringValue("V_IsCheckedIn").equals("TRUE") || ((EnovigatorNode)selectedNode).getStringValue("V_IsCheckedIn").equals("true") )
				{
					status = true;
				}
				else if ( selectedNode.isTOC() || ((EnovigatorNode)selectedNode).getNode().Type.equals("ENOVIA_VPMTPFolderVersion"))
				{
					status =true;
				}
			}
			// Enable lock/unlock for standard part and catalog nodes
			if(((EnovigatorNode)selectedNode).getNode().Type.equals("ENOVIA_ENOVStdPartVersion"))
			{
				status =true;
			}
			else if(((EnovigatorNode)selectedNode).getNode().Type.equals("displaytypenodecatalog"))
			{
				status =true;
			}
			else if(((EnovigatorNode)selectedNode).getNode().Type.equals("CATCatalogChapter"))
			{
				status =true;
			}
			else if(((EnovigatorNode)selectedNode).getNode().Type.equals("CATCatalogDescription"))
			{
				status =true;
			}
			setEnabled(status);
		}
		
		DocumentCATlet.trace.println( "Exiting LockUnlockHeader::docDirViewChanged()" );
    	
    }// end of public void docDirViewChanged(DocDirViewChgEvent e)
	
	/**
	 * Returns false for every node, so the multi-sheet branch above never disables a revision.
	 */
	public boolean isMltShtDoc( DocumentNode docDirNodeX )
	{
		return false;
	}

}
