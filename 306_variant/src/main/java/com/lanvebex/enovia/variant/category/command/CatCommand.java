package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatEdObjectController;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import javax.swing.tree.TreePath;

/** 
 * This class is the base refactoring of all atomic commands that involve the CatEdObjectController. 
 */

public abstract class CatCommand extends VariantCommand {

    /** category model to work with **/
    private CategoryModel catModel = null;
    
    /** the controller, an interface to the model */
    protected CatEdObjectController controller = new CatEdObjectController();
    
    /** constructor  */
    public CatCommand() {
        super();
    }
    /** Returns the command listener of the catlet */
    public VariantCommandListener getCommandListener()
    {
    return ((VarCATlet)getCategoryCATlet()).getCommandListener();
    }

    /**
     * OK passes the controller, holding the selection gathered at initialization, to apply.
     */
    public void okAction() throws ENOVGeneralException
    {
        // call the apply method
        apply(getCatEdObjectController());
    }
    /** Auxiliary method, looks up the string through the CategoryCATlet */
    public String getString(String s, String[] params) {
        String ret;
        // A null or empty parameter array uses the plain lookup with no substitution.
        if (params == null || params.length == 0) {
       ret = CategoryCATlet.getString(s);
        }
        else {
        ret = CategoryCATlet.getString(s, params);
        }
        return ret;
    }

    /**
     * Apply the changes to the model, i.e. the database. This method operates
     * on the current CatEdObectController (i.e. the current selection) to
     * prepare the data for processing.
     * @param controller The controller containing the selected objects
     * @throws ENOVGeneralException command exceptions
     */
    abstract public void apply(CatEdObjectController controller) throws ENOVGeneralException;

    /**
     * gets the catedit object's type
     * 
     * @return         The type of the catedit object's type.
     */
    public String getType() {

        String type = null;

        // Null when the controller holds no current object, in which case the type is null.
        CatEdObject theCatEdObject = controller.getCatEdObject();
  
        if (null != theCatEdObject)
            type = theCatEdObject.getType();

        return type;
    }

    /**
     * Sets the model for subsequenty operations.
     */
    protected void setCategoryModel( CategoryModel catModel) {
        this.catModel = catModel;
    }
    /*
     * Returns a reference to the category model
     */
    protected CategoryModel getCategoryModel() {
        // A model set through setCategoryModel takes precedence over the catlet's model.
        if (catModel != null) {
        return catModel;
        }
        else {
        return getCategoryCATlet().getCategoryModel();
        }

    }
    /*
     * Return a reference to the master catlet
     */
    protected CategoryCATlet getCategoryCATlet() {
        return (CategoryCATlet) getMasterCATlet();
    }
    /*
     * Add an object to the internal catedit object controller. 
     * Only CatEdObject instances will be registered.
     * This is a service method for command subinit implementations
     * to add all the selected objects to the controller 
     * 
     */
    protected void addObject(TreePath path)
    {
        // A null path is ignored so callers can pass selection results without checking.
        if (path == null) {
            return;
        }
        Object last = path.getLastPathComponent();
       
        // Only CatEdObject nodes are registered, stored with their path; other nodes are skipped
        // without error.
        if( last != null && (last instanceof CatEdObject ))
        {
            controller.add(path,(CatEdObject)last);
        }
        else
        {
            return;
        }
        
    }   
    /** Returns the currently selected catedit object */
    public CatEdObject  getCatEdObject()
    {
        return controller.getCatEdObject();
    }
    /** sets the internally modified xml data */
    public void setModifiedXNode(CatEdObject object,XNode node)
    {
        try {
             controller.setModifiedXNode(object, node);
        } catch (ENOVGeneralException ex) {
            // A failure is shown to the user and not rethrown, so callers cannot tell whether the
            // node was stored.
            CommonSupport.sendNonAckMessage(0, ex.getMessage());
        }
    }
    
    /**
     * Returns the catedit object controller.
     *
     * @return the controller
     */
    public CatEdObjectController getCatEdObjectController()
    {
    return controller;
    } 
}
