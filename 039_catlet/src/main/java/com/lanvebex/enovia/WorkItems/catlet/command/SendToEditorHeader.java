/*
 * Adapts the generic send-to-editor header to the work item tree. Once the master CATlet is set,
 * it listens to the tree submodel's selection events and the tree view's double clicks, and
 * cleanup removes both. Each selection enables the command only for actions, attachments,
 * associated products, affected objects and links, including their subtypes. getSelectedDocuments
 * turns the selected nodes into EnovDataSource objects for the editor, looking each up in the
 * WIModel and passing the current work item as context for product root objects. The header offers
 * no toolbar or menu entry.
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
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

public class SendToEditorHeader extends SendToEditorCommandHeader 
                                implements WITreeSelectionEventListener
{
  private Trace WITrace = Trace.getInstance ("ActionTrace") ;
  public SendToEditorHeader() {
    WITrace.println("++++++++++ SendToEditorHeader.constructor ++++++++++");
   }
  
  /**
   * The submodel and view are found through the master CATlet, so super.setMasterCATlet must run
   * before the listeners are added.
   */
  public void setMasterCATlet (ICATlet catlet)
  {
    super.setMasterCATlet (catlet);
    getWITreeSubModel().addWITreeSelectionEventListener (this);
    getWITreeView().addDblClickListener (this);
    WITrace.println("++++++++++ SendToEditorHeader.constructor ++++++++++");
  }

  /**
   * Undoes the two registrations made in setMasterCATlet; the master CATlet must still be set when
   * this runs.
   */
  public void cleanup ()
  {
    super.cleanup();
    getWITreeSubModel().removeWITreeSelectionEventListener (this);
    getWITreeView().removeDblClickListener (this);
  }

  /**
   * Looked up by class name from the master CATlet on each call rather than cached.
   */
  protected final WITreeSubModel getWITreeSubModel() {
    return (WITreeSubModel) ((WICATlet) getMasterCATlet()).
      getSubModel ("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
  }

  protected final WITreeView getWITreeView() {
    return (WITreeView) ((WICATlet) getMasterCATlet()).
      getSubView ("com.lanvebex.enovia.WorkItems.catlet.view.WITreeView");
  }


  public void wiTreeNodeSelected (WITreeSelectionEvent evt)  {
    WITrace.println("++++++++++ SendToEditorHeader.wiTreeNodeSelected ++++++++++");
    EnovigatorNode n = evt.getSelectedNode ();
    WITrace.println("MAP:::: n.getType() is => " + n.getType());
    // Affected-object and link subtypes are recognised through Utilities rather than by exact type
    // name.
    boolean enabled =  (n.getType ().equals ("ENOVIA_AFLAction") 
        || n.getType ().equals ("ENOVIA_AFLAttachement") 
        || n.getType ().equals ("ENOVIA_AFLAssociatedProduct") 
        || Utilities.isaKindofAff (n.getType ()) // subtype
        || n.getType ().equals ("ENOVIA_AFLAffected_Object") 
        || Utilities.isaKindofLnk (n.getType ())  /*subType */);
    // A node of any other type both disables and invalidates the command.
    setEnabled(enabled);
    setValid(enabled);
  }

  /**
   * Provides no toolbar representation for this command.
   * @param toolbar             the toolbar into which this rep would
   *                            be inserted 
   * @return                    null
   */

  public CmdRep createToolbarRep (Container toolbar) {
    WITrace.println("++++++++++ SendToEditorHeader.createToolbarRep ++++++++++");
    return null;
  }

  /**
   * Provides no menu representation for this command.
   * @param menu             the menu into which the menu rep would
   *                         be inserted
   * @return null
   */
  public CmdRep createMenuRep (Container menu) {
    WITrace.println("++++++++++ SendToEditorHeader.createMenuRep() ++++++++++");
    return null;
  }

  /**
   * This method is used by the SendToEditor command so as to obtain the
   * selected documents.
   * @return the data sources for the selected nodes, or null
   */
  public EnovDataSource[] getSelectedDocuments() {
  	WITrace.println("++++++++++ SendToEditorHeader.getselecteddocuments() ++++++++++");
  	/* Nothing is returned while no current WorkItem is set or nothing is
	   selected. If several nodes are selected and the selection is not
	   valid, an error is shown, the selection is reset to the first node
	   and null is returned.
	*/
	WICATlet masterCATlet = (WICATlet) getMasterCATlet();
	WITreeSubModel wiSM = (WITreeSubModel)masterCATlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
	EnovigatorNode currentWiObj = wiSM.getCurrentWi();
	if (currentWiObj==null) return null;
	// The current work item is wrapped as a one-node XNode, which is later passed along with
	// product root objects.
	Node mi = currentWiObj.getNode();
	Node[] maxNodes = new Node[1];
	maxNodes[0] = mi;
	XNode xNodeObj = new XNode(mi.Name,mi.Type,maxNodes);
		
	WITreeNode[] wiNodes = wiSM.getSelectedNodes();
	
	XNode currentWIObject = null;
	WIModel mdl = null;
	
	if (wiNodes.length==0) return null;
	else if (wiNodes.length>1 && !wiSM.getSelectionValidity()) {
	  masterCATlet.displayError (EnoviaLanguage.WorkItemsRB.getString("selErrMsg"));
	  masterCATlet.removePopup();
	  wiSM.clearSelection();
	  wiSM.selectNode (wiNodes[0]);
	  return null;
	}
                          
	// Slots stay null for skipped root nodes and for nodes whose lookup finds nothing, so the
	// array length equals the selection size and callers can meet null entries.
	EnovDataSource[] docs = new EnovDataSource[wiNodes.length];
    for (int i=0; i<wiNodes.length; i++) {
    	WITreeNode obj = wiNodes[i];
    	// Grouping root nodes of the tree are never sent to the editor.
    	if(!((EnovigatorNode)obj).getType().equals("WI_AFF_OBJ_ROOT") && !((EnovigatorNode)obj).getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT") && !((EnovigatorNode)obj).getType().equals("WI_ATTACH_ROOT") && !((EnovigatorNode)obj).getType().equals("WI_LINK_ROOT") && !((EnovigatorNode)obj).getType().equals("WI_ASSO_PROD_ROOT"))
    	{
    		try {
			  WIModel wiModel = ((WICATlet)getMasterCATlet()).getWIModel();
			  XNode objectNode = null;
			  if(((EnovigatorNode)obj).getNode().Type.equals("ENOVIA_AFLAttachement") || Utilities.isaKindofAff (obj) 
				|| Utilities.isaKindofLnk (obj) || ((EnovigatorNode)obj).getType().equals("ENOVIA_AFLAssociatedProduct")) { 
		      /* Attachments, affected objects, links and associated products
						are looked up by their reference */
			    objectNode = wiModel.getXNode(((EnovigatorNode)obj).getNode().Ref);
			  } else {
			    // Any other node, such as an action, is looked up by its UUID.
			    objectNode = wiModel.getXNode(((EnovigatorNode)obj).getNode().UUID);
			  }
			if (objectNode!=null)
			{
				System.out.println("ObjectNode is not null");
				// Only the first node in the path decides the context; for example, a path
				// starting with ENOVIA_VPMProductRootClass gets xNodeObj, and any other path gets
				// null.
				if(objectNode.Nodes[0].Type.equals("ENOVIA_VPMProductRootClass"))
				{
					docs[i]=new EnovDataSource(objectNode,xNodeObj,objectNode.Nodes[0].Type);
				}
				else
				{
					docs[i] = new EnovDataSource(objectNode,null,objectNode.Nodes[0].Type);
				}
			}
			else
				System.out.println("ObjectNode is null");
			
            
           
            } catch(Exception ex) {
                // One failing node discards every data source built so far.
                System.out.println("Exception: " + ex.toString() + " -instantiating EnovDataSource");
                return null;
            }
    	}
    }
	return docs;
  }

}
