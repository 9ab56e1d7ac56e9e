/*
 * Names the two date filters, created after and modified after, that a query can apply, with a
 * conversion from the old enum.
 */
package com.lanvebex.enovia.issue.query.clause;

import com.lanvebex.enovia.issue.interfaces.IIssueQueryParameters;

public enum XIssueWhereDateClauses{	   	
    CREATEDAFTER, MODIFIEDAFTER;

	/**
	 * Unmatched old values throw "invalid clause".
	 */
	@Deprecated
	public static XIssueWhereDateClauses translateFromOldEnum(IIssueQueryParameters.IssueWhereDateClauses pClause) throws Exception {

	switch (pClause) {
		case CREATEDAFTER:
			return CREATEDAFTER;
		case MODIFIEDAFTER:
			return MODIFIEDAFTER;
		
	}
	throw new Exception("invalid clause");
	}

}
