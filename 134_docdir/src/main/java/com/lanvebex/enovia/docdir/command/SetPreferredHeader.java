/*
 * Controls whether the set-preferred command can be chosen, and how it is labelled in the context
 * menu, based on the selection in the document view. When the master catlet is attached, the
 * header registers itself for view-change events and starts disabled. Each event carrying exactly
 * one node with event type 1 stores that node. It enables the command for revisions, for
 * iterations, and for formats that are neither a URL nor external. The stored node also decides
 * the context-menu label. cleanup() must run to drop the listener registration.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

public class SetPreferredHeader extends CmdHeader implements DocDirViewChgEventListener {

  private boolean flag = false;
  private DocumentCATlet docCATlet;
  /**
   * Holds the last single node seen by docDirViewChanged; createCtxMenuRep reads it. It stays null
   * until such an event arrives.
   */
  DocumentNode	        node = null;


  public void setMasterCATlet( ICATlet catlet ) {
	super.setMasterCATlet(catlet);
   	docCATlet = (DocumentCATlet)getMasterCATlet();
   	docCATlet.addDocDirViewChgEventListener(this);    
	// The command stays disabled until a view-change event enables it.
	setEnabled(false);
  }



  public void cleanup() {
    // Removes the listener added in setMasterCATlet.
    docCATlet.removeDocDirViewChgEventListener(this);
  }


	public CmdRep createCtxMenuRep( Container cntr ) {
		CmdRep rep = super.createCtxMenuRep(cntr);
		// Until a node has been stored, no context-menu entry is produced.
		if (node == null) return null;
		if (((EnovigatorNode) node).getNode().Type.equals("ENOVIA_VPMDocumentIterationFormat") )
 			rep.setText(EnoviaLanguage.DocumentDirectorRB.getString("setPrimaryTag"));
		else
 			rep.setText(EnoviaLanguage.DocumentDirectorRB.getString("setPreferredTag"));
   
		return rep;
  }	

  public void docDirViewChanged(DocDirViewChgEvent dirEvent) {
  	DocumentCATlet.trace.println("Entering SetPreferredHeader::docDirViewChanged()");
	boolean mayBeEnabled = false;
	DocumentNode[] docNode = null;
	
	docNode =(DocumentNode[])dirEvent.getEventData();

	// Any count other than one disables the command. Events of another type with one node leave
	// both the stored node and the enabled state as they were.
	if (docNode.length != 1)
	{
		setEnabled(false);
	}
	else if ( dirEvent.getType() == 1 )
	{
		node = docNode[0];
		if (node == null)
		{
			setEnabled(mayBeEnabled);
			return;
		}

		// Table-of-contents and sheet nodes are excluded before their Type is looked at.
		if(node.getDisplayNodeType().equals("displaytypenodetoc") || node.isSheet() || node.isTOC() )
			mayBeEnabled	= false;
		else if(((EnovigatorNode)node).getNode().Type.equals("ENOVIA_VPMDocumentRevision") || ((EnovigatorNode)node).getNode().Type.equals("ENOVIA_VPMDocumentIteration") )
			mayBeEnabled	= true;
		else if (((EnovigatorNode)node).getNode().Type.equals("ENOVIA_VPMDocumentIterationFormat"))	
		{
			boolean	isURL = ((EnovigatorNode)node).getStringValue("V_IsURL").equalsIgnoreCase("TRUE");

			// The external flag is read from the owning revision, which DocDirUtil finds from the
			// format's XNode. For example, a format whose V_IsURL is "false" but whose revision
			// has V_IsExternal "true" stays disabled. Both checks ignore case.
			boolean isExternal = ((EnovigatorNode)DocDirUtil.getDocumentNode(node.getXNode(),"ENOVIA_VPMDocumentRevision")).getStringValue("V_IsExternal").equalsIgnoreCase("TRUE");
			if( isURL || isExternal )
				mayBeEnabled	= false;
			else
				mayBeEnabled	= true;
		}

		setEnabled(mayBeEnabled);
	}
		
    DocumentCATlet.trace.println("Exiting SetPreferredHeader::docDirViewChanged(DocDirViewChgEvent)");
  }

}
