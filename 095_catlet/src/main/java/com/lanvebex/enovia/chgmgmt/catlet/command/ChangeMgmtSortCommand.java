package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.trace.EnovLogger;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

/**
 * Description: command that requests sorting of the current
 * node of the ECO tree
 */
public class ChangeMgmtSortCommand
    extends
        ChangeMgmtCommand
    implements
        ClipboardOwner {

  /** Default method
   *  The command cannot be deleted
   */
  public boolean isDeletable () {
    return false;
  }

  /**
   * Description: fires a "sortEco" command event for the current
   * node of the ECO tree sub model
   */
  public void doCommand () {
    // Any failure, including a failed cast or a missing sub model, is logged and the event is not
    // fired.
    try {
      ECOTreeSubModel subModel = (ECOTreeSubModel) ((ECOCATlet) getMasterCATlet())
          .getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
      // The sort applies to the sub model's current node, which is not necessarily the node from
      // the selection event.
      ECOTreeNode selectedNode = subModel.getCurrentNode();
      fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, selectedNode,
          "sortEco"));
    } catch (Exception toPrcException) {
      EnovLogger.exception(this, toPrcException,
          "Exception while in ChangeMgmtSortCommand");
    }
  }

  /**
   * Default method
   * Does not do anything since the command does not use
   * the clipboard
   */
  public void lostOwnership (Clipboard clipboard, Transferable contents) {
  }

  /*
   * Default method
   * No object types are needed here so it returns
   * a 0 size array.
   */
  protected String[] getTypes () {
    return new String[ 0 ];
  }

}
