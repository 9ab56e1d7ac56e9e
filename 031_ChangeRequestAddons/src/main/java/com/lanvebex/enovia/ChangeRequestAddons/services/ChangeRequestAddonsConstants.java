/*
 * Holds shared string constants: the name of a string resource, the keys "requestMap", "paramMap",
 * "New Value" and "objectId", and symbolic names for types, relationships, policies, states and an
 * attribute. No code runs here, so adding a constant changes nothing until some caller reads it.
 */
package com.lanvebex.enovia.ChangeRequestAddons.services;

/**
 * Fields declared in an interface are implicitly public, static and final, so any implementing
 * class can use these names unqualified.
 */
public interface ChangeRequestAddonsConstants {

	public  final String CHANGEREQUESTADDONS_STRING_RESOURCE = "enoChangeRequestAddonsStringResource";
	public final String REQUESTMAP = "requestMap";
	public final String PARAMMAP = "paramMap";
	public final String NEW_VALUE="New Value";
	public final String OBJECTID="objectId";
	  /**
	   * Symbolic names carry a prefix naming their kind, such as relationship_, type_, policy_,
	   * state_ or attribute_.
	   */
	  public  final String  SYMBOLIC_RELATIONSHIP_CHANGE_ORDER_TEMPLATE  = "relationship_ChangeOrderTemplate";
	  public  final String SYMBOLIC_RELATIONSHIP_CHANGE_INSTANCE  = "relationship_ChangeInstance";
	  public  final String SYMBOLIC_RELATIONSHIP_CHANGE_ORDER = "relationship_ChangeOrder";
	  public  final String SYMBOLIC_POLICY_FAST_TRACK_CHNAGE = "policy_FasttrackChange";
	  public  final String SYMBOLIC_TYPE_CHANGE_TEMPLATE="type_ChangeTemplate";
	  public final String SYMBOLIC_STATE_INACTIVE="state_Inactive";
	  public final String SYMBOLIC_STATE_ACTIVE="state_Active";
	  public final String SYMBOLIC_RELATIONSHIP_RELATED_CHANGE_PACKAGE_ITEM="relationship_RelatedChangePackageItem";
	  public final String SYMBOLIC_TYPE_ROUTE_TEMPLATE="type_RouteTemplate";
	  public final String SYMBOLIC_TYPE_EFORM_TEMPLATE="type_eForm";
	  public final String SYMBOLIC_TYPE_CHANGE_ORDER="type_ChangeOrder";
	  public final String SYMBOLIC_POLICY_CHANGE_TEMPLATE="policy_ChangeTemplate";
	  public final String SYMBOLIC_TYPE_CHANGE_REQUEST="type_ChangeRequest";
	  public final String SYMBOLIC_ATTRIBUTE_REQUESTED_CHANGE="attribute_RequestedChange";
	  public final String SYMBOLIC_POLICY_CHANGE_ACTION="policy_ChangeAction";
	  /**
	   * This one holds the plain value "For Release" and not a prefixed symbolic name.
	   */
	  public final String SYMBOLIC_RANGE_ATTR_REQUESTED_CHANGE="For Release";
	  public final String SYMBOLIC_REL_CHANGE_AFFECTED_ITEM="relationship_ChangeAffectedItem";
	  public final String SYMBOLIC_REL_IMPLEMENTED_ITEM="relationship_ImplementedItem";
	  public final String SYMBOLIC_STATE_IN_WORK="state_InWork";
	  public final String SYMBOLIC_STATE_IN_APPROVAL="state_InApproval";

}
