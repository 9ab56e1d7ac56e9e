/*
 * Chooses whether an issue query runs against the index or in real time.
 */
package com.lanvebex.enovia.issue.query.clause;

import com.lanvebex.enovia.issue.interfaces.IIssueQueryParameters;

public enum XIssueQuerySource {
	    INDEX,
	    REALTIME;
	    
		/**
		 * Maps same-named old constants; anything else throws "invalid clause".
		 */
		@Deprecated
		public static XIssueQuerySource translateFromOldEnum(IIssueQueryParameters.IssueQuerySource pClause) throws Exception {

		switch (pClause) {
			case INDEX:
				return INDEX;
			case REALTIME:
				return REALTIME;
			
		}
		throw new Exception("invalid clause");
		}
}
