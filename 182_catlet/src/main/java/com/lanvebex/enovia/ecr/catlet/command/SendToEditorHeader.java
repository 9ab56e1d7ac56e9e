/*
 * Adapts the generic send-to-editor header to the ECR tree. Once the master catlet is set, it
 * listens for selection and double-click events through the catlet's tree sub-model and tree view,
 * and cleanup removes both listeners. A selection enables the header only for ECRs, attachments,
 * actions and affected objects. getSelectedDocuments converts the selected tree nodes into
 * EnovDataSource objects by looking up each node's XNode in the ECR model.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEventListener;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.enovia.ecr.catlet.view.ECRTreeView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

public class  SendToEditorHeader extends SendToEditorCommandHeader
                                      implements ECRTreeSelectionEventListener
{
   private Trace ECRTrace = Trace.getInstance("ActionTrace"); 
    /**
     * No-Arg constructor
     */
    public SendToEditorHeader()
    {
       ECRTrace.println("++++++++++ SendToEditorHeader.constructor ++++++++++");
    }


    /**
     * Listeners are registered only after super.setMasterCATlet, because the sub-model and
     * sub-view getters look them up through the master catlet.
     */
    public void setMasterCATlet (ICATlet c)
    {
        super.setMasterCATlet (c);
        getECRTreeSubModel().addECRTreeSelectionEventListener (this);
        getECRTreeView().addDblClickListener (this);
        ECRTrace.println("++++++++++ SendToEditorHeader.constructor ++++++++++");
    }

    /**
     * super.cleanup runs before the removals; the getters still need the master catlet at that
     * point to find the tree view and sub-model.
     */
    public void cleanup ()
    {
        super.cleanup ();
        getECRTreeView().removeDblClickListener (this);
        getECRTreeSubModel().removeECRTreeSelectionEventListener (this);
    }


    final protected ECRTreeSubModel getECRTreeSubModel()
    {
        return (ECRTreeSubModel) ((ECRCATlet) getMasterCATlet ()).getSubModel (ECRTreeSubModel.class.getName ());
    }

    final protected ECRTreeView getECRTreeView ()
    {
        return (ECRTreeView) ((ECRCATlet) getMasterCATlet ()).getSubView (ECRTreeView.class.getName ());
    }

    public void wiTreeNodeSelected (ECRTreeSelectionEvent e)
    {
        EnovigatorNode node = (EnovigatorNode) e.getSelectedNode();
             // Exactly four node types enable the header; any other type disables and invalidates
             // it.
             boolean valid =  node.getType().equals ("ENOVIA_ECR") ||
                             node.getType().equals ("ENOVIA_AFLAttachement") ||
                             node.getType().equals("ENOVIA_AFLAction") ||
                             node.getType().equals ("ENOVIA_CMAFFECTED_OBJECT");
        setEnabled (valid);
        setValid (valid);
        
       
        
    }

    /**
     * Returns null instead of a toolbar representation; the call only writes a trace line.
     */
    public CmdRep createToolbarRep (Container parent)
    {
        ECRTrace.println("++++++++++ SendToEditorHeader.createToolbarRep ++++++++++");
       return null;
       
    }

        
    /**
     * Returns null instead of a menu representation; the call only writes a trace line.
     */
    public  CmdRep createMenuRep (Container parent)
    {
	
        ECRTrace.println("++++++++++ SendToEditorHeader.createMenuRep() ++++++++++");
		return null;
    }

    /**
     * Returns null when nothing is selected, when a multi-selection is invalid, or when any lookup
     * throws. Otherwise the array has one slot per selected node, and a slot stays null if its
     * XNode is not found. For example, three nodes whose second lookup fails give a source, then
     * null, then a source.
     */
    public  EnovDataSource[] getSelectedDocuments ()
    {
        ECRTrace.println("++++++++++ SendToEditorHeader.getselecteddocuments() ++++++++++");
        ECRCATlet ecrCatlet = (ECRCATlet) getMasterCATlet();
        ECRTreeSubModel ecrSubModel = (ECRTreeSubModel) ecrCatlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
        ECRTreeNode[] treeNodes = ecrSubModel.getSelectedNodes();
        XNode XNode = null;            
        if(treeNodes.length == 0) return null;           
        // An invalid multi-selection shows an error, removes the popup, and reduces the selection
        // to the first node before returning null; a single selection never takes this branch.
        if(treeNodes.length > 1 && !ecrSubModel.getSelectionValidity())
        {
            ecrCatlet.displayError(EnoviaLanguage.ECRRB.getString("selErrMsg"));
            ecrCatlet.removePopup();
            ecrSubModel.clearSelection();
            ecrSubModel.selectNode(treeNodes[0]);
            return null;                
        }
        EnovDataSource[] enovDataSource = new EnovDataSource[treeNodes.length];                     
        for( int index=0; index<treeNodes.length; index++)
        {
            ECRTreeNode node = treeNodes[index];                          
            try 
            {
                 // The ECR model is fetched again for each node inside the try, so a failure in
                 // that lookup also ends in the catch and returns null.
                 ECRModel ecrModel = (ECRModel) ((ECRCATlet)getMasterCATlet()).getECRModel();
                 // Attachments and affected objects are looked up by their reference, everything else by UUID
                 if(((EnovigatorNode) node).getNode().Type.equals("ENOVIA_AFLAttachement"))
                 XNode = ecrModel.getXNode(((EnovigatorNode) node).getNode().Ref);
                 else if( Utilities.isaKindofAff(node))
                  XNode = ecrModel.getXNode(((EnovigatorNode) node).getNode().Ref);
                 else
                 XNode = ecrModel.getXNode(((EnovigatorNode) node).getNode().UUID);
                 if(XNode != null)
                {
                 System.out.println("ObjectNode is not null");
                 // The data source's type is taken from the first entry of the XNode's path.
                 enovDataSource[index] = new EnovDataSource(XNode,null,XNode.Nodes[0].Type);
            
                }
                 else 
                 System.out.println("ObjectNode is null");
            }
            catch (Exception e)
            {
                 // One failing node abandons the whole result rather than leaving a gap in the
                 // array.
                 System.out.println("Exception: " + e.toString() + " -instantiating EnovDataSource");
                 return null;
            }
			             
        }
        return enovDataSource;
    }
}
