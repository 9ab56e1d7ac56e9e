package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

/**
 * <b>CreateRelatedECOHeader</b> class : This extends TreeSelectionDependentHeader
 * Action Header for adding a related ECO
 */

public class CreateRelatedECOHeader extends TreeSelectionDependentHeader
{
    private Trace ECOTrace = Trace.getInstance("ECOTrace");
    private  ECOTreeNode enode;

    public CreateRelatedECOHeader()
    {
    }

    /**
     * Method that is called when a tree node has been selected
     * @param evt ECOTreeSelectionEvent
     */
    public void ecoTreeNodeSelected(ECOTreeSelectionEvent evt)
    {
        ECOTrace.println("++++++++++ CreateRelatedECOHeader is called!!!  ++++++++++",5);
        ECOTreeNode selectedNode = evt.getSelectedNode();
        this.enode=selectedNode;
        String theType = selectedNode.getType();
        ECOTrace.println("The node type is "+theType,5);
        // Walks up to the owning ECO; if the root is passed without finding one, selectedNode
        // becomes null.
        while (!(selectedNode.getType().equals("ENOVIA_ECO")))
        {
            selectedNode = (ECOTreeNode)selectedNode.getParent();

            if (selectedNode == null)
            {
                break;
            }
        }

        ECOTreeNode[] selectedNodes = null;
        Object oSource = evt.getSource();
        if (oSource instanceof ECOTreeSubModel)
        {
            ECOTreeSubModel subModel = (ECOTreeSubModel) oSource;
            selectedNodes = subModel.getSelectedNodes();
        }
        // Enabled only for one selected ECO or related-EC root node whose ECO is unreleased.
        // selectedNode is dereferenced here, so a node with no ECO ancestor raises a
        // NullPointerException.
        boolean enableCrtRelatedECO = ((evt.getSelectedNode().getType().equals("ENOVIA_ECO"))||(evt.getSelectedNode().getType().equals("ECO_RELATEDEC_ROOT"))) && !selectedNode.getStringValue("C508_isReleased").equalsIgnoreCase("TRUE") && selectedNodes != null && selectedNodes.length == 1;
        setValid(enableCrtRelatedECO);
        setEnabled(enableCrtRelatedECO);
    }

    @Override
    /**
     * This will create a CmdRep object for this Action Header.
     *
     * @param panel
     *            the container passed to the parent implementation.
     *
     * @return CmdRep object for this Action Header.
     */
    public CmdRep createCtxMenuRep(Container panel)
    {
    	CmdRep cmdrep = super.createCtxMenuRep(panel);
    	
    	// customize the text
    	if (this.enode.getType().equals("ENOVIA_ECO") && cmdrep != null) { 
            String cmdString = EnoviaLanguage.ChangeManagementRB.getString("CtxRelECO");
            cmdrep.setText(cmdString); 
        }
    	
    	return cmdrep;
    }
}
