/*
 * Sort keys for change request queries, each tied to the ds6w tag used to order results, with a
 * bridge from the deprecated order-by enum.
 */
package com.lanvebex.enovia.changerequestitf.query.clause;

import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestQueryParameters;

@SuppressWarnings("deprecation")
public enum XChangeRequestOrderByClauses {

	TITLE("ds6w:label"),
	CURRENT_STATE("ds6w:status"),
	PROJECT("ds6w:project"),
	ORGANIZATION("ds6w:organizationresponsible"),
	ORIGINATOR("ds6w:originator"),
	ORIGINATEDDATE("ds6w:created"),
	MODIFIEDDATE("ds6w:modified");
	
	private XChangeRequestOrderByClauses(String _ds6wTag) {
		this.ds6wTag = _ds6wTag;
	}
	
	private String ds6wTag;
	
	/**
	 * Matches on the constant name, not the tag, and the match is case-sensitive: "TITLE" returns
	 * TITLE, while "ds6w:label" or "title" returns null.
	 */
	public static XChangeRequestOrderByClauses getChangeRequestOrderBy6WTag(String value) {
		for (XChangeRequestOrderByClauses context : values()) {
			if (context.name().equals(value)) {
				return context;
			}
		}
		return null;
	}
	
	public String get6WTag() {
		return this.ds6wTag;
	}
	
	@Deprecated
	public static XChangeRequestOrderByClauses translateFromOldEnum(IChangeRequestQueryParameters.ChangeRequestOrderByClauses oldOrderByClause) {
		switch (oldOrderByClause) {
		case CURRENT_STATE:
			return XChangeRequestOrderByClauses.CURRENT_STATE;
		case MODIFIEDDATE:
			return XChangeRequestOrderByClauses.MODIFIEDDATE;
		case ORGANIZATION:
			return XChangeRequestOrderByClauses.ORGANIZATION;
		case ORIGINATEDDATE:
			return XChangeRequestOrderByClauses.ORIGINATEDDATE;
		case ORIGINATOR:
			return XChangeRequestOrderByClauses.ORIGINATOR;
		case PROJECT:
			return XChangeRequestOrderByClauses.PROJECT;
		case TITLE:
			return XChangeRequestOrderByClauses.TITLE;
		// An old value with no case here falls back to TITLE instead of failing, unlike the source
		// and role translators, which throw.
		default:
			return XChangeRequestOrderByClauses.TITLE;
		}
	}

}
