/*
 * The roles a change request query can filter on through addRole, plus a translator that maps each
 * deprecated role constant to the one with the same name.
 */
package com.lanvebex.enovia.changerequestitf.query.clause;

import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestQueryParameters;

@SuppressWarnings("deprecation")
public enum XChangeRequestRoles {

	OWNER,
	COORDINATOR,
	ORIGINATOR,
	FOLLOWER,
	ASSIGNEE,
	APPROVER,
	IMPACT_ANALYSIS_OWNER,
	IMPACT_ANALYSIS_ASSIGNEE;
	
	@Deprecated
	public static XChangeRequestRoles translateFromOldEnum(IChangeRequestQueryParameters.ChangeRequestRoles oldRole) throws Exception {
		switch (oldRole) {
		case APPROVER:
			return XChangeRequestRoles.APPROVER;
		case ASSIGNEE:
			return XChangeRequestRoles.ASSIGNEE;
		case COORDINATOR:
			return XChangeRequestRoles.COORDINATOR;
		case FOLLOWER:
			return XChangeRequestRoles.FOLLOWER;
		case IMPACT_ANALYSIS_ASSIGNEE:
			return XChangeRequestRoles.IMPACT_ANALYSIS_ASSIGNEE;
		case IMPACT_ANALYSIS_OWNER:
			return XChangeRequestRoles.IMPACT_ANALYSIS_OWNER;
		case ORIGINATOR:
			return XChangeRequestRoles.ORIGINATOR;
		case OWNER:
			return XChangeRequestRoles.OWNER;
		// An old role with no matching case throws a checked Exception rather than returning null,
		// so every caller of this translator must handle that failure.
		default:
			throw new Exception("Invalid role");
		}
	}
	
}
