/*
 * Lists the roles a user can hold on an issue, with a conversion from the old
 * IIssueQueryParameters role enum.
 */
package com.lanvebex.enovia.issue.query.clause;

import com.lanvebex.enovia.issue.interfaces.IIssueQueryParameters;

public enum XIssueRoles {	   	
    OWNER,
    COOWNER,
    ASSIGNEE,
    CONTRIBUTOR,
    FOLLOWER;

	/**
	 * Same-named old roles map across, and any other value throws "Invalid role".
	 */
	@Deprecated
	public static XIssueRoles translateFromOldEnum(IIssueQueryParameters.IssueRoles pClause) throws Exception {

	switch (pClause) {
		case OWNER:
			return OWNER;
		case COOWNER:
			return COOWNER;
		case ASSIGNEE:
			return ASSIGNEE;
		case CONTRIBUTOR:
			return CONTRIBUTOR;
		case FOLLOWER:
			return FOLLOWER;
		
		}
	throw new Exception("Invalid role");
	}	
}
