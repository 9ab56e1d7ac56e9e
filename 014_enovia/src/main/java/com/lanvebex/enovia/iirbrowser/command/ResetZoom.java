package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;

public class ResetZoom extends ResetZoomBase
{  
    /**
     * Trace instance for command tracing
     */
	protected Trace createTraceInstance()
	{
		// Uses the same trace name as the other IIRBrowser commands.
		return(Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE"));
	} // end createTraceInstance
	
    /**
     * Get the tree of the CATlet's tree view
     * @return the tree instance
     */
	protected Object getTree()
	{
		try
		{
			// Any failure in the lookup chain yields null, which resetZoom reports as a
			// non-VPMTree.
			return (((IIRBrowserCATlet)getMasterCATlet()).getTreeView().getTree());
		}
		catch (Exception except)
		{
			except.printStackTrace();
			return(null);
		}
	} // end getTree()
	
} // end class ResetZoom
