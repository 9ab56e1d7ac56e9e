/*
 * Contract for scoring how well an input matches, with a shared test for a null or empty set.
 */
package com.lanvebex.enovia.compare;

import java.util.Set;

interface IEvalutate {

	public int evaluateMatchScore(Object input);

	default boolean checkSetNullOrEmpty(Set<String> collection) {
		return collection == null || (collection != null && collection.isEmpty());
	}
};
