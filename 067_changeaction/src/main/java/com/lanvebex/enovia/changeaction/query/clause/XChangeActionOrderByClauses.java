/*
 * Lists the sort keys of a change action query, each holding the ds6w tag that the sort uses, with
 * lookups by constant name and from the older IChangeActionQueryParameters order-by enum.
 */
package com.lanvebex.enovia.changeaction.query.clause;

import com.lanvebex.enovia.changeaction.interfaces.IChangeActionQueryParameters;

public enum XChangeActionOrderByClauses {
	TITLE 		 ("ds6w:label"),
	CURRENT_STATE( "ds6w:status"),
	PROJECT ( "ds6w:project"),
	ORGANIZATION ( "ds6w:organizationresponsible"),
	ORIGINATOR ( "ds6w:originator"),
	ORIGINATEDDATE ( "ds6w:created"),
	MODIFIEDDATE ( "ds6w:modified");
	private String ds6wTag;
	private  XChangeActionOrderByClauses (String tag){
		ds6wTag = tag;
	}
	/**
	 * Matches on the constant name, not the tag: "TITLE" gives TITLE, while "ds6w:label" or null
	 * gives null, so callers must handle null.
	 */
	public static XChangeActionOrderByClauses getChangeActionOrderBy6WTag(String name) {
		for (XChangeActionOrderByClauses orderByClauses: values())            {
			if (orderByClauses.name().equals(name))
				return orderByClauses;
		}
		return null;
	}
	public String get6WTag(){
		return this.ds6wTag;
	}

	@Deprecated
	public static XChangeActionOrderByClauses translateFromOldEnum (IChangeActionQueryParameters.ChangeActionOrderByClauses orderByClauses) throws Exception
	{
		// Each old constant maps to its same-named value; any other value throws.
		switch (orderByClauses)
		{
			case TITLE:
				return TITLE;
			case CURRENT_STATE:
				return CURRENT_STATE;
			case PROJECT:
				return PROJECT;
			case ORGANIZATION:
				return ORGANIZATION;
			case ORIGINATOR:
				return ORIGINATOR;
			case ORIGINATEDDATE:
				return ORIGINATEDDATE;
			case MODIFIEDDATE:
				return MODIFIEDDATE;
			default:
				throw new Exception ("Invalid order by clause");
		}
	}
}
