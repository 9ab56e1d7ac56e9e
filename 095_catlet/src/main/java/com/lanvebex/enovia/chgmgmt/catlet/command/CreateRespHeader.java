package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

/**
 * <b>CreateRespHeader</b> class : This extends TreeSelectionDependentHeader
 * Action Header for adding an Responsibility
 */

public class CreateRespHeader extends TreeSelectionDependentHeader
{
    private Trace ECOTrace = Trace.getInstance("ECOTrace");
    private ECOTreeNode enode;

    public CreateRespHeader()
    {
    }

    /**
     * Method that is called when a tree node has been selected
     * @param evt ECOTreeSelectionEvent
     */
    public void ecoTreeNodeSelected(ECOTreeSelectionEvent evt)
    {
        ECOTrace.println("++++++++++ CreateRespHeader is called!!!  ++++++++++",5);
        ECOTreeNode selectedNode = evt.getSelectedNode();
        if (selectedNode == null)
        {
            setValid(false);
            setEnabled(false);
            return;
        }
        this.enode=selectedNode;
        String theType = selectedNode.getType();
        ECOTrace.println("The node type is "+theType,5);
        // Finds the owning ECO; selectedNode is null if none exists above the selection.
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
        // Needs a single selection, an ECO or responsibility root node, and an unreleased ECO;
        // selectedNode must be non-null here.
        boolean enableCrtResp = (evt.getSelectedNode().getType().equals("ENOVIA_ECO") || evt.getSelectedNode().getType().equals("ECO_RESP_ROOT"))&& !selectedNode.getStringValue("C508_isReleased").equalsIgnoreCase("TRUE") && selectedNodes != null && selectedNodes.length == 1;

        setValid(enableCrtResp);
        setEnabled(enableCrtResp);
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
            String cmdString = EnoviaLanguage.ChangeManagementRB.getString("CtxResp");
            cmdrep.setText(cmdString); 
        }
    	
    	return cmdrep;
    }
}
