package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.Cat;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * This class implements the logic required to determine the AddSpec command enablement state.
 * The AddSpec command creates new category specification, therefore exactly one category object must be 
 * selected in order to execute the command.
 * 
 *
 */
public class AddSpecCommandHeader
  extends CmdHeader
  implements TreeSelectionListener {

  /**
   * The trace name also prefixes every message written by tracePrint.
   */
  private final String TRACE = "CategoryEditor-AddSpecCommandHeader"; //$NON-NLS-1$  
  private Trace trace = Trace.getInstance(TRACE);

  public AddSpecCommandHeader() {
    super();
  }

  /* 
    * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet)
    */
  public void setMasterCATlet(ICATlet t) {
    super.setMasterCATlet(t);
    ((CategoryCATlet) t).addTreeSelectionListener(this);
    tracePrint(
      TRACE + ".setMasterCATlet()" //$NON-NLS-1$
        + "-added to catlet tree selection listener list."); //$NON-NLS-1$
    // Disabled until the first selection event, since no selection has been checked yet.
    setEnabled(false);
    tracePrint(
      TRACE + ".setMasterCATlet()-by default the command is disabled."); //$NON-NLS-1$
  }
  
  /* 
    * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#cleanup()
    */  
  public void cleanup() {  
    ((CategoryCATlet) getMasterCATlet()).removeTreeSelectionListener(this);
    // This message is not prefixed with the method class name the way setMasterCATlet's is;
    // tracePrint adds only the trace name.
    tracePrint(".cleanup()-removed from catlet tree selection listener list."); //$NON-NLS-1$
  }

  /* (non-Javadoc)
    * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
    */
  public void valueChanged (TreeSelectionEvent tse) {
    tracePrint(".valueChanged()"); //$NON-NLS-1$
    CategoryCATlet catlet = (CategoryCATlet) getMasterCATlet();
    // The event itself is ignored; the current selection is read from the catlet instead.
    TreePath[] paths = catlet.getSelectionPaths();
    // Exactly one selected node whose last component is a Cat enables the command; null, empty,
    // multiple or non-category selections disable it.
    if (paths != null
      && paths.length == 1
      && paths[0].getLastPathComponent() instanceof Cat) {
      setEnabled(true);
      tracePrint(
        ".valueChanged()-exactly one cat object selected, enable the command.");//$NON-NLS-1$
    }
    else {
      setEnabled(false);
      tracePrint(
        ".valueChanged()-more than one object or non-cat object selected, disable the command."); //$NON-NLS-1$
    }
  }

  /**
    * Prints a message, prefixed with the trace name, if the trace is active.
    * @param msg   The string passed to the trace.
    * 
    * @see     Trace
    */
  protected void tracePrint(String msg) {
    // Messages are built even when the trace is inactive; only printing is skipped.
    if (trace.getActive()) {
      trace.println(TRACE + msg);
    }
  }
}
