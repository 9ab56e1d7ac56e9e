/*
 * Represents an issue in the Create state: it loads the CREATE approval configuration for itself
 * and tells whether any later state requires approval. isApprovalOnNextStates builds the ASSIGN,
 * ACTIVE, REVIEW and CLOSED configurations in that order. It returns true at the first one with an
 * active approval, so once one matches the later ones are not built.
 */
package com.lanvebex.enovia.issue.impl;

import com.lanvebex.enovia.issue.accesstable.IssueSymbolicState;

import matrix.db.Context;

class IssueInCreate extends IssueState {

	protected IssueInCreate(Issue aIssue) {
		super(IssueSymbolicState.state_Create, aIssue);
	}

	/**
	 * The configuration is kept in the inherited _approvalConfiguration field.
	 */
	@Override
	protected void setApprovalConfiguration(Context aContext) {
		_approvalConfiguration = new IssueApprovalConfiguration(aContext, IssueApprovalConfiguration.STATE.CREATE);
	}

	@Override
	protected boolean isApprovalOnNextStates(Context aContext) {
		IssueApprovalConfiguration theAssignApprovalConfiguration = new IssueApprovalConfiguration(aContext, IssueApprovalConfiguration.STATE.ASSIGN);
		if (theAssignApprovalConfiguration != null) {
			if (theAssignApprovalConfiguration.getIsActiveApproval()) {
				return true;
			}
		}

		IssueApprovalConfiguration theActiveApprovalConfiguration = new IssueApprovalConfiguration(aContext, IssueApprovalConfiguration.STATE.ACTIVE);
		if (theActiveApprovalConfiguration != null) {
			if (theActiveApprovalConfiguration.getIsActiveApproval()) {
				return true;
			}
		}

		IssueApprovalConfiguration theReviewApprovalConfiguration = new IssueApprovalConfiguration(aContext, IssueApprovalConfiguration.STATE.REVIEW);
		if (theReviewApprovalConfiguration != null) {
			if (theReviewApprovalConfiguration.getIsActiveApproval()) {
				return true;
			}
		}

		IssueApprovalConfiguration theClosedApprovalConfiguration = new IssueApprovalConfiguration(aContext, IssueApprovalConfiguration.STATE.CLOSED);
		if (theClosedApprovalConfiguration != null) {
			if (theClosedApprovalConfiguration.getIsActiveApproval()) {
				return true;
			}
		}

		// Reached only when none of the four configurations has an active approval.
		return false;
	}

}
