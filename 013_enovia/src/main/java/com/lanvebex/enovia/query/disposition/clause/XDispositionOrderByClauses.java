/*
 * Maps sort field names to the ds6w tags used to order query results.
 */
package com.lanvebex.enovia.query.disposition.clause;

/**
 * Static class for all ORDER BY Clauses
 */
public enum XDispositionOrderByClauses {

	TITLE("ds6w:label"),
	CURRENT_STATE("ds6w:status"),
	PROJECT("ds6w:project"),
	ORGANIZATION("ds6w:organizationresponsible"),
	ORIGINATEDDATE("ds6w:created"),
	MODIFIEDDATE("ds6w:modified");


    private String ds6wTag;

    private XDispositionOrderByClauses(String ds6wTag) {
		this.ds6wTag = ds6wTag;
	}

    /**
     * Matches clauseName against the constant names exactly and case-sensitively, so "TITLE"
     * yields the constant tagged "ds6w:label", but "title" or null returns null, which callers
     * must check.
     */
    public static XDispositionOrderByClauses getOrderBy6WTag(String clauseName){
        XDispositionOrderByClauses[] values = XDispositionOrderByClauses.values();
        for(XDispositionOrderByClauses clause : values){
            if(clause.name().equals(clauseName)){
                return clause;
            }
        }
		return null;
    }

    public String get6WTag() {
		return this.ds6wTag;
    }



}
