/*
 * Drives the enabled state of an expand header from selection events of its master catlet.
 * Subclasses provide the trace and the listener hooks. setMasterCATlet unregisters from the old
 * master, stores the new one and registers again, and cleanup unregisters. On NEW_SELECTION the
 * command is enabled only for a non-null node that has children and is not yet expanded. Unlike
 * the expand-all header, node type is not checked.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;

/**
 * This is the abstract base CmdHeader for ExpandNode  command.
 *
 */
public abstract class ExpandNodeHeaderBase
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

  public ExpandNodeHeaderBase()
  {
    super();
    // The header is disabled from construction. createTraceInstance is called from here, so
    // subclass overrides must not depend on their own fields.
    setEnabled( false );
    cmdTrace = createTraceInstance();
  }

  // ===========================================================================
  // ICATlet impl
  // ===========================================================================

  public void setMasterCATlet( ICATlet tlet )
  {
    // Remove the registration on the old master first, otherwise it would keep sending selection
    // events to this header.
    if( getMasterCATlet() != null )
      uninstallListener();

    super.setMasterCATlet( tlet );

    installListener();
  }

  public void cleanup()
  {
    // Unregister only when a master is set, and do it before the superclass cleanup runs.
    if( getMasterCATlet() != null )
      uninstallListener();
    super.cleanup();
  }

  // ===========================================================================
  // EnovCATletEventListener impl
  // ===========================================================================

  public void handleEnovCATletEvent( EnovCATletEvent event )
  {
    // Events of other types are ignored and leave the current enabled state as it is.
    if( EnovCATletEvent.NEW_SELECTION == event.getType() )
      {
        cmdTrace.println(
            "ExpandNodeHeaderBase::handleEnovCATletEvent -- "+
            "NEW_SELECTION",
            3 );

        EnovigatorNode node = (EnovigatorNode) event.getNewValue();
        if( node == null )
          {
            setEnabled( false );
            return;
          }

        // A leaf, or a node reporting a negative count, has nothing to expand.
        if( node.getChildCount() <= 0 )
          {
            setEnabled( false );
            return;
          }
        // Example: a collapsed node with 4 children enables the command. If that same node is
        // reported again in a later NEW_SELECTION after it has been expanded, the command is
        // disabled.
        boolean isExpanded = node.isExpanded();
        setEnabled( !isExpanded );
      }

  }
}
