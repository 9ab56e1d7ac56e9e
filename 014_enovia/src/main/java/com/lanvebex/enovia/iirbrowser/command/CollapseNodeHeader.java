package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;

/**
 * This class implements enabling and disabling CollapseNode.
 */
public class CollapseNodeHeader extends CollapseNodeHeaderBase {

	/**
	* Constructor
	*/
  public CollapseNodeHeader() {
  }

	/**
    * creates a Trace instance for this command to print debug information as the command runs.
	* @return Trace
	* @see Trace
    */
  protected Trace createTraceInstance() {
    // This trace name is a literal string, not a constant read from IIRBrowserCATlet.
    return Trace.getInstance( "IIRBrowserCATlet.COMMAND_TRACE" );
  }

	/**
    * installs this as an EnovCATletEventListener for NEW_SELECTION events
	* @see com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent
	* @see com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener
    */
  protected void installListener() {
    // Failures such as a master that is not an IIRBrowserCATlet are traced and printed, not
    // rethrown, so the header stays disabled.
    try {
      
      ( (IIRBrowserCATlet) getMasterCATlet ()).addEnovCATletEventListener( this );
    } catch ( Exception e ) {
      super.cmdTrace.println( "CollapseNodeHeader::installListener",
	      0 );
      super.cmdTrace.println( "- failed to add self as EnovCATletEvent listener",
	      0 );
      e.printStackTrace();
    }

  }

	/**
    * uninstalls this as an EnovCATletEventListener for NEW_SELECTION events
    */
  protected void uninstallListener() {
    try {
      ( (IIRBrowserCATlet) getMasterCATlet ()).removeEnovCATletEventListener( this );
    } catch ( Exception e ) {
      super.cmdTrace.println( "CollapseNodeHeader::uninstallListener",
	      0 );
      super.cmdTrace.println( "- failed to remove self as EnovCATletEvent listener",
	      0 );
      e.printStackTrace();
    }
  }


}
