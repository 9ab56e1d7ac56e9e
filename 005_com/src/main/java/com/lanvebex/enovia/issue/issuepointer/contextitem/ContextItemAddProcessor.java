/*
 * Adds context items to an issue from a batch of builders. getQueryParams gathers every builder's
 * ids and selectables into one query, and each builder is then checked against those shared
 * results. For each builder, createAndConnectSinglePointers validates the input, builds the
 * pointer, rejects a duplicate, connects it and records it. preProcessCreation must run before any
 * single creation, because it is what creates the list of created items.
 */
package com.lanvebex.enovia.issue.issuepointer.contextitem;

import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.issuepointer.template.IssuePointerAddProcessor;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import matrix.db.Context;

public class ContextItemAddProcessor extends IssuePointerAddProcessor<ContextItemBuilder> {


	private List<ContextItem> _createdContextItems;

	public ContextItemAddProcessor(Issue issue, Collection<ContextItemBuilder> builderList) {
		super(issue,builderList);
	}

	@Override
	public QueriesSelectParams getQueryParams(Context context) {
		QueriesSelectParams queryParams = new QueriesSelectParams();
		// Each builder adds its own ids and type-kind selectables, so a single query serves the
		// whole batch.
		for(ContextItemBuilder builder : _builderList) {
			builder.populateQueryIds(queryParams);
			builder.populateTypeKindSelectable(queryParams);
		}
		queryParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, ContextItemBuilder.getQuerySelectables(context));
		return queryParams;
	}

	@Override
	protected void checkLicense(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
	}

	@Override
	protected void checkIssueAllowsPointerManagement(Context context) throws Exception {
		_issue.checkAccessForContextAction(context);
	}

	@Override
	protected void loadConnectedPointers(Context context) throws Exception {
		_issue.loadContextItems(context);
	}

	@Override
	protected void preProcessCreation(Context context) throws Exception {
		_createdContextItems = new ArrayList<>();
	}


	@Override
	protected void updateIssueStamp(Context context) throws Exception {
		_issue.updateStampsFromTo(_issue.getceStamp(), context.getCEStamp());
		_issue.getBusinessObject().update(context);
	}

	@Override
	protected void createAndConnectSinglePointers(Context context, ContextItemBuilder builder) throws Exception {
		_log.trace("Issue createAndConnectSinglePointers [Context Item] start");
		// Validation is meant to throw its own error; a plain false return is turned into a
		// generic internal error.
		if(!builder.checkPointerIsValid(context, _queryResults)) {
			//checkPointerIsValid is expected to return true or throw
			throw new Exception("Internal Error");
		}

		ContextItem subProcess = builder.buildPointer(context, _issue);	
		_log.trace("building context item {}",subProcess.getResourceHandler());
		// A pointer equal to one already in the cache is rejected, so connecting the same object
		// twice fails before any database change.
		if(_issue.containsContextItemCache(subProcess)) {
			String errorForUser = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue.getPhysicalId(), "emxIssueManagementStringResource","IssueMdl.Notice.AlreadyConnectedAsContextItem");
			throw new ECMErrorException(subProcess.getResourceHandler().getURI(), errorForUser);
		}
		subProcess.connectToIssue(context, _issue.getBusinessObject());
		_log.trace("connected to Issue");
		_issue.addContextItemToCache(subProcess);
		_log.trace("added to cache");
		_createdContextItems.add(subProcess);			

		_log.trace("Issue createAndConnectSinglePointers [Context Item] end");
	}



}
