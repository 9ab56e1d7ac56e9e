/*
 * Menu header for the tree-view toggle, enabled as soon as it is built.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;

public class ToggleTreeViewHeader extends CmdHeader
{
	
	protected Trace cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");

   
	public ToggleTreeViewHeader( )
    {
		super( );
		setEnabled( true );		

    }
}
