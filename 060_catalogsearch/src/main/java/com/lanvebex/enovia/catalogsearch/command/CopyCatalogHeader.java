/*
 * Ties a copy command's header to the search-results view. When attached to its results CATlet, it
 * subscribes to that view's catalog-view changes and starts out valid but disabled. It becomes
 * enabled when a change arrives while the view reports selected user data. cleanup unsubscribes
 * before running the base cleanup.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchResultsCATlet;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEvent;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEventListener;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchResultsView;

public class CopyCatalogHeader extends CmdHeader implements CatalogViewChangeEventListener{

	private CatalogSearchResultsView theView_;

	private CatalogSearchResultsCATlet theCatlet_;
	public void setMasterCATlet(ICATlet masterCATlet) {

		super.setMasterCATlet(masterCATlet);
		// The master must be a CatalogSearchResultsCATlet, or this cast throws ClassCastException
		// before the listener below is registered.
		theCatlet_ = (CatalogSearchResultsCATlet) getMasterCATlet();
		theView_ = (CatalogSearchResultsView) theCatlet_.getView();
		theView_.addCatalogViewChangeEventListener(this);
		setValid(true);
		setEnabled(false);
	}

	public void cleanup() {
		theView_.removeCatalogViewChangeEventListener(this);
		super.cleanup();
	}

	public void catalogViewChanged(CatalogViewChangeEvent event) {
		Object selectedObjects = theView_.getSelectedUserData();
		if (selectedObjects != null) {
			setEnabled(true);
		}
	}

}
