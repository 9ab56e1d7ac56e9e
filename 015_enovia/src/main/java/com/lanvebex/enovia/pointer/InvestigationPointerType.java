/*
 * Lists the five pointer kinds that builders and keys report.
 */
package com.lanvebex.enovia.pointer;

public enum InvestigationPointerType {
	    REPORTED_AGAINST,
	    INTRODUCED_IN,
	    FIXED_IN,
	    IMPACTED_BY,
	    RESOLVED_BY
	    
	}
