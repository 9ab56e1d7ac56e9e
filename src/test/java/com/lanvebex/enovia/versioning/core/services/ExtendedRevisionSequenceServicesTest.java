/*
 * Drives the revision sequence service with a single request that it must refuse. The test then
 * checks the error key it throws and that the context is left with no active transaction. The
 * refused helper puts the request in a map keyed by its name and calls the service. It fails the
 * test unless an ENOVersioningException is raised, and it returns the request so the caller can
 * inspect what was recorded on it.
 */
package com.lanvebex.enovia.versioning.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.lanvebex.enovia.versioning.core.requests.GetRevisionSequencesRequest;
import com.lanvebex.enovia.versioning.core.requests.Status;
import com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestGetRevisionSequences;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

import org.junit.Test;

/**
 * Reading revision sequences by name or by search pattern, in a transaction of its own when the caller has none.
 */
public class ExtendedRevisionSequenceServicesTest {

	/**
	 * The name serves as the map key as well as the request's sequence name or pattern; search
	 * chooses pattern matching over exact lookup.
	 */
	private static GetRevisionSequencesRequest refused(Context context, String name, boolean search, String expectedKey) throws Exception {
		GetRevisionSequencesRequest request = new GetRevisionSequencesRequest(name, search);
		Map<String, IRequestGetRevisionSequences> requests = new HashMap<>();
		requests.put(name, request);
		try {
			new ExtendedRevisionSequenceServices().getExtendedRevisionSequences(context, requests);
			fail("refused with " + expectedKey + " expected");
		} catch (ENOVersioningException e) {
			assertEquals(expectedKey, e.getErrorNumber());
		}
		return request;
	}

	@Test
	public void anUnknownNameEndsTheTransactionItStarted() throws Exception {
		Context context = new Context("");
		// Appending the current nanosecond time to the name keeps any stored sequence from
		// matching it.
		refused(context, "Missing" + System.nanoTime(), false, "NonLinearVersioning.Error.RevisionSequenceNotFound");
		// The fresh context had no transaction before the call, so none may remain once the
		// service has thrown.
		assertFalse(context.isTransactionActive());
	}

	@Test
	public void aSearchThatIsNoPatternIsAnErrorOfTheRequest() throws Exception {
		Context context = new Context("");
		// With search set, the unbalanced parenthesis makes the name an invalid pattern, reported
		// under the invalid JSON value key.
		GetRevisionSequencesRequest request = refused(context, "Rev(", true, "NonLinearVersioning.Error.JSONInvalidValue");
		// The failure is recorded on the request as well as thrown.
		assertEquals(Status.ERROR, request.getStatus());
		assertFalse(context.isTransactionActive());
	}
}
