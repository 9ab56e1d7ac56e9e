/*
 * Validates whether an issue may be closed as resolved. It checks, in order, the Unified Change
 * licence, the resolution-closure enablement parameter and the user's CloseResolution access in
 * the current state, then any pending approvals when the issue waits on approval, and last that
 * the resolving items allow the move to Closed. A failed step throws an ECMErrorException with the
 * issue's physical id and a notice from emxIssueManagementStringResource; isValid runs the same
 * sequence and answers false for that exception only. The attribute list is never read here, so
 * doIgnoreAttributes only shows up in the trace.
 */
package com.lanvebex.enovia.issue.impl;

import com.lanvebex.enovia.issue.accesstable.IssueFunctionality;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.exceptions.ChangeCommonResolvingItemNotClosed;

import java.util.EnumSet;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class IssueClosureResolutionKind extends IssueClosureKind
{

	protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

	public IssueClosureResolutionKind(Context aContext, String anInterfaceName) throws Exception
	{
		super(aContext, anInterfaceName);
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.issue.modeler.IXIssueClosureKind#isValid(matrix.db.Context, com.lanvebex.enovia.issue.impl.Issue, boolean)
	 */
	@Override
	public boolean isValid(Context aContext, Issue anIssue, boolean doIgnoreAttributes) throws Exception
	{
		// Other exceptions, such as a licence failure, are not caught and reach the caller.
		boolean isValid = false;

		try
		{
			isValidWithReport(aContext, anIssue, doIgnoreAttributes);
			isValid = true;
		}
		catch (ECMErrorException anException)
		{
			isValid = false;
		}

		return isValid;
	}

	@Override
	public void isValidWithReport(Context aContext, Issue anIssue, boolean doIgnoreAttributes) throws Exception
	{
		_log.trace("IssueClosureResolutionKind isValidWithReport starts : {}", doIgnoreAttributes);
		ChangeCommonServices ccServices = null;
		// Check if License Unified Change is Active
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(aContext);
		//retrieve unified change parameter for closure.

		boolean isallowedIssueResolutionClosure = PLMJUnifiedChangeUtils.getIssueResolutionClosureEnablement(aContext);
		_log.trace("isallowedIssueResolutionClosure {} ", isallowedIssueResolutionClosure);

		if (!isallowedIssueResolutionClosure)
		{
			throw new ECMErrorException(anIssue.getPhysicalId(), ccServices.getFormattedNoticeFromChangeObjectId(aContext, anIssue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ParameterResolutionNotAllowedClosure"));
		}

		//Check if user has required access for User before promoting to closed
		EnumSet roles = anIssue.getAccessSet(aContext);
		boolean isAccessAllowed = anIssue._accessTable.checkAccessGranted(IssueFunctionality.CloseResolution, anIssue.getState(), roles);
		_log.trace("IssueClosureResolutionKind isAccessAllowed : {}", isAccessAllowed);

		if (!isAccessAllowed)
		{
			throw new ECMErrorException(anIssue.getPhysicalId(), ccServices.getFormattedNoticeFromChangeObjectId(aContext, anIssue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.UserStateResolutionNotAllowedClosure"));
		}

		// Issue is not allowed to promote to "Closed" state when there is an active Approval task routes
		if (anIssue._isWaitingOn)
		{
			// The approval gates apply only when the issue is flagged as waiting on approval;
			// otherwise the method goes straight to the resolving-item check. There are two
			// separate refusals, each with its own notice: routes still active for the issue's
			// current state, then an approval configured on a later state.
			Map activeRoutes = anIssue.getAllActiveRoutesForState(aContext, anIssue._objectCurrent);
			// A null result and an empty map are both treated as no active route.
			if (activeRoutes != null && !activeRoutes.isEmpty())
			{
				throw new ECMErrorException(anIssue.getPhysicalId(), ccServices.getFormattedNoticeFromChangeObjectId(aContext, anIssue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ResolutionClosureNotAllowedForActiveApproval"));
			}

			if (anIssue.isApprovalOnNextStates(aContext))
			{
				throw new ECMErrorException(anIssue.getPhysicalId(), ccServices.getFormattedNoticeFromChangeObjectId(aContext, anIssue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ResolutionClosureNotAllowedForSubsequentActiveApproval"));
			}
		}

		// Promotion to Closed is refused while a resolving item is not closed
		try
		{
			// A new ChangeCommonServices instance asks whether the move from the current state to
			// Closed is allowed.
			ChangeCommonServices changeCommonServices = new ChangeCommonServices();
			changeCommonServices.isTransitionAllowed(aContext, anIssue._objectPhysicalId, anIssue.getCurrent(), "Closed");
		}
		catch (ChangeCommonResolvingItemNotClosed e1)
		{
			// Only ChangeCommonResolvingItemNotClosed is turned into the ECMErrorException with
			// the incomplete-resolving-item notice; any other exception from isTransitionAllowed
			// propagates unchanged.
			throw new ECMErrorException(anIssue.getPhysicalId(), ccServices.getFormattedNoticeFromChangeObjectId(aContext, anIssue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.IssuePromoteResolvingItemIncomplete"));
		}

		_log.trace("IssueClosureResolutionKind isValidWithReport ends");
	}
}
