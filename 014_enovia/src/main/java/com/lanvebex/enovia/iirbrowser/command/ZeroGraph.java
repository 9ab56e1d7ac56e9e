/*
 * Supplies the trace channel and the tree for the shared zero-graph command, taking the tree from
 * the master IIRBrowserCATlet's tree view.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;

public class ZeroGraph extends ZeroGraphBase
{
    protected Trace createTraceInstance( )
    {
		return Trace.getInstance( "IIRBrowserCATlet.COMMAND_TRACE" );
    }


    /**
     * Any exception, such as a missing tree view, is printed and turns into a null result, which
     * zeroGraph rejects with a trace message.
     */
    protected Object getTree( )
    {
		Object res = null;
		try
		{
	    res = ( (IIRBrowserCATlet) getMasterCATlet( ) ).getTreeView( ).getTree( );
		}
		catch( Exception e )
		{
	    e.printStackTrace( );
		}
		return res;
    }

} // end of ZeroGraph
