package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIGraphNode;

public class ExpandLinksGraphCommand extends WICommand
{
  private Trace WITrace = Trace.getInstance("ActionTrace");
  
  /**
   * Expands the current graph node, following non-symmetric links (false).
   */
  public void doCommand()
  {
    WITrace.println("++++++++++  ExpandLinksGraphCommand:  doCommand  ++++++++++",5);
    
    WICATlet masterCatlet = (WICATlet) getMasterCATlet();

    // get the selected graph node
    WIGraphNode graphNode = (WIGraphNode)masterCatlet.getGraphModel().getCurrentNode();

	  // call the expand function of the graph CATlet class to expand the graph node
    masterCatlet.getGraphCATlet().expandGraphNode(graphNode,false);    
  }
  
  public boolean isDeletable()
  {
    return false;
  }
}
