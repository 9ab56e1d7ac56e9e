/*
 * Displays the symmetric links graph for the selected work-item action. The steps match
 * ShowWILinksGraphCommand: prepare the master catlet's graph, read the current node from the tree
 * sub-model, and step up from a "WI_LINK_ROOT" node to its parent. The node is then dumped to the
 * action trace. Finally displayGraph is called on the graph catlet with true as the second
 * argument.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class ShowWISymmLinksGraphCommand extends WICommand {

    private Trace WITrace = Trace.getInstance("ActionTrace");
    private WICATlet c;
    
    public ShowWISymmLinksGraphCommand()
    {
        
    }

    
    public void doCommand()
    {    
        WITrace.println("++++++++++  ShowWISymmLinksGraphCommand:  doCommand  ++++++++++", 5);
        c = (WICATlet) getMasterCATlet();    
        // The graph is initialised first, before the graph catlet is fetched and asked to display.
        c.initGraph();
        WITreeSubModel sModel = (WITreeSubModel)c.getSubModel(WITreeSubModel.class.getName());         
        WITreeNode currentNode = sModel.getCurrentNode();
        // A link root stands for its parent action node
        if(((EnovigatorNode)currentNode).getType().equals("WI_LINK_ROOT"))
            currentNode = (WITreeNode)((DefaultMutableTreeNode)currentNode).getParent(); 
        WITrace.println("&&&&&  ShowWISymmLinksGraphCommand:  dumping node  &&&&&&",5);
        currentNode.dump();  
        WITrace.println("&&&&&  ShowWISymmLinksGraphCommand:  dumping node over &&&&&&",5);
        WITrace.println("[ShowWISymmLinksGraphCommand:   calling display on Graph Catlet]", 5);
         c.getGraphCATlet().displayGraph(currentNode, true);
        WITrace.println("[ShowWISymmLinksGraphCommand:   display on GraphCATlet called]", 5);
        
    } 
    
    public boolean isDeletable(){
        return false;
    } 

}
