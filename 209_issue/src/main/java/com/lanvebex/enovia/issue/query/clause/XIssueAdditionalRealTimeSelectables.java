/*
 * Names the extra values that a real-time issue query can ask for, and each constant carries the
 * selectable expression text that is sent for it. getValue and toString hand that text to callers,
 * and getEnum turns an expression string back into its constant. The two translate methods convert
 * to and from the same-named constants of
 * IIssueQueryParameters.IssueAdditionalRealTimeSelectables. NA is the shared fallback: getEnum
 * returns it for null, empty or unknown text, and both translations return it for any constant
 * without its own case.
 */
package com.lanvebex.enovia.issue.query.clause;

import com.lanvebex.enovia.issue.interfaces.IIssueQueryParameters;

public enum XIssueAdditionalRealTimeSelectables {

	  /**
	   * Each attribute constant reads a single attribute of the issue, named inside the brackets,
	   * and the text must match that attribute name exactly, spaces included.
	   */
	  PRIORITY("attribute[Priority]")
	, ESTIMATED_START_DATE("attribute[Estimated Start Date]")
	, ESTIMATED_END_DATE("attribute[Estimated End Date]")
	, RESOLUTION_DATE ("attribute[Resolution Date]")
	, ACTUAL_START_DATE("attribute[Actual Start Date]")
	, ACTUAL_END_DATE("attribute[Actual End Date]")
	, ESCALATION_REQUIRED("attribute[Escalation Required]")
	, RESOLUTION_RECOMMENDATION("attribute[Resolution Recommendation]")
	, RESOLUTION_STATEMENT("attribute[ResolutionStatement]")
	, ACTION_TAKEN("attribute[Action Taken]")

	, COORDINATOR("from[Change Coordinator].to[Person].name")
	, COORDINATOR_THROUGH_GROUP("from[Change Coordinator].to[Group Proxy].from[Group Member].to[Person].name")
	, COORDINATOR_GROUP_TITLE ("from[Change Coordinator].to[Group Proxy].attribute[Title]")

	, ASSIGNEE("from[Technical Assignee].to[Person].name")
	, ASSIGNEE_THROUGH_GROUP("from[Technical Assignee].to[Group Proxy].from[Group Member].to[Person].name")
	, ASSIGNEE_GROUP_TITLE ("from[Technical Assignee].to[Group Proxy].attribute[Title]")

	, CONTRIBUTOR("from[Change Contributor].to[Person].name")
	, CONTRIBUTOR_THROUGH_GROUP("from[Change Contributor].to[Group Proxy].from[Group Member].to[Person].name")
	, CONTRIBUTOR_GROUP_TITLE ("from[Change Contributor].to[Group Proxy].attribute[Title]")

	, FOLLOWER("from[Change Follower].to[Person].name")
	, FOLLOWER_THROUGH_GROUP("from[Change Follower].to[Group Proxy].from[Group Member].to[Person].name")
	, FOLLOWER_GROUP_TITLE ("from[Change Follower].to[Group Proxy].attribute[Title]")

	, HAS_CONTEXT ("from[Additional Context]")
	, CONTEXT_ID ("from[Additional Context].to.physicalid")

	, HAS_RESOLVED_BY ("from[Resolved To]")
	, RESOLVED_BY_ID ("from[Resolved To].to.physicalid")

	, HAS_RESOLUTION ("paths[Issue.Resolution Item]")
	, RESOLUTION_ROOT_ID ("paths[Issue.Resolution Item].path.element[0].physicalid")

	, HAS_AFFECTED ("paths[Issue.Affected Item]")
	, AFFECTED_ROOT_ID ("paths[Issue.Affected Item].path.element[0].physicalid")

	, REPORTING_ORGANIZATION("to[Reporting Organization].from.name")
	, RESPONSIBLE_ORGANIZATION ("to[Design Responsibility].from.name")
	
	, COMPLETION_TYPE ("evaluate[if (interface[Issue Resolved]==TRUE)" + 
		                       " then 'Resolved' else " + 
			                           "if (interface[Issue Cancelled]) " +
			                           "then 'Cancelled' " + 
			                           "else 'Open'" + 
			                           "]")
	, NA("Undefined");

	/**
	 * Set once by the constructor from the constant's declared text and never reassigned
	 * afterwards.
	 */
	private String _selectableValue;

	XIssueAdditionalRealTimeSelectables(String pSelectableValue) {
		_selectableValue = pSelectableValue;
	}

	public String getValue() {
		return _selectableValue;
	}

	@Override
	public String toString() {
		return this.getValue();
	}

	/**
	 * Scans values() in declaration order and returns the first constant whose text equals pValue
	 * exactly, case included. Null, empty and unmatched input all give NA rather than an
	 * exception, so "attribute[Priority]" gives PRIORITY but "attribute[priority]" gives NA.
	 */
	public static XIssueAdditionalRealTimeSelectables getEnum(String pValue) throws Exception {
		if (pValue == null || pValue.isEmpty()) {
			return NA;
		}

		for (XIssueAdditionalRealTimeSelectables currentEnum : values()) {
			if (currentEnum.getValue().equals(pValue)) {
				return currentEnum;
			}
		}
		return NA;
	}

	/**
	 * Maps each constant to the old constant of the same name. Switching on a null pClause throws
	 * NullPointerException, and a constant with no case, COMPLETION_TYPE among them, reaches
	 * default and yields the old NA.
	 */
	public static IIssueQueryParameters.IssueAdditionalRealTimeSelectables translateToOldEnum(XIssueAdditionalRealTimeSelectables pClause) {

		switch (pClause) {
		case PRIORITY: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.PRIORITY;
		case ESTIMATED_START_DATE: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.ESTIMATED_START_DATE;
		case ESTIMATED_END_DATE: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.ESTIMATED_END_DATE;
		case RESOLUTION_DATE: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.RESOLUTION_DATE;
		case ACTUAL_START_DATE: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.ACTUAL_START_DATE;
		case ACTUAL_END_DATE: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.ACTUAL_END_DATE;
		case ESCALATION_REQUIRED: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.ESCALATION_REQUIRED;
		case RESOLUTION_RECOMMENDATION: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.RESOLUTION_RECOMMENDATION;
		case RESOLUTION_STATEMENT: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.RESOLUTION_STATEMENT;
		case ACTION_TAKEN: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.ACTION_TAKEN;


		case COORDINATOR: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.COORDINATOR;
		case COORDINATOR_THROUGH_GROUP: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.COORDINATOR_THROUGH_GROUP;
		case COORDINATOR_GROUP_TITLE: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.COORDINATOR_GROUP_TITLE;

		case ASSIGNEE: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.ASSIGNEE;
		case ASSIGNEE_THROUGH_GROUP: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.ASSIGNEE_THROUGH_GROUP;
		case ASSIGNEE_GROUP_TITLE: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.ASSIGNEE_GROUP_TITLE;

		case CONTRIBUTOR: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.CONTRIBUTOR;
		case CONTRIBUTOR_THROUGH_GROUP: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.CONTRIBUTOR_THROUGH_GROUP;
		case CONTRIBUTOR_GROUP_TITLE: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.CONTRIBUTOR_GROUP_TITLE;

		case FOLLOWER: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.FOLLOWER;
		case FOLLOWER_THROUGH_GROUP: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.FOLLOWER_THROUGH_GROUP;
		case FOLLOWER_GROUP_TITLE: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.FOLLOWER_GROUP_TITLE;

		case HAS_CONTEXT: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.HAS_CONTEXT;
		case CONTEXT_ID: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.CONTEXT_ID;

		case HAS_RESOLVED_BY: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.HAS_RESOLVED_BY;
		case RESOLVED_BY_ID: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.RESOLVED_BY_ID;

		case HAS_RESOLUTION: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.HAS_RESOLUTION;
		case RESOLUTION_ROOT_ID: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.RESOLUTION_ROOT_ID;

		case HAS_AFFECTED: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.HAS_AFFECTED;
		case AFFECTED_ROOT_ID: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.AFFECTED_ROOT_ID;

		case REPORTING_ORGANIZATION:
			return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.REPORTING_ORGANIZATION;
			
		case RESPONSIBLE_ORGANIZATION:
			return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.RESPONSIBLE_ORGANIZATION;

		case NA:
		default: return IIssueQueryParameters.IssueAdditionalRealTimeSelectables.NA;
		}
	}

	/**
	 * Mirrors translateToOldEnum in the other direction: same-named constants map across, a null
	 * oldEnum throws NullPointerException, and any old constant without a case yields NA.
	 */
	public static  XIssueAdditionalRealTimeSelectables  translateFromOldEnum(IIssueQueryParameters.IssueAdditionalRealTimeSelectables oldEnum) {

		switch (oldEnum) {
		case PRIORITY: return XIssueAdditionalRealTimeSelectables.PRIORITY;
		case ESTIMATED_START_DATE: return XIssueAdditionalRealTimeSelectables.ESTIMATED_START_DATE;
		case ESTIMATED_END_DATE: return XIssueAdditionalRealTimeSelectables.ESTIMATED_END_DATE;
		case RESOLUTION_DATE: return XIssueAdditionalRealTimeSelectables.RESOLUTION_DATE;
		case ACTUAL_START_DATE: return XIssueAdditionalRealTimeSelectables.ACTUAL_START_DATE;
		case ACTUAL_END_DATE: return XIssueAdditionalRealTimeSelectables.ACTUAL_END_DATE;
		case ESCALATION_REQUIRED: return XIssueAdditionalRealTimeSelectables.ESCALATION_REQUIRED;
		case RESOLUTION_RECOMMENDATION: return XIssueAdditionalRealTimeSelectables.RESOLUTION_RECOMMENDATION;
		case RESOLUTION_STATEMENT: return XIssueAdditionalRealTimeSelectables.RESOLUTION_STATEMENT;
		case ACTION_TAKEN: return XIssueAdditionalRealTimeSelectables.ACTION_TAKEN;


		case COORDINATOR: return XIssueAdditionalRealTimeSelectables.COORDINATOR;
		case COORDINATOR_THROUGH_GROUP: return XIssueAdditionalRealTimeSelectables.COORDINATOR_THROUGH_GROUP;
		case COORDINATOR_GROUP_TITLE: return XIssueAdditionalRealTimeSelectables.COORDINATOR_GROUP_TITLE;

		case ASSIGNEE: return XIssueAdditionalRealTimeSelectables.ASSIGNEE;
		case ASSIGNEE_THROUGH_GROUP: return XIssueAdditionalRealTimeSelectables.ASSIGNEE_THROUGH_GROUP;
		case ASSIGNEE_GROUP_TITLE: return XIssueAdditionalRealTimeSelectables.ASSIGNEE_GROUP_TITLE;

		case CONTRIBUTOR: return XIssueAdditionalRealTimeSelectables.CONTRIBUTOR;
		case CONTRIBUTOR_THROUGH_GROUP: return XIssueAdditionalRealTimeSelectables.CONTRIBUTOR_THROUGH_GROUP;
		case CONTRIBUTOR_GROUP_TITLE: return XIssueAdditionalRealTimeSelectables.CONTRIBUTOR_GROUP_TITLE;

		case FOLLOWER: return XIssueAdditionalRealTimeSelectables.FOLLOWER;
		case FOLLOWER_THROUGH_GROUP: return XIssueAdditionalRealTimeSelectables.FOLLOWER_THROUGH_GROUP;
		case FOLLOWER_GROUP_TITLE: return XIssueAdditionalRealTimeSelectables.FOLLOWER_GROUP_TITLE;

		case HAS_CONTEXT: return XIssueAdditionalRealTimeSelectables.HAS_CONTEXT;
		case CONTEXT_ID: return XIssueAdditionalRealTimeSelectables.CONTEXT_ID;

		case HAS_RESOLVED_BY: return XIssueAdditionalRealTimeSelectables.HAS_RESOLVED_BY;
		case RESOLVED_BY_ID: return XIssueAdditionalRealTimeSelectables.RESOLVED_BY_ID;

		case HAS_RESOLUTION: return XIssueAdditionalRealTimeSelectables.HAS_RESOLUTION;
		case RESOLUTION_ROOT_ID: return XIssueAdditionalRealTimeSelectables.RESOLUTION_ROOT_ID;

		case HAS_AFFECTED: return XIssueAdditionalRealTimeSelectables.HAS_AFFECTED;
		case AFFECTED_ROOT_ID: return XIssueAdditionalRealTimeSelectables.AFFECTED_ROOT_ID;

		case REPORTING_ORGANIZATION:
			return XIssueAdditionalRealTimeSelectables.REPORTING_ORGANIZATION;
			
		case RESPONSIBLE_ORGANIZATION:
			return XIssueAdditionalRealTimeSelectables.RESPONSIBLE_ORGANIZATION;

		
		case NA:
		default: return XIssueAdditionalRealTimeSelectables.NA;
		}
	
	}
}
