package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEventListener;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;

/**
 * Extension to command header for handling work item tree
 * selection
 */
public
abstract
class
TreeSelectionDependentHeader
  extends CmdHeader
  implements WITreeSelectionEventListener
{
  /**
   * Now do subscription
   */
  public
  void
  setMasterCATlet(ICATlet masterCATlet)
  {
    // The master catlet must be set before the tree sub model can be found, so the listener is
    // registered after super.
    super.setMasterCATlet(masterCATlet);
    this.getWITreeSubModel().addWITreeSelectionEventListener(this);
  }

  /**
   * Unsubscribe on clean up
   */
  public
  void
  cleanup()
  {
    // Undoes the registration made in setMasterCATlet so the header no longer reacts to tree
    // selection.
    this.getWITreeSubModel().removeWITreeSelectionEventListener(this);
  }

  /**
   * Hook method specifying the action to be done when
   * the node selection changes
   *
   * @param wiTreeSelectionEvent The WI tree selection event
   */
  public
  abstract
  void
  wiTreeNodeSelected(WITreeSelectionEvent wiTreeSelectionEvent);

  /**
   * Helper method to get hold of the tree sub model
   *
   * @return The tree sub model
   */
  protected final
  WITreeSubModel
  getWITreeSubModel()
  {
    // Only works when the master catlet is a WICATlet that has this tree sub model registered.
    WICATlet wiCatlet = (WICATlet) this.getMasterCATlet();
    WITreeSubModel treeSubModel =
      (WITreeSubModel) wiCatlet.getSubModel(
                         "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel"
                       );
    return treeSubModel;
  } // Method
} // Class
