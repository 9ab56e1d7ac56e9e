/*
 * Distinguishes active from inactive issues in a query, converting from the old status enum.
 */
package com.lanvebex.enovia.issue.query.clause;

import com.lanvebex.enovia.issue.interfaces.IIssueQueryParameters;

public enum XIssueStatusClauses{   	
     ACTIVE,INACTIVE;

	/**
	 * Any old value other than ACTIVE or INACTIVE throws "invalid clause".
	 */
	@Deprecated
	public static XIssueStatusClauses translateFromOldEnum(IIssueQueryParameters.IssueStatusClauses pClause) throws Exception {

	switch (pClause) {
		case ACTIVE:
			return ACTIVE;
		case INACTIVE:
			return INACTIVE;
		
	}
	throw new Exception("invalid clause");
	}   	
}
