package com.lanvebex.enovia.query.clause;

/**
 * Each value pairs a real-time selectable expression with its index field name. A null on either
 * side means no lookup on that side can return the value.
 */
public enum XInvestigationRequestSelectables {
	M1ID("id", "mxid"),
	PHYSICAL_ID("physicalid","physicalid"),
	TYPE("type","type"),
	NAME("name","name"),
	/**
	 * The real-time and index names differ here, so they must not be swapped.
	 */
	POLICY("policy", "policy_tag"),
	CURRENT("current","current"),
	ORGANIZATION("organization","organization"),
	PROJECT ("project","project"),
	OWNER("owner","owner"),
	ORIGINATOR("attribute[Originator]","originator"),
	ORIGINATED("originated.generic","originated"),
	MODIFIED("modified.generic","modified"),
	/**
	 * The index name for the title uses a different naming scheme from the other fields.
	 */
	TITLE("attribute[Title]", "ds6w:label"),
	DESCRIPTION("description","description"),
	SEVERITY("attribute[Severity]","ecm_ir_severity"),
	/* index only, no real time selectable */
	TYPE_ICON_URL(null,"type_icon_url"),
	PREVIEW_ICON_URL(null,"preview_url"),
	
	ESTIMATED_START_DATE("attribute[Abstract Investigation Request.Start Date Estimated]","ecm_ir_estimated_start_date"),
	ACTUAL_START_DATE("attribute[Abstract Investigation Request.Start Date Actual]","ecm_ir_actual_start_date"),
	ESTIMATED_COMPLETION_DATE("attribute[Abstract Investigation Request.Completion Date Estimated]","ecm_ir_estimated_completion_date"),
	ACTUAL_COMPLETION_DATE("attribute[Abstract Investigation Request.Completion Date Actual]","ecm_ir_actual_completion_date"),
	DUE_COMPLETION_DATE("attribute[Abstract Investigation Request.Completion Date Due]","ecm_ir_due_completion_date"),
		
	COORDINATOR("from[Change Coordinator].to.name", "ecm_ir_change_coordinator_name"),
	ASSIGNEE("from[Technical Assignee].to[Person].name","ecm_ir_assignees"),
	ASSIGNEE_THROUGH_GROUP("from[Technical Assignee].to[Group Proxy].from[Group Member].to[Person].name","ecm_ir_assignees_through_group"),
	ASSIGNEE_GROUP_TITLE("from[Technical Assignee].to[Group Proxy].attribute[Title]","ecm_ir_assignees_group_title"),
	CONTRIBUTOR("from[Change Contributor].to[Person].name","ecm_ir_contributors"),
	CONTRIBUTOR_THROUGH_GROUP("from[Change Contributor].to[Group Proxy].from[Group Member].to[Person].name","ecm_ir_contributors_through_group"),
	CONTRIBUTOR_GROUP_TITLE("from[Change Contributor].to[Group Proxy].attribute[Title]","ecm_ir_contributors_group_title"),
	FOLLOWER("from[Change Follower].to[Person].name","ecm_ir_followers"),
	FOLLOWER_THROUGH_GROUP("from[Change Follower].to[Group Proxy].from[Group Member].to[Person].name","ecm_ir_followers_through_group"),
	FOLLOWER_GROUP_TITLE("from[Change Follower].to[Group Proxy].attribute[Title]","ecm_ir_followers_group_title"),
	/**
	 * This yields a boolean meaning rather than a list of documents.
	 */
	HAS_ATTACHMENTS("from[Reference Document]","ecm_ir_has_attachment"), // boolean
	
	/**
	 * This is true when either the reported-against paths or the links exist. The expression is
	 * evaluated on the server as a single selectable.
	 */
	HAS_REPORTED_ITEMS("evaluate[if (paths[Abstract Investigation Request.Reported Against]==TRUE OR links[Abstract Investigation Request Reported Against]==TRUE) then TRUE else FALSE]" ,"ecm_ir_has_reported_items"),
	HAS_RESOLVED_ISSUES("to[Resolved To]" ,"ecm_ir_has_resolved_issues"),
	RESOLVED_ISSUE_NAME("to[Resolved To].from[Issue].name" ,"ecm_ir_resolved_issue_name"),
	HAS_DISPOSITION("from[Scope Analysis].to.from[Disposition]" ,"ecm_ir_has_disposition"),
	
	
	
	/**
	 * NA is the fallback for lookups. Both of its strings are null, so a search never matches it
	 * directly.
	 */
	NA(null,null);
	
	/** The corresponding real time string value.*/
	private final String _realTimeValue;
	
	/** The corresponding index string value.*/
	private final String _indexValue;


	/**
	 * Creates a selectable value.
	 * 
	 * @param realTimeValue The corresponding real time string value.
	 * @param indexValue The corresponding index string value.
	 */
	XInvestigationRequestSelectables(String realTimeValue, String indexValue) {
		_realTimeValue = realTimeValue;
		_indexValue = indexValue;
	}

	/**
	 * Returns the corresponding real time string.
	 * 
	 * @return The corresponding string.
	 */
	public String getRealTimeSelectable() {
		return _realTimeValue;
	}

	/**
	 * Returns the corresponding index string.
	 * 
	 * @return The corresponding string.
	 */
	public String getIndexSelectable() {
		return _indexValue;
	}
	
	/**
	 * Converts a real time string into its corresponding enum value.
	 * 
	 * @param value The data base value to convert.
	 * 
	 * @return The corresponding enum value, NA otherwise.
	 */
	public static XInvestigationRequestSelectables getRealTimeEnum(String value) {

		// Null and empty input return NA without scanning the values.
		if ((value == null) || value.isEmpty()) {
			return NA;
		}
		
		// This is a linear scan in declaration order, so the first value with an equal string
		// wins.
		for (XInvestigationRequestSelectables realTimeVale : XInvestigationRequestSelectables.values()) {
			if (value.equals(realTimeVale.getRealTimeSelectable())) {
				return realTimeVale;
			}
		}
			
		// An unknown expression also returns NA, so callers cannot tell a miss apart from NA
		// itself.
		return NA;
		
	}

	/**
	 * Converts an index string into its corresponding enum value.
	 * 
	 * @param value The data base value to convert.
	 * 
	 * @return The corresponding enum value, NA otherwise.
	 */
	public static XInvestigationRequestSelectables getIndexEnum(String value) {

		// Null and empty input return NA, the same as in the real-time lookup.
		if ((value == null) || value.isEmpty()) {
			return NA;
		}
		
		// The match is exact and case-sensitive against the index name, and the first value in
		// declaration order wins.
		for (XInvestigationRequestSelectables realTimeVale : XInvestigationRequestSelectables.values()) {
			if (value.equals(realTimeVale.getIndexSelectable())) {
				return realTimeVale;
			}
		}
			
		return NA;
		
	}

}
