package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;

/**
 * This class implements collapsing of selected nodes
 */
public class CollapseNode extends CollapseNodeBase {

	/**
	*  Constructor
	*/
  public CollapseNode(){

  }

	/**
	* Constructor
	*
	* @param master the IIRBrowserCATlet of this command
	*/
  public CollapseNode(IIRBrowserCATlet master) {
    // this() runs the base constructor first, so the Trace exists before the master CATlet is set.
    this();
    setMasterCATlet(master);
  }

	/**
	* creates a Trace instance for this command to print debug information as the command runs.
	*
	* @return the Trace instance for this command
	*/
  protected Trace createTraceInstance() {

    // The base constructor calls this while the subclass is still being built, so it must not rely
    // on subclass fields.
    return Trace.getInstance("IIRB_Command");

  }
	/**
	* Gets the tree of the tree view associated with the master CATlet for this command
	* @return the tree, or null if it cannot be obtained
	*/
  protected Object getTree() {
    // Any failure along the chain, such as a missing tree view, is printed and turned into null,
    // which callers read as "tree is null".
    try {
      return ((IIRBrowserCATlet)getMasterCATlet()).getTreeView().getTree();
    }catch(Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
