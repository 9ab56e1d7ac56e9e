package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CategoryException;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.TreePath;

/**
 * This command allows the user to create a new Spec object and attach it
 * to the selected cat object
 * 
 *
 */
public class AddSpec extends AddCat {

  /**
   * Captured at initialization so createObj attaches the spec to the category selected when the
   * command started.
   */
  private Cat cat;

  public AddSpec() {
  }

  public boolean subInitialize() {
    // Reset first so a category from an earlier run cannot be reused when the selection no longer
    // holds one.
    cat = null;
    TreePath catPath = getCategoryCATlet().getLeadSelectionPath();
    if (catPath != null) {
      // The category is searched along the lead path, so a node below a category also selects that
      // category.
      cat = (Cat) CategoryCATlet.getLastComponent(catPath, Cat.class);
    }
    if (cat == null) {
      // Without a category the command stops before any dialog, keyed to a "select a category"
      // message.
      stopCmdKey("wSelectCat"); //$NON-NLS-1$
      return false;
    }
    setTitleKey("createSpec", cat.toString());
    return true;
  }

  /*
   * @see com.lanvebex.enovia.variant.base.command.CreateObjCommand#getCreateTypes()
   */
  protected String[] getCreateTypes() {
    return new String[] {"ENOVIA_SPECIFICATION"};
  }
/*
 * @see com.lanvebex.enovia.variant.base.command.CreateObjCommand#createObj(XNode)
 */
  protected boolean createObj(XNode xnode) {
    
    try {
      // Still checked, because createObj can run even though subInitialize returned false.
      if (cat != null) {
        getCategoryModel().createSpec(cat, xnode);
        return true;
      }
      else {
        System.out.println("ERROR! category object is null!");//$NON-NLS-1$
      }
    }
    catch (CategoryException e2) {
      // Model errors reach the user; other exceptions are only printed; both return false.
      CommonSupport.sendNonAckMessage(1, e2.getMessage());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return false;
    
  }
  /**
    * Returns the generic object name of the type to create.
    * @return the logical name as defined in the language file
    */
   protected String getGenObjName(){
       return VariantLanguage.getString("specification");
   }
}
