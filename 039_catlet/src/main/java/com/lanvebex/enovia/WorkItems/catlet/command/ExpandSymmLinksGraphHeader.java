/*
 * Header tied to graph selection that marks itself valid and enabled for every selected graph node
 * of any kind; no path in this code disables it.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEvent;

public class ExpandSymmLinksGraphHeader extends GraphSelectionDependentHeader
{
  private Trace WITrace = Trace.getInstance("ActionTrace");

  public void graphNodeSelected(GraphNodeSelectedEvent event)
  {   
    WITrace.println("++++++++++ ExpandSymmLinksGraphHeader is called!!!  ++++++++++",5);    	    
    event.getSelectedNode();
    WITrace.println("Selected node obtained",5);    
    setValid(true);
    setEnabled(true); 
  }
}
