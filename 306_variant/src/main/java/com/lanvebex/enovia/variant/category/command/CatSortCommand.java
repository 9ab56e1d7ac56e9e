package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.command.SortCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.enovia.variant.category.object.VarSpaceRootNode;

import javax.swing.JTree;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Internal sort command needed to sort the categories tree.  The model for
 * manipulating the categories and variability space nodes is different
 * from CategoryTreeNodeModel so we need our own implementation. 
 * 
 * 
 * 
 * 
 * 
 */
public class CatSortCommand extends SortCommand
{
	/**
	 * @return the master category CATlet
	 */
	protected CategoryCATlet getCategoryCATlet()
	{
		return (CategoryCATlet) getMasterCATlet();
	}
	/**
	 * @return the category model of the master CATlet
	 */
	protected CategoryModel getCategoryModel()
	{
		return getCategoryCATlet().getCategoryModel();
	}

    protected String[] getTypes()
    {
        // A single type is returned, chosen by the lead selection when in a variability space.
        String[] cats = new String[1];
        if (VarCATlet.IS_IN_VS)
        {
            // Like subInitialize, this checks for a null lead selection path.
            TreePath t = getCategoryCATlet().getLeadSelectionPath();
            Object o = (t == null) ? null : t.getLastPathComponent();
            if (o instanceof VarSpace || o instanceof VarSpaceRootNode)
                cats[0] = "ENOVIA_VARIABILITY_SPACE";
            else
                cats[0] = "ENOVIA_CATEGORYSPEC";            
        }
        else
            cats[0] = "ENOVIA_CATEGORYSPEC";

        return cats;
    }

	protected JTree getTree()
	{
		return getCategoryCATlet().getCategoryView().getTree();
	}

	/**
	 * Gets the root of the category library
	 * 
	 * 
	 */
	protected MutableTreeNode getParent(String cats)
	{
		// Any type other than the variability space type sorts under the category root.
		if (cats.equals("ENOVIA_VARIABILITY_SPACE"))
			return getCategoryModel().getVSRoot();
		else
			return getCategoryModel().getCatRoot();
	}

	public boolean subInitialize()
	{
            // With a variability space but no lead selection, no title key is set here.
            if (VarCATlet.IS_IN_VS)
            {
                if(getCategoryCATlet().getLeadSelectionPath() != null)
                {
                    Object o = getCategoryCATlet().getLeadSelectionPath().getLastPathComponent(); 
                    if (o instanceof VarSpace || o instanceof VarSpaceRootNode)
                        setTitleKey("sortVSsTitle");
                    else
                        setTitleKey("sortCatsTitle");
                }
            }
            else
                setTitleKey("sortCatsTitle");

            return true;		
	}

    public VariantCommandListener getCommandListener()
    {
        return ((VarCATlet)getCategoryCATlet()).getCommandListener();
    }
	/**
	 * This method gets resource strings from a different property file. This
	 * method overloads the super class method();
	 * 
	 * @param key
	 *            Key for the resource string
	 * @param args
	 *            These are the values that when substituted into the property
	 *            string at %1 %2 etc. gives the property text
	 * @return String from the property file
	 */
	public String getString(String key, String[] args)
	{
		// The one-argument lookup is used when there is nothing to substitute; otherwise the args
		// replace the %1, %2 markers.
		String str = (args == null || args.length == 0) ? CategoryCATlet
				.getString(key) : CategoryCATlet.getString(key, args);
		return str;
	}

}
