/*
 * Adds two search actions, download and content report, to each object in a search result, with
 * labels read from the string resource in the session locale. computeActions takes the context and
 * the object list from the helper. For each object it gets that object's action holder and appends
 * both actions to it, each marked with set_multisel(false).
 */
package com.lanvebex.enovia.dstdp.searchactions;

import com.lanvebex.enovia.dstdp.common.FileManagement;
import com.lanvebex.search_navigate.delegation.ActionAlreadyAddedException;
import com.lanvebex.search_navigate.delegation.ISearchActionsDelegation;
import com.lanvebex.search_navigate.delegation.InvalidActionException;
import com.lanvebex.search_navigate.delegation.SearchActionDelegationAdp;
import com.lanvebex.search_navigate.delegation.utils.ActionsHelper;
import com.lanvebex.search_navigate.delegation.utils.ActionsPerObject;
import com.lanvebex.search_navigate.delegation.utils.ObjectInfo;
import com.lanvebex.search_navigate.delegation.utils.SearchAction;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PublicationSearchActions  extends SearchActionDelegationAdp implements ISearchActionsDelegation {

	private static final XLogger _log = XLoggerFactory.getXLogger(FileManagement.class);
	@Override
	public void computeActions(ActionsHelper actionsHelper){
		_log.info("Entering: class-PublicationSearchActions, method-computeActions");
		SearchAction searchAction;
		// This context supplies the locale for both label lookups inside the loop.
		Context context = actionsHelper.getContext();
		List<ObjectInfo> objectInfo = actionsHelper.getObjects();

		for (int i = 0; i < objectInfo.size(); i++)
		{
			ObjectInfo vscInf = objectInfo.get(i);

			ActionsPerObject ActionsPerObject = vscInf.getActionObject();
			// The try sits inside the loop, so an exception ends the adds for this object only and
			// the loop moves on to the next object; if adding the download action throws, the
			// content report action is not added for that object.
			try {

				// Action - Download
				String label = EnoviaResourceBundle.getProperty(context, "emxXPackageStringResource", context.getLocale(), "emxXPublication.FileDownload.Download");
				searchAction = new SearchAction("download", "download", label,"DS/ENOXPackageMgmtSearchActions/PublicationSearchActions");
				searchAction.set_multisel(false);
				ActionsPerObject.addAction(searchAction);
				
				// Action - Content Report
				label = EnoviaResourceBundle.getProperty(context, "emxXPackageStringResource", context.getLocale(), "emxXPublication.Preview.ContentReport");
				searchAction = new SearchAction("content_report", "collection", label,"DS/ENOXPackageMgmtSearchActions/PublicationSearchActions");
				searchAction.set_multisel(false);
				ActionsPerObject.addAction(searchAction);

			} catch (ActionAlreadyAddedException e) {

			}catch (InvalidActionException exc) {
				_log.error(exc.getMessage());
			} catch (Exception ex) {
				_log.error(ex.getMessage());
			}
		}
		_log.info("Exiting: class-PublicationSearchActions, method-computeActions");
	}
}
