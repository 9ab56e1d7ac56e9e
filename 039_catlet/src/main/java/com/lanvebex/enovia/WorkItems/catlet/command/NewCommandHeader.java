package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

/**
 * NewCommandHeader is the command header class for the NewCommand.
 */

public class NewCommandHeader extends TreeSelectionDependentHeader {
	private WITreeNode wnode;
    private Trace WITrace = Trace.getInstance("ActionTrace");
    
    /**
     * This provides a text to the context menu being displayed.
     * 
     * @param container  The container into which to add components.
     * 
     * @return the renderer of the menu item
     */
    
	public CmdRep createCtxMenuRep(Container container)
    {
		CmdRep cmdRep = super.createCtxMenuRep(container);
		// wnode is set only by wiTreeNodeSelected. Before any selection this throws a
		// NullPointerException.
		if(((EnovigatorNode)wnode).getType().equals("ENOVIA_AFLAction"))
		
    	{
    		// The parent may return no renderer, and then the label is left unset and null is
    		// returned.
    		if (cmdRep!=null)
    		{
    		cmdRep.setText(EnoviaLanguage.WorkItemsRB.getString("CtxAction"));
    	}
    	}
	      return(cmdRep);
    }		
	    
	 public void wiTreeNodeSelected(WITreeSelectionEvent event)
	    {
		 
		  WITrace.println( "++++++++++ CreateWIHeader is called!!!  ++++++++++",5);			
		  wnode=event.getSelectedNode();

		 // Any selection makes the command valid and enabled, whatever the node type.
		 setValid(true);
		 setEnabled(true);
		 	    		
	    }

}/*end of class 'NewCommandHeader'*/
