/*
 * Describes an internal REST request: implementers must supply the URI, and may override the
 * defaults of no headers, no CSRF token, a null payload and a tenant query parameter.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.util.Collections;
import java.util.Map;

import matrix.db.Context;

public interface IRestRequest {
	public String getURI();

	public default Map<String, String> getHeaders() {
		return Collections.emptyMap();
	}

	public default boolean addCSRFToken() {
		return false;
	}

	public default String getPayload(Context context) throws ENOXException {
		return null;
	}

	public default Map<String, String> getQueryParams(Context context) throws ENOXException {
		String tenant = context.getTenant();
		String alternateTenant = "OnPremise";
		// A null or empty context tenant becomes "OnPremise", so the tenant entry is never blank.
		tenant = (ENOXMiscTools.isNullOrEmpty(tenant) ? alternateTenant : tenant);
		// The returned map is immutable and has this single entry.
		return Collections.singletonMap("tenant", tenant);
	}
}
