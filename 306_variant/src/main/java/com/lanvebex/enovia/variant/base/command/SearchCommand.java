/*
 * Opens a search dialog for the master viewer. `initialize` captures the viewer; `start` then
 * configures a SearchController with the current selection type and the search types. The dialog
 * stops this command when it closes. Subclasses override the selection, type list and title hooks.
 */
package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;

public  class SearchCommand extends Command {

	protected ICATlet catlet = null;

	public void initialize() 
	{
		// Must run before `start`, because the controller and dialog both use `catlet`.
		catlet = getMasterCATlet();
	}

	public void start() 
	{
		CommonSupport.showWaitingCursor();
		popupSearchDialog();
		CommonSupport.hideWaitingCursor();
	}

	public void stop() 
	{
	}

	public void cleanup() 
	{
	}

	protected void popupSearchDialog() 
	{
		SearchController controller = getSearchController();
		String currentSelection = "";
		
		currentSelection = getCurrentSelection();
		// Only a non-empty selection sets the controller's object type; the default selection is
		// empty, so no type is set.
		if (null != currentSelection && !currentSelection.equals("") )
		{
			controller.setCurrentObjectType(currentSelection);
  		} 

		String title = getSearchDialogTitle();
		SearchDialog dialog = new SearchDialog( catlet, controller, title );
		dialog.linkToComponent(getMasterCATlet());
		dialog.stopCommandOnClose(this);

		dialog.show(); 
	}

	public String getCurrentSelection() 
	{
		return new String("");
	}

	protected SearchController getSearchController() 
	{
		SearchController controller = new SearchController(catlet.getClientID(), catlet.getServerHost());
		// The master viewer must be an EnovJCATlet, or this cast fails.
		controller.setMasterCATlet((EnovJCATlet)catlet);
		controller.setListOfTypes(getListOfSearchTypes());

		return controller;
	}

	protected String[] getListOfSearchTypes() 
	{
		// The default list holds a single empty type name.
		return new String[]{""};
	}
	
	protected String getSearchDialogTitle() 
	{
		return ("");
	}

}
