/*
 * Creates either a category or a variability space, depending on what is selected in the catlet
 * tree. subInitialize sets the isVS flag from the lead selection path. getCreateTypes, createObj
 * and getGenObjName then all branch on that flag, so subInitialize must run before them to reflect
 * the current selection. createObj reports failure by returning false: a CategoryException is
 * shown to the user as a message, and any other exception is only printed.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.command.CreateObjCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CategoryException;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.VarSpaceRootNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * This command allows the user to create a new category object, or a new variability space
 * when the selection lies below the variability space root node.
 * 
 *
 */
public class AddCat extends CreateObjCommand {

 
   /**
    * Written only by subInitialize; true selects variability-space creation for the type list, the
    * model call and the generic name.
    */
   private boolean isVS = false;
    /**
     * default constructor
     */
    public AddCat() {
    }


    protected CategoryCATlet getCategoryCATlet() {
      return (CategoryCATlet) getMasterCATlet();
    }
    
    protected CategoryModel getCategoryModel() {
        return getCategoryCATlet().getCategoryModel();
    }

    public boolean subInitialize() {
       // Reset on every initialization so that a variability-space run does not leak into a later
       // category creation.
       isVS = false;
       
       // Variability-space mode needs both the variability-space context flag and a lead
       // selection; without either, the command creates a category.
       if (VarCATlet.IS_IN_VS && getCategoryCATlet().getLeadSelectionPath()!= null) {
            // Component 1 is the node directly below the tree root, e.g. root > VarSpaceRootNode >
            // child has count 3 and selects VS mode; a root-only path has count 1 and no component
            // 1.
            if (getCategoryCATlet().getLeadSelectionPath().getPathCount() > 1
                    && getCategoryCATlet().getLeadSelectionPath().getPathComponent(1) instanceof VarSpaceRootNode) {
                setTitleKey("createVS");
                isVS = true;
            }else {
                setTitleKey("createCat");
            }
        } else {
            setTitleKey("createCat");
    }
        return true;
    }

    /* (non-Javadoc)
     * @see com.lanvebex.enovia.variant.base.command.CreateObjCommand#getCreateTypes()
     */
    protected String[] getCreateTypes() {
        if(isVS) {
            return new String[]{"ENOVIA_VARIABILITY_SPACE"};
    }
    return new String[]{"ENOVIA_CATEGORYSPEC"};
    }

    /* (non-Javadoc)
     * @see com.lanvebex.enovia.variant.base.command.CreateObjCommand#createObj(XNode)
     */
    protected boolean createObj(XNode xnode) {
        try {
            if(isVS) {
                // createVS returns its own success flag, while createCat counts as successful
                // unless it throws.
                return getCategoryModel().createVS(xnode);
            }else {
                getCategoryModel().createCat(xnode);
                return true;
            }
        } catch (CategoryException e2)  {
            // Model errors reach the user as a message, whereas other exceptions are only printed;
            // both fall through to false.
            CommonSupport.sendNonAckMessage(1, e2.getMessage());
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }

    
        return false;
    }

    /**
     * Intentionally empty; OK triggers no further action in this command.
     */
    public void okAction() throws VariantException {    
    }

    public VariantCommandListener getCommandListener() {
        return ((VarCATlet) getCategoryCATlet()).getCommandListener();
    }
    
    public String getString(String s, String[] params) {
      String ret = null;
      // A null or empty parameter array uses the plain lookup instead of the parametrized form.
      if (params == null || params.length == 0) {
        ret = CategoryCATlet.getString(s);
      }
      else {
        ret = CategoryCATlet.getString(s, params);
      }
      return ret;
    }
    /**
      * Returns the generic object name of the type to create.
      * Subclasses overwrite this method.
      * @return the logical name as defined in the language file
      */
     protected String getGenObjName(){
        String ret;
       // The label mirrors the type chosen in getCreateTypes, so the name shown matches what is
       // created.
       if (isVS) {
           ret = VariantLanguage.getString("variabilitySpace");
       }
       else {
           ret = VariantLanguage.getString("category");
       }
         
         return ret;
     }
}
