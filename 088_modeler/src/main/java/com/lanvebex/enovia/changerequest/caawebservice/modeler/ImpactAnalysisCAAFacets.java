package com.lanvebex.enovia.changerequest.caawebservice.modeler;

/**
 * <h1>ImpactAnalysisCAAFacets</h1>
 * The ImpactAnalysisCAAFacets enum represents any Facet to display in JSON to the Customer Application
 * For each facet you must add implementation in ImpactAnalysisCAAToJsonUtils
 * 
 */
public enum ImpactAnalysisCAAFacets {
		/**
		 * Each constant names an optional block of the JSON output; an empty set yields only the
		 * core impact analysis fields.
		 */
		MEMBERS,
	    /**
	     * A new constant also needs its output in ImpactAnalysisCAAToJsonUtils and a way for a
	     * request to ask for it.
	     */
	    CUSTOMER_ATTRIBUTES,
	    IMPACT_BASIS,
	    IMPACTED_ITEMS
}
