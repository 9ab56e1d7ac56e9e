package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;

public class ResetZoomHeader extends ResetZoomHeaderBase
{  
    /**
     * Trace instance for command tracing
     */
	protected Trace createTraceInstance()
	{
		return(Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE"));
	} // end createTraceInstance()
	
    /**
     * install self as EnovViewEvent listener to listen for view changes
     * @ catweb.illegal.catch.block
     */
	protected void installListener()
	{
		try
		{
			((IIRBrowserCATlet)getMasterCATlet()).getTreeView().getTreeSubModel().addEnovViewEventListener(this);
		}
		catch (Exception except)
		{
			// Failures are traced and swallowed, so setMasterCATlet and cleanup always finish.
			super.cmdTrace.println("ResetZoomHeader::installListener", 0);
			super.cmdTrace.println("- failed to add self as EnovViewEvent listener", 0);
			except.printStackTrace();
		}
	} // end installListener()
	
    /**
     * remove self as EnovViewEvent listener to listen for view changes
     * @ catweb.illegal.catch.block
     */
	protected void uninstallListener()
	{
		try
		{
			((IIRBrowserCATlet)getMasterCATlet()).getTreeView().getTreeSubModel().removeEnovViewEventListener(this);
		}
		catch (Exception except)
		{
			super.cmdTrace.println("ResetZoomHeader::uninstallListener", 0);
			super.cmdTrace.println("- failed to remove self as EnovViewEvent listener", 0);
			except.printStackTrace();
		}
	} // end uninstallListener()
	
} // end class ResetZoomHeader
