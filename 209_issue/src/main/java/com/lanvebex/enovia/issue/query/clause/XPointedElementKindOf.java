package com.lanvebex.enovia.issue.query.clause;

/**
 * Kind of element an issue can point to.
 */
public enum XPointedElementKindOf {
	/**
	 * Selects whether the pointed element is resolved as a business object or as a relationship.
	 */
	BUSINESS_OBJECT,
	RELATIONSHIP ;
}
