/*
 * Holds shared string constants as interface fields, which Java makes implicitly public, static
 * and final, so implementing classes or static imports can use them unqualified. Most values
 * follow a lowercase kind, underscore and name pattern such as type_ChangeOrder. The rest are
 * plain keys or literal text.
 */
package com.lanvebex.enovia.ecmprocesssteps.services;

/**
 * 
 * The ECMProcessStepsConstants has all the constants values required and used
 * in ECMProcessSteps package
 *
 */
public interface ECMProcessStepsConstants {

	// Constant for the string resource file name
	public static final String CHANGEREQUESTADDONS_STRING_RESOURCE = "enoChangeRequestAddonsStringResource";
	/**
	 * These four values are plain strings with no kind prefix, unlike the symbolic names that
	 * follow, and NEW_VALUE contains a space that must be matched exactly.
	 */
	public static final String REQUESTMAP = "requestMap";
	public static final String PARAMMAP = "paramMap";
	public static final String NEW_VALUE = "New Value";
	public static final String OBJECTID = "objectId";
	public static final String SYMBOLIC_RELATIONSHIP_CHANGE_ORDER_TEMPLATE = "relationship_ChangeOrderTemplate";
	public static final String SYMBOLIC_RELATIONSHIP_CHANGE_INSTANCE = "relationship_ChangeInstance";
	public static final String SYMBOLIC_RELATIONSHIP_CHANGE_ORDER = "relationship_ChangeOrder";
	public static final String SYMBOLIC_POLICY_FAST_TRACK_CHNAGE = "policy_FasttrackChange";
	public static final String SYMBOLIC_TYPE_CHANGE_TEMPLATE = "type_ChangeTemplate";
	public static final String SYMBOLIC_STATE_INACTIVE = "state_Inactive";
	public static final String SYMBOLIC_STATE_ACTIVE = "state_Active";
	public static final String SYMBOLIC_RELATIONSHIP_RELATED_CHANGE_PACKAGE_ITEM = "relationship_RelatedChangePackageItem";
	public static final String SYMBOLIC_TYPE_ROUTE_TEMPLATE = "type_RouteTemplate";
	/**
	 * Holds the same string as SYMBOLIC_TYPE_EFORM, so the two constants are interchangeable in
	 * any comparison.
	 */
	public static final String SYMBOLIC_TYPE_EFORM_TEMPLATE = "type_eForm";
	public static final String SYMBOLIC_TYPE_CHANGE_ORDER = "type_ChangeOrder";
	public static final String SYMBOLIC_POLICY_CHANGE_TEMPLATE = "policy_ChangeTemplate";
	public static final String SYMBOLIC_TYPE_CHANGE_REQUEST = "type_ChangeRequest";
	public static final String SYMBOLIC_ATTRIBUTE_REQUESTED_CHANGE = "attribute_RequestedChange";
	public static final String SYMBOLIC_POLICY_CHANGE_ACTION = "policy_ChangeAction";
	/**
	 * Despite its SYMBOLIC prefix, this value is literal text with a space rather than a kind_Name
	 * symbolic form.
	 */
	public static final String SYMBOLIC_RANGE_ATTR_REQUESTED_CHANGE = "For Release";
	public static final String SYMBOLIC_REL_CHANGE_AFFECTED_ITEM = "relationship_ChangeAffectedItem";
	public static final String SYMBOLIC_REL_IMPLEMENTED_ITEM = "relationship_ImplementedItem";
	public static final String SYMBOLIC_STATE_IN_WORK = "state_InWork";
	public static final String SYMBOLIC_STATE_IN_APPROVAL = "state_InApproval";
	public static final String SYMBOLIC_TYPE_CHANGE_ACTION = "type_ChangeAction";
	/**
	 * Like the keys near the top, these three are plain strings without a symbolic prefix.
	 */
	public static final String OBJECTLIST = "objectList";
	public static final String PARAMLIST = "paramList";
	public static final String REPORTFORMAT = "reportFormat";
	/**
	 * A one-character string rather than a char, so it fits String-typed parameters.
	 */
	public static final String COMMA = ",";
	public static final String SYMBOLIC_INTERFACE_VCDOCUMENT = "interface_VCDocument";
	/**
	 * Holds plain text with a space, not a symbolic name.
	 */
	public static final String USER_AGENT = "User Agent";
	public static final String SYMBOLIC_RELATIONSHIP_ROOT_QUESTION = "relationship_RootQuestionnaire";
	public static final String SYMBOLIC_TYPE_EFORM = "type_eForm";

}
