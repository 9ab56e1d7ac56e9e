package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

/**
 * <b>CreateEffectivityHeader</b> class : This extends TreeSelectionDependentHeader
 * Action Header for adding an effectivity
 */

public class CreateEffectivityHeader extends TreeSelectionDependentHeader
{
    private Trace ECOTrace = Trace.getInstance("ECOTrace");
    private  ECOTreeNode enode;

    /**
     * Method that is called when a tree node has been selected
     * @param evt ECOTreeSelectionEvent
     */
    public void ecoTreeNodeSelected(ECOTreeSelectionEvent evt)
    {
        ECOTrace.println("++++++++++ CreateEffectivityHeader is called!!!  ++++++++++",5);
        ECOTreeNode selectedNode = evt.getSelectedNode();
        this.enode=selectedNode;
        String theType = selectedNode.getType();
        ECOTrace.println("The node type is "+theType,5);
        // Climbs to the nearest ENOVIA_ECO ancestor, stopping at the root, so the release flag is
        // read from the owning ECO or from the root if none exists.
        while (!(selectedNode.getType().equals("ENOVIA_ECO")) && selectedNode.getParent() != null)
        {
            selectedNode = (ECOTreeNode) selectedNode.getParent();
        }
        ECOTreeNode[] selectedNodes = null;
        Object oSource = evt.getSource();
        // Selection count is only known when the event comes from an ECOTreeSubModel; otherwise
        // selectedNodes stays null and the action is disabled.
        if (oSource instanceof ECOTreeSubModel)
        {
            ECOTreeSubModel subModel = (ECOTreeSubModel) oSource;
            selectedNodes = subModel.getSelectedNodes();
        }
        // Enabled only for a single selected ECO or effectivity root node whose ECO is not
        // released.
        boolean enableCrtRelatedECO = ((evt.getSelectedNode().getType().equals("ENOVIA_ECO")) || 
        		(evt.getSelectedNode().getType().equals("ECO_EFF_ROOT"))) && 
        		!selectedNode.getStringValue("C508_isReleased").equalsIgnoreCase("TRUE") && 
        				selectedNodes != null && selectedNodes.length == 1;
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
            String cmdString = EnoviaLanguage.ChangeManagementRB.getString("CtxEff");
            cmdrep.setText(cmdString); 
        }
        
        return cmdrep;
    }
}
