package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.widgets.tree.VPMTree;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Base class for all commands that collapse the selected paths of a tree.
 */


public abstract class CollapseNodeBase extends Command {

	protected Trace cmdTrace;
	/**
	* Constructor
	*
	* creates a Trace instance for this command to print debug information as the command runs.
	*/
  public CollapseNodeBase(){

    // This is a virtual call made from the constructor, so subclass fields are not yet set when
    // createTraceInstance runs.
    cmdTrace = createTraceInstance();

  }

	/**
	* Is called to initialze the comand -- Does nothing at present.
	*/
	public void initialize(){

	}

	/**
	* Is called to collapse the nodes selected in the tree associated with the master CATlet.
	*/
  public void start(){
    // iterate over all selected paths and collapse them.
    TreePath paths[] = getSelectionPaths();
    // A null result means no tree or an unsupported tree, while an empty array means nothing is
    // selected; both are traced and then end the command.
    if ( paths == null || paths.length == 0 ) {
      if (paths == null)
        cmdTrace.println( "paths is null",
                          3 );
      else
        cmdTrace.println( "nothing selected",
                          3 );
      // The completion event is fired even when nothing is collapsed, so listeners always see the
      // command finish.
      fireCommandEvent( new CommandEvent( this,
					  this,
					  1 ) );	  
      return;
    }

    for (int i =0; i < paths.length; i = i + 1) {
      collapsePath( paths[i ] );
    }

	    fireCommandEvent( new CommandEvent( this,
	    		this,
	    		1 ) );	  
  }

	/**
	* Is called to clean up the command -- Does nothing at present.
	*/
  public void cleanup(){

  }
	/**
	* Is called to stop the comand -- Does nothing at present.
	*/
  public void stop(){

  }

	/**
	* Is called to suspend the comand -- Does nothing at present.
	*/
  public void suspend(){

  }

	/**
	* Is called to resume the comand -- Does nothing at present.
	*/

  public void resume(){

  }

	/**
	 * Returns null when there is no tree or the tree type is unsupported; otherwise it returns
	 * whatever the tree reports as selected.
	 */
	protected TreePath[] getSelectionPaths(){
    Object tree = getTree();
    if ( tree == null ) {
      cmdTrace.println( "tree is null",
                        0 );
      return null;
    }
    TreePath[] paths = null;
    // get selected paths from the supported tree type
    if ( tree instanceof JTree ) {
      paths = ( ( JTree ) tree ).getSelectionPaths();
    }
    else if ( tree instanceof VPMTree ) {
      paths = ( ( VPMTree ) tree ).getSelectionPaths();
    }
    else {
      cmdTrace.println( "tree not supported: "
			 + tree,
			0 );
      return null;
    }
    return paths;
  }

  protected void collapsePath(TreePath path){
    // The tree is looked up again for each path, so it may differ from the one the selection was
    // read from.
    Object tree = getTree();
    if ( tree == null ) {
      cmdTrace.println( "tree is null",
                        0 );
      return;
    }
    if ( tree instanceof JTree ) {
      ( ( JTree ) tree ).collapsePath( path );
    }
    else if ( tree instanceof VPMTree ) {
      VPMTree vpmtree = ( ( VPMTree ) tree );
      vpmtree.collapsePath( path );
      path = path.getParentPath();
      // The VPMTree UI is asked to recompute its size after a collapse, which is not done in the
      // JTree branch.
      vpmtree.getUI().updateSize();
    }
    else {
      cmdTrace.println( "tree not supported: "
			 + tree,
			0 );
      return;
    }
  }


  /**
    * Abstract method returns the Trace object associated with this object.
    * @return Trace associated with this object
    */
  protected abstract Trace createTraceInstance();

  /**
    * Abstract method returns the tree whose selected paths are collapsed.
    * @return the tree, a JTree or a VPMTree
    */
  protected abstract Object getTree();

}
