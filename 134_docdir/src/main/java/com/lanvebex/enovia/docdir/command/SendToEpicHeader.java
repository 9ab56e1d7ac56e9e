/*
 * Toolbar header for the send-to-Epic command that switches itself on or off as the document
 * director selection changes. setMasterCATlet must run first: it stores the DocumentCATlet,
 * registers this header for view-change events and starts it disabled. docDirViewChanged then
 * recomputes the enabled state on each event, and cleanup unregisters the header and drops the
 * catlet. The toolbar representation is built only when the EnableEpic level is active.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import java.awt.Container;

/**
 * Define the document toolbar managing the send to Epic action
 */
public class SendToEpicHeader extends CmdHeader implements DocDirViewChgEventListener {

	private boolean flag = false;

	private DocumentCATlet docCATlet;
	
	/**
	 * Set the master catlet defining this action bar
	 * @param masterCATlet
	 */
	public void setMasterCATlet(ICATlet masterCATlet) {
		DocumentCATlet.trace.println("Entering SendToEpicHeader::setMasterCATlet()");    		

		// The master must be a DocumentCATlet, or this cast throws ClassCastException.
		docCATlet = (DocumentCATlet)masterCATlet;
		super.setMasterCATlet(docCATlet);
		docCATlet.addDocDirViewChgEventListener(this);
		// Stays disabled until a view change selects a qualifying node.
		setEnabled(false);
		
		DocumentCATlet.trace.println("Exiting SendToEpicHeader::setMasterCATlet()");
	}
	
  	/** 
	 * @see ICmdHeader interface
	 */
	public void cleanup( ) {
		DocumentCATlet.trace.println("Entering SendToEpicHeader::cleanup()");    		

		// Needs a prior setMasterCATlet, since docCATlet is null before it.
		docCATlet.removeDocDirViewChgEventListener(this);		
		docCATlet = null;		

		DocumentCATlet.trace.println("Exiting SendToEpicHeader::cleanup()");
	}

  	/** 
	 * @see DocDirViewChgEventListener interface
	 */
	
	public void docDirViewChanged(DocDirViewChgEvent event) {
		DocumentCATlet.trace.println("Entering SendToEpicHeader::docDirViewChanged(DocDirViewChgEvent)");	
		DocumentNode [] nodes = (DocumentNode [])event.getEventData();
		boolean toBeEnabled = false;

		// Only a single non-null selected node can enable the header; two or more nodes leave it
		// disabled.
		if ((nodes.length == 1) && (nodes[0] != null)) {
		  	if ( (event.getType() == 1)
					 &&(nodes[0].getDisplayNodeType().equals("displaytypenodemasterrevision")) )
			 	toBeEnabled = true;
		   	
		   	// For these document types or external docs, the state comes from the catlet's
		   	// external-link flag rather than being forced on. So a master revision of type
		   	// ENOVIA_VPMDocumentRevision stays disabled when that flag is false.
		   	if ( toBeEnabled 
		   			&& (((EnovigatorNode)nodes[0]).getNode().Type.equals("ENOVIA_VPMDocumentRevision")
		   					|| (((EnovigatorNode)nodes[0]).getNode().Type.equals("ENOVIA_VPMDocumentIterationFormat")) 
		   					|| (((EnovigatorNode)nodes[0]).getNode().Type.equals("ENOVIA_VPMTPFolderVersion")
								|| (nodes[0].getDisplayNodeType().equals("displaytypenodeexternaldocs"))
		   					))) {
		   						
		   		this.setEnabled(docCATlet.getFlagExternalLink());		   						
		   		DocumentCATlet.trace.println("Exiting SendToEpicHeader::docDirViewChanged()");
		   		return;
		   	}
		}
		// disable/enable the header
		this.setEnabled(toBeEnabled);
		
		DocumentCATlet.trace.println("Exiting SendToEpicHeader::docDirViewChanged()");
	}	
	
	public CmdRep createToolbarRep(Container aContainer) {
		CmdRep aToolBarRep = null;

		// When the level is inactive, null is returned and no toolbar entry is created.
		if ( CATLevel.getInstance().isActiveLevel("EnableEpic") ) {
   	    	aToolBarRep = super.createToolbarRep(aContainer);
   	    }
   		return aToolBarRep;
 	}
	
}
