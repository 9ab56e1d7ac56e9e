package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.widgets.tree.VPMTree;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * This class implement a CATWeb Command that expands the currently
 * selected tree paths.
 *
 */
public abstract class ExpandNodeBase
  extends Command
{
  protected Trace cmdTrace = null;

  // ===========================================================================
  // Abstract methods
  // ===========================================================================

  /**
   * Create a trace instance associated with this class
   *
   * @return Trace
   */
  protected abstract Trace createTraceInstance();

  /**
   * Return the JTree instance on which the command performs.
   *
   * @return Object
   */
  protected abstract Object getTree();

  // ===========================================================================
  // Constructor
  // ===========================================================================

  public ExpandNodeBase()
  {
    super();
    // Called from the constructor, so subclass overrides must not depend on subclass fields.
    cmdTrace = createTraceInstance();
  }

  // ===========================================================================
  // Command impl
  // ===========================================================================

  /**
   * initialize implementation
   *
   */
  public void initialize()
  {

  }

  /**
   * start implementation
   *
   */
  public void start()
  {
    TreePath[] paths = getSelectionPaths();

    // Null and empty selections are traced differently but are handled the same way.
    if((paths==null)||(paths.length==0))
      {
        if (paths==null)
          cmdTrace.println("paths is null",3);
        else
          cmdTrace.println("nothing selected",3);

        // The completion event is still fired when nothing was expanded, so listeners always learn
        // the command has finished.
        fireCommandEvent( new CommandEvent( this, this,
                                           1 ) );
        return;
      }

    // getTree is looked up again for each path, so each expansion goes to whatever tree the master
    // currently holds.
    for( int i = 0; i < paths.length ; i++ )
      {
        expandPath( paths[i] );
      }

    fireCommandEvent( new CommandEvent( this, this,
                                       1 ) );

  }

  /**
   * cleanup implementation
   *
   */
  public void cleanup()
  {

  }

  /**
   * stop implementation
   *
   */
  public void stop()
  {

  }

  /**
   * suspend implementation
   *
   */
  public void suspend()
  {

  }

  /**
   * resume implementation
   *
   */
  public void resume()
  {

  }

  /**
   * Return the currently selected TreePaths
   *
   * @return TreePath[]
   */
  protected TreePath[] getSelectionPaths()
  {
    Object tree = getTree();
    TreePath[] path = null;

    if( tree == null )
      {
        cmdTrace.println( "tree is null", 0 );
        return( null );
      }

    // JTree and VPMTree share no type here, so each one is handled by its own cast; any other tree
    // object is logged and yields null.
    if( tree instanceof JTree )
      {
        path = ((JTree)tree).getSelectionPaths();
      }
    else if( tree instanceof VPMTree )
      {
        path = ((VPMTree)tree).getSelectionPaths();
      }
    else
      {
        cmdTrace.println(
            new StringBuffer()
            .append( "tree not supported: " )
            .append( tree )
            .toString(),
            0 );
        return( null );
      }
    return(path);
  }

  /**
   * Expand the tree at the specified tree path
   *
   * @param path the path to expand.
   *
   */
  protected void expandPath( TreePath path )
  {
    Object tree = getTree();

    if( tree == null )
      {
        cmdTrace.println( "tree is null", 0 );
        return;
      }

    // An unsupported tree type skips the path without throwing, so the loop in start carries on.
    if( tree instanceof JTree )
      {
        ((JTree)tree).expandPath( path );
      }
    else if( tree instanceof VPMTree )
      {
        ((VPMTree)tree).expandPath( path );
      }
    else
      {
        cmdTrace.println(
            new StringBuffer()
            .append( "tree not supported: " )
            .append( tree )
            .toString(),
            0 );
        return;
      }

  }
}
