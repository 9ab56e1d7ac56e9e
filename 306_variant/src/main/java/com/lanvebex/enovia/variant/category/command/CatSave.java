package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatEdObjectController;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

/**
 * Save a category.
 * 
 * 
 */
public class CatSave extends CatCommand
{
	/**
	 * @see com.lanvebex.enovia.variant.base.command.BaseCommand#subInitialize()
	 */
	public boolean subInitialize()
	{
		return true;
	}

	/*
	 * Saves the category model and reports it in the status bar.
	 */
	public void apply(final CatEdObjectController inController)
			throws ENOVGeneralException
	{
		// If save throws, the exception reaches the caller and the done message is not shown.
		getCategoryModel().save();

		// This message is shown only after save returns normally.
		getMasterCATlet().displayStatusBarMessage(CategoryCATlet.getString("mSaveDone"));
	}
}
