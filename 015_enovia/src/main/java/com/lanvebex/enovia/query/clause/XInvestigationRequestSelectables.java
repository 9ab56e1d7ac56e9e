/*
 * Fields that can be selected on an investigation request. Each field has two names: a select
 * expression for real-time database queries and a field name for index queries. The two lookups
 * map either name back to its constant and fall back to NA, so callers can translate between the
 * two forms.
 */
package com.lanvebex.enovia.query.clause;

public enum XInvestigationRequestSelectables {
	M1ID("id", "mxid"),
	PHYSICAL_ID("physicalid", "physicalid"),
	TYPE("type", "type"),
	NAME("name", "name"),
	POLICY("policy", "policy_tag"),
	CURRENT("current", "current"),
	ORGANIZATION("organization", "organization"),
	PROJECT("project", "project"),
	OWNER("owner", "owner"),
	ORIGINATOR("attribute[Originator]", "originator"),
	ORIGINATED("originated.generic", "originated"),
	MODIFIED("modified.generic", "modified"),
	TITLE("attribute[Title]", "ds6w:label"),
	DESCRIPTION("description", "description"),
	SEVERITY("attribute[Severity]", "ecm_ir_severity"),
	/**
	 * These have no real-time expression, so real-time selection gets null and getRealTimeEnum
	 * never returns them.
	 */
	TYPE_ICON_URL(null, "type_icon_url"),
	PREVIEW_ICON_URL(null, "preview_url"),
	ESTIMATED_START_DATE("attribute[Abstract Investigation Request.Start Date Estimated]", "ecm_ir_estimated_start_date"),
	ACTUAL_START_DATE("attribute[Abstract Investigation Request.Start Date Actual]", "ecm_ir_actual_start_date"),
	ESTIMATED_COMPLETION_DATE("attribute[Abstract Investigation Request.Completion Date Estimated]", "ecm_ir_estimated_completion_date"),
	ACTUAL_COMPLETION_DATE("attribute[Abstract Investigation Request.Completion Date Actual]", "ecm_ir_actual_completion_date"),
	DUE_COMPLETION_DATE("attribute[Abstract Investigation Request.Completion Date Due]", "ecm_ir_due_completion_date"),
	

	/**
	 * Real-time expressions follow relationships: from[Change Coordinator].to.name reads the name
	 * of the object at the far end of that relationship.
	 */
	COORDINATOR("from[Change Coordinator].to.name", "ecm_ir_change_coordinator_name"),
	ASSIGNEE("from[Technical Assignee].to[Person].name", "ecm_ir_assignees"),
	/**
	 * Through-group variants reach the persons who are members of a Group Proxy linked by the
	 * relationship; group-title variants read the Title of that group instead.
	 */
	ASSIGNEE_THROUGH_GROUP("from[Technical Assignee].to[Group Proxy].from[Group Member].to[Person].name", "ecm_ir_assignees_through_group"),
	ASSIGNEE_GROUP_TITLE("from[Technical Assignee].to[Group Proxy].attribute[Title]", "ecm_ir_assignees_group_title"),
	CONTRIBUTOR("from[Change Contributor].to[Person].name", "ecm_ir_contributors"),
	CONTRIBUTOR_THROUGH_GROUP("from[Change Contributor].to[Group Proxy].from[Group Member].to[Person].name", "ecm_ir_contributors_through_group"),
	CONTRIBUTOR_GROUP_TITLE("from[Change Contributor].to[Group Proxy].attribute[Title]", "ecm_ir_contributors_group_title"),
	FOLLOWER("from[Change Follower].to[Person].name", "ecm_ir_followers"),
	FOLLOWER_THROUGH_GROUP("from[Change Follower].to[Group Proxy].from[Group Member].to[Person].name", "ecm_ir_followers_through_group"),
	FOLLOWER_GROUP_TITLE("from[Change Follower].to[Group Proxy].attribute[Title]", "ecm_ir_followers_group_title"),
	/**
	 * Fallback for null, empty or unknown names; both of its values are null.
	 */
	NA(null, null);

	private final String _realTimeValue;
	private final String _indexValue;

	XInvestigationRequestSelectables(final String realTimeValue, final String indexValue) {
		_realTimeValue = realTimeValue;
		_indexValue = indexValue;
	}

	public String getRealTimeSelectable() {
		return _realTimeValue;
	}

	public String getIndexSelectable() {
		return _indexValue;
	}

	/**
	 * Linear scan over values(): "attribute[Title]" returns TITLE, while "Title" returns NA.
	 * Constants with a null real-time expression never match, because equals with a null argument
	 * is false.
	 */
	public static XInvestigationRequestSelectables getRealTimeEnum(String value) {
		if (value == null || value.isEmpty())
			return NA;

		for (XInvestigationRequestSelectables selectable : XInvestigationRequestSelectables.values()) {
			if (value.equals(selectable.getRealTimeSelectable()))
				return selectable;
		}

		return NA;
	}

	/**
	 * Same scan over index names: "ds6w:label" returns TITLE and "ecm_ir_severity" returns
	 * SEVERITY.
	 */
	public static XInvestigationRequestSelectables getIndexEnum(String value) {
		if (value == null || value.isEmpty())
			return NA;

		for (XInvestigationRequestSelectables selectable : XInvestigationRequestSelectables.values()) {
			if (value.equals(selectable.getIndexSelectable()))
				return selectable;
		}

		return NA;
	}
}
