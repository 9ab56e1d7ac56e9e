/*
 * Checks that a sequence definition whose init value is a bracketed, comma separated list decodes
 * into codes looked up by zero-based order.
 */
package com.lanvebex.enovia.versioning.core.nextcodegen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Sequences read from their JSON definition.
 */
public class ExtendedSequenceTest {

	@Test
	public void initGivenAsABracketedString() throws Exception {
		ExtendedSequence baseline = ExtendedSequence.decodeSequenceDefinitionJSON(
				"{\"name\":\"baseline\",\"mode\":\"sequence\",\"init\":\"[000,Draft,Obsolete]\"}");
		assertEquals("000", baseline.getCodeFromOrder(0));
		// Order 0 and order 2 are the two ends of the list, so both brackets must be gone from the
		// codes that come back.
		assertEquals("Obsolete", baseline.getCodeFromOrder(2));
	}
}
