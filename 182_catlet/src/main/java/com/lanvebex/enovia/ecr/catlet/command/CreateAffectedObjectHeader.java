package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

import javax.swing.tree.DefaultMutableTreeNode;

public class CreateAffectedObjectHeader extends TreeSelectionDependentHeader{
	private Trace  ECRTrace = Trace.getInstance("ActionTrace");
  private ECRTreeNode enode;
	  public void wiTreeNodeSelected(ECRTreeSelectionEvent event) {
    ECRTrace.println("++++++++++ CreateAffectedObjectHeader is called!!!  ++++++++++",5);
		boolean enabledOrNot = true;
		ECRTreeNode selection = event.getSelectedNode();
    enode = selection;
		String nodeType = ((EnovigatorNode)selection).getType();
    ECRTrace.println("The node type is " + nodeType,5);
		// Walks up to the nearest ECR ancestor, or stops at the root, so the release check reads
		// the owning ECR's attribute.
		while ( !(((EnovigatorNode)selection).getType().equals("ENOVIA_ECR")) && ((DefaultMutableTreeNode) selection).getParent() != null ) {
			 selection = (ECRTreeNode)((DefaultMutableTreeNode) selection).getParent();
		}

		// get the selected objects, if they have been selected

		ECRTreeSubModel model = null;
		ECRTreeNode [] selectedNodes = null;

		// Selected nodes are only known when the event comes from the tree submodel; otherwise the
		// command stays invalid.
		if(event.getSource() instanceof ECRTreeSubModel)
		{
			model = (ECRTreeSubModel) event.getSource();
			selectedNodes = model.getSelectedNodes();
		}

	// If the selection is of type ECR or it is root node, enable the command item

		enabledOrNot = ((EnovigatorNode)event.getSelectedNode()).getType().equals("ENOVIA_ECR") || ((EnovigatorNode)event.getSelectedNode()).getType().equals("ECR_AFF_OBJ_ROOT");

		// A released ECR cannot take new affected objects; the attribute must be present, because
		// a null value would throw here.
		if ( enabledOrNot && ((EnovigatorNode)selection).getStringValue("C508_isReleased").equals("TRUE") ){
			enabledOrNot = false;
		}

		// in order to be valid the enabledOrNot must be true
		// and there must be one object selected

		boolean vo = enabledOrNot && ((selectedNodes != null) && (selectedNodes.length == 1));
		setValid(vo);
		setEnabled(vo);
	}
  
  public CmdRep createCtxMenuRep(Container container) {
   // Let superClass get the initial Representation for the CtxMenu.

    CmdRep ctx = super.createCtxMenuRep(container);

 // Rename the context menu entry for ECR nodes.

    if (((EnovigatorNode)enode).getType().equals("ENOVIA_ECR")) {
      if (ctx != null) {
        ctx.setText(EnoviaLanguage.ECRRB.getString("CtxAffObj"));
      }
    }
    return ctx;
  }
}
