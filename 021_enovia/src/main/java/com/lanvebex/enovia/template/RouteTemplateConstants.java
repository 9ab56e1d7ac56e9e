/*
 * Shared string keys and select definitions for route template handling: list filter names,
 * lifecycle actions and states, access and history keys, and availability keys. Each Select pairs
 * an output key with a business-object expression. Several keys match one another, so renaming one
 * may mean renaming its partner.
 */
package com.lanvebex.enovia.template;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

public interface RouteTemplateConstants
{
	
	/**
	 * Filter names for template lists: owned by the user, assigned to the user, drafted, and
	 * released.
	 */
	public static final String ROUTE_TEMPLATE_FILTER_OWNED = "Owned";

	public static final String ROUTE_TEMPLATE_FILTER_ASSIGNED = "Assigned";

	public static final String ROUTE_TEMPLATE_FILTER_DRAFTED = "Drafted";

	public static final String ROUTE_TEMPLATE_FILTER_RELEASED = "Released";

	// Action Constant

	public static final String ROUTE_TEMPLATE_ACTION_ACTIVATE = "activate";

	/**
	 * Action names, together with the key "routeTemplateAction" that carries them.
	 */
	public static final String ROUTE_TEMPLATE_ACTION_DEACTIVATE = "deactivate";

	public static final String ROUTE_TEMPLATE_ACTION_ARCHIVE = "archive";

	public static final String ROUTE_TEMPLATE_ACTION_REACTIVATE = "reactivate";

	public static final String ROUTE_TEMPLATE_ACTION = "routeTemplateAction";

	/**
	 * State names; "Active" and "Archive" are the two states in which EditPropertiesTemplateImp
	 * refuses attribute edits.
	 */
	public static final String ROUTE_TEMPLATE_STATE_ACTIVE = "Active";

	public static final String ROUTE_TEMPLATE_STATE_INACTIVE = "Inactive";

	public static final String ROUTE_TEMPLATE_STATE_ARCHIVE = "Archive";

	public static final String IS_LOGGED_IN_USER_ROUTE_TEMPLATE_OWNER = "isLoggedInUserRouteTemplateOwner";

	public static final String IS_ROUTE_TEMPLATE_OWNER = "isRouteTemplateOwner";

	public static final String LINKED_TEMPLATE_ID = "linkedRouteTemplateId";

	/**
	 * Lower-case key matching the output key of SELECTABLE_LINK_RT_ACTION; DemoteOnRejection
	 * starts with a capital D, unlike the "demoteOnRejection" key of SELECTABLE_LINK_RT_DEMOTE.
	 */
	public static final String routeCompletionAction = "routeCompletionAction";
	public static final String DemoteOnRejection = "DemoteOnRejection";

	/**
	 * Attribute names as they appear inside the attribute[...] parts of the Link Route Template
	 * selects below.
	 */
	public static final String ROUTE_COMPLETION_ACTION = "Route Completion Action";
	public static final String DEMOTE_ON_REJECTION = "Demote On Rejection";

	

	/**
	 * Access result keys; each equals the output key of the matching SELECTABLE_*_ACCESS select,
	 * and the change-owner key is "changeowner" with no "Access" suffix.
	 */
	public static final String DELETE_ACCESS = "deleteAccess";

	public static final String PROMOTE_ACCESS = "promoteAccess";

	public static final String DEMOTE_ACCESS = "demoteAccess";

	public static final String MODIFY_ACCESS = "modifyAccess";

	public static final String CHANGE_OWNER_ACCESS = "changeowner";

	public static final String REVISE_ACCESS = "reviseAccess";

	/**
	 * Keys used when reading template history entries (description, action, user, time) and the
	 * action names found there.
	 */
	public static final String CONSTANT_STRING_DESCRIPTION = "description";

	public static final String CONSTANT_STRING_RT_ACTION = "routeTemplateAction";

	public static final String CONSTANT_STRING_TIME = "Time";

	public static final String CONSTANT_STRING_USER = "user";

	public static final String CONSTANT_STRING_ACTION = "action";

	public static final String CONSTANT_STRING_CREATE = "create";

	public static final String CONSTANT_STRING_PROMOTE = "promote";

	public static final String CONSTANT_STRING_DEMOTE = "demote";

	public static final String CONSTANT_STRING_CHANGE_OWNER = "change owner";

	public static final String STRING_HISTORY = "history";

	/**
	 * These four keys equal the output keys of the SELECTABLE_AVAILABILITY_* selects, which read
	 * the object linked through Route Templates.
	 */
	public static final String AVAILABILITY_TYPE = "attrAvailabilityType";

	public static final String AVAILABILITY_DISPLAY = "attrAvailabilityDisplay";

	public static final String AVAILABILITY_NAME = "attrAvailabilityName";

	public static final String AVAILABILITY_ID = "attrAvailabilityId";

	public static final String ROUTE_TEMPLATE_STATE = "state";
	public static final String ROUTE_TEMPLATE_OWNER = "owner";

	/**
	 * Aliases onto the history action names: activate and archive both map to "promote", and
	 * deactivate and undo-archive both to "demote", so these values alone cannot tell them apart.
	 */
	public static final String ROUTE_TEMPLATE_ACTIONS_EDIT_ACTIVATE = CONSTANT_STRING_PROMOTE;
	public static final String ROUTE_TEMPLATE_ACTIONS_EDIT_DEACTIVATE = CONSTANT_STRING_DEMOTE;
	public static final String ROUTE_TEMPLATE_ACTIONS_EDIT_ARCHIVE = CONSTANT_STRING_PROMOTE;
	public static final String ROUTE_TEMPLATE_ACTIONS_EDIT_UNDOARCHIVE = CONSTANT_STRING_DEMOTE;
	public static final String ROUTE_TEMPLATE_ACTIONS_CHANGEOWNER = "changeowner";
	public static final String ROUTE_TEMPLATE_ACTIONS_MODIFY = "modify";
	public static final String ROUTE_TEMPLATE_ACTIONS_REVISE = "revise";


	/**
	 * Each Select takes an output key, then the expression evaluated on the business object.
	 */
	public static final Select SELECTABLE_PROJECT_TITLE = new Select("projectTitle",
			"project.property[Title].value", ExpressionType.BUS, null, false);
	/**
	 * Same expression as SELECTABLE_AVAILABILITY_ID under a different key, so both return the same
	 * id.
	 */
	public static final Select SELECT_ROUTE_TEMPLATES_OBJECT_ID = new Select("routeTemplateRel",
			"to[Route Templates].from.id", ExpressionType.BUS, null, false);
	public static final Select SELECT_OWNING_ORGANIZATION_ID = new Select("routeTemplateOrganization",
			"to[Owning Organization].from.id", ExpressionType.BUS, null, false);
	/**
	 * Reads last.id; SELECTABLE_LAST_ID reads last.physicalid, so the two return different id
	 * forms for the latest revision.
	 */
	public static final Select SELECTABLE_IS_LATEST_REVISION = new Select("latestRevision", "last.id", ExpressionType.BUS, null,
			false);
	public static final Select SELECTABLE_COMPANY_ID = new Select("companyId", "to[Employee].from.id", ExpressionType.BUS, null,
			false);
	public static final Select SELECTABLE_COMPANY_NAME = new Select("companyName", "to[Employee].from.name", ExpressionType.BUS,
			null, false);
	public static final Select SELECTABLE_OWNING_COMPANY = new Select("owningCompany",
			"to[Owning Organization].from.attribute[Title]", ExpressionType.BUS, null, false);
	/**
	 * The selects from here to the demote flag all follow the Link Route Template relationship
	 * from this template, reading the target's name, title and physical id, the relationship's own
	 * id, and its two attributes.
	 */
	public static final Select SELECTABLE_LINK_RT_NAME = new Select("linkedRouteTemplate",
			"from[Link Route Template].to.name", ExpressionType.BUS, null, false);
	public static final Select SELECTABLE_LINK_RT_TITLE = new Select("linkedRouteTemplateTitle",
			"from[Link Route Template].to.attribute[Title]", ExpressionType.BUS, null, false);
	public static final Select SELECTABLE_INITIATING_ROUTE_ID = new Select("sConnectedRouteId",
			"to[Initiating Route Template].from.physicalid", ExpressionType.BUS, null, false);
	public static final Select SELECTABLE_LINK_RT_ID = new Select("linkedRouteTemplateId",
			"from[Link Route Template].to.physicalid", ExpressionType.BUS, null, false);
	public static final Select SELECTABLE_LINK_RT_REL_ID = new Select("linkedRouteTemplateRelId",
			"from[Link Route Template].physicalid", ExpressionType.BUS, null, false);
	public static final Select SELECTABLE_LINK_RT_ACTION = new Select("routeCompletionAction",
			"from[Link Route Template].attribute[Route Completion Action]", ExpressionType.BUS, null, false);
	public static final Select SELECTABLE_LINK_RT_DEMOTE = new Select("demoteOnRejection",
			"from[Link Route Template].attribute[Demote On Rejection]", ExpressionType.BUS, null, false);
	/**
	 * Each access select returns the user's right for the template's current state, under the key
	 * shared with the matching access constant.
	 */
	public static final Select SELECTABLE_MODIFY_ACCESS = new Select("modifyAccess", "current.access[modify]",
			ExpressionType.BUS, null, false);
	public static final Select SELECTABLE_DEMOTE_ACCESS = new Select("demoteAccess", "current.access[demote]",
			ExpressionType.BUS, null, false);
	public static final Select SELECTABLE_CHANGE_OWNER_ACCESS = new Select("changeowner", "current.access[changeowner]",
			ExpressionType.BUS, null, false);
	public static final Select SELECTABLE_REVISE_ACCESS = new Select("reviseAccess", "current.access[revise]", ExpressionType.BUS,
			null, false);
	public static final Select SELECTABLE_LAST_ID = new Select("latest", "last.physicalid", ExpressionType.BUS, null, false);

	// Basic attribute selects
	public static final Select SELECTABLE_RT_STATE = new Select("state", "current", ExpressionType.BUS, null, false);
	/**
	 * Plain basic fields read under keys equal to their expression names.
	 */
	public static final Select SELECTABLE_RT_DESCRIPTION = new Select("description", "description", ExpressionType.BUS, null, false);
	public static final Select SELECTABLE_RT_TYPE = new Select("type", "type", ExpressionType.BUS, null, false);

	/**
	 * Template attributes read directly from the template object, each under its own output key.
	 */
	public static final Select SELECTABLE_RT_ROUTE_BASE_PURPOSE = new Select("routeBasePurpose",
			"attribute[Route Base Purpose]", ExpressionType.BUS, null, false);
	public static final Select SELECTABLE_AUTO_STOP_ON_REJECTION = new Select("AutoStopOnRejection",
			"attribute[Auto Stop On Rejection]", ExpressionType.BUS, null, false);
	public static final Select SELECTABLE_CHOOSE_USERS_FROM_USER_GROUP = new Select("selectUsersFromUserGroup",
			"attribute[Choose Users From User Group]", ExpressionType.BUS, null, false);
	public static final Select SELECTABLE_REQUIRES_ESIGN = new Select("routeRequiresESign", "attribute[Requires ESign]",
			ExpressionType.BUS, null, false);
	public static final Select SELECTABLE_RESTRICTED_MEMBERS = new Select("attRestrictMembers", "attribute[Restrict Members]",
			ExpressionType.BUS, null, false);
	public static final Select SELECTABLE_PRESERVE_TASK_OWNER = new Select("preserveTaskOwner", "attribute[Preserve Task Owner]",
			ExpressionType.BUS, null, false);
	public static final Select SELECTABLE_TASK_EDIT_SETTING = new Select("taskEditSetting", "attribute[Task Edit Setting]",
			ExpressionType.BUS, null, false);
	/**
	 * Type, id and name of the object that holds the template through Route Templates, read under
	 * the AVAILABILITY_* keys.
	 */
	public static final Select SELECTABLE_AVAILABILITY_TYPE = new Select("attrAvailabilityType",
			"to[Route Templates].from.type", ExpressionType.BUS, null, false);
	public static final Select SELECTABLE_AVAILABILITY_ID = new Select("attrAvailabilityId",
			"to[Route Templates].from.id", ExpressionType.BUS, null, false);
	public static final Select SELECTABLE_AVAILABILITY_NAME = new Select("attrAvailabilityName",
			"to[Route Templates].from.name", ExpressionType.BUS, null, false);

}
