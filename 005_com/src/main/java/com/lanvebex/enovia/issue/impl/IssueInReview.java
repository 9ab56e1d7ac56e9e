/*
 * Implements the review state of an issue. It loads the REVIEW approval configuration as its own,
 * and it reports approval on the next states when a freshly built CLOSED configuration says
 * approval is active.
 */
package com.lanvebex.enovia.issue.impl;

import com.lanvebex.enovia.issue.accesstable.IssueSymbolicState;

import matrix.db.Context;

class IssueInReview extends IssueState{
	protected IssueInReview(Issue issue) {
		super(IssueSymbolicState.state_Review, issue);
	}
	@Override
	protected void setApprovalConfiguration(Context context) {
		_approvalConfiguration = new IssueApprovalConfiguration(context, IssueApprovalConfiguration.STATE.REVIEW);		
	}
	@Override
	protected boolean isApprovalOnNextStates(Context context) {
		IssueApprovalConfiguration issueApprovalConfiguration = new IssueApprovalConfiguration(context, IssueApprovalConfiguration.STATE.CLOSED);

		if(issueApprovalConfiguration!= null )
		{
			if(issueApprovalConfiguration.getIsActiveApproval())
			{
				return true;
			}
		}

		return false;
	}
}
