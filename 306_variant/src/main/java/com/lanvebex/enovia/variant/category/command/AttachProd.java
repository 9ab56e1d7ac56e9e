package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.command.view.AttachProdView;
import com.lanvebex.enovia.variant.category.model.CatEdObjectController;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

/**
 * This command composes the attach view and the category model.
 * After AttachProdView.apply, it fires an "InvokeCmd" property change event with the new value "ViewAttach"
 * to its listeners, among them the CategoryCATlet.
 * 
 *
 */

public class AttachProd extends CatCommand {

  public AttachProd() {
  }

  /**
   * Null until subInitialize succeeds; apply and buildUI both do nothing for a null view.
   */
  private AttachProdView view = null;

  public void initialize() {
    super.initialize();
    // The catlet listens so that it can react to the "InvokeCmd" event fired in apply.
    addPropertyChangeListener(getCategoryCATlet());
  }

  /* (non-Javadoc)
   * @see com.lanvebex.enovia.variant.category.command.CatCommand#apply(CatEdObjectController)
   */
  public void apply(CatEdObjectController controller) throws ENOVGeneralException {

    if (view == null)
      return;

    view.apply();

    // Old value "AttachProd", new value "ViewAttach": the catlet uses this to switch to the attach
    // view after a successful apply.
    PropertyChangeEvent pce = new PropertyChangeEvent(this, "InvokeCmd", "AttachProd", "ViewAttach"); //$NON-NLS-2$
    firePropertyChangeEvent(pce);

    // Add confirm info on status bar
    getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("AttachObjSuc"));
  }
  public boolean subInitialize() {
    TreePath[] selectionPaths = getCategoryCATlet().getSelectionPaths();
    // A null selection stops here; an empty array falls through to the size check below.
    if (selectionPaths == null) {
      stopCmdKey("wNoSelection"); //$NON-NLS-1$
      return false;
    }
    
    CatEdObjectController controller = getCatEdObjectController();
    for (int i = 0; i < selectionPaths.length; i++) {
      // Each path gives the nearest Cat along it; addUnique drops duplicates when several paths
      // lead to the same category.
      Cat cat = (Cat) CategoryCATlet.getLastComponent(selectionPaths[i], Cat.class);
      if (cat != null) {
        controller.addUnique(cat);
      }
    }
    // Stops if none of the selected paths contains a category.
    if (controller.getSize()<= 0) {
      stopCmdKey("wNoSelection"); //$NON-NLS-1$
      return false;
    }


    try {
      view = new AttachProdView(getCategoryModel());
      view.setCats(controller.elements());
      return true;
    }
    catch (Exception e) {
      // Any failure building the view stops the command with the exception message.
      stopCmd(e.getMessage());
      return false;
    }
  }

  public void cleanup() {
    if (view != null) {
      view.cleanup();
    }

    // The view is cleaned up before the base cleanup runs.
    super.cleanup();
  }

  public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
  }

  /**
    * @return      false, don't need the catlet scroll pane.
    */
  public boolean useScrollPane() {
    return false;
  }

/*
 * @see com.lanvebex.catweb.base.catlet.command.Command#buildUI()
 */
  public JComponent buildUI() {
    return (view == null) ? null : view.getGUI();
  }

}
