/*
 * Detaches products from a category chosen in the tree. subInitialize finds the category on the
 * lead selection path and builds the view from its products. buildUI shows that view, apply
 * detaches each product picked in it, and cleanup releases it.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.command.view.DetachProdView;
import com.lanvebex.enovia.variant.category.model.CatEdObjectController;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.Prod;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * This command is invoked from the tree and allows the detachment of products
 * from a category.
 *
 */
public class DetachProd extends CatCommand
{
	/**
	 * Stays null when subInitialize found no category; apply and buildUI both check for this.
	 */
	private DetachProdView view = null;

//@see com.lanvebex.enovia.variant.base.command.BaseCommand#apply(CbController)
public void apply(final CatEdObjectController inController) throws VariantException
{
	if ( view == null)
		return;
	
	Vector prods = view.getSelectedProds();
	
	// An empty pick raises wSelectProd instead of detaching nothing.
	if ((prods == null) || (prods.size() == 0))
		throw new CatCommandException("wSelectProd", false);

	Cat cat = view.getCat();    

	Enumeration e = prods.elements();
	while(e.hasMoreElements())
	{
		Prod prod = (Prod)e.nextElement();
		
		// Each product is tried on its own, so one failure is reported and the loop goes on; the
		// status bar ends up showing the last product's result.
		try
		{
			getCategoryModel().detachCat(prod, cat);
			getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("SBDetachSuccess"));
		}
		catch(Exception ex)
		{
			String msg = ex.getMessage();
			// Falls back to toString when the exception carries no message.
			if ( msg == null)
				msg = ex.toString();
			CommonSupport.sendNonAckMessage(0, msg);
			getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("SBDetachFailed"));
		}
		
	}
}

//@see com.lanvebex.enovia.variant.base.command.BaseCommand#subInitialize()

public boolean subInitialize()
{
	Cat cat = (Cat)CategoryCATlet.getLastComponent(getCategoryCATlet().getLeadSelectionPath(), Cat.class);
	
	if ( cat == null)
	{
		stopCmdKey("wNoSelection");
		// Returning false ends initialization with no view built.
		return false;
	}
	
	CategoryModel catModel = getCategoryModel();
	// Copies the children of the category's product node into a Vector for the view.
	Vector products = new Vector(java.util.Collections.list(catModel.getProducts(cat).children()));
	view = new DetachProdView(cat,products);
	return true;
}

//@see com.lanvebex.enovia.variant.base.command.BaseCommand#cleanup()
public void cleanup()
{
	if ( view != null)
		view.cleanup();
	super.cleanup();
}

public boolean useScrollPane() 
{
	return false;
}
public JComponent buildUI() 
{
	return (view == null) ? null : view.getGUI();
}

}
