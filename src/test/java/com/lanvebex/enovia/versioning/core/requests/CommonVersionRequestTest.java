/*
 * Checks that an error set from a kernel exception, with no error code given, reports the
 * exception's own text on a code orders request.
 */
package com.lanvebex.enovia.versioning.core.requests;

import static org.junit.Assert.assertEquals;

import matrix.util.MatrixException;

import org.junit.Test;

/**
 * The errors recorded on a request.
 */
public class CommonVersionRequestTest {

	@Test
	public void kernelErrorWithoutKnownCodeKeepsItsMessage() {
		CommonVersionRequest request = new CodeOrdersRequest("policy", "type", "A");

		// The null first argument leaves no code to map, so the message must be the exception text
		// unchanged.
		request.setError(null, new MatrixException("Business object does not exist"));

		assertEquals("Business object does not exist", request.getErrorMessage());
	}
}
