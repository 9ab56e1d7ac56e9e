/*
 * Lists the revision modes: none, linear, graph and three effectivity-based variants.
 */
package com.lanvebex.enovia.versioning.util;

public enum RevisionMode {
	none,
	linear,
	graph,
	effectivity_based,
	effectivity_based_reused,
	effectivity_based_model
}
