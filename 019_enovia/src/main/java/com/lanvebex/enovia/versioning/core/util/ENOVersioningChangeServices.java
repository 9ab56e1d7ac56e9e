/*
 * Passes the edges recorded in a shared versioning cache to a change background job service,
 * treating any failure as non-fatal.
 */
package com.lanvebex.enovia.versioning.core.util;

import com.lanvebex.enovia.changecommon.factory.ChangeCommonFactory;
import com.lanvebex.enovia.changecommon.service.IChangeBackgroundJobService;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;

import matrix.db.Context;

public class ENOVersioningChangeServices {

	/**
	 * The edge list is read from the cache when logEdgeCreated runs, so it reflects the cache's
	 * state at that moment.
	 */
	private ENOVersioningCache _cache;

	/**
	 * constructor
	 */
	public ENOVersioningChangeServices(ENOVersioningCache cache) {
		_cache = cache;
	}

	/**
	 * request to log changes related to the creation of edges following <code>ChangeLog</code> activity function.
	 * @param context current user context
	 */
	public void logEdgeCreated(Context context) {

		Trace.methodIn(this, "logEdgeCreated");

		try {
			IChangeBackgroundJobService service = ChangeCommonFactory.createChangeBackgroundService();

			Trace.print("using IChangeBackgroundJobService");
			Trace.print("{} edges to send", _cache.getCreatedEdgeForChangeLog().size());

			// The cache is queried twice, once for the traced count and once for the job call.
			service.startJobDuplicateInvestigationRequestPointerVersion(context, _cache.getCreatedEdgeForChangeLog());

		}
		catch(Exception e) {
			// Any Exception, including failure to create the service, is only traced and does not
			// reach the caller.
			Trace.print("something went wrong. Following Exception is ignored : {}", e.getMessage());
		}
		finally {
			// Runs on both paths, so each methodIn trace is paired with a methodOut.
			Trace.methodOut(this, "logEdgeCreated");
		}
	}

}
