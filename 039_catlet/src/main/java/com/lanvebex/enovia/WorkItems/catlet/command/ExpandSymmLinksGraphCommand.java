package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIGraphNode;

public class ExpandSymmLinksGraphCommand extends WICommand
{
  private Trace WITrace = Trace.getInstance("ActionTrace");

  /**
   * Same as ExpandLinksGraphCommand, but passes true to expand along symmetric links.
   */
  public void doCommand()
  {
    WITrace.println("++++++++++  ExpandSymmLinksGraphCommand:  doCommand  ++++++++++",5);
    
    WICATlet masterCatlet = (WICATlet) getMasterCATlet();

// get the selected graph node
    WIGraphNode graphNode = (WIGraphNode)masterCatlet.getGraphModel().getCurrentNode();

// call the expand function of the graph CATlet class to expand the graph node
    masterCatlet.getGraphCATlet().expandGraphNode(graphNode,true);    
  }
  
  public boolean isDeletable()
  {
    return false;
  } 
  
}
