/*
 * Shared base for the closed states. It fixes the symbolic state to Closed and loads the CLOSED
 * approval configuration.
 */
package com.lanvebex.enovia.issue.impl;

import com.lanvebex.enovia.issue.accesstable.IssueSymbolicState;

import matrix.db.Context;

public abstract class IssueInClosed extends IssueState
{
	protected IssueInClosed(Issue anIssue)
	{
		super(IssueSymbolicState.state_Closed, anIssue);
	}

	@Override
	protected void setApprovalConfiguration(Context aContext)
	{
		_approvalConfiguration = new IssueApprovalConfiguration(aContext, IssueApprovalConfiguration.STATE.CLOSED);
	}
}
