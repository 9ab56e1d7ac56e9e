/*
 * Sortable columns for investigation request queries, each holding the ds6w index tag that
 * get6WTag returns.
 */
package com.lanvebex.enovia.query.clause;

public enum XInvestigationRequestOrderByClauses {
	TITLE("ds6w:label"),
	CURRENT_STATE("ds6w:status"),
	PROJECT("ds6w:project"),
	ORGANIZATION("ds6w:organizationresponsible"),
	ORIGINATOR("ds6w:originator"),
	ORIGINATEDDATE("ds6w:created"),
	MODIFIEDDATE("ds6w:modified");

	private String ds6wTag;

	private XInvestigationRequestOrderByClauses(final String ds6wTag) {
		this.ds6wTag = ds6wTag;
	}
	
	/**
	 * Returns null when no constant matches, so callers must handle a missing clause.
	 */
	public static XInvestigationRequestOrderByClauses getOrderBy6WTag(String tag) {
		for (XInvestigationRequestOrderByClauses clause : XInvestigationRequestOrderByClauses.values()) {
			if (clause.name().equals(tag))
				return clause;
		}
		return null;
	}
	
	public String get6WTag() {
		return ds6wTag;
	}
}
