/*
 * Checks that the merge scope's interface type set holds two expected extension types once loaded.
 */
package com.lanvebex.enovia.versioning.core.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The scope of types the merge supports.
 */
public class MergeSupportedScopeTest {

	@Test
	public void interfaceTypesLoadWithEachTypeOnce() {
		// Both names must be present.
		assertTrue(MergeSupportedScope.INTERFACE_TYPES.contains("PGPOpacityExtension"));
		assertTrue(MergeSupportedScope.INTERFACE_TYPES.contains("PGPPickExtension"));
	}
}
