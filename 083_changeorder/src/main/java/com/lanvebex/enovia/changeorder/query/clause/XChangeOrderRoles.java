/*
 * Lists six change order roles and maps each older ChangeOrderRoles constant onto the one with the
 * same name.
 */
package com.lanvebex.enovia.changeorder.query.clause;

import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderQueryParameters;

/**
 * The Enum XChangeOrderRoles.
 */
public enum XChangeOrderRoles
{
	
	/** Owner. */
	OWNER,
	
	/** Coordinator. */
	COORDINATOR,
	
	/** Originator. */
	ORIGINATOR,
	
	/** Assignee. */
	ASSIGNEE,
	
	/** Follower. */
	FOLLOWER,
	
	/** Approver. */
	APPROVER;

	@Deprecated
	public static XChangeOrderRoles translateFromOldEnum(IChangeOrderQueryParameters.ChangeOrderRoles roles) {
		// A null argument throws NullPointerException at this switch, while an old constant with
		// no case below falls to default and returns null.
		switch (roles) {
		case APPROVER:
			return APPROVER;
		case ASSIGNEE:
			return ASSIGNEE;
		case COORDINATOR:
			return COORDINATOR;
		case FOLLOWER:
			return FOLLOWER;
		case ORIGINATOR:
			return ORIGINATOR;
		case OWNER:
			return OWNER;
		default:
			return null;
		}
	}
}
