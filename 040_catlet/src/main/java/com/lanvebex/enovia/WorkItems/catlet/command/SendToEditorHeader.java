/*
 * Connects the work item tree to the generic send-to-editor command. It listens for tree selection
 * and double clicks, enables the command for some node types, and builds the data sources passed
 * to the editor. Listeners are added in setMasterCATlet and removed in cleanup, and both tree
 * getters go through the master CATlet, so setMasterCATlet must run before either of them.
 * getSelectedDocuments wraps the current work item in an XNode and passes it with each selected
 * object whose first node is a product root class.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEventListener;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.WorkItems.catlet.view.WITreeView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

/**
* This class is the command header sending the selected work item objects to the editor
*  (Header : command used in :  - Menubars menus,  - Toolbars)
**/
public class SendToEditorHeader extends SendToEditorCommandHeader
  implements WITreeSelectionEventListener {
	
    private Trace WITrace = Trace.getInstance("ActionTrace");

	public SendToEditorHeader() {
		this.WITrace.println("++++++++++ SendToEditorHeader.constructor ++++++++++");
	}
	
	public void setMasterCATlet (ICATlet catlet) {
		super.setMasterCATlet (catlet);
		// super.setMasterCATlet must come first, because getWITreeSubModel and getWITreeView cast
		// and query the master CATlet set by that call.
		this.getWITreeSubModel().addWITreeSelectionEventListener (this);
		this.getWITreeView().addDblClickListener(this);
		this.WITrace.println("++++++++++ SendToEditorHeader.constructor ++++++++++");
	}  

	public void cleanup () {
		super.cleanup();
		// Removes the same two listeners that setMasterCATlet registered, so this header no longer
		// receives tree events after cleanup.
		this.getWITreeSubModel().removeWITreeSelectionEventListener (this);
		this.getWITreeView().removeDblClickListener(this);
	}
  
	protected final WITreeSubModel getWITreeSubModel() {
		return (WITreeSubModel) ((WICATlet) getMasterCATlet()).getSubModel ("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
	}

	protected final WITreeView getWITreeView() {
		return (WITreeView) ((WICATlet)getMasterCATlet()).getSubView ("com.lanvebex.enovia.WorkItems.catlet.view.WITreeView"); 
	}

	/**
	* Enables the command for action, attachment, associated product, affected object and link nodes.
	* @param e - WITreeSelectionEvent
	*/
	public void wiTreeNodeSelected (WITreeSelectionEvent e) {
		WITrace.println ("++++++++++ SendToEditorHeader.wiTreeNodeSelected ++++++++++");
		WITreeNode node = (WITreeNode)e.getSelectedNode();
		WITrace.println ("MAP:::: n.getType() is => "+node.getType());
		// Only the type of the clicked node is tested, not the rest of a multiple selection;
		// getSelectedDocuments checks that case later through the submodel's selection validity.
		boolean isEnabled = node.getType().equals("ENOVIA_AFLAction") || node.getType().equals("ENOVIA_AFLAttachement") || node.getType().equals("ENOVIA_AFLAssociatedProduct") || Utilities.isaKindofAff(node.getType()) || node.getType().equals("ENOVIA_AFLAffected_Object") || Utilities.isaKindofLnk(node.getType());
		setEnabled (isEnabled);
		setValid   (isEnabled);
	}

	public CmdRep createToolbarRep (Container orientationContainer) {
		WITrace.println ("++++++++++ SendToEditorHeader.createToolbarRep ++++++++++");
		return null;
	}
   
	public CmdRep createMenuRep (Container orientationContainer) {
		WITrace.println ("++++++++++ SendToEditorHeader.createMenuRep() ++++++++++");
		return null;
	}
  
	public EnovDataSource[] getSelectedDocuments () {
		WITrace.println ("++++++++++ SendToEditorHeader.getselecteddocuments() ++++++++++");       
		WICATlet wicatlet = (WICATlet)this.getMasterCATlet();
		WITreeSubModel submodel = (WITreeSubModel)wicatlet.getSubModel ("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");        
		// Without a current work item there is no context to give product roots, so the method
		// returns null before it reads the selection.
		WITreeNode curWINode = submodel.getCurrentWi();
		if (curWINode==null) return null;                   

		Node nCurWI = curWINode.getNode();               
		Node[] nn = new Node[1];                            
		nn[0] = nCurWI;                                   
		XNode curWIXNode = new XNode(nCurWI.Name,nCurWI.Type,nn);
		
		WITreeNode[] selectedNodes = submodel.getSelectedNodes();      
		
		if (selectedNodes.length==0)
			 return null;
        
		// When more than one node is selected and the submodel marks the selection invalid, the
		// error is shown, the popup is closed and the selection is cut back to the first node. No
		// documents are returned.
		if(selectedNodes.length>1 && !submodel.getSelectionValidity()) {
			wicatlet.displayError(EnoviaLanguage.WorkItemsRB.getString("selErrMsg"));
			wicatlet.removePopup();
			submodel.clearSelection();
			submodel.selectNode(selectedNodes[0]);
			return null;
		}

		// The array is sized to the whole selection, so slots for grouping root nodes or for
		// objects that are not found stay null. For example, selecting the attachment root and one
		// attachment gives [null, source].
		EnovDataSource[] dataSources = new EnovDataSource[selectedNodes.length];
		for(int i=0; i < selectedNodes.length; i++) {
			WITreeNode node1 = selectedNodes[i];
			// Grouping root nodes of the tree are skipped
			if( !node1.getType().equals("WI_AFF_OBJ_ROOT") &&
				!node1.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT") &&
				!node1.getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT") &&
				!node1.getType().equals("WI_ATTACH_ROOT") &&
				!node1.getType().equals("WI_LINK_ROOT") &&
				!node1.getType().equals("WI_ASSO_PROD_ROOT") ){
				try {
					WIModel wimodel = ((WICATlet)getMasterCATlet()).getWIModel();
					XNode objectNode = null;
					// Attachments, affected objects, links and associated products are looked up
					// by their Ref, and every other type, such as an action, is looked up by its
					// own UUID.
					if(node1.getNode().Type.equals("ENOVIA_AFLAttachement") || Utilities.isaKindofAff(node1) || Utilities.isaKindofLnk(node1) || node1.getType().equals("ENOVIA_AFLAssociatedProduct") )
						objectNode = wimodel.getXNode(node1.getNode().Ref);
					else objectNode = wimodel.getXNode(node1.getNode().UUID);
					
					if (objectNode != null) {
						System.out.println ("ObjectNode is not null");
						// Only an object whose first node is a product root class gets the current
						// work item XNode as its second argument; every other object gets null.
						if (objectNode.Nodes[0].Type.equals("ENOVIA_VPMProductRootClass"))
							dataSources[i] = new EnovDataSource(objectNode, curWIXNode, objectNode.Nodes[0].Type);
						else dataSources[i] = new EnovDataSource(objectNode, null, objectNode.Nodes[0].Type);
					}
					else {
						System.out.println ("ObjectNode is null");
					}
				}
				catch (Exception E) {
					System.out.println ("Exception: "+E.toString()+" -instantiating EnovDataSource");
					// Any exception during the lookup or the construction throws away the sources
					// already built and returns null for the whole selection.
					return null;
				}
			 }
		}
		return dataSources;
	}

}
