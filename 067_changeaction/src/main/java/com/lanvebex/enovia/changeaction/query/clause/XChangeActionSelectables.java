/*
 * Maps each change action selectable to two string forms: a real-time selectable written as a path
 * expression over attributes and relationships, and an index selectable written as a flat key.
 * getEnum turns a string in either form back into a constant. translateFromOldEnum turns a
 * constant of the older IChangeActionQueryParameters.ChangeActionSelectables enum into the
 * constant of the same name here. Both methods return NA instead of failing when nothing matches,
 * so callers must check for NA rather than for null.
 */
package com.lanvebex.enovia.changeaction.query.clause;

import com.lanvebex.enovia.changeaction.interfaces.IChangeActionQueryParameters;

/**
 * Declaration order matters because getEnum scans values() in this order and returns the first
 * constant whose either string equals the input, so where two constants share a string the earlier
 * one wins. Every constant passes non-null literals to the constructor, which getEnum needs
 * because it calls equals on both stored strings.
 */
public enum XChangeActionSelectables {
	// =================================================
	// 		Change Action SELECTABLES
	// =================================================

	PHYSICALID("physicalid", "physicalid"), M1ID("id", "mxid"), TYPE("type", "type"), NAME("name", "name"), TITLE("attribute[Synopsis]", "ds6w:label"), POLICY("policy", "policy_tag"), CURRENT("current", "current"), 
	ORGANIZATION("organization", "organization"), PROJECT("project", "project"), ON_HOLD("interface[Change On Hold]", "ecm_chg_on_hold"), ORIGINATED("originated.generic", "originated"), 
	MODIFIED("modified.generic", "modified"), DESCRIPTION("description", "description"), SEVERITY("attribute[Severity]", "ecm_chg_severity"), 
	ESTIMATED_START_DATE("attribute[Estimated Start Date].generic", "ecm_chg_estimated_start_date"), 
	ESTIMATED_COMPLETION_DATE("attribute[Estimated Completion Date].generic", "ecm_chg_estimated_completion_date"), 
	ACTUAL_START_DATE("attribute[Actual Start Date].generic", "ecm_chg_actual_start_date"), 
	/**
	 * DUE_DATE shares its real-time selectable with ESTIMATED_COMPLETION_DATE, which is declared
	 * earlier, so getEnum on "attribute[Estimated Completion Date].generic" returns
	 * ESTIMATED_COMPLETION_DATE. DUE_DATE is reached only by "ecm_chg_due_completion_date".
	 */
	ACTUAL_COMPLETION_DATE("attribute[Actual Completion Date].generic", "ecm_chg_actual_completion_date"), DUE_DATE("attribute[Estimated Completion Date].generic", "ecm_chg_due_completion_date"),
	REASON_FOR_CANCEL("attribute[Reason for Cancel]", "ecm_chg_reason_for_cancel"), 
	RESOLVED_ISSUE_ID("to[Resolved To].from[Issue].physicalid", "ecm_chg_resolved_issue_id"), RESOLVED_ISSUE_NAME("to[Resolved To].from[Issue].name", "ecm_chg_resolved_issue_name"), RESOLVED_ISSUE_LABEL("to[Resolved To].from[Issue].attribute[Title]", "ecm_chg_resolved_issue_label"),
	COMPILED_EXPRESSION("attribute[Compiled Expression]", "ecm_chg_compiled_expression"), 
	
	HAS_GOVERNING_CO("to[Change Action]", "ecm_ca_has_governing_co"), 
	GOVERNING_CO_ID("to[Change Action].from[Change Order].physicalid", "ecm_ca_governing_co_id"), 
	GOVERNING_CO_NAME("to[Change Action].from[Change Order].name", "ecm_ca_governing_co_name"), 
	GOVERNING_CO_LABEL("to[Change Action].from[Change Order].attribute[Title]", "ecm_ca_governing_co_label"), 
	IS_IMPLEMENTING_CR("to[Change Implementation]", "ecm_ca_is_implementing_cr"), 
	
	/**
	 * The index keys of these three constants keep the "is_implementing" prefix used by
	 * IS_IMPLEMENTING_CR. A lookup must use these exact keys, because getEnum does no prefix or
	 * case normalization.
	 */
	IMPLEMENTING_CR_ID("to[Change Implementation].from[Change Request].physicalid", "ecm_ca_is_implementing_cr_id"), 
	IMPLEMENTING_CR_NAME("to[Change Implementation].from[Change Request].name", "ecm_ca_is_implementing_cr_name"), 
	IMPLEMENTING_CR_LABEL("to[Change Implementation].from[Change Request].attribute[Title]", "ecm_ca_is_implementing_cr_label"),
	
	/**
	 * These paths follow to[Change Implementation] to an Abstract Change Analysis and then on to
	 * the object at the from end of its Change Analysis relationship. The IMPLEMENTING_IA_*
	 * constants below stop at the Abstract Change Analysis itself.
	 */
	IMPLEMENTING_CR_BY_IA_ID("to[Change Implementation].from[Abstract Change Analysis].to[Change Analysis].from.physicalid", "ecm_ca_is_implementing_cr_by_ia_id"), 
	IMPLEMENTING_CR_BY_IA_NAME("to[Change Implementation].from[Abstract Change Analysis].to[Change Analysis].from.name", "ecm_ca_is_implementing_cr_by_ia_name"), 
	IMPLEMENTING_CR_BY_IA_LABEL("to[Change Implementation].from[Abstract Change Analysis].to[Change Analysis].from.attribute[Title]", "ecm_ca_is_implementing_cr_by_ia_label"),
	
	IMPLEMENTING_IA_ID("to[Change Implementation].from[Abstract Change Analysis].physicalid", "ecm_ca_is_implementing_ia_id"), 
	IMPLEMENTING_IA_NAME("to[Change Implementation].from[Abstract Change Analysis].name", "ecm_ca_is_implementing_ia_name"), 
	IMPLEMENTING_IA_LABEL("to[Change Implementation].from[Abstract Change Analysis].attribute[Title]", "ecm_ca_is_implementing_ia_label"),
	
	HAS_CONTEXT("paths[Change Action.Context]","ecm_ca_has_context"), 
	CONTEXT_ID("paths[Change Action.Context].path.element[0].physicalid", "ecm_ca_context_id"),
	HAS_PROPOSED("from[Proposed Activities]","ecm_ca_has_proposed"), 
	
	HAS_REALIZED("from[Realized Activities]", "ecm_ca_has_realized"), 
	HAS_FLOWDOWN("from[Flowdown Activities]","ecm_ca_has_flow_down"), 
	FLOWDOWN_IGNORED_ID("paths[Flowdown].path.element[0].physicalid", "ecm_ca_flowdown_ignored_id"),
	IS_GROUPED("from[Change Action Group]","ecm_change_action_is_grouped"),
	GROUP_NAME("from[Change Action Group].to.name","ecm_change_action_group_name"),
	GROUP_PHYSICALID("from[Change Action Group].to.physicalid","ecm_change_action_group_physicalid"),
	HAS_ATTACHMENT("from[Reference Document]","ecm_ca_has_attachment"),
	ATTACHMENT_ID("from[Reference Document].to.physicalid","ecm_ca_attachment_id"), 
	
	
	/**
	 * An empty real-time selectable means this constant has only an index form. getEnum returns NA
	 * for an empty string before scanning, so this constant can be found only by
	 * "ecm_ca_attachment_label".
	 */
	ATTACHMENT_LABEL("", "ecm_ca_attachment_label"), 
	
	
	/**
	 * Each *_FULL_NAME constant here and below also has an empty real-time selectable and is
	 * reachable through getEnum only by its index key. For example, "ecm_ca_assignee_full_name"
	 * gives ASSIGNEE_FULL_NAME.
	 */
	OWNER("owner","owner"), ORIGINATOR("attribute[Originator]","originator"), ASSIGNEE("from[Technical Assignee].to[Person].name","ecm_ca_assignee"), ASSIGNEE_FULL_NAME("", "ecm_ca_assignee_full_name"), 
	ASSIGNEE_THROUGH_GROUP("from[Technical Assignee].to[Group Proxy].from[Group Member].to[Person].name",	"ecm_ca_assignee_through_group"), ASSIGNEE_THROUGH_GROUP_FULL_NAME("",	"ecm_ca_assignee_through_group_full_name"), 
	ASSIGNEE_GROUP_TITLE("from[Technical Assignee].to[Group Proxy].attribute[Title]", "ecm_ca_assignee_group_title"),
	
	DIRECT_REVIEWER("from[Change Reviewer].to[Person].name", "ecm_ca_direct_reviewer"), DIRECT_REVIEWER_FULL_NAME("", "ecm_ca_direct_reviewer_full_name"), 
	DIRECT_REVIEWER_THROUGH_GROUP("from[Change Reviewer].to[Group Proxy].from[Group Member].to[Person].name","ecm_ca_direct_reviewer_through_group"), DIRECT_REVIEWER_THROUGH_GROUP_FULL_NAME("","ecm_ca_direct_reviewer_through_group_full_name"), 
	DIRECT_REVIEWER_GROUP_TITLE("from[Change Reviewer].to[Group Proxy].attribute[Title]",	"ecm_ca_direct_reviewer_group_title"),
	
	FOLLOWERS("from[Change Follower].to[Person].name", "ecm_ca_followers"), FOLLOWERS_FULL_NAME("", "ecm_ca_followers_full_name"), 
	FOLLOWERS_THROUGH_GROUP("from[Change Follower].to[Group Proxy].from[Group Member].to[Person].name", "ecm_ca_followers_through_group"), 
	FOLLOWERS_THROUGH_GROUP_FULL_NAME("", "ecm_ca_followers_through_group_full_name"), FOLLOWERS_GROUP_TITLE("from[Change Follower].to[Group Proxy].attribute[Title]", "ecm_ca_followers_group_title"),
	
	
	/**
	 * The two INDEX_ constants exist only in index form and follow the same lookup rule as the
	 * other entries with an empty real-time selectable.
	 */
	INDEX_TYPE_ICON_URL("" , "type_icon_url"),
	INDEX_PREVIEW_URL("" , "preview_url"), 
	// =================================================
	// 		FOR UN RECOGNIZED SELECTABLE
	// =================================================
	NA("", "");


	/**
	 * The fields are assigned only here, so each constant's pair of strings stays fixed for the
	 * life of the enum.
	 */
	XChangeActionSelectables(String realTimeSelectable, String indexSelectable) {
		_realTimeSelectable = realTimeSelectable;
		_indexSelectable = indexSelectable;
	}

	public String getRealTimeSelectable() {
		return _realTimeSelectable;
	}

	public String getIndexSelectable() {
		return _indexSelectable;
	}

	@Override
	public String toString() {
		// Replaces the default enum toString, which would return name(), so string concatenation
		// and logging show all three values. For example, TITLE prints "ChangeActionSelectables :
		// TITLE real time selectable : attribute[Synopsis] index selectable : ds6w:label". Code
		// that needs only the constant identifier must call name().
		StringBuilder result = new StringBuilder();
		result.append("ChangeActionSelectables : ").append(this.name());
		result.append(" real time selectable : ").append(this.getRealTimeSelectable());
		result.append(" index selectable : ").append(this.getIndexSelectable());
		return result.toString();
	}

	public static XChangeActionSelectables getEnum(String selectable) {
		// Null and empty input go straight to NA. The empty check also stops an empty string from
		// matching the constants whose real-time selectable is empty, NA itself included.
		if (selectable == null || selectable.isEmpty()) {
			return NA;
		}
		// The scan is linear, exact and case-sensitive: "ecm_ca_assignee" returns ASSIGNEE, while
		// "Name" or " name" returns NA.
		for (XChangeActionSelectables item : XChangeActionSelectables.values()) {
			// Either form matching returns the constant, so a string equal to both forms, such as
			// "physicalid" for PHYSICALID, gives the same result whichever side matches.
			if (item.getRealTimeSelectable().equals(selectable) || item.getIndexSelectable().equals(selectable)) {
				return item;
			}
		}
		// When no constant matches, the caller gets NA, whose two strings are both empty, rather
		// than null.
		return NA;
	}

	private String _realTimeSelectable;
	private String _indexSelectable;
	
	/*
	 * translates old IChangeActionQueryParameters Selectable clauses to the new XChangeActionSelectables  
	 */
	@Deprecated
	public static XChangeActionSelectables translateFromOldEnum(IChangeActionQueryParameters.ChangeActionSelectables selectable) {
		// Each case maps an old constant to the constant of the same name. Adding a constant to
		// either enum therefore needs a matching case, or the default returns NA. A null argument
		// throws NullPointerException at the switch, as Java does when switching on a null enum.
		XChangeActionSelectables xCaSelectable;
		switch(selectable) {
		case ACTUAL_COMPLETION_DATE:
			xCaSelectable = XChangeActionSelectables.ACTUAL_COMPLETION_DATE;
			break;
		case ACTUAL_START_DATE:
			xCaSelectable = XChangeActionSelectables.ACTUAL_START_DATE;
			break;
		case ASSIGNEE:
			xCaSelectable = XChangeActionSelectables.ASSIGNEE;
			break;
		case ASSIGNEE_FULL_NAME:
			xCaSelectable = XChangeActionSelectables.ASSIGNEE_FULL_NAME;
			break;
		case ASSIGNEE_GROUP_TITLE:
			xCaSelectable = XChangeActionSelectables.ASSIGNEE_GROUP_TITLE;
			break;
		case ASSIGNEE_THROUGH_GROUP:
			xCaSelectable = XChangeActionSelectables.ASSIGNEE_THROUGH_GROUP;
			break;
		case ASSIGNEE_THROUGH_GROUP_FULL_NAME:
			xCaSelectable = XChangeActionSelectables.ASSIGNEE_THROUGH_GROUP_FULL_NAME;
			break;
		case ATTACHMENT_ID:
			xCaSelectable = XChangeActionSelectables.ATTACHMENT_ID;
			break;
		case ATTACHMENT_LABEL:
			xCaSelectable = XChangeActionSelectables.ATTACHMENT_LABEL;
			break;
		case COMPILED_EXPRESSION:
			xCaSelectable = XChangeActionSelectables.COMPILED_EXPRESSION;
			break;
		case CONTEXT_ID:
			xCaSelectable = XChangeActionSelectables.CONTEXT_ID;
			break;
		case CURRENT:
			xCaSelectable = XChangeActionSelectables.CURRENT;
			break;
		case DESCRIPTION:
			xCaSelectable = XChangeActionSelectables.DESCRIPTION;
			break;
		case DIRECT_REVIEWER:
			xCaSelectable = XChangeActionSelectables.DIRECT_REVIEWER;
			break;
		case DIRECT_REVIEWER_FULL_NAME:
			xCaSelectable = XChangeActionSelectables.DIRECT_REVIEWER_FULL_NAME;
			break;
		case DIRECT_REVIEWER_GROUP_TITLE:
			xCaSelectable = XChangeActionSelectables.DIRECT_REVIEWER_GROUP_TITLE;
			break;
		case DIRECT_REVIEWER_THROUGH_GROUP:
			xCaSelectable = XChangeActionSelectables.DIRECT_REVIEWER_THROUGH_GROUP;
			break;
		case DIRECT_REVIEWER_THROUGH_GROUP_FULL_NAME:
			xCaSelectable = XChangeActionSelectables.DIRECT_REVIEWER_THROUGH_GROUP_FULL_NAME;
			break;
		case ESTIMATED_COMPLETION_DATE:
			xCaSelectable = XChangeActionSelectables.ESTIMATED_COMPLETION_DATE;
			break;
		case ESTIMATED_START_DATE:
			xCaSelectable = XChangeActionSelectables.ESTIMATED_START_DATE;
			break;
		case FLOWDOWN_IGNORED_ID:
			xCaSelectable = XChangeActionSelectables.FLOWDOWN_IGNORED_ID;
			break;
		case FOLLOWERS:
			xCaSelectable = XChangeActionSelectables.FOLLOWERS;
			break;
		case FOLLOWERS_FULL_NAME:
			xCaSelectable = XChangeActionSelectables.FOLLOWERS_FULL_NAME;
			break;
		case FOLLOWERS_GROUP_TITLE:
			xCaSelectable = XChangeActionSelectables.FOLLOWERS_GROUP_TITLE;
			break;
		case FOLLOWERS_THROUGH_GROUP:
			xCaSelectable = XChangeActionSelectables.FOLLOWERS_THROUGH_GROUP;
			break;
		case FOLLOWERS_THROUGH_GROUP_FULL_NAME:
			xCaSelectable = XChangeActionSelectables.FOLLOWERS_THROUGH_GROUP_FULL_NAME;
			break;
		case GOVERNING_CO_ID:
			xCaSelectable = XChangeActionSelectables.GOVERNING_CO_ID;
			break;
		case GOVERNING_CO_LABEL:
			xCaSelectable = XChangeActionSelectables.GOVERNING_CO_LABEL;
			break;
		case GOVERNING_CO_NAME:
			xCaSelectable = XChangeActionSelectables.GOVERNING_CO_NAME;
			break;
		case GROUP_NAME:
			xCaSelectable = XChangeActionSelectables.GROUP_NAME;
			break;
		case GROUP_PHYSICALID:
			xCaSelectable = XChangeActionSelectables.GROUP_PHYSICALID;
			break;
		case HAS_ATTACHMENT:
			xCaSelectable = XChangeActionSelectables.HAS_ATTACHMENT;
			break;
		case HAS_CONTEXT:
			xCaSelectable = XChangeActionSelectables.HAS_CONTEXT;
			break;
		case HAS_FLOWDOWN:
			xCaSelectable = XChangeActionSelectables.HAS_FLOWDOWN;
			break;
		case HAS_GOVERNING_CO:
			xCaSelectable = XChangeActionSelectables.HAS_GOVERNING_CO;
			break;
		case HAS_PROPOSED:
			xCaSelectable = XChangeActionSelectables.HAS_PROPOSED;
			break;
		case HAS_REALIZED:
			xCaSelectable = XChangeActionSelectables.HAS_REALIZED;
			break;
		case IMPLEMENTING_CR_BY_IA_ID:
			xCaSelectable = XChangeActionSelectables.IMPLEMENTING_CR_BY_IA_ID;
			break;
		case IMPLEMENTING_CR_BY_IA_LABEL:
			xCaSelectable = XChangeActionSelectables.IMPLEMENTING_CR_BY_IA_LABEL;
			break;
		case IMPLEMENTING_CR_BY_IA_NAME:
			xCaSelectable = XChangeActionSelectables.IMPLEMENTING_CR_BY_IA_NAME;
			break;
		case IMPLEMENTING_CR_ID:
			xCaSelectable = XChangeActionSelectables.IMPLEMENTING_CR_ID;
			break;
		case IMPLEMENTING_CR_LABEL:
			xCaSelectable = XChangeActionSelectables.IMPLEMENTING_CR_LABEL;
			break;
		case IMPLEMENTING_CR_NAME:
			xCaSelectable = XChangeActionSelectables.IMPLEMENTING_CR_NAME;
			break;
		case IMPLEMENTING_IA_ID:
			xCaSelectable = XChangeActionSelectables.IMPLEMENTING_IA_ID;
			break;
		case IMPLEMENTING_IA_LABEL:
			xCaSelectable = XChangeActionSelectables.IMPLEMENTING_IA_LABEL;
			break;
		case IMPLEMENTING_IA_NAME:
			xCaSelectable = XChangeActionSelectables.IMPLEMENTING_IA_NAME;
			break;
		case INDEX_PREVIEW_URL:
			xCaSelectable = XChangeActionSelectables.INDEX_PREVIEW_URL;
			break;
		case INDEX_TYPE_ICON_URL:
			xCaSelectable = XChangeActionSelectables.INDEX_TYPE_ICON_URL;
			break;
		case IS_GROUPED:
			xCaSelectable = XChangeActionSelectables.IS_GROUPED;
			break;
		case IS_IMPLEMENTING_CR:
			xCaSelectable = XChangeActionSelectables.IS_IMPLEMENTING_CR;
			break;
		case M1ID:
			xCaSelectable = XChangeActionSelectables.M1ID;
			break;
		case MODIFIED:
			xCaSelectable = XChangeActionSelectables.MODIFIED;
			break;
		case NA:
			xCaSelectable = XChangeActionSelectables.NA;
			break;
		case NAME:
			xCaSelectable = XChangeActionSelectables.NAME;
			break;
		case ON_HOLD:
			xCaSelectable = XChangeActionSelectables.ON_HOLD;
			break;
		case ORGANIZATION:
			xCaSelectable = XChangeActionSelectables.ORGANIZATION;
			break;
		case ORIGINATED:
			xCaSelectable = XChangeActionSelectables.ORIGINATED;
			break;
		case ORIGINATOR:
			xCaSelectable = XChangeActionSelectables.ORIGINATOR;
			break;
		case OWNER:
			xCaSelectable = XChangeActionSelectables.OWNER;
			break;
		case PHYSICALID:
			xCaSelectable = XChangeActionSelectables.PHYSICALID;
			break;
		case POLICY:
			xCaSelectable = XChangeActionSelectables.POLICY;
			break;
		case PROJECT:
			xCaSelectable = XChangeActionSelectables.PROJECT;
			break;
		case REASON_FOR_CANCEL:
			xCaSelectable = XChangeActionSelectables.REASON_FOR_CANCEL;
			break;
		case RESOLVED_ISSUE_ID:
			xCaSelectable = XChangeActionSelectables.RESOLVED_ISSUE_ID;
			break;
		case RESOLVED_ISSUE_LABEL:
			xCaSelectable = XChangeActionSelectables.RESOLVED_ISSUE_LABEL;
			break;
		case RESOLVED_ISSUE_NAME:
			xCaSelectable = XChangeActionSelectables.RESOLVED_ISSUE_NAME;
			break;
		case SEVERITY:
			xCaSelectable = XChangeActionSelectables.SEVERITY;
			break;
		case TITLE:
			xCaSelectable = XChangeActionSelectables.TITLE;
			break;
		case TYPE:
			xCaSelectable = XChangeActionSelectables.TYPE;
			break;
		case DUE_DATE:
			xCaSelectable = XChangeActionSelectables.DUE_DATE;
			break;
		// Any old constant without a case above becomes NA rather than an error, unlike the status
		// and date translators, which throw.
		default:
			xCaSelectable = XChangeActionSelectables.NA;
		}
		return xCaSelectable;
	}

}
