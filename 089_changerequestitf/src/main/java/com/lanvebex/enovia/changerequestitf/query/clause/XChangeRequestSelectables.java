/*
 * Maps each field a change request query can return to two names: the selectable read from the
 * database in real time and the field name in the search index. The constructor stores both names
 * and the getters expose them. getEnum goes the other way, scanning the constants in declaration
 * order, accepting either name and falling back to NA. A constant whose real-time selectable is
 * empty can therefore be resolved only by its index name, and a name shared by two constants
 * resolves to the one declared first.
 */
package com.lanvebex.enovia.changerequestitf.query.clause;

import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestQueryParameters;

/**
 * What a change request query can return: each constant carries its real-time selectable and its index selectable.
 */
public enum XChangeRequestSelectables {

	/**
	 * Several constants here (PHYSICALID, TYPE, NAME, CURRENT) use the same name on both sides, so
	 * getEnum resolves them whichever side the caller uses.
	 */
	PHYSICALID("physicalid","physicalid"),
	/**
	 * M1ID reads id in real time and mxid in the index, so getEnum("id") and getEnum("mxid") both
	 * return it.
	 */
	M1ID("id","mxid"),
	TYPE("type","type"),
	NAME("name","name"),
	TITLE("attribute[Title]","ds6w:label"),
	POLICY("policy","policy_tag"),
	CURRENT("current","current"),
	ORGANIZATION("organization","organization"),
	PROJECT("project","project"),
	ON_HOLD("interface[Change On Hold]","ecm_chg_on_hold"),
	ORIGINATED("originated.generic","originated"),
	MODIFIED("modified.generic","modified"),
	DESCRIPTION("description","description"),
	SEVERITY("attribute[Severity]","ecm_chg_severity"),
	ESTIMATED_START_DATE("attribute[Estimated Start Date].generic","ecm_chg_estimated_start_date"),
	ESTIMATED_COMPLETION_DATE("attribute[Estimated Completion Date].generic","ecm_chg_estimated_completion_date"),
	ACTUAL_START_DATE("attribute[Actual Start Date].generic","ecm_chg_actual_start_date"),
	ACTUAL_COMPLETION_DATE("attribute[Actual Completion Date].generic","ecm_chg_actual_completion_date"),
	/**
	 * DUE_DATE has the same real-time selectable as ESTIMATED_COMPLETION_DATE, which is declared
	 * earlier, so getEnum finds DUE_DATE only through "ecm_chg_due_completion_date".
	 */
	DUE_DATE("attribute[Estimated Completion Date].generic","ecm_chg_due_completion_date"),
	REASON_FOR_CANCEL("attribute[Reason for Cancel]","ecm_chg_reason_for_cancel"),
	/**
	 * The resolved-issue selectables follow Resolved To backwards, through to[...].from[Issue], to
	 * the issue and read its physicalid, name and Title.
	 */
	RESOLVED_ISSUE_ID("to[Resolved To].from[Issue].physicalid","ecm_chg_resolved_issue_id"),
	RESOLVED_ISSUE_NAME("to[Resolved To].from[Issue].name","ecm_chg_resolved_issue_name"),
	RESOLVED_ISSUE_LABEL("to[Resolved To].from[Issue].attribute[Title]","ecm_chg_resolved_issue_label"),
	OWNER("owner","owner"),
	ORIGINATOR("attribute[Originator]","originator"),
	/**
	 * Each role comes in three forms: a direct person, the persons reached through a group proxy's
	 * Group Member links, and the group's Title. The FULL_NAME variants exist in the index only.
	 */
	COORDINATOR("from[Change Coordinator].to.name","ecm_cr_change_coordinator_name"),
	COORDINATOR_FULL_NAME("","ecm_cr_change_coordinator_full_name"),
	COORDINATOR_THROUGH_GROUP("from[Change Coordinator].to[Group Proxy].from[Group Member].to[Person].name","ecm_cr_change_coordinator_through_group_name"),
	COORDINATOR_THROUGH_GROUP_FULL_NAME("","ecm_cr_change_coordinator_through_group_full_name"),
	COORDINATOR_GROUP_TITLE("from[Change Coordinator].to[Group Proxy].attribute[Title]","ecm_cr_change_coordinator_group_title"),
	ASSIGNEE("from[Technical Assignee].to[Person].name","ecm_cr_assignees"),
	ASSIGNEE_FULL_NAME("","ecm_cr_assignees_full_name"),
	ASSIGNEE_THROUGH_GROUP("from[Technical Assignee].to[Group Proxy].from[Group Member].to[Person].name","ecm_cr_assignees_through_group"),
	ASSIGNEE_THROUGH_GROUP_FULL_NAME("","ecm_cr_assignees_through_group_full_name"),
	ASSIGNEE_GROUP_TITLE("from[Technical Assignee].to[Group Proxy].attribute[Title]","ecm_cr_assignees_group_title"),
	FOLLOWER("from[Change Follower].to[Person].name","ecm_cr_followers"),
	FOLLOWER_FULL_NAME("","ecm_cr_followers_full_name"),
	FOLLOWER_THROUGH_GROUP("from[Change Follower].to[Group Proxy].from[Group Member].to[Person].name","ecm_cr_followers_through_group"),
	FOLLOWER_THROUGH_GROUP_FULL_NAME("","ecm_cr_followers_through_group_full_name"),
	FOLLOWER_GROUP_TITLE("from[Change Follower].to[Group Proxy].attribute[Title]","ecm_cr_followers_group_title"),
	/**
	 * The IA_ constants follow Change Analysis from the request to its analyses and read their
	 * owner and assignees, either direct or through a group.
	 */
	IA_OWNERS("from[Change Analysis].to.owner","ecm_cr_ia_owners"),
	IA_ASSIGNEES("from[Change Analysis].to.from[Technical Assignee].to[Person].name","ecm_cr_ia_assignees"),
	IA_ASSIGNEES_THROUGH_GROUP("from[Change Analysis].to.from[Technical Assignee].to[Group Proxy].from[Group Member].to[Person].name","ecm_cr_ia_assignees_through_group"),
	/**
	 * Each HAS_ constant selects the relationship or path itself, and the constants after it read
	 * values at its far end. The LABEL variants, whose real-time side is empty, come from the
	 * index only.
	 */
	HAS_AFFECTED_ITEM("paths[Change Request.Affected Item]","ecm_cr_has_affected_item"),
	AFFECTED_ITEM_ID("paths[Change Request.Affected Item].path.element[0].physicalid","ecm_cr_affected_item_id"),
	AFFECTED_ITEM_REASON("paths[Change Request.Affected Item].path.attribute[Reason for Change]","ecm_cr_affected_item_reason"),
	HAS_RELATED_SCOPE("from[Reported Against Change]","ecm_cr_has_related_scope"),
	RELATED_SCOPE_ID("from[Reported Against Change].to.physicalid","ecm_cr_related_scope_id"),
	RELATED_SCOPE_LABEL("","ecm_cr_related_scope_label"),
	HAS_ATTACHMENT("from[Reference Document]","ecm_cr_has_attachment"),
	ATTACHMENT_ID("from[Reference Document].to.physicalid","ecm_cr_attachment_id"),
	ATTACHMENT_LABEL("","ecm_cr_attachment_label"),
	HAS_IMPLEMENTING_CHANGE("from[Change Implementation]","ecm_cr_has_implementing"),
	IMPLEMENTING_CHANGE_ACTION_ID("from[Change Implementation].to[Change Action].physicalid","ecm_cr_implementing_ca_id"),
	IMPLEMENTING_CHANGE_ACTION_NAME("from[Change Implementation].to[Change Action].name","ecm_cr_implementing_ca_name"),
	IMPLEMENTING_CHANGE_ACTION_LABEL("from[Change Implementation].to[Change Action].attribute[Synopsis]","ecm_cr_implementing_ca_label"),
	IMPLEMENTING_CHANGE_ORDER_ID("from[Change Implementation].to[Change Order].physicalid","ecm_cr_implementing_co_id"),
	IMPLEMENTING_CHANGE_ORDER_NAME("from[Change Implementation].to[Change Order].name","ecm_cr_implementing_co_name"),
	IMPLEMENTING_CHANGE_ORDER_LABEL("from[Change Implementation].to[Change Order].attribute[Title]","ecm_cr_implementing_co_label"),
	/**
	 * Governing and governed use the same Change Request Decomposition relationship in opposite
	 * directions: to[...].from reads the parent request, and from[...].to reads the child
	 * requests.
	 */
	HAS_GOVERNING_CR("to[Change Request Decomposition]","ecm_cr_has_governing_cr"),
	GOVERNING_CR_ID("to[Change Request Decomposition].from.physicalid","ecm_cr_governing_cr_id"),
	GOVERNING_CR_NAME("to[Change Request Decomposition].from.name","ecm_cr_governing_cr_name"),
	GOVERNING_CR_LABEL("","ecm_cr_governing_cr_label"),
	HAS_GOVERNED_CR("from[Change Request Decomposition]","ecm_cr_has_governed_cr"),
	GOVERNED_CR_ID("from[Change Request Decomposition].to.physicalid","ecm_cr_governed_cr_id"),
	GOVERNED_CR_NAME("from[Change Request Decomposition].to.name","ecm_cr_governed_cr_name"),
	GOVERNED_CR_LABEL("","ecm_cr_governed_cr_label"),

	INDEX_TYPE_ICON_URL("","type_icon_url"),  // Index query only
	INDEX_PREVIEW_URL("","preview_url"),  // Index query only
	// Returned when no selectable matches
	NA("","");

	/**
	 * Only the constructor sets these, and there are no setters, so each constant's pair is fixed.
	 * The empty initial values are always overwritten.
	 */
	private String _realTimeSelectable = "";
	private String _indexSelectable = "";

	private XChangeRequestSelectables(String realTimeSelectable, String indexSelectable) {
		this._realTimeSelectable = realTimeSelectable;
		this._indexSelectable = indexSelectable;
	}

	public String getRealTimeSelectable() {
		return _realTimeSelectable;
	}

	public String getIndexSelectable() {
		return _indexSelectable;
	}

	/**
	 * The constant whose real-time or index selectable is the given name; NA for none, and for a null or empty
	 * name (many constants have an empty real-time selectable).
	 */
	public static XChangeRequestSelectables getEnum(String selectableName) {
		if (selectableName == null || selectableName.isEmpty()) {
			return NA;
		}
		// For each constant the real-time name is tested before the index name, and the first
		// constant matching either one wins. For example, getEnum("attribute[Estimated Completion
		// Date].generic") stops at ESTIMATED_COMPLETION_DATE.
		for (XChangeRequestSelectables selectables : values()) {
			if (selectables.getRealTimeSelectable().equals(selectableName) || selectables.getIndexSelectable().equals(selectableName)) {
				return selectables;
			}
		}
		// An unknown name, such as a misspelt field, also ends as NA rather than an exception.
		return NA;
	}

	/**
	 * valueOf throws IllegalArgumentException if a name of the old enum has no constant here, and
	 * a null argument throws NullPointerException.
	 */
	@Deprecated
	public static XChangeRequestSelectables translateFromOldEnum(IChangeRequestQueryParameters.ChangeRequestSelectables oldSelectable) {
		// The two enums have the same constants.
		return valueOf(oldSelectable.name());
	}
}
