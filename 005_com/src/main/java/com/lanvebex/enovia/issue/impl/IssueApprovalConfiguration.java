/*
 * Reads the approval route settings of one issue state from the emxIssueManagement property bundle
 * and turns them into six boolean flags exposed through getters. The constructor picks the status,
 * approval and suffrage keys for the given STATE and looks each one up in the session locale. It
 * then treats a value equal to its own key as undefined and sets flags by matching text in the
 * remaining values.
 */
package com.lanvebex.enovia.issue.impl;

import com.calnera.apps.domain.util.EnoviaResourceBundle;

import matrix.db.Context;

/**
 * Class needed to manage the configuration of approval
 */
public class IssueApprovalConfiguration {
	
	/**
	 * Property keys, three per lifecycle state (status, approval and suffrage), looked up in
	 * propertyFile.
	 */
	private static String createStatusProperty = "issue.configuration.routes.create.status";
	private static String createApprovalProperty = "issue.configuration.routes.create.approval";
	private static String createSuffrageProperty = "issue.configuration.routes.create.suffrage";
	private static String assignStatusProperty = "issue.configuration.routes.assign.status";
	private static String assignApprovalProperty = "issue.configuration.routes.assign.approval";
	private static String assignSuffrageProperty = "issue.configuration.routes.assign.suffrage";
	private static String activeStatusProperty = "issue.configuration.routes.active.status";
	private static String activeApprovalProperty = "issue.configuration.routes.active.approval";
	private static String activeSuffrageProperty = "issue.configuration.routes.active.suffrage";
	private static String reviewStatusProperty = "issue.configuration.routes.review.status";
	private static String reviewApprovalProperty = "issue.configuration.routes.review.approval";
	private static String reviewSuffrageProperty = "issue.configuration.routes.review.suffrage";
	private static String closedStatusProperty = "issue.configuration.routes.closed.status";
	private static String closedApprovalProperty = "issue.configuration.routes.closed.approval";
	private static String closedSuffrageProperty = "issue.configuration.routes.closed.suffrage";
	
	/**
	 * Bundle name passed to EnoviaResourceBundle for every lookup.
	 */
	private static String propertyFile = "emxIssueManagement";
	
	public enum STATE {CREATE, ASSIGN, ACTIVE, REVIEW, CLOSED};
	
	/**
	 * All flags start false and are assigned only in the constructor, so a missing or unmatched
	 * property leaves its flags false.
	 */
	private boolean _isActiveApproval = false;
	private boolean _approvalOnOwner = false;
	private boolean _approvalOnCoOwners = false;
	private boolean _approvalOnAssignees = false;
	private boolean _isApprovalByAll = false;
	private boolean _isOwnerDriven = false;
	
	/**
	 * Constructor
	 * @param context
	 * @param state
	 */
	public IssueApprovalConfiguration(Context context, STATE state) {
		
		String statusKey = null;
		String approvalKey = null;
		String suffrageKey = null;
		
		// Each enum constant has its own case that selects its three keys.
		switch (state) {
			case CREATE: statusKey = createStatusProperty;
						 approvalKey = createApprovalProperty;
						 suffrageKey = createSuffrageProperty;
						 break;
			case ASSIGN: statusKey = assignStatusProperty;
						 approvalKey = assignApprovalProperty;
						 suffrageKey = assignSuffrageProperty;
						 break;
			case ACTIVE: statusKey = activeStatusProperty;
						 approvalKey = activeApprovalProperty;
						 suffrageKey = activeSuffrageProperty;
						 break;
			case REVIEW: statusKey = reviewStatusProperty;
						 approvalKey = reviewApprovalProperty;
						 suffrageKey = reviewSuffrageProperty;
						 break;
			case CLOSED: statusKey = closedStatusProperty;
						 approvalKey = closedApprovalProperty;
						 suffrageKey = closedSuffrageProperty;
						 break;
			default:
						 break;
		}
		
		String status 	 = EnoviaResourceBundle.getProperty(context, propertyFile, context.getSession().getLocale(), statusKey);
		String approval  = EnoviaResourceBundle.getProperty(context, propertyFile, context.getSession().getLocale(), approvalKey);
		String suffrage  = EnoviaResourceBundle.getProperty(context, propertyFile, context.getSession().getLocale(), suffrageKey);
		
		// A value equal to its key means the property is not defined
		if(status.equals(statusKey))
			status  = null;
		if(approval.equals(approvalKey))
			approval  = null;
		if(suffrage.equals(suffrageKey))
			suffrage  = null;
		
		// Status must equal ACTIVE exactly; a different case or extra text leaves approval
		// inactive.
		if(status != null && status.equals("ACTIVE"))
			_isActiveApproval = true;
		
		// These are substring tests, so one value can name several groups. For example,
		// "OWNERS,ASSIGNEES" turns on owner, co-owner and assignee approval. A value of just
		// "OWNER" does not contain OWNERS and sets nothing here.
		if(approval != null) {
			if(approval.contains("OWNERS")) {
				_approvalOnOwner = true;
				_approvalOnCoOwners = true;
			}
			if(approval.contains("ASSIGNEES"))
				_approvalOnAssignees = true;
		}
		
		// ALL is tested first, so a value holding both ALL and OWNER gives approval by all without
		// owner-driven mode. OWNER without ALL sets both flags.
		if(suffrage != null && suffrage.contains("ALL"))
			_isApprovalByAll = true;
		else if(suffrage != null && suffrage.contains("OWNER")) {
			_isApprovalByAll = true;
			_isOwnerDriven = true;
		}
	}
	
	public boolean getIsActiveApproval() {
		return _isActiveApproval;
	}
	public boolean getApprovalOnOwner() {
		return _approvalOnOwner;
	}
	public boolean getApprovalOnCoOwners() {
		return _approvalOnCoOwners;
	}
	public boolean getApprovalOnAssignees() {
		return _approvalOnAssignees;
	}
	public boolean getIsApprovalByAll() {
		return _isApprovalByAll;
	}
	public boolean getIsOwnerDriven() {
		return _isOwnerDriven;
	}
	
}
