package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserTreeView;

/**
 * Expand command working on the tree owned by the master IIRBrowserCATlet's tree view.
 */
public class ExpandNode
  extends ExpandNodeBase
{
  // ===========================================================================
  // Abstract methods implementation
  // ===========================================================================

  /**
   * Create a trace instance associated with this class
   *
   * @return Trace
   */
  protected Trace createTraceInstance()
  {
    return( Trace.getInstance( "IIRBrowserCATlet.COMMAND_TRACE" ) );
  }

  /**
   * Return the JTree instance on which the command performs.
   *
   * @return Object
   */
  protected Object getTree()
  {
    IIRBrowserCATlet masterCATlet = null;
    Object           tree         = null;
    try
      {
        // Any failure in this chain, such as a wrong master type or a missing view, is printed and
        // null is returned, which the base class treats as "no tree".
        masterCATlet = (IIRBrowserCATlet) getMasterCATlet();
        IIRBrowserTreeView treeView = masterCATlet.getTreeView();
        tree = treeView.getTree();
      }
    catch( Exception e )
      {
        e.printStackTrace();
      }
	    return( tree );
  }

}
