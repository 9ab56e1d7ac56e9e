/*
 * Displays the links graph for the selected work-item action. doCommand first prepares the master
 * catlet's graph, then takes the current node from the tree sub-model. A "WI_LINK_ROOT" node is
 * replaced by its parent. The node is dumped to the action trace and passed to the graph catlet's
 * displayGraph with false as the second argument. ShowWISymmLinksGraphCommand follows the same
 * path but passes true.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class ShowWILinksGraphCommand extends WICommand {

    private Trace WITrace = Trace.getInstance("ActionTrace");
    private WICATlet catlet;
    
    public ShowWILinksGraphCommand()
    {
        
    }
    
    public void doCommand()
    {    
        WITrace.println("++++++++++  ShowWILinksGraphCommand:  doCommand  ++++++++++", 5);
        catlet = (WICATlet) getMasterCATlet();    
        // initGraph runs before getGraphCATlet is used further down, so the graph catlet is
        // prepared before displayGraph is called.
        catlet.initGraph();
        WITreeSubModel sModel = (WITreeSubModel)catlet.getSubModel(WITreeSubModel.class.getName());         
        WITreeNode currentNode = sModel.getCurrentNode();
        // A link root stands for its parent action node
        if(((EnovigatorNode)currentNode).getType().equals("WI_LINK_ROOT"))
            currentNode = (WITreeNode)((DefaultMutableTreeNode)currentNode).getParent(); 
        WITrace.println("&&&&&  ShowWILinksGraphCommand:  dumping node  &&&&&&",5);
        currentNode.dump();  
        WITrace.println("&&&&&  ShowWILinksGraphCommand:  dumping node over &&&&&&",5);
        WITrace.println("[ShowWILinksGraphCommand:   calling display on Graph Catlet]", 5);
         catlet.getGraphCATlet().displayGraph(currentNode, false);
        WITrace.println("[ShowWILinksGraphCommand:   display on GraphCATlet called]", 5);
        
    } 
    
    public boolean isDeletable(){
        return false;
    } 

}
