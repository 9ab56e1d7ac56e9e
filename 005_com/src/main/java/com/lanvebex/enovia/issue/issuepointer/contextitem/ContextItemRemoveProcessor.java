/*
 * Supplies the context-item steps for IssuePointerRemoveProcessor: a license check, an issue
 * access check, loading the issue's context-item cache, per-pointer removal, and a stamp update
 * saved on the issue's business object. The base class decides when each hook runs.
 * preProcessDeletion must run before any disconnectAndRemoveSinglePointer, because it creates the
 * list that method appends to.
 */
package com.lanvebex.enovia.issue.issuepointer.contextitem;

import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.issuepointer.template.IssuePointerRemoveProcessor;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import matrix.db.Context;

public class ContextItemRemoveProcessor  extends IssuePointerRemoveProcessor  <ContextItem>{
	
	/**
	 * Items removed so far. It stays null until preProcessDeletion runs.
	 */
	private List<ContextItem> _removedContextItem;
	

	public ContextItemRemoveProcessor(final Issue issue,final Collection<ContextItem> contextItemAsBaseLine){
		super(issue, contextItemAsBaseLine);
		
	}
	
	@Override
	protected void checkLicense(Context ctx) throws Exception {		
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(ctx);
	}

	@Override
	protected void checkIssueAllowsPointerManagement(Context ctx) throws Exception {
		this._issue.checkAccessForContextAction(ctx);
	}

	@Override
	protected void preProcessDeletion(Context ctx) throws Exception {
		this._removedContextItem = new ArrayList<>();
	}
	

	@Override
	protected void loadConnectedPointers(Context ctx) throws Exception {
		// retrieve context items to check the presence of the context item in the current Issue
		this._issue.loadContextItems(ctx);
	}

	@Override
	protected void updateIssueStamp(Context ctx) throws Exception {
		// Moves the issue's stamps from its current CE stamp to the context's. The business object
		// update then writes the change to the database.
		this._issue.updateStampsFromTo(this._issue.getceStamp(), ctx.getCEStamp());
		// save changes on target;
		this._issue.getBusinessObject().update(ctx);
	}

	@Override
	public QueriesSelectParams getQueryParams(Context ctx) {
		// An empty parameter set, so no extra data is queried for context items.
		return new QueriesSelectParams();
	}

	@Override
	protected void disconnectAndRemoveSinglePointer(Context ctx,
			ContextItem inputPointer) throws Exception {

		_log.trace("Issue disconnectAndRemoveSinglePointer [Context Item] start");
		_log.trace("removing context item {}", inputPointer.getResourceHandler().getURI());
		//test if the context item is connected to the issue
		if(!this._issue.containsContextItemCache(inputPointer)){
			throw  new Exception(EnoviaResourceBundle.getProperty(ctx, "emxIssueManagementStringResource", ctx.getLocale(), "IssueMdl.Notice.NotConnectedAsContextItem"));
		}
		//remove pointer in db
		inputPointer.disconnectFromIssue(ctx);
		//maintain pointer cache up to date
		this._issue.removeContextItemFromCache(inputPointer);
		//maintain internal removed pointer up to date
		this._removedContextItem.add(inputPointer);

		_log.trace("Issue disconnectAndRemoveSinglePointer [Context Item] end");

	}


}
