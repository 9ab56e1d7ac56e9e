/*
 * Issue state for the Assign symbolic state. It uses the ASSIGN approval configuration for itself
 * and looks ahead at ACTIVE, REVIEW and CLOSED to tell whether any later state has an active
 * approval.
 */
package com.lanvebex.enovia.issue.impl;

import com.lanvebex.enovia.issue.accesstable.IssueSymbolicState;

import matrix.db.Context;

class IssueInAssign extends IssueState
{
	protected IssueInAssign(Issue anIssue)
	{
		super(IssueSymbolicState.state_Assign, anIssue);
	}

	@Override
	protected void setApprovalConfiguration(Context aContext)
	{
		_approvalConfiguration = new IssueApprovalConfiguration(aContext, IssueApprovalConfiguration.STATE.ASSIGN);
	}

	@Override
	protected boolean isApprovalOnNextStates(Context aContext)
	{
		// Each configuration is built fresh from the Context, and the checks stop at the first
		// active one. Example: with only CLOSED active, all three are built and true is returned.
		IssueApprovalConfiguration approvalConfigurationNextStates = new IssueApprovalConfiguration(aContext, IssueApprovalConfiguration.STATE.ACTIVE);
		if (approvalConfigurationNextStates != null && approvalConfigurationNextStates.getIsActiveApproval())
		{
			return true;
		}

		approvalConfigurationNextStates = new IssueApprovalConfiguration(aContext, IssueApprovalConfiguration.STATE.REVIEW);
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
