/*
 * Lists the fields issue results can be ordered by, each carrying the ds6w tag it stands for, with
 * lookups by constant name and from the old IIssueQueryParameters order-by enum.
 */
package com.lanvebex.enovia.issue.query.clause;

import com.lanvebex.enovia.issue.interfaces.IIssueQueryParameters;

public enum XIssueOrderByClauses {
	TITLE("ds6w:label"),
	CURRENT_STATE("ds6w:status"),
	PROJECT("ds6w:project"),
	ORGANIZATION("ds6w:organizationresponsible"),
	ORIGINATOR("ds6w:originator"),
	ORIGINATEDDATE("ds6w:created"),
	MODIFIEDDATE("ds6w:modified");


	private String ds6wTag;

	XIssueOrderByClauses(String pds6wTag) {
		ds6wTag = pds6wTag;
	}
	
	/**
	 * Matches on name(), not on the tag: "TITLE" gives TITLE, while "ds6w:label" or null gives
	 * null.
	 */
	public static XIssueOrderByClauses getIssueOrderBy6WTag(String tagName)
		{
			for (XIssueOrderByClauses IOBC : XIssueOrderByClauses.values())
			{
				if (IOBC.name().equals(tagName))
					return IOBC;
			}
			
			return null;
		}
			
	
	public String get6WTag() {
		return ds6wTag;
	}
	
	/**
	 * Old constants with no case fall through to TITLE, and a null pClause throws
	 * NullPointerException.
	 */
	@Deprecated
	public static XIssueOrderByClauses translateFromOldEnum(IIssueQueryParameters.IssueOrderByClauses pClause) {

	switch (pClause) {
		case CURRENT_STATE:
			return CURRENT_STATE;
		case MODIFIEDDATE:
			return MODIFIEDDATE;
		case ORGANIZATION:
			return ORGANIZATION;
		case ORIGINATEDDATE:
			return ORIGINATEDDATE;
		case ORIGINATOR:
			return ORIGINATOR;
		case PROJECT:
			return PROJECT;
		case TITLE:
			return TITLE;
		
	}
	return XIssueOrderByClauses.TITLE;
	}
}
