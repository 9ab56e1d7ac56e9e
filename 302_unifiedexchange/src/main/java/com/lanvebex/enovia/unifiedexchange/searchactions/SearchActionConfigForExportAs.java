/*
 * Adds an export action to each object in a search result, with the action's title looked up in
 * the language of the request's locale.
 */
package com.lanvebex.enovia.unifiedexchange.searchactions;

import com.lanvebex.enovia.unifiedexchange.util.ResourceBundleUtil;
import com.lanvebex.search_navigate.delegation.ActionAlreadyAddedException;
import com.lanvebex.search_navigate.delegation.ActionsException;
import com.lanvebex.search_navigate.delegation.ISearchActionsDelegation;
import com.lanvebex.search_navigate.delegation.InvalidActionException;
import com.lanvebex.search_navigate.delegation.SearchActionDelegationAdp;
import com.lanvebex.search_navigate.delegation.utils.ActionsHelper;
import com.lanvebex.search_navigate.delegation.utils.ActionsPerObject;
import com.lanvebex.search_navigate.delegation.utils.ObjectInfo;
import com.lanvebex.search_navigate.delegation.utils.SearchAction;

import java.util.List;

public class SearchActionConfigForExportAs extends  SearchActionDelegationAdp implements  ISearchActionsDelegation {
    @Override
    public void computeActions(ActionsHelper inHelper) {
				// The list is untyped, so each element is cast to ObjectInfo to reach the action
				// holder for that object.
				List list = inHelper.getObjects();
        // Only the language code is kept (for example "fr" from a French-France locale), so the
        // title lookup never sees a country variant.
        String lang = inHelper.getContext().getLocale().getLanguage();
				for (int i=0; i<list.size(); i++) {
						ActionsPerObject actionPerObject = ((ObjectInfo) list.get(i)).getActionObject();
						try {		
                                                    // The lookup runs again for every object; if it
                                                    // fails, ResourceBundleUtil returns an empty string
                                                    // and the action is still added, with a blank title.
                                                    String getLocalExportText = ResourceBundleUtil.getLocalMessage("UnifiedExchange","unifiedexchange.export.searchaction.title",lang);
																		actionPerObject.addAction(new SearchAction("exportAs", "export", getLocalExportText , "DS/SearchLocalActionsForExportAs/SearchLocalActionsForExportAs"));
						} catch (ActionAlreadyAddedException | InvalidActionException e) {
								// A rejected action is only printed, and the loop goes on to the
								// next object.
								System.out.println(e.getMessage());
						}
				}                             
    }
}
