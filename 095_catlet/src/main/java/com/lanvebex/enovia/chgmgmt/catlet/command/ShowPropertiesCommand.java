/*
 * doCommand reads the current node from the ECO tree sub-model and announces it in a
 * ChangeMgmtCommandEvent with action "showProperties". It then collapses the properties view and
 * fires a completion event. Tracing goes to the "ActionTrace" channel.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;

/**
*  Shows the properties of the current tree node.
*/
public class ShowPropertiesCommand extends ChangeMgmtCommand {

    private ECOCATlet catlet = null;
    private ECOTreeNode tNode = null;
    private ECOTreeSubModel sModel = null;

    private com.lanvebex.catweb.base.util.Trace ECOTrace = com.lanvebex.catweb.base.util.Trace.getInstance("ActionTrace");

    public ShowPropertiesCommand() {
    }

    public void doCommand(){

        ECOTrace.println("++++++++ ShowPropertiesCommand: doCommand ++++++++", 5);

        catlet = (ECOCATlet)getMasterCATlet();

        ECOTreeSubModel eTSModel = (ECOTreeSubModel)catlet.getSubModel(ECOTreeSubModel.class.getName());
        // now we use currentNode from ECOTreeView
        ECOTreeNode selectedNode = eTSModel.getCurrentNode();

        // Listeners get the selected node and the "showProperties" action before the view is
        // collapsed and before completion is reported.
        fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, selectedNode, "showProperties"));

        catlet.collapsePropertiesView();
        this.fireCommandEvent(new com.lanvebex.catweb.base.catlet.command.CommandEvent(this, this, 1));
    }

    public boolean isDeletable(){
        return(false);
    }
}
