/*
 * Enables Cancel Check Out only when exactly one node is selected and it is a non-TOC
 * ENOVIA_VPMDocumentRevision. The node must also have more than two child XNodes and V_IsCheckedIn
 * "FALSE", and its ENOVIA_VPMDocumentIterationFormat node must exist with a V_control_code other
 * than "2". docDirViewChanged keeps isCheckedIn and formatNode in fields. createCtxMenuRep reads
 * them later to decide whether a context menu entry is built, so the menu follows the last
 * evaluated selection.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import java.awt.Container;

public class CancelCheckOutHeader extends CmdHeader implements DocDirViewChgEventListener {
	private CheckInInformation chkInInfo = null;
	/**
	 * Format node from the last evaluation; it is only overwritten when a later event reaches the
	 * lookup.
	 */
	private DocumentNode formatNode = null;
	/**
	 * Starts as "FALSE", so before any event createCtxMenuRep depends only on formatNode, which is
	 * still null.
	 */
	private String isCheckedIn = "FALSE";
	private DocumentCATlet docCATlet;

	public void setMasterCATlet(ICATlet catlet) {
		super.setMasterCATlet(catlet);  // set master cat let

		docCATlet = (DocumentCATlet)getMasterCATlet();
		docCATlet.addDocDirViewChgEventListener(this);

		// Disabled until a selection event enables it.
		super.setEnabled(false);
	}

	public void cleanup() {
		docCATlet.removeDocDirViewChgEventListener(this);
	}

	//
	// DocDirViewChgEventListener interface methods
	//
	public void docDirViewChanged(DocDirViewChgEvent dde) {
		DocumentCATlet.trace.println("Entering CancelCheckOutHeader::docDirViewChanged()");
		boolean permission = false;

		DocumentNode[] nodes = (DocumentNode[])dde.getEventData();
		// Multiple or empty selections disable the command; events whose type is not 1 leave it
		// unchanged.
		if(nodes.length==1) {
			if(dde.getType() == 1) {
				DocumentNode node = nodes[0];

				// check the permission to perform this command
				if (node == null)
				{
					super.setEnabled(permission);
					return;
				}

				String type = ((EnovigatorNode)node).getNode().Type;

				//check if we need to disable this command for TOC nodes for CSR
      		if(type.equals("ENOVIA_VPMDocumentRevision"))
      		{
      			// TOC document revisions never allow cancelling a checkout.
      			if(node.isTOC())
      			{
	      			super.setEnabled(permission);
	      			return;
	      		}
      		  else{
      			        // With two or fewer child XNodes the flags are not re-read, so the command
      			        // stays disabled while the fields keep earlier values.
      			        if(nodes[0].getXNode().Nodes.length > 2){
                          isCheckedIn = ((EnovigatorNode)nodes[0]).getStringValue("V_IsCheckedIn");
                          // Any value other than "FALSE" (case-insensitive), such as "TRUE",
                          // leaves the command disabled.
                          if(isCheckedIn.equalsIgnoreCase("FALSE")){
                             formatNode = DocDirUtil.getDocumentNode(nodes[0].getXNode(), "ENOVIA_VPMDocumentIterationFormat");

	                    		if (formatNode == null) {
      			                // These early returns disable the command before leaving.
      			                super.setEnabled(permission);
      			                return;
                              }
                              else{
                                    // For example, a format node with V_control_code "2" disables
                                    // the command, while "1" enables it.
                                    if("2".equals(((EnovigatorNode)formatNode).getStringValue("V_control_code"))) {
                                         super.setEnabled(permission);
                                         return;
              	                    }
                                    
                                    else{
                                       permission = true;
                                    }
                              }
                        }
                  }
      			}
      	}

      	// Any other node type reaches here with permission still false, so the command is
      	// disabled.
      	super.setEnabled(permission);
	 }
    }
    else {
				super.setEnabled(permission);
	    }
		DocumentCATlet.trace.println("Exiting CheckOutDocumentHeader::docDirViewChanged()");
	}

	public CmdRep createCtxMenuRep(java.awt.Container containerCmpObject) {

      // A menu entry is built only when the last evaluation saw a checked-out node with a format
      // node; otherwise null means no entry.
      if (isCheckedIn.equalsIgnoreCase("FALSE")){
                   if(formatNode == null){
                        return null;
                   }
                   else{
                        return super.createCtxMenuRep(containerCmpObject);
                   }
         }
          else return null;
	}

}
