/*
 * Issue state for the Active symbolic state. It uses the ACTIVE approval configuration for itself
 * and reports an approval on later states when the REVIEW or the CLOSED configuration has active
 * approval.
 */
package com.lanvebex.enovia.issue.impl;

import com.lanvebex.enovia.issue.accesstable.IssueSymbolicState;

import matrix.db.Context;

class IssueInActive extends IssueState
{
	protected IssueInActive(Issue anIssue)
	{
		super(IssueSymbolicState.state_Active, anIssue);
	}

	@Override
	protected void setApprovalConfiguration(Context aContext)
	{
		_approvalConfiguration = new IssueApprovalConfiguration(aContext, IssueApprovalConfiguration.STATE.ACTIVE);
	}

	@Override
	protected boolean isApprovalOnNextStates(Context aContext)
	{
		// REVIEW is checked before CLOSED, and the first active one returns true; the result is
		// false only when neither is active.
		IssueApprovalConfiguration approvalConfigurationNextStates = new IssueApprovalConfiguration(aContext, IssueApprovalConfiguration.STATE.REVIEW);
		if (approvalConfigurationNextStates != null && approvalConfigurationNextStates.getIsActiveApproval())
		{
			return true;
		}

		approvalConfigurationNextStates = new IssueApprovalConfiguration(aContext, IssueApprovalConfiguration.STATE.CLOSED);
		if (approvalConfigurationNextStates != null && approvalConfigurationNextStates.getIsActiveApproval())
		{
			return true;
		}

		return false;
	}
}
