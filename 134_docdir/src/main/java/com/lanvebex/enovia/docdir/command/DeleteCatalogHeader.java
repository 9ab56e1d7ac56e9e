/*
 * Keeps the delete-catalog command's enabled state in step with the document view: setMasterCATlet
 * subscribes this header to view-change events, each event re-checks the first selected node's
 * type, and cleanup unsubscribes. Catalog nodes enable the command unless their first child has
 * derived type "Aspect", standard part versions enable it, and any other type, a null node or a
 * missing catalog model disables it.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
*	DeleteCatalogHeader - header to enable "deleteCatalog" command.
*
*/
public class DeleteCatalogHeader extends CmdHeader implements DocDirViewChgEventListener {

	/**
	 * Cleared on every view change and not assigned anywhere else in this header.
	 */
	private DocumentNode selectedNode_;
	private DocumentCATlet docCATlet;

	public void setMasterCATlet(ICATlet catlet) {
		super.setMasterCATlet(catlet);
		docCATlet = (DocumentCATlet)getMasterCATlet();
		docCATlet.addDocDirViewChgEventListener(this);
		// The command starts out enabled, before any view-change event arrives.
		setEnabled(true);			
	}	

	public void docDirViewChanged(DocDirViewChgEvent event) {
		DocumentCATlet.trace.println("Entering CutCatalogHeader::docDirViewChanged()");		
		
		selectedNode_ = null;
		boolean bEnableCommand = false;
		CatalogModel catalogModel = docCATlet.getCatalogController().getCatalogModel();
		
		DocumentNode[] nodes = (DocumentNode[])event.getEventData();
		
		// Only the first selected node decides the state, so the array must hold at least one
		// node.
		DocumentNode selectedDocNode = nodes[0];
		
		XNode xnode = nodes[0].getXNode();
		
		if(xnode!=null && catalogModel!=null){				
											
			// Both catalog node types are then checked through their first child node's derived
			// type.
			if(xnode.Type.equals("displaytypenodecatalog") ||
			   xnode.Type.equals("CATCatalogDescription"))
			{				
				// To check for expand node of chapter and disable
				 if(xnode.Nodes[0].DerivedType.equals("Aspect"))
					{
						setEnabled(false);					
					}
				 else
					setEnabled(true);
			}
			else
				if(xnode.Type.equals("ENOVIA_ENOVStdPartVersion"))
				{
					bEnableCommand = true;
					setEnabled(true);	
					
				}
				else
					setEnabled(false);	
										
		}
		else{			
			setEnabled(false);
		}
	}	
		
	public void cleanup() {
		DocumentCATlet.trace.println("Entering CutCatalogHeader::cleanup()");
		((DocumentCATlet)getMasterCATlet()).removeDocDirViewChgEventListener(this);
		super.cleanup();
		DocumentCATlet.trace.println("Exiting CutCatalogHeader::cleanup()");
	}
}
