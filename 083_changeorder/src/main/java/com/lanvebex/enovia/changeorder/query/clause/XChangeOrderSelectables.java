package com.lanvebex.enovia.changeorder.query.clause;

import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderQueryParameters;

/**
 * The Enum XChangeOrderSelectables.
 */
public enum XChangeOrderSelectables
{
	
	/** The physicalid. */
	PHYSICALID ("physicalid","physicalid"),
	
	/** The m1id. */
	M1ID ("id","mxid"),
	
	/** The type. */
	TYPE ("type","type"),
	
	/** The name. */
	NAME ("name","name"),
	
	/** The title. */
	TITLE ("attribute[Title]","ds6w:label"),
	
	/** The policy. */
	POLICY ("policy","policy_tag"),
	
	/** The current state. */
	CURRENT ("current","current"),
	
	/** The organization. */
	ORGANIZATION ("organization","organization"),
	
	/** The project. */
	PROJECT ("project","project"),
	
	/** The on hold. */
	ON_HOLD ("interface[Change On Hold]","ecm_chg_on_hold"),
	
	/** The originated. */
	ORIGINATED ("originated.generic","originated"),
	
	/** The modified. */
	MODIFIED ("modified.generic","modified"),
	
	/** The description. */
	DESCRIPTION ("description","description"),
	
	/** The severity. */
	SEVERITY ("attribute[Severity]","ecm_chg_severity"),
	
	/** The estimated start date. */
	ESTIMATED_START_DATE ("attribute[Estimated Start Date].generic","ecm_chg_estimated_start_date"),
	
	/** The estimated completion date. */
	ESTIMATED_COMPLETION_DATE ("attribute[Estimated Completion Date].generic","ecm_chg_estimated_completion_date"),
	
	/** The actual start date. */
	ACTUAL_START_DATE ("attribute[Actual Start Date].generic","ecm_chg_actual_start_date"),
	
	/** The actual completion date. */
	ACTUAL_COMPLETION_DATE ("attribute[Actual Completion Date].generic","ecm_chg_actual_completion_date"),
	
	/** The due date. */
	DUE_DATE ("attribute[Estimated Completion Date].generic","ecm_chg_due_completion_date"),
	
	/** The reason for cancel. */
	REASON_FOR_CANCEL ("attribute[Reason for Cancel]","ecm_chg_reason_for_cancel"),
	
	/** The resolved issue id. */
	RESOLVED_ISSUE_ID ("to[Resolved To].from[Issue].physicalid","ecm_chg_resolved_issue_id"),
	
	/** The resolved issue name. */
	RESOLVED_ISSUE_NAME ("to[Resolved To].from[Issue].name","ecm_chg_resolved_issue_name"),
	
	/** The resolved issue label. */
	RESOLVED_ISSUE_LABEL ("to[Resolved To].from[Issue].attribute[Title]","ecm_chg_resolved_issue_label"),
	
	/** The owner. */
	OWNER ("owner","owner"),
	
	/** The originator. */
	ORIGINATOR("attribute[Originator]","originator"),
	
	/** The coordinator. */
	COORDINATOR ("from[Change Coordinator].to.name","ecm_co_change_coordinator_name"),
	
	/** The coordinator full name. */
	COORDINATOR_FULL_NAME ("","ecm_co_change_coordinator_full_name"),
	
	/** The coordinator through group. */
	COORDINATOR_THROUGH_GROUP ("from[Change Coordinator].to[Group Proxy].from[Group Member].to[Person].name","ecm_co_change_coordinator_through_group_name"),
	
	/** The coordinator through group full name. */
	COORDINATOR_THROUGH_GROUP_FULL_NAME ("","ecm_co_change_coordinator_through_group_full_name"),
	
	/** The coordinator group title. */
	COORDINATOR_GROUP_TITLE ("from[Change Coordinator].to[Group Proxy].attribute[Title]","ecm_co_change_coordinator_group_title"),
	
	/** The assignee. */
	ASSIGNEE ("from[Technical Assignee].to[Person].name","ecm_co_assignees"),
	
	/** The assignee full name. */
	ASSIGNEE_FULL_NAME("","ecm_co_assignees_full_name"),
	
	/** The assignee through group. */
	ASSIGNEE_THROUGH_GROUP ("from[Technical Assignee].to[Group Proxy].from[Group Member].to[Person].name","ecm_co_assignees_through_group"),
	
	/** The assignee through group full name. */
	ASSIGNEE_THROUGH_GROUP_FULL_NAME ("","ecm_co_assignees_through_group_full_name"),
	
	/** The assignee group title. */
	ASSIGNEE_GROUP_TITLE("from[Technical Assignee].to[Group Proxy].attribute[Title]","ecm_co_assignees_group_title"),
	
	/** The follower. */
	FOLLOWER ("from[Change Follower].to[Person].name","ecm_co_followers"),
	
	/** The follower full name. */
	FOLLOWER_FULL_NAME ("","ecm_co_followers_full_name"),
	
	/** The follower through group. */
	FOLLOWER_THROUGH_GROUP ("from[Change Follower].to[Group Proxy].from[Group Member].to[Person].name","ecm_co_followers_through_group"),
	
	/** The follower through group full name. */
	FOLLOWER_THROUGH_GROUP_FULL_NAME ("","ecm_co_followers_through_group_full_name"),
	
	/** The follower group title. */
	FOLLOWER_GROUP_TITLE ("from[Change Follower].to[Group Proxy].attribute[Title]","ecm_co_followers_group_title"),
		
	/** The has related scope. */
	HAS_RELATED_SCOPE ("from[Reported Against Change]","ecm_co_has_related_scope"),
	
	/** The related scope id. */
	RELATED_SCOPE_ID  ("from[Reported Against Change].to.physicalid","ecm_co_related_scope_id"),
	
	/** The related scope label. */
	RELATED_SCOPE_LABEL  ("","ecm_co_related_scope_label"),

	/** The has attachment. */
	HAS_ATTACHMENT ("from[Reference Document]","ecm_co_has_attachment"),
	
	/** The attachment id. */
	ATTACHMENT_ID  ("from[Reference Document].to.physicalid","ecm_co_attachment_id"),
	
	/** The attachment label. */
	ATTACHMENT_LABEL  ("","ecm_co_attachment_label"),

	/** The is implementing cr. */
	IS_IMPLEMENTING_CR ("to[Change Implementation]","ecm_co_is_implementing_cr"),
	
	/** The implementing cr id. */
	IMPLEMENTING_CR_ID  ("to[Change Implementation].from[Change Request].physicalid","ecm_co_is_implementing_cr_id"),
	
	/** The implementing cr name. */
	IMPLEMENTING_CR_NAME  ("to[Change Implementation].from[Change Request].name","ecm_co_is_implementing_cr_name"),
	
	/** The implementing cr label. */
	IMPLEMENTING_CR_LABEL  ("to[Change Implementation].from[Change Request].attribute[Title]","ecm_co_is_implementing_cr_label"),
	/** The implementing cr by ia id. */
	
	IMPLEMENTING_CR_BY_IA_ID  ("to[Change Implementation].from[Abstract Change Analysis].to[Change Analysis].from.physicalid","ecm_co_is_implementing_cr_by_ia_id"),
	
	/** The implementing cr by ia name. */
	IMPLEMENTING_CR_BY_IA_NAME  ("to[Change Implementation].from[Abstract Change Analysis].to[Change Analysis].from.name","ecm_co_is_implementing_cr_by_ia_name"),
	
	/** The implementing cr by ia label. */
	IMPLEMENTING_CR_BY_IA_LABEL  ("to[Change Implementation].from[Abstract Change Analysis].to[Change Analysis].from.attribute[Title]","ecm_co_is_implementing_cr_by_ia_label"),
	
	/** The implementing ia id. */
	IMPLEMENTING_IA_ID  ("to[Change Implementation].from[Abstract Change Analysis].physicalid","ecm_co_is_implementing_ia_id"),
	
	/** The implementing ia name. */
	IMPLEMENTING_IA_NAME  ("to[Change Implementation].from[Abstract Change Analysis].name","ecm_co_is_implementing_ia_name"),
	
	/** The implementing ia label. */
	IMPLEMENTING_IA_LABEL  ("to[Change Implementation].from[Abstract Change Analysis].attribute[Title]","ecm_co_is_implementing_ia_label"),

	/** The has governing co. */
	HAS_GOVERNING_CO ("to[Change Breakdown]","ecm_co_has_governing_co"),
	
	/** The governing co id. */
	GOVERNING_CO_ID  ("to[Change Breakdown].from[Change Order].physicalid","ecm_co_governing_co_id"),
	
	/** The governing co name. */
	GOVERNING_CO_NAME  ("to[Change Breakdown].from[Change Order].name","ecm_co_governing_co_name"),
	
	/** The governing co label. */
	GOVERNING_CO_LABEL  ("to[Change Breakdown].from[Change Order].attribute[Title]","ecm_co_governing_co_label"),

	/** The has governed co. */
	HAS_GOVERNED_CO ("from[Change Breakdown]","ecm_co_has_governed_co"),
	
	/** The governed co id. */
	GOVERNED_CO_ID  ("from[Change Breakdown].to[Change Order].physicalid","ecm_co_governed_co_id"),
	
	/** The governed co name. */
	GOVERNED_CO_NAME  ("from[Change Breakdown].to[Change Order].name","ecm_co_governed_co_name"),
	
	/** The governed co label. */
	GOVERNED_CO_LABEL  ("from[Change Breakdown].to[Change Order].attribute[Title]","ecm_co_governed_co_label"),
	
	/** The has governed ca. */
	HAS_GOVERNED_CA ("from[Change Action]","ecm_co_has_governed_ca"),
	
	/** The governed ca id. */
	GOVERNED_CA_ID  ("from[Change Action].to[Change Action].physicalid","ecm_co_governed_ca_id"),
	
	/** The governed ca name. */
	GOVERNED_CA_NAME  ("from[Change Action].to[Change Action].name","ecm_co_governed_ca_name"),
	
	/** The governed ca label. */
	GOVERNED_CA_LABEL  ("from[Change Action].to[Change Action].attribute[Synopsis]","ecm_co_governed_ca_label"),
	
	/** The index type icon url. */
	INDEX_TYPE_ICON_URL ("","type_icon_url"),
	
	/** The index preview url. */
	INDEX_PREVIEW_URL ("","preview_url"),
	
	/** NA value, returned when no selectable matches. */
	NA("","");
	
	 /** The real time selectable. */
  	private String _realTimeSelectable;
	 
	 /** The index selectable. */
 	private String _indexSelectable;

	 
	 /**
 	 * Instantiates a new change order selectables.
 	 *
 	 * @param realTimeSelectable the real time selectable
 	 * @param indexSelectable the index selectable
 	 */
 	private XChangeOrderSelectables(String realTimeSelectable,String indexSelectable){
  		// Several constants keep an empty real-time selectable, so they can be read only from the
  		// index; NA keeps both values empty.
  		this._realTimeSelectable 	= realTimeSelectable;
  		this._indexSelectable 		= indexSelectable;
	 }
	 
	 /**
 	 * Gets the real time selectable.
 	 *
 	 * @return the real time selectable
 	 */
 	public String getRealTimeSelectable(){
  		return this._realTimeSelectable;
	 }
	 
	 /**
 	 * Gets the index selectable.
 	 *
 	 * @return the index selectable
 	 */
 	public String getIndexSelectable(){
		 return this._indexSelectable;
	 }
	 
	 /* (non-Javadoc)
	 * @see java.lang.Enum#toString()
	 */
	public String toString(){
		 // Gives a diagnostic form of the constant; code that needs the plain constant name should
		 // call name() instead.
		 return "ChangeOrderSelectables : "+this.name()+" real time selectable : "+getRealTimeSelectable()+" index selectable : "+getIndexSelectable();
	 }

	/**
	 * Gets the enum.
	 *
	 * @param value the value
	 * @return the enum
	 */
	public static XChangeOrderSelectables getEnum (String value) {
		
		// Null and empty input go straight to NA; without this check, empty input would match the
		// first constant whose real-time selectable is empty.
		if(value == null || value.isEmpty()) {
			return NA;
		}
		
		// Returns the first match in declaration order, and matches the real-time form as well as
		// the index form. DUE_DATE shares "attribute[Estimated Completion Date].generic" with
		// ESTIMATED_COMPLETION_DATE, which is declared earlier, so that string always resolves to
		// ESTIMATED_COMPLETION_DATE. Likewise "physicalid" resolves to PHYSICALID, and "type"
		// resolves to TYPE. Reordering the constants changes these results.
		for (XChangeOrderSelectables sel : values()) {
			// A constant with an empty real-time selectable can still be found by its index
			// selectable, for example "type_icon_url" resolves to INDEX_TYPE_ICON_URL.
			if(sel.getRealTimeSelectable().equals(value) || sel.getIndexSelectable().equals(value) ) {
				return sel;
			} 
		}
		// Unknown strings give NA rather than null, unlike the lookups in the sibling enums.
		return NA;
	}
	
	/**
	 * Maps each old selectable to the constant of the same name; a null argument throws
	 * NullPointerException at the switch.
	 */
	@Deprecated
	public static XChangeOrderSelectables translateFromOldEnum(IChangeOrderQueryParameters.ChangeOrderSelectables oc) {
		XChangeOrderSelectables result;
		switch (oc) {
		case ACTUAL_COMPLETION_DATE:
			result= ACTUAL_COMPLETION_DATE;
			break;
		case ACTUAL_START_DATE:
			result= ACTUAL_START_DATE;
			break;
		case ASSIGNEE:
			result= ASSIGNEE;
			break;
		case ASSIGNEE_FULL_NAME:
			result= ASSIGNEE_FULL_NAME;
			break;
		case ASSIGNEE_GROUP_TITLE:
			result= ASSIGNEE_GROUP_TITLE;
			break;
		case ASSIGNEE_THROUGH_GROUP:
			result= ASSIGNEE_THROUGH_GROUP;
			break;
		case ASSIGNEE_THROUGH_GROUP_FULL_NAME:
			result= ASSIGNEE_THROUGH_GROUP_FULL_NAME;
			break;
		case ATTACHMENT_ID:
			result= ATTACHMENT_ID;
			break;
		case ATTACHMENT_LABEL:
			result= ATTACHMENT_LABEL;
			break;
		case COORDINATOR:
			result= COORDINATOR;
			break;
		case COORDINATOR_FULL_NAME:
			result= COORDINATOR_FULL_NAME;
			break;
		case COORDINATOR_GROUP_TITLE:
			result= COORDINATOR_GROUP_TITLE;
			break;
		case COORDINATOR_THROUGH_GROUP:
			result= COORDINATOR_THROUGH_GROUP;
			break;
		case COORDINATOR_THROUGH_GROUP_FULL_NAME:
			result= COORDINATOR_THROUGH_GROUP_FULL_NAME;
			break;
		case CURRENT:
			result= CURRENT;
			break;
		case DESCRIPTION:
			result= DESCRIPTION;
			break;
		case ESTIMATED_COMPLETION_DATE:
			result= ESTIMATED_COMPLETION_DATE;
			break;
		case ESTIMATED_START_DATE:
			result= ESTIMATED_START_DATE;
			break;
		case FOLLOWER:
			result= FOLLOWER;
			break;
		case FOLLOWER_FULL_NAME:
			result= FOLLOWER_FULL_NAME;
			break;
		case FOLLOWER_GROUP_TITLE:
			result= FOLLOWER_GROUP_TITLE;
			break;
		case FOLLOWER_THROUGH_GROUP:
			result= FOLLOWER_THROUGH_GROUP;
			break;
		case FOLLOWER_THROUGH_GROUP_FULL_NAME:
			result= FOLLOWER_THROUGH_GROUP_FULL_NAME;
			break;
		case GOVERNED_CA_ID:
			result= GOVERNED_CA_ID;
			break;
		case GOVERNED_CA_LABEL:
			result= GOVERNED_CA_LABEL;
			break;
		case GOVERNED_CA_NAME:
			result= GOVERNED_CA_NAME;
			break;
		case GOVERNED_CO_ID:
			result= GOVERNED_CO_ID;
			break;
		case GOVERNED_CO_LABEL:
			result= GOVERNED_CO_LABEL;
			break;
		case GOVERNED_CO_NAME:
			result= GOVERNED_CO_NAME;
			break;
		case GOVERNING_CO_ID:
			result= GOVERNING_CO_ID;
			break;
		case GOVERNING_CO_LABEL:
			result= GOVERNING_CO_LABEL;
			break;
		case GOVERNING_CO_NAME:
			result= GOVERNING_CO_NAME;
			break;
		case HAS_ATTACHMENT:
			result= HAS_ATTACHMENT;
			break;
		case HAS_GOVERNED_CA:
			result= HAS_GOVERNED_CA;
			break;
		case HAS_GOVERNED_CO:
			result= HAS_GOVERNED_CO;
			break;
		case HAS_GOVERNING_CO:
			result= HAS_GOVERNING_CO;
			break;
		case HAS_RELATED_SCOPE:
			result= HAS_RELATED_SCOPE;
			break;
		case IMPLEMENTING_CR_BY_IA_ID:
			result= IMPLEMENTING_CR_BY_IA_ID;
			break;
		case IMPLEMENTING_CR_BY_IA_LABEL:
			result= IMPLEMENTING_CR_BY_IA_LABEL;
			break;
		case IMPLEMENTING_CR_BY_IA_NAME:
			result= IMPLEMENTING_CR_BY_IA_NAME;
			break;
		case IMPLEMENTING_CR_ID:
			result= IMPLEMENTING_CR_ID;
			break;
		case IMPLEMENTING_CR_LABEL:
			result= IMPLEMENTING_CR_LABEL;
			break;
		case IMPLEMENTING_CR_NAME:
			result= IMPLEMENTING_CR_NAME;
			break;
		case IMPLEMENTING_IA_ID:
			result= IMPLEMENTING_IA_ID;
			break;
		case IMPLEMENTING_IA_LABEL:
			result= IMPLEMENTING_IA_LABEL;
			break;
		case IMPLEMENTING_IA_NAME:
			result= IMPLEMENTING_IA_NAME;
			break;
		case INDEX_PREVIEW_URL:
			result= INDEX_PREVIEW_URL;
			break;
		case INDEX_TYPE_ICON_URL:
			result= INDEX_TYPE_ICON_URL;
			break;
		case IS_IMPLEMENTING_CR:
			result= IS_IMPLEMENTING_CR;
			break;
		case M1ID:
			result= M1ID;
			break;
		case MODIFIED:
			result= MODIFIED;
			break;
		case NA:
			result= NA;
			break;
		case NAME:
			result= NAME;
			break;
		case ON_HOLD:
			result= ON_HOLD;
			break;
		case ORGANIZATION:
			result= ORGANIZATION;
			break;
		case ORIGINATED:
			result= ORIGINATED;
			break;
		case ORIGINATOR:
			result= ORIGINATOR;
			break;
		case OWNER:
			result= OWNER;
			break;
		case PHYSICALID:
			result= PHYSICALID;
			break;
		case POLICY:
			result= POLICY;
			break;
		case PROJECT:
			result= PROJECT;
			break;
		case REASON_FOR_CANCEL:
			result= REASON_FOR_CANCEL;
			break;
		case RELATED_SCOPE_ID:
			result= RELATED_SCOPE_ID;
			break;
		case RELATED_SCOPE_LABEL:
			result= RELATED_SCOPE_LABEL;
			break;
		case RESOLVED_ISSUE_ID:
			result= RESOLVED_ISSUE_ID;
			break;
		case RESOLVED_ISSUE_LABEL:
			result= RESOLVED_ISSUE_LABEL;
			break;
		case RESOLVED_ISSUE_NAME:
			result= RESOLVED_ISSUE_NAME;
			break;
		case SEVERITY:
			result= SEVERITY;
			break;
		case TITLE:
			result= TITLE;
			break;
		case TYPE:
			result= TYPE;
			break;
		// Listed out of order, but it still maps by name like every other case.
		case DUE_DATE:
			result = DUE_DATE;
			break;

			// An old constant with no case above becomes NA rather than null, which keeps callers
			// free of null checks.
			default:
				result = XChangeOrderSelectables.NA;

		}
		return result;
	}
}
