package com.lanvebex.enovia.versioning.core.services;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * The dedicated alphabet of a policy, read from its comma separated letters and letter ranges.
 */
public class ENOVersioningPolicyInformationTest {

	@Test
	public void aSingleLetterAfterARangeEndsTheAlphabet() throws Exception {
		// A-C expands to A, B and C, and the single letter E after it is appended last.
		assertArrayEquals(new char[] { 'A', 'B', 'C', 'E' }, ENOVersioningPolicyInformation.getAlphabetFromSequence("A-C,E"));
	}
}
