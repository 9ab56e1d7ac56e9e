package com.lanvebex.enovia.changerequest.caawebservice.modeler;

/**
 * <h1>ChangeRequestCAAFacets</h1>
 * The ChangeRequestCAAFacets enum represents any Facet to display in JSON to the Customer Application
 * For each facet you must add implementation in ChangeRequestCAAToJsonUtils
 * 
 */
public enum ChangeRequestCAAFacets {
		/**
		 * Each constant names an optional block of the JSON output; an empty set yields only the
		 * core change request fields.
		 */
		MEMBERS,
	    /**
	     * A GET asks for each of these through a fixed $fields word, so a new constant also needs
	     * that word and its JSON output.
	     */
	    CUSTOMER_ATTRIBUTES,
	    IMPLEMENTING_CHANGES,
	    IMPACT_ANALYSIS,
	    ANSWERED_ISSUES
}
