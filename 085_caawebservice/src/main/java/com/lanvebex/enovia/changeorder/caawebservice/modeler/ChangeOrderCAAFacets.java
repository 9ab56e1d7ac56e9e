package com.lanvebex.enovia.changeorder.caawebservice.modeler;

/**
 * <h1>ChangeOrderCAAFacets</h1>
 * The ChangeOrderCAAFacets enum represents any Facet to display in JSON to the Customer Application
 * For each facet you must add implementation in ChangeOrderCAAToJsonUtils
 * 
 */
public enum ChangeOrderCAAFacets {
		/**
		 * Each constant names an optional block of the JSON output; an empty set yields only the
		 * core change order fields.
		 */
		MEMBERS,
	    CUSTOMER_ATTRIBUTES,
	    ORCHESTRATED_CHANGES,
	    GOVERNING_CHANGE,
	    IMPLEMENTED_CHANGES,
	    ANSWERED_ISSUES,
	    DEPENDENCIES
}
