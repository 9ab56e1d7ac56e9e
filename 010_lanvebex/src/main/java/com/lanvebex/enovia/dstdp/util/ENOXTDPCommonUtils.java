package com.lanvebex.enovia.dstdp.util;

import com.lanvebex.dstdp.services.context.ENOXSourcingAppContext;
import com.lanvebex.enovia.dstdp.helper.CommonAPIHelper;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.Response;

import java.util.Map;

import matrix.db.Context;

/**
 * Common steps of the TDP modelers and implementations.
 */
public class ENOXTDPCommonUtils {

	/** The value a package level is stored with when none is given. */
	private static final String TDP_LEVEL_NOT_SPECIFIED = "Not Specified";

	/**
	 * Processes a service request of a TDP modeler for its user: the request's user logs in and the service
	 * runs only when the user holds the licence (several, comma-separated: all of them); otherwise the
	 * request is refused with the no-license answer.
	 */
	public static Response processServiceRequest(HttpServletRequest request, String servicePath,
			MultivaluedMap<String, String> formParams, String payload, boolean includeInternalErrors, String licenseName)
			throws FoundationException {
		Context context = new ENOXSourcingAppContext().getAuthenticatedContext(request);
		// The helper takes licenseName before includeInternalErrors, the reverse of this method's
		// order. Both sit next to each other, so keep them straight when editing the call.
		return CommonAPIHelper.processServiceRequest(context, request, servicePath, formParams, payload, licenseName,
				includeInternalErrors);
	}

	/**
	 * A level stored as "Not Specified" (the value of an empty level) is answered as empty.
	 */
	public static void convertTDPLevelNotSpecifiedToEmpty(Map<String, Object> dataelements, String levelKey) {
		Object level = dataelements.get(levelKey);
		// Only a String is changed. A missing key (null) or a value of another type is left as it
		// is. Case is ignored, so "not specified" is emptied as well.
		if (level instanceof String && TDP_LEVEL_NOT_SPECIFIED.equalsIgnoreCase((String) level)) {
			// The map is written in place, so the caller must pass a mutable map.
			dataelements.put(levelKey, "");
		}
	}
}
