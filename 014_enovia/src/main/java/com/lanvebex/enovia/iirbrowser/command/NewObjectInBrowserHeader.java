/*
 * Command header with the shared command trace that is disabled from construction. No code in this
 * class enables it again.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;

public class NewObjectInBrowserHeader
  extends CmdHeader
{

// ===========================================================================
// Class attributes
// ===========================================================================
    
    protected Trace cmdTrace = null;
    
// ===========================================================================
// Constructor
// ===========================================================================
    
    public NewObjectInBrowserHeader()
    {
        super();
        // The trace is fetched before the enabled state is set, unlike the expand headers, where
        // setEnabled comes first.
        cmdTrace = Trace.getInstance( "IIRBrowserCATlet.COMMAND_TRACE" );
        // Set this command default status to "not enabled"
        setEnabled( false );
    }
  
  
}
