/*
 * When started, shows a graph for the ECO selected in the ECO tree sub-model, using the parent
 * node if a related-ECO root is selected. It clones that node, sets "V506ec_corequ" as its
 * C_MyLinkType attribute and passes the clone to the graph CATlet. It then fires a command event.
 * The other lifecycle methods only trace or do nothing.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
*  Displays the graph of ECOs linked to the current ECO through "V506ec_corequ".
*/
public class ShowCRRelatedECOGraphCommand extends Command {

    private ECOCATlet catlet;

    private com.lanvebex.catweb.base.util.Trace ECOTrace=com.lanvebex.catweb.base.util.Trace.getInstance("ECOTrace");

    public ShowCRRelatedECOGraphCommand() {
    }

    public void initialize(){
        ECOTrace.println("********** ShowCRRelatedECOGraphCommand.initialize() **********",5);
    }

    public void start(){
        ECOTrace.println("********** ShowCRRelatedECOGraphCommand.start() **********",5);

        catlet = (ECOCATlet)getMasterCATlet();
        // The graph CATlet is initialised before the current node is read or displayed.
        catlet.initGraph();

        ECOTreeSubModel eTSModel = (ECOTreeSubModel)catlet.getSubModel(ECOTreeSubModel.class.getName());
      
        // now we use currentNode from ECOTreeView
        ECOTreeNode selectedNode = eTSModel.getCurrentNode();
        // For a node of type ECO_RELATEDEC_ROOT the graph is built from its tree parent; a node of
        // any other type is cloned as selected.
        if ( ( (EnovigatorNode)selectedNode).getType().equals("ECO_RELATEDEC_ROOT"))
        {
            selectedNode = (ECOTreeNode)( (DefaultMutableTreeNode)selectedNode).getParent();
        }

        // we need to clone the current node now.
        ECOTreeNode cloned = selectedNode.cloneNode();

        // add the sepecal attribute
        String rel = "V506ec_corequ";
        // The attribute is set on the node returned by cloneNode, not on the tree's selected node.
        // This value is the only difference from the HR and prerequisite graph commands.
        cloned.addNewAttribute("C_MyLinkType", rel);

        ECOTrace.println("&&&&&  ShowCRRelatedECOGraphCommand:  dumping node  &&&&&&",5);
        cloned.dump();
        ECOTrace.println("&&&&&  ShowCRRelatedECOGraphCommand:  dumping node over &&&&&&",5);

        catlet.getGraphCATlet().displayGraph(cloned);

        // Reports completion to listeners with event code 1 after the graph has been handed over.
        this.fireCommandEvent(new com.lanvebex.catweb.base.catlet.command.CommandEvent(this, this, 1));
    }

    public void stop(){
        ECOTrace.println("********** ShowCRRelatedECOGraphCommand.stop() **********",5);
    }
    public void suspend(){
    }
    public void resume(){
    }
    public void cleanup(){
    }
    public boolean isDeletable(){
        ECOTrace.println("********** ShowCRRelatedECOGraphCommand.isDeletable() **********",5);
        return false;
    }
}
