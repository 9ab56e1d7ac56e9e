package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.GraphNode;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEvent;

/**
 * Description: Class that controls the header of the command to collapse 
 *              an expanded Related ECO Graph tree
 */
public class CollapseRelECOGraphHeader
  extends GraphSelectionDependentHeader 
{
	  // Handle to trace file
	  private Trace ECOTrace = Trace.getInstance("ECOTrace");
	
  /** Constructor
    */
  public CollapseRelECOGraphHeader ()
      {
      }

  /** 
   * Description: Called when a graph node is selected.
   *              Enables the cmd depending on the expanded
   *              state of the selected node.
   */
  public void graphNodeSelected(GraphNodeSelectedEvent graphNodeSelectionEvt)
  {
	ECOTrace.println("++++++++++ CollapseLinksGraphHeader is called!!!  ++++++++++",5);
	  
	GraphNode oSelectedNode = graphNodeSelectionEvt.getSelectedNode(); 

	ECOTrace.println("Selected node obtained",5);

    // Collapse is offered only for a node that is currently expanded.
    boolean enable = oSelectedNode.isExpanded();

	// Both valid and enabled follow the same flag.
	setValid(enable);
	setEnabled(enable);
  }  
}
