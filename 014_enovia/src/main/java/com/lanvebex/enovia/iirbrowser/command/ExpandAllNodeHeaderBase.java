/*
 * Keeps the enabled state of an expand-all style header in step with the node selected in the
 * master catlet. Subclasses supply the trace and the two listener hooks. setMasterCATlet moves the
 * listener registration from the old master to the new one, and cleanup removes it. On each
 * NEW_SELECTION event, the command is enabled only for a non-null node that is not of type
 * CONNECTION and has at least one child. It does not check whether that node is already expanded.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;

public abstract class ExpandAllNodeHeaderBase
  extends CmdHeader
  implements EnovCATletEventListener
{

  // ===========================================================================
  // Class attributes
  // ===========================================================================

  protected Trace cmdTrace   = null;

  // ===========================================================================
  // Abstract methods
  // ===========================================================================

  /**
   * Create a trace instance
   *
   */
  protected abstract Trace createTraceInstance();

  /**
   * Install enovCATletEvent listener
   *
   */
  protected abstract void installListener();

  /**
   * Uninstall enovCATletEvent listener
   *
   */
  protected abstract void uninstallListener();

  // ===========================================================================
  // Constructor
  // ===========================================================================

  public ExpandAllNodeHeaderBase()
  {
    super();
    // The header starts disabled, so it stays unusable until a selection event reports an
    // expandable node. createTraceInstance runs from this constructor, before any subclass field
    // initializers.
    setEnabled( false );
    cmdTrace = createTraceInstance();
  }

  // ===========================================================================
  // ICATlet impl
  // ===========================================================================

  public void setMasterCATlet( ICATlet tlet )
  {
    // Unregister from the previous master before replacing it, so a header that is re-parented
    // does not keep reacting to the old catlet's selections.
    if( getMasterCATlet() != null )
      uninstallListener();

    super.setMasterCATlet( tlet );

    // Registration happens after super.setMasterCATlet, because the subclass hooks read the new
    // master through getMasterCATlet.
    installListener();
  }

  public void cleanup()
  {
    // The listener is removed only when a master exists, and this is done before the superclass
    // cleanup.
    if( getMasterCATlet() != null )
      uninstallListener();
    super.cleanup();
  }

  // ===========================================================================
  // EnovCATletEventListener impl
  // ===========================================================================

  public void handleEnovCATletEvent( EnovCATletEvent event )
  {
    // Any event type other than NEW_SELECTION leaves the enabled state unchanged.
    if( EnovCATletEvent.NEW_SELECTION == event.getType() )
      {
        cmdTrace.println(
            "ExpandAllNodeHeaderBase::handleEnovCATletEvent -- "+
            "NEW_SELECTION",
            3 );

        EnovigatorNode node = (EnovigatorNode) event.getNewValue();
        if( node == null )
          {
            setEnabled( false );
            return;
          }
		// a connection is never expandable
	if ("CONNECTION".equals(node.getType()))
	{
		// The string comparison is written with the constant first, so a node whose type is null
		// falls through to the child-count test.
		setEnabled( false );
	}		
	else
	{
		// Example: a non-connection node with 3 children enables the command whether or not it is
		// already expanded, while one with 0 children disables it.
		if( node.getChildCount() > 0)
		setEnabled( true ) ;
		else 
		{
		setEnabled( false );
		return;
		}
	}
      }

  }
}
