/*
 * Removes resolution items from an issue by supplying the hooks of the issue pointer remove
 * processor: a lite-license check, the issue's resolution access check, loading the issue's
 * resolution items, per-item disconnection and a final issue stamp update. The list of removed
 * items is created in preProcessDeletion and filled by disconnectAndRemoveSinglePointer, so the
 * first must run before the second.
 */
package com.lanvebex.enovia.issue.issuepointer.resolution;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.issuepointer.template.IssuePointerRemoveProcessor;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import matrix.db.Context;

public class ResolutionRemoveProcessor extends IssuePointerRemoveProcessor<Resolution> {
	
	private List<Resolution> _removeResolution;
	
	public ResolutionRemoveProcessor(Issue issue, Collection<Resolution> otherCollection) {
		super(issue, otherCollection);
	}
	
	@Override
	public QueriesSelectParams getQueryParams(Context context) {
		// No extra selectables are needed, so an empty parameter set is returned.
		return new QueriesSelectParams();
	}
	
	@Override
	protected void checkLicense(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(context);
	}

	@Override
	protected void checkIssueAllowsPointerManagement(Context context) throws Exception {
		_issue.checkAccessForResolutionAction(context);
	}

	@Override
	protected void loadConnectedPointers(Context context) throws Exception {
		_issue.loadResolutionItem(context);
	}

	@Override
	protected void updateIssueStamp(Context context) throws Exception {
        // Passes the issue's current stamp and the context's stamp, then writes the issue business
        // object so the change is saved.
        _issue.updateStampsFromTo(_issue.getceStamp(), context.getCEStamp());
        _issue.getBusinessObject().update(context);
	}
	
	@Override
	protected void preProcessDeletion(Context context) throws Exception{
		_removeResolution = new ArrayList<>();
	}
	
	@Override
	protected void disconnectAndRemoveSinglePointer(Context context, Resolution resolution) throws Exception {
		_log.trace("Issue disconnectAndRemoveSinglePointer [Resolution Item] start");
    	_log.trace("removing resolution item {}", ((IResourceHandler) resolution.getResourceHandler().get(0)).getURI());
        // Only items already in the issue's resolution cache may be removed; any other item throws
        // the localized notice before any database change. The cache entry is dropped only after
        // disconnectFromIssue returns.
        if (!_issue.containsResolutionCache(resolution)) {
        	throw new Exception(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
                    context.getLocale(), "IssueMdl.Notice.NotConnectedAsResolutionItem"));
        }
        resolution.disconnectFromIssue(context);
        _issue.removeResolutionFromCache(resolution);
        _removeResolution.add(resolution);
	    _log.trace("Issue disconnectAndRemoveSinglePointer [Resolution Item] end");
	}

	
}
